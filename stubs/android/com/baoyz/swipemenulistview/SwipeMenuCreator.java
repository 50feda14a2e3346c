// Stand-in for com.baoyz.swipemenulistview.SwipeMenuCreator of the SwipeMenuListView library
// (not served by any registry here): a small replacement written for this app.
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a row. It is called for every row view that SwipeMenuListView builds; a
 * menu left empty means the row has no menu.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
