/*
 * Holds a member's login and mobile number as plain fields with getters and setters, nested inside
 * an outer class that has no members of its own.
 */
package cn.com.ralvenix.bean;

public class AssociationMemberResponse {

	public static class Member {

		private String login;
		private String mobile;

		public String getLogin() {
			return login;
		}

		public void setLogin(String login) {
			this.login = login;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
}
