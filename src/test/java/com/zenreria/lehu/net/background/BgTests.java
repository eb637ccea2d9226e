/*
 * Starts LehuInitService through Robolectric with an explicit intent carrying the service action,
 * the app package and the int extra key that selects the job.
 */
package com.zenreria.lehu.net.background;

import android.content.Intent;

import com.zenreria.lehu.TestSupport;

import org.robolectric.Robolectric;

/** The background tests' shared step: LehuInitService started the way the app does (its action, this package). */
final class BgTests {
	private BgTests() {
	}

	static void startService(int key) {
		Intent intent = new Intent(LehuInitService.ACTION_INIT).setPackage(TestSupport.app().getPackageName()).putExtra("key", key);
		// startCommand runs onStartCommand directly on the calling thread.
		Robolectric.buildService(LehuInitService.class, intent).create().startCommand(0, 1);
	}
}
