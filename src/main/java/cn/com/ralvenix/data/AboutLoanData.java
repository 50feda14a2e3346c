/*
 * Sends a loan applicant's details as one JSON body, posted with the caller's session map as its
 * cookie.
 */
package cn.com.ralvenix.data;

import android.content.Context;

import cn.com.ralvenix.bean.LoanMember;
import cn.com.ralvenix.net.AsyncApiClient;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class AboutLoanData {

	/**
	 * 提交借款申请人的资料
	 */
	public static void uploadingImg(Context context, LoanMember loanMember, int loanId, Map<String, String> session,
			final AsyncHttpResponseHandler handler) {
		// loanId and eight fields of loanMember are copied by name into the body. A null
		// loanMember throws here, and the catch below only prints it, so no request goes out and
		// handler is never called.
		JSONObject params = new JSONObject();
		try {
			params.put("loanId", loanId);
			params.put("name", loanMember.name);
			params.put("number", loanMember.number);
			params.put("address", loanMember.address);
			params.put("nowAddress", loanMember.nowAddress);
			params.put("workAddress", loanMember.workAddress);
			params.put("job", loanMember.job);
			params.put("maritalStatus", loanMember.maritalStatus);
			params.put("backgroundEdu", loanMember.backgroundEdu);
			// Encoding as utf-8 keeps Chinese names and addresses intact in the body.
			StringEntity entity = new StringEntity(params.toString(), "utf-8");
			AsyncApiClient.post(context, entity, "http://203.0.113.8:3000/api/loan/application", handler, session);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
