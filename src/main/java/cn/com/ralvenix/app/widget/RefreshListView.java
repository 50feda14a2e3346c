package cn.com.ralvenix.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralvenix.utility.Utility;

/**
 * 下拉刷新、上拉加载的列表. Pulling the list down at its top shows the header and calls
 * onDownPullRefresh; stopping a scroll with the last row visible shows the footer and calls
 * onLoadingMore. Each stays shown, and is not fired again, until hideHeaderView() or
 * hideFooterView() is called.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * How far (in dp) the list must be pulled down at its top before releasing refreshes it.
	 */
	private static final int PULL_DISTANCE_DP = 50;

	private TextView headerText;
	private TextView footerText;
	private OnRefreshListener onRefreshListener;
	private int pullThreshold;

	/**
	 * True while a touch that started (or arrived) at the top of the list is followed; downY is
	 * where it was first seen there.
	 */
	private boolean tracking;
	private float downY;
	private boolean isRefreshing;
	private boolean isLoadingMore;

	/**
	 * The last values onScroll received, counting the header and footer rows.
	 */
	private int lastVisibleItem = -1;
	private int totalItemCount;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullThreshold = (int) Utility.convertDpToPixel(PULL_DISTANCE_DP, context);

		headerText = createText(context, "下拉刷新");
		addHeaderView(wrap(context, headerText), null, false);
		footerText = createText(context, "正在加载...");
		addFooterView(wrap(context, footerText), null, false);

		setOnScrollListener(this);
	}

	private TextView createText(Context context, String text) {
		int padding = (int) Utility.convertDpToPixel(12, context);
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(0, padding, 0, padding);
		textView.setVisibility(View.GONE);
		return textView;
	}

	/**
	 * The text sits in a container so that hiding the text leaves a row of no height.
	 */
	private View wrap(Context context, TextView textView) {
		LinearLayout layout = new LinearLayout(context);
		layout.addView(textView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTracking(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!tracking) {
				// The touch began lower in the list or on a row that took the down event.
				startTracking(ev);
			} else if (!isRefreshing && ev.getY() > downY && getFirstVisiblePosition() == 0) {
				headerText.setText("下拉刷新");
				headerText.setVisibility(View.VISIBLE);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tracking && !isRefreshing) {
				if (getFirstVisiblePosition() == 0 && ev.getY() - downY > pullThreshold) {
					refresh();
				} else {
					hideHeaderView();
				}
			}
			tracking = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (tracking && !isRefreshing) {
				hideHeaderView();
			}
			tracking = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void startTracking(MotionEvent ev) {
		tracking = getFirstVisiblePosition() == 0;
		downY = ev.getY();
	}

	private void refresh() {
		isRefreshing = true;
		headerText.setText("正在刷新...");
		headerText.setVisibility(View.VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onDownPullRefresh();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE || isLoadingMore || totalItemCount <= 0) {
			return;
		}
		// The footer row has no height while hidden, so the last data row counts as the end.
		if (lastVisibleItem >= totalItemCount - 1 - getFooterViewsCount()) {
			isLoadingMore = true;
			footerText.setVisibility(View.VISIBLE);
			setSelection(getCount() - 1);
			if (onRefreshListener != null) {
				onRefreshListener.onLoadingMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		this.lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
		this.totalItemCount = totalItemCount;
	}

	public void hideHeaderView() {
		isRefreshing = false;
		headerText.setText("下拉刷新");
		headerText.setVisibility(View.GONE);
	}

	public void hideFooterView() {
		isLoadingMore = false;
		footerText.setVisibility(View.GONE);
	}
}
