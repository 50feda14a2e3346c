/*
 * Callback that receives whether a banner fetch succeeded and the ad list that came with it.
 */
package cn.com.ralvenix.bean;

/**
 * 获取广告位信息回调
 *
 */
public interface BannerCallBack {
    void onComplete(boolean status, ADInfoList data);
}
