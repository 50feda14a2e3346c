/*
 * Shows a list of groups, one row per AssociationResponse.Group, with the group's name and
 * creation time. The owner hands in the list through setDataList, which swaps the reference and
 * triggers a redraw. getView then inflates association_item anew for every row instead of reusing
 * convertView, and fills the two text fields through setText.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralvenix.bean.AssociationResponse;
import cn.com.ralvenix.loan.app.R;

import java.util.ArrayList;
import java.util.List;

public class AssociationAdapter extends BaseAdapter {

	private Context mContext; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private List<AssociationResponse.Group> dataList = new ArrayList<AssociationResponse.Group>();

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to that list show after the
	 * next redraw.
	 */
	public void setDataList(List<AssociationResponse.Group> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	public AssociationAdapter(Context context) {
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
		AssociationResponse.Group group = dataList.get(position);
		convertView = listContainer.inflate(R.layout.association_item, parent,
				false);
		setText(convertView, R.id.tv_group_name, group.getName());
		setText(convertView, R.id.tv_group_create_time, group.getCreated_at());
		return convertView;
	}

	/**
	 * Looks up the TextView by id inside the given row, so the id must exist in the inflated
	 * layout.
	 */
	private void setText(View convertView, int id, String text) {
		TextView txt = (TextView) convertView.findViewById(id);
		txt.setText(text);
	}
}
