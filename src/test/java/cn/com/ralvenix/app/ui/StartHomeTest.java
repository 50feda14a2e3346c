/*
 * Covers start-up routing from the splash screen to the guide, Main or the forced-update screen,
 * Main's tab switching by login results, new intents and the back key, the home banner and product
 * list, and the Invest list's paging and pull-to-refresh, online and from cache. Main is built
 * through an ActivityController kept in controller, so newIntent reaches the same instance the
 * test holds. Preferences "doweodo" carry the first-run flag and any stored update, and "user"
 * carries the saved credentials read at start. The helpers wrap the splash delay, tab assertions,
 * banner page lookup and row counting that exclude header and footer views.
 */
package cn.com.ralvenix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.ralvenix.app.widget.RefreshListView;
import cn.com.ralvenix.data.MemberData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Utility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartHomeTest extends AppTestBase {

	/**
	 * Controller of the most recent main() call; newIntent needs it.
	 */
	private ActivityController<Main> controller;

	@Test
	public void firstRunShowsGuideThenMain() {
		// On first run the splash waits 3000 ms and starts the guide.
		Intent guideIntent = splash(3000);
		assertEquals(GuideViewPager.class.getName(), guideIntent.getComponent().getClassName());
		// Showing the guide clears the first-run flag.
		assertFalse(prefs("doweodo").getBoolean("isFirstIn", true));
		GuideViewPager guide = start(GuideViewPager.class, guideIntent);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		guide.findViewById(R.id.btn_guide_start).performClick();
		assertStarts(guide, Main.class);
		assertTrue(guide.isFinishing());
	}

	@Test
	public void laterRunOpensMainOrStoredForcedUpdate() {
		// A stored appVersion of 1.0 opens Main; a stored 1.5 opens the forced-update screen with
		// the stored text and path as extras.
		prefs("doweodo").edit().putBoolean("isFirstIn", false).putFloat("appVersion", 1.0f).commit();
		assertEquals(Main.class.getName(), splash(2000).getComponent().getClassName());
		prefs("doweodo").edit().putFloat("appVersion", 1.5f).putString("content", "新版").putString("url", "/a.apk").commit();
		Intent update = splash(2000);
		assertEquals(ForceUpdateActivity.class.getName(), update.getComponent().getClassName());
		assertEquals(1.5, update.getDoubleExtra("appVersion", 0), 0);
		assertEquals("新版", update.getStringExtra("content"));
		assertEquals("/a.apk", update.getStringExtra("url"));
	}

	@Test
	public void mainStoresForcedUpdateAndRestoresLogin() throws Exception {
		// A newer server version together with saved credentials makes Main both log in and store
		// the update in preferences.
		server.setVersion("2.0");
		prefs("user").edit().putString("username", MOBILE).putString("password", PASSWORD).commit();
		main();
		waitUntil(() -> Utility.member != null && ShadowDialog.getLatestDialog() != null);
		assertEquals(MOBILE, Utility.member.name);
		assertEquals(2.0f, prefs("doweodo").getFloat("appVersion", 0), 0);
		assertEquals("/download/ralvenix.apk", prefs("doweodo").getString("url", null));
		assertTrue(prefs("doweodo").getString("content", "").contains("修复已知问题"));
		TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title);
		assertEquals("检测到新版本v2.0", title.getText().toString());
	}

	@Test
	public void mainWithCurrentVersionAndNoCredentialStaysQuiet() throws Exception {
		main();
		// The stored version shows that the version check has completed, so the missing dialog and
		// member are checked after it.
		waitUntil(() -> prefs("doweodo").contains("appVersion"));
		advance(100);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(Utility.member);
	}

	@Test
	public void loanAndMeTabsAskForLoginFirst() throws Exception {
		Main main = main();
		// Logged out, the loan tab asks Login with request code 10 and stays on the home tab.
		IntentForResult loan = click(main, R.id.rbReplayLoan, 10);
		assertTab(main, 0);
		loginResult(main, loan, 0, 1);
		// Logging out again makes the me tab ask Login as well, with request code 1000.
		MemberData.destroy(main);
		IntentForResult me = click(main, R.id.rbMe, 1000);
		loginResult(main, me, 1, 2);
		main.findViewById(R.id.rbChat).performClick();
		assertTab(main, 0);
	}

	@Test
	public void newIntentAndBackSwitchTabs() {
		Main main = main();
		// The "data" extra picks the tab: goToInvest 1, goToMy 2, loginBack 0.
		newIntent("goToInvest");
		assertTab(main, 1);
		newIntent("goToMy");
		assertTab(main, 2);
		newIntent("loginBack");
		assertTab(main, 0);
		main.findViewById(R.id.rbMe).performClick();
		newIntent("goToInvest");
		// Back from tab 1 or 2 returns to the home tab without a toast.
		back(main);
		assertTab(main, 0);
		newIntent("goToMy");
		back(main);
		assertTab(main, 0);
		assertEquals(0, ShadowToast.shownToastCount());
		// Back on the home tab only prompts for a second press.
		back(main);
		assertEquals("再按一次将退出悦农贷", toast());
		KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
		// Keys other than back are not consumed.
		assertFalse(main.onKeyDown(volume.getKeyCode(), volume));
	}

	@Test
	public void homeShowsBannersProductsAndInvestEntry() throws Exception {
		Main main = main();
		ViewPager banner = home(main);
		// Tapping the page on show starts Web with that ad's URL and title.
		page(banner).performClick();
		Intent web = nextStarted(main);
		assertEquals(Web.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("url").endsWith("/web/banner1.html"));
		assertEquals("新手专享", web.getStringExtra("title"));
		main.findViewById(R.id.home_invest_entry).performClick();
		assertStarts(main, Invest.class);
	}

	@Test
	public void bannerTurnsEveryThreeSecondsAndTapOpensShownAd() throws Exception {
		Main main = main();
		ViewPager banner = home(main);
		// After 3000 ms the banner is on page 1; 6000 ms more passes page 2 and wraps to page 0.
		advance(3000);
		assertEquals(1, banner.getCurrentItem());
		page(banner).performClick();
		assertEquals("稳健理财", nextStarted(main).getStringExtra("title"));
		advance(6000);
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void homeShowsCachedBannersAndProductsOffline() throws Exception {
		home(main());
		// A second Main started with the server stopped still shows three banners and three
		// products.
		server.stop();
		home(main());
	}

	@Test
	public void investPagesLoadMoreAndPullRefresh() throws Exception {
		// Loading more after the 20-row first page gives 25 rows.
		RefreshListView list = invest(investIntent());
		loadMore(list);
		waitUntil(() -> rows(list) == 25);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 0, 0));
		// Moves down 3900 pixels in steps of 100 to pull the header down and start a refresh.
		for (int y = 100; y <= 4000; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 4000, 0));
		assertTrue(rowShown(list, 0));
		// The refresh ends with the first 20 rows and the header hidden again.
		waitUntil(() -> rows(list) == 20 && !rowShown(list, 0));
	}

	@Test
	public void investShowsCachedPagesOffline() throws Exception {
		Intent intent = investIntent();
		invest(intent);
		// With the server stopped the first page is still shown, and loading more shows the
		// footer, then hides it with 20 rows left.
		server.stop();
		RefreshListView list = invest(intent);
		loadMore(list);
		assertTrue(rowShown(list, list.getCount() - 1));
		waitUntil(() -> !rowShown(list, list.getCount() - 1));
		assertEquals(20, rows(list));
	}

	/**
	 * Checks that nothing starts 100 ms before delay; at delay the splash is finishing and its
	 * next screen is returned.
	 */
	private static Intent splash(long delay) {
		AppStart splash = start(AppStart.class);
		advance(delay - 100);
		assertNull(nextStarted(splash));
		advance(100);
		assertTrue(splash.isFinishing());
		return nextStarted(splash);
	}

	private Main main() {
		controller = Robolectric.buildActivity(Main.class).setup();
		return controller.get();
	}

	private void newIntent(String data) {
		controller.newIntent(new Intent().putExtra("data", data));
		advance(0);
	}

	private static void back(Main main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		advance(0);
	}

	private static IntentForResult click(Main main, int button, int requestCode) {
		main.findViewById(button).performClick();
		IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals(requestCode, asked.requestCode);
		return asked;
	}

	/** Login's result 15 switches to the tab only once a member is logged in. */
	private void loginResult(Main main, IntentForResult asked, int from, int to) throws Exception {
		// The first result arrives while logged out and leaves the tab unchanged.
		shadowOf(main).receiveResult(asked.intent, 15, null);
		assertTab(main, from);
		login();
		shadowOf(main).receiveResult(asked.intent, 15, null);
		assertTab(main, to);
	}

	private static void assertTab(Main main, int index) {
		advance(0);
		// Exactly the tab at index has a shown view and a checked button.
		Fragment[] tabs = { main.homeFragment, main.loanFragment, main.meFragment };
		int[] buttons = { R.id.rbChat, R.id.rbReplayLoan, R.id.rbMe };
		for (int i = 0; i < 3; i++) {
			assertEquals("tab " + i, i == index, tabs[i].getView().isShown());
			assertEquals("button " + i, i == index, ((RadioButton) main.findViewById(buttons[i])).isChecked());
		}
	}

	/** Waits for the home tab's three banners and three products. */
	private static ViewPager home(Main main) throws Exception {
		ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
		ListView products = (ListView) main.findViewById(R.id.home_product_list);
		waitUntil(() -> banner.getAdapter() != null && products.getCount() > 0);
		advance(100);
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(3, products.getCount());
		return banner;
	}

	/** The banner page on show. */
	private static View page(ViewPager banner) {
		for (int i = 0; i < banner.getChildCount(); i++) {
			// Pages sit side by side, so the page on show is the one whose left edge equals the
			// current item × the pager's width.
			if (banner.getChildAt(i).getLeft() == banner.getCurrentItem() * banner.getWidth()) {
				return banner.getChildAt(i);
			}
		}
		throw new AssertionError("no page on show");
	}

	private Intent investIntent() {
		Main main = main();
		main.findViewById(R.id.home_invest_entry).performClick();
		return nextStarted(main);
	}

	/** Opens Invest and waits for its first page. */
	private static RefreshListView invest(Intent intent) throws Exception {
		RefreshListView list = (RefreshListView) start(Invest.class, intent).findViewById(R.id.lv_invest);
		waitUntil(() -> rows(list) == 20);
		return list;
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Scrolls to the last row and lets the scroll come to rest there. */
	private static void loadMore(RefreshListView list) {
		// getCount includes the header and footer, so count − 2 is the last data row.
		list.setSelection(list.getCount() - 2);
		advance(100);
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Whether the header (0) or footer (last) row shows its text. */
	private static boolean rowShown(ListView list, int position) {
		// Rebuilds the header or footer view and checks the child that holds its text.
		return ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(0).getVisibility() == View.VISIBLE;
	}
}
