/*
 * Renders investment orders; each row shows quantity, price, total amount, time and status. Unlike
 * most adapters alongside it, it reuses rows. getView inflates user_invest_order_item only when
 * convertView is null, caches its five TextViews in a ViewHolder stored as the tag, and otherwise
 * pulls the holder back from the tag before binding.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralvenix.bean.InvestOrder;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Money;

import java.text.DecimalFormat;
import java.util.List;

public class InvestOrderAdapter extends BaseAdapter {

	private Context context;
	private List<InvestOrder> listItems;
	 

	public InvestOrderAdapter(Context context, List<InvestOrder> data) {
		this.context=context;
		listItems=data;
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvestOrder userInvestOrder=listItems.get(position);
		ViewHolder viewHolder =  null; 
		
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.user_invest_order_item,  null);  
			viewHolder = new ViewHolder();
			viewHolder.quatity = (TextView)convertView.findViewById(R.id.txt_quantity);
			viewHolder.price = (TextView)convertView.findViewById(R.id.txt_price);
			viewHolder.investMoney = (TextView)convertView.findViewById(R.id.txt_invest_money);
			viewHolder.time = (TextView)convertView.findViewById(R.id.txt_time);
			viewHolder.status = (TextView)convertView.findViewById(R.id.txt_status);
			convertView.setTag(viewHolder);
		}else{
			// Relies on every row view having come from the branch above, which always sets a
			// ViewHolder tag.
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.quatity.setText(Money.format(userInvestOrder.getInvestQuantity()));
		viewHolder.price.setText(userInvestOrder.getInvestPrice());
		DecimalFormat df= new DecimalFormat("#,##0.00");
		
		// Both strings are parsed as doubles and multiplied, and text that is not a number throws
		// NumberFormatException. For example, quantity "1500" and price "2.5" give 3750.0.
		Double money = Double.parseDouble(userInvestOrder.getInvestQuantity())*Double.parseDouble(userInvestOrder.getInvestPrice());
		
		// The pattern adds grouping commas and two decimals, so 3750.0 shows as "3,750.00".
		viewHolder.investMoney.setText(df.format(money));
		viewHolder.status.setText(userInvestOrder.getInvestStatus());
		viewHolder.time.setText(userInvestOrder.getInvestTime());
		
		return convertView;
	}
	
	class ViewHolder{
		   TextView quatity; 
		   TextView price;
		   TextView investMoney;
		   TextView time;
		   TextView status;
	}

}
