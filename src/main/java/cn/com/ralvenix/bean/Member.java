/*
 * Holds a member's profile and account figures and parses them from a status/data response. parse
 * creates a new Member on each call, stores it in a private static field and returns it. Fields
 * are filled only when status is true. Optional figures use opt calls, so a missing key gives
 * empty text or false instead of stopping the parse.
 */
package cn.com.ralvenix.bean;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class Member {
	

	/**
	 * 真实姓名
	 */
	public String realName;
	/**
	 * 身份证号
	 */
	public String credentialCode;
	/**
	 * 会员id
	 */
	public String memberId;
	/**
	 * 昵称
	 */
	public String name;
	/**
	 * 手机号码
	 */
	public String phoneNumber;
	/**
	 * 密码
	 */
	public String password;

	public String recommendcode;
	public String asset;
	/**
	 * 账户余额
	 */
	public BigDecimal balance;
	/**
	 * 被冻结金额
	 */
	public BigDecimal frozen_balance;
	/**
	 * 累计收益
	 */
	public String sumIncome;
	/**
	 * Overwritten by every parse call.
	 */
	private static Member member;
	public String sumUnpayCorpus;
	public String sumUnpayInterest;
	/**
	 * 投资总金额
	 */
	public BigDecimal investSum;
	public String avatarFile;
	/**
	 * 借款总金额
	 */
	public BigDecimal loanSum;

	public boolean hasChinaPnr;

	/**
	 * Prefixes the stored path with a fixed host. A null avatarFile appends the text "null".
	 */
	public String getProfileIconUrl() {
		return "https://qa-api.app.example" + avatarFile;
	}

	/**
	 * A false status or a JSON error still returns the new Member. It then holds only defaults, or
	 * the fields set before the error.
	 */
	public static Member parse(String text) {
		try {
			member = new Member();

			JSONObject jsonObject = new JSONObject(text);
			boolean status = jsonObject.getBoolean("status");
			if (status) {
				JSONObject memberJsonObject = jsonObject.getJSONObject("data");

				// The identity fields fail together: if either credentialCode or realName is
				// missing, both become empty strings and parsing continues.
				try {

					member.credentialCode = memberJsonObject
							.getString("credentialCode");
					member.realName = memberJsonObject.getString("realName");
				} catch (Exception e) {
					member.credentialCode = "";
					member.realName = "";
					e.printStackTrace();
				}
				// Unlike the opt calls below, getString throws when the key is missing. That ends
				// the parse and leaves the later fields null.
				member.recommendcode = memberJsonObject
						.getString("recommendcode");
				member.memberId = memberJsonObject.getString("id");
				member.phoneNumber = memberJsonObject.getString("mobile");
				// optString gives an empty string for a missing key, so these fields are never
				// null once status is true.
				member.sumIncome = memberJsonObject.optString("sumIncome");
				member.sumUnpayCorpus = memberJsonObject.optString("sumUnpayCorpus");
				member.sumUnpayInterest = memberJsonObject.optString("sumUnpayInterest");
				member.asset = memberJsonObject.optString("asset");
				// optBoolean gives false when the key is missing.
				member.hasChinaPnr = memberJsonObject.optBoolean("hasChinaPnr");
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return member;
	}
}
