/*
 * Drives the notice list and detail, message centre, new-friend and add-friend flows, the About
 * and forced-update screens, the Web page's script bridge and link handling, and the list adapters
 * and JSON parsers. Each flow runs under Robolectric against the server held by AppTestBase. Most
 * tests start a screen with start(), wait for its asynchronous load with waitUntil and advance the
 * scheduler. Results are read back from rendered views through the helpers at the end. texts
 * flattens visible text into a "|"-joined string, and row renders one adapter row that way. next
 * and opened run an action and return or summarise the activity it started, and answer makes one
 * HTTP call and blocks until its body arrives.
 */
package cn.com.ralvenix.app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Environment;
import android.view.*;
import android.widget.*;

import cn.com.ralvenix.app.adapter.*;
import cn.com.ralvenix.app.widget.RefreshListView;
import cn.com.ralvenix.bean.*;
import cn.com.ralvenix.data.*;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.*;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Consumer;

import org.apache.http.Header;
import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

public class NoticeFriendAboutWebTest extends AppTestBase {

	/**
	 * Application context used to build adapters, intents and direct data calls.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void noticeListPagesLoadsMoreAndRefreshes() throws Exception {
		NoticeListActivity a = start(NoticeListActivity.class);
		RefreshListView lv = (RefreshListView) a.findViewById(R.id.lv_notice);
		// The list's adapter wraps the data adapter to add header and footer views, so counting
		// the wrapped adapter counts notice rows only.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// Private footer view read by reflection; the assertions expect it visible while a further
		// page loads and gone once the last page or a failed load has arrived.
		View footer = ReflectionHelpers.getField(lv, "footerText");
		// Pages hold 10 notices and there are 23 in all, so loads give 10, then 20, then 23 rows.
		waitUntil(() -> rows.getCount() == 10);
		loadMore(lv);
		assertEquals(View.VISIBLE, footer.getVisibility());
		waitUntil(() -> rows.getCount() == 20);
		loadMore(lv);
		waitUntil(() -> rows.getCount() == 23);
		assertEquals(View.GONE, footer.getVisibility());
		// A load attempt past the last page leaves the footer hidden.
		loadMore(lv);
		assertEquals(View.GONE, footer.getVisibility());
		// Returns to the top so the touch sequence below acts as a pull-down.
		scroll(lv, -300);
		// Each triple is {action, y, event time}: a DOWN at y 10, MOVEs down to y 200, a hold at
		// 200 until 1000 ms, then an UP at 1010 ms; this pull refreshes the list back to its first
		// 10 rows.
		for (int[] e : new int[][] {{0, 10, 0}, {2, 40, 10}, {2, 60, 20}, {2, 200, 30}, {2, 200, 1000}, {1, 200, 1010}})
			lv.dispatchTouchEvent(MotionEvent.obtain(0, e[2], e[0], 50, e[1], 0));
		waitUntil(() -> rows.getCount() == 10);
		// After refreshing, the first row is the newest notice.
		assertEquals("平台公告第23期|2026-11-24 10:00|", row(rows, 0));
		offline();
		loadMore(lv);
		// With the server unreachable, the load attempt ends with the footer hidden.
		waitUntil(() -> footer.getVisibility() == View.GONE);
		online();
		loadMore(lv);
		waitUntil(() -> rows.getCount() == 20);
		// Paging resumes after the refresh: notices run newest first, so row 10 is number 23 − 10
		// = 13.
		assertEquals("平台公告第13期|2026-11-14 10:00|", row(rows, 10));
	}

	@Test
	public void noticeTapMarksReadAndOpensDetail() throws Exception {
		NoticeListActivity a = start(NoticeListActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_notice);
		// ListView.getCount includes header and footer views, so 12 here means the 10 notice rows
		// of the first page.
		waitUntil(() -> lv.getCount() == 12);
		advance(100);
		assertEquals(R.drawable.unread, image(child(lv, 0), R.id.img_isread));
		// Tapping the row both starts the detail screen and marks the notice read; the captured
		// intent is reused below.
		Intent open = next(a, child(lv, 0)::performClick);
		// The read icon is checked only after the scheduler has moved on 1500 ms.
		advance(1500);
		assertEquals(R.drawable.read, image(child(lv, 0), R.id.img_isread));
		NoticeDetailActivity d = start(NoticeDetailActivity.class, open);
		waitUntil(() -> text(d, R.id.tv_title).length() > 0);
		assertEquals("2026-11-24 10:00", text(d, R.id.tv_create_time));
		assertEquals("平台公告第23期", text(d, R.id.tv_title));
		offline();
		// Offline, the list must still reach a state where it is no longer loading.
		NoticeListActivity lost = start(NoticeListActivity.class);
		waitUntil(() -> !loading(lost));
		start(NoticeDetailActivity.class, open);
		answered();
	}

	@Test
	public void messageCentreTapMarksReadAndOpensDetail() throws Exception {
		login();
		NoticeCenterActivity a = start(NoticeCenterActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_notice);
		waitUntil(() -> lv.getCount() == 3);
		advance(100);
		assertEquals(R.drawable.unread, image(child(lv, 0), R.id.img_center_isread));
		// Clicking through the list's item listener for position 0, as a tap would.
		lv.performItemClick(child(lv, 0), 0, 0);
		NoticeCenterDetailActivity d = start(NoticeCenterDetailActivity.class, nextStarted(a));
		assertEquals("系统消息|2026-11-21 10:00|您的借款申请已受理，请留意审核结果。", text(d, R.id.tv_title) + "|"
				+ text(d, R.id.tv_create_time) + "|" + text(d, R.id.tv_content_detail));
		// The read icon replaces the unread one once 1000 ms have passed.
		advance(1000);
		assertEquals(R.drawable.read, image(child(lv, 0), R.id.img_center_isread));
	}

	@Test
	public void newFriendsListsBothWaysAndAccepts() throws Exception {
		login();
		NewFriendsActivity a = start(NewFriendsActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_new_friend);
		waitUntil(() -> lv.getCount() == 2);
		advance(100);
		// The incoming and outgoing requests may come back in either order, so in is the index of
		// the incoming row and 1 − in that of the outgoing one.
		int in = texts(child(lv, 0)).startsWith("李四|13900000000") ? 0 : 1;
		assertTrue(texts(child(lv, 1 - in)).startsWith("王五|13700000000"));
		boolean[] answered = {false};
		// The flag is set when the adapter reports a data change, which the wait below uses to
		// know that accepting has finished.
		lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			public void onChanged() { answered[0] = true; }
		});
		lv.performItemClick(child(lv, in), in, 0);
		// The accept button is disabled at once, before the server answers.
		assertFalse(child(lv, in).findViewById(R.id.btn_accept).isEnabled());
		waitUntil(() -> answered[0]);
		// Queries the server directly to confirm the accepted request has left the incoming list.
		String incoming = answer(h -> AssociationData.getNewFriends(app, h, Utility.server_session));
		assertFalse(incoming, incoming.contains("李四"));
		offline();
		NewFriendsActivity lost = start(NewFriendsActivity.class);
		waitUntil(() -> !loading(lost));
	}

	@Test
	public void contactAddOpensAddFriendWhichSendsRequest() throws Exception {
		// Logs in through MemberData with another mobile number instead of login(), then waits
		// below for the member to be set.
		MemberData.login(app, "13900000000", PASSWORD, false, (s, m) -> {});
		waitUntil(() -> Utility.member != null);
		// A plain activity hosts the adapter so that the row's button can start an activity
		// captured by next.
		Activity host = Robolectric.setupActivity(Activity.class);
		ContactsAdapter contacts = new ContactsAdapter(host);
		contacts.setDataList(beans("{id:'3',realname:'王五',mobile:'13700000000'}", ContactsResponse.Contact.class));
		// In this adapter the btn_accept view is the add button of each contact.
		Button add = (Button) contacts.getView(0, null, new FrameLayout(host)).findViewById(R.id.btn_accept);
		Intent open = next(host, add::performClick);
		assertFalse(add.isEnabled());
		// The string id '3' from the JSON arrives as the int extra "id".
		assertEquals(3, open.getIntExtra("id", 0));
		AddFriendActivity f = start(AddFriendActivity.class, open);
		ArrayList<View> send = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the word, and the last match is
		// the one clicked.
		f.getWindow().getDecorView().findViewsWithText(send, "发送", View.FIND_VIEWS_WITH_TEXT);
		((Button) send.get(send.size() - 1)).performClick();
		waitUntil(f::isFinishing);
		// After sending, the server's outgoing requests include the contact.
		assertTrue(answer(h -> AssociationData.getNewFriendsOut(app, h, Utility.server_session)).contains("王五"));
	}

	@Test
	public void aboutShowsVersionCallsAndOpensQrCode() {
		About a = start(About.class);
		assertEquals("版本：V 1.0", text(a, R.id.tv_version));
		// The phone line starts an implicit call intent, so opened reports its action and tel
		// data.
		assertEquals(Intent.ACTION_CALL + " tel:400-800-0000", opened(a, a.findViewById(R.id.about_phone_tv)::performClick));
		assertEquals("DownLoadAppActivity", opened(a, a.findViewById(R.id.about_two_dimensional_code)::performClick));
	}

	@Test
	public void aboutVersionCheckTipsOrOffersDownload() throws Exception {
		About a = start(About.class);
		View check = a.findViewById(R.id.btn_version);
		check.performClick();
		// The check button is disabled while the version request runs and enabled again when it is
		// answered.
		waitUntil(check::isEnabled);
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("当前已是最新版本|", texts(tip.getWindow().getDecorView()));
		// Raising the server's version makes the next check offer a download in a new dialog.
		server.setVersion("2.0");
		check.performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() != tip);
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本v2.0", shadowOf(offer).getMessage());
		// The positive button opens a view intent for the download path on the server's port.
		assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1:" + server.port() + "/download/ralvenix.apk",
				opened(a, offer.getButton(AlertDialog.BUTTON_POSITIVE)::performClick));
	}

	@Test
	public void forcedUpdateDownloadsApkAndStartsInstall() throws Exception {
		// External storage is reported mounted so the download can be written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The version is passed as a double extra, along with the update text and the
		// server-relative apk path.
		ForceUpdateActivity a = start(ForceUpdateActivity.class, new Intent(app, ForceUpdateActivity.class)
				.putExtra("appVersion", 2.0).putExtra("content", "修复问题").putExtra("url", "/download/ralvenix.apk"));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本v2.0|修复问题|退出|立即更新|", texts(offer.getWindow().getDecorView()));
		offer.findViewById(R.id.btn_update).performClick();
		// The download runs asynchronously; the install intent starts only when it completes.
		waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = nextStarted(a);
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
		File apk = new File(install.getData().getPath());
		// The file lands under external storage at download/ plus the apk's file name.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "download/ralvenix.apk"), apk);
		assertEquals("PK stand-in apk, version 1.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void webRechargeAsksAmountThenOpensPnrPage() throws Exception {
		login();
		Web w = web();
		// The bridge's recharge call, made while logged in, opens the amount screen.
		Recharge r = start(Recharge.class, next(w, bridge(w)::recharge));
		View go = r.findViewById(R.id.btn_recharge);
		go.performClick();
		assertEquals("请输入充值金额", toast());
		// With no amount entered, only a toast appears and nothing is started.
		assertNull(nextStarted(r));
		type(r, R.id.edt_amount, "100");
		// The entered amount is passed to the Web screen as a query parameter.
		assertEquals("Web https://qa-api.loanapp.example/chinapnr/appRecharge?amount=100", opened(r, go::performClick));
	}

	@Test
	public void webBridgeRoutesByMemberAndPnrAccount() throws Exception {
		Web w = web();
		Web.WebAppInterface js = bridge(w);
		// Logged out, loan application and certification lead to Login, registration to Register,
		// and invest to Main's invest tab.
		assertEquals("Login", opened(w, js::loanApplication));
		assertEquals("Register", opened(w, js::ralvenixRegister));
		assertEquals("Login", opened(w, js::certification));
		assertEquals("Main goToInvest", opened(w, js::invest));
		login();
		// Logged in, the same calls lead to the security screen, Main's My tab and Recharge.
		assertEquals("SecurityActivity", opened(w, js::loanApplication));
		assertEquals("Main goToMy", opened(w, js::ralvenixRegister));
		assertEquals("Main goToMy", opened(w, js::certification));
		assertEquals("Recharge", opened(w, js::recharge));
		// Without a payment account, certification and recharge both open the account registration
		// page instead.
		Utility.member.hasChinaPnr = false;
		assertEquals("Web https://qa-api.loanapp.example/chinapnr/appRegister", opened(w, js::certification));
		assertEquals("Web https://qa-api.loanapp.example/chinapnr/appRegister", opened(w, js::recharge));
		Member member = Utility.member;
		// close finishes the page and fetches the member again; the wait below expects a new
		// Member object with the payment account restored from the server.
		js.close();
		assertTrue(w.isFinishing());
		waitUntil(() -> Utility.member != member && Utility.member.hasChinaPnr);
		offline();
		// close is also called while offline.
		js.close();
		answered();
	}

	@Test
	public void webKeepsOnlyLinksOfTheOpenedHost() {
		Web w = web();
		android.webkit.WebView view = (android.webkit.WebView) w.findViewById(R.id.webview);
		android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
		// A link on the host of the opened page loads in the same WebView.
		client.shouldOverrideUrlLoading(view, "http://127.0.0.1/web/banner2.html");
		assertEquals("http://127.0.0.1/web/banner2.html", shadowOf(view).getLastLoadedUrl());
		// A link to another host is handed to an external view intent, and the WebView keeps its
		// last URL.
		assertEquals(Intent.ACTION_VIEW + " https://other.example/page.html",
				opened(w, () -> client.shouldOverrideUrlLoading(view, "https://other.example/page.html")));
		assertEquals("http://127.0.0.1/web/banner2.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void adaptersRenderTheirBeans() throws Exception {
		// Both caches are initialised before any adapter below is built.
		NoteCache.init(app);
		NoticeCenterCache.init(app);
		assertEquals("grp|2026-12-01|", row(new AssociationAdapter(app), "{name:'grp',created_at:'2026-12-01'}", AssociationResponse.Group.class));
		BankCardAdapter cards = new BankCardAdapter(app, BankCard.parse("{data:[{id:1,bankName:'A',bankCardNumber:'0001',isDefaule:'1',"
				+ "isExpress:null},{id:2,bankName:'B',bankCardNumber:'0002',isDefaule:'1',isExpress:'1'},"
				+ "{id:3,bankName:'C',bankCardNumber:'0003',isDefaule:'0',isExpress:null}]}"));
		// isDefaule '1' with isExpress null shows the default label, isExpress '1' shows the
		// express-card label instead, and a card with neither shows no label.
		assertEquals("A|0001|默认|B|0002|快捷卡|C|0003|", row(cards, 0) + row(cards, 1) + row(cards, 2));
		assertEquals("ww|137|添加|", row(new ContactsAdapter(app), "{id:'3',realname:'ww',mobile:'137'}", ContactsResponse.Contact.class));
		assertEquals("ok|2026-12-02|", row(new FeedBackAdapter(app), "{text:'ok',created_at:'2026-12-02'}", FeedBackResponse.DataObject.class));
		assertEquals("lisi|139|", row(new GroupMemberAdapter(app), "{login:'lisi',mobile:'139'}", AssociationMemberResponse.Member.class));
		// Quantity 1500 is shown with grouping as 1,500, and the amount is 1500 × 2.5 = 3,750.00.
		assertEquals("份数|1,500|单价|2.5|金额|3,750.00|时间|2026-12-03|状态|ok|", row(new InvestOrderAdapter(app,
				beans("{investQuantity:'1500',investPrice:'2.5',investTime:'2026-12-03',investStatus:'ok'}", InvestOrder.class)), 0));
		assertEquals("137|2026-12-04|", row(new InviteFriendListAdapter(app), "{mobile:'137',register_date:'2026-12-04'}",
				InviteFriendsListResponse.DataObject.class));
		MyCreditAdapter credit = new MyCreditAdapter(app);
		// Type 4 shows the paid quantity (300), while type 1 below shows the unpaid one, grouped
		// as 1,200.
		credit.setType(4);
		assertEquals("#12bill|6.5%3m|300|2026-12-05|", row(credit, "{sum:{quantityUnpay:'1200',quantityPaid:'300'},loan:{id:'12',"
				+ "subject:'bill',yield_rate:'6.5%',periods:'3m',delivery_date:'2026-12-05'}}", ClaimResponse.DataObject.ListObject.class));
		credit.setType(1);
		assertEquals("#12bill|6.5%3m|1,200|2026-12-05|", row(credit, 0));
		String friend = "{id:'1',realname:'ls',mobile:'139'}";
		assertEquals("ls|139|", row(new MyFriendsAdapter(app), friend, NewFriend.Friend.class));
		assertEquals("ls|139|接受|", row(new NewFriendsAdapter(app), friend, NewFriend.Friend.class));
		assertEquals("note|2026-12-06|", row(new NoteceListAdapter(app), "{id:'5',title:'note',create_time:'2026-12-06'}", NoticeListResponse.DataObject.class));
		// Every message-centre row carries the fixed system-message label before its date and
		// text.
		assertEquals("系统消息|2026-12-07|paid|", row(new NoticeCenterAdapter(app), "{id:1,text:'paid',created_at:'2026-12-07'}",
				NoticeCenterResponse.NoticeCenter.class));
		assertEquals("时间|2026-12-08|份数|10|单价|2.5|金额|25.00|", row(new ReturnedMoneyAdapter(app), "{date:'2026-12-08',quantity:'10',"
				+ "price:2.5,corpus:'25.00'}", ClaimDetailResponse.EventObject.class));
		// An income of 30 shows as +30; with income 0 the expense shows as -12.5; the balance gets
		// a prefix and grouping, 1000 becoming 1,000.
		assertEquals("类型|in|金额|+30|时间|t1|余额|可用余额： 1,000|类型|out|金额|-12.5|时间|t2|余额|可用余额： 987.5|", row(new TradeOrderAdapter(app,
				beans("{tradeRemark:'in',tradeIncome:'30',tradeTime:'t1',tradeRemainMoney:'1000'}", TradeOrder.class)), 0) + row(new TradeOrderAdapter(app,
				beans("{tradeRemark:'out',tradeIncome:'0',tradeExpense:'12.5',tradeTime:'t2',tradeRemainMoney:'987.5'}", TradeOrder.class)), 0));
		// The rate gets a percent sign and the days a day suffix, followed by the row's three
		// fixed captions.
		assertEquals("v1|6.5%|90天|100|年化收益率|期限|融资金额|", row(new ProductAdapter(app),
				"{productCompanyName:'v1',yearRate:'6.5',days:'90',castNumber:'100'}", ProductDetail.class));
	}

	@Test
	public void parsersKeepWhatTheyReadFromPartialInput() {
		// A status of false leaves the member's fields null.
		Member m = Member.parse("{status:false,data:{realName:'张三',recommendcode:'RX',id:'1',mobile:'138'}}");
		assertNull(m.realName);
		assertNull(m.phoneNumber);
		// With status true but no realName, realName and credentialCode both come out as empty
		// strings.
		m = Member.parse("{status:true,data:{credentialCode:'110',recommendcode:'RX',id:'1',mobile:'138',asset:'9'}}");
		assertEquals("", m.realName);
		assertEquals("", m.credentialCode);
		assertEquals("138|9", m.phoneNumber + "|" + m.asset);
		// With no mobile, phoneNumber is null and so is asset, which follows it, while realName
		// and memberId are kept.
		m = Member.parse("{status:true,data:{realName:'张三',credentialCode:'110',recommendcode:'RX',id:'7',asset:'9'}}");
		assertEquals("张三|7", m.realName + "|" + m.memberId);
		assertNull(m.phoneNumber);
		assertNull(m.asset);
		// Parsing stops at the second ad, which has no title, so only the first is kept, and its
		// image path is prefixed with the server address.
		List<ADInfo> ads = ADInfoList.parse("{data:[{url:'u',image:'/a.png',title:'A'},{url:'v',image:'/b.png'},{url:'w',image:'/c.png',title:'C'}]}");
		assertEquals(1, ads.size());
		assertEquals("http://203.0.113.8:3000/a.png|A", ads.get(0).image + "|" + ads.get(0).title);
		assertTrue(ADInfoList.parse("{status:false}").isEmpty());
		// A response without data leaves data null.
		ApiResponse r = new ApiResponse("{status:true,msg:'OK'}");
		assertTrue(r.status);
		assertEquals("OK", r.msg);
		assertNull(r.data);
	}

	/**
	 * Thirty steps of by pixels (9000 in all at 300) reach either end of a page of rows.
	 */
	private static void scroll(RefreshListView lv, int by) {
		for (int i = 0; i < 30; i++)
			lv.scrollListBy(by);
	}

