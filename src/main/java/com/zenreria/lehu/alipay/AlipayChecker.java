package com.zenreria.lehu.alipay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

/**
 * Checks that the Alipay secure-payment service is installed before an order is made.
 */
public final class AlipayChecker {

	/** Package of the Alipay secure-payment service. */
	static final String SERVICE_PACKAGE = "com.alipay.android.app";

	Context context;

	Handler handler;

	private ProgressDialog loading;

	private String packageName;

	private String apkPath;

	public AlipayChecker(Context context) {
		this.context = context;
		this.handler = new InstallHandler(this);
	}

	/**
	 * True when the service is installed. Otherwise the user is told that Alipay payment needs it
	 * and false is returned, so no order is made.
	 */
	public boolean check() {
		try {
			context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			PayUtils.showAlert(context, "提示", "您的手机还未安装支付宝安全支付服务，暂时无法使用支付宝充值。");
			return false;
		}
	}

	/** The package name of an apk's info, null when the file is no package. */
	String getPackageNameFromInfo(PackageInfo info) {
		return info == null ? null : info.packageName;
	}

	/** Remembers the package found in the apk at apkPath. */
	void recordPackage(String packageName, String apkPath) {
		this.packageName = packageName;
		this.apkPath = apkPath;
	}

	/** Closes the progress dialog shown while an apk is prepared. */
	void dismissLoading() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
	}
}
