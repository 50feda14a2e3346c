// Stand-in for com.baoyz.swipemenulistview.SwipeMenuItem of the SwipeMenuListView library (not
// served by any registry here): a small replacement written for this app.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

/**
 * One button of a row menu: a background, a width in pixels, and a title and/or an icon.
 */
public class SwipeMenuItem {

	private Drawable background;
	private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
	private String title;
	private int titleSize = 14;
	private int titleColor = Color.BLACK;
	private int icon;

	/**
	 * The views are built with the list's own context, so this one is not kept.
	 */
	public SwipeMenuItem(Context context) {
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	/**
	 * @param width in pixels
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param titleSize in sp
	 */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	/**
	 * @param icon a drawable resource id
	 */
	public void setIcon(int icon) {
		this.icon = icon;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	String getTitle() {
		return title;
	}

	int getTitleSize() {
		return titleSize;
	}

	int getTitleColor() {
		return titleColor;
	}

	int getIcon() {
		return icon;
	}
}
