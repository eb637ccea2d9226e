/*
 * Shows a help page in a WebView whose address is the configured base and help URLs followed by
 * the user's phone number, a fixed flag and the app version code. While the page loads, a spinner
 * is shown, and the chrome client created at the end of onCreate is handed this activity.
 * onDestroy dismisses the spinner and tears down the WebView.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

/**
 * 更多/联系我们
 */
public class ContactusActivity extends Activity implements View.OnClickListener {
	private TopActivity topBar;
	private WebView webView;

	// 加载
	CancellableProgressDialog loadingDialog;

	@Override
	public void onClick(View v) {
		// Both the top-left button and the layout around it close the screen, so either tap target
		// works.
		switch (v.getId()) {
		case R.id.ll_top_left:
			finish();
			break;
		case R.id.btn_top_left:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonUtils.requestNoTitleWindow(ContactusActivity.this);
		setContentView(R.layout.more_contactus);

		// 初始化TopActivity
		topBar = (TopActivity) findViewById(R.id.ll_top_container_contactus);
		topBar.getTitleView().setText(FrameManager.frameTitles[11]);
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftButton().setOnClickListener(this);
		topBar.getLeftLayout().setOnClickListener(this);
		webView = (WebView) this.findViewById(R.id.web_content);
		// The query string is appended straight after helpUrl with no separator added, giving e.g.
		// baseUrl + helpUrl + "Phone=<number>&Flag=101046&Ver=<versionCode>".
		StringBuffer helpUrl = new StringBuffer();
		helpUrl.append(ApiConstants.baseUrl).append(ApiConstants.helpUrl);
		helpUrl.append("Phone=").append(UserPhoneResolver.getPhoneNumber(this));
		helpUrl.append("&Flag=").append("101046");
		helpUrl.append("&Ver=").append(StringUtils.getVersionCode(this));
		webView.loadUrl(helpUrl.toString());
		// 初始化加载窗口
		loadingDialog = new CancellableProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// The back key cannot dismiss this spinner; the chrome client set below closes it when the
		// page has loaded, and onDestroy closes it otherwise.
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage("正在加载帮助信息...");
		loadingDialog.show();
		webView.setWebChromeClient(new ContactusWebChromeClient(this));

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed here because it cannot be cancelled by the user.
		loadingDialog.dismiss();
		// 销毁WebView
		if (webView != null) {
			webView.clearCache(true);
			webView.clearFormData();
			webView.clearHistory();
			webView.destroy();
			webView = null;
		}
	}
}
