package com.zenreria.lehu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.util.CommonUtils;

/**
 * Shown in the call log frame (layout class, not an Activity) when the dialled digits match no
 * record: it offers to call the number or add it to the contacts.
 */
public class NoNumberActivity extends BaseRelativeLayout implements View.OnClickListener {

	private Context context;
	private TextView numberText;
	private String number;
	private FrameManager frameManager;

	public NoNumberActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.no_number, this, true);
		numberText = (TextView) findViewById(R.id.tv_no_number);
		findViewById(R.id.btn_no_number_call).setOnClickListener(this);
		findViewById(R.id.btn_no_number_add).setOnClickListener(this);
	}

	/**
	 * The dialog for adding a contact needs the main activity, which FrameManager holds.
	 */
	public final void ensureFrameManager() {
		if (frameManager == null) {
			frameManager = FrameManager.getInstance(null);
		}
	}

	public final void showNumber(String keyword) {
		number = keyword;
		numberText.setText(keyword == null ? "" : keyword);
	}

	@Override
	public void onClick(View v) {
		if (number == null || number.length() == 0) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_no_number_call:
			CommonUtils.showCallDialog(context, number, null);
			break;
		case R.id.btn_no_number_add:
			ensureFrameManager();
			if (frameManager != null && frameManager.getMainActivity() != null) {
				CommonUtils.showAddContactsDialog(frameManager.getMainActivity(), number);
			}
			break;
		}
	}
}
