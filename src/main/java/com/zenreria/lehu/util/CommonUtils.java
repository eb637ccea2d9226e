/*
 * Static helpers shared by the app's screens. They open activities and system intents, build
 * bottom-anchored dialogs for calls, contacts, invites, speed dial, wallpaper and pictures, and
 * show a custom centered toast; each dialog hands its buttons to separate listener objects.
 * Several helpers read or write key/value settings through ConfigDao and user rows through
 * UserDao, so login checks, guide flags, the address-book sync state and the only-contact fields
 * all share that store. Dialogs that size themselves to the screen read the width from the
 * FrameManager singleton, which must already exist. Most methods catch and drop exceptions, so a
 * failed launch or write ends quietly instead of crashing the caller.
 */
package com.zenreria.lehu.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.UserInfo;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.CallLogTable;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.InviteUserDao;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.background.ActionCallback;
import com.zenreria.lehu.net.background.LehuInitService;
import com.zenreria.lehu.net.background.LogUploadThread;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.LoginActivity;
import com.zenreria.lehu.ui.call.CallLogDetailActivity;
import com.zenreria.lehu.ui.call.CallWaitingActivity;
import com.zenreria.lehu.ui.call.ContactInfo;
import com.zenreria.lehu.ui.call.ContactsDetailActivity;
import com.zenreria.lehu.ui.call.InviteActivity;
import com.zenreria.lehu.ui.more.SpeedDialActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 工具类,常用的公共方法
 */
public final class CommonUtils {
	
	/**
	 * Display labels for phone types, each padded with a space on both sides: index 0 is mobile, 1
	 * home, 2 work, and 3 is the fallback for any other type.
	 */
	private final static String[] phoneTypeLabels ={" 手机 "," 住宅 "," 单位 "," 其他 "};
	
	public static String getPhoneTypeLabel(int type){
		// Starting from the fallback label means TYPE_OTHER, custom types and unknown codes all
		// map to index 3; for example TYPE_WORK gives " 单位 " and an unknown code gives " 其他 ".
		String text = phoneTypeLabels[3];
		switch (type) {
		case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
			text = phoneTypeLabels[1];
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
			text = phoneTypeLabels[0];
			break;
		case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
			text = phoneTypeLabels[2];
			break;
		default:
			break;
		}
		
		return text;
	}
	
	/**
	 * 隐藏输入法键盘 
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity){
		try{
			if(activity != null){
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The window token comes from the focused view, so with nothing focused there is
				// no token and the hide call is skipped.
				View v = activity.getCurrentFocus();
				if(v != null){
					// HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 剪裁照片
	 * @param uri
	 */
	public static void cropImage(Activity from, Uri uri){
		// Starts the system crop activity for a square crop of the image at uri. The result comes
		// back to from's onActivityResult with request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		//设置剪裁图片的宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// getInstance(null) may return null here. In that case the 320 default stays and the 91x90
		// output size is chosen.
		FrameManager fm = FrameManager.getInstance(null);
		int screenWidth = 320; 
		if(fm != null){
			screenWidth = fm.getScreenWidth();
		}
		// The output size follows the screen width. For example, a width of 480 fails the first
		// two tests and requests 134x133, while 720 falls to the last branch and requests 181x180.
		if(screenWidth <= 240){
		  	intent.putExtra("outputX", 61);
		  	intent.putExtra("outputY", 60);
		}else if(screenWidth <= 320){
		  	intent.putExtra("outputX", 91);
		  	intent.putExtra("outputY", 90);
		}else if(screenWidth <= 480){
			intent.putExtra("outputX", 134);
			intent.putExtra("outputY", 133);
		}else {
			intent.putExtra("outputX", 181);
			intent.putExtra("outputY", 180);
		}
		// Asks for the cropped image to come back inside the result intent.
		intent.putExtra("return-data", true);
		from.startActivityForResult(intent, 3);
	}
	
	/**
	 * Extras are copied only when bundle is non-null. finish() runs after startActivity, so if the
	 * launch throws, the exception is swallowed and the source activity stays open.
	 */
	public static void openActivity(Activity source,Class<?> target,Bundle bundle,boolean isNeedFinish){
		try {
			Intent intent=new Intent();
			intent.setClass(source,target);
			if(bundle!=null){
				intent.putExtras(bundle);
			}
			source.startActivity(intent);
			if(isNeedFinish){
				source.finish();
			}
		}catch (Exception e){
			// 跳转失败时忽略
		}
	}
	
	/**
	 * 显示增加联系人的对话框 
	 * @param from
	 * @param phoneNumber
	 */
	public static void showAddContactsDialog(Activity from, final String phoneNumber) {
		// Dialog anchored to the bottom of the screen. Each of the three buttons gets its own
		// listener object, and all three listeners are handed the dialog.
		final Dialog dialog = new Dialog(from, R.style.dialog_call);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.dialog_add_contacts);
		Button addNewLehuBtn = (Button) dialog.findViewById(R.id.btn_add_new_number);
		Button addOldLehuBtn = (Button) dialog.findViewById(R.id.btn_add_old_number);
		Button addCancelBtn = (Button) dialog.findViewById(R.id.btn_add_cancl_number);

