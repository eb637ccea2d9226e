/*
 * Abstract LinearLayout base that only passes the context and XML attributes to its superclass.
 */
package com.zenreria.lehu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseLinearLayout extends LinearLayout {

	public BaseLinearLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
}
