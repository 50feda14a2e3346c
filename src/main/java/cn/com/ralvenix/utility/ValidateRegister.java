/*
 * Regex checks for registration user names and passwords.
 */
package cn.com.ralvenix.utility;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateRegister {
  public static boolean checkUserName(String userName){	 
	  // Letter first, then 5–29 letters, digits, '_' or '-': 6–30 characters in all.
	  String regexUserName = "(^[a-zA-Z][a-zA-Z0-9_-]{5,29}$)";
	  Pattern pName = Pattern.compile(regexUserName);
	  Matcher mName = pName.matcher(userName);
	  return mName.matches();
  }
  
  public static boolean checkPwd(String pwd){	 
	  // 6–16 such characters, with at least one lowercase letter and one digit: "abc123" passes,
	  // "ABC123" fails.
	  String regexPwd = "(^(?=.*?[a-z])(?=.*?[0-9])[a-zA-Z0-9_-]{6,16}$)";
	  Pattern pPwd = Pattern.compile(regexPwd);
	  Matcher mPwd = pPwd.matcher(pwd);
	  return mPwd.matches();
}
}
