/*
 * Formats amounts with thousands grouping and at most two decimals, dropping trailing zeros and
 * rounding half-even by DecimalFormat's default. For example, 1234567.50 gives 1,234,567.5.
 */
package cn.com.ralvenix.utility;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Money {
	public static String format(int value){
		DecimalFormat nf = new DecimalFormat(",###.##");
		return nf.format(value);
	}
	
	public static String format(Double value){
		DecimalFormat nf = new DecimalFormat(",###.##");
		return nf.format(value);
	}
	
	public static String format(BigDecimal value){
		DecimalFormat nf = new DecimalFormat(",###.##");
		return nf.format(value);
	}
	
	public static String format(String value){
		DecimalFormat nf = new DecimalFormat(",###.##");
		// A non-numeric string makes the BigDecimal constructor throw NumberFormatException.
		return nf.format(new BigDecimal(value));
	}
}
