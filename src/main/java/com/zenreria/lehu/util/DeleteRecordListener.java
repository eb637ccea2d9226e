package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.zenreria.lehu.R;

/**
 * Closes the first dialog, then asks to confirm the delete. The confirm button gets this
 * instance to reach activity and label.
 */
final class DeleteRecordListener implements View.OnClickListener {

	private Dialog dialog;
	private String record;
	final Activity activity;
	final String label;

	DeleteRecordListener(Dialog dialog, String record, Activity activity,
			String label) {
		this.dialog = dialog;
		this.record = record;
		this.activity = activity;
		this.label = label;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Any failure while building or showing the confirm dialog is swallowed; the first dialog
		// is already closed.
		try {
			String name = record;
			// A null or empty record shows a placeholder name.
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
