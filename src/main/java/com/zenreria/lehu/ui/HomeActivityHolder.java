/*
 * Holds a HomeActivity reference under the ListenerMarker type and defines no behaviour of its
 * own.
 */
package com.zenreria.lehu.ui;

final class HomeActivityHolder implements ListenerMarker {
  private HomeActivity homeActivity;

  HomeActivityHolder(HomeActivity homeActivity) {
    this.homeActivity = homeActivity;
  }

}
