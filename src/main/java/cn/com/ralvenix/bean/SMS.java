package cn.com.ralvenix.bean;

/**
 * Answer of the SMS code requests: status and msg only.
 */
public class SMS {

	private String msg;
	private Boolean status;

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
}
