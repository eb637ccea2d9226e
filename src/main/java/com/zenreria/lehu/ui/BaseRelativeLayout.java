/*
 * Abstract RelativeLayout base that only forwards the context and XML attributes to its
 * superclass.
 */
package com.zenreria.lehu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseRelativeLayout extends RelativeLayout {

	public BaseRelativeLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
}
