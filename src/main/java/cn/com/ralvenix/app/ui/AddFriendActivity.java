/*
 * Confirms a friend request for the user whose id arrives in the launching Intent. The button
 * calls addFriendClick, which sends AssociationData.addFriend with that id and the session.
 * Success closes the screen; failure keeps it open and shows a retry tip.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.ralvenix.bean.AssociationResponse;
import cn.com.ralvenix.data.AssociationData;
import cn.com.ralvenix.loan.app.R;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

public class AddFriendActivity extends BaseActivity {
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_friend);
        super.onCreate(savedInstanceState);
        setTopTitle(R.string.friend_validation);
        Intent intent = getIntent();
        // The Intent must carry extras with an int "id". Without extras, getExtras returns null
        // and this throws, and a missing key gives 0.
        id = intent.getExtras().getInt("id");
    }

    public void addFriendClick(View view) {
        this.addFriend();
    }

    private void addFriend() {
        AssociationData.addFriend(this, id, getSession(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    String response = new String(bytes);
                    AddFriendActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[]
                    responseBody, Throwable error) {
                // The tip is shown before parsing, so it appears even when the body is null or not
                // valid JSON; those cases end in the catch.
                showShortTip("请求失败，请稍后重试");
                try {
                    String response = new String(responseBody);
                    AssociationResponse associationResponse = JSON.parseObject(response, AssociationResponse.class);
                    associationResponse.getStatus().booleanValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
