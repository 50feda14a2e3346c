/*
 * Checks a string against the mainland mobile number pattern using one precompiled, shared regular
 * expression.
 */
package cn.com.ralvenix.utility;

import java.util.regex.Pattern;

public class MobileValidator {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * 大陆手机号码: 11位, 以1开头, 第二位是3到9
	 */
	public static boolean isMobileNO(String mobiles) {
		return MOBILE.matcher(mobiles).matches();
	}
}
