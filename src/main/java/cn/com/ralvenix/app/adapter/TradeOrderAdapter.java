/*
 * Shows a list of TradeOrder records as account history rows with the remark, a signed amount, the
 * time and the balance after the trade. Rows are recycled: a new user_trade_order_item view is
 * inflated only when the list offers none. Its four TextViews are cached in a ViewHolder stored as
 * the view's tag, so later calls skip the findViewById lookups.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralvenix.bean.TradeOrder;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Money;

import java.util.List;

public class TradeOrderAdapter extends BaseAdapter {

    private Context context;

    // 填充数据的list
    private List<TradeOrder> listItems;

    // 构造器
    public TradeOrderAdapter(Context context, List<TradeOrder> data) {
        this.context = context;
        // Kept as given: a null list makes getCount throw, and later changes to it show only after
        // the caller calls notifyDataSetChanged.
        this.listItems = data;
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
        final TradeOrder userTradeOrder = listItems.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.user_trade_order_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tradeRemark = (TextView) convertView.findViewById(R.id.txt_type_name);  //交易记录
            viewHolder.tradeMoney = (TextView) convertView.findViewById(R.id.txt_trade_money);  //交易金额
            viewHolder.tradeTime = (TextView) convertView.findViewById(R.id.txt_trade_time);  //交易时间
            viewHolder.tradeRemainMoney = (TextView) convertView.findViewById(R.id.txt_trade_remain_money);  //交易后金额
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tradeRemark.setText(userTradeOrder.getTradeRemark());
        // An income of anything but zero marks the trade as income. Income "12.5" shows "+" plus
        // Money.format("12.5") in the income color, while income "0" or "0.00" shows "-" plus the
        // formatted expense in the other color. The income text must parse as a double, or
        // parseDouble throws.
        Double money = Double.parseDouble(userTradeOrder.getTradeIncome());
        if (money != 0.0) {
            viewHolder.tradeMoney.setTextColor(Color.parseColor("#3da739"));
            viewHolder.tradeMoney.setText("+" + Money.format(userTradeOrder.getTradeIncome()));
        } else {
            viewHolder.tradeMoney.setText("-" + Money.format(userTradeOrder.getTradeExpense()));
            viewHolder.tradeMoney.setTextColor(Color.parseColor("#ff8d00"));
        }
        viewHolder.tradeTime.setText(userTradeOrder.getTradeTime());
        viewHolder.tradeRemainMoney.setText("可用余额： " + Money.format(userTradeOrder.getTradeRemainMoney()));
        return convertView;
    }

    class ViewHolder {
        TextView tradeTime;
        TextView tradeRemark;
        TextView tradeMoney;
        TextView tradeRemainMoney;
    }
}
