package com.zenreria.lehu.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.zenreria.lehu.R;
import com.zenreria.lehu.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息: lists the pushed messages stored in t_pushadver (loaded by MessageLoadTask). The top
 * bar's left button closes it.
 */
public class MessageActivity extends Activity implements View.OnClickListener {

	ProgressBar progressBar;
	private ListView listView;
	private TopActivity topBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.message);

		topBar = (TopActivity) findViewById(R.id.ll_top_container_message);
		topBar.getTitleView().setText("我的消息");
		topBar.getLeftLayout().setOnClickListener(this);
		topBar.getLeftButton().setOnClickListener(this);
		topBar.getRightButton().setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		listView = (ListView) findViewById(R.id.lv_message);
		listView.setEmptyView(findViewById(R.id.tv_empty));

		new MessageLoadTask(this).execute();
	}

	/**
	 * A null list (load failed) shows as empty.
	 */
	static void updateMessages(MessageActivity activity, List list) {
		activity.listView.setAdapter(new MessageListAdapter(activity, activity, (ArrayList) list));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
