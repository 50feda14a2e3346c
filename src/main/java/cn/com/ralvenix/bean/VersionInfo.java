package cn.com.ralvenix.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器上的最新版本
 */
public class VersionInfo {
	public double Version;
	public String Url;

	/**
	 * Reads data.version and data.url. A JSON error is printed and leaves Version at 0, so no
	 * update is offered.
	 */
	public static VersionInfo parse(String jsonString) {
		VersionInfo versionInfo = new VersionInfo();
		try {
			JSONObject data = new JSONObject(jsonString).getJSONObject("data");
			versionInfo.Version = Double.parseDouble(data.getString("version"));
			versionInfo.Url = data.getString("url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return versionInfo;
	}
}
