/*
 * Static helpers that build JSON request bodies and pass them, with the caller's response handler
 * and optional cookie map, to AsyncApiClient's get or post. Results arrive asynchronously through
 * that handler. Each network method catches exceptions raised while building the body or starting
 * the request and only prints them, so such a failure sends nothing and the handler is never
 * called. getSession turns a response's Set-Cookie headers into the name-to-value map that later
 * calls accept as their session argument. Smaller helpers convert between dp and pixels and read a
 * login status flag from a JSON reply.
 */
package cn.com.ralvenix.utility;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.com.ralvenix.bean.Member;
import cn.com.ralvenix.bean.Phone;
import cn.com.ralvenix.net.AsyncApiClient;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class Utility {

	/**
	 * Process-wide cookie map of the kind getSession builds, shared by whichever callers read it;
	 * it stays null until some code assigns it.
	 */
	public static Map<String, String> server_session = null;
	/**
	 * Shared member object, null until some code assigns it.
	 */
	public static Member member = null;
	
	/**
	 * Posts {"mobile_number", "captcha"} with the given session; inviteCode is accepted but not
	 * put in the body.
	 */
	public static void generateCode(Context context, String mobile, final String inviteCode, String captcha, 
			AsyncHttpResponseHandler handler, Map<String, String> session) {
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("mobile_number", mobile);
			jsonParams.put("captcha", captcha);

			// StringEntity can throw on an unsupported encoding; the catch below then swallows it,
			// so no request goes out.
			StringEntity entity = new StringEntity(jsonParams.toString());
			AsyncApiClient.post(context, entity, "http://203.0.113.8:3000/api/user/smscode", handler, session);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The mobile argument is sent under the JSON key "code", alongside "password".
	 */
	public static void createUser(Context context, String mobile, String password, AsyncHttpResponseHandler handler,
			Map<String, String> session) {
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("code", mobile);
			jsonParams.put("password", password);

			StringEntity entity = new StringEntity(jsonParams.toString());
			AsyncApiClient.post(context, entity, "http://203.0.113.8:3000/api/user/regist", handler, session);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Plain GET with no body and no session map.
	 */
	public static void getRegisterCode(Context context, AsyncHttpResponseHandler handler) {
		try {
			AsyncApiClient.get(context, null, "http://203.0.113.8:3000/api/user/captcha", handler);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void getVersion(Context context, AsyncHttpResponseHandler handler) {
		try {
			String url = "https://qa-m.example/api/android_version";//get android version url
			AsyncApiClient.get(context, null, url, handler);
		} catch (Exception ex) {
			ex.printStackTrace(); 
		}
	}

	/**
	 * Uses the post overload without a session; a handler can pass the reply's headers to
	 * getSession to get the cookies for later session-taking calls.
	 */
	public static void login(Context context, String mobile, String password, AsyncHttpResponseHandler handler) {
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("username", mobile);
			jsonParams.put("password", password);

            StringEntity entity = new StringEntity(jsonParams.toString());
			AsyncApiClient.post(context, entity, "https://203.0.113.8:3000/api/user/login", handler);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void getMemberInfo(Context context, Map<String, String> session, AsyncHttpResponseHandler handler) {
		try {		
			AsyncApiClient.get(context, null, "http://203.0.113.8:3000/api/user/info", handler, session);			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void getChinaPnrUrl(Context context, Map<String, String> session, AsyncHttpResponseHandler handler) {
		JSONObject jsonParams = new JSONObject();
		try {			
			String url = "https://qa-api.example/chinapnr/appRegister"; 
			// The entity is the empty JSON object "{}", since nothing is put into jsonParams.
			StringEntity entity = new StringEntity(jsonParams.toString());
			AsyncApiClient.get(context, entity, url, handler, session);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void getBanners(Context context, AsyncHttpResponseHandler handler) {
		try {
			String url = "http://203.0.113.8:3000/api/banner";//banner url
			AsyncApiClient.get(context, null, url, handler);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void getCheckStatus(Context context, AsyncHttpResponseHandler handler, Map<String, String> session) {
		try {
			String url = "https://qa-loan-api.example/loan/auth";
			AsyncApiClient.get(context, null, url, handler, session);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void checkValidtionCode(Context context, String mobile, String validtionCode,
			Map<String, String> session, AsyncHttpResponseHandler handler) {
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("mobile_number", mobile);
			jsonParams.put("captcha", validtionCode);

			StringEntity entity = new StringEntity(jsonParams.toString());

			AsyncApiClient.post(context, entity, "http://203.0.113.8:3000/api/user/forget", handler, session);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void addEmail(Context context, String email, Map<String, String> session, AsyncHttpResponseHandler handler) {
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("email", email);
			StringEntity entity = new StringEntity(jsonParams.toString());
			
			AsyncApiClient.post(context, entity, "https://qa-api.example/v2/api/compensatory/email/send"
					, handler, session);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void checkEmail(Context context, String code, Map<String, String> session, AsyncHttpResponseHandler handler) {
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("code", code);
			StringEntity entity = new StringEntity(jsonParams.toString());
			
			AsyncApiClient.post(context, entity, "https://qa-api.example/v2/api/compensatory/email/check"
					, handler, session);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static void checkSmsCode(Context context, String mobile, String validtionCode,String password,
			Map<String, String> session, AsyncHttpResponseHandler handler) {
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("code", validtionCode);
			jsonParams.put("password", password);
			StringEntity entity = new StringEntity(jsonParams.toString());
			AsyncApiClient.post(context, entity, "http://203.0.113.8:3000/api/user/recall", handler, session);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * A null Phone throws NullPointerException on the first field read; it is caught below, so
	 * nothing is sent.
	 */
	public static void personalPush(Context context, Phone p, String appVersion, Map<String, String> session, AsyncHttpResponseHandler handler) {
		JSONObject jsonParams = new JSONObject();
		try {
			jsonParams.put("mobile_type", p.mobileType);
			jsonParams.put("device_token", p.deviceToken);
			jsonParams.put("mobile_system_version", p.mobileSystemVersion);
			jsonParams.put("mobile_brand", p.mobileBrand);
			jsonParams.put("app_version", appVersion);
			StringEntity entity = new StringEntity(jsonParams.toString());

			AsyncApiClient.post(context, entity, "http://203.0.113.8:3000/api/push_message/regist", handler, session);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Scales by densityDpi / DENSITY_DEFAULT (160); for example, at 480 dpi the factor is 3, so 10
	 * dp becomes 30 px.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return px;
	}

	/**
	 * Inverse of convertDpToPixel: at 480 dpi, 30 px becomes 10 dp.
	 */
	public static float convertPixelsToDp(float px, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
		return dp;
	}
	
	/**
	 * Returns null instead of throwing when the text is not a valid JSON object.
	 */
	public static JSONObject getJsonObject(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			return json;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Starts at true and only a readable "status" value can change it; Boolean.parseBoolean yields
	 * true only for "true" in any letter case. For example, {"status":false} gives false, while
	 * unparsable text or a missing key throws inside the try and leaves true.
	 */
	public static boolean isLogedIn(String jsonString) {
		boolean isLogedIn = true;
		try {
			JSONObject json = getJsonObject(jsonString);
			Object obj = json.get("status");
			if (null != obj) {
				isLogedIn = Boolean.parseBoolean(obj.toString());
			}
		} catch (Exception e) {}	
		return isLogedIn;
	}
	
	// Collects the name/value pairs of all Set-Cookie headers
	public static Map<String, String> getSession(Header[] headers) {
		Map<String, String> session = new HashMap<String, String>();
		String key;
		String value;
		for (int i = 0; i < headers.length; ++i) {
			key = headers[i].getName();
			value = headers[i].getValue();
			// Name match is case-sensitive, so a header named "set-cookie" is skipped.
			if (key.equals("Set-Cookie")) {

				// Each value must contain '='. For example, "sid=abc; Path=/" gives key "sid" and
				// value "abc", cut at the first ';'.
				key = value.substring(0, value.indexOf('='));
				int end = value.indexOf(';');
				// With no attributes there is no ';', so the value runs to the end of the string.
				if (end < 0) {
					end = value.length();
				}
				value = value.substring(value.indexOf("=") + 1, end);
				// A cookie name seen twice keeps the value from the later header.
				session.put(key, value);
			}
		}
		return session;
	}
}
