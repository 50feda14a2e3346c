// Stand-in for com.baoyz.swipemenulistview.SwipeMenu of the SwipeMenuListView library (not served
// by any registry here): a small replacement written for this app.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one row: its items in the order they were added, and the row's view type.
 */
public class SwipeMenu {

	private final int viewType;
	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	SwipeMenu(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * The wrapped adapter's getItemViewType for the row this menu belongs to.
	 */
	public int getViewType() {
		return viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
