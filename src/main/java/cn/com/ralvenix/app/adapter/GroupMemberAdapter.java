/*
 * Lists the members of a group as rows showing login and mobile number. setDataList stores the
 * caller's list and triggers a redraw. getView then inflates group_member_item for each position
 * and writes the two values through setText.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralvenix.bean.AssociationMemberResponse;
import cn.com.ralvenix.loan.app.R;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter {

	private Context mContext; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private List<AssociationMemberResponse.Member> dataList = new ArrayList<AssociationMemberResponse.Member>();

	/**
	 * Stores the list by reference and asks attached views to redraw; getCount then reads its
	 * size.
	 */
	public void setDataList(List<AssociationMemberResponse.Member> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public GroupMemberAdapter(Context context) {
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
		AssociationMemberResponse.Member member = dataList.get(position);
		convertView = listContainer.inflate(R.layout.group_member_item, parent,
				false);
		// These view ids must exist in group_member_item, or setText fails on a null TextView.
		setText(convertView, R.id.tv_content, member.getLogin());
		setText(convertView, R.id.tv_feed_back_time, member.getMobile());
		return convertView;
	}

	private void setText(View convertView, int id, String text) {
		TextView txt = (TextView) convertView.findViewById(id);
		txt.setText(text);
	}
}
