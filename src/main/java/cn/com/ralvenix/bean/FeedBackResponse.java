/*
 * One feedback entry, read into DataObject as its text and its created_at time, both kept as
 * unparsed strings.
 */
package cn.com.ralvenix.bean;

public class FeedBackResponse {

	public static class DataObject {

		private String text;
		private String created_at;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getCreated_at() {
			return created_at;
		}

		public void setCreated_at(String created_at) {
			this.created_at = created_at;
		}
	}
}
