/*
 * Parses status and loanId from the top level of a response. parse never sets date or yieldRate.
 */
package cn.com.ralvenix.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款订单
 */
public class LoanList {
	public String date;
	public String yieldRate;
	public String status;
	public int id;

	/**
	 * On any JSON error the partly filled object is returned. id stays 0 if loanId is missing or
	 * not numeric, and status stays null if its key is missing.
	 */
	public static LoanList parse(String jsonString) {
		LoanList result = new LoanList();
		try {
			JSONObject obj = new JSONObject(jsonString);
			result.status = obj.getString("status");
			result.id = obj.getInt("loanId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
