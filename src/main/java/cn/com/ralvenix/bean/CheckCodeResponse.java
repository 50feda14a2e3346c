package cn.com.ralvenix.bean;

/**
 * Answer of the e-mail code check; msg tells why a false status was refused.
 */
public class CheckCodeResponse {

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
