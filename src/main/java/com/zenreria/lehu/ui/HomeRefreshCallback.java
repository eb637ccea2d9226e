package com.zenreria.lehu.ui;

final class HomeRefreshCallback implements WelcomeCallback {
  private HomeActivity homeActivity;

  HomeRefreshCallback(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

  @Override
  public void onReady() {
    homeActivity.checkUserInfo();
  }
}
