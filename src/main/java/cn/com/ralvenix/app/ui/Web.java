/*
 * Hosts a WebView page named by the intent's "url" and "title" extras. When credentials are
 * stored, it logs in again first and copies the session into cookies for the API origin before
 * loading. Links on the opened page's host load in place, and other links go to the system. The
 * page's script can call the RalvenixApp bridge, which shows toasts, closes the screen or opens
 * app screens. Which screen opens depends on whether Utility.member is set.
 */
package cn.com.ralvenix.app.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.com.ralvenix.bean.Member;
import cn.com.ralvenix.bean.MemeberCredential;
import cn.com.ralvenix.bean.UserCallBack;
import cn.com.ralvenix.data.MemberData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Utility;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class Web extends BaseActivity {
	
	private WebView webView;
	private boolean backable;
	/** The opened page's host: only its links stay here, where pages reach the RalvenixApp bridge. */
	private String host;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_web);
		super.onCreate(savedInstanceState);
		setTopTitle(R.string.main_title);
		initWebview();
		loadUrlFromIntent();
	}
	
    private void initWebview(){
    	webView = (WebView) findViewById(R.id.webview);
    	webView.setVerticalScrollBarEnabled(true);
    	// An initial scale of 1 together with overview mode and the wide viewport makes the page
    	// start zoomed out to its layout width.
    	webView.setInitialScale(1);
    	WebSettings webSeting = webView.getSettings();    
    	webSeting.setJavaScriptEnabled(true);
    	webSeting.setLoadWithOverviewMode(true);
    	webSeting.setUseWideViewPort(true);
    	webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
    	webView.setScrollbarFadingEnabled(false);
    	webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An equal host, e.g. a link on the same host as the opened URL, loads here; any
				// other host goes to an ACTION_VIEW intent. If no app handles it, the click is
				// dropped. Returning true means the WebView never follows the link itself.
				if (TextUtils.equals(host, Uri.parse(url).getHost())) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}
		});
    	webView.setWebChromeClient(new WebChromeClient(){
    	});
    	webView.addJavascriptInterface(new WebAppInterface(this), "RalvenixApp");
    }
    
    private void loadUrlFromIntent()
	{
	    Intent i = getIntent();
	    String url = i.getStringExtra("url");
	    final String title = i.getStringExtra("title");
	    // Back navigation inside the page is on unless the caller passes false.
	    backable = i.getBooleanExtra("backable", true);
	    MemeberCredential memeberCredential = appContext.getMemeberCredential();
	    if(memeberCredential != null){
	    	final String uri = url;
	    	// The page opens only in the login callback: with the session on success, or without
	    	// cookies on failure.
	    	MemberData.login(this, memeberCredential.username, memeberCredential.password, false, new UserCallBack(){
	    		@Override
	    		public void onLogin(boolean result, Member member) {
	    			if(result){
	    				open(title, uri, getSession());
	    			}else{
	    				open(title, uri, null);
	    			}
	    		}
	    	});
	    }else{
	    	open(title, url, null);
	    }
	}
    
    private void open(String title, String url, Map<String, String> session){
    	if(title != null){
	    	setTopTitle(title);
	    }
	    try {
			url = URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	    host = Uri.parse(url).getHost();
	    // Existing cookies are cleared first so an earlier session never carries over. Each
	    // session entry then becomes one "key=value" cookie, e.g. {k=v} gives "k=v".
	    CookieManager.getInstance().removeAllCookie();
	    if(session != null){
		    Iterator<?> iter = session.keySet().iterator();
		    while (iter.hasNext()) {
		    	Object key = iter.next();
		    	Object value = session.get(key);
		    	String cookieString = key.toString() + "=" + value.toString();
		    	CookieManager.getInstance().setCookie("https://qa-api.loanapp.example", cookieString);
		    }
	    }
	    webView.loadUrl(url);
    }
    
    @Override
	protected View.OnClickListener frameTopNavPreBtnClick() {
		return new View.OnClickListener(){
			public void onClick(View v) {
				// The top back button walks page history while allowed and available; otherwise it
				// closes the screen.
				if(backable && webView.canGoBack()){
					webView.goBack();
				}else{
					finish();
				}
			}};
	} 
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// The hardware back key follows the same rule; any other case falls through to the
				// default handling.
				if(backable && webView.canGoBack()){
					webView.goBack();
					return true;
				}
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public class WebAppInterface
    {
        Context mContext;
        WebAppInterface(Context c) {
            mContext = c;
        }
        @JavascriptInterface  
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }
        @JavascriptInterface  
        public void close() {
        	finish();
        	initGlobalMemberInfo();
        }
        @JavascriptInterface 
        public void ralvenixRegister(){
        	// No logged-in member opens registration; otherwise the main screen is opened with
        	// "goToMy".
        	if(Utility.member == null){
        		startActivity(Register.class);
        	} else {
        		startActivity(Main.class,"goToMy");
        	}
        }
        @JavascriptInterface  
        public void loanApplication() {
        	if(Utility.member == null){
        		startActivity(Login.class);
        	} else {
        		startActivity(SecurityActivity.class);
        	}
        } 
        @JavascriptInterface 
        public void certification() {
        	if(Utility.member == null){
        		startActivity(Login.class);
        	} else {
        		// A member with hasChinaPnr goes to the main screen; one without it gets the
        		// account-registration page with the current session.
        		if(Utility.member.hasChinaPnr == true){
        			startActivity(Main.class,"goToMy");
        		} else {
        			openWebView("https://qa-api.loanapp.example/chinapnr/appRegister", "开通汇付账号", getSession());
        		}
        	}
        }
        @JavascriptInterface  
        public void recharge() {
        	if(Utility.member == null){
        		startActivity(Login.class);
        	} else {
        		// Recharge needs the same account as certification; without it, the registration
        		// page opens instead.
        		if(Utility.member.hasChinaPnr == true){
        			startActivity(Recharge.class);
        		} else {
        			openWebView("https://qa-api.loanapp.example/chinapnr/appRegister", "开通汇付账号", getSession());
        		}
        	}
        	
        }   
        @JavascriptInterface 
        public void invest(){
        	 startActivity(Main.class,"goToInvest");
        }
    }
	
}
