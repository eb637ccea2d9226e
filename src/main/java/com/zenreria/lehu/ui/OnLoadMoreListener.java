package com.zenreria.lehu.ui;

/**
 * FaverPullToRefreshView上拉加载更多的回调
 */
public interface OnLoadMoreListener {
  /**
   * Called when the footer is pulled fully up and released; the implementer loads, then calls
   * loadMoreComplete().
   */
  public void onLoadMore();
}
