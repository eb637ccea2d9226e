/*
 * A gallery that turns each fling into a single dpad key step, so one fling moves by at most one
 * item.
 */
package com.zenreria.lehu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class UiGrallery extends Gallery {
	public UiGrallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Dragging rightwards (end x greater than start x) maps to DPAD_LEFT, which shows the
		// previous item. Returning true without calling super drops the velocity-based scroll.
		final boolean isLeft = e2.getX() > e1.getX();
		onKeyDown(isLeft ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);

		return true;
	}
}
