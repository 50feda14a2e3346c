/*
 * Adds no members of its own and inherits all behaviour from Umeng's WXCallbackActivity.
 */
package cn.com.ralvenix.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity 
{  
}
