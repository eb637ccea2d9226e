/*
 * A no-argument notification that some background work has finished.
 */
package com.zenreria.lehu.net.background;

public interface CompletionCallback {

	void onComplete();
}
