// Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView of the SwipeMenuListView library
// (not served by any registry here): a small replacement written for this app.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows can carry a menu at their right edge. setAdapter wraps the adapter so
 * that every row is its content plus the menu the creator builds for the row's view type
 * (hidden, and absent when the creator adds no item). Swiping a row to the left shows its menu;
 * a touch anywhere but on that menu closes it again, and tapping a menu item reports the row's
 * position and the item's index to the listener and closes the menu. While no menu is open,
 * taps behave as in a plain ListView (setOnItemClickListener).
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		void onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private int touchSlop;

	private float downX;
	private float downY;
	private int downPosition = INVALID_POSITION;
	/** This gesture opened a menu: the list itself ignores the rest of it. */
	private boolean swiping;
	/** This gesture closed a menu: the list itself ignores the rest of it. */
	private boolean swallowing;
	private MenuRow openRow;

	public SwipeMenuListView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
		if (getAdapter() != null) {
			// Rows built before the creator was set get their menus now.
			invalidateViews();
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openRow = null;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Seen here first even when a row takes the touch.
			swiping = false;
			swallowing = false;
			if (touchDown(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (gestureTaken(ev)) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (touchDown(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (gestureTaken(ev)) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			boolean taken = gestureTaken(ev);
			swiping = false;
			swallowing = false;
			if (taken) {
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			swallowing = false;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Notes where the touch began. A touch off the open menu closes it and takes the gesture.
	 */
	private boolean touchDown(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		downPosition = pointToPosition((int) downX, (int) downY);
		if (openRow != null && !openRow.isOnMenu(downX, downY)) {
			closeMenu();
			swallowing = true;
		}
		return swallowing;
	}

	/**
	 * Whether this gesture belongs to the menus: it closed one, or it is (now) a swipe to the left
	 * that opened the menu of the row it began on.
	 */
	private boolean gestureTaken(MotionEvent ev) {
		if (swiping || swallowing) {
			return true;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (dx < -touchSlop && Math.abs(dx) > Math.abs(dy) && downPosition != INVALID_POSITION) {
			View child = getChildAt(downPosition - getFirstVisiblePosition());
			if (child instanceof MenuRow && ((MenuRow) child).menuView != null) {
				openMenu((MenuRow) child);
				swiping = true;
				// The list must not turn this gesture into a click or a long press.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
		}
		return swiping;
	}

	private void openMenu(MenuRow row) {
		closeMenu();
		row.menuView.setVisibility(View.VISIBLE);
		openRow = row;
	}

	private void closeMenu() {
		if (openRow != null) {
			if (openRow.menuView != null) {
				openRow.menuView.setVisibility(View.GONE);
			}
			openRow = null;
		}
	}

	/**
	 * A row: the wrapped adapter's view, with the menu strip over its right edge.
	 */
	private class MenuRow extends FrameLayout {

		int position;
		View content;
		SwipeMenu menu;
		LinearLayout menuView;

		MenuRow(Context context) {
			super(context);
		}

		void bind(int position, View newContent, SwipeMenu menu) {
			if (openRow == this) {
				openRow = null;
			}
			this.position = position;
			this.menu = menu;
			if (newContent != content) {
				if (content != null) {
					removeView(content);
				}
				ViewGroup.LayoutParams lp = newContent.getLayoutParams();
				content = newContent;
				addView(content, 0, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
			}
			if (menuView != null) {
				removeView(menuView);
				menuView = null;
			}
			List<SwipeMenuItem> items = menu.getMenuItems();
			if (items.isEmpty()) {
				return;
			}
			menuView = new LinearLayout(getContext());
			menuView.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < items.size(); i++) {
				menuView.addView(createItemView(items.get(i), i), new LinearLayout.LayoutParams(
						items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
			}
			menuView.setVisibility(View.GONE);
			addView(menuView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		}

		@SuppressWarnings("deprecation")
		private View createItemView(SwipeMenuItem item, final int index) {
			LinearLayout itemView = new LinearLayout(getContext());
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER);
			itemView.setBackgroundDrawable(item.getBackground());
			if (item.getIcon() != 0) {
				ImageView icon = new ImageView(getContext());
				icon.setImageResource(item.getIcon());
				itemView.addView(icon);
			}
			if (item.getTitle() != null) {
				TextView title = new TextView(getContext());
				title.setText(item.getTitle());
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
				title.setTextColor(item.getTitleColor());
				title.setGravity(Gravity.CENTER);
				itemView.addView(title);
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenu();
					if (onMenuItemClickListener != null) {
						onMenuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			return itemView;
		}

		/**
		 * Whether the point (in the list's coordinates) lies on this row's shown menu.
		 */
		boolean isOnMenu(float x, float y) {
			if (menuView == null || menuView.getVisibility() != View.VISIBLE
					|| getParent() != SwipeMenuListView.this) {
				return false;
			}
			float left = getLeft() + menuView.getLeft();
			float top = getTop() + menuView.getTop();
			return x >= left && x < left + menuView.getWidth()
					&& y >= top && y < top + menuView.getHeight();
		}
	}

	/**
	 * Hands everything to the app's adapter, except that each row view comes inside a MenuRow.
	 */
	private class MenuAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView
					: new MenuRow(getContext());
			View content = adapter.getView(position, row.content, parent);
			SwipeMenu menu = new SwipeMenu(adapter.getItemViewType(position));
			if (menuCreator != null) {
				menuCreator.create(menu);
			}
			row.bind(position, content, menu);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
