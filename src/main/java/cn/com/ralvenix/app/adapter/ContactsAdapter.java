/*
 * Shows contacts with an add button on each row. Pressing the button changes its background,
 * disables it and opens AddFriendActivity with the contact's numeric id. setDataList supplies the
 * rows. getView inflates new_friend_item anew on each call, wires the button through an anonymous
 * listener that captures the row's id and the button itself, then fills in name and mobile.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.ralvenix.app.ui.AddFriendActivity;
import cn.com.ralvenix.bean.ContactsResponse;
import cn.com.ralvenix.loan.app.R;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends BaseAdapter {

	private Context mContext; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private List<ContactsResponse.Contact> dataList = new ArrayList<ContactsResponse.Contact>();
	Boolean flag = true;

	public void setDataList(List<ContactsResponse.Contact> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public ContactsAdapter(Context context) {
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

		ContactsResponse.Contact member = dataList.get(position);
		// The id is parsed before inflating, so an id that is not a decimal integer throws
		// NumberFormatException and the row is never built. It is final so the click listener can
		// capture it.
		final int id = Integer.parseInt(member.getId());

		convertView = listContainer.inflate(R.layout.new_friend_item, parent,
				false);

		FrameLayout layout = (FrameLayout) convertView
				.findViewById(R.id.flyt_group_member);

		// ---------------------------------添加按钮----------------------------------//
		final Button btnAdd = (Button) convertView.findViewById(R.id.btn_accept);
		
		btnAdd.setText("添加");
		btnAdd.setBackgroundResource(R.color.nav_bg);
		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The changed, disabled state belongs to this view instance only. The adapter
				// records nothing, so a row that getView builds again starts with the add button
				// enabled.
				btnAdd.setBackgroundResource(R.color.product_font);

				btnAdd.setEnabled(false);

				Intent intent = new Intent(ContactsAdapter.this.mContext,
						AddFriendActivity.class);
				// The id is sent as an int extra under the key "id", so the started activity has
				// to read it back as an int.
				intent.putExtra("id", id);
				ContactsAdapter.this.mContext.startActivity(intent);
			}
		});

		setText(convertView, R.id.tv_friend_name, member.getRealname());
		setText(convertView, R.id.tv_friend_number, member.getMobile());

		return convertView;
	}

	private void setText(View convertView, int id, String text) {
		TextView txt = (TextView) convertView.findViewById(id);
		txt.setText(text);
	}

}
