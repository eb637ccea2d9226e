/*
 * When the ad animation ends, hides the HomeActivity toast and shows its prompt in its place,
 * giving the prompt the ad item held in dataCache and tagging it with that item's id as text.
 */
package com.zenreria.lehu.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * HomeActivity ui操作与事件:广告动画播放结束监听器
 */
final class AdAnimationListener implements Animation.AnimationListener {
  private HomeActivity homeActivity;

  AdAnimationListener(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    homeActivity.msgToast.setVisibility(View.GONE);

    homeActivity.msgPrompt.setVisibility(View.VISIBLE);

    homeActivity.msgPrompt.setAdItem(homeActivity.dataCache);
    // A null dataCache still reaches setAdItem, but then the prompt's tag is left as it was.
    if (homeActivity.dataCache != null) {
      homeActivity.msgPrompt.setTag(homeActivity.dataCache.getId() + "");
    }
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }
}
