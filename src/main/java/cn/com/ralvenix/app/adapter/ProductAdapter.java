/*
 * Adapts a list of ProductDetail rows to a ListView, one product_item row per product showing the
 * company name, the yearly rate with a percent sign, the day count followed by 天, and the cast
 * number. The screens call setDataList to swap in new rows, and the adapter redraws at once.
 */
package cn.com.ralvenix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.ralvenix.bean.ProductDetail;
import cn.com.ralvenix.loan.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists investment products: company name, yearly rate, days and amount.
 */
public class ProductAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<ProductDetail> dataList = new ArrayList<ProductDetail>();

	public ProductAdapter(Context context) {
		listContainer = LayoutInflater.from(context);
	}

	public void setDataList(List<ProductDetail> dataList) {
		// A null list becomes an empty one, so getCount never fails. A non-null list is kept as
		// given, not copied, so a caller that later changes that same list and calls setDataList
		// again sees its changes shown.
		this.dataList = dataList == null ? new ArrayList<ProductDetail>() : dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductDetail product = dataList.get(position);
		// A recycled row is reused rather than inflated again. All four texts are set on every
		// call, so no text from an earlier product stays behind.
		if (convertView == null) {
			convertView = listContainer.inflate(R.layout.product_item, parent, false);
		}
		setText(convertView, R.id.tv_product_name, product.getProductCompanyName());
		setText(convertView, R.id.tv_year_rate, product.getYearRate() + "%");
		setText(convertView, R.id.tv_days, product.getDays() + "天");
		setText(convertView, R.id.tv_amount, product.getCastNumber());
		return convertView;
	}

	private void setText(View view, int id, String text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
