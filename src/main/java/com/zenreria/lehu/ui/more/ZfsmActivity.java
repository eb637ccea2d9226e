/*
 * Screen that shows a rate page in a WebView, loading a URL built from ApiConstants.baseUrl and
 * rateUrl plus Phone, Flag and Ver query values. A non-cancelable spinner is shown while the page
 * loads. The left controls finish the activity, and onDestroy closes the spinner and then clears,
 * destroys and drops the WebView.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

public class ZfsmActivity extends Activity implements OnClickListener {
	CancellableProgressDialog loadingDialog;
	private TopActivity topBar;
	private WebView webView;
	

	@Override
	public void onClick(View source) {
		switch(source.getId()) {
			case R.id.ll_top_left:
			case R.id.btn_top_left:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.more_zfsm);
		
		topBar = (TopActivity) findViewById(R.id.ll_top_container_zfsm);
		// Index 10 of FrameManager.frameTitles, so that array needs at least eleven entries.
		topBar.getTitleView().setText(FrameManager.frameTitles[10]);
		topBar.getRightButton().setVisibility(View.GONE);
		topBar.getLeftLayout().setOnClickListener(this);
		topBar.getLeftButton().setOnClickListener(this);
		
		webView = (WebView) findViewById(R.id.wv_content);
		StringBuffer sb = new StringBuffer();
		// No separator is added between the pieces, so rateUrl has to supply whatever begins the
		// query string before Phone=.
		sb.append(ApiConstants.baseUrl).append(ApiConstants.rateUrl);
		sb.append("Phone=").append(UserPhoneResolver.getPhoneNumber(this));
		sb.append("&Flag=").append("101046");
		sb.append("&Ver=").append(StringUtils.getVersionCode(this));
		webView.loadUrl(sb.toString());
		
		// Not cancelable, so the user cannot dismiss it. ZfsmWebChromeClient, which receives the
		// activity that holds it, closes it when the page has loaded; onDestroy closes it otherwise.
		loadingDialog = new CancellableProgressDialog(this);
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(false);
		loadingDialog.setMessage("正在加载资费说明信息....");
		loadingDialog.show();
		
		webView.setWebChromeClient(new ZfsmWebChromeClient(this));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing the dialog here covers a page that never finished loading; dismissing a dialog
		// that is already closed does nothing.
		loadingDialog.dismiss();
		if (webView != null) {
			webView.clearCache(true);
			webView.clearFormData();
			webView.clearHistory();
			webView.destroy();
			// The field is set to null after destroy, so a repeated onDestroy skips this block.
			webView = null;
		}
	}
}
