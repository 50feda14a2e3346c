/*
 * One contact row with id, realname and mobile, all as text; ContactsResponse itself only nests
 * Contact and has no status or msg.
 */
package cn.com.ralvenix.bean;

public class ContactsResponse {

	public static class Contact {

		private String id;
		private String realname;
		private String mobile;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getRealname() {
			return realname;
		}

		public void setRealname(String realname) {
			this.realname = realname;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
	}
}
