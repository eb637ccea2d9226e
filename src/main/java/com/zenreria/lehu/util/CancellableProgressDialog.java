/*
 * A progress dialog that, when cancellable, aborts the attached HTTP handler on cancel and then
 * drops it, so a second cancel does not abort it again. When it is not cancellable, cancel does
 * nothing. Dismiss swallows any exception that the framework throws.
 */
package com.zenreria.lehu.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenreria.lehu.net.HttpHandler;

public class CancellableProgressDialog extends ProgressDialog {
	public HttpHandler callback;
	private boolean cancellable;

	public CancellableProgressDialog(Context context) {
		super(context);
		this.cancellable = true;
	}

	public CancellableProgressDialog(Context context, boolean cancellable) {
		super(context);
		this.cancellable = cancellable;
	}

	public final void setCallback(HttpHandler handler) {
		callback = handler;
	}

	@Override
	public void cancel() {
		if (this.cancellable) {
			super.cancel();
			if (callback != null) {
				callback.abort();
				callback = null;
			}
		}
	}

	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
		}
	}
}
