package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.zenreria.lehu.R;

/**
 * Closes the first dialog, then asks to confirm the delete. The confirm button gets this
 * instance to reach activity and phoneNumber.
 */
final class DeleteRecordListener implements View.OnClickListener {

	private Dialog dialog;
	private String displayName;
	final Activity activity;
	final String phoneNumber;

	DeleteRecordListener(Dialog dialog, String displayName, Activity activity,
			String phoneNumber) {
		this.dialog = dialog;
		this.displayName = displayName;
		this.activity = activity;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Any failure while building or showing the confirm dialog is swallowed; the first dialog
		// is already closed.
		try {
			String name = displayName;
			// A null or empty displayName shows a placeholder name.
			if (StringUtils.isBlank(name)) {
				name = "'未知'";
			}
			String message = "确认删除" + name + "这条记录吗？";
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("温馨提示");
			builder.setMessage(message);
			builder.setIcon(R.drawable.dialogicon);
			builder.setPositiveButton("确定", new ConfirmDeleteListener(
					DeleteRecordListener.this));
			builder.setNegativeButton("取消", new DismissDialogListener());
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e) {
		}
	}

}
