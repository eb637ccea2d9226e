/*
 * Starts the HomeActivity avatar animation when run; HomeRestartRunnable is the stop-then-start
 * form.
 */
package com.zenreria.lehu.ui;

/**
 * HomeActivity ui 操作与事件:启动定时器
 */
final class HomeStartRunnable implements Runnable {
  private HomeActivity homeActivity;

  HomeStartRunnable(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

  @Override
  public void run() {
    homeActivity.avatarAnimation.start();
  }
};
