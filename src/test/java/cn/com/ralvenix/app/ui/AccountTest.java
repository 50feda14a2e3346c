/*
 * Drives the login, logout, registration, password reset, password change and mobile change
 * screens against the local ApiServer, and checks the validators and session parsing directly.
 * Each test starts screens through Robolectric, types into fields, and taps views found by id or
 * by visible text. It then pumps the main looper with waitUntil or advance until server answers or
 * delayed work arrive. Results are read from the shared statics Utility.member and
 * Utility.server_session, the "user" preferences, toasts and the next started intent. The tap
 * helpers only accept shown, enabled views, so tapping a hidden step fails the test.
 */
package cn.com.ralvenix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.ralvenix.data.MemberData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.MobileValidator;
import cn.com.ralvenix.utility.Utility;
import cn.com.ralvenix.utility.ValidateRegister;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

public class AccountTest extends AppTestBase {

	/**
	 * Passes MobileValidator and differs from the seeded MOBILE, so registration and mobile change
	 * use an account that is not yet taken.
	 */
	private static final String NEW_MOBILE = "13612345678";

	@Test
	public void loginRemembersAndReturns15() throws Exception {
		Login l = loginAs(start(Login.class), MOBILE, PASSWORD);
		waitUntil(() -> Utility.member != null);
		assertEquals(MOBILE, Utility.member.phoneNumber);
		assertNotNull(Utility.server_session.get("sid"));
		assertEquals(MOBILE, prefs("user").getString("username", null));
		assertEquals(PASSWORD, prefs("user").getString("password", null));
		// The screen finishes between 500 and 1000 ms after the member arrives: it is still open
		// at 500 ms and finishing 500 ms later, with result code 15.
		advance(500);
		assertFalse(l.isFinishing());
		advance(500);
		assertTrue(l.isFinishing());
		assertEquals(15, shadowOf(l).getResultCode());
	}

	@Test
	public void loginTipsAndRememberOff() throws Exception {
		Login l = start(Login.class);
		// Empty fields are caught before any request: username first, then password, each with its
		// own toast.
		tap(l, R.id.btn_login);
		assertEquals("用户名不能为空", toast());
		type(l, R.id.username, MOBILE);
		tap(l, R.id.btn_login);
		assertEquals("密码 不能为空", toast());
		// A wrong password only produces a toast once the server answers, and no member is set.
		loginAs(l, MOBILE, "wrong1");
		waitUntil(() -> "登录不成功，请检查用户和密码是否正确。".equals(toast()));
		assertNull(Utility.member);
		// The remember box starts checked, as the first test shows, so tapping it turns
		// remembering off and a successful login stores no username.
		tap(l, R.id.chk_box_password);
		loginAs(l, MOBILE, PASSWORD);
		waitUntil(() -> Utility.member != null);
		assertNull(prefs("user").getString("username", null));
	}

