/*
 * Every GET and POST goes through one shared Client, and each URL passes through ServerUrl.of
 * first. The four-argument overloads send no session. The five-argument ones attach the session
 * map as a Cookie header on that one request.
 */
package cn.com.ralvenix.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.HttpGet;

import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.RequestAddCookies;
import org.apache.http.client.protocol.ResponseProcessCookies;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * All requests share one client. The body is sent as application/json, and the session map, when
 * given, goes out as a single Cookie header.
 */
public class AsyncApiClient {

	private static final String CONTENT_TYPE = "application/json";

	/**
	 * One instance for the whole process, so every caller shares its HTTP context and connection
	 * settings.
	 */
	private static final Client client = new Client();

	public static void get(Context context, HttpEntity entity, String url, AsyncHttpResponseHandler handler) {
		get(context, entity, url, handler, null);
	}

	public static void get(Context context, HttpEntity entity, String url, AsyncHttpResponseHandler handler,
			Map<String, String> session) {
		// send takes an entity-enclosing request, so this GET can carry a body too; callers pass
		// null for none.
		client.send(context, new HttpGet(ServerUrl.of(url)), entity, handler, session);
	}

	public static void post(Context context, HttpEntity entity, String url, AsyncHttpResponseHandler handler) {
		post(context, entity, url, handler, null);
	}

	public static void post(Context context, HttpEntity entity, String url, AsyncHttpResponseHandler handler,
			Map<String, String> session) {
		client.send(context, new HttpPost(ServerUrl.of(url)), entity, handler, session);
	}

	private static class Client extends AsyncHttpClient {

		Client() {
			// The session travels only in the session map, so the client keeps no cookies of its own.
			DefaultHttpClient httpClient = (DefaultHttpClient) getHttpClient();
			httpClient.removeRequestInterceptorByClass(RequestAddCookies.class);
			httpClient.removeResponseInterceptorByClass(ResponseProcessCookies.class);
		}

		void send(Context context, HttpEntityEnclosingRequestBase request, HttpEntity entity,
				AsyncHttpResponseHandler handler, Map<String, String> session) {
			request.setEntity(entity);
			// A null map sets no Cookie header, while an empty map still sets one with an empty
			// value.
			if (session != null) {
				StringBuilder cookie = new StringBuilder();
				for (Map.Entry<String, String> item : session.entrySet()) {
					if (cookie.length() > 0) {
						cookie.append("; ");
					}
					// Example: a map holding a=1 and b=2 becomes a=1; b=2, in the map's own
					// iteration order.
					cookie.append(item.getKey()).append('=').append(item.getValue());
				}
				// setHeader replaces any Cookie header already on the request instead of adding a
				// second one.
				request.setHeader("Cookie", cookie.toString());
			}
			sendRequest((DefaultHttpClient) getHttpClient(), getHttpContext(), request, CONTENT_TYPE, handler, context);
		}
	}
}
