/*
 * Holds one investment record as four strings and parses a paged JSON response into an
 * InvestOrderList. parse reads the total page count from "page" first. It then builds one record
 * per element of "data", filling quantity, price and update time from the response, and gives
 * every record a fixed status text. The list is attached to the result whether or not parsing
 * succeeds.
 */
package cn.com.ralvenix.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每笔投资记录
 */
public class InvestOrder {
	public String InvestQuantity;
	public String InvestPrice;
	public String InvestTime;
	public String InvestStatus;

	/**
	 * @return the investQuantity
	 */
	public String getInvestQuantity() {
		return InvestQuantity;
	}

	/**
	 * @param investQuantity
	 *            the investQuantity to set
	 */
	public void setInvestQuantity(String investQuantity) {
		InvestQuantity = investQuantity;
	}

	/**
	 * @return the investPrice
	 */
	public String getInvestPrice() {
		return InvestPrice;
	}

	/**
	 * @param investPrice
	 *            the investPrice to set
	 */
	public void setInvestPrice(String investPrice) {
		InvestPrice = investPrice;
	}

	/**
	 * @return the investTime
	 */
	public String getInvestTime() {
		return InvestTime;
	}

	/**
	 * @param investTime
	 *            the investTime to set
	 */
	public void setInvestTime(String investTime) {
		InvestTime = investTime;
	}

	/**
	 * @return the investStatus
	 */
	public String getInvestStatus() {
		return InvestStatus;
	}

	/**
	 * @param investStatus
	 *            the investStatus to set
	 */
	public void setInvestStatus(String investStatus) {
		InvestStatus = investStatus;
	}

	/**
	 * On a JSON error the loop stops and the error is printed. The returned object still has a
	 * non-null list holding the records built so far. totalPage stays 0 if "page" was missing.
	 */
	public static InvestOrderList parse(String jsonString) {
		InvestOrderList resultList = new InvestOrderList();
		List<InvestOrder> investOrdeerList = new ArrayList<InvestOrder>();
		try {
			JSONObject obj = new JSONObject(jsonString);
			JSONObject pageObj = obj.getJSONObject("page");
			// Read before the array, so a missing page block leaves the list empty even when
			// "data" is valid.
			resultList.totalPage = pageObj.getInt("total_pages");
			JSONArray ary = obj.getJSONArray("data");
			for (int i = 0; i < ary.length(); i++) {
				InvestOrder userInvestOrder = new InvestOrder();
				JSONObject investOrderLoadBids = ary.getJSONObject(i);
				userInvestOrder.setInvestQuantity(investOrderLoadBids
						.getString("quantity"));
				userInvestOrder.setInvestPrice(investOrderLoadBids
						.getString("price"));
				// Status is not read from the response, so every parsed record gets the same fixed
				// text.
				userInvestOrder.setInvestStatus("成功");
				// The time is copied as raw text from update_time, without any date parsing.
				userInvestOrder.setInvestTime(investOrderLoadBids
						.getString("update_time"));
				investOrdeerList.add(userInvestOrder);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Assigned after the try block so that the list is attached on both success and failure.
		resultList.listInvestOrder = investOrdeerList;
		return resultList;
	}
}
