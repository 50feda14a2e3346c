/*
 * Sends a password change as a JSON body with old_password and password fields. The request is
 * posted with the session held in Utility.server_session, so it relies on an earlier login.
 */
package cn.com.ralvenix.data;

import android.content.Context;

import cn.com.ralvenix.net.AsyncApiClient;
import cn.com.ralvenix.utility.Utility;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class PasswordData {

    public static void update(Context context, String oldPassword, String password, final AsyncHttpResponseHandler handler) {
        JSONObject params = new JSONObject();
        try {
            params.put("old_password", oldPassword);
            params.put("password", password);
            // If building the body fails, the exception is printed and nothing is posted.
            StringEntity stringEntity = new StringEntity(params.toString());
            String urlString = "https://qa-api.example/v2/api//password/update";
            // Only the handler reports whether the server accepted the change.
            AsyncApiClient.post(context, stringEntity, urlString, handler, Utility.server_session);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
