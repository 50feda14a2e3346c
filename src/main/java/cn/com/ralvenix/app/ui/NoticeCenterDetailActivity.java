/*
 * Shows one notice's text and creation time under fixed title strings. Both values come from the
 * "content" and "time" extras that NoticeCenterActivity puts on its intent.
 */
package cn.com.ralvenix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.com.ralvenix.loan.app.R;

public class NoticeCenterDetailActivity extends BaseActivity {

	private String content;
	private String time;
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvCreateTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice_center_detail);
		super.onCreate(savedInstanceState);
		setTopTitle("消息详情");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both keys are always set by NoticeCenterActivity before it starts this screen, and
		// initView writes them into the text views.
		content = bundle.getString("content");
		time = bundle.getString("time");
		initView();
	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content_detail);
		tvCreateTime = (TextView) findViewById(R.id.tv_create_time);

		tvTitle.setText("系统消息");
		tvCreateTime.setText(time);
		tvContent.setText(content);
	}
}
