/*
 * Tracks whether a touch on the ad strip may count as a click: each new touch starts out clickable
 * and a fling turns that off, with the result recorded on AdControler through setClickable.
 */
package com.zenreria.lehu.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 广告条的手势处理
 */
final class AdGestureListener extends GestureDetector.SimpleOnGestureListener {
  private AdControler adControler;

  AdGestureListener(AdControler adControler) {
    this.adControler = adControler;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // 动作开始可以点击
    adControler.setClickable(true);
    // Returning false leaves the event unconsumed by the detector.
    return false;
  }

  @Override
  public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
    // 一旦是甩动不可以点击
    adControler.setClickable(false);
    return false;
  }
}
