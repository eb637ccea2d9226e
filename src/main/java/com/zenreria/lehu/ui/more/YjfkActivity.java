/*
 * Feedback screen with a text box and a top bar, where the left control hides the keyboard and
 * closes the screen and the right control submits. Blank text is rejected with a toast, a shake
 * animation and refocus. Otherwise a cancelable spinner is shown and FeedbackTask is started with
 * the user's phone number and the URL-encoded text as the Phone and Content pairs.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenreria.lehu.R;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**意见反馈*/
public class YjfkActivity extends Activity implements OnClickListener{
	private Button leftButton;
	private Button rightButton;
	private TopActivity topBar;
	private EditText contentEdit;
	private InputMethodManager inputMethodManager;
	

	@Override
	public void onClick(View source) {
		// The top bar's layouts and its buttons all share this listener, so each pair of ids leads
		// to the same action.
		switch(source.getId()) {
			case R.id.ll_top_left:
			case R.id.btn_top_left:
				hideKeyboard();
				finish();
				break;
			case R.id.ll_top_right:
			case R.id.btn_top_right:
				submitFeedback();
				break;
		}
	}

	/**提交反馈意见*/
	private void submitFeedback() {
		// The keyboard is hidden first, so it also closes when the blank-input warning is shown.
		hideKeyboard();
		String content = contentEdit.getText().toString();
		if (StringUtils.isBlank(content)) {
			Toast.makeText(this, R.string.suggestion, Toast.LENGTH_SHORT).show();
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.edittx_shape);
			contentEdit.startAnimation(shake);
			contentEdit.requestFocus();
		} else {
			// This dialog is handed to FeedbackTask; this method shows it but never dismisses it.
			CancellableProgressDialog progress = new CancellableProgressDialog(this, true);
			progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progress.setCancelable(true);
			progress.setMessage("正在提交中...");
			progress.show();
			
			HttpResult result = new HttpResult();
			ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			pairs.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(this)));
			// URLEncoder.encode without a charset uses the platform default encoding; for example,
			// a space becomes + and non-ASCII characters become %XX escapes.
			pairs.add(new BasicNameValuePair("Content", URLEncoder.encode(content)));
			result.setPairs(pairs);
			new FeedbackTask(this, progress).execute(result);
		}
	}

	/**设置输入框不弹出*/
	private void hideKeyboard() {
		// The manager is fetched again from the left button's context on each call, so this does
		// not rely on the one stored in onCreate.
		inputMethodManager = (InputMethodManager) leftButton.getContext().getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(leftButton.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.more_yjfk);
		topBar = (TopActivity) findViewById(R.id.ll_top_container_yjfk);
		// Index 9 of FrameManager.frameTitles, so that array needs at least ten entries.
		topBar.getTitleView().setText(FrameManager.frameTitles[9]);
		leftButton = topBar.getLeftButton();
		rightButton = topBar.getRightButton();
		rightButton.setText("提交");
		contentEdit = (EditText)findViewById(R.id.yjfk_content);
		inputMethodManager = (InputMethodManager) contentEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's current visibility, with HIDE_NOT_ALWAYS as its
		// hide flag, rather than setting a fixed state.
		inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		topBar.getLeftLayout().setOnClickListener(this);
		topBar.getRightLayout().setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
}
