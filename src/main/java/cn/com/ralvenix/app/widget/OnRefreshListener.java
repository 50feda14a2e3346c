package cn.com.ralvenix.app.widget;

/**
 * Callbacks of RefreshListView.
 */
public interface OnRefreshListener {

	/**
	 * The list was pulled down at its top; call RefreshListView.hideHeaderView() when done.
	 */
	void onDownPullRefresh();

	/**
	 * The list stopped with its last row visible; call RefreshListView.hideFooterView() when done.
	 */
	void onLoadingMore();
}
