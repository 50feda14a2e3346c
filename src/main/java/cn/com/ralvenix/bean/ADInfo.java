/*
 * Mutable holder for one ad entry. Every field starts as an empty string rather than null.
 */
package cn.com.ralvenix.bean;

/**
 * 广告页面
 */
public class ADInfo extends Entity {
	public String title;
	public String image;
	public String url;

	public ADInfo() {
		title = "";
		image = "";
		url = "";
	}
}
