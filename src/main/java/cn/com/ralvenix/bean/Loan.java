/*
 * Parses a response whose data block carries a loan id, together with the top-level status and
 * msg.
 */
package cn.com.ralvenix.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款
 */
public class Loan {
	public String id;
	public Boolean status;
	public String msg;

	/**
	 * Fields fill in order, so a failure partway through leaves the later fields null. The error
	 * is printed and the partly filled object is returned.
	 */
	public static Loan parse(String jsonString) {

		Loan result = new Loan();
		try {
			JSONObject obj = new JSONObject(jsonString);
			result.status = obj.getBoolean("status");
			result.msg = obj.getString("msg");
			JSONObject objData = new JSONObject(obj.getString("data"));
			// Only loanId is taken from the data object; any other keys are ignored.
			result.id = objData.getString("loanId");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
