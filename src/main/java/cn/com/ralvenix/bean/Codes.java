/*
 * Eleven int constants, all distinct, passed between screens as request and result codes. Callers
 * compare against these values, so changing one changes the matching on both the sending and the
 * receiving side.
 */
package cn.com.ralvenix.bean;

/**
 * 界面通信码集合
 */
public class Codes {

	/**
	 * Zero here, unlike Android's Activity.RESULT_OK, which is -1, so the two cannot be used in
	 * place of each other.
	 */
	public static final int RESULT_OK = 0;
	public static final int REQUEST_CODE = 10;
	public static final int RESULT_CODE = 15;
	public static final int INVEST_SUCCESS_CODE = 16;
	public static final int RECHARGE_SUCCESS_CODE = 18;
	public static final int SURE_GO_TO_INVEST_CODE = 19;
	public static final int SURE_GO_TO_LOAN_CODE = 20;
	public static final int QUIK_APPLICATION_CODE = 21;
	public static final int CAREMA_RESULT_CODE = 22;
	public static final int BANK_CODE = 100;
	public static final int LOGIN_REQUEST_CODE = 1000;

}