		addNewLehuBtn.setOnClickListener(new ActionAndDismissListener(from, phoneNumber, dialog));
		addOldLehuBtn.setOnClickListener(new ContactsAndDismissListener(phoneNumber, from, dialog));
		addCancelBtn.setOnClickListener(new DismissOnClickListener(dialog));
		dialog.show();
	}
	
	/**
	 * 显示通话记录长按事件对话框
	 * @param from
	 * @param phoneNumber
	 * @param name
	 */
	public static void showLongClickCallLogDialog(final Activity from, final String phoneNumber, final String name){
		//创建对话框
		final Dialog dg = new Dialog(from, R.style.dialog_call);
		dg.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dg.getWindow().getAttributes();
		// Stretches the dialog to the full screen width. Unlike cropImage there is no null check,
		// so the FrameManager instance must already exist.
		lp.width = FrameManager.getInstance(null).getScreenWidth();
		dg.getWindow().setAttributes(lp);
		dg.setContentView(R.layout.long_onclick_calllog);
		TextView tvName = (TextView) dg.findViewById(R.id.tv_name);
		// A blank name falls back to showing the number as the title.
		if(StringUtils.isBlank(name)){
			tvName.setText(phoneNumber);
		}else{
			tvName.setText(name);
		}
		Button btnAddToNews = (Button) dg.findViewById(R.id.btn_add_to_news);
		Button btnAddToPerson = (Button) dg.findViewById(R.id.btn_add_to_person);
		Button btnCall = (Button) dg.findViewById(R.id.btn_call);
		Button btnDelete = (Button) dg.findViewById(R.id.btn_delete);
		
		// All four listeners get the dialog together with the number and activity they act on; the
		// call and delete listeners also get the name.
		btnAddToNews.setOnClickListener(new DismissAndActionListener(dg, from, phoneNumber));
		btnAddToPerson.setOnClickListener(new OpenContactsListener(dg, phoneNumber, from));
		btnCall.setOnClickListener(new DismissAndOpenListener(dg, from, phoneNumber, name));
		btnDelete.setOnClickListener(new DeleteRecordListener(dg, name, from, phoneNumber));
		
		dg.show();
	}
	
	/**
	 * 显示邀请的对话框
	 * @param from
	 * @param to
	 * @param name
	 */
	public static void showInviteDialog(final Activity from, final List to, final String name){
		// A null list does nothing. An empty list shows a warning, one number opens InviteActivity
		// directly, and two or more first let the user pick a number from a list.
		if(to != null ){
			final int size = to.size();
			if(size == 0){
				buildWarningDialog(from, name + ":" + "此联系人没有电话号码!");
			}else if(size == 1){
				ContactInfo contactInfo = (ContactInfo) to.get(0);
				Bundle bundle = new Bundle();
				bundle.putString("message", name);
				// The name goes under "message" and the number under "key", the same keys used by
				// openInviteActivity.
				bundle.putString("key", contactInfo.phoneNumber);
				boolean isExit = false;
				// When the invite starts from either detail screen, openActivity finishes that
				// screen after InviteActivity starts.
				if(from instanceof ContactsDetailActivity || from instanceof CallLogDetailActivity){
					isExit = true;
				}
				CommonUtils.openActivity(from, InviteActivity.class, bundle,isExit);
			}else{
				// Each row map holds only the number under "message", which the adapter binds to
				// tv_number.
				ArrayList lstData = new ArrayList(size);
				for(int i=0; i<size; i++){
					ContactInfo contactInfo = (ContactInfo) to.get(i);
					HashMap map = new HashMap(2);
					map.put("message", contactInfo.phoneNumber);
					lstData.add(map);
				}
				SimpleAdapter simAdapter = new SimpleAdapter(from,lstData,R.layout.choosenumberitem,new String[]{"message"},new int[]{R.id.tv_number});
				AlertDialog.Builder alert = new AlertDialog.Builder(from);
				alert.setTitle("选择邀请号码");
				alert.setIcon(R.drawable.dialogicon);
				// Rows are built in list order and the listener gets the original list, so a
				// tapped position lines up with the ContactInfo that row came from.
				alert.setAdapter(simAdapter,new ContactItemClickListener(to, from, name));
				alert.create().show();
			}
		}
	}
	
	/**
	 * 隐藏输入法键盘 
	 * @param context
	 * @param view
	 */
	public static void hideKeyboard(Context context, View view){
		try{
			// Unlike the Activity overload, the caller supplies the view whose window token is
			// used, so this works even when nothing has focus.
			if(context != null){
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if(view != null){
					imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示抖动动画 
	 * @param context
	 * @param view
	 */
	public static void showShakeAnimation(Context context, View view,String message){
		try{
			// The toast is shown before the shake starts. Any failure, such as a null view or a
			// missing animation, is ignored.
			Animation shake = AnimationUtils.loadAnimation(context, R.anim.edittx_shape);
			CommonUtils.showToast(context, message);
			view.startAnimation(shake);	
		}catch(Exception e){
			// 动画失败时忽略
		}
	}
	
	/**
	 * 跳转到指定界面
	 * @param context
	 * @param cls
	 */
	public static void startActivity(Context context, Class cls){
		// Launch errors, including a target with no matching activity, are swallowed, so the
		// caller gets no sign that nothing opened.
		try{
			Intent intent = new Intent();
			intent.setClass(context, cls);
			context.startActivity(intent);
		}catch (Exception e) {
			// 跳转失败时忽略
		}
	}
	
	/**
	 * 跳转到指定界面
	 * @param context
	 * @param cls
	 * @param data
	 */
	public static void startActivity(Context context, Class cls, Bundle data){
		// Same as the two-argument form, but copies data into the intent when it is non-null.
		// ensureLoggedIn(Context) and startCallBack go through this overload.
		try{
			Intent intent = new Intent();
			intent.setClass(context, cls);
			if(data != null){
				intent.putExtras(data);
			}
			context.startActivity(intent);
		}catch (Exception e) {
			// 跳转失败时忽略
		}
	}	
	
	/**
	 * 安装程序
	 * @param context
	 */
	public static void installApk(Context context,String path,int installFlag){
		String fileName=path+"/lehu.apk";
		// Mode 644 leaves the file readable by other processes such as the installer. chmodFile
		// waits for chmod to finish, so the permission is in place before the intent is sent.
		chmodFile("644",fileName);
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://"+fileName),"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	/**
	 * 保存配置项到数据库
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void saveSetting(Context context, String key, String value){
		ConfigDao configDao=null;
		try {
			configDao = new ConfigDao(context);
			// The key is deleted before the insert, so a repeated save replaces the stored value.
			// If the insert throws after the delete, the key is left with no value and the caller
			// is not told.
			configDao.deleteKey(key);
			configDao.insertValue(key,value);
		}catch(Exception e){
			// 保存失败时忽略
		}
	}
	
	/**
	 * 把给定的号码保存到数据库,作为唯一号码
	 * @param pn
	 * @param cName
	 * @param id
	 */
	public static void saveOnlyContact(Context c,String pn,String cName,String id){
		// The three only-contact keys are cleared first and then written together. The success
		// toast appears only if all six DAO calls return without throwing.
		try {
			ConfigDao configDao = new ConfigDao(c);
			configDao.deleteKey("onlyPhone");
			configDao.deleteKey("onlyName");
			configDao.deleteKey("onlyId");
			
			configDao.insertValue("onlyPhone", pn);
			configDao.insertValue("onlyName", cName);
			configDao.insertValue("onlyId", id);
			showToast(c,"设置唯一成功");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示选择电话号码列表
	 * @param from
	 * @param to
	 * @param phone
	 * @param cName
	 */
	public static void showCallNumberDialog(final Context from, final List to, final String phone, final String cName){
		
		// With no list, or an empty one, the phone and cName passed in are used. A single entry
		// uses that entry's own number and name instead.
		if(to == null){
			showCallDialog(from, phone, cName);	
		}else{
			final int size = to.size();
			if(size == 0){
				showCallDialog(from, phone, cName);				
			}else if(size == 1){
				ContactInfo contactInfo = (ContactInfo) to.get(0);
				showCallDialog(from, contactInfo.phoneNumber, contactInfo.name);
			}else{
				ArrayList lstData = new ArrayList(size);
				for(int i=0; i<size; i++){
					ContactInfo contactInfo = (ContactInfo) to.get(i);
					HashMap map = new HashMap(2);
					// Rows carry the type label under "key" and the number under "message", bound
					// to tv_type and tv_number in that order.
					map.put("key", getPhoneTypeLabel(contactInfo.phoneType));
					map.put("message", contactInfo.phoneNumber);
					lstData.add(map);
				}
				SimpleAdapter simAdapter = new SimpleAdapter(from,lstData,R.layout.choosenumberitem,new String[]{"key","message"},new int[]{R.id.tv_type,R.id.tv_number});
				AlertDialog.Builder alert = new AlertDialog.Builder(from);
				alert.setTitle("选择拨打号码");
				alert.setIcon(R.drawable.dialogicon);
				alert.setAdapter(simAdapter,new ContactPickListener(to,from));
				alert.create().show();
			}
		}	
	}
	
	/**
	 * 设置输入框的内容是密码还是普通文本
	 * @param edit
	 * @param isShowPwd
	 */
	public static void setPasswordVisible(EditText edit, boolean isShowPwd){
		// A null edit is ignored. Both modes keep TYPE_CLASS_TEXT and change only the variation,
		// so switching alters masking but not the text class.
		if(edit != null){
			if(isShowPwd){
				edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}else{
				edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	}
	
	/**
	 * 显示快速拨号设置的对话框
	 * @param from
	 * @param key
	 */
	public static void showSpeedDialDialog(final SpeedDialActivity from, final String key){
		//创建对话框
		final Dialog dg = new Dialog(from, R.style.dialog_call);
		dg.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dg.getWindow().getAttributes();
		// Full-width bottom dialog; as with the call-log dialog, the FrameManager instance must
		// already exist.
		lp.width = FrameManager.getInstance(null).getScreenWidth();
		dg.getWindow().setAttributes(lp);
		dg.setContentView(R.layout.dialog_add_speed_dial);
		
		//初始化存储系统设置的配置文件
    	ConfigDao configDao = new ConfigDao(from);
    	// The value saved for this key is read once, when the dialog is built, and handed to the
    	// fill listener. Changes to the setting made afterwards are not seen by this dialog.
    	final String value = configDao.getValue(key);
		
		final Button selConBtn = (Button) dg.findViewById(R.id.btn_sel_contacts);
		final Button headInputBtn = (Button) dg.findViewById(R.id.btn_head_input);
		final Button cancelBtn = (Button) dg.findViewById(R.id.btn_cancl_set);
		final Button saveBtn = (Button) dg.findViewById(R.id.btn_ok);
		final Button cancelSetBtn = (Button) dg.findViewById(R.id.btn_cancel);
		final EditText input = (EditText) dg.findViewById(R.id.et_set_spend_pn);
		final LinearLayout panel = (LinearLayout) dg.findViewById(R.id.ll_set_speed_panel);
		
		// Every listener is given this dialog's own input, panel and buttons, so they act only on
		// the views of this instance.
		selConBtn.setOnClickListener(new SetOnlyClickListener(from,input,key,dg));
		headInputBtn.setOnClickListener(new SpeedDialFillListener(from,input,selConBtn,headInputBtn,cancelBtn,panel,value));
		cancelBtn.setOnClickListener(new DialogDismissListener(from,input,dg));
		cancelSetBtn.setOnClickListener(new SpeedDialToggleListener(from,input,panel,selConBtn,headInputBtn,cancelBtn));
		saveBtn.setOnClickListener(new SpeedDialSaveListener(from,input,key,dg));
		
		// The settings panel starts as GONE, so the dialog first opens without it.
		setViewsVisible(new View[]{panel}, false);
		dg.show();
	}
	
	/**
	 * 从通话记录数据源中删除对应的记录
	 * @param number
	 */
	public static void deleteCallLogs(String number,ContentResolver cr){
		Cursor cursor = null;
		try {
			// Matches rows on NUMBER through a bound argument. The projection order fixes
			// getString(0) as the id and getString(1) as the number.
			cursor = cr.query(CallLog.Calls.CONTENT_URI, 
					new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER,CallLog.Calls.DATE}, 
					CallLog.Calls.NUMBER+"=?", new String[]{number}, null);
			
			while(cursor != null && cursor.moveToNext()){
				String id = cursor.getString(0);
				String tmpNum = cursor.getString(1);
				// The number is compared again in Java, so only exact string matches are deleted
				// and a null number deletes nothing.
				if(tmpNum != null && number != null && tmpNum.equals(number)){
					// Each match is deleted by its own _ID, one provider call per row. An
					// exception stops the loop and leaves any later rows in place.
					cr.delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=" + id, null);
				}
			}
		} catch (Exception e) {
			// 删除失败时忽略
		} finally{
			// The cursor is closed in every case, including after a failed query or delete.
			if(cursor != null){
				try{
					cursor.close();
				}catch (Exception e) {
					// 关闭失败时忽略
				}
			}
		}
	}
	
	/**
	 * 在后台线程运行任务
	 */
	public static void uploadDebugLog(String content,Context context){
		// Returns at once; each call starts a new LogUploadThread carrying the content.
		new LogUploadThread(context,content).start();
	}
	
	/**
	 * Same as above, but the callback is also handed to the thread.
	 */
	public static void uploadDebugLog(String content,Context context,ActionCallback callback){
		new LogUploadThread(context,content,callback).start();
	}
	
	/**
	 * 以号码(去掉括号部分)和名称发起乐呼回拨
	 * @param context
	 * @param number
	 * @param name
	 */
	public static void startCallBack(Context context,String number,String name){
		String callNumber = null;
		try {
			// Everything from the first '(' is dropped and the rest trimmed, so "12345 (home)"
			// becomes "12345"; a number without '(' is sent unchanged. A null number throws inside
			// the try, so nothing is started.
			int idx = number.indexOf('(');
			if(idx != -1){
				callNumber = number.substring(0,idx).trim();
			}else{
				callNumber = number;
			}
			Bundle bundle = new Bundle();
			bundle.putString("key", callNumber);			
			bundle.putString("message", name);
			// The number goes under "key" and the name under "message" for CallWaitingActivity.
			startActivity(context, CallWaitingActivity.class, bundle);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 格式化时间字段 
	 * @param list
	 * @param mapKey
	 * @param mapValue
	 * @param adapter
	 */
	public static void formatTimeColumn(ArrayList list,String mapKey,String mapValue,SimpleAdapter adapter){
		
		// A null list returns before the adapter is touched; otherwise the adapter must be
		// non-null.
		if(list == null){
			return;
		}
		
		// Each non-null row must hold a Long under mapValue, because it is unboxed directly. A
		// value of 0 or less leaves mapKey unchanged; a positive one puts StringUtils.formatTime's
		// text under mapKey.
		for(int i =list.size()-1; i>=0; i--){
			HashMap callTmp = (HashMap) list.get(i);
			if(callTmp != null){
				long dt = (Long) callTmp.get(mapValue);
				if(dt > 0){
					callTmp.put(mapKey, StringUtils.formatTime(dt));
				}				
			}
		}		
		
		// The adapter is notified once, after all rows are updated.
		adapter.notifyDataSetChanged();
	}	
	
	/**
	 * 检查用户是否已登录,未登录时提示并跳转到登录界面
	 * @return
	 */
	public static boolean ensureLoggedIn(Context context){
		boolean isEnter = true;
		UserDao userDao = null;
		UserInfo userInfo = null;
		try{
    		userDao = new UserDao(context);
			userInfo = userDao.queryUser();
		}catch(Exception e){
			e.printStackTrace();
		}
		// A failed query leaves userInfo null, so a database error counts as being logged out,
		// just like a stored user without a phone number.
		if(userInfo == null || userInfo.getPhoneNumber() == null){
			isEnter = false;
			CommonUtils.showToast(context, "您还未登录,请先登录!");
			// This Context form only opens LoginActivity. The Activity overload below also
			// finishes the caller.
			CommonUtils.startActivity(context, LoginActivity.class,null);
		}
		return isEnter;
	}
	
	/** 
	 * 判断对应的引导页是否还未显示过(没有保存记录时返回true)
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean isGuideNotShown(Context context,String key){
		boolean notShown=false;
		ConfigDao dao = null;
		try{
			dao = new ConfigDao(context);			
			String showTime = dao.getValue(key);
			
			// Any non-blank stored value counts as shown, whatever it holds. A blank or missing
			// value returns true.
			notShown = StringUtils.isBlank(showTime);
		}catch(Exception e){
			// On a database error the result is false, so the guide is treated as already shown.
			notShown = false;
		}
		return notShown;
	}
	
	/**
	 * 构建带HTML格式的对话框
	 * @param a Activity
	 * @param title
	 * @param html
	 * @return
	 */
	public static AlertDialog.Builder buildHtmlDialog(Activity a,String title,String html){
		// Returns the builder without showing it, so the caller adds buttons and calls show(). The
		// message text is parsed as HTML.
		AlertDialog.Builder alert = new AlertDialog.Builder(a);
		alert.setTitle(title);
		alert.setMessage(Html.fromHtml(html));
		alert.setIcon(R.drawable.dialogicon);
		
		return alert;
	}
	
	/**
	 * 构建警告类型的对话框
	 */
	public static AlertDialog.Builder buildWarningDialog(Context context,String warnText){
		// Unlike the other builders, this one creates and shows the dialog itself. It returns null
		// when context is null.
		AlertDialog.Builder alert  = null;
		try{
			if(context != null){
				alert = new AlertDialog.Builder(context);	 	
				alert.setTitle("温馨提示");
				alert.setMessage(warnText);
				alert.setIcon(R.drawable.dialogicon);
				alert.setPositiveButton("确定", new DismissDialogListener());
				alert.create().show();
			}
		}catch (Exception e) {
			// 显示失败时忽略
		}
		return alert;
	}
	
	/**
	 * 跳转到通讯录里添加记录
	 * @param c
	 * @param number
	 */
	public static void openAddContactIntent(Activity c,String number){
		// Opens the add-contact screen through the android.provider.Contacts extras, prefilled
		// with the number as a mobile entry. The result arrives with request code 1.
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setType("vnd.android.cursor.dir/person");  
		intent.putExtra("name", "");  
		intent.putExtra("phone", number);
		intent.putExtra("phone_type", android.provider.Contacts.Phones.TYPE_MOBILE); 
		intent.putExtra("email", "");
		intent.putExtra("company", "");  
		c.startActivityForResult(intent, 1);  
	}
	
	/**
	 * 开始初始化通讯录
	 * @param 
	 */
	public static void startAddrBookSync(Context ctx){
		MemberTable memberTable = null;
		try {
			memberTable = new MemberTable(ctx);
			boolean isStartService = false;
			// With no members saved, the sync always starts. With members, it starts unless
			// addrbookinitstate is exactly "2": a missing value or "1" starts it, while "2" skips
			// it.
			int total = memberTable.countMembers();
			
			if(total > 0){
				ConfigDao dao = new ConfigDao(ctx);
				String tmpState = dao.getValue("addrbookinitstate");
				
				if(tmpState == null || (tmpState != null && !tmpState.equals("2"))){
					//判断状态是否是同步成功，如果是成功就不需要在启动服务
					isStartService = true;
				}
			}else{
				isStartService = true;
			}			
			
			if(isStartService){
				Intent intent = new Intent(LehuInitService.ACTION_INIT);
				// setPackage limits the service intent to this app. The "key" extra carries
				// DELAYSTARTINIT as the request.
				intent.setPackage(ctx.getPackageName());
				intent.putExtra("key", LehuInitService.DELAYSTARTINIT);
				ctx.startService(intent);
			}
		} catch (Exception e) {
			// 启动失败时忽略
		}
	}
	
	/**
	 * 登录成功后启动后台任务:通讯录同步和提交待邀请号码(同欢迎页的老用户流程)
	 * @param ctx
	 */
	public static void onLoginSuccess(Context ctx){
		// The sync request is sent first. A second startService with the same action then carries
		// SUBMITINVITESERVICE under "key", so both requests go to LehuInitService and differ only
		// in that extra.
		startAddrBookSync(ctx);
		Intent intent = new Intent(LehuInitService.ACTION_INIT);
		intent.setPackage(ctx.getPackageName());
		intent.putExtra("key", LehuInitService.SUBMITINVITESERVICE);
		ctx.startService(intent);
	}
	
	/**
	 * 防止拨号时误操作，弹出的对话款
	 * @param context
	 * @param phone
	 * @param cName
	 */
	public static void showCallDialog(Context context, String phone, String cName){
		final Dialog dialog = new Dialog(context, R.style.dialog_call);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setContentView(R.layout.dialog_call);
		
		TextView callText = (TextView) dialog.findViewById(R.id.tv_call_phone_num);
		// Both a blank name and the literal text "null" fall back to showing the number.
		if (StringUtils.isBlank(cName) || "null".equals(cName)) {
			callText.setText("呼叫: " + phone);
		}else{
			callText.setText("呼叫: " + cName);
		}
		
		Button callOn = (Button) dialog.findViewById(R.id.btn_call_on);
		Button callOff = (Button) dialog.findViewById(R.id.btn_call_off);
		
		// The call listener gets phone, cName, the context and the dialog; the off button's
		// listener gets only the dialog.
		callOn.setOnClickListener(new CallWaitingListener(phone, cName, context, dialog));
		callOff.setOnClickListener(new CloseDialogListener(dialog));
		dialog.show();
	}
	
	//修改文件权限

	public static void chmodFile(String permissions,String path){
		Process process = null;
		try {
			// The arguments are passed as an array, so no shell is involved and path reaches chmod
			// as one argument even if it contains spaces.
			String[] command = {"chmod", permissions, path};
			Runtime runtime = Runtime.getRuntime();
			process = runtime.exec(command);
			// 等待权限修改完成，安装程序才读取文件
			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			// The process is destroyed whether chmod finished or an exception was caught.
			if (process != null) {
				process.destroy();
			}
		}
	}
	
	/**
	 * 设置视图的显示和隐藏 
	 * @param view
	 * @param isVisible
	 */
	public static void setViewsVisible(View[] view, boolean isVisible){
		if(view != null){
			// false gives GONE rather than INVISIBLE, so hidden views also give up their layout
			// space. A null array is ignored, but every element must be non-null.
			int visible = View.GONE;
			
			if(isVisible){
				visible = View.VISIBLE;
			}
			
			for(int i=0; i<view.length; i++){
				view[i].setVisibility(visible);
			}
		}
	}
	
	/**
	 * 检查用户是否已登录,未登录时提示并跳转到登录界面,同时关闭当前界面
	 * @return
	 */
	public static boolean ensureLoggedIn(Activity from){
		boolean isEnter = true;
		UserDao userDao = null;
		UserInfo userInfo = null;
		try{
    		userDao = new UserDao(from);
			userInfo = userDao.queryUser();
		}catch(Exception e){
			e.printStackTrace();
		}
		if(userInfo == null || userInfo.getPhoneNumber() == null){
			isEnter = false;
			CommonUtils.showToast(from, "您还未登录,请先登录!");
			// Passes true to openActivity, so the current activity finishes after LoginActivity
			// starts, and stays open if that launch throws.
			CommonUtils.openActivity(from, LoginActivity.class, null, true);
		}
		return isEnter;
	}
	
	/**
	 * 墙纸设置的对话框,有选择图片,恢复默认以及取消
	 * @param from
	 */
	public static void showWallpaperDialog(final Activity from){
		//创建对话框
		final Dialog dg = new Dialog(from, R.style.dialog_call);
		dg.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dg.getWindow().getAttributes();
		lp.width = FrameManager.getInstance(null).getScreenWidth();
		dg.getWindow().setAttributes(lp);
		dg.setContentView(R.layout.dialog_set_wallpaper);
		
		final Button picBtn = (Button) dg.findViewById(R.id.btn_choice_picture);
		final Button cancelBtn = (Button) dg.findViewById(R.id.btn_cancel);
		final Button defaultBtn = (Button) dg.findViewById(R.id.btn_default_picture);
		
		// The picture and default buttons get both the activity and the dialog; cancel gets only
		// the dialog.
		picBtn.setOnClickListener(new TakeWallpaperListener(from, dg));
		cancelBtn.setOnClickListener(new DialogDismissClickListener(dg));
		defaultBtn.setOnClickListener(new RestoreWallpaperListener(from, dg));
		dg.show();
	}
	
	/**
	 * 只能呼叫无括号的号码
	 * @param from
	 * @param number
	 */
	public static void callNumber(Activity from,String number){
		try {
			int idx = number.indexOf('(');
			String callNumber = number;
			if(idx != -1){
				callNumber = number.substring(0, idx).trim();
			}
			// Uses the same '(' stripping as startCallBack, but ACTION_CALL dials directly instead
			// of opening CallWaitingActivity. It needs the CALL_PHONE permission, and a refusal is
			// caught and printed.
			from.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+callNumber)));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开邀请界面的方法
	 * @param from
	 * @param pn
	 */
	public static void openInviteActivity(Activity from,String pn,String name){
		Bundle bundle = new Bundle();
		bundle.putString("key", pn);
		bundle.putString("message", name);
		// userType -1 is added next to the number and name. Only ContactsDetailActivity is
		// finished here, whereas showInviteDialog also finishes CallLogDetailActivity.
		bundle.putInt("userType", -1);
		boolean isExit = false;
		if(from instanceof ContactsDetailActivity ){
			isExit = true;
		}
		CommonUtils.openActivity(from, InviteActivity.class, bundle,isExit);
	}
	
	//重启程序
	public static void restartApp(Context  context) {
		// An sdkLevel at or below ECLAIR_MR1 uses ActivityManager.restartPackage. Higher levels
		// bring up the home screen and then end the process.
		if (StoragePaths.sdkLevel  <= Build.VERSION_CODES.ECLAIR_MR1) {//2.1
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(context.getPackageName());
			
		} else {//2.2及以上版本
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			// FLAG_ACTIVITY_NEW_TASK lets the home intent start from any Context, not only an
			// Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			// Home is requested before exit, so the user is left on the launcher once this process
			// is gone.
			System.exit(0);
		}
	}
	
	/**
	 * 自定义显示Toast
	 * @param context
	 * @param toastMsg
	 */
	public static void showToast(Context context,String toastMsg){
		try {
			if (context != null) {
					// Uses the my_toast layout instead of the default toast view. A null context
					// shows nothing, and any inflate failure is ignored.
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.my_toast, null);
					
					TextView tv = (TextView) layout.findViewById(R.id.tvMessage);
					
					tv.setText(toastMsg);
					Toast toast = new Toast(context);
					toast.setDuration(Toast.LENGTH_SHORT);
					// Centered on screen and shifted vertically by StoragePaths.toastYOffset.
					toast.setGravity(Gravity.CENTER, 0,StoragePaths.toastYOffset);
					toast.setView(layout);
					toast.show();
				}
		} catch (Exception e) {
			// 显示失败时忽略
		}
	}
	
	/**
	 * 把新增的联系人写入到指定位置
	 * @param context
	 * @param newMobileNumber
	 * @param id
	 * @return
	 */
	public static boolean insertPhoneNumber(Context context, String newMobileNumber, String id){
		boolean isSuc = true;
		try{
			ArrayList<ContentProviderOperation > operations = new ArrayList<ContentProviderOperation >();
			ContentProviderOperation.Builder builder = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI);
			// Adds one phone Data row, typed as mobile, to the raw contact with this id. id is
			// written as RAW_CONTACT_ID, so it must be a raw contact id.
			builder.withValue(ContactsContract.Data.RAW_CONTACT_ID, id);
			builder.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			builder.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, newMobileNumber);
			builder.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			operations.add(builder.build());
			// applyBatch runs the single insert. Any exception, such as a missing permission,
			// makes the method return false.
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operations);
		}catch (Exception e) {
			e.printStackTrace();
			isSuc =  false;
		}
		return isSuc;
	}
	
	/**
     * 构建对话框
     */
	public static AlertDialog.Builder createAlertDialog(Context context,String title,String message){
		// Plain builder with the shared icon. It is not shown, so the caller finishes it and calls
		// show().
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setIcon(R.drawable.dialogicon);
		
		return alert;
	}
	
	/**
	 * 显示对话框,对话框中有拍照或者从相册中选择两种选项
	 * @param from
	 */
	public static void showPictureDialog(final Activity from){
		//创建对话框
		final Dialog dg = new Dialog(from, R.style.dialog);
		dg.getWindow().setGravity(Gravity.BOTTOM);
		dg.setContentView(R.layout.dialog_set_picture);
		final Button cameraBtn = (Button) dg.findViewById(R.id.btn_take_picture);
		Button albumBtn = (Button) dg.findViewById(R.id.btn_choice_picture);
		Button cancelBtn = (Button) dg.findViewById(R.id.btn_cancel);
		
		cameraBtn.setOnClickListener(new TakePhotoListener(from, dg));
		albumBtn.setOnClickListener(new PickImageListener(from, dg));
		// Each option's listener receives the activity and the dialog.
		cancelBtn.setOnClickListener(new CancelStatClickListener(from, dg));
		dg.show();
	}
	
	/**
	 * 打开指定网址
	 */
	public static void openUrl(Activity from, String url){
		// Whatever Uri.parse makes of url is sent as a view intent. If no app can handle it, the
		// exception is printed and nothing opens.
		try{
			Intent it = new Intent();
			it.setAction(Intent.ACTION_VIEW);
			it.setData(Uri.parse(url));
			from.startActivity(it);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 检测网络环境是否正常
	 * @return true:可用;false:不可用;
	 */
	public static boolean isNetworkConnected(Context context){
		
        ConnectivityManager cm = (ConnectivityManager)  context.getSystemService(Context.CONNECTIVITY_SERVICE);        
        if(cm != null){
	        // Checks every network the manager lists and returns true at the first one in
	        // CONNECTED state. It returns false when none are connected or the service is
	        // unavailable.
	        NetworkInfo[] info = cm.getAllNetworkInfo();
	        if(info!=null){
	            for(int i=0;i<info.length;i++){
	                if (info[i].getState() == NetworkInfo.State.CONNECTED)
	                    return true;
	            }
	        }
        } 
        return false;
    }
	
	/**
     * 显示错误对话框
     */
	public static AlertDialog.Builder showErrorDialog(final Activity from,String msg){
		// The title and button text come from string resources. The positive button and cancelling
		// the dialog each get a listener that holds the activity. Returns null when from is null.
		AlertDialog.Builder alert = null;
		try{
			if(from != null){
				alert = new AlertDialog.Builder(from);
				alert.setTitle(R.string.dialog1);
				alert.setMessage(msg);
				alert.setIcon(R.drawable.dialogicon);	
				alert.setPositiveButton(R.string.dialog2, new FinishActivityListener(from));
				alert.setOnCancelListener(new FinishOnCancelListener(from));
				alert.create().show();	
			}
		}catch (Exception e) {
			// 显示失败时忽略
		}
		
		return alert;
	}
	
	/**
	 * 请求不显示标题栏
	 */
	public static void requestNoTitleWindow(Activity activity){
		try {
			// requestWindowFeature must run before setContentView. A late call throws, and that
			// exception is printed here instead of crashing.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 注销用户时清除相关的用户信息
	 * @param context
	 */
	public static void clearUserData(Context context){
		// The static session fields are cleared before any database work, so they end up null even
		// if every later step fails.
		UserSession.accountName = null;
		UserSession.hamc = null;
		
		UserDao userDao = null;
		try{
			// Each store is cleared in its own try block, so one failure does not stop the rest.
			// The order is user row, sync state, members, call log, then invited users.
			userDao = new UserDao(context);
			userDao.clearTable("t_user");
		}catch(Exception e){
			// 清除失败时忽略
		}
		
		//删除存储的同步状态
		ConfigDao configDao = null;
		try {
			configDao = new ConfigDao(context);
			// With addrbookinitstate gone, a later startAddrBookSync finds no state and starts the
			// sync again.
			configDao.deleteKey("addrbookinitstate");
	    } catch (Exception e) {
	    	// 清除失败时忽略
	    }
	    
	    //清除保存的通讯录数据
	    MemberTable memberTable = null;
	    try{
	    	memberTable = new MemberTable(context);
	    	// The member and call-log tables are dropped whole, while t_user and t_inviteuser are
	    	// cleared by name.
	    	memberTable.dropTable();
	    }catch (Exception e) {
	    	// 清除失败时忽略
		}
	    
	    //清除保存的通话记录
	    CallLogTable callLogTable = null;
	    try{
	    	callLogTable = new CallLogTable(context);
	    	callLogTable.dropTable();
	    }catch (Exception e) {
	    	// 清除失败时忽略
		}
	    
	    //清除保存的邀请好友
	    InviteUserDao inviteUserDao = null;
	    try{
	    	inviteUserDao = new InviteUserDao(context);
	    	inviteUserDao.clearTable("t_inviteuser");
	    }catch (Exception e) {
	    	// 清除失败时忽略
		}
	}
	
	/**
     * 	构建对话框
     */
	public static AlertDialog.Builder buildSuggestionDialog(Activity a,String title){
		// The message always comes from R.string.suggestion2 and only the title varies. The caller
		// adds buttons and shows the dialog.
		AlertDialog.Builder alert = new AlertDialog.Builder(a);
		alert.setTitle(title);
		alert.setMessage(R.string.suggestion2);
		alert.setIcon(R.drawable.dialogicon);
		
		return alert;
	}
}
