package cn.com.ralvenix.bean;

/**
 * Plain holder for applicant details. The bitmap fields hold strings, not images.
 */
public class LoanMember {
	// tell
	public String number;
	// name
	public String name;
	// address
	public String address;
	// workAddress
	public String workAddress;
	// nowAddress
	public String nowAddress;
	// IDCard
	public String bitmap;
	// IDCardFront
	public String bitmapFront;
	// IDCardReverse
	public String bitmapReverse;
	// job
	public String job;
	// maritalStatus
	public String maritalStatus;
	// backgroundEdu
	public String backgroundEdu;
}
