/*
 * Wraps a single DataObject with title, create_time and content beside status and msg; data and
 * status stay null until set.
 */
package cn.com.ralvenix.bean;

/**
 * One notice.
 */
public class NoticeDetailResponse {

	private DataObject data;
	private String msg;
	/**
	 * A Boolean, null until set, so a plain if on it can throw when unboxed.
	 */
	private Boolean status;

	public DataObject getData() {
		return data;
	}

	public void setData(DataObject data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Boolean getStatus() {
		return status;
	}

	public void setStatus(Boolean status) {
		this.status = status;
	}

	/**
	 * content is html.
	 */
	public static class DataObject {

		private String title;
		/**
		 * Kept as the answer's text; no date parsing happens here.
		 */
		private String create_time;
		private String content;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getCreate_time() {
			return create_time;
		}

		public void setCreate_time(String create_time) {
			this.create_time = create_time;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
