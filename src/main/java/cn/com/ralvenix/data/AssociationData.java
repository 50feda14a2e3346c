/*
 * addFriend and agreeAddFriend post a one-key JSON body holding id, while getNewFriends and
 * getNewFriendsOut fetch the incoming and outgoing lists with no body. Every call takes the
 * session map, which AsyncApiClient sends as the Cookie header. Any exception while building a
 * request is only printed, and the handler is then not called.
 */
package cn.com.ralvenix.data;

import android.content.Context;

import cn.com.ralvenix.net.AsyncApiClient;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AssociationData {

	/**
	 * BASE_URL地址
	 */
	public static final String BASE_URL = "http://203.0.113.8:3000/api/friend/request";

	// 发送好友请求, id是对方的会员id
	public static void addFriend(Context context, int id, Map<String, String> session, final AsyncHttpResponseHandler handler) {
		JSONObject params = new JSONObject();
		try {
			// An int here, so the body carries a number, while agreeAddFriend puts its request id
			// in as a string.
			params.put("id", id);
			StringEntity entity = new StringEntity(params.toString(), "utf-8");
			AsyncApiClient.post(context, entity, BASE_URL, handler, session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 同意好友请求, id是请求的id
	public static void agreeAddFriend(Context context, String id, Map<String, String> session, final AsyncHttpResponseHandler handler) {
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
			StringEntity entity = new StringEntity(params.toString(), "utf-8");
			AsyncApiClient.post(context, entity, BASE_URL + "/accept", handler, session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 别人发给我的好友请求
	public static void getNewFriends(Context context, AsyncHttpResponseHandler handler, Map<String, String> session) {
		try {
			// No body is sent; the path suffix alone picks which list comes back.
			AsyncApiClient.get(context, null, BASE_URL + "/in", handler, session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 我发出的好友请求
	public static void getNewFriendsOut(Context context, AsyncHttpResponseHandler handler, Map<String, String> session) {
		try {
			AsyncApiClient.get(context, null, BASE_URL + "/out", handler, session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
