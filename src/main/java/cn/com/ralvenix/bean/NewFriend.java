/*
 * Keeps status, msg and data, a list of Friend rows, and data stays null until set, so callers
 * check it before looping. Friend.id is the value AssociationData.agreeAddFriend takes, while
 * addFriend takes a member id.
 */
package cn.com.ralvenix.bean;

import java.util.List;

/**
 * Friend requests, incoming or outgoing.
 */
public class NewFriend {

	private List<Friend> data;
	private String msg;
	/**
	 * A Boolean, so it is null until set, and unboxing it in a condition then throws
	 * NullPointerException.
	 */
	private Boolean status;

	public List<Friend> getData() {
		return data;
	}

	public void setData(List<Friend> data) {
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
	 * One friend request; id is the request's id, not the member's.
	 */
	public static class Friend {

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
