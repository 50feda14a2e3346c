package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.com.ralvenix.app.adapter.ProductAdapter;
import cn.com.ralvenix.app.widget.OnRefreshListener;
import cn.com.ralvenix.app.widget.RefreshListView;
import cn.com.ralvenix.bean.ProductDetail;
import cn.com.ralvenix.bean.ProductList;
import cn.com.ralvenix.loan.app.AppContext;
import cn.com.ralvenix.loan.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资列表: products of type 1, page by page. Pull down reloads page 1; load more asks for the
 * next page while the last one came back full.
 */
public class Invest extends BaseActivity {

	/**
	 * These two constants are both the action passed to loadData and the Message.what value the
	 * handler tells apart.
	 */
	private static final int REFRESH = 2;
	private static final int MORE = 3;

	private RefreshListView lvInvest;
	private ProductAdapter adapter;
	private List<ProductDetail> dataList = new ArrayList<ProductDetail>();
	/**
	 * This is the last page actually shown. It only changes when a non-null answer arrives.
	 */
	private int pageIndex = 1;
	private boolean hasMore = false;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invest);
		super.onCreate(savedInstanceState);
		setTopTitle("投资列表");
		handler = getHandler();
		lvInvest = (RefreshListView) findViewById(R.id.lv_invest);
		adapter = new ProductAdapter(this);
		lvInvest.setAdapter(adapter);
		lvInvest.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onDownPullRefresh() {
				loadData(REFRESH);
			}

			@Override
			public void onLoadingMore() {
				loadData(MORE);
			}
		});
		showLoadingDialog();
		// The first load uses REFRESH, so it asks for page 1 and the handler also closes the
		// dialog shown here.
		loadData(REFRESH);
	}

	/**
	 * The list is fetched on a background thread; msg.arg1 carries the page asked for.
	 */
	private void loadData(final int action) {
		// When the last page came back short, the footer that RefreshListView just showed is
		// hidden again and no request is sent.
		if (action == MORE && !hasMore) {
			lvInvest.hideFooterView();
			return;
		}
		// Example: after pages 1 and 2 have loaded, pageIndex is 2, so MORE asks for page 3.
		// REFRESH always asks for page 1.
		final int page = action == MORE ? pageIndex + 1 : 1;
		new Thread() {
			@Override
			public void run() {
				ProductList list = appContext.getProductList(1, page);
				// The message carries the action as what, the page asked for as arg1, and the
				// result as obj. Because the handler was created in onCreate, the message is
				// handled on the main thread.
				handler.sendMessage(handler.obtainMessage(action, page, 0, list));
			}
		}.start();
	}

	private Handler getHandler() {
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The header or footer is hidden even when the result is empty, so the list never
				// stays stuck in its refreshing or loading state.
				hideLoadingDialog();
				if (msg.what == REFRESH) {
					lvInvest.hideHeaderView();
				} else {
					lvInvest.hideFooterView();
				}
				ProductList list = (ProductList) msg.obj;
				// A failed fetch leaves the shown rows, pageIndex and hasMore unchanged.
				if (list == null || list.getProductList() == null) {
					return;
				}
				List<ProductDetail> rows = list.getProductList();
				if (msg.what == REFRESH) {
					dataList.clear();
				}
				// pageIndex only moves forward after a successful load, so a failed MORE request
				// can be retried for the same page.
				pageIndex = msg.arg1;
				// A full page sets hasMore, so the next request may return an empty page. That
				// empty page adds nothing and clears hasMore.
				hasMore = rows.size() >= AppContext.PAGE_SIZE;
				dataList.addAll(rows);
				// The adapter now holds this same list object, so the clear and addAll calls above
				// change its rows directly.
				adapter.setDataList(dataList);
			}
		};
	}
}
