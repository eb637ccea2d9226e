/*
 * Smoke run of the app's launch. It starts the local test server, builds WelcomeActivity through
 * its full start-up, then polls for up to about five seconds until the activity starts another
 * screen or shows an alert. It prints which of the two happened and asserts nothing.
 */
package com.zenreria.lehu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenreria.lehu.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start in its host: Robolectric plays the phone, starts the launcher WelcomeActivity against the
 * server stand-in, lets it run and prints the screen it routed to. Run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("server: " + TestServer.start());
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		Intent next = null;
		AlertDialog dialog = null;
		// At most 100 rounds of a 50 ms sleep plus a main-looper idle, so work posted by
		// background threads runs; the loop ends as soon as an intent or an alert appears.
		for (int i = 0; i < 100 && next == null && dialog == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(welcome.get()).getNextStartedActivity();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		if (next != null) {
			System.out.println("WelcomeActivity routed to: " + next.getComponent().getClassName());
		} else if (dialog != null) {
			TextView message = (TextView) dialog.findViewById(android.R.id.message);
			System.out.println("WelcomeActivity asks: " + (message == null ? "" : message.getText()));
		} else {
			System.out.println("WelcomeActivity is still showing");
		}
	}
}
