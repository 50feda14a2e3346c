package cn.com.ralvenix.bean;

/**
 * 手机的消息推送
 */
public class Phone {

	/**
	 * Plain holder; the fields start as null and are not checked here.
	 */
	public String deviceToken;
	public String mobileSystemVersion;
	public String mobileType;
	public String mobileBrand;

}
