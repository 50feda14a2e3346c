package cn.com.ralvenix.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表
 */
public class ProductList extends Entity {

	private static final long serialVersionUID = 1L;

	private List<ProductDetail> productList = new ArrayList<ProductDetail>();

	public List<ProductDetail> getProductList() {
		return productList;
	}

	public void Add(ProductDetail productDetail) {
		productList.add(productDetail);
	}

	/**
	 * Each entry of data is read by ProductDetail.parse. An answer without a data array throws,
	 * so the caller can tell it from an empty list.
	 */
	public static ProductList parse(String jsonString) throws JSONException {
		ProductList list = new ProductList();
		JSONArray ary = new JSONObject(jsonString).getJSONArray("data");
		for (int i = 0; i < ary.length(); i++) {
			list.Add(ProductDetail.parse(ary.getJSONObject(i).toString()));
		}
		return list;
	}
}
