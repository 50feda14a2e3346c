/*
 * Carries the notices as a list of NoticeCenter rows beside status and msg; data and status both
 * stay null until set, so check them before use.
 */
package cn.com.ralvenix.bean;

import java.util.List;

/**
 * Push messages of the member.
 */
public class NoticeCenterResponse {

	private List<NoticeCenter> data;
	private String msg;
	private Boolean status;

	public List<NoticeCenter> getData() {
		return data;
	}

	public void setData(List<NoticeCenter> data) {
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

	public static class NoticeCenter {

		/**
		 * An int here, while NoticeListResponse keeps its ids as text; it reads 0 when never set.
		 */
		private int id;
		private String text;
		private String created_at;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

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
