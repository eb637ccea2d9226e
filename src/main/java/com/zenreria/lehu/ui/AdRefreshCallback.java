package com.zenreria.lehu.ui;

/**
 * 广告更新后的回调
 */
public interface AdRefreshCallback {
  /**
   * Implementers react here once the ad data has been refreshed.
   */
  public void onAdRefresh();
}
