/*
 * Requests the recommendation resource and its list variant by GET, forwarding caller-supplied
 * headers and delivering responses only to the given handler. Exceptions raised while issuing a
 * request are printed and swallowed.
 */
package cn.com.ralvenix.data;

import android.content.Context;

import cn.com.ralvenix.net.AsyncApiClient;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

public class RecomendationData {
    /**
     * BASE_URL地址
     */
    public static final String BASE_URL = "https://qa-api.example/v2/api/recomendation";

    public static void getRecomendation(Context context, AsyncHttpResponseHandler handler, Map<String, String> headers) {
        try {
            String urlString = BASE_URL;
            AsyncApiClient.get(context, null, urlString, handler, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getRecomendationList(Context context, AsyncHttpResponseHandler handler, Map<String, String> headers) {
        try {
            // The list endpoint is the base path plus /list; neither method takes paging or query
            // parameters.
            String urlString = BASE_URL+"/list";
            AsyncApiClient.get(context, null, urlString, handler, headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
