/*
 * Feeds a ListView with notice rows, one per NoticeCenter entry in the held list. For each row it
 * asks NoticeCenterCache whether the entry's id is already recorded, and it picks the read or
 * unread icon to match. Read rows also get the product_font text color. The entry itself is stored
 * as the row view's tag, so a click handler can get it back from the view.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvenix.bean.NoticeCenterResponse;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.NoticeCenterCache;

import java.util.ArrayList;
import java.util.List;

public class NoticeCenterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater listContainer;
    private List<NoticeCenterResponse.NoticeCenter> dataList = new ArrayList<NoticeCenterResponse.NoticeCenter>();

    public void setDataList(List<NoticeCenterResponse.NoticeCenter> dataList) {
        // A null argument is swapped for an empty list, which clears the view; a non-null list is
        // kept by reference, and notifyDataSetChanged then redraws.
        this.dataList = dataList == null ? new ArrayList<NoticeCenterResponse.NoticeCenter>() : dataList;
        this.notifyDataSetChanged();
    }


    public NoticeCenterAdapter(Context context) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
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
        NoticeCenterResponse.NoticeCenter dateObject = dataList.get(position);
        View view = listContainer.inflate(R.layout.notice_center_item, parent, false);
        int id = dateObject.getId();
        ImageView imgRead = (ImageView)view.findViewById(R.id.img_center_isread);
        // Rows whose id NoticeCenterCache already holds are shown as read. For example, an id of 7
        // found in the cache gets the read icon and product_font on all three texts, while an id
        // not in the cache keeps the layout's default colors. The title is the same fixed text for
        // every row.
        if (NoticeCenterCache.exists(id)) {
            imgRead.setImageResource(R.drawable.read);
            setText(view, R.id.tv_center_title, "系统消息", R.color.product_font);
            setText(view, R.id.tv_center_time, dateObject.getCreated_at(), R.color.product_font);
            setText(view, R.id.tv_notice_content, dateObject.getText(), R.color.product_font);
        } else {
            imgRead.setImageResource(R.drawable.unread);
            setText(view, R.id.tv_center_title, "系统消息");
            setText(view, R.id.tv_center_time, dateObject.getCreated_at());
            setText(view, R.id.tv_notice_content, dateObject.getText());
        }
        view.setTag(dateObject);
        return view;
    }

    private void setText(View convertView, int id, String text) {
        TextView txt = (TextView) convertView.findViewById(id);
        txt.setText(text);
    }

    private void setText(View convertView, int id, String text, int color) {
        TextView txt = (TextView) convertView.findViewById(id);
        txt.setText(text);
        // color is a resource id, resolve it to the actual color value
        txt.setTextColor(context.getResources().getColor(color));
    }

}
