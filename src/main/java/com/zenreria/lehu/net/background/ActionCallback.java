/*
 * A single callback with no arguments and no result, for an action to be run later.
 */
package com.zenreria.lehu.net.background;

public interface ActionCallback {
    void invoke();
}
