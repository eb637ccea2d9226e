/*
 * Restarts the HomeActivity avatar animation by stopping it and then starting it, so each run
 * begins it from a fresh start.
 */
package com.zenreria.lehu.ui;

/**
 * HomeActivity ui 操作与事件:重新启动定时器
 */
final class HomeRestartRunnable implements Runnable {
  private HomeActivity homeActivity;

  HomeRestartRunnable(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

  @Override
  public void run() {
    homeActivity.avatarAnimation.stop();
    homeActivity.avatarAnimation.start();
  }
}
