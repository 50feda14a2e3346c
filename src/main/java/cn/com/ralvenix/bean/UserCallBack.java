package cn.com.ralvenix.bean;

public interface UserCallBack {
	/**
	 * status is true with the logged-in member, or false with null.
	 */
	void onLogin(boolean status, Member member);
}
