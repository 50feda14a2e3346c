/*
 * Reports whether a string parses as an int or as a BigDecimal, returning false on any exception,
 * including null. For example, "1e3" passes only as a BigDecimal and "2147483648" fails as an int.
 */
package cn.com.ralvenix.utility;

import java.math.BigDecimal;

public class NumberParse {
	
	
	public static boolean tryParseInteger(String value) {
		boolean result = false;
		
		try {
			Integer.parseInt(value);
			result = true;
		} catch (Exception e) {
			
		}
		return result;
	}
	
	public static boolean tryParseBigDecimal(String value){
		boolean result = false;
		
		try{
			new BigDecimal(value);
			result = true;
		}catch (Exception e){
		}
		return result;
	}
}
