/*
 * The rows carry only id, title and create_time, so the body of a notice has to come from a
 * NoticeDetailResponse. Each row's id is text.
 */
package cn.com.ralvenix.bean;

import java.util.List;

/**
 * One page of notices and the number of pages.
 */
public class NoticeListResponse {

	private List<DataObject> data;
	private String msg;
	/**
	 * Null until set; unboxing it in a condition then throws.
	 */
	private Boolean status;
	/**
	 * An int, so when never set it reads 0 rather than null, unlike status.
	 */
	private int total_pages;

	public List<DataObject> getData() {
		return data;
	}

	public void setData(List<DataObject> data) {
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

	public int getTotal_pages() {
		return total_pages;
	}

	public void setTotal_pages(int total_pages) {
		this.total_pages = total_pages;
	}

	public static class DataObject {

		private String id;
		private String title;
		private String create_time;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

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
	}
}
