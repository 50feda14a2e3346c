/*
 * Tests the Me tab, the bank card list and its deletion rules, adding a card by photo, the loan
 * tab's email verification and application, and how these screens behave offline. Most tests use
 * the ApiServer from AppTestBase. record replaces it with a local HttpServer that serves given
 * cards and logs each request as "METHOD path body" into requests, so a test can check exactly
 * which calls were made. The recorder is stopped after each test. Views are driven by performClick
 * and synthetic touch events, and the main looper is pumped by waitUntil and advance.
 */
package cn.com.ralvenix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.ralvenix.bean.BankCard;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.net.ServerUrl;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

public class MeCardLoanTest extends AppTestBase {

	/**
	 * Copy-on-write because the server's handler threads add entries while the test thread reads
	 * them.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private HttpServer recorder;

	@After
	public void stopRecorder() {
		if (recorder != null) {
			recorder.stop(0);
		}
	}

	@Test
	public void meTabShowsMemberAndOpensEntries() throws Exception {
		Main main = loggedInMain(R.id.rbMe);
		assertTrue(main.findViewById(R.id.tv_me_name).isShown());
		assertEquals(MOBILE, text(main, R.id.tv_me_name));
		assertEquals(MOBILE, text(main, R.id.tv_me_phone));
		int[] entries = {R.id.me_account, R.id.me_income, R.id.me_card, R.id.me_notice, R.id.me_notice_center,
				R.id.me_new_friends, R.id.me_setting, R.id.me_more};
		List<Class<?>> screens = Arrays.asList(AccountMessageActivity.class, AccumulatedIncomeActivity.class, Card.class,
				NoticeListActivity.class, NoticeCenterActivity.class, NewFriendsActivity.class, SettingActivity.class,
				MoreActivity.class);
		List<Intent> opened = new ArrayList<>();
		// Each entry must open its own screen; the intents are kept so the first two can be
		// started and their contents checked.
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			opened.add(nextStarted(main));
			assertEquals(screens.get(i).getName(), opened.get(i).getComponent().getClassName());
		}
		Activity account = start(AccountMessageActivity.class, opened.get(0));
		assertEquals(MOBILE, text(account, R.id.txt_name));
		assertEquals(MOBILE, text(account, R.id.txt_phone_number));
		Activity income = start(AccumulatedIncomeActivity.class, opened.get(1));
		// Amounts show thousands separators and two decimals.
		assertEquals("1,234.50 5,000.00 86.30 10,000.00", text(income, R.id.txt_sum_income) + " "
				+ text(income, R.id.txt_sum_unpay_corpus) + " " + text(income, R.id.txt_sum_unpay_interest) + " "
				+ text(income, R.id.txt_sum_account));
	}

	@Test
	public void cardsListedAndSwipeMenuDeletes() throws Exception {
		login();
		ListView list = cards(2);
		// Only the first card is marked 默认, and each card number shows its first and last four
		// digits with the middle masked.
		assertEquals("中国银行\n6217 **** **** 0001\n默认\n招商银行\n6225 **** **** 0002\n", shown(list));
		// The default card's row has one child, so it has no swipe menu; the second row holds its
		// content and a menu at index 1.
		assertEquals(1, ((ViewGroup) list.getChildAt(0)).getChildCount());
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		// A 200 px leftward drag from the middle of the row, 10 px in from the right edge, opens
		// the second row's menu.
		float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
		ViewGroup menu = (ViewGroup) row.getChildAt(1);
		assertTrue(menu.isShown());
		// The menu's second item deletes the card, and the list reloads to one card.
		menu.getChildAt(1).performClick();
		waitUntil(() -> list.getCount() == 1);
		assertEquals("中国银行\n6217 **** **** 0001\n默认\n", shown(cards(1)));
	}

	@Test
	public void cardAndLoanScreensSurviveALostConnection() throws Exception {
		login();
		offline();
		Card card = start(Card.class);
		waitUntil(() -> !loading(card));
		// Each screen must end its failed request without crashing; answered waits for the refused
		// requests and runs their callbacks.
		assertEquals("请求失败，请稍后重试", toast());
		start(SecurityActivity.class);
		answered();
		VerificationEmailActivity verify = start(VerificationEmailActivity.class);
		type(verify, R.id.edt_email, "lost@example.cn");
		verify.findViewById(R.id.btn_add_email).performClick();
		answered();
	}

	@Test
	public void cardDeleteFollowsFlags() throws Exception {
		// Flags by position: 0 is default, 1 is express only, 2 has default '0', 3 has default '0'
		// and express, and 4 has neither.
		record("{status:true,msg:'OK',data:[" + card(1, "'1'", null) + card(2, null, "'1'") + card(3, "'0'", null)
				+ card(4, "'0'", "'1'") + card(5, null, null) + "]}");
		ListView list = cards(5);
		Activity screen = (Activity) list.getContext();
		tapDelete(list, 0);
		assertEquals("默认卡不能删除！", toast());
		// An express card with no default flag opens Web at the fixed address instead of deleting.
		tapDelete(list, 1);
		Intent web = nextStarted(screen);
		assertEquals(Web.class.getName(), web.getComponent().getClassName());
		assertEquals("https://c.chinapnr.com/p2puser/", web.getStringExtra("url"));
		// Positions 3 and 4 do nothing: the final checks find no extra toast, request or screen.
		tapDelete(list, 3);
		tapDelete(list, 4);
		// Only the card with isDefaule '0' and no express flag is deleted, by POST with its id.
		tapDelete(list, 2);
		waitUntil(() -> list.getCount() == 4);
		String names = "";
		for (int i = 0; i < list.getCount(); i++) {
			names += ((BankCard) list.getItemAtPosition(i)).getBankName();
		}
		assertEquals("b1b2b4b5", names);
		// Exactly one list load and one delete reach the server, so the list shrinks without a
		// second GET.
		assertEquals(Arrays.asList("GET /api/bankcard ", "POST /api/bankcard/delete {\"id\":3}"), requests);
		assertNull(nextStarted(screen));
		// The default-card toast is the only one shown.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void addCardByPhotoPostsItToOcr() throws Exception {
		record("{status:true,msg:'OK',data:[]}");
		Activity card = (Activity) cards(0).getContext();
		card.findViewById(R.id.add_card_layout).performClick();
		card.findViewById(R.id.btn_add_card).performClick();
		AddCardActivity add = start(AddCardActivity.class, nextStarted(card));
		View button = add.findViewById(R.id.btn_add_card);
		button.performClick();
		Intent camera = nextStarted(add);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 25, Bitmap.Config.ARGB_8888);
		// The camera result carries a 40×25 bitmap under the data extra; the image shows it at
		// once and the button is hidden.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ImageView image = (ImageView) add.findViewById(R.id.img_card);
		assertTrue(image.isShown());
		assertFalse(button.isShown());
		assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// requests holds the list load and then the OCR post, whose JSON image field is Base64 PNG
		// text that is decoded here to check the 25 px height.
		waitUntil(() -> requests.size() == 2);
		String[] post = requests.get(1).split(" ", 3);
		assertEquals("POST /api/ocr/bankcard", post[0] + " " + post[1]);
		byte[] png = Base64.getDecoder().decode(new JSONObject(post[2]).getString("image"));
		assertEquals(25, ImageIO.read(new ByteArrayInputStream(png)).getHeight());
	}

	@Test
	public void loanTabVerifiesEmailAndSubmitsApplication() throws Exception {
		Main main = loggedInMain(R.id.rbReplayLoan);
		assertTrue(main.findViewById(R.id.btn_loan_apply).isShown());
		main.findViewById(R.id.btn_loan_apply).performClick();
		SecurityActivity security = start(SecurityActivity.class, nextStarted(main));
		// rllyt shows once the security state has loaded; for this member btn_name is hidden and
		// btn_email is enabled.
		waitUntil(() -> security.findViewById(R.id.rllyt).isShown());
		assertFalse(security.findViewById(R.id.btn_name).isShown());
		assertTrue(security.findViewById(R.id.btn_email).isEnabled());
		security.findViewById(R.id.btn_email).performClick();
		VerificationEmailActivity verify = start(VerificationEmailActivity.class, nextStarted(security));
		String email = sendCode(verify);
		// Lets 20 s pass so the code is checked on the session that the re-login replaced.
		readSlowly();
		check(verify, ApiServer.lastCode(email));
		waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
		Activity form = start(ApplicationMessageActivity.class, nextStarted(verify));
		type(form, R.id.edt_address, "北京市东城区");
		type(form, R.id.edt_now_address, "北京市朝阳区");
		type(form, R.id.edt_work_address, "北京市海淀区");
		type(form, R.id.edt_job, "工程师");
		form.findViewById(R.id.uploading_message).performClick();
		// ApiServer records the submitted form per mobile, so waiting for it confirms the request
		// arrived.
		waitUntil(() -> server.application(MOBILE) != null);
		Map<String, String> sent = server.application(MOBILE);
		assertEquals("北京市东城区 北京市朝阳区 北京市海淀区 工程师", sent.get("address") + " " + sent.get("nowAddress") + " "
				+ sent.get("workAddress") + " " + sent.get("job"));
		main.findViewById(R.id.btn_my_loan).performClick();
		assertEquals(MyLoanActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}

	@Test
	public void emailCodeAnswers() throws Exception {
		login();
		VerificationEmailActivity verify = start(VerificationEmailActivity.class);
		String email = sendCode(verify);
		// Appending a digit makes the code wrong; the server rejects it and no screen opens.
		check(verify, ApiServer.lastCode(email) + "9");
		waitUntil(() -> "错误的验证码".equals(toast()));
		assertNull(nextStarted(verify));
		check(verify, ApiServer.lastCode(email));
		waitUntil(() -> shadowOf(verify).peekNextStartedActivity() != null);
		SecurityActivity security = start(SecurityActivity.class);
		// A new SecurityActivity disables btn_email once the email is verified.
		waitUntil(() -> !security.findViewById(R.id.btn_email).isEnabled());
		// After verification, checking again gets its own answer, and resending reports the
		// address as already verified and disables the send button.
		check(verify, ApiServer.lastCode(email));
		waitUntil(() -> "已经验证过了".equals(toast()));
		verify.findViewById(R.id.btn_resend).performClick();
		waitUntil(() -> "邮箱是自己的但是已经验证过".equals(toast()));
		assertFalse(verify.findViewById(R.id.btn_add_email).isEnabled());
	}

	private Main loggedInMain(int tab) throws Exception {
		login();
		Main main = start(Main.class);
		main.findViewById(tab).performClick();
		// Lets the tab switch settle before views are read.
		advance(100);
		return main;
	}

	/**
	 * Starts a new Card screen on each call and waits for count items; the 100 ms advance lets the
	 * rows lay out.
	 */
	private static ListView cards(int count) throws Exception {
		ListView list = (ListView) start(Card.class).findViewById(R.id.listViewBankCard);
		waitUntil(() -> list.getCount() == count);
		advance(100);
		return list;
	}

