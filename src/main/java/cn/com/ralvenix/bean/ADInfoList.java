/*
 * Wraps a list of ADInfo entries and builds such a list from JSON text. parse walks the "data"
 * array and copies url and title as they are. It prefixes image with a fixed host and returns what
 * it gathered.
 */
package cn.com.ralvenix.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告页面相关内容的List
 */
public class ADInfoList extends Entity {

	private static final long serialVersionUID = 1L;

	private List<ADInfo> listInfo;

	/**
	 * Keeps the given list reference as it is, and getListInfo returns that same list.
	 */
	public ADInfoList(List<ADInfo> listInfo) {
		super();
		this.listInfo = listInfo;
	}

	/**
	 * @return the list
	 */
	public List<ADInfo> getListInfo() {
		return listInfo;
	}

	/**
	 * A JSON error stops the loop and is only printed, so the list holds the entries parsed before
	 * the failure. A missing "data" key gives an empty list, never null.
	 */
	public static List<ADInfo> parse(String jsonString) {
		List<ADInfo> listInfo = new ArrayList<ADInfo>();
		try {
			JSONObject object = new JSONObject(jsonString);
			JSONArray ary = (JSONArray) object.get("data");
			int i = 0;
			while (i < ary.length()) {
				JSONObject jo = (JSONObject) ary.get(i);
				ADInfo info = new ADInfo();
				info.url = jo.getString("url");
				// The image value is appended straight to the host string, so "/a.png" becomes the
				// host followed by "/a.png".
				info.image = "http://203.0.113.8:3000"
						+ jo.getString("image");
				info.title = jo.getString("title");
				listInfo.add(info);
				i++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listInfo;
	}

}
