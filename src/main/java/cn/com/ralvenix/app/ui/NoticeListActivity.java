/*
 * Pages through notices in a pull-to-refresh list. Action 2 is used on first load and on
 * pull-down: it resets to page 1 and replaces dataList. Action 3 is load-more: it advances
 * currrentPageIndex only while that is below totalPages, then appends the page. Both actions share
 * dataList, currrentPageIndex and totalPages, and the response callback updates them; after each
 * success the adapter is given the whole list. Tapping a row records its id in NoteCache and opens
 * NoticeDetailActivity with that id.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.com.ralvenix.app.adapter.NoteceListAdapter;
import cn.com.ralvenix.app.widget.OnRefreshListener;
import cn.com.ralvenix.app.widget.RefreshListView;
import cn.com.ralvenix.bean.NoticeListResponse;
import cn.com.ralvenix.data.NoticeData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.NoteCache;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 消息列表
 * 
 */
public class NoticeListActivity extends BaseActivity {
	private RefreshListView lvNoticeList;
	private NoteceListAdapter adapter;
	private NoticeListResponse noticeList;
	private List<NoticeListResponse.DataObject> dataList = new ArrayList<NoticeListResponse.DataObject>();
	/**
	 * 1-based number of the page most recently requested.
	 */
	private int currrentPageIndex = 1;
	/**
	 * Stays -1 until the first successful reply, so load-more only hides the footer before a page
	 * count is known.
	 */
	private int totalPages = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice_list);
		super.onCreate(savedInstanceState);
		showLoadingDialog();
		// Initialised before any row tap can call NoteCache.add.
		NoteCache.init(this.getBaseContext());
		initView();
		loadData();

	}
	
	private void loadData(){
		// The first load uses the refresh path, so it starts from page 1 on an empty list.
		loadData(2);
	}

	private void initView() {
		lvNoticeList = (RefreshListView) this.findViewById(R.id.lv_notice);
		adapter = new NoteceListAdapter(this);
		lvNoticeList.setAdapter(adapter);
		lvNoticeList
				.setOnRefreshListener(new OnRefreshListener() {
					@Override
					public void onLoadingMore() {
						loadData(3);
					}

					@Override
					public void onDownPullRefresh() {  
						loadData();
					}
				});
	}

	public void onItemClick(View view) {
		// The tapped view's tag must hold a DataObject; any other tag makes this cast throw.
		NoticeListResponse.DataObject dateObject = (NoticeListResponse.DataObject) view.getTag();
		String id = dateObject.getId();
		// The id is recorded in NoteCache before the detail screen opens.
		NoteCache.add(id);
		this.startActivity(NoticeDetailActivity.class, id);
		// After 1500 ms the same adapter is attached again, which makes the list rebuild its rows
		// while the detail screen is opening.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				lvNoticeList.setAdapter(adapter);
			}
		}, 1500);
	}

	/**
	 * 加载消息
	 * 
	 * @param action 2 刷新列表，3 加载更多
	 */
	public void loadData(final int action) {
		switch (action) {
		case 2:
			currrentPageIndex = 1;
			break;
		case 3:
			// Example: with totalPages 3 and page 2 loaded, page 3 is requested; at page 3, or
			// while totalPages is still -1, only the footer is hidden and no request is sent.
			if (totalPages > 0 && currrentPageIndex < totalPages) {
				currrentPageIndex ++;
			} else {
				lvNoticeList.hideFooterView();
				return;
			}
		}
		NoticeData.getList(this, currrentPageIndex, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {

						String response = new String(responseBody);
						NoticeListActivity.this.hideLoadingDialog();
						noticeList = JSON.parseObject(response,
								NoticeListResponse.class);
						List<NoticeListResponse.DataObject> dataObj = noticeList.getData();
						// Every reply sets totalPages again, so a change in the server's page
						// count moves the load-more limit.
						totalPages = noticeList.getTotal_pages();
						switch (action) {
						case 2:
							// The list is cleared only once the refresh has succeeded, so old rows
							// stay on screen when a refresh fails.
							dataList.clear();
							lvNoticeList.hideHeaderView();
							break;
						case 3:
							lvNoticeList.hideFooterView();
							break;
						}
						// Load-more appends after the existing rows; refresh appends to the list
						// just cleared.
						dataList.addAll(dataObj);
						adapter.setDataList(dataList);
						// Redraws the rows from the updated list.
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// The first-load dialog is hidden on failure too, so it never stays up.
						NoticeListActivity.this.hideLoadingDialog();
						switch (action) {
						case 2:
							lvNoticeList.hideHeaderView();
							break;
						case 3:
							// The page did not arrive, so the next load-more asks for it again.
							currrentPageIndex--;
							lvNoticeList.hideFooterView();
							break;
						}
					}
				});
	}
}
