package com.zenreria.lehu.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenreria.lehu.bean.AdItem;

/**
 * HomeActivity 广告响应事件:消息句柄
 */
final class HomeMessageHandler extends Handler {
  private HomeActivity homeActivity;

  HomeMessageHandler(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

  @Override
  public void handleMessage(Message msg) {
    // Codes 2 and 3 are ignored; code 1 shrinks the toast into the prompt; any other code shows
    // the toast only when obj is an AdItem, and three seconds later sends code 1.
    switch (msg.what) {
      case 1:
        HomeActivity.animateToastOut(homeActivity);
        break;
      case 2:
      case 3:
        break;

      default:
        if (msg.obj != null && msg.obj instanceof AdItem) {
          AdItem adItem = (AdItem) msg.obj;
          homeActivity.msgToast.setVisibility(View.VISIBLE);

          homeActivity.msgToast.setAdItem(adItem);

          homeActivity.dataCache = adItem;
          sendEmptyMessageDelayed(1, 3000);
        }

        break;
    }
  }
}
