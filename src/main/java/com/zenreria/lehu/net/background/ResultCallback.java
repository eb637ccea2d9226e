/*
 * Receives a result string, tagged with a type string, from background work.
 */
package com.zenreria.lehu.net.background;

public interface ResultCallback {

	void onResult(String type, String result);
}