	@Test
	public void logoutFromAccountAndSetting() throws Exception {
		// Runs the same logout flow from both screens that offer it; each round logs in again and
		// stores the credential first, so the clearing can be seen.
		for (Class<? extends BaseActivity> cls : Arrays.asList(AccountMessageActivity.class, SettingActivity.class)) {
			login();
			prefs("user").edit().putString("username", MOBILE).putString("password", PASSWORD).commit();
			BaseActivity a = start(cls);
			tap(a, "退出登录");
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确认退出吗？", shadowOf(d).getMessage().toString());
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the looper runs the confirm handler before the cleared state is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(Utility.member);
			assertNull(Utility.server_session);
			assertNull(prefs("user").getString("username", null));
			// Login is started between 1000 and 1500 ms after confirming, not at once.
			advance(1000);
			assertNull(nextStarted(a));
			advance(500);
			assertStarts(a, Login.class);
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void silentReLoginReplacesSession() throws Exception {
		login();
		Map<String, String> old = Utility.server_session;
		start(SettingActivity.class);
		// Opening SettingActivity schedules a re-login: at 9000 ms the session is unchanged, and
		// by 10000 ms a new one with a different sid replaces it.
		advance(9000);
		assertEquals(old, Utility.server_session);
		advance(1000);
		waitUntil(() -> Utility.server_session != old);
		assertNotEquals(old.get("sid"), Utility.server_session.get("sid"));
		// The re-login also replaces the member object, built from the remembered credential, so
		// name and password equal MOBILE and PASSWORD.
		Object member = Utility.member;
		waitUntil(() -> Utility.member != member);
		assertEquals(MOBILE, Utility.member.name);
		assertEquals(PASSWORD, Utility.member.password);
	}

	@Test
	public void registerThenLogIn() throws Exception {
		Register r = open(start(Login.class), "注册新账号", Register.class);
		// The captcha has loaded once the code button's background becomes a bitmap; only then
		// does ApiServer.lastCaptcha hold its text.
		waitUntil(() -> r.findViewById(R.id.btn_register_code).getBackground() instanceof BitmapDrawable);
		type(r, R.id.mobile_number, NEW_MOBILE);
		type(r, R.id.edit_register_code, ApiServer.lastCaptcha());
		tap(r, "下一步");
		// Passing the first step swaps layout_first for layout_next, which holds the SMS code and
		// password fields.
		waitUntil(() -> r.findViewById(R.id.layout_next).isShown());
		assertFalse(r.findViewById(R.id.layout_first).isShown());
		type(r, R.id.edit_validtion_code, ApiServer.lastCode(NEW_MOBILE));
		type(r, R.id.edit_password, "new123");
		tap(r, R.id.btn_register);
		waitUntil(() -> "注册成功!".equals(toast()));
		// Successful registration starts Login; that intent is used to open it and log in with the
		// new account.
		loginAs(start(Login.class, assertStarts(r, Login.class)), NEW_MOBILE, "new123");
		waitUntil(() -> Utility.member != null);
		assertEquals(NEW_MOBILE, Utility.member.phoneNumber);
	}

	@Test
	public void registerErrorsKeepTheStep() throws Exception {
		Register r = start(Register.class);
		waitUntil(() -> r.findViewById(R.id.btn_register_code).getBackground() instanceof BitmapDrawable);
		// Ten digits fail the mobile check locally, before the captcha field is looked at.
		type(r, R.id.mobile_number, "1380000000");
		tap(r, "下一步");
		assertEquals("请输入正确的手机号!", toast());
		type(r, R.id.mobile_number, NEW_MOBILE);
		tap(r, "下一步");
		assertEquals("请输入图形验证码", toast());
		// 0000 goes to the server and is rejected, and the first step stays shown.
		type(r, R.id.edit_register_code, "0000");
		tap(r, "下一步");
		waitUntil(() -> "图形验证码错误".equals(toast()));
		assertTrue(r.findViewById(R.id.tv_identifying_code).isShown());
		assertFalse(r.findViewById(R.id.layout_next).isShown());
		type(r, R.id.edit_register_code, ApiServer.lastCaptcha());
		tap(r, "下一步");
		waitUntil(() -> r.findViewById(R.id.layout_next).isShown());
		// abcdef has no digit, so the password rule stops registration before the SMS code is
		// sent.
		type(r, R.id.edit_password, "abcdef");
		tap(r, R.id.btn_register);
		assertEquals("密码长度为6-16位，至少包含字母和数字", toast());
		// A wrong SMS code is rejected by the server and no screen is started.
		type(r, R.id.edit_validtion_code, wrong(ApiServer.lastCode(NEW_MOBILE)));
		type(r, R.id.edit_password, "new123");
		tap(r, R.id.btn_register);
		waitUntil(() -> "短信验证码错误".equals(toast()));
		assertNull(nextStarted(r));
	}

	@Test
	public void registerSurvivesALostConnection() throws Exception {
		Register r = start(Register.class);
		waitUntil(() -> r.findViewById(R.id.btn_register_code).getBackground() instanceof BitmapDrawable);
		type(r, R.id.mobile_number, NEW_MOBILE);
		type(r, R.id.edit_register_code, ApiServer.lastCaptcha());
		// With the app pointed at a closed port, the request fails, loading ends and the first
		// step stays.
		offline();
		tap(r, "下一步");
		waitUntil(() -> !loading(r));
		assertFalse(r.findViewById(R.id.layout_next).isShown());
		// Back online, the same inputs pass without re-entering them.
		online();
		tap(r, "下一步");
		waitUntil(() -> r.findViewById(R.id.layout_next).isShown());
		type(r, R.id.edit_validtion_code, ApiServer.lastCode(NEW_MOBILE));
		type(r, R.id.edit_password, "new123");
		offline();
		tap(r, R.id.btn_register);
		// Waits until the refused register request has returned and its callback has run, then
		// checks that nothing was started.
		answered();
		assertNull(nextStarted(r));
	}

	@Test
	public void forgetResetsPassword() throws Exception {
		ResetPwdActivity r = toReset();
		type(r, R.id.edit_validtion_code, ApiServer.lastCode(MOBILE));
		type(r, R.id.edit_pwd, "new456");
		tap(r, "确定");
		// A successful reset starts Login and finishes the reset screen.
		waitUntil(() -> shadowOf(r).peekNextStartedActivity() != null);
		Login l = start(Login.class, assertStarts(r, Login.class));
		assertTrue(r.isFinishing());
		loginAs(l, MOBILE, "new456");
		waitUntil(() -> Utility.member != null);
	}

	@Test
	public void resetPasswordRules() throws Exception {
		ResetPwdActivity r = toReset();
		// Checks run in this order before any request: SMS code empty, password empty, then
		// password shape.
		tap(r, "确定");
		assertEquals("手机验证码不能为空", toast());
		type(r, R.id.edit_validtion_code, wrong(ApiServer.lastCode(MOBILE)));
		tap(r, "确定");
		assertEquals("密码不能为空", toast());
		// The reset screen's rule differs from ValidateRegister.checkPwd: abc_12 is refused here,
		// and ABC123, which checkPwd refuses, passes to the server below.
		for (String bad : new String[] {"123456", "abcdef", "abc_12", "ab12c", "abcdefgh123456789"}) {
			type(r, R.id.edit_pwd, bad);
			// Without the reset, a round that shows no toast would still read the previous round's
			// identical text.
			ShadowToast.reset();
			tap(r, "确定");
			assertEquals(bad, "密码至少为数字和字母", toast());
		}
		type(r, R.id.edit_pwd, "ABC123");
		tap(r, "确定");
		waitUntil(() -> "短信验证码不正确，请重新输入".equals(toast()));
		assertNull(nextStarted(r));
	}

	@Test
	public void changePassword() throws Exception {
		login();
		SettingPasswordActivity p = open(start(SettingActivity.class), "修改密码", SettingPasswordActivity.class);
		type(p, R.id.edt_old_password, "wrong1");
		type(p, R.id.edt_new_password, "new789");
		tap(p, R.id.btn_update_password);
		waitUntil(() -> "原密码错误".equals(toast()));
		type(p, R.id.edt_old_password, PASSWORD);
		tap(p, R.id.btn_update_password);
		waitUntil(() -> "修改成功".equals(toast()));
		// The screen finishes within 1500 ms of success.
		advance(1500);
		assertTrue(p.isFinishing());
		// Clearing the member lets the waitUntil below detect the new login.
		Utility.member = null;
		loginAs(start(Login.class), MOBILE, "new789");
		waitUntil(() -> Utility.member != null);
	}

	@Test
	public void changeMobile() throws Exception {
		login();
		SettingMobileActivity m = open(start(SettingActivity.class), "修改手机号", SettingMobileActivity.class);
		waitUntil(() -> ((ImageView) m.findViewById(R.id.mobile_capcha)).getBackground() instanceof BitmapDrawable);
		// Waits 20 s and for the screen's re-login to replace the session before the code is
		// requested.
		readSlowly();
		View send = m.findViewById(R.id.btn_send_code);
		type(m, R.id.edt_captcha, ApiServer.lastCaptcha());
		type(m, R.id.edt_mobile, "1361234567");
		// A ten-digit number keeps the send button disabled.
		assertFalse(send.isEnabled());
		type(m, R.id.edt_mobile, NEW_MOBILE);
		tap(send);
		waitUntil(() -> m.findViewById(R.id.llyt_code).isShown());
		assertEquals(NEW_MOBILE, text(m, R.id.tv_mobile_confirmation));
		// Another 20 s pass between receiving the SMS code and entering it.
		advance(20000);
		type(m, R.id.edt_code, ApiServer.lastCode(NEW_MOBILE));
		tap(m, R.id.btn_validate_code);
		waitUntil(() -> "修改成功".equals(toast()));
		// Reloading the member from the server confirms that the new number was stored.
		MemberData.getMemberInfo(m, (status, member) -> {});
		waitUntil(() -> NEW_MOBILE.equals(Utility.member.phoneNumber));
	}

	@Test
	public void accountRules() {
		// Passes when the number has 11 digits with a first digit of 1 and a second digit from 3
		// to 9.
		for (String ok : new String[] {"13800000000", "19999999999"})
			assertTrue(ok, MobileValidator.isMobileNO(ok));
		// Covers a second digit of 2, a first digit of 2, 10 and 12 digits, a letter, and the
		// empty string.
		for (String bad : new String[] {"12800000000", "23800000000", "1380000000", "138000000000", "1380000000a", ""})
			assertFalse(bad, MobileValidator.isMobileNO(bad));
		// Takes 6 to 16 characters, allows _ and -, and needs a digit; ABC123 fails while Abc123
		// passes, so a lowercase letter is also required.
		for (String ok : new String[] {"abc123", "a_b-12", "Abc123", "a1b2c3d4e5f6g7h8"})
			assertTrue(ok, ValidateRegister.checkPwd(ok));
		for (String bad : new String[] {"abc12", "a1b2c3d4e5f6g7h8i", "abcdef", "123456", "ABC123", "abc 12", "abc12中"})
			assertFalse(bad, ValidateRegister.checkPwd(bad));
		// Only headers named exactly Set-Cookie are read, so lowercase set-cookie and Cookie are
		// ignored; each value is split at its first = and cut at ;, so sid=ab=c; Path=/ gives sid
		// → ab=c.
		Map<String, String> session = Utility.getSession(new Header[] {new BasicHeader("Set-Cookie", "sid=ab=c; Path=/"),
				new BasicHeader("set-cookie", "x=1"), new BasicHeader("Cookie", "y=2"), new BasicHeader("Set-Cookie", "k=v")});
		Map<String, String> expected = new HashMap<>();
		expected.put("sid", "ab=c");
		expected.put("k", "v");
		assertEquals(expected, session);
		// Among these bodies only the NOT_LOGGED_IN answer counts as logged out; a body with no
		// status, or one that is not JSON, counts as logged in.
		assertFalse(Utility.isLogedIn("{\"status\":false,\"msg\":\"NOT_LOGGED_IN\"}"));
		assertTrue(Utility.isLogedIn("{\"status\":true}"));
		assertTrue(Utility.isLogedIn("{\"msg\":\"OK\"}"));
		assertTrue(Utility.isLogedIn("<html>"));
	}

	/**
	 * Walks Login → Forget → ResetPwdActivity and checks that the intent carries the mobile, the
	 * captcha text under validationCode and a session with a sid.
	 */
	private ResetPwdActivity toReset() throws Exception {
		Forget f = open(start(Login.class), "忘记密码？", Forget.class);
		// The captcha text is read only after the image has a drawable.
		waitUntil(() -> ((ImageView) f.findViewById(R.id.img_captcha)).getDrawable() != null);
		String captcha = ApiServer.lastCaptcha();
		type(f, R.id.edit_mobile, MOBILE);
		type(f, R.id.edit_captcha, captcha);
		tap(f, R.id.btn_next);
		waitUntil(() -> shadowOf(f).peekNextStartedActivity() != null);
		Intent i = assertStarts(f, ResetPwdActivity.class);
		assertEquals(MOBILE, i.getStringExtra("mobile"));
		assertEquals(captcha, i.getStringExtra("validationCode"));
		assertNotNull(((Map<?, ?>) i.getSerializableExtra("session")).get("sid"));
		return start(ResetPwdActivity.class, i);
	}

	private static Login loginAs(Login l, String user, String password) {
		type(l, R.id.username, user);
		type(l, R.id.password, password);
		tap(l, R.id.btn_login);
		return l;
	}

	/**
	 * Taps the visible text and starts the screen it opened, failing if a different screen was
	 * started.
	 */
	private static <T extends Activity> T open(Activity from, String text, Class<T> cls) {
		tap(from, text);
		return start(cls, assertStarts(from, cls));
	}

	private static void tap(Activity a, int id) {
		tap(a.findViewById(id));
	}

	private static void tap(Activity a, String text) {
		tap(find(a.getWindow().getDecorView(), text));
	}

	/**
	 * Refuses views that are missing, hidden or disabled, so a tap stands for something a person
	 * could do.
	 */
	private static void tap(View v) {
		assertTrue("not tappable", v != null && v.isShown() && v.isEnabled());
		v.performClick();
	}

	/**
	 * Depth-first search for the first shown TextView whose whole text equals the given one;
	 * isShown also checks ancestors, so hidden subtrees never match.
	 */
	private static View find(View v, String text) {
		if (v.isShown() && v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Always returns a different code: 0000 becomes 1111, anything else becomes 0000.
	 */
	private static String wrong(String code) {
		return code.equals("0000") ? "1111" : "0000";
	}

}
