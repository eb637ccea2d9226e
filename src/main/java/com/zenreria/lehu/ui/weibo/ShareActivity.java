/*
 * onCreate builds the top bar and share box and starts a ShareContentTask to fill the text.
 * onClick either closes the screen or checks the text, opens a chooser and starts the reward task
 * with the handler.
 */
package com.zenreria.lehu.ui.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.zenreria.lehu.R;
import com.zenreria.lehu.net.background.ShareRewardTask;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

/**
 * 分享到微博: shows the share text the server gives (ShareContent), hands it to the phone's share
 * targets (ACTION_SEND) and then claims the minutes the share earns (ShareRewardTask → ShareSucc).
 * The extra "share_type" is 1 for Sina Weibo and 2 for Tencent Weibo.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	/**
	 * Read from the intent and 1 when the extra is missing; any value other than 2 is treated like
	 * 1.
	 */
	int shareType;

	EditText contentEdit;

	private TopActivity topBar;

	Handler handler = new ShareRewardHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.share);

		shareType = getIntent().getIntExtra("share_type", 1);
		topBar = (TopActivity) findViewById(R.id.ll_top_container_share);
		topBar.getTitleView().setText(getShareTitle());
		// The left layout and left button share the click handler, and any click that is not
		// btn_share finishes the screen.
		topBar.getLeftLayout().setOnClickListener(this);
		topBar.getLeftButton().setOnClickListener(this);
		topBar.getRightButton().setVisibility(View.GONE);

		contentEdit = (EditText) findViewById(R.id.et_share_content);
		findViewById(R.id.btn_share).setOnClickListener(this);

		// Started with no arguments; the task receives only this activity.
		new ShareContentTask(this).execute();
	}

	final String getShareTitle() {
		return shareType == 2 ? "分享到腾讯微博" : "分享到新浪微博";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_share) {
			finish();
			return;
		}
		String text = contentEdit.getText().toString();
		// Blank text shakes the field and stops, so neither the chooser nor the reward request
		// happens.
		if (StringUtils.isBlank(text)) {
			CommonUtils.showShakeAnimation(this, contentEdit, "请输入分享内容");
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, getShareTitle());
		send.putExtra(Intent.EXTRA_TEXT, text);
		// startActivity returns as soon as the chooser opens, so the reward task below runs
		// whether or not a target is picked; the same title serves as subject and chooser heading.
		startActivity(Intent.createChooser(send, getShareTitle()));
		// The share is handed on; the server credits it once per share id.
		new ShareRewardTask(this, handler).execute(shareType == 2 ? "tencent" : "sina");
	}
}
