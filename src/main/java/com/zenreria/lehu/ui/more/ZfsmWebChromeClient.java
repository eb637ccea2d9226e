/*
 * Cancels ZfsmActivity's loading dialog once the WebView reports progress 100. Lower values leave
 * the dialog showing.
 */
package com.zenreria.lehu.ui.more;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ZfsmWebChromeClient extends WebChromeClient {

	private ZfsmActivity activity;
	
	ZfsmWebChromeClient(ZfsmActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onProgressChanged(WebView view, int progress) {
		if (progress == 100) {
			activity.loadingDialog.cancel();
		}
	}

}
