package cn.com.ralvenix.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.ralvenix.bean.ADInfo;
import cn.com.ralvenix.net.ServerUrl;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 广告轮播: one page per ad, turning to the next page by itself every 3 seconds while the view
 * is attached to a window. A tap on a page goes to the listener with that ad and its position.
 */
public class ImageCycleView extends FrameLayout {

	/**
	 * Time between two automatic page turns, in milliseconds.
	 */
	private static final long CYCLE_DELAY = 3000;

	private ViewPager viewPager;
	private ArrayList<ADInfo> infoList = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;

	private final Runnable cycleTask = new Runnable() {
		@Override
		public void run() {
			int count = infoList.size();
			if (count > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			}
			startImageCycle();
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the given ads from the first one on. A null list shows nothing.
	 */
	public void setImageResources(ArrayList<ADInfo> infoList, ImageCycleViewListener listener) {
		this.infoList = infoList == null ? new ArrayList<ADInfo>() : infoList;
		this.listener = listener;
		viewPager.setAdapter(new ImageCycleAdapter());
		viewPager.setCurrentItem(0);
		startImageCycle();
	}

	/**
	 * (Re)schedules the next page turn. With one ad or none there is nothing to turn.
	 */
	private void startImageCycle() {
		removeCallbacks(cycleTask);
		if (infoList.size() > 1) {
			postDelayed(cycleTask, CYCLE_DELAY);
		}
	}

	private void stopImageCycle() {
		removeCallbacks(cycleTask);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startImageCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopImageCycle();
		super.onDetachedFromWindow();
	}

	private class ImageCycleAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return infoList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ADInfo info = infoList.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onImageClick(info, position, v);
					}
				}
			});
			container.addView(imageView);
			ImageLoader.getInstance().displayImage(ServerUrl.of(info.image), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		/**
		 * @param info the ad shown on the tapped page
		 * @param position its index in the list given to setImageResources
		 * @param imageView the tapped page
		 */
		void onImageClick(ADInfo info, int position, View imageView);
	}
}
