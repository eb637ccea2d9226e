package com.zenreria.lehu.ui;

/**
 * FaverPullToRefreshView下拉刷新的回调
 */
public interface OnRefreshListener {
  /**
   * Called when the header is pulled fully down and released; the implementer refreshes, then
   * calls refreshComplete().
   */
  public void onRefresh();
}
