/*
 * Hosts three tab fragments in one container and switches between them by hiding all but one.
 * currentFrameIndex holds the tab being shown and itemIndex the one most recently asked for. On
 * create it sets up the image loader, member data and network check, adds the fragments, then asks
 * the server for a forced update and, if none is newer, checks for an ordinary version update.
 * Tabs 1 and 2 need a logged-in member; without one, Login opens for a result, and
 * onActivityResult switches tabs once it succeeds. The back key walks toward tab 0 and exits on a
 * second press there.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import cn.com.ralvenix.app.ui.main.HomeFragment;
import cn.com.ralvenix.app.ui.main.LoanFragment;
import cn.com.ralvenix.app.ui.main.MeFragment;
import cn.com.ralvenix.bean.Codes;
import cn.com.ralvenix.bean.ForceUpdate;
import cn.com.ralvenix.bean.VersionInfo;
import cn.com.ralvenix.data.ForceUpdateData;
import cn.com.ralvenix.data.MemberData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.DownLoadVersionDialog;
import cn.com.ralvenix.utility.ForceUpdateDialog;
import cn.com.ralvenix.utility.NetworkUtil;
import cn.com.ralvenix.utility.Utility;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.utils.Log;

import org.apache.http.Header;

public class Main extends BaseActivity {

	/**
	 * Index 0 is home, 1 loan and 2 me. The button array, the titles and every index passed to
	 * changingFragment follow this same order.
	 */
	private Fragment[] fragments;
	FragmentManager fm;
	FragmentTransaction ft;
	/**
	 * Indexed like fragments; resetBottomButtons shows titles[currentFrameIndex] as the top title.
	 */
	private final String[] titles = { "悦农贷 ", "借款", "我的" };
	private int currentFrameIndex = 0;
	private RadioButton[] listBottomButtons = new RadioButton[3];
	MeFragment meFragment = new MeFragment();
	HomeFragment homeFragment = new HomeFragment();
	LoanFragment loanFragment = new LoanFragment();

	/**
	 * Set by the first back press while the first tab is checked; the next such press ends the
	 * process.
	 */
	private boolean shouldExit = false;
	
	/**
	 * The tab requested by the latest action. replaceFragment shows fragments[itemIndex] and then
	 * copies this value into currentFrameIndex.
	 */
	private int itemIndex=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The image loader gets its default configuration before the layout and fragments are
		// created.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		MemberData.initializeMemeber(this);
		NetworkUtil.checkNetworkState(this);
		initBottomButtons();
		getForceUpdate();
		Log.LOG = true;
		
		hideBackButton(true);
	}

	/**
	 * Other screens pick a tab through the "data" extra: "loginBack" shows tab 0, "goToInvest" tab
	 * 1, and "goToMy" tab 2.
	 */
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String msg = bundle.getString("data");
			if (msg.equals("loginBack")) {
				backToMain(intent);
			}
			if (msg.equals("goToInvest")) {
				goToInvest(intent);
			}
			if(msg.equals("goToMy")){
				goToMy(intent);
			}
		}

	}
	private void goToMy(Intent intent) {
		changingFragment(2, 1, 0, 2);
	}
	private void goToInvest(Intent intent) {
		changingFragment(1, 0, 2, 1);
	}

	/*
	 * 跳回悦农贷首页
	 * */
	private void backToMain(Intent intent) {
		changingFragment(0, 1, 2, 0);
	}
	
	/**
	 * Parses the reply into ForceUpdate. When its status is true, it stores the Android content,
	 * url and version under the "doweodo" preferences, then shows ForceUpdateDialog if that
	 * version is above appContext.getVersion(), or otherwise runs checkVersion. For example, a
	 * server version of "2.1" against app 2.0 opens the dialog, while "2.0" moves on to
	 * checkVersion. Any exception is only printed, so a malformed reply shows nothing and skips
	 * checkVersion.
	 */
	private void getForceUpdate() {
		ForceUpdateData.forceUpdate(this, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response = new String(responseBody);
					ForceUpdate update = JSON.parseObject(response,
							ForceUpdate.class);
					if (update.status) {
						
						String appVersion = update.getData().getAndroid().getVersion();
						// The same string is parsed twice: as a float for the comparison and the
						// stored preference, and as a Double for the dialog. A non-numeric version
						// throws here and lands in the catch.
						float app_version = Float.parseFloat(appVersion);
						Double force_update_version = Double.valueOf(appVersion);
						String content = update.getData().getAndroid()
								.getContent();
						String url = update.getData().getAndroid().getUrl();
						SharedPreferences share = getSharedPreferences("doweodo", MODE_PRIVATE);
						SharedPreferences.Editor edit = share.edit();
						edit.putString("content", content);
						edit.putString("url", url);
						edit.putFloat("appVersion", app_version);
						// commit writes the preferences synchronously, before either dialog or
						// checkVersion runs.
						edit.commit();
						
						if(app_version > appContext.getVersion())
							new ForceUpdateDialog(
							Main.this, force_update_version,
							content, url);
						else
							checkVersion();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The failure path shows nothing to the user; the body is only turned into a
				// string.
				try {
					String response = new String(responseBody);
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Runs only when the forced-update version is not newer. It opens DownLoadVersionDialog with
	 * the reply's Url when the parsed Version exceeds appContext.getVersion(), and does nothing
	 * otherwise.
	 */
	protected void checkVersion() {
		Utility.getVersion(Main.this,new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					String response = new String(responseBody);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response = new String(responseBody);
					VersionInfo version = VersionInfo
							.parse(response);
					if (version.Version > appContext
							.getVersion()) {
						String url = version.Url;
						new DownLoadVersionDialog(Main.this, version, url);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * 设置底部按钮
	 */
	private void initBottomButtons() {
		//Fragment页面数量
		fragments = new Fragment[] { homeFragment, loanFragment, meFragment };
		
		// All three fragments are added in one transaction. replaceFragment then hides all but
		// fragments[itemIndex], which is 0 at creation, so the home tab shows first.
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		ft.add(R.id.main_container,fragments[0]);
		ft.add(R.id.main_container, fragments[1]);
		ft.add(R.id.main_container, fragments[2]);
		ft.commit();
		
		replaceFragment();
		
		// Button order matches the fragment order. bottomBtnClick reads each button's tab index
		// from its view tag.
		listBottomButtons[0] = (RadioButton) findViewById(R.id.rbChat);
		listBottomButtons[1] = (RadioButton) findViewById(R.id.rbReplayLoan);
		listBottomButtons[2] = (RadioButton) findViewById(R.id.rbMe);
		// Must run after the three buttons are found, because it touches every element of the
		// array.
		resetBottomButtons();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// RESULT_CODE is a successful Login. REQUEST_CODE came from the loan tab and
		// LOGIN_REQUEST_CODE from the me tab, and the tab switches only once Utility.member is set.
		// SURE_GO_TO_LOAN_CODE only sets the title to titles[2].
		switch (resultCode) {
		case Codes.RESULT_CODE:
			//当点击的是借款并从登陆界面登陆成功
			if (Codes.REQUEST_CODE==requestCode && Utility.member != null) {
				changingFragment(1, 0, 2, 1);
			}
			//当点击的是我的并从登陆界面登陆成功
			if (Codes.LOGIN_REQUEST_CODE==requestCode && Utility.member != null) {
				changingFragment(2, 0, 1, 2);
			}
			break;
		case Codes.SURE_GO_TO_LOAN_CODE:
			setTopTitle(titles[2]);
			break;

		}
	}

	/**
	 * Sets currentFrameIndex to changeIndex, hides midIndex and lastIndex, and shows loadIndex,
	 * which itemIndex then holds.
	 */
	private void changingFragment(int changeIndex, int midIndex, int lastIndex,int loadIndex) {
		
		// At every call in this class changeIndex equals loadIndex, so currentFrameIndex and
		// itemIndex both end on the tab being shown.
		itemIndex = loadIndex;
		resetBottomButtons(changeIndex);
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.hide(fragments[midIndex]);
		mFragmentTransaction.hide(fragments[lastIndex]);
		mFragmentTransaction.show(fragments[loadIndex]);
		mFragmentTransaction.commit();
		
	}

	// 点击投资入口进入投资列表
	public void clickInvestMenu(View view) {
		startActivity(Invest.class);
	}
	
	public void bottomBtnClick(View view) {
		// The tapped button's tag string becomes the requested tab index, from 0 to 2.
		itemIndex = Integer.parseInt(view.getTag().toString());
		if (itemIndex == 1&& Utility.member == null) {
			Intent intent = new Intent(this, Login.class);
			startActivityForResult(intent, Codes.REQUEST_CODE);
		}
		// Tabs 1 and 2 need a member. Without one, Login opens with REQUEST_CODE or
		// LOGIN_REQUEST_CODE so onActivityResult can tell them apart.
		else if (itemIndex == 2 && Utility.member == null) {
			Intent intent = new Intent(this, Login.class);
			startActivityForResult(intent, Codes.LOGIN_REQUEST_CODE);
		} else {
			// replaceFragment sets currentFrameIndex to itemIndex, so both setSelected calls below
			// act on the same button, leaving it selected.
			if (currentFrameIndex != itemIndex) {
				replaceFragment();
				listBottomButtons[itemIndex].setSelected(false);
				listBottomButtons[currentFrameIndex].setSelected(true);
			}
		}
		// Runs on every path. After a Login launch, currentFrameIndex is unchanged, so the check
		// mark returns to the tab still shown.
		resetBottomButtons();
	}

	/**
	 * Checks only the button at currentFrameIndex and shows its title. Traced for each index, the
	 * last header call passes false for 0, 1 and 2: index 1 first passes true, then false.
	 */
	private void resetBottomButtons() {
		for (int i = 0; i < listBottomButtons.length; i++) {
			listBottomButtons[i].setChecked(i == currentFrameIndex);
		}

		setTopTitle(titles[currentFrameIndex]);
		setHeaderVisibility(currentFrameIndex == 1);
		if (currentFrameIndex == 1) {
			setHeaderVisibility(currentFrameIndex == 2);
		}
	}

	private void resetBottomButtons(int index) {
		currentFrameIndex = index;
		resetBottomButtons();
	}

	/**
	 * Forwards layout clicks to meFragment, which is created with this activity and so is set
	 * here.
	 */
	public void meOnClick(View view) {
		if (meFragment != null) {
			meFragment.myClickMethod(view);
		}
	}

	// 点击返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press acts; key repeats are ignored. The method returns true for every
		// back key, so the default back handling never runs, while other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backUpplerLevel();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

	private void backUpplerLevel() {
		// On the checked first tab, the first press shows a tip and the second ends the process.
		// Elsewhere, itemIndex drops by 2 on tab 2 or by 1 on tab 1; for example, tab 2 with
		// itemIndex 2 goes to 0 and shows home.
		if (currentFrameIndex == 0&& listBottomButtons[currentFrameIndex].isChecked()) {
			if (!shouldExit) {
				shouldExit = true;
				showShortTip("再按一次将退出悦农贷");
			} else {
				System.exit(0);
			}
		} else {

			boolean isChecked = listBottomButtons[currentFrameIndex].isChecked();
			switch (currentFrameIndex) {
			case 2:
				if (isChecked) {
					itemIndex -= 2;
				}
				break;
			case 1:
				if (isChecked) {
					itemIndex -= 1;
				}
				break;
			default:
				break;
			}
			// If itemIndex has left the range 0 to 2, the array access throws. The catch then
			// falls back to tab 0, and replaceFragment overwrites the 2 set there with 0.
			try {
				listBottomButtons[itemIndex].setChecked(true);
				listBottomButtons[currentFrameIndex].setSelected(false);
				// Uses the tab being left, because replaceFragment has not yet updated
				// currentFrameIndex.
				setHeaderVisibility(currentFrameIndex == 0);
				replaceFragment();

			} catch (Exception e) {
				itemIndex = 0;
				currentFrameIndex = 2;
				listBottomButtons[itemIndex].setChecked(true);
				listBottomButtons[currentFrameIndex].setSelected(false);
				setHeaderVisibility(currentFrameIndex == 0);
				replaceFragment();
				e.printStackTrace();
			}

		}
	}

	/**
	 * Changes only fragment visibility and currentFrameIndex; the buttons and title are left for
	 * resetBottomButtons.
	 */
	private void replaceFragment(){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.hide(fragments[0]);
		ft.hide(fragments[1]);
		ft.hide(fragments[2]);
		ft.show(fragments[itemIndex]);
		ft.commit();
		currentFrameIndex = itemIndex;
	}
}
