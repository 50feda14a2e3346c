/*
 * Reads three boolean flags from the top level of a JSON text.
 */
package cn.com.ralvenix.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化借款的验证信息
 */
public class LoanVerification {
	public boolean hasPnr;
	public boolean hasWhiteList;
	public boolean hasEmail;

	/**
	 * Flags are read in order and default to false. For example, an error at hasWhiteList leaves
	 * it and hasEmail false, while hasPnr keeps its parsed value.
	 */
	public static LoanVerification parse(String jsonString) {
		LoanVerification result = new LoanVerification();
		try {
			JSONObject obj = new JSONObject(jsonString);
			result.hasPnr = obj.getBoolean("hasPnr");
			result.hasWhiteList = obj.getBoolean("hasWhiteList");
			result.hasEmail = obj.getBoolean("hasEmail");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
}
