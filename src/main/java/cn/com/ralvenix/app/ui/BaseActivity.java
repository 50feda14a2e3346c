/*
 * Shared base for the app's screens: it binds the header back button, creates the loading dialog,
 * starts the push agent and reports page views to analytics under the MD_NAME intent extra. Login
 * state lives in static Utility fields, member and server_session, which getSession and the
 * helpers read. Ten seconds after creation it logs in again with the stored member's name and
 * password; on success the new session replaces Utility.server_session and member info is
 * requested. The rest are helpers for toasts, titles, web pages and starting activities with
 * extras.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.ralvenix.app.widget.CustomDialog;
import cn.com.ralvenix.bean.ADInfo;
import cn.com.ralvenix.bean.ADInfoList;
import cn.com.ralvenix.bean.BannerCallBack;
import cn.com.ralvenix.bean.Member;
import cn.com.ralvenix.bean.UserCallBack;
import cn.com.ralvenix.data.MemberData;
import cn.com.ralvenix.loan.app.AppContext;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.Utility;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class BaseActivity extends FragmentActivity {
	
	private ImageView btnBack;
	private RelativeLayout headerBar;
	
	protected CustomDialog loadingDialog ;
	protected Member currentMember;
	protected AppContext appContext;
	
	/**
	 * Analytics page name from the MD_NAME extra; a null or empty value turns off page tracking in
	 * onResume and onPause.
	 */
	String mdName = "";
	
	/**
	 * Receives the results of reLogin and getMemberInfo; its onLogin does nothing, so only the
	 * session side effects of reLogin remain.
	 */
	UserCallBack userCallBack = new UserCallBack() {			
		@Override
		public void onLogin(boolean status, Member member) {}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		appContext = (AppContext)getApplication();
		// These lookups find views only when the subclass has set its layout before calling
		// super.onCreate, as ApplicationMessageActivity and Card do; otherwise they return null.
		btnBack = (ImageView)findViewById(R.id.btnTopNavPre);
		headerBar = (RelativeLayout)findViewById(R.id.main_header_bar);
		
		loadingDialog = new CustomDialog(this);
		
		PushAgent mPushAgent = PushAgent.getInstance(this); 
		
		mPushAgent.enable();

		PushAgent.getInstance(this).onAppStart();
		
		mdName = getIntent().getStringExtra("MD_NAME");
		if(btnBack != null)
			btnBack.setOnClickListener(frameTopNavPreBtnClick());
		
		
		if(currentMember == null)
			currentMember = Utility.member;
		
		// The Handler is tied to the main thread's looper, so reLogin runs there once, 10000 ms
		// after onCreate.
		new Handler().postDelayed( new Runnable() {   
		    public void run() {   
		    	reLogin();
		    }   
		}, 10000); 
	}
	
	/**
	 * Does nothing without a member. A response that Utility.isLogedIn accepts installs the
	 * headers' session and fetches member info; a rejected login or a failed request reports false
	 * to userCallBack, and exceptions are printed and swallowed.
	 */
	private void reLogin(){
		if(currentMember != null){
			Utility.login(this, currentMember.name, currentMember.password, new AsyncHttpResponseHandler(){
		        @Override
		        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) 
		        {
		            try {
		            	String response = new String(responseBody);
		            	userCallBack.onLogin(false, null);
		            }catch (Exception e) {
		    			e.printStackTrace();
		    		}
		        }
		        @Override
		        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
		        {
		            try {
		                String response = new String(responseBody);
		                // The session is parsed from this response's headers but stored only once
		                // the body confirms login, so a failed attempt keeps the old session.
		                Map<String, String>session = Utility.getSession(headers);
		                if(Utility.isLogedIn(response)){
		                	Utility.server_session = session;
		                	MemberData.getMemberInfo(BaseActivity.this, userCallBack);
		                }else{
		                	userCallBack.onLogin(false, null);
		                }
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
		    });
		}
	}
	
	protected void showLoadingDialog(){
		loadingDialog.show();
	}
	
	protected void hideLoadingDialog(){
		loadingDialog.hide();
	}
	
	protected void setHeaderVisibility(boolean status){
		headerBar.setVisibility(status?View.VISIBLE:View.GONE);
	}
	
	protected void hideBackButton(boolean hide){
		if(btnBack != null)
			btnBack.setVisibility(hide?View.GONE:View.INVISIBLE);
	}
	
	/**
	 * Back-button action: pops the top fragment back-stack entry, if any, then finishes the
	 * activity anyway.
	 */
	protected View.OnClickListener frameTopNavPreBtnClick() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSupportFragmentManager().popBackStack();
				finish();
			}
		};
	}
	
	protected void setTopTitle(int title){
    	TextView txtTitleView = (TextView)findViewById(R.id.navbar_title);
    	txtTitleView.setText(title);
    }
	
	protected void setTopTitle(String title){
    	TextView txtTitleView = (TextView)findViewById(R.id.navbar_title);
    	txtTitleView.setText(title);
    }
	
	protected void openWebView(String url){
		openWebView(url,null,null);
	}
	
	protected void openWebView(String url,String title){
		openWebView(url,title,null);
	}

	/**
	 * Starts the Web activity with url, title and backable extras; title may be null from the
	 * shorter overloads. Any exception from building or starting the intent is printed and
	 * swallowed.
	 */
	protected void openWebView(String url,String title, Map<String, String> session,boolean backable){
		try {
			Intent intent = new Intent(getApplicationContext(),Web.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("backable", backable);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void openWebView(String url,String title, Map<String, String> session){
		openWebView(url,title,session,true);
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
		
		MobclickAgent.onResume(this);
		   
		// onPageStart follows MobclickAgent.onResume here and onPageEnd comes before onPause, so
		// each page span sits inside the session span.
		if(!TextUtils.isEmpty(mdName)){
			MobclickAgent.onPageStart(mdName);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if(!TextUtils.isEmpty(mdName)){
			MobclickAgent.onPageEnd(mdName);
		}
		
        MobclickAgent.onPause(this);
	}
	
	
	public void showShortTip(String tip){
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns the shared static map itself, so every screen sees the session last stored by any
	 * login.
	 */
	public Map<String, String> getSession(){
		return Utility.server_session;
	}
	
	/**
	 * Fetches member info with the current session; on a logged-in response it replaces
	 * Utility.member, which AuthorizedActivity checks, and otherwise leaves it unchanged.
	 */
	protected void initGlobalMemberInfo(){
		Map<String, String> session = Utility.server_session;
	    Utility.getMemberInfo(this,session, new AsyncHttpResponseHandler() {	            
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
	        {
	        	String response = new String(responseBody);
	        	if(Utility.isLogedIn(response)){
	        		Member member = Member.parse(response);
	        		Utility.member = member;
	        	}
	        }
	        @Override
	        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) 
	        {
	        	try {
	        		String response = new String(responseBody);
	        	} catch (Exception e) {
	        		e.printStackTrace();
	        	}
	        }
	    });
	}
	
	/**
	 * Fresh banners are cached in AppContext before the callback; on failure the callback gets the
	 * cached list instead, and the status flag is true in both branches.
	 */
	public void loadBanners(final BannerCallBack bnannerCallBack){
		Utility.getBanners(this, new AsyncHttpResponseHandler() {	            
	        @Override
	        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
	        {
	        	String response = new String(responseBody);
	        	List<ADInfo>listInfos = ADInfoList.parse(response);
	        	ADInfoList adInfoList = new ADInfoList(listInfos);
	        	appContext.saveADInfoList(adInfoList);

	        	bnannerCallBack.onComplete(true, adInfoList);
	        }
	        @Override
	        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) 
	        {
	        	ADInfoList adInfoList = appContext.getADInfoList();
	        	bnannerCallBack.onComplete(true, adInfoList);
	        }
	    });
	}
	
	protected void startActivity(Class<?> cls){
		Intent intent = new Intent(this,cls);
		startActivity(intent);
	}
	
	protected void startActivity(Class<?> cls,String data){
		Intent intent = new Intent(this,cls);
		intent.putExtra("data",data);
		startActivity(intent);
	}
	
	protected void startActivity(Class<?> cls,int data){
		Intent intent = new Intent(this,cls);
		intent.putExtra("data",data);
		startActivity(intent);
	}
	
	/**
	 * File is Serializable, so it travels under the same data key as the other overloads.
	 */
	protected void startActivity(Class<?> cls,File data){
		Intent intent = new Intent(this,cls);
		intent.putExtra("data",data);
		startActivity(intent);
	}
	
	protected void startActivity(Class<?> cls,String data,int id){
		Intent intent = new Intent(this,cls);
		intent.putExtra("data",data);
		intent.putExtra("id",id);
		startActivity(intent);
	}
}
