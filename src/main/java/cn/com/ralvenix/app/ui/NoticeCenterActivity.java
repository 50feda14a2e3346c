/*
 * Fetches the session's notices through NoticeData.getNoticeCenter and shows them in a list.
 * Tapping a notice records its id in NoticeCenterCache and opens NoticeCenterDetailActivity with
 * the notice's text and creation time. One second later it re-attaches the adapter so the rows are
 * rebuilt. NoticeCenterCache.init runs in onCreate, before any tap can call add.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.ralvenix.app.adapter.NoticeCenterAdapter;
import cn.com.ralvenix.bean.NoticeCenterResponse;
import cn.com.ralvenix.data.NoticeData;
import cn.com.ralvenix.loan.app.R;
import cn.com.ralvenix.utility.NoticeCenterCache;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class NoticeCenterActivity extends BaseActivity {

	private NoticeCenterAdapter adapter;
	private ListView lvNoticeList;
	/**
	 * Assigned only by a successful reply with status true, and it is also what the adapter
	 * receives. onItemClick reads it by row position.
	 */
	private List<NoticeCenterResponse.NoticeCenter> lists;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice_center);
		super.onCreate(savedInstanceState);
		showLoadingDialog();
		// Initialized with the application context before the list or any tap can use the cache.
		NoticeCenterCache.init(getApplicationContext());
		initNoticeCenter();
		loadData();
	}

	private void loadData() {
		// The numeric string is passed as it stands, as the second argument, with the session.
		NoticeData.getNoticeCenter(this, "1286676610", getSession(),new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							hideLoadingDialog();
							String response = new String(responseBody);
							NoticeCenterResponse noticeCenterResponse = JSON.parseObject(response,NoticeCenterResponse.class);
							if (noticeCenterResponse.getStatus()) {
								// Replaces the previous list instead of appending to it, so
								// reloading does not duplicate notices.
								lists = noticeCenterResponse.getData();
								adapter.setDataList(lists);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						try {
							hideLoadingDialog();
							String response = new String(responseBody);

						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
	}

	private void initNoticeCenter() {
		lvNoticeList = (ListView) findViewById(R.id.lv_notice);

		adapter = new NoticeCenterAdapter(this);

		lvNoticeList.setAdapter(adapter);
		lvNoticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				NoticeCenterResponse.NoticeCenter noticeCenter = lists.get(position);
				String content = noticeCenter.getText();
				String time = noticeCenter.getCreated_at();
				// The id is recorded before the detail screen opens.
				NoticeCenterCache.add(noticeCenter.getId());
				Intent intent = new Intent(NoticeCenterActivity.this,NoticeCenterDetailActivity.class);
				intent.putExtra("content", content);
				intent.putExtra("time", time);
				startActivity(intent);
				// Setting the same adapter again after 1000 ms makes the ListView rebuild its
				// rows.
				Handler handler = new Handler(); 
				Runnable runnable = new Runnable(){ 
				    public void run() {
				    	lvNoticeList.setAdapter(adapter);
				    } 
				}; 
				handler.postDelayed(runnable, 1000);
			}
		});

	}
}