	/**
	 * Scrolls to the bottom, then reports the scroll as idle so the list's own scroll handling
	 * starts the next page.
	 */
	private static void loadMore(RefreshListView lv) {
		scroll(lv, 300);
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/**
	 * Converts an adapter position to a child index: with one header and the first visible
	 * position 0, position 0 is child 1.
	 */
	private static View child(ListView lv, int position) {
		return lv.getChildAt(position + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
	}

	/**
	 * Resource id of the drawable the row's ImageView shows.
	 */
	private static int image(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private Web web() {
		return start(Web.class, new Intent(app, Web.class).putExtra("url", "http://127.0.0.1/web/banner1.html"));
	}

	/**
	 * The object the Web screen registered with its WebView under the script name.
	 */
	private static Web.WebAppInterface bridge(Web w) {
		return (Web.WebAppInterface) shadowOf((android.webkit.WebView) w.findViewById(R.id.webview)).getJavascriptInterface("RalvenixApp");
	}

	/**
	 * advance(0) runs posted work so that a start posted by the action is recorded before it is
	 * read.
	 */
	private static Intent next(Activity a, Runnable action) {
		action.run();
		advance(0);
		return nextStarted(a);
	}

	private static String opened(Activity a, Runnable action) {
		Intent i = next(a, action);
		String extra = i.hasExtra("url") ? i.getStringExtra("url") : i.getStringExtra("data");
		// Explicit intents give their short class name, and implicit ones give action and data; a
		// "url" or "data" extra is appended, giving for example "Main goToInvest".
		String what = i.getComponent() == null ? i.getAction() + " " + i.getDataString() : i.getComponent().getClassName().replaceAll(".*\\.", "");
		return what + (extra == null ? "" : " " + extra);
	}

	private static <T> List<T> beans(String json, Class<T> type) {
		// Parses one JSON object into the bean type and wraps it in a one-element list.
		return Arrays.asList(JSON.parseObject(json, type));
	}

	private <T> String row(BaseAdapter adapter, String json, Class<T> type) {
		// setDataList is called by reflection so that one helper serves adapters of any class.
		ReflectionHelpers.callInstanceMethod(adapter, "setDataList", ReflectionHelpers.ClassParameter.from(List.class, beans(json, type)));
		return row(adapter, 0);
	}

	private String row(ListAdapter adapter, int position) {
		return texts(adapter.getView(position, null, new FrameLayout(app)));
	}

	/**
	 * Walks the tree depth first, skipping any hidden view with its children and any empty
	 * TextView, and adds "|" after each text; buttons are TextViews, so their labels are included.
	 */
	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).length() > 0 ? ((TextView) view).getText() + "|" : "";
		String out = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			out += texts(((ViewGroup) view).getChildAt(i));
		return out;
	}

	/**
	 * Returns the response body, or "failed" if the call fails.
	 */
	private static String answer(Consumer<AsyncHttpResponseHandler> call) throws Exception {
		String[] body = {null};
		call.accept(new AsyncHttpResponseHandler() {
			public void onSuccess(int status, Header[] headers, byte[] bytes) { body[0] = new String(bytes); }
			public void onFailure(int status, Header[] headers, byte[] bytes, Throwable error) { body[0] = "failed"; }
		});
		waitUntil(() -> body[0] != null);
		return body[0];
	}
}
