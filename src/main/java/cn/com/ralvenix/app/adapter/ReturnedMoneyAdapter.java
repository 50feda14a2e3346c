/*
 * Turns a list of ClaimDetailResponse.EventObject entries into rows of the
 * already_returned_money_item layout, writing each entry's date, quantity, price and corpus into
 * four text views. setDataList replaces the list and redraws, and a null list becomes empty.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralvenix.bean.ClaimDetailResponse;
import cn.com.ralvenix.loan.app.R;

import java.util.ArrayList;
import java.util.List;

public class ReturnedMoneyAdapter extends BaseAdapter {

    private LayoutInflater listContainer;
    private Context mContext;
    private List<ClaimDetailResponse.EventObject> dataList = new ArrayList<ClaimDetailResponse.EventObject>();

    public void setDataList(List<ClaimDetailResponse.EventObject> dataList) {
        this.dataList = dataList == null ? new ArrayList<ClaimDetailResponse.EventObject>() : dataList;
        this.notifyDataSetChanged();
    }

    public ReturnedMoneyAdapter(Context context) {
        mContext = context;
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
        ClaimDetailResponse.EventObject dateObject = dataList.get(position);

        // Inflating with parent but attachToRoot false lets the row take the parent's layout
        // params, while the ListView does the attaching.
        View view = listContainer.inflate(R.layout.already_returned_money_item, parent, false);
        setText(view, R.id.tv_time, dateObject.getDate());
        setText(view, R.id.tv_sum, dateObject.getQuantity());
        // Price is the only field passed through String.valueOf; the other three go straight to
        // setText(String), so their getters must return String.
        setText(view, R.id.tv_unit_price, String.valueOf(dateObject.getPrice()));
        setText(view, R.id.tv_money, dateObject.getCorpus());

        return view;
    }

    private void setText(View convertView, int id, String text) {
        TextView txt = (TextView) convertView.findViewById(id);
        txt.setText(text);
    }
}
