/*
 * Builds request URLs for the note endpoints and passes each one to AsyncApiClient.get. Results
 * reach the caller only through the AsyncHttpResponseHandler it supplies. Any exception raised
 * while building or sending a request is printed and swallowed, so these methods return nothing
 * and never throw.
 */
package cn.com.ralvenix.data;

import android.content.Context;

import cn.com.ralvenix.net.AsyncApiClient;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

public class NoticeData {

    /**
     * BASE_URL地址
     */
    public static final String BASE_URL = "https://qa-api.example/v2/api/note";

    public static void getList(Context context, int pageIndex, final AsyncHttpResponseHandler handler) {
        try {
            // The page goes in the query string, so pageIndex 2 gives BASE_URL?page=2.
            String urlString = String.format("%s?page=%d", BASE_URL, pageIndex);
            AsyncApiClient.get(context, null, urlString, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void  getDetail(Context context, String detaiiId,final AsyncHttpResponseHandler handler) {
        try {
            // The id is added as a path segment without encoding, so id 42 gives BASE_URL/42.
            String urlString = String.format("%s%s%s",  BASE_URL, "/", detaiiId);
            AsyncApiClient.get(context, null, urlString, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void getNoticeCenter(Context context,String time,Map<String, String> headers,final AsyncHttpResponseHandler handler) {
        try {
            String pushMessageUrl="http://203.0.113.8:3000/api/push_message";
            String urlString = String.format("%s%s%s", pushMessageUrl, "?time_stamp=",time);
            // Only this call forwards caller-supplied headers, and time is added without encoding
            // as the time_stamp value.
            AsyncApiClient.get(context, null, urlString, handler, headers);
        } catch (Exception e) {
            e.printStackTrace();
            }
    }
}
