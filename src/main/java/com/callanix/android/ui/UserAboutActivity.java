/*
 * Shows a page whose heading and URL come from the launching intent's "title" and "links" extras.
 */
package com.callanix.android.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.callanix.android.BaseActivity;
import com.callanix.android.R;

/**
 * 关于我们、相关协议等网页: 标题"title", 地址"links"
 */
public class UserAboutActivity extends BaseActivity {
	private TextView title_tv;
	private WebView about_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userabout);
		title_tv = (TextView) findViewById(R.id.title_tv);
		about_wv = (WebView) findViewById(R.id.about_wv);
		title_tv.setText(getIntent().getStringExtra("title"));
		//在本页面内打开链接
		about_wv.setWebViewClient(new WebViewClient());
		about_wv.loadUrl(getIntent().getStringExtra("links"));
	}

	public void back(View v) {
		finish();
	}
}
