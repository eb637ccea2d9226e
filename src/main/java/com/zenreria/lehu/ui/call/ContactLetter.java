/*
 * Draws a fixed 27-entry index whose band size follows the view's current height, so it rescales
 * with the layout. For example, a 540-pixel-tall view gives bands of 540 / 27 = 20 pixels, and a y
 * of 270 falls in band 13, which is "M".
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter strip beside the contact lists: "#" and "A" to "Z" in 27 equal bands. The screens jump to
 * a letter's header from their own touch listener; the strip itself only draws and keeps the touch.
 */
public class ContactLetter extends View {

	/** Same keys as the letter maps of the lists (String.valueOf(sortKey)), '#' first. */
	public static String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	/**
	 * One paint shared by every letter; its text size is set again on each draw.
	 */
	private Paint paint = new Paint();

	public ContactLetter(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** Height of one letter band. */
	public final float getItemHeight() {
		return getHeight() / (float) letters.length;
	}

	/**
	 * Returns the same value as getItemHeight.
	 */
	public final float getLetterHeight() {
		return getItemHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getItemHeight();
		// Text fills 80% of a band and the baseline sits 20% above the band's bottom: a 20 px band
		// gives 16 px text drawn at y = 20·(i+1) − 4.
		paint.setTextSize(itemHeight * 0.8f);
		for (int i = 0; i < letters.length; i++) {
			canvas.drawText(letters[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps the whole gesture, so the screens' listeners also get the moves and the ACTION_UP.
		return true;
	}
}
