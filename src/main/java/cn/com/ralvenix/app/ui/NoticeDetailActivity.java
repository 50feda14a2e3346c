/*
 * Shows one notice. The notice id arrives as the "data" string extra, a detail request is sent for
 * it, and the parsed reply is kept in noticeDetail. The network callback only sends message 291.
 * The Handler from getHandler then fills the title and time views and loads the content into the
 * WebView. initView must run before that message is handled, because the handler reads the view
 * fields it sets.
 */
package cn.com.ralvenix.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.ralvenix.bean.NoticeDetailResponse;
import cn.com.ralvenix.data.NoticeData;
import cn.com.ralvenix.loan.app.R;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 消息详情
 */
public class NoticeDetailActivity extends BaseActivity {

	private WebView wvContent;
	private TextView tvTitle;
	private TextView tvCreateTime;
	private String id;
	private NoticeDetailResponse noticeDetail;
	private Handler dataHandle; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice_detail);
		super.onCreate(savedInstanceState);
		setTopTitle("消息详情");

		Intent intent = this.getIntent();
		// getExtras() returns null when the intent carries no extras, so the caller must supply a
		// Bundle with a "data" string.
		id = intent.getExtras().getString("data");

		initView();
		loadData();
		dataHandle = getHandler();
	}

	@SuppressLint("HandlerLeak")
	private Handler getHandler() {
		// A Handler built without a Looper argument binds to the creating thread's looper, here
		// the main thread, so handleMessage may update views.
		return new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 291:
					// Only reached after a reply whose status was true, so noticeDetail already
					// holds the parsed detail.
					tvTitle.setText(noticeDetail.getData().getTitle());
					tvCreateTime.setText(noticeDetail.getData()
							.getCreate_time());

					String detail = noticeDetail.getData().getContent();
					// Wraps the HTML fragment in a full document with a UTF-8 meta tag; for
					// example "<p>Hi</p>" becomes the head markup, then
					// "<body><p>Hi</p></body></html>".
					String content = String
							.format("%s%s%s",
									"<html><head><meta http-equiv=\"Content-Type\"content=\"text/html\" charset=\"UTF-8\" /><meta name=\"keywords\" content=\"webview Android\"/></head><body>",
									detail, "</body></html>");

					// A null base URL loads the string with no origin; the "utf-8" argument
					// matches the meta tag above.
					wvContent.loadDataWithBaseURL(null, content, "text/html",
							"utf-8", null);

					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * 加载消息
	 */
	private void loadData() {
		NoticeData.getDetail(this, id, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String response = new String(responseBody);
				noticeDetail = JSON.parseObject(response,
						NoticeDetailResponse.class);
				// A false status sends nothing, so the views keep their layout defaults.
				if (noticeDetail.getStatus()) {
					dataHandle.sendEmptyMessage(291);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					// Any exception from decoding the failure body, such as a null body, is
					// printed, and the screen stays as it is.
					String response = new String(responseBody);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		wvContent = (WebView) this.findViewById(R.id.wv_content);
		WebSettings ws = wvContent.getSettings();
		// JavaScript stays off, so the notice HTML renders as static markup only.
		ws.setJavaScriptEnabled(false);
		ws.setAllowFileAccess(true);
		ws.setBuiltInZoomControls(false); // 设置是否支持变焦
		ws.setSupportZoom(false);
		// SINGLE_COLUMN fits content to the screen width, which matters because zooming is turned
		// off on the lines above.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setDefaultTextEncodingName("utf-8");
		ws.setAppCacheEnabled(true);
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);
		tvCreateTime = (TextView) this.findViewById(R.id.tv_create_time);
	}
}
