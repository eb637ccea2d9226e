/*
 * Shows the device's contacts as one list grouped under sort-key letter headers, with a 27-row
 * touch index for jumping, a search box, tap-to-open-details and long-press dialing. onCreate
 * wires the views, starts ContactsLoadTask through loadContacts and registers a broadcast receiver
 * for a custom action, which onDestroy unregisters. buildItems sorts the loaded contacts, inserts
 * a header row before each new sort key, and stores the result in the shared items list and
 * letterPositions map. updateAdapter then builds a fresh ContactsAdapter from those two fields.
 * Taps go through getContact, so header rows and incomplete contacts are ignored.
 */
package com.zenreria.lehu.ui.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.ContactUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ContactsActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Sole parameter handed to ContactsLoadTask when loading every contact.
	 */
	private static final String KEY_ALL_CONTACT = "all";

	private ProgressBar progressBar;

	ContactsAdapter adapter;

	ContactLetter letterIndex;
	private TextView curLetterView;
	private LinearLayout curLetterLayout;
	ListView contactsList;
	EditText searchEdit;
	Button cancelButton;

	private int[] colors;

	private String editPhone = null;

	Handler handler;
	private ContactsLoadTask loadTask;
	private ContactsUpdateReceiver updateReceiver;
	// 数据集合
	private ArrayList items = new ArrayList();
	/**
	 * Maps each one-character section key to the index of its header row in items. buildItems
	 * replaces it as a whole, and each new adapter receives it.
	 */
	private HashMap letterPositions = null;

	// 用户点击
	private ContactInfo getContact(int position) {
		// Returns null when there is no adapter or the row is not a ContactInfo. It also returns
		// null for rows with flag 1, and for contacts with a blank id or name, after showing a
		// warning dialog in that last case.
		ContactInfo contact = null;
		boolean incomplete = false;
		if (adapter == null) {
			return null;
		}

		Object obj = adapter.getItem(position);
		if (obj instanceof ContactInfo) {
			contact = (ContactInfo) obj;
			// Rows with flag 1 yield null, so clicks and long presses on them do nothing.
			if (contact.flag == 1) {
				return null;
			}
			if (StringUtils.isBlank(contact.id)) {
				incomplete = true;
			}
			if (StringUtils.isBlank(contact.name)) {
				incomplete = true;
			}
			if (incomplete) {
				CommonUtils.buildWarningDialog(this, "抱歉, 无法获取联系人的唯一标识,请稍候重试!");
				return null;
			}
		}
		return contact;
	}

	final void updateAdapter() {
		// A new adapter is built on every call instead of updating the old one, so it always gets
		// the current items and letterPositions. updateSearchHint then hides the cancel button and
		// refreshes the count in the hint.
		contactsList.setVisibility(View.VISIBLE);
		adapter = null;
		adapter = new ContactsAdapter(this, this, items, letterPositions);
		contactsList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		updateSearchHint();
	}

	// 创建ListView 数据
	Object[] buildItems(List list) {
		// result[0] holds the sectioned row list and result[1] holds the letter map. The method
		// returns null for a null or empty list and for any exception. Only on success are items
		// and letterPositions overwritten.
		Object[] result = new Object[2];
		ArrayList data = new ArrayList();
		HashMap map = new HashMap(27);
		MemberTable memberTable = null;

		try {
			memberTable = new MemberTable(this);
			
			int size = list != null ? list.size() : 0;
			if (size <= 0) {
				return null;
			}
			
			Resources res = getResources();
			// 默认头像
			Bitmap iconBitmap = null;
			byte[] photo = null;
			// Each icon is decoded once and turned into bytes. Every contact then points at the
			// same byte array, and the bitmaps are recycled straight away.
			iconBitmap = BitmapFactory.decodeResource(res, R.drawable.default_contact_icon);
			photo = StringUtils.bitmapToBytes(iconBitmap);
			iconBitmap.recycle();

			iconBitmap = BitmapFactory.decodeResource(res, R.drawable.service_icon);
			byte[] servicePhoto = StringUtils.bitmapToBytes(iconBitmap);
			iconBitmap.recycle();
			iconBitmap = null;

			ArrayList tmpList = new ArrayList(size);		

			ArrayList memberIds = memberTable.getContactIds();
			if (memberIds == null) {
				memberIds = new ArrayList(1);
			}
			// Member ids plus the fixed id 012300000000 get type 4, which is stored in memberState.
			// That id also gets the service icon and iconVisibility 0. All others get the default
			// photo and iconVisibility 8.
			memberIds.add("012300000000");

			ContactInfo contact = null;
			ContactInfo localContact = null;
			String id = null;
			int type = 0;
			for (int i = 0; i < size; i++) {
				contact = (ContactInfo) list.get(i);
				// Null entries and contacts with a blank name are dropped before sorting, so they
				// never reach the list.
				if (contact == null) {
					continue;
				}
				id = contact.id;
				if (StringUtils.isBlank(contact.name)) {
					continue;
				}
				type = 0;

				if (memberIds != null && memberIds.contains(id)) {
					type = 4;
				}

				contact.memberState = type;

				if (id.equals("012300000000")) {
					contact.photo = servicePhoto;
					contact.iconVisibility = View.VISIBLE;
				} else {
					contact.photo = photo;
					contact.iconVisibility = View.GONE;
				}
				tmpList.add(contact);
			}

			// 排序
			Collections.sort(tmpList, new ContactComparator());

			result[0] = data;
			result[1] = map;
			// c starts at '#', so the loop adds no header for '#' on its own, and the check below
			// adds that header at index 0. Example: sorted keys #, A, A, B give rows [# header, #,
			// A header, A, A, B header, B] and the map {#:0, A:2, B:5}.
			char c = '#';
			if (size > 0 && ((ContactInfo) tmpList.get(0)).sortKey == '#') {
				localContact = new ContactInfo('#');
				data.add(localContact);
				map.put("" + '#', 0);
			}

			for (Iterator iterator = tmpList.iterator(); iterator.hasNext();) {
				localContact = (ContactInfo) iterator.next();

				if (c != localContact.sortKey) {
					c = localContact.sortKey;
					data.add(new ContactInfo(c));
					map.put("" + c, data.size() - 1);
				}

				data.add(localContact);
			}
			// The list is refilled in place rather than replaced, so the same items object is
			// handed to every new adapter.
			items.clear();
			items.addAll(data);
			letterPositions = map;
			return result;
		} catch (Exception e) {
			// 加载失败时返回 null
		}
		return null;
	}

	/**
	 * 重新加载全部联系人.
	 */
	final void loadContacts() {
		// A running task is cancelled with interruption before a new one starts. A pending or
		// finished task is simply replaced.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
		loadTask = null;
		loadTask = new ContactsLoadTask(this, this);
		loadTask.execute(new String[] { KEY_ALL_CONTACT });
	}

	final synchronized void setProgressVisible(int visibility) {
		// The null check covers calls made before onCreate has looked up the progress bar.
		if (progressBar != null) {
			progressBar.setVisibility(visibility);
		}
	}

	final void updateSearchHint() {
		if (adapter != null) {
			cancelButton.setVisibility(View.GONE);
			// The hint is built by formatting contact_search_hint_text with
			// adapter.getVisibleCount(). It does nothing while no adapter exists.
			String hint = String.format(getResources().getString(R.string.contact_search_hint_text),
					adapter.getVisibleCount());
			searchEdit.setHint(hint);
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The keyboard is hidden for every click, before the switch runs.
		CommonUtils.hideKeyboard(this);
		switch (id) {
		case R.id.btn_top_left:
		case R.id.ll_top_left:
			this.finish();
			break;
		case R.id.bt_invite: {
			// The invite button carries its ContactInfo as a tag. The query task gets the contact
			// id as its parameter and the name in its constructor.
			Object tag = v.getTag();
			if (tag instanceof ContactInfo) {
				ContactInfo contact = (ContactInfo) tag;
				InviteDialogPhoneQueryTask task = new InviteDialogPhoneQueryTask(this, this, contact.name);
				task.execute(new String[] { contact.id });
			}
			break;
		}
		case R.id.btn_cancel:
			// Clearing the text and showing the letter index again returns the list to the full,
			// unfiltered view.
			searchEdit.setText("");
			if (letterIndex != null) {
				letterIndex.setVisibility(View.VISIBLE);
			}
			updateAdapter();
			break;
		// Cases 0 and 1 match views whose id is literally 0 or 1. Case 0 clears the search without
		// re-showing the letter index, and case 1 calls back the fixed id.
		case 0:
			searchEdit.setText("");
			updateAdapter();
			break;
		case 1:
			CommonUtils.startCallBack(this, "012300000000", "乐呼客服");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.contacts);
		
		if (handler == null) {
			// The handler is created once per activity instance.
			handler = new ContactsHandler(this);
		}
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		TextView emptyPromptTV = (TextView) findViewById(R.id.tv_empty);
		contactsList = (ListView) findViewById(R.id.contacts_lv);
		contactsList.setLongClickable(true);
		// The empty view is shown by the list while the adapter has no rows.
		contactsList.setEmptyView(emptyPromptTV);
		contactsList.setOnItemClickListener(this);
		contactsList.setOnItemLongClickListener(this);
		contactsList.setOnScrollListener(this);

		letterIndex = (ContactLetter) findViewById(R.id.tv_letters);
		curLetterView = (TextView) findViewById(R.id.tv_curletters);
		curLetterLayout = (LinearLayout) findViewById(R.id.ll_curletters);
		letterIndex.setOnTouchListener(this);

		searchEdit = (EditText) findViewById(R.id.ev_search);
		SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this);
		searchEdit.addTextChangedListener(searchTextWatcher);

		TopActivity topLayout = (TopActivity) findViewById(R.id.ll_top_container);
		topLayout.setBackgroundResource(R.drawable.top_bar_bg); 
		topLayout.getLeftButton().setOnClickListener(this);
		topLayout.getLeftLayout().setOnClickListener(this);
		topLayout.getRightButton().setVisibility(View.GONE);
		topLayout.getTitleView().setText("通讯录");

		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));

		loadContacts();
		updateReceiver = new ContactsUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.LH_APP_UPDATE_CONTACTScreen");
		registerReceiver(updateReceiver, filter);

		Intent intent = getIntent();
		if (intent != null) {
			// edit_pn is kept only to be forwarded to the detail screen when a contact is tapped.
			editPhone = intent.getStringExtra("edit_pn");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only if onCreate registered it, and the field is cleared
		// afterwards.
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
			updateReceiver = null;
		}
		if (items != null) {
			items.clear();
		}
		if (letterPositions != null) {
			letterPositions.clear();
		}
		editPhone = null;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		ContactInfo contact = getContact(position);
		// Only contacts with a rawContactId open details. The rawContactId is sent as raw_contact_id,
		// and memberState is sent as userType.
		if (contact != null && !StringUtils.isBlank(contact.rawContactId)) {
			Intent intent = new Intent(this, ContactsDetailActivity.class);
			intent.putExtra("key", contact.id);
			intent.putExtra("message", contact.name);
			intent.putExtra("pn", contact.phoneNumber);
			intent.putExtra("userType", contact.memberState);
			intent.putExtra("raw_contact_id", contact.rawContactId);
			// The number being edited is passed on only when it is non-blank.
			if (!StringUtils.isBlank(editPhone)) {
				intent.putExtra("edit_pn", editPhone);
			}
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
		final ContactInfo contact = getContact(position);
		// Returning false leaves the long press unconsumed when the row is not a usable contact or
		// has no phone numbers.
		if (contact == null) {
			return false;
		}
		ArrayList contactList = ContactUtils.getContactPhones(contact.id, this);
		if (contactList == null) {
			return false;
		}
		int cSize = contactList.size();
		if (cSize == 0) {
			return false;
		}

		String[] items;
		// Each number gets two rows, plus one trailing edit row. With 2 numbers the array has 5
		// entries: indexes 0 to 3 alternate app call and phone call for each number, and index 4
		// is the edit entry. The listener receives the same array and phone list.
		items = new String[cSize * 2 + 1];
		int i = 0;
		int j = 0;
		while (j < cSize) {
			ContactInfo contactInfo = (ContactInfo) contactList.get(j);
			items[i++] = "乐呼拨打[" + contactInfo.phoneNumber + "]";
			items[i++] = "手机拨打[" + contactInfo.phoneNumber + "]";
			j++;
		}

		items[i] = "呼叫前编辑号码";
		DialogInterface.OnClickListener dialogListener = new PhoneNumberDialogListener(this, items, contactList);

		AlertDialog.Builder menuBuilder = new AlertDialog.Builder(this);
		menuBuilder.setTitle(contact.name);
		menuBuilder.setIcon(R.drawable.dialogicon);
		menuBuilder.setItems(items, dialogListener);
		Dialog menuDialog = menuBuilder.create();
 
		menuDialog.show();
		return true;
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

		// The color pair is built only on the first resume. The adapter is refreshed on every
		// resume.
		if (colors == null) {
			Resources res = getResources();
			int white = res.getColor(R.color.white);
			int black = res.getColor(R.color.black);
			colors = new int[2];
			colors[0] = white;
			colors[1] = black;
		}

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
	public boolean onTouch(View v, MotionEvent event) {

		float x = event.getX();
		float y = event.getY();
		int action = event.getAction();
		float itemHeight;
		float startY;
		float endY;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			itemHeight = letterIndex.getItemHeight();
			// The index view is split into 27 rows, each itemHeight tall. A touch with x in [0,
			// 40) and y in [i*h, (i+1)*h) selects letters[i]; for example h=20 and y=45 select
			// i=2. The break leaves only the for loop.
			for (int i = 0; i < 27; i++) {
				startY = itemHeight * i;
				endY = itemHeight * (i + 1);
				if (x >= 0 && x < 40 && y >= startY && y < endY) {
					curLetterView.setText(ContactLetter.letters[i]);
					curLetterLayout.setVisibility(View.VISIBLE);
					if (adapter != null && contactsList != null) {
						int index = contactsList.getSelectedItemPosition();
						int curIndex = adapter.getPositionOf(ContactLetter.letters[i]);
						// The list jumps only when the adapter has a position for the letter and
						// that position differs from the current selection.
						if (index != curIndex && curIndex != -1) {
							contactsList.setSelection(curIndex);
						}
					}
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			curLetterLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		// Returning false does not consume the touch, so the index view still gets its own
		// handling.
		return false;
	}

	private static final String TAG = ContactsActivity.class.getSimpleName();

}
