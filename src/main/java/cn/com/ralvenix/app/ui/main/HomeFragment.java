/*
 * Builds the home tab, loading the banner ads and the product list separately so that neither
 * waits on the other. Banner data comes through the hosting activity's loadBanners callback. The
 * products are fetched on a background thread and handed back through the main-thread handler.
 * context, baseActivity and appContext come from BaseFragment. Tapping an ad opens its url in a
 * web view with the ad's title.
 */
package cn.com.ralvenix.app.ui.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.ralvenix.app.adapter.ProductAdapter;
import cn.com.ralvenix.app.ui.BaseFragment;
import cn.com.ralvenix.app.widget.ImageCycleView;
import cn.com.ralvenix.bean.ADInfo;
import cn.com.ralvenix.bean.ADInfoList;
import cn.com.ralvenix.bean.Banner;
import cn.com.ralvenix.bean.BannerCallBack;
import cn.com.ralvenix.bean.ProductList;
import cn.com.ralvenix.loan.app.R;

/**
 * Home tab: banner, invest entry (android:onClick="clickInvestMenu" reaches Main) and the first
 * three products.
 */
public class HomeFragment extends BaseFragment {

	private ImageCycleView imageCycleView;
	private ProductAdapter adapter;
	/**
	 * Created when the fragment is constructed on the main thread, so runnables posted to it
	 * update the adapter on that thread.
	 */
	private final Handler handler = new Handler();

	private ImageCycleView.ImageCycleViewListener listener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			openWebView(info.url, info.title);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		imageCycleView = (ImageCycleView) view.findViewById(R.id.home_banner);
		adapter = new ProductAdapter(context);
		((ListView) view.findViewById(R.id.home_product_list)).setAdapter(adapter);
		loadBanners();
		loadProducts();
		return view;
	}

	private void loadBanners() {
		baseActivity.loadBanners(new BannerCallBack() {
			@Override
			public void onComplete(boolean status, ADInfoList data) {
				// The status flag is not looked at here. Any non-null data is shown, and a null
				// answer leaves the banner empty.
				if (data != null) {
					Banner banner = new Banner(imageCycleView, listener, data);
					banner.setHeight(context);
				}
			}
		});
	}

	/**
	 * Fetched on a background thread, shown on the main thread; a null list shows nothing new.
	 */
	private void loadProducts() {
		new Thread() {
			@Override
			public void run() {
				final ProductList result = appContext.getHomeProductList();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null && result.getProductList() != null) {
							// setDataList replaces the adapter's rows with the returned list.
							adapter.setDataList(result.getProductList());
						}
					}
				});
			}
		}.start();
	}
}
