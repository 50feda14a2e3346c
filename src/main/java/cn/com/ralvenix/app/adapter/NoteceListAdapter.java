/*
 * Lists notices and draws read and unread ones differently. setDataList replaces the list and maps
 * null to an empty one. getView inflates notice_item for each row and asks NoteCache whether the
 * notice id has been read, which picks both the marker image and whether the text is recoloured.
 * Rows are tagged with their data object, and isEnabled reports every row as disabled.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvenix.bean.NoticeListResponse;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.NoteCache;

import java.util.ArrayList;
import java.util.List;

public class NoteceListAdapter extends BaseAdapter {

	private List<NoticeListResponse.DataObject> dataList = new ArrayList<NoticeListResponse.DataObject>();

	public void setDataList(List<NoticeListResponse.DataObject> dataList) {
		this.dataList = dataList == null ? new ArrayList<NoticeListResponse.DataObject>(): dataList;
		notifyDataSetChanged();
	}

	private Context context; // 运行上下文
	private LayoutInflater listContainer; // 视图容器

	public NoteceListAdapter(Context context) {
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
		NoticeListResponse.DataObject dateObject = dataList.get(position);
		convertView = listContainer.inflate(R.layout.notice_item, parent, false);
		String id = dateObject.getId();
		
		ImageView imgRead = (ImageView) convertView.findViewById(R.id.img_isread);
		
		// A read notice gets the read image and product_font text. An unread one keeps the
		// layout's text colour, which needs no reset because each row is freshly inflated.
		if(NoteCache.isRead(id))
		{
			imgRead.setImageResource(R.drawable.read);
			setText(convertView, R.id.tv_content, dateObject.getTitle(),R.color.product_font);
			setText(convertView, R.id.tv_feed_back_time,
			dateObject.getCreate_time(),R.color.product_font);
		}
		else
		{
			imgRead.setImageResource(R.drawable.unread);
			setText(convertView, R.id.tv_content, dateObject.getTitle());
			setText(convertView, R.id.tv_feed_back_time,
					dateObject.getCreate_time());
		}

		convertView.setTag(dateObject);

		return convertView;
	}

	private void setText(View convertView, int id, String text) {
		TextView txt = (TextView) convertView.findViewById(id);
		txt.setText(text);
	}
	
	// color is a color resource id
	private void setText(View convertView, int id, String text,int color) {
		TextView txt = (TextView) convertView.findViewById(id);
		txt.setText(text);
		txt.setTextColor(context.getResources().getColor(color));
	}
	
	/**
	 * Returning false for every position makes the ListView treat each row as disabled, so rows
	 * get no item-click handling or selection.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