	private static String shown(View view) {
		advance(100);
		StringBuilder texts = new StringBuilder();
		visibleTexts(view, texts);
		return texts.toString();
	}

	/**
	 * Clicks the row, confirms the latest dialog, and runs work that the click posted.
	 */
	private static void tapDelete(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, position);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(1);
	}

	/**
	 * Builds one card as lenient JSON with null flags written as JSON null; for example, card(3,
	 * "'0'", null) gives ,{id:'3',bankName:'b3',bankCardNumber:'',isDefaule:'0',isExpress:null},
	 * with the leading comma on every card after the first.
	 */
	private static String card(int id, String isDefault, String isExpress) {
		return (id > 1 ? ",{id:'" : "{id:'") + id + "',bankName:'b" + id + "',bankCardNumber:'',isDefaule:" + isDefault + ",isExpress:"
				+ isExpress + "}";
	}

	private static String sendCode(Activity verify) throws Exception {
		// nanoTime makes each address unique, so lastCode finds the code from this call.
		String email = "c" + System.nanoTime() + "@example.cn";
		type(verify, R.id.edt_email, email);
		verify.findViewById(R.id.btn_add_email).performClick();
		waitUntil(() -> ApiServer.lastCode(email) != null);
		return email;
	}

	private static void check(Activity verify, String code) {
		type(verify, R.id.edt_code, code);
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any text containing 验证, so only views whose whole text is
		// exactly 验证 are clicked.
		verify.getWindow().getDecorView().findViewsWithText(found, "验证", View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (((TextView) view).getText().toString().equals("验证")) {
				view.performClick();
			}
		}
	}

	/** Points the app at a server of this test that records each request and answers /api/bankcard with cards. */
	private void record(String cards) throws Exception {
		// Port 0 picks a free loopback port, which is read back below for the app's base URL.
		recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		recorder.createContext("/", x -> {
			// The \A delimiter reads the whole body as one token; an empty body is logged as an
			// empty string.
			Scanner body = new Scanner(x.getRequestBody(), "UTF-8").useDelimiter("\\A");
			requests.add(x.getRequestMethod() + " " + x.getRequestURI().getPath() + " " + (body.hasNext() ? body.next() : ""));
			// Every path other than /api/bankcard gets a bare success answer.
			byte[] out = (x.getRequestURI().getPath().equals("/api/bankcard") ? cards : "{status:true,msg:'OK'}").getBytes("UTF-8");
			x.sendResponseHeaders(200, out.length);
			x.getResponseBody().write(out);
			x.close();
		});
		recorder.start();
		System.setProperty(ServerUrl.PROPERTY, "http://127.0.0.1:" + recorder.getAddress().getPort());
	}
}
