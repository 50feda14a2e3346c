/*
 * Lists new-friend entries gathered from two requests. loadFriendsIn and loadFriendsOut each
 * append their parsed entries to the shared friends list and pass it to the adapter, so rows
 * appear in whatever order the replies arrive. Only loadFriendsIn's callbacks hide the loading
 * dialog. Tapping a row disables its accept button and sends agreeAdd with that entry's id; a
 * successful reply's data is also appended to the same list.
 */
package cn.com.ralvenix.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cn.com.ralvenix.app.adapter.NewFriendsAdapter;
import cn.com.ralvenix.bean.NewFriend;
import cn.com.ralvenix.data.AssociationData;
import cn.com.ralvenix.loan.app.R;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewFriendsActivity extends BaseActivity {

	/**
	 * Shared by three reply handlers. onItemClick indexes it by row position, which matches only
	 * while the adapter shows this list in the same order.
	 */
	private List<NewFriend.Friend> friends = new ArrayList<NewFriend.Friend>();
	private NewFriendsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_new_friends);
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.new_friends);
		// Shown before both requests start, and hidden only by loadFriendsIn's success or failure
		// handler.
		showLoadingDialog();
		initView();
		loadFriendsIn();
		loadFriendsOut();
	}

	private void initView() {
		ListView lvFriends = (ListView) findViewById(R.id.lv_new_friend);

		adapter = new NewFriendsAdapter(this);
		lvFriends.setAdapter(adapter);
		lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The button is disabled at once so the row cannot send twice; nothing in this
				// class enables it again, even after a failed request.
				Button btnAdd = (Button) view.findViewById(R.id.btn_accept);
				btnAdd.setBackgroundResource(R.color.product_font);
				btnAdd.setEnabled(false);
				NewFriend.Friend friend = friends.get(position);
				agreeAdd(friend.getId());
			}
		});
	}

	private void agreeAdd(String id) {
		// Sends the id with the session. When the reply status is true, its data is appended and
		// the list refreshed; a failure changes nothing.
		AssociationData.agreeAddFriend(this, id, getSession(),
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							String response = new String(responseBody);
							NewFriend newFriend = JSON.parseObject(response,
									NewFriend.class);
							if (newFriend.getStatus()) {
								friends.addAll(newFriend.getData());
								adapter.setDataList(friends);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							String response = new String(responseBody);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
	}

	private void loadFriendsIn() {
		// This request receives appContext rather than the activity, and the session is passed
		// last.
		AssociationData.getNewFriends(appContext,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							hideLoadingDialog();
							String response = new String(responseBody);
							NewFriend newFriend = JSON.parseObject(response,
									NewFriend.class);
							if (newFriend.getStatus()) {
								// Nothing is cleared first, so each successful reply adds to what
								// is already listed.
								friends.addAll(newFriend.getData());
								adapter.setDataList(friends);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							hideLoadingDialog();
							String respone = new String(responseBody);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}, getSession());
	}

	private void loadFriendsOut() {
		// Leaves the loading dialog alone, and its failure handler does nothing.
		AssociationData.getNewFriendsOut(this, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response = new String(responseBody);
					NewFriend newFriend = JSON.parseObject(response,
							NewFriend.class);
					if (newFriend.getStatus()) {
						friends.addAll(newFriend.getData());
						adapter.setDataList(friends);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		}, getSession());
	}
}
