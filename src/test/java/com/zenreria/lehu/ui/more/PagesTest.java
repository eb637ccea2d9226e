/*
 * Tests the About screen and the two web pages reached from it. The about test reads the version
 * label, follows each row by the class it starts, then builds the help and rate activities
 * directly. Through loads, it checks that each WebView asked the test server for the right path
 * with the phone and flag, that the server answers that path, and that finishing progress hides
 * the loading dialog. The second test destroys both pages during loading and expects their dialogs
 * closed as well.
 */
package com.zenreria.lehu.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.TestServer;
import com.zenreria.lehu.TestSupport;
import com.zenreria.lehu.util.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** About shows the version and opens the help and rate pages, which load from the server. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends TestSupport {

	private static String next(Activity from, int row) {
		from.findViewById(row).performClick();
		return nextStarted();
	}

	/** Checks the page URL points at the server, that the server serves it, and that the spinner closes. */
	private static void loads(Activity page, int webId, String path) throws Exception {
		WebView web = (WebView) page.findViewById(webId);
		ShadowWebView shadow = shadowOf(web);
		// The URL must start with the server base, the page path and the fixed query up to Ver=,
		// so the version value itself is not compared.
		String prefix = TestServer.start() + path + "Phone=13999006001&Flag=101046&Ver=";
		assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(prefix));
		// Cutting the base and one more character turns the loaded URL into a path for get: for a
		// base of length n, the leading slash sits at index n and the path starts at n + 1.
		assertTrue(get(shadow.getLastLoadedUrl().substring(TestServer.start().length() + 1)).length() > 0);
		// Robolectric never runs the page, so progress 100 is delivered to the chrome client by
		// hand before the dialog is checked.
		shadow.getWebChromeClient().onProgressChanged(web, 100);
	}

	@Test
	public void aboutOpensHelpAndRatePages() throws Exception {
		login("13999006001");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String version = ((TextView) about.findViewById(R.id.tv_version)).getText().toString();
		// endsWith is used because the label holds other text before the version name.
		assertTrue(version.endsWith(StringUtils.getVersionName(about)));
		assertEquals(ContactusActivity.class.getName(), next(about, R.id.ll_setting_help_center));
		assertEquals(ZfsmActivity.class.getName(), next(about, R.id.ll_setting_tariff_description));

		ContactusActivity help = Robolectric.buildActivity(ContactusActivity.class).setup().get();
		loads(help, R.id.web_content, "/wap/?r=Client/Help&");
		assertFalse(help.loadingDialog.isShowing());
		ZfsmActivity rate = Robolectric.buildActivity(ZfsmActivity.class).setup().get();
		loads(rate, R.id.wv_content, "/wap/?r=Client/Rate&");
		assertFalse(rate.loadingDialog.isShowing());
	}

	@Test
	public void leavingAPageWhileItLoadsClosesItsSpinner() {
		// There is no login here; destroying each controller must leave neither loading dialog
		// showing, whatever the load had reached.
		ActivityController<ContactusActivity> help = Robolectric.buildActivity(ContactusActivity.class).setup();
		ActivityController<ZfsmActivity> rate = Robolectric.buildActivity(ZfsmActivity.class).setup();
		help.pause().stop().destroy();
		rate.pause().stop().destroy();
		assertFalse(help.get().loadingDialog.isShowing());
		assertFalse(rate.get().loadingDialog.isShowing());
	}
}
