/*
 * Lists friends using the same row layout as new-friend requests, but with the accept button
 * hidden. setDataList stores the list and redraws. getView inflates new_friend_item for each row,
 * sets a fixed profile image, hides btn_accept and fills in real name and mobile.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvenix.bean.NewFriend;
import cn.com.ralvenix.loan.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyFriendsAdapter extends BaseAdapter {

	private Context mContext; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private List<NewFriend.Friend> dataList = new ArrayList<NewFriend.Friend>();
	Boolean flag = true;

	/**
	 * Keeps the passed list by reference and notifies observers, so getCount reflects its size on
	 * the next layout.
	 */
	public void setDataList(List<NewFriend.Friend> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public MyFriendsAdapter(Context context) {
		mContext = context;
		listContainer = LayoutInflater.from(context); // 创建视图容器并设置上下文
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewFriend.Friend friend = dataList.get(position);
		convertView = listContainer.inflate(R.layout.new_friend_item, parent,
				false);
		ImageView imgPhoto = (ImageView) convertView
				.findViewById(R.id.img_friend_photo);
		// Every row shows the same ic_profile drawable; nothing in the friend entry chooses the
		// image.
		imgPhoto.setImageResource(R.drawable.ic_profile);
		Button btnAccept = (Button) convertView.findViewById(R.id.btn_accept);
		// GONE rather than INVISIBLE, so the button takes no space and the row lays out as a plain
		// entry.
		btnAccept.setVisibility(View.GONE);
		setText(convertView, R.id.tv_friend_name, friend.getRealname());
		setText(convertView, R.id.tv_friend_number, friend.getMobile());

		return convertView;
	}

	private void setText(View convertView, int id, String text) {
		TextView txt = (TextView) convertView.findViewById(id);
		txt.setText(text);
	}

}
