/*
 * Binds a list of ad entries to an ImageCycleView and sizes that view's height. The constructor
 * hands the entries and the click listener to the view. Either setHeight overload then writes a
 * new height into the view's existing layout params.
 */
package cn.com.ralvenix.bean;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.com.ralvenix.app.widget.ImageCycleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告BANNER
 */
public class Banner extends Entity {


	public List<ADInfo> listADInfo;
	
	private ImageCycleView imageCycleView;
	/**
	 * Any exception while reading or handing over the list, including a null advInfos, is printed
	 * and swallowed. In that case listADInfo may stay null. The cast needs an ArrayList, which
	 * ADInfoList.parse builds.
	 */
	public Banner(ImageCycleView imageCycleView,ImageCycleView.ImageCycleViewListener mAdCycleViewListener, ADInfoList advInfos) {
		this.imageCycleView = imageCycleView;
		this.cacheKey = "home_banners";
		try {
			listADInfo = advInfos.getListInfo();
			imageCycleView.setImageResources((ArrayList<ADInfo>) listADInfo,
					mAdCycleViewListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据屏幕大小，动态设置BANNER的高度
	 * @param context
	 */
	public void setHeight(Context context) {
		ViewGroup.LayoutParams lp = this.imageCycleView.getLayoutParams();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    // The banner is seven twelfths of the display width. For example, a width of 1080 gives 90
	    // per part and a height of 630. The integer division drops any remainder before the
	    // multiply.
	    int screenWidth = wm.getDefaultDisplay().getWidth()/12;
		int screenHeight = screenWidth * 7;
		lp.height = screenHeight;
	}
	
	/**
	 * 根据传入高度设置广告高度
	 * @param height
	 */
	public void setHeight(float height) {
		ViewGroup.LayoutParams lp = this.imageCycleView.getLayoutParams();
		// Rounds to the nearest pixel, so 210.5 becomes 211.
		lp.height = Math.round(height);
	}

}
