/*
 * A custom title bar layout that looks up its left and right buttons, title text and left and
 * right containers by id once inflation finishes, and exposes them through getters. The inflated
 * flag limits the lookups to the first onFinishInflate call. resetInflated clears the flag so the
 * next call looks them up again. Until the first lookup, every getter returns null.
 */
package com.zenreria.lehu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.lehu.R;

public class TopActivity extends BaseLinearLayout {

	private Button leftButton;
	private Button rightButton;
	private TextView titleView;

	private LinearLayout leftLayout;
	private LinearLayout rightLayout;

	private boolean inflated;

	private Context context;

	public TopActivity(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
	}

	public final Button getLeftButton() {
		return leftButton;
	}

	public final Button getRightButton() {
		return rightButton;
	}

	public final TextView getTitleView() {
		return titleView;
	}

	public final LinearLayout getLeftLayout() {
		return leftLayout;
	}

	public final LinearLayout getRightLayout() {
		return rightLayout;
	}

	public final void resetInflated() {
		inflated = false;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (!inflated) {
			leftButton = (Button) findViewById(R.id.btn_top_left);
			rightButton = (Button) findViewById(R.id.btn_top_right);
			titleView = (TextView) findViewById(R.id.tv_top_title);
			inflated = true;
			leftLayout = (LinearLayout) findViewById(R.id.ll_top_left);
			rightLayout = (LinearLayout) findViewById(R.id.ll_top_right);
		}
	}
}
