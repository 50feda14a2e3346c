/*
 * Parses a loan response into a Loan. As a side effect, it stores two address strings taken from
 * nested text entries in static fields. The nested path is data, then texts, then the entries
 * keyed "4" and "5", each of which holds a "value".
 */
package cn.com.ralvenix.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 借款
 */
public class NewLoanDetail {

	// maritalStatus
	public String maritalStatus;
	// backgroundEdu
	public String backgroundEdu;
	// address
	public static String address;
	/**
	 * Static, so it is shared by every instance and overwritten by each parse call.
	 */
	public static String nowAddress;
	// workAddress
	public static String workAddress;
	// job
	public static String job;
	public Boolean status;
	public String msg;

	/**
	 * Returns a Loan, not a NewLoanDetail, and sets only its status and msg, never its id.
	 */
	public static Loan parse(String jsonString) {

		Loan result = new Loan();
		try {
			JSONObject obj = new JSONObject(jsonString);
			result.status = obj.getBoolean("status");
			result.msg = obj.getString("msg");
			JSONObject objData = new JSONObject(obj.getString("data"));
			JSONObject objText = new JSONObject(objData.getString("texts"));
			// If entry "4" fails, address keeps whatever an earlier call stored and nowAddress is
			// not read.
			JSONObject objAddress = new JSONObject(objText.getString("4"));
			address = objAddress.getString("value");
			JSONObject objNowAddress = new JSONObject(objText.getString("5"));
			nowAddress = objNowAddress.getString("value");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
