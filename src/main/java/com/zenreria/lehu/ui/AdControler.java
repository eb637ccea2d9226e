/*
 * Shows a rotating banner of images in an ImageSwitcher, taken from the AdItem list that
 * FavorTable.findAllFavors returns. The constructor shows the first image at once and posts an
 * AdRotateRunnable to the AdSwitchHandler three seconds later. Gaining window focus posts one
 * more, the first time only. Each rotateAd call moves the index on, wraps at the list end and
 * loads that item's image URL; a tap opens FavorActivity for the shown item.
 */
package com.zenreria.lehu.ui;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.database.FavorTable;
import com.zenreria.lehu.bean.AdItem;
import com.zenreria.lehu.ui.favor.FavorActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.List;

public class AdControler extends ImageSwitcher implements View.OnClickListener,
		View.OnTouchListener, ViewSwitcher.ViewFactory {

	private Context context = null;

	/**
	 * Index into ads of the shown item; it starts at -1 so the first rotateAd call lands on 0.
	 */
	private int adIndex = -1;

	/**
	 * List of AdItem objects, reloaded from FavorTable whenever it is null or empty.
	 */
	private List ads;

	private GestureDetector gestureDetector;

	/**
	 * Wall-clock milliseconds of the latest rotateAd call, set even when the image did not change.
	 */
	long lastSwitchTime;
	/**
	 * Set once the focus handler has posted its rotation, so later focus gains do not post again.
	 */
	boolean started;
	Handler handler = new AdSwitchHandler(this);
	private boolean focused = true;

	public AdControler(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		adIndex = -1;
		// The factory must be set before rotateAd, because setImageURI needs the child ImageViews
		// that makeView supplies.
		this.setFactory(this);
		this.setOnClickListener(this);
		this.setOnTouchListener(this);
		this.gestureDetector = new GestureDetector(this.context,
				new AdGestureListener(this));
		this.rotateAd();

		int showTime = 3000;
		handler.postDelayed(new AdRotateRunnable(this), showTime);
	}

	/**
	 * With 3 items and adIndex 2, the increment gives 3, which wraps to 0; a negative index would
	 * wrap to count - 1. Errors while loading the list or the image are caught, so lastSwitchTime
	 * is still updated.
	 */
	final synchronized void rotateAd() {
		adIndex++;
		setInAnimation(AnimationUtils.loadAnimation(context,
				android.R.anim.slide_in_left));
		setOutAnimation(AnimationUtils.loadAnimation(context,
				android.R.anim.slide_out_right));
		try {
			if (ads == null || ads.size() <= 0) {
				try {
					FavorTable t = new FavorTable(context);
					ads = t.findAllFavors();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			if (ads != null && ads.size() > 0) {
				int count = ads.size();
				if (adIndex >= count) {
					adIndex = 0;
				}
				if (adIndex < 0) {
					adIndex = count - 1;
				}

				AdItem adItem = (AdItem) ads.get(adIndex);
				// An item with a blank image URL leaves the current image on screen.
				if (adItem != null && !StringUtils.isBlank(adItem.getImageUrl())) {
					this.setImageURI(Uri.parse(adItem.getImageUrl()));
				}
			}
		} catch (Exception e) {
		}
		lastSwitchTime = System.currentTimeMillis();
	}

	/**
	 * ImageSwitcher calls this for each of its child views; FIT_XY stretches every image to fill
	 * the switcher.
	 */
	public View makeView() {
		ImageView view = new ImageView(context);
		view.setBackgroundColor(Color.TRANSPARENT);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setLayoutParams(new ImageSwitcher.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		return view;
	}

	public void onClick(View v) {
		// The item is looked up only when adIndex is inside the list; its id goes to FavorActivity
		// as the string extra "key".
		if (null != ads && ads.size() > adIndex) {
			AdItem adItem = (AdItem) ads.get(adIndex);

			try {
				StatService.onEvent(context, "take_m__favor",
						"在赚话费页点击顶部节日优惠");
				Integer id = adItem.getId();
				Bundle bundle = new Bundle();
				bundle.putString("key", id.toString());
				CommonUtils.startActivity(context, FavorActivity.class,bundle);

			} catch (Exception e) {
			}
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);

		// Returning false for non-move actions lets the view's own touch handling, and so onClick,
		// still run.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 通知父元素不要拦截
			v.getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		focused = hasFocus;

		// The rotation is posted only once rotateAd has set an index of 0 or more.
		if (focused && !started) {
			if (adIndex >= 0) {
				started = true;
				int showTime = 3000;
				handler.postDelayed(new AdRotateRunnable(this), showTime);
			}

		}
	}
}
