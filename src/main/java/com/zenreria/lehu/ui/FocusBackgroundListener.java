/*
 * Marks focus on the RegisterActivity name field: gaining focus switches nameLayout to the focused
 * background and shows deleteButton, and losing focus restores the plain background and removes
 * the button from the layout.
 */
package com.zenreria.lehu.ui;

import android.view.View;

import com.zenreria.lehu.R;

/**
 * RegisterActivity ui操作与事件:焦点变化背景底色监听器
 */
final class FocusBackgroundListener implements View.OnFocusChangeListener {
  private RegisterActivity registerActivity;

  FocusBackgroundListener(RegisterActivity registerActivity) {
    this.registerActivity = registerActivity;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      registerActivity.nameLayout.setBackgroundResource(R.drawable.login_input_bg_focus);
      registerActivity.deleteButton.setVisibility(View.VISIBLE);
    }
    else {
      registerActivity.nameLayout.setBackgroundResource(R.drawable.login_input_bg);
      registerActivity.deleteButton.setVisibility(View.GONE);
    }
  }
}
