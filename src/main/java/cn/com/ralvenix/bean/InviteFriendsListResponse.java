/*
 * One invited friend per DataObject, with the mobile number and the register_date as text; the
 * outer class only nests it and has no fields.
 */
package cn.com.ralvenix.bean;

public class InviteFriendsListResponse {

	public static class DataObject {

		private String mobile;
		private String register_date;

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getRegister_date() {
			return register_date;
		}

		public void setRegister_date(String register_date) {
			this.register_date = register_date;
		}
	}
}
