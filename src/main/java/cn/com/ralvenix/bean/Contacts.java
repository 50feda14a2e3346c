/*
 * Plain holder pairing a name with a number, with no behaviour or validation.
 */
package cn.com.ralvenix.bean;

public class Contacts {
	public String mName;
	public String mNumber;
}
