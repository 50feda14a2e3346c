package cn.com.ralvenix.data;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.ralvenix.bean.Member;
import cn.com.ralvenix.bean.MemeberCredential;
import cn.com.ralvenix.bean.UserCallBack;
import cn.com.ralvenix.loan.app.AppContext;
import cn.com.ralvenix.utility.Utility;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * The logged-in member lives in Utility.member and its session in Utility.server_session. A
 * remembered credential is kept in the "user" preferences, where AppContext.getMemeberCredential
 * reads it.
 */
public class MemberData {

	/**
	 * On a successful login the new session replaces Utility.server_session and the member info is
	 * fetched; remember keeps the credential for the next start. A refused login or a failed request
	 * gives (false, null).
	 */
	public static void login(final Context context, final String username, final String password,
			final boolean remember, final UserCallBack callBack) {
		Utility.login(context, username, password, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				if (Utility.isLogedIn(response)) {
					Utility.server_session = Utility.getSession(headers);
					if (remember) {
						SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
						editor.putString("username", username);
						editor.putString("password", password);
						editor.commit();
					}
					loadMember(context, username, password, callBack);
				} else {
					callBack.onLogin(false, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callBack.onLogin(false, null);
			}
		});
	}

	/**
	 * Refreshes Utility.member for the current session. The name and password of the member
	 * before it are kept, so a later re-login still has them.
	 */
	public static void getMemberInfo(Context context, UserCallBack callBack) {
		Member member = Utility.member;
		loadMember(context, member.name, member.password, callBack);
	}

	/**
	 * Logs in with the remembered credential, if there is one.
	 */
	public static void initializeMemeber(Context context) {
		MemeberCredential memeberCredential = ((AppContext) context.getApplicationContext()).getMemeberCredential();
		if (memeberCredential != null) {
			login(context, memeberCredential.username, memeberCredential.password, false, new UserCallBack() {
				@Override
				public void onLogin(boolean status, Member member) {}
			});
		}
	}

	/**
	 * Forgets the member, its session and the remembered credential.
	 */
	public static void destroy(Context context) {
		Utility.member = null;
		Utility.server_session = null;
		SharedPreferences.Editor editor = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		editor.remove("username");
		editor.remove("password");
		editor.commit();
	}

	private static void loadMember(Context context, final String name, final String password, final UserCallBack callBack) {
		Utility.getMemberInfo(context, Utility.server_session, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String response = new String(responseBody);
				if (Utility.isLogedIn(response)) {
					Member member = Member.parse(response);
					member.name = name;
					member.password = password;
					Utility.member = member;
					callBack.onLogin(true, member);
				} else {
					callBack.onLogin(false, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callBack.onLogin(false, null);
			}
		});
	}
}
