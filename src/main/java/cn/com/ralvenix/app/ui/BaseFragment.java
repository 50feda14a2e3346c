/*
 * Base for fragments hosted in a BaseActivity: onCreateView caches the application, context and
 * host activity and returns null, so subclasses inflate their own view after calling it. The web
 * and session helpers go through WebUtility and the static Utility session.
 */
package cn.com.ralvenix.app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ralvenix.loan.app.AppContext;
import cn.com.ralvenix.utility.Utility;
import cn.com.ralvenix.utility.WebUtility;

import java.util.Map;

public class BaseFragment extends Fragment {
	
	protected AppContext appContext;
	protected BaseActivity baseActivity;
	protected Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		appContext = (AppContext)getActivity().getApplication();
		context = getActivity();
		baseActivity = (BaseActivity)getActivity();
		return null;
	}
	
	/**
	 * Reads the application lazily when onCreateView has not yet run.
	 */
	protected AppContext getContext(){
		if(appContext ==null){
			appContext = (AppContext)getActivity().getApplication();
		}
		return appContext;
	}

	/**
	 * Uses the context cached in onCreateView, so that method must have run first.
	 */
	protected void openWebView(String url,String title, Map<String, String> session){
		WebUtility.openWebView(context, url, title, session);
	}
	
	protected void openWebView(String url,String title){
		openWebView(url,title,null);
	}
	
	protected void openWebView(String url){
		openWebView(url,null,null);
	}
	
	protected Map<String, String> getSession(){
		return Utility.server_session;
	}
}
