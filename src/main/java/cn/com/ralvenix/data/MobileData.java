/*
 * Changes the member's mobile number in two calls: sendCode posts the new number with a captcha,
 * then updateMobile posts the received code with the same number. Both read Utility.server_session
 * when called, and when it is null no Cookie header goes out.
 */
package cn.com.ralvenix.data;

import android.content.Context;

import cn.com.ralvenix.net.AsyncApiClient;
import cn.com.ralvenix.utility.Utility;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class MobileData {

	/**
	 * BASE_URL地址
	 */
	public static final String BASE_URL = "http://203.0.113.8:3000/api/user/mobile";

	// 向新手机号发送验证码
	public static void sendCode(Context context, String mobile, String captcha, final AsyncHttpResponseHandler handler) {
		JSONObject params = new JSONObject();
		try {
			params.put("mobile", mobile);
			// The captcha answer, which CaptchaData.get requested in the same session.
			params.put("captcha", captcha);
			StringEntity entity = new StringEntity(params.toString(), "utf-8");
			AsyncApiClient.post(context, entity, BASE_URL + "/code", handler, Utility.server_session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 校验验证码并修改手机号
	public static void updateMobile(Context context, String code, String mobile, final AsyncHttpResponseHandler handler) {
		JSONObject params = new JSONObject();
		try {
			params.put("code", code);
			params.put("mobile", mobile);
			StringEntity entity = new StringEntity(params.toString(), "utf-8");
			AsyncApiClient.post(context, entity, BASE_URL + "/update", handler, Utility.server_session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
