/*
 * Shows the first-run guide as a ViewPager over a fixed list of pages. The list holds two
 * full-screen images and then the inflated guide_last layout. startClick opens Main and closes the
 * guide.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.ralvenix.loan.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * First-run guide: three pages, the last one opens Main.
 */
public class GuideViewPager extends BaseActivity {

	private final List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide);
		super.onCreate(savedInstanceState);
		// These two images come first, and the guide_last layout is added after them, so the last
		// page is always that layout.
		int[] images = { R.drawable.guide_1, R.drawable.guide_2 };
		for (int image : images) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(image);
			views.add(imageView);
		}
		// Inflated with a null root, because the ViewPager attaches the view itself in
		// instantiateItem.
		views.add(getLayoutInflater().inflate(R.layout.guide_last, null));
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_pager);
		viewPager.setAdapter(new GuidePagerAdapter());
	}

	public void startClick(View view) {
		startActivity(Main.class);
		// Finishing means Back from Main does not return to the guide.
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is also its own key object, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing the view here is what allows instantiateItem to add the same view again
			// later. Without it, the view would still have a parent when re-added.
			container.removeView((View) object);
		}
	}
}
