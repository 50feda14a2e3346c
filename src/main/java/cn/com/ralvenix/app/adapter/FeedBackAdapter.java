/*
 * Lists feedback entries; each row shows an unread marker, the text and the creation time.
 * setDataList replaces the list and turns null into an empty one. getView builds each row from
 * feed_back_item and tags it with its data object.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvenix.bean.FeedBackResponse;
import cn.com.ralvenix.loan.app.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends BaseAdapter {

	private Context context; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private List<FeedBackResponse.DataObject> dataList = new ArrayList<FeedBackResponse.DataObject>();

	public void setDataList(List<FeedBackResponse.DataObject> dataList) {
		// Null becomes an empty list, so getCount returns 0 instead of failing.
		this.dataList = dataList == null ? new ArrayList<FeedBackResponse.DataObject>(): dataList;
		notifyDataSetChanged();
	}

	public FeedBackAdapter(Context context) {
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
		FeedBackResponse.DataObject dateObject = dataList.get(position);
		convertView = listContainer.inflate(R.layout.feed_back_item, parent,
				false);
		ImageView imgCheckNumberRead = (ImageView) convertView
				.findViewById(R.id.img_replay);
		// Every row gets the unread image; no field of the entry is consulted for it.
		imgCheckNumberRead.setImageResource(R.drawable.unread);
		setText(convertView, R.id.tv_content, dateObject.getText());
		setText(convertView, R.id.tv_feed_back_time, dateObject.getCreated_at());
		
		// The data object is kept on the view, so code holding the row can recover its entry with
		// getTag(); getItem yields null here.
		convertView.setTag(dateObject);
		
		return convertView;
	}

	private void setText(View convertView, int id, String text) {
		TextView txt = (TextView) convertView.findViewById(id);
		txt.setText(text);
	}
}
