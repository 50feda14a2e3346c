package cn.com.ralvenix.loan.app;

/**
 * A failed request or an unreadable answer; AppContext then falls back to its cached copy.
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException(Exception e) {
		super(e);
	}
}
