package com.zenreria.lehu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.AdItem;

/**
 * One-line ad prompt bar (layout class, not an Activity) on the home and recharge pages. It shows
 * the ad's title; the hosting page handles the click through the tag it sets (the ad id).
 */
public class MsgPromptActivity extends BaseRelativeLayout {

	private TextView titleText;
	private ListenerMarker listener;

	public MsgPromptActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.msg_prompt, this, true);
		titleText = (TextView) findViewById(R.id.tv_msg_prompt);
	}

	public final void setListener(ListenerMarker listener) {
		this.listener = listener;
	}

	/**
	 * A null item clears the text.
	 */
	public final void setAdItem(AdItem adItem) {
		titleText.setText(adItem == null ? "" : adItem.getTitle());
	}
}
