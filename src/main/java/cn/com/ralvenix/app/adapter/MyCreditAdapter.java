/*
 * Lists loan claims, and a type code set on the adapter decides which amount each row shows.
 * setType must be called before rows render. getView reads either the unpaid or the paid quantity
 * and inflates holding_item. It fills in loan number and subject, yield and periods, the formatted
 * amount and the delivery date, then tags the row with its entry.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralvenix.bean.ClaimResponse;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Money;

import java.util.ArrayList;
import java.util.List;

public class MyCreditAdapter extends BaseAdapter {

	private Context mContext; // 运行上下文
	private LayoutInflater listContainer; // 视图容器
	private List<ClaimResponse.DataObject.ListObject> dataList = new ArrayList<ClaimResponse.DataObject.ListObject>();
	private int type;

	public int getType() {
		return type;
	}

	/**
	 * Changing the type does not redraw. Rows show the new amount only once getView runs again,
	 * for example after setDataList.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public void setDataList(List<ClaimResponse.DataObject.ListObject> dataList) {
		this.dataList =  dataList == null ? new ArrayList<ClaimResponse.DataObject.ListObject>() : dataList;
		notifyDataSetChanged();
	}

	public MyCreditAdapter(Context context) {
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
		ClaimResponse.DataObject.ListObject dateObject = dataList.get(position);
		String amount = "";
		// Type 1 picks the unpaid quantity and type 4 the paid one. Any other value leaves amount
		// as the empty string handed to Money.format.
		if(type ==1){
			 amount = dateObject.getSum().getQuantityUnpay();
		}else if(type == 4){
			amount = dateObject.getSum().getQuantityPaid(); 
		}
		
		convertView = listContainer.inflate(R.layout.holding_item, parent,
				false);
		// The parts are joined with no separator: loan id "12" and subject "Car" give "#12Car".
		setText(convertView, R.id.tv_type, "#"+dateObject.getLoan().getId()+dateObject.getLoan().getSubject());
		setText(convertView, R.id.tv_date_interest, dateObject.getLoan().getYield_rate()+dateObject.getLoan().getPeriods());
		setText(convertView, R.id.tv_repending_money, Money.format(amount));
		setText(convertView, R.id.tv_dead_date,
				dateObject.getLoan().getDelivery_date());
		
		convertView.setTag(dateObject);
		
		return convertView;
	}

	private void setText(View convertView, int id, String text) {
		TextView txt = (TextView) convertView.findViewById(id);
		txt.setText(text);
	}
}
