/*
 * Parses an envelope of status, msg and data when it is constructed, from either a string or raw
 * bytes.
 */
package cn.com.ralvenix.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {

	public boolean status = false;
	public String msg;
	public JSONObject data;

	private String text;

	public ApiResponse() {
		this("");
	}

	public ApiResponse(String reponse) {
		this.text = reponse;
		this.parse();
	}

	public ApiResponse(byte[] responseBody) {
		// Decodes the bytes with the platform default charset before parsing.
		this(new String(responseBody));
	}

	/**
	 * Keys are read in order, so a missing "msg" leaves status set but msg and data null. Any JSON
	 * error is printed, and status then keeps its last value.
	 */
	private void parse() {
		try {
			JSONObject obj = new JSONObject(this.text);
			this.status = obj.getBoolean("status");
			this.msg = obj.getString("msg");
			this.data = obj.getJSONObject("data");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
