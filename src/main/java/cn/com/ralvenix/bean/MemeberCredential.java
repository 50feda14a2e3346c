/*
 * Pairs a username and password given to the constructor. Both fields are public and can be
 * reassigned.
 */
package cn.com.ralvenix.bean;

public class MemeberCredential {

	public MemeberCredential(String username, String password) {
		super();
		this.username = username;
		this.password = password;
	}
	public String username;
	public String password;
}
