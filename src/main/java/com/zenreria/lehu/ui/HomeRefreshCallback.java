/*
 * When the toast is closed, runs HomeActivity.checkUserInfo.
 */
package com.zenreria.lehu.ui;

final class HomeRefreshCallback implements OnToastClosedListener {
  private HomeActivity homeActivity;

  HomeRefreshCallback(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

  @Override
  public void onToastClosed() {
    homeActivity.checkUserInfo();
  }
}
