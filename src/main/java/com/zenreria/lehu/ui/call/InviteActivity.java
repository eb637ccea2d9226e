/*
 * Lets the user pick up to five contacts and send them an SMS invite. After a login check,
 * onCreate wires the contact list, the letter bar and the top buttons, starts
 * InviteContactsLoadTask and registers InviteUpdateReceiver. When no invite text is cached yet, it
 * also starts InviteRequestRunnable on a new thread. Tapping a contact runs ContactPhoneQueryTask,
 * which calls back into addInviteView. selectedViews, keyed by phone number, holds one inflated
 * button per chosen number, and sendInvites hands those numbers to InviteSmsSender. The static
 * inviteMessage is set by SmsMessageHandler and outlives the activity.
 */
package com.zenreria.lehu.ui.call;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.background.InviteSmsSender;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * 邀请好友界面
 */
public class InviteActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private ProgressBar progressBar; // 等待进度条
	private ContactLetter letterBar;
	private TextView curLetterText;
	private LinearLayout curLetterLayout;

	ListView contactList; // 联系人列表
	/**
	 * 列表展示的adapter
	 */
	InviteAdapter adapter;
	/**
	 * 联系人缓存
	 */
	ArrayList cachedContacts;

	/**
	 * 加载联系人的异步线程
	 */
	private InviteContactsLoadTask loadTask;

	/**
	 * 联系人更新广播接收者
	 */
	private InviteUpdateReceiver contactReceiver;

	/**
	 * 当前类的handler
	 */
	Handler inviteHandler;

	private LinearLayout inviteBtnLayout;

	private String userPhone;

	/**
	 * Maps a phone number to the invite button inflated for it in inviteBtnLayout; its size is the
	 * selection count that onItemClick caps at five.
	 */
	Map selectedViews = new HashMap();

	Map phoneCheckBoxes = new HashMap();

	/**
	 * 接收邀请短信内容的handler
	 */
	Handler smsHandler = new SmsMessageHandler(this);
	/**
	 * Static, so text set once is reused by later instances: onCreate skips the request, and
	 * sendInvites uses the text whenever it is non-empty.
	 */
	static String inviteMessage = null;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		CommonUtils.hideKeyboard(this);
		switch (id) {
		case R.id.ll_top_left:
		case R.id.btn_top_left: // 返回点击关闭当前窗口
			finish();
			break;
		case R.id.ll_top_right:
		case R.id.btn_top_right: {
			// The right button and its enclosing layout both send, just as the left pair both
			// close the screen.
			sendInvites();
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 向已选择的好友发送邀请
	 */
	private void sendInvites() {
		// An empty selection only shows a toast; nothing is sent.
		if (selectedViews.size() <= 0) {
			CommonUtils.showToast(this, "请选择联系人！");
			return;
		}
		// Numbers are copied in key-set order, which follows HashMap iteration rather than the
		// order of the taps.
		Set keySet = selectedViews.keySet();
		Iterator iterator = keySet.iterator();
		String phone;
		List phones = new ArrayList();
		while (iterator.hasNext()) {
			phone = (String) iterator.next();
			phones.add(phone);
		}
		InviteSmsSender inviteSmsSender = new InviteSmsSender(this);
		// When the cached message is missing or empty, StoragePaths.promoNotice is sent instead.
		if (inviteMessage != null && !"".equals(inviteMessage)) {
			inviteSmsSender.sendInvites(phones, inviteMessage);
		} else {
			inviteSmsSender.sendInvites(phones, StoragePaths.promoNotice);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.invite);
		// When ensureLoggedIn returns false, none of the views, tasks or the receiver below are
		// set up, so later callbacks find them null.
		if (CommonUtils.ensureLoggedIn(this)) {
			if (inviteHandler == null) {
				inviteHandler = new InviteHandler(this);
			}
			userPhone = UserSession.accountName;
			// An empty or missing account name is looked up through UserPhoneResolver.
			if (StringUtils.isBlank(userPhone))
				userPhone = UserPhoneResolver.getPhoneNumber(this);
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
			// 初始化联系人列表
			TextView emptyView = (TextView) findViewById(R.id.tv_empty);
			contactList = (ListView) findViewById(R.id.contacts_lv);
			contactList.setLongClickable(true);
			contactList.setEmptyView(emptyView);
			contactList.setOnItemClickListener(this);
			contactList.setOnScrollListener(this);
			// 初始化列表快捷跳转
			letterBar = (ContactLetter) findViewById(R.id.tv_letters);
			curLetterText = (TextView) findViewById(R.id.tv_curletters);
			curLetterLayout = (LinearLayout) findViewById(R.id.ll_curletters);
			letterBar.setOnTouchListener(this);
			// 置入顶部菜单信息
			TopActivity topView = (TopActivity) findViewById(R.id.ll_top_container);
			topView.getLeftButton().setOnClickListener(this);
			topView.getLeftLayout().setOnClickListener(this);
			topView.getRightButton().setText("邀请");
			topView.getRightButton().setOnClickListener(this);
			topView.getRightLayout().setOnClickListener(this);
			topView.getTitleView().setText("邀请好友");
			// 动态增加要邀请的view
			inviteBtnLayout = (LinearLayout) findViewById(R.id.ll_invite_btns);
			// Extras can preselect one invitee: "key" is passed as the phone number and "message"
			// as the display name to addInviteView(name, phoneNumber).
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				String key = bundle.getString("key");
				addInviteView(bundle.getString("message"), key);
			}
			// 加载联系人
			loadContacts();
			// 动态注册联系人观察者
			contactReceiver = new InviteUpdateReceiver(this);
			// The receiver listens only for this one custom action; onDestroy unregisters it.
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.intent.action.LH_APP_UPDATE_CONTACTScreen");
			registerReceiver(contactReceiver, filter);
			// The request pairs are Phone set to the user's number and T set to INVITE; the
			// runnable runs on a plain thread, not the UI thread.
			if (inviteMessage == null || "".equals(inviteMessage)) {
				HttpResult result = new HttpResult();
				List pairList = new ArrayList();
				pairList.add(new BasicNameValuePair("Phone", userPhone));
				pairList.add(new BasicNameValuePair("T", "INVITE"));
				result.setPairs(pairList);
				new Thread(new InviteRequestRunnable(this, result)).start();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (phoneCheckBoxes != null) {
			phoneCheckBoxes.clear();
		}
		// Unregisters only when set, matching onCreate, which registers the receiver only after
		// the login check passes.
		if (contactReceiver != null) {
			unregisterReceiver(contactReceiver);
			contactReceiver = null;
		}
		if (cachedContacts != null) {
			cachedContacts.clear();
			cachedContacts = null;
		}
		if (selectedViews != null) {
			selectedViews.clear();
		}
		if (phoneCheckBoxes != null) {
			phoneCheckBoxes.clear();
		}
	}

	/**
	 * 选择联系人进行邀请
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ContactInfo item = null;
		if (adapter != null) {

			Object contactsObj = adapter.getItem(position);
			if (contactsObj instanceof ContactInfo) {
				item = (ContactInfo) contactsObj;
				// Rows with flag 1 are ignored, and rows lacking an id or a name show a warning
				// and are ignored too.
				if (item.flag == 1) {
					item = null;
				} else if (StringUtils.isBlank(item.id) || StringUtils.isBlank(item.name)) { // 对于少数的没有联系人的唯一id不进行处理
					CommonUtils.buildWarningDialog(this, "抱歉, 无法获取联系人的唯一标识,请稍候重试!");
					item = null;
				}
			}
		}
		if (item != null) {
			String phoneNumber = item.phoneNumber;
			CheckBox check = (CheckBox) view.findViewById(R.id.cb_check);
			// A GONE checkbox makes the row unselectable.
			if (check.getVisibility() != View.GONE) {
				check.setChecked(!check.isChecked());
				// The count is taken before the new number is added, so with five already chosen
				// the sixth tick is undone, because invitedNumber = 5 >= 5.
				int invitedNumber = selectedViews.size(); // 单次最多邀请的联系人
				if (check.isChecked()) {
					if (invitedNumber >= 5) {
						check.setChecked(false);
						CommonUtils.showToast(this, "一次最多可邀请5个好友");
					} else { // 每次选择一个都查询一次
						// Nothing is added here; ContactPhoneQueryTask adds the number later
						// through addInviteView, or through the chooser dialog when the contact
						// has several numbers.
						new ContactPhoneQueryTask(this, this, item.name).execute(new String[]{item.id}); // 获取唯一标识的联系人电话号码
					}
				} else {
					// Unticking removes the invite button stored under this row's phone number.
					removeInviteView(phoneNumber, (RelativeLayout) selectedViews.get(phoneNumber));
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		if (adapter != null) {
			// Returning to this screen forgets phoneCheckBoxes and redraws the list.
			phoneCheckBoxes.clear();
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
			// The letter bar has 27 rows of height letterHeight, and only touches with x in [0, 40)
			// count. For example, with letterHeight = 20 and y = 45, row 2 matches. This break only
			// leaves the for loop.
			for (int i = 0; i < 27; i++) {
				if (x >= 0 && x < 40.0F && y >= i * letterHeight && y < (i + 1) * letterHeight) {
					curLetterText.setText(ContactLetter.letters[i]);
					curLetterLayout.setVisibility(View.VISIBLE);
					if (adapter != null && contactList != null) {
						initPos = contactList.getSelectedItemPosition();
						selectPos = adapter.getLetterPosition(ContactLetter.letters[i]);
						// setSelection runs only when the letter has a position (-1 means none)
						// that differs from the current selection.
						if (initPos != selectPos && selectPos != -1) {
							contactList.setSelection(selectPos);
						}
					}
					break;
				}
			}

		}
			break;
		case MotionEvent.ACTION_UP:
			// Lifting the finger hides the floating letter.
			curLetterLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Synchronized on the activity; the null check covers an activity whose onCreate stopped at
	 * the login check.
	 */
	final synchronized void setProgressVisible(int visible) {
		if (progressBar != null) {
			progressBar.setVisibility(visible);
		}
	}

	/**
	 * Drops the current list before a reload, so no stale rows stay on screen.
	 */
	static void resetAdapter(InviteActivity activity) {
		activity.adapter = null;
		activity.contactList.setAdapter(null);
	}

	/**
	 * Removes both the map entry and the button, so selectedViews and inviteBtnLayout stay in
	 * step.
	 */
	void removeInviteView(String phoneNumber, RelativeLayout inviteView) {
		selectedViews.remove(phoneNumber);
		inviteBtnLayout.removeView(inviteView);
	}

	void addInviteView(String name, String phoneNumber) {
		// Null or empty numbers are ignored.
		if (phoneNumber != null && !"".equals(phoneNumber)) {
			RelativeLayout renderView = (RelativeLayout) selectedViews.get(phoneNumber);
			// Adding the same number again replaces its button instead of stacking a duplicate, so
			// selectedViews keeps one entry per number.
			if (renderView != null) { // 如果存在，就移除
				removeInviteView(phoneNumber, renderView);
			}
			renderView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.btn_invite, null);
			// The invite view's tag is the phone number, and the remove icon's tag is the invite
			// view itself.
			renderView.setTag(phoneNumber);
			Button invited = (Button) renderView.findViewById(R.id.btn_invited);
			ImageView childInvited = (ImageView) renderView.findViewById(R.id.iv_invited);
			childInvited.setTag(renderView);
			childInvited.setOnClickListener(new InviteClickListener(this));
			// Shows the name, or the number when the name is empty.
			if (name != null && !"".equals(name)) {
				invited.setText(name);
			} else {
				invited.setText(phoneNumber);
			}
			inviteBtnLayout.addView(renderView);
			selectedViews.put(phoneNumber, renderView);
		}
	}

	/**
	 * 加载联系人数据
	 */
	final void loadContacts() {
		// A running load is cancelled before a fresh InviteContactsLoadTask starts with the
		// argument "all".
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = null;
		loadTask = new InviteContactsLoadTask(this, this);
		loadTask.execute(new String[]{"all"});
	}
}
