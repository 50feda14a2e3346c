/*
 * Lists the member's bank cards and deletes one by id, both against the same base path with the
 * caller's session as cookie.
 */
package cn.com.ralvenix.data;

import android.content.Context;

import cn.com.ralvenix.net.AsyncApiClient;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class CardData {

	/**
	 * BASE_URL地址
	 */
	public static final String BASE_URL = "http://203.0.113.8:3000/api/bankcard";

	public static void getList(Context context, AsyncHttpResponseHandler handler, Map<String, String> session) {
		try {
			AsyncApiClient.get(context, null, BASE_URL, handler, session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void deleteCard(Context context, int id, AsyncHttpResponseHandler handler, Map<String, String> session) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			StringEntity entity = new StringEntity(params.toString(), "utf-8");
			// The id goes in a JSON body to the /delete path, not in the URL; an error while
			// building the body is printed and handler is not called.
			AsyncApiClient.post(context, entity, BASE_URL + "/delete", handler, session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
