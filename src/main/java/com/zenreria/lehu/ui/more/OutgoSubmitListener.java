package com.zenreria.lehu.ui.more;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 设置确定按钮监听器类。
 */
final class OutgoSubmitListener implements DialogInterface.OnClickListener
{

	/**
	 * 去电显号页面类。
	 */
	private OutgoActivity activity;

	/**
	 * 设置确定按钮监听器类构造函数。
	 * 
	 * @param activity 去电显号页面类
	 */
	OutgoSubmitListener(OutgoActivity activity)
	{
		// 指定去电显号页面类
		this.activity = activity;
	}

	/**
	 * 设置确定事件方法。
	 * 
	 * @param dialog DialogInterface
	 * @param which int
	 */
	public final void onClick(DialogInterface dialog, int which)
	{
		// 显示进度条，允许用户点击取消
		CancellableProgressDialog progressDialog =
				new CancellableProgressDialog(activity);
		// Cancelable, so the user can back out of the spinner while the request is running.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在处理，请稍候...");
		// The task receives the dialog instead of it being shown here.
		SwitchQueryTask task = new SwitchQueryTask(activity, progressDialog);

		// 创建请求并添加参数
		HttpResult request = new HttpResult();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("Phone",
				UserPhoneResolver.getPhoneNumber(activity)));
		// The request always carries exactly these three pairs: the phone number, isOpen and Auto.
		// The last two are sent as the activity currently holds them; isOpen is the target state.
		pairs.add(new BasicNameValuePair("isOpen", activity.currentState));
		pairs.add(new BasicNameValuePair("Auto", activity.autoState));
		request.setPairs(pairs);

		// 开始异步执行请求
		task.execute(new HttpResult[]{request});
	}
}
