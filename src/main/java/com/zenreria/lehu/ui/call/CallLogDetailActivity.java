/*
 * Shows the call history exchanged with one phone number, read from the call log, plus the
 * contact's name, photo and an invite button. onCreate cleans the number and name from the intent
 * extras, fills the header, then starts two asynchronous queries: a contact-id lookup by number
 * and the call-log rows for that number. It also watches the call-log provider for changes. Static
 * helpers take the activity as an argument and write its fields and views directly. An
 * options-menu item asks for confirmation before all of the number's records are cleared, and
 * onResume reformats row dates once the day has changed.
 */
package com.zenreria.lehu.ui.call;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.ContactUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class CallLogDetailActivity extends Activity implements OnClickListener,OnItemClickListener {
	String phoneNumber;
	/**
	 * Backing list of logAdapter; it is cleared in place and never replaced, so the adapter keeps
	 * pointing at the same list.
	 */
	ArrayList callLogs;
	ProgressBar progressBar;
	private ListView callLogListView;
	private CallContentObserver callLogObserver;
	String displayName;
	private CallLogDetailQueryHandler queryHandler;
	Bitmap photo;
	boolean initialized = true;
	SimpleAdapter logAdapter;
	private TextView displayNameView;
	TextView totalCallsView;
	/**
	 * Numbers that can be invited, filled by checkInvite after entries with memberState 4 are
	 * removed.
	 */
	ArrayList contactEntries;
	private CallLogDetailStateListener phoneStateListener;
	ImageView userImage;
	Button inviteButton;
	private int screenWidth;
	/**
	 * Day string from the last onCreate or onResume, used to notice a date change between visits.
	 */
	private String lastDate;
	boolean loaded;
	/**
	 * Needs a non-blank number. It empties the existing rows first, then queues an async query
	 * with token 1 that matches rows whose number equals phoneNumber exactly, in the provider's
	 * default sort order.
	 */
	final void loadCallLogs(){
		if (StringUtils.isBlank(phoneNumber))
			return;
		if (queryHandler == null) {
			queryHandler = new CallLogDetailQueryHandler(this, getContentResolver());
		}
		if(callLogs!=null&&callLogs.size()>0){
			callLogs.clear();
		}
		String[] columns = new String[]{
				Calls.TYPE, Calls.NUMBER, Calls.DATE,Calls.DURATION,Calls.CACHED_NAME,
				Calls._ID,
		};
		StringBuffer sb = new StringBuffer();
		sb.append(Calls.NUMBER).append("= ?");
		// The placeholder number "未知" is swapped for "-1" before it is used as the selection
		// argument.
		queryHandler.startQuery(1, null, Calls.CONTENT_URI, columns, sb.toString(), new String[]{phoneNumber.equals("未知")?"-1":phoneNumber}, Calls.DEFAULT_SORT_ORDER);
	}
	/**
	 * 删除该号码的全部通话记录并通知刷新
	 */
	static void deleteCallLogs(CallLogDetailActivity activity){
		try {
			if (StringUtils.isBlank(activity.phoneNumber))
				return;
			StringBuffer sb = new StringBuffer();
			sb.append(Calls.NUMBER).append("=?");
			// Removes every call-log row whose number equals phoneNumber exactly, using the same
			// selection as loadCallLogs.
			activity.getContentResolver().delete(Calls.CONTENT_URI, sb.toString(), new String[]{activity.phoneNumber});
			if(activity.callLogs!=null&&activity.logAdapter!=null){
				activity.callLogs.clear();
				activity.callLogs.trimToSize();
				activity.logAdapter.notifyDataSetInvalidated();
			}
			// Announces the change with extras "ret" = 0 and "p" = the number.
			Intent intent = new Intent();
			intent.putExtra("ret", 0);
			intent.putExtra("p", activity.phoneNumber);
			intent.setAction("android.intent.action.LH_APP_UPDATE_CALLLOGS");
			activity.sendBroadcast(intent);
		} catch (Exception e) {
			// deletion failures are ignored
		}
	}
	/**
	 * Shows the count in parentheses; for example, 3 becomes "(3次)". Only a count of zero also
	 * invalidates the adapter.
	 */
	static void updateTotalCalls(CallLogDetailActivity activity, int count){
		if(activity.totalCallsView!=null){
			activity.totalCallsView.setText("(" + String.valueOf(count) + "次)");
		}
		if(count==0&&activity.logAdapter!=null){
			activity.logAdapter.notifyDataSetInvalidated();
		}
	}
	/**
	 * Returns silently when there are no photo bytes or they cannot be decoded. Otherwise only the
	 * rounded bitmap is kept in photo, which onDestroy recycles.
	 */
	static void loadContactPhoto(CallLogDetailActivity activity, String contactId){
		byte[] bytes = ContactUtils.getContactPhoto(contactId, activity.getContentResolver());
		if(bytes==null)
			return;
		Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if(bitmap==null)
			return;
		activity.photo = StringUtils.roundBitmap(bitmap);
		if(activity.photo!=null){
			activity.userImage.setImageBitmap(activity.photo);
		}
		bitmap.recycle();
	}
	static void openContactActions(CallLogDetailActivity activity){
		CommonUtils.openInviteActivity(activity, activity.phoneNumber, activity.displayName);
	}
	/**
	 * 收集可邀请的号码，有则显示邀请按钮
	 */
	static void checkInvite(CallLogDetailActivity activity, String contactId){
		// Numbers that are blank or shorter than 11 characters get no invite check; for example,
		// "10086" returns here and the button stays hidden.
		if(StringUtils.isBlank(activity.phoneNumber)||activity.phoneNumber.length()<11)
			return;
		if(StringUtils.isBlank(contactId)){
			// With no contact id, a single entry is built from the number itself, with -1 for both
			// other values.
			activity.contactEntries = new ArrayList(0);
			activity.contactEntries.add(new ContactInfo(activity.phoneNumber, -1, -1));
		}else{
			activity.contactEntries = ContactUtils.getContactPhones(contactId, activity);
		}
		if(activity.contactEntries!=null&&activity.contactEntries.size()!=0){
			// entries with memberState 4 (already members) are dropped
			int index = 0;
			// The index does not advance after a removal, because the next element shifts into the
			// same slot; for example, states [4,4,0] shrink to [0].
			while(index<activity.contactEntries.size()){
				if(((ContactInfo)activity.contactEntries.get(index)).memberState==4){
					activity.contactEntries.remove(index);
					continue;
				}
				index++;
			}
			// The invite button is only ever made visible here, never hidden again.
			if(activity.contactEntries.size()>0){
				activity.inviteButton.setVisibility(View.VISIBLE);
			}
		}
	}
	static void hideProgress(CallLogDetailActivity activity){
		if(activity.progressBar!=null){
			activity.progressBar.setVisibility(View.GONE);
		}
	}
	/**
	 * Both top-bar back controls close the screen, and the call button opens the call dialog for
	 * this number and name.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.ll_top_left:
		case R.id.btn_top_left:
			finish();
			break;
			case R.id.btn_calllog_call:
				CommonUtils.showCallDialog(this,phoneNumber,displayName);
				break;
		}
	}
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		CommonUtils.requestNoTitleWindow(this);
		  setContentView(R.layout.calllogdetail);
			DisplayMetrics metrics = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
		findViewById(R.id.btn_calllog_call).setOnClickListener(this);
		phoneNumber =  getIntent().getStringExtra("key"); 
		displayName =  getIntent().getStringExtra("message"); 
		// Any suffix starting at " (" is stripped; for example, "13800000000 (2)" becomes
		// "13800000000". The name is treated the same way.
		if(phoneNumber!=null){
			int index= phoneNumber.indexOf(" (");
			if(index!=-1)
				phoneNumber = phoneNumber.substring(0, index);
		}
		if(displayName!=null){
			int index= displayName.indexOf(" (");
			if(index!=-1)
				displayName = displayName.substring(0,index);
		}
		userImage = (ImageView)findViewById(R.id.iv_userimage);
		displayNameView = (TextView)findViewById(R.id.tv_dispname);
		totalCallsView = (TextView)findViewById(R.id.tv_totalcalls);
		TextView pn = (TextView)findViewById(R.id.tv_pn);
		pn.setText(phoneNumber);
		if(displayName!=null){
			// Names longer than 6 characters show their first 5 plus "...". A 6-character name is
			// shown whole.
			if(displayName.length()>6){
				displayNameView.setText(displayName.substring(0,5)+"...");
			}else{
				displayNameView.setText(displayName);
			}
		}
		callLogListView = (ListView)findViewById(R.id.ListView01);
		callLogs = new ArrayList();
        callLogListView.setLongClickable(true);
        callLogListView.setOnItemClickListener(this);
        // The adapter maps row keys "ct", "dt" and "du" to the call-type, date and duration views.
        logAdapter = new CallLogDetailAdapter(this,this,callLogs,
        		new String[]{"ct","dt","du"},
        		new int[]{R.id.ib_calltype,R.id.tv_date,R.id.tv_duration}
        		);
        callLogListView.setAdapter(logAdapter);
		
        inviteButton = (Button)findViewById(R.id.bt_invite);
        inviteButton.setOnClickListener(new CallLogDetailClickListener(this));
        TopActivity topLayout= (TopActivity)this
		.findViewById(R.id.ll_top_container);
		topLayout.getLeftButton().setOnClickListener(this);
		topLayout.getLeftLayout().setOnClickListener(this);
		topLayout.getRightButton().setVisibility(View.GONE);
		topLayout.getTitleView().setText("通话详情");
		topLayout.setBackgroundResource(R.drawable.top_bar_bg);

        if (queryHandler == null) {
			queryHandler = new CallLogDetailQueryHandler(this, getContentResolver());
		}
        StringBuffer sb = new StringBuffer();
        Uri lookupUri = null;
        String[] projection=null;
		// Above SDK level 5 the ContactsContract phone data is queried; otherwise the legacy
		// Contacts.Phones table is. Both fetch the contact id for an exact number match.
		if (StoragePaths.sdkLevel > 5) {
			projection = new String[] {
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
			lookupUri = Uri.parse("content://com.android.contacts/data/phones");
			sb.append(ContactsContract.Data.DATA1);

		} else {
			projection = new String[] {
					android.provider.Contacts.Phones.PERSON_ID };
			lookupUri = android.provider.Contacts.Phones.CONTENT_URI;
			sb.append(android.provider.Contacts.Phones.NUMBER);
		}
		sb.append("=?");
		// Token 3 separates this contact lookup from the call-log query that loadCallLogs starts
		// with token 1.
		queryHandler.startQuery(3, null, lookupUri, projection, sb.toString(), new String[] {phoneNumber.equals("未知")?"-1":phoneNumber }, null);
		loadCallLogs();
        // Descendant URIs are observed too (notifyForDescendants is true), so changes to any
        // call-log row reach the observer.
        callLogObserver = new CallContentObserver(this, new Handler());
        getContentResolver().registerContentObserver(
                CallLog.Calls.CONTENT_URI, true, callLogObserver);
        // Seeds lastDate so the first onResume does not reformat.
        Date date  = new Date();
        lastDate = StringUtils.formatDate(date);
	}
	
	
	/**
	 * Only delegates, so key handling is the default.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 创建选项菜单
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean flag = super.onCreateOptionsMenu(menu);
		// Item id 100 is the value matched in onOptionsItemSelected.
		menu.add(0, 100, 0, "清空通话记录").setIcon(android.R.drawable.ic_menu_delete);
		return flag;
	}
	
	/**
	 * 菜单事件响应
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 100:
			// Nothing is deleted here; the dialog's confirm, dismiss and cancel listeners each
			// receive the activity.
			AlertDialog.Builder builder = CommonUtils.buildHtmlDialog(this, "温馨提示",
			"确认删除和他的所有通话记录？");
			builder.setPositiveButton("确定", new CallLogDetailConfirmListener(this));
			builder.setNegativeButton("取消", new CallLogDetailDismissListener(this));
			builder.setOnCancelListener(new CallLogDetailCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * 资源清理
	 */
	public void onDestroy(){
		super.onDestroy();
		// The observer is unregistered and nulled so that later call-log changes no longer reach
		// this activity.
		if(callLogObserver!=null){
			ContentResolver resolver = getContentResolver();
			resolver.unregisterContentObserver(callLogObserver);
			callLogObserver = null;
		}
		// The phone-state listener is stopped with LISTEN_NONE only when one was set and the
		// telephony service is available.
		if(phoneStateListener!=null){
			TelephonyManager telPhonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
			if(telPhonyManager!=null)telPhonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if(photo!=null){
			photo.recycle();
			photo=null;
		}
	}
	/**
	 * When the formatted day differs from lastDate, the "dt" column of every row is reformatted
	 * through CommonUtils with the "cdl" key. A blank day string skips the check.
	 */
	protected void onResume(){
		super.onResume();
			Date date  = new Date();
			String today = StringUtils.formatDate(date);
			if(StringUtils.isBlank(today))
				return;
			if(StringUtils.isBlank(lastDate)){
				lastDate = today;
			}else{
				if(!lastDate.equals(today)){
					CommonUtils.formatTimeColumn(callLogs, "dt", "cdl", logAdapter);
					lastDate = null;
					lastDate = today;
				}
			}
	}
	/**
	 * Row clicks do nothing.
	 */
	public void onItemClick(AdapterView parent, View v, int position,
			long id) {
	}
	
}
