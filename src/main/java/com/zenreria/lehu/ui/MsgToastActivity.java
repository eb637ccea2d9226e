package com.zenreria.lehu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.AdItem;

/**
 * Floating ad toast on the home page (layout class, not an Activity). It shows one ad's title and
 * text; a tap closes it and tells the listener it is done.
 */
public class MsgToastActivity extends BaseRelativeLayout implements View.OnClickListener {

	private TextView titleText;
	private TextView contentText;
	private OnToastClosedListener listener;

	public MsgToastActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.msg_toast, this, true);
		titleText = (TextView) findViewById(R.id.tv_msg_toast_title);
		contentText = (TextView) findViewById(R.id.tv_msg_toast_content);
		setOnClickListener(this);
	}

	public final void setListener(OnToastClosedListener listener) {
		this.listener = listener;
	}

	/**
	 * A null item clears the texts.
	 */
	public final void setAdItem(AdItem adItem) {
		if (adItem == null) {
			titleText.setText("");
			contentText.setText("");
		} else {
			titleText.setText(adItem.getTitle());
			contentText.setText(adItem.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		setVisibility(View.GONE);
		if (listener != null) {
			listener.onToastClosed();
		}
	}
}
