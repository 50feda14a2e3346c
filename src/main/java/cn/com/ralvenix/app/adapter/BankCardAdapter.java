/*
 * Lists bank cards from a list fixed at construction, and draws the first card with a separate
 * layout when it is marked default. getItemViewType picks the layout, and getView inflates it
 * fresh on each call. getView then binds the name and number, derives a label from the default and
 * express flags, and stores a ViewHolder as the row's tag.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralvenix.bean.BankCard;
import cn.com.ralvenix.loan.app.R;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

	final int VIEW_TYPE = 2;
	final int TYPE_DEFAULT = 0;
	final int TYPE_OTHER = 1;
	private List<BankCard> listItems;
	private Context context;

	public BankCardAdapter(Context context, List<BankCard> lists) {
		this.context = context;
		this.listItems = lists;
	}

	public int getCount() {
		return listItems.size();
	}

	public Object getItem(int position) {
		return listItems.get(position);
	}

	/**
	 * Only position 0 can be TYPE_DEFAULT; a default card anywhere else in the list still gets
	 * TYPE_OTHER and the ordinary layout.
	 */
	public int getItemViewType(int position) {
		BankCard mBankCard = listItems.get(position);
	    
		if (position == 0 && mBankCard.getIsDefaule().equals("1")) {
			return TYPE_DEFAULT;
		} else {
			return TYPE_OTHER;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		BankCard bankCard = listItems.get(position);
		int type = getItemViewType(position);
		ViewHolder viewHolder = new ViewHolder();
		switch (type) {

		case TYPE_DEFAULT:
			convertView = View.inflate(context, R.layout.default_bank_card_item, null);
			break;

		case TYPE_OTHER:
			convertView = View.inflate(context, R.layout.bank_card_item, null);
			break;

		}
		   
		viewHolder.bankCardName = (TextView)convertView.findViewById(R.id.txt_bank_card_name);
		viewHolder.bankCardNumber = (TextView) convertView.findViewById(R.id.txt_bank_card__number);
		viewHolder.bankCardType = (TextView) convertView.findViewById(R.id.txt_bank_card_type);
		
		viewHolder.bankCardName.setText(bankCard.getBankName());// 银行名称
		viewHolder.bankCardNumber.setText(bankCard.getBankCardNumber());// 银行号码
		
		String isDefault = bankCard.getIsDefaule();// 是否默认
        String isExpress = bankCard.getIsExpress();// 是否快捷支持卡
		
		// The checks run in order and later ones overwrite earlier ones, so a card with default
		// "1" and express "1" ends up labelled 快捷卡, not 默认.
		if (isDefault.equals("1")) {
			  viewHolder.bankCardType.setText("默认");
		 }
	     if(isExpress.equals("1")) {
		    viewHolder.bankCardType.setText("快捷卡");
		  }
	     // This matches the literal text "null", not a Java null. When no branch applies, for
	     // example default "0" and express "0", the label keeps whatever the freshly inflated
	     // layout holds.
	     if (isDefault.equals("0") && isExpress.equals("null")) {
	    	viewHolder.bankCardType.setText("");
	     }
		
	    
	    convertView.setTag(viewHolder);
		
		return convertView;
	}

	class ViewHolder {
		TextView bankCardName;
		TextView bankCardNumber;
		TextView bankCardType;
	}
}
