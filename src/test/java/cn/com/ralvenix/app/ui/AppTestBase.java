package cn.com.ralvenix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.ralvenix.bean.Member;
import cn.com.ralvenix.bean.UserCallBack;
import cn.com.ralvenix.data.MemberData;
import cn.com.ralvenix.net.AsyncApiClient;
import cn.com.ralvenix.net.ServerUrl;
import cn.com.ralvenix.utility.Utility;

import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Shared set-up: a fresh server stand-in per test, the app pointed at it, no member logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static final String MOBILE = "13800000000";
	protected static final String PASSWORD = "abc123";
	protected ApiServer server;
	/** Requests that the app's client has taken and not yet answered. */
	private static final AtomicInteger unanswered = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		// loopj retries a refused request after SystemClock.sleep, which moves Robolectric's shared
		// clock: a request left over from an earlier test must not fire this test's delayed work.
		AsyncHttpClient client = client();
		client.setMaxRetriesAndTimeout(0, 10000);
		client.setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
			@Override
			public void execute(Runnable request) {
				unanswered.incrementAndGet();
				super.execute(request);
			}

			@Override
			protected void afterExecute(Runnable request, Throwable error) {
				unanswered.decrementAndGet();
			}
		});
		server = ApiServer.start(0);
		online();
		Utility.member = null;
		Utility.server_session = null;
	}

	private static AsyncHttpClient client() throws Exception {
		Field client = AsyncApiClient.class.getDeclaredField("client");
		client.setAccessible(true);
		return (AsyncHttpClient) client.get(null);
	}

	protected void online() {
		System.setProperty(ServerUrl.PROPERTY, "http://127.0.0.1:" + server.port());
	}

	/** Points the app at a closed port: each request then fails with no response body, as with no network. */
	protected static void offline() {
		System.setProperty(ServerUrl.PROPERTY, "http://127.0.0.1:1");
	}

	/** Runs the main looper until every request sent so far has been answered. */
	protected static void answered() throws Exception {
		waitUntil(() -> unanswered.get() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the screen's loading dialog is still shown. */
	protected static boolean loading(BaseActivity screen) {
		return screen.loadingDialog.isShowing() && screen.loadingDialog.getWindow().getDecorView().getVisibility() == View.VISIBLE;
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty(ServerUrl.PROPERTY);
	}

	/** Runs the main looper until the condition holds, as answers from the server arrive. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The intent the activity started last, checked to open the given screen. */
	protected static Intent assertStarts(Activity from, Class<?> cls) {
		Intent intent = nextStarted(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	protected static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	protected static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** Lets 20 s pass, as a person reading a code does; the screens' delayed re-login gives a new session meanwhile. */
	protected static void readSlowly() throws Exception {
		Map<String, String> session = Utility.server_session;
		advance(20000);
		waitUntil(() -> Utility.server_session != session);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs the seeded member in through the app's own MemberData. */
	protected void login() throws Exception {
		MemberData.login(RuntimeEnvironment.getApplication(), MOBILE, PASSWORD, false, new UserCallBack() {
			@Override
			public void onLogin(boolean status, Member member) {}
		});
		waitUntil(() -> Utility.member != null);
	}

	/** The texts a person sees on the screen, in layout order. */
	protected static void visibleTexts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				visibleTexts(group.getChildAt(i), out);
			}
		}
	}
}
