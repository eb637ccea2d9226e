package com.zenreria.lehu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zenreria.lehu.config.UserSession;

import java.util.ArrayList;

/**
 * The application: keeps the open activities so a screen can close the ones opened on top of the
 * main screen.
 */
public class LehuApplication extends Application {

	/** Open activities, oldest first. */
	private static final ArrayList<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		activities.clear();
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * Finishes every open activity above the bottom one (the main screen, which stays to show the
	 * frame the caller switches to).
	 */
	public static void finishAll() {
		for (int i = activities.size() - 1; i > 0; i--) {
			Activity activity = activities.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * The account's balance and minutes changed on the server: drop the shown values so the home
	 * screen fetches them again.
	 */
	public static void markAccountChanged() {
		UserSession.minutes = "";
		UserSession.balance = "";
	}
}
