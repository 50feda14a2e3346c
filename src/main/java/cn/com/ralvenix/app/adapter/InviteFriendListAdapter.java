/*
 * Lists invited friends; each row shows a mobile number and a registration date. setDataList
 * replaces the backing list and maps null to an empty list. getView inflates invite_list_item for
 * each row, fills both fields and tags the row with its data object.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralvenix.bean.InviteFriendsListResponse;
import cn.com.ralvenix.loan.app.R;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendListAdapter extends BaseAdapter {

	private List<InviteFriendsListResponse.DataObject> dataList = new ArrayList<InviteFriendsListResponse.DataObject>();

	public void setDataList(List<InviteFriendsListResponse.DataObject> dataList) {
		// Replacing null with an empty list keeps getCount at 0 rather than throwing.
		this.dataList = dataList == null ? new ArrayList<InviteFriendsListResponse.DataObject>(): dataList;
		notifyDataSetChanged();
	}

	private Context context; // 运行上下文
	private LayoutInflater listContainer; // 视图容器

	public InviteFriendListAdapter(Context context) {
		this.context = context;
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
		InviteFriendsListResponse.DataObject dateObject = dataList.get(position);
		// A new row is inflated on each call, so convertView is never reused.
		convertView = listContainer.inflate(R.layout.invite_list_item, parent,
				false);
		
		setText(convertView, R.id.tv_phone_num, dateObject.getMobile());
		setText(convertView, R.id.tv_create_time, dateObject.getRegister_date());
		
		// Lets code that holds the row view read its entry through getTag(), since getItem returns
		// null for every position.
		convertView.setTag(dateObject);
		
		return convertView;
	}

	private void setText(View convertView, int id, String text) {
		TextView txt = (TextView) convertView.findViewById(id);
		txt.setText(text);
	}
}
