package com.zenreria.lehu.ui;

/**
 * 首页更新后的回调
 */
public interface HomeUpdateCallback {
  /**
   * Implementers react here after the home page data has been updated.
   */
  public void onHomeUpdate();
}
