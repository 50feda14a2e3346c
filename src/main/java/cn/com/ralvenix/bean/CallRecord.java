/*
 * Plain public-field holder with no behaviour. Callers fill and read every field directly.
 */
package cn.com.ralvenix.bean;

public class CallRecord {
	public String name;
	public String number;
	public long duration;
	public String mDate;
	public int type;
	public int _new;
}
