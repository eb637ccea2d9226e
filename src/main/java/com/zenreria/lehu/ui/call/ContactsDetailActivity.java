/*
 * Shows one contact from intent extras: name, avatar, and a list of phone numbers that
 * ContactDetailLoadTask loads for showCallInfos to render. The key and message extras are both
 * required, and the screen finishes without them. A non-blank edit_pn swaps the invite and number
 * panels for an add-number form. OK inserts the number into the raw contact and reloads the list.
 * Tapping a number row parses its "name|phone" tag and opens a call dialog.
 */
package com.zenreria.lehu.ui.call;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.ContactUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsDetailActivity extends Activity implements View.OnClickListener {

	private ImageView avatarView;

	private Bitmap avatar;

	private int screenWidth;

	private int blueColor;

	private String phoneNumber;

	private int userType;

	private TextView nameView;

	private String displayName;
	
	String contactKey;

	private FrameManager frameManager;

	private LinearLayout inviteLayout;

	private Button setOnlyButton;

	private Button okButton;

	private LinearLayout addNumberLayout;

	private EditText phoneEdit;

	// 联系人的唯一标示
	private String rawContactId;

	// 编辑号码
	private String editPhone;

	LinearLayout callList;

	LayoutInflater inflater;
	
	private ContactDetailLoadTask loadTask;
	
	/**
	 * Read by the invite click, which does nothing while this is null.
	 */
	List callInfos;

	// 显示联系人的号码列表
	static void showCallInfos(ContactsDetailActivity activity, List list) {
		// Rebuilds callList from scratch on each call, and a null list leaves the old rows in
		// place. Each row is tagged "name|phone" for onClick to split, and inflation relies on the
		// activity's inflater field.
		if (list != null) {
			activity.callList.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				ContactInfo contactInfo = (ContactInfo) list.get(i);
				String typeName = CommonUtils.getPhoneTypeLabel(contactInfo.phoneType);
				String phone = contactInfo.phoneNumber;
				LinearLayout itemLayout = (LinearLayout) activity.inflater.inflate(R.layout.contactsdetail_call_info_item, null);
				itemLayout.setTag(contactInfo.name + "|" + phone);
				itemLayout.setOnClickListener(activity);
				TextView typeView = (TextView) itemLayout.findViewById(R.id.tv_phone_type_name);
				TextView phoneView = (TextView) itemLayout.findViewById(R.id.tv_moble);
				typeView.setText(typeName);
				phoneView.setText(phone);
				activity.callList.addView(itemLayout);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_top_left:
			finish();
			break;
		case R.id.ll_top_left:
			finish();
			break;
		case R.id.btn_set_only:
			// After saving, the home view reloads its avatar, but only when a FrameManager
			// instance exists.
			CommonUtils.saveOnlyContact(this, phoneNumber, displayName, contactKey);
			if (frameManager != null) {
				frameManager.getHomeView().loadOnlyAvatar();
			}
			break;
		case R.id.tv_invite:
			if (callInfos != null) {
				int cSize = callInfos.size();
				ArrayList items = new ArrayList(cSize);
				for (int i = 0; i < cSize; i++) {
					ContactInfo contactInfo = (ContactInfo) callInfos.get(i);
					// Only numbers whose memberState is neither 4 nor 8 are invited. The screen closes
					// when exactly one number was invited.
					if (contactInfo.memberState != 4 && contactInfo.memberState != 8) {
						items.add(contactInfo);
					}
				}

				if (items.size() > 0) {
					CommonUtils.showInviteDialog(this, items, displayName);
					if (items.size() <= 1) {
						finish();
					}
				}
			}
			break;
		case R.id.btn_ok:
			// An empty or blank number is rejected with a toast before any insert is tried.
			if (phoneEdit.getText() == null || StringUtils.isBlank(phoneEdit.getText().toString())) {
				CommonUtils.showToast(this, "号码不能为空");
				return;
			}
			// A rawContactId of "-1" is refused, so nothing is inserted for that contact.
			if ("-1".equals(rawContactId)) {
				CommonUtils.showToast(this, "不能添加至客服");
				return;
			}
			boolean result = CommonUtils.insertPhoneNumber(this, phoneEdit.getText().toString(), rawContactId);
			// On success the form is hidden, the list panels come back, and a new load task is
			// started for the same key. On failure the screen closes.
			if (result) {
				phoneEdit.setText("");
				addNumberLayout.setVisibility(View.GONE);
				inviteLayout.setVisibility(View.VISIBLE);
				callList.setVisibility(View.VISIBLE);
				
				loadTask = new ContactDetailLoadTask(this, this);
				loadTask.execute(new String[] {contactKey});
				
				CommonUtils.showToast(this, "添加成功，正在查询...");
			} else {
				CommonUtils.showToast(this, "添加失败");
				finish();
			}
			break;
		case R.id.ll_call_info_item: {
			Object tag = v.getTag();
			if (tag != null) {
				String info = tag.toString();
				String name = null;
				String phone = null;
				int index;
				// The tag is split at the first '|': "Ann|123" gives name "Ann" and phone "123". A
				// tag without '|' is used whole as the phone, and the name stays null.
				if (!StringUtils.isBlank(info) && (index = info.indexOf("|")) != -1) {
					phone = info.substring(index + 1, info.length());
					name = info.substring(0, index);
				} else {
					phone = info;
				}
				CommonUtils.showCallDialog(this, phone, name);
			}

			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.contactdetail);
		Resources res = getResources();
		blueColor = res.getColor(R.color.blue_1);
		contactKey = getIntent().getStringExtra("key");
		// 联系人名称
		displayName = getIntent().getStringExtra("message");
		// 联系人电话
		phoneNumber = getIntent().getStringExtra("pn");
		// A missing userType extra reads as -1.
		userType = getIntent().getIntExtra("userType", -1);
		editPhone = getIntent().getStringExtra("edit_pn");
		rawContactId = getIntent().getStringExtra("raw_contact_id");
		frameManager = FrameManager.getInstance(null);

		if (!StringUtils.isBlank(contactKey) && !StringUtils.isBlank(displayName)) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			screenWidth = displayMetrics.widthPixels;
			avatarView = (ImageView) findViewById(R.id.iv_userimage);
			nameView = (TextView) findViewById(R.id.tv_dispname);
			nameView.setText(displayName);
			// The name width is narrowed to 90 for screens up to 240 px wide and to 120 for
			// exactly 320 px. Other widths keep the layout's width.
			if (screenWidth <= 240) {
				nameView.getLayoutParams().width = 90;
			} else if (screenWidth == 320) {
				nameView.getLayoutParams().width = 120;
			}
			setOnlyButton = (Button) findViewById(R.id.btn_set_only);
			setOnlyButton.setOnClickListener(this);

			TopActivity topLayout = (TopActivity) findViewById(R.id.ll_top_container);
			topLayout.getLeftButton().setOnClickListener(this);
			topLayout.getLeftLayout().setOnClickListener(this);
			topLayout.getRightButton().setVisibility(View.GONE);
			topLayout.getTitleView().setText(displayName + "详情");
			topLayout.setBackgroundResource(R.drawable.top_bar_bg); 

			inviteLayout = (LinearLayout) findViewById(R.id.tv_invite);
			inviteLayout.setOnClickListener(this);

			callList = (LinearLayout) findViewById(R.id.ll_call_list);

			okButton = (Button) findViewById(R.id.btn_ok);
			okButton.setOnClickListener(this);
			addNumberLayout = (LinearLayout) findViewById(R.id.ll_addnum);
			phoneEdit = (EditText) findViewById(R.id.et_pn);
			// A non-blank edit_pn opens the add-number form pre-filled with that number and hides
			// the invite and call panels.
			if (!StringUtils.isBlank(editPhone)) {
				addNumberLayout.setVisibility(View.VISIBLE);
				inviteLayout.setVisibility(View.GONE);
				callList.setVisibility(View.GONE);
				phoneEdit.setText(editPhone);
			} else {
				addNumberLayout.setVisibility(View.GONE);
				inviteLayout.setVisibility(View.VISIBLE);
				callList.setVisibility(View.VISIBLE);
			}
			Bitmap icon = null;
			// contactKey is non-blank here because of the check above, so equals cannot hit null.
			if (contactKey.equals("012300000000")) {
				Resources resources = ContactsDetailActivity.this.getResources();
				icon = BitmapFactory.decodeResource(resources, R.drawable.service_icon);
			} else {
				byte[] photo = ContactUtils.getContactPhoto(contactKey, getContentResolver());
				if (photo != null) {
					icon = BitmapFactory.decodeByteArray(photo, 0, photo.length);
				}
			}
			if (icon != null) {
				// Only the rounded copy is kept and shown. The decoded source is recycled at once,
				// and the rounded avatar is recycled in onDestroy.
				avatar = StringUtils.roundBitmap(icon);
				if (avatar != null) {
					avatarView.setImageBitmap(avatar);
				}
				icon.recycle();
				icon = null;
			}
			
			// On a fresh instance loadTask is always null, so a new task is created here each
			// time.
			if (loadTask == null) {
				loadTask = new ContactDetailLoadTask(this, this);
			}
			loadTask.execute(new String[]{contactKey});
		} else {
			finish();
		}
		// The inflater is fetched even when the activity is finishing, after the load task has
		// been started.
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The rounded avatar is released only after the activity is destroyed, and the field is
		// cleared.
		if (avatar != null) {
			avatar.recycle();
			avatar = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
