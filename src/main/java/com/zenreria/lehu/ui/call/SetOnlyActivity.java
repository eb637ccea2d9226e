/*
 * Shows the contact list for choosing a contact, either as the single preferred contact or, when
 * the starting intent carries a "key", for a speed-dial slot. onCreate wires the list, the letter
 * bar and the search box, starts ContactLoadTask and reads the configured "onlyPhone". A tapped
 * row either returns its ContactInfo as the activity result or, when a key is set, looks up the
 * contact's numbers through SetOnlyPhoneQueryTask. chooseContactNumber returns a single
 * ContactInfo as the result or offers a dialog when there are several. The set-only button saves
 * the contact with CommonUtils.saveOnlyContact and reloads the home view's avatar.
 */
package com.zenreria.lehu.ui.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置唯一的界面
 */
public class SetOnlyActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private ProgressBar progressBar; // 等待进度条
	ContactLetter letterBar;
	private TextView curLetterText;
	private LinearLayout curLetterLayout;

	ListView contactList; // 联系人列表
	/**
	 * 列表展示的adapter
	 */
	SetOnlyAdapter adapter;
	private EditText searchEdit; // 联系人搜索
	/**
	 * 联系人缓存
	 */
	ArrayList contacts;

	/**
	 * 加载联系人的异步线程
	 */
	private ContactLoadTask loadTask;

	Handler handler;
	boolean loaded; // 已经加载标识

	private String onlyPhone; // 唯一电话
	private FrameManager frameManager;


	/**
	 * Null unless the start intent carries "key"; it chooses the title and whether a tap returns
	 * at once or looks up numbers first.
	 */
	String targetKey = null;


	@Override
	public void onClick(View v) {
		int id = v.getId();
		CommonUtils.hideKeyboard(this);
		switch (id) {
		case R.id.ll_top_left:
		case R.id.btn_top_left: // 返回点击关闭当前窗口
			StatService.onEvent(this, "home_setonly_return", "点击唯一头像后直接返回");
			finish();
			break;
		// The button's tag must be a ContactInfo; any other tag is ignored.
		case R.id.btn_set_only: { // 设置唯一联系人
			Object contactObj = v.getTag();
			if (contactObj instanceof ContactInfo) {
				ContactInfo item = (ContactInfo) contactObj;
				String phoneNumber = item.phoneNumber;
				CommonUtils.saveOnlyContact(this, phoneNumber, item.name, item.id);
				// When frameManager is null, only the contact is saved.
				if (frameManager != null) {
					frameManager.getHomeView().loadOnlyAvatar();
				}
			}
		}
			break;
		// A view with id 1 starts a call-back with a fixed number and label.
		case 1: {
			CommonUtils.startCallBack(this, "075500000000", "示例客服");
			break;
		}
		// A view with id 0 clears the search text and restores the full cached list through
		// refreshAdapter.
		case 0: { // 清除选择内容事件
			searchEdit.setText("");
			refreshAdapter();
		}
			break;
		default:
			break;
		}
	}

	final void refreshAdapter() {
		if (adapter != null && contacts != null) {
			// Gives the adapter a shallow copy, so changes to the adapter's list leave the
			// contacts cache intact for later resets.
			adapter.setItems((ArrayList) contacts.clone());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.set_only);
		// targetKey is read first because the title and the tap handling depend on it.
		Intent intent = getIntent();
		if (intent != null){
			targetKey = intent.getStringExtra("key");
		}
		if (handler == null) {
			handler = new ProgressHandler(this);
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// 初始化联系人列表
		TextView emptyView = (TextView) findViewById(R.id.tv_empty);
		contactList = (ListView) findViewById(R.id.contacts_lv);
		contactList.setLongClickable(true);
		contactList.setEmptyView(emptyView);
		contactList.setOnScrollListener(this);
		contactList.setOnItemClickListener(this);
		// 初始化列表快捷跳转
		letterBar = (ContactLetter) findViewById(R.id.tv_letters);
		curLetterText = (TextView) findViewById(R.id.tv_curletters);
		curLetterLayout = (LinearLayout) findViewById(R.id.ll_curletters);
		letterBar.setOnTouchListener(this);
		searchEdit = (EditText) findViewById(R.id.ev_search);
		// Each text change goes to SetOnlySearchWatcher, which is given this activity.
		searchEdit.addTextChangedListener(new SetOnlySearchWatcher(this)); // 搜索结果展示类文本监听器
		// 置入顶部菜单信息
		TopActivity topView = (TopActivity) findViewById(R.id.ll_top_container);
		topView.setBackgroundResource(R.drawable.top_bar_bg);
		topView.getLeftButton().setOnClickListener(this);
		topView.getLeftLayout().setOnClickListener(this);
		topView.getRightButton().setVisibility(View.GONE);
		// The title depends only on null: an empty key still gets the speed-dial title, while
		// onItemClick treats an empty key as blank.
		if (targetKey == null){
			topView.getTitleView().setText("设置唯一");
		} else {
			topView.getTitleView().setText("设置快速拨号");
		}
		// 加载联系人
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = null;
		loadTask = new ContactLoadTask(this, this);
		loadTask.execute(new String[]{"all"});
		ConfigDao configDao = new ConfigDao(this);
		onlyPhone = configDao.getValue("onlyPhone"); // 读取配置的唯一电话
		frameManager = FrameManager.getInstance(null);
	}

	@Override
	public void onDestroy() {
		// The cached list is emptied before super.onDestroy; the adapter holds clones, so its
		// items are untouched.
		if (contacts != null) {
			contacts.clear();
		}
		targetKey = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ContactInfo item = adapter.getItem(position);
		if (item != null) {
			Intent intent = new Intent();
			// With an empty or null targetKey, the tapped contact is returned at once under
			// "contactItem". Otherwise its numbers are looked up first by SetOnlyPhoneQueryTask.
			if (StringUtils.isBlank(targetKey)){
				intent.putExtra("key", targetKey);
				intent.putExtra("contactItem", item);
				this.setResult(Activity.RESULT_OK, intent);
				// Only this branch finishes at once; the other branch waits for the phone query.
				finish();
			}else {
				new SetOnlyPhoneQueryTask(this, this).execute(new String[]{item.id});
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		// Resuming redraws the list without reloading the contacts.
		super.onResume();
		StatService.onResume(this);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		float y;
		float x;
		x = event.getX();
		y = event.getY();
		float letterHeight;
		int initPos;
		int selectPos;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE: {
			letterHeight = letterBar.getLetterHeight();
			// This is the same 27-row hit test as in InviteActivity: with letterHeight 20, y = 45
			// selects row 2, and the list jumps to that letter's section if one is found.
			for (int i = 0; i < 27; i++) {
				if (x >= 0 && x < 40.0F && y >= i * letterHeight && y < (i + 1) * letterHeight) {
					curLetterText.setText(ContactLetter.letters[i]);
					curLetterLayout.setVisibility(View.VISIBLE);
					if (adapter != null && contactList != null) {
						initPos = contactList.getSelectedItemPosition();
						selectPos = adapter.getSectionPosition(ContactLetter.letters[i]);
						if (initPos != selectPos && selectPos != -1) {
							contactList.setSelection(selectPos);
						}
					}
					// Leaves only the for loop; the outer break still ends the switch case.
					break;
				}
			}

		}
		break;
		case MotionEvent.ACTION_UP:
			curLetterLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * The null check covers calls made before onCreate sets progressBar.
	 */
	final synchronized void setProgressVisible(int visible) {
		if (progressBar != null) {
			progressBar.setVisibility(visible);
		}
	}

	/**
	 * 只有一个号码时直接返回结果，多个号码时弹出选择框
	 */
	void chooseContactNumber(Activity context, List phones) {
		// A null list does nothing.
		if (phones != null) {
			int size = phones.size();
			// A size of 0 warns, 1 returns at once, and 2 or more shows a dialog with one row per
			// number.
			if (size == 0) {
				CommonUtils.buildWarningDialog(context, "此联系人没有电话号码!");
			} else if (size == 1) {
				ContactInfo contactInfo = (ContactInfo) phones.get(0);
				Intent intent = new Intent();
				// The result carries targetKey and the single ContactInfo under "contactItem",
				// like the direct return in onItemClick.
				intent.putExtra("key", targetKey);
				intent.putExtra("contactItem", contactInfo);
				this.setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				// Dialog row i is built from phones.get(i), so SetOnlyResultClickListener can map
				// the tapped index back to the contact.
				ArrayList viewData = new ArrayList(size);
				for (int i = 0; i < size; i++) {
					ContactInfo info = (ContactInfo) phones.get(i);
					HashMap map = new HashMap(2);
					map.put("message", info.phoneNumber);
					viewData.add(map);
				}
				SimpleAdapter simpleAdapter = new SimpleAdapter(context, viewData, R.layout.choosenumberitem, new String[]{"message"}, new int[]{R.id.tv_number});
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("选择邀请号码");
				builder.setIcon(R.drawable.dialogicon);
				// The listener gets the same phones list that the dialog rows were built from, so
				// the indexes match.
				builder.setAdapter(simpleAdapter, new SetOnlyResultClickListener(this, phones));
				builder.create().show();
			}
		}
	}
}
