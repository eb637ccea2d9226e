/*
 * Home page view, inflated by FrameManager from R.layout.home. onFinishInflate binds the child
 * views and click listeners, then checks that the stored user data is complete. FrameManager calls
 * adjustLayout once per load: it loads the user's own avatar and the chosen contact's avatar or
 * background animation, sizes that contact's button by screen width, shows the balance and hands
 * the latest offer to HomeMessageHandler. The balance text comes from UserSession; when it is
 * empty, a RefreshMoneyTask is started instead. Clicks open other frames or activities, and most
 * of them log a StatService event.
 */
package com.zenreria.lehu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.AdItem;
import com.zenreria.lehu.bean.UserInfo;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.FavorTable;
import com.zenreria.lehu.database.UserDao;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.background.CallLogLookup;
import com.zenreria.lehu.ui.call.ContactsActivity;
import com.zenreria.lehu.ui.call.SetOnlyActivity;
import com.zenreria.lehu.ui.favor.FavorActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.ContactUtils;
import com.zenreria.lehu.util.StringUtils;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class HomeActivity extends BaseLinearLayout implements View.OnClickListener{

	TextView dateText;
	TextView nameText;
	ImageView refreshButton;
	ImageView onlyButton;
	ImageView onlyAvatar;
	MsgToastActivity msgToast;
	
	
	private ImageView avatarView;
	
	private UserInfo userInfo;//用户数据
	/**
	 * True only after checkUserInfo finds a stored user with both a non-blank phone number and a
	 * non-blank SIM number.
	 */
	private boolean hasUserInfo = false;//判断用户数据是否完整
	
	Button moneyButton;
	Button minuteButton;
	
	MsgPromptActivity msgPrompt;//浮动提醒窗
	AdItem dataCache = null;//广告缓存
	
	private RefreshMoneyTask refreshTask;//刷新余额
	private FrameManager frameManager;
	
	private boolean initialized;
	
	/**
	 * Built during field initialisation, before the constructor body runs, so it already exists
	 * when adjustLayout sends to it.
	 */
	private Handler handler = new HomeMessageHandler(this);
	
	ProgressBar refreshProgress;
	
	/**
	 * Holds the contact button's background only when that background is an AnimationDrawable;
	 * loadOnlyAvatar clears it again when a contact phone is set.
	 */
	AnimationDrawable avatarAnimation = null;//帧动画
	
	Context context;
	
	String onlyName = "";
	
	public HomeActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	
	/**
	 * The user data counts as complete only when both phone number and SIM are non-empty.
	 */
	public final void checkUserInfo(){
		// loadUserInfo returns null when the database read throws, which leaves hasUserInfo false.
		userInfo = loadUserInfo();
		if(userInfo != null 
				&& !StringUtils.isBlank(userInfo.getPhoneNumber()) 
				&& !StringUtils.isBlank(userInfo.getImsi())
				)
			hasUserInfo = true;
		else
			hasUserInfo = false;
	}
	
	/**
	 * 设置头像，参数为空时从本地缓存加载
	 */
	public final void setAvatar(Bitmap bitmap){
		// A given bitmap is shrunk with resizeBitmap to 150 and then recycled, so the caller must
		// not draw it afterwards. With null, the file named by the "myPicture" setting is read
		// from the app's private files. A missing setting, an unreadable file or a failed decode
		// leaves the current image in place.
		if(bitmap != null){
			avatarView.setImageBitmap(StringUtils.resizeBitmap(bitmap, 150));
			bitmap.recycle();
		}
		else{
			ConfigDao configDao = new ConfigDao(context);
			String picturePath = configDao.getValue("myPicture");
			if (picturePath != null && !"".equals(picturePath)) {
				
				FileInputStream fis = null;
				try {
					fis = context.openFileInput(picturePath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (fis != null) {
					Bitmap bm = BitmapFactory.decodeStream(fis);
					if(bm != null){
						avatarView.setImageBitmap(StringUtils.resizeBitmap(bm, 150));
						bm.recycle();
					}
				}
			}
		}
	}
	
	
	public final void reset(){
		// Called by FrameManager.release before the view is dropped. It forgets the refresh task,
		// the user data and the prompt view.
		initialized = false;
		refreshTask = null;
		userInfo = null;
		refreshProgress = null;
		msgPrompt = null;
	}
	
	/**
	 * Starts true; onRefreshFailed sets it to false after the first failure.
	 */
	boolean needsBalanceRefresh = true;
	
	/**
	 * The first failed refresh (the automatic one) shows "--" and a short toast instead of a
	 * dialog; later failures are reported by RefreshMoneyTask itself.
	 */
	static void onRefreshFailed(HomeActivity activity){
		activity.needsBalanceRefresh = false;
		activity.minuteButton.setText(" --分钟");
		activity.moneyButton.setText(" --元");
		CommonUtils.showToast(activity.context, "余额刷新失败，请稍候重试");
	}
	
	/**
	 * 启动头像背景动画
	 */
	public final void startAvatarAnimation(){
		if(avatarAnimation != null){
			// Starting the animation is posted to the button's queue, so it runs later on the UI
			// thread rather than inside the current call.
			onlyButton.post(new Runnable(){
				@Override
				public void run() {
					avatarAnimation.start();
				}
				});
		}
	}
	
	
	
	
	public final void adjustLayout(){
		// getInstance(null) only returns the existing manager and never creates one.
		if(frameManager == null)
			frameManager = FrameManager.getInstance(null);
		
		setAvatar(null);
		//加载背景动画
		loadOnlyAvatar();
		
		int mScreenWidth = frameManager.getScreenWidth();
		
		RelativeLayout.LayoutParams tmpParams = (RelativeLayout.LayoutParams)onlyButton.getLayoutParams();
		// The button size in pixels follows the screen width: up to 240 gives 50, up to 320 gives
		// 70, up to 480 gives 111, and anything wider gives 150. A 720-pixel screen therefore gets
		// a 150 by 150 button.
		if(mScreenWidth <= 240){
			tmpParams.width = 50;
			tmpParams.height = 50;
		}else if(mScreenWidth <= 320){
			tmpParams.width = 70;
			tmpParams.height = 70;
		}else if(mScreenWidth <= 480){
			tmpParams.width = 111;
			tmpParams.height = 111;
		}else{
			tmpParams.width = 150;
			tmpParams.height = 150;
		}
		onlyButton.setLayoutParams(tmpParams);
		
		updateBalanceText();
		// 最新优惠交给 HomeMessageHandler：先浮动提示，再缩入提示条；没有优惠时 obj 为 null，不显示
		handler.sendMessage(handler.obtainMessage(0, new FavorTable(context).findLatestFavor()));
	}
	/**
	 * 加载唯一头像
	 */
	public final void loadOnlyAvatar(){
		ConfigDao configDao = new ConfigDao(context);
		String onlyPhone = configDao.getValue("onlyPhone");
		onlyName = configDao.getValue("onlyName");
		Drawable nowAvatar = onlyButton.getBackground();
		// The animated background is kept so that startAvatarAnimation can restart it later.
		if(nowAvatar instanceof AnimationDrawable){
			avatarAnimation = (AnimationDrawable)nowAvatar;
		}
		// With no chosen contact, the background animation runs. With a contact, avatarAnimation
		// is cleared so startAvatarAnimation leaves it stopped, and a call log lookup for that
		// number fills the avatar through HomeCallRecordUpdater.
		if(StringUtils.isBlank(onlyPhone)){
			//加载一个背景动画
			if(avatarAnimation != null){
				onlyButton.post(new Runnable(){
					@Override
					public void run() {
						avatarAnimation.start();
					}
					});
			}
		}else{
			//加载对应网络头像
			avatarAnimation = null;
			new CallLogLookup(context, new HomeCallRecordUpdater(this)).queryCallLog(onlyPhone);
		}
	}
	
	/**
	 * Any exception from UserDao is swallowed and yields null.
	 */
	private UserInfo loadUserInfo(){
		UserDao userDao = null;
		UserInfo resultInfo = null;
		try{
			userDao = new UserDao(context);
			resultInfo = userDao.queryUser();
		}catch(Exception e){
				
		}
		return resultInfo;
	}
	
	/**
	 * 更新剩余分钟数和余额，数据为空时刷新
	 */
	public final void updateBalanceText(){
		// minutes is shown as minutes and balance as yuan. If either is empty, a
		// server refresh is started instead of showing text.
		if(StringUtils.isBlank(UserSession.minutes) || StringUtils.isBlank(UserSession.balance)){
			// Also reached from FrameManager when the call log is first shown, so an empty session
			// balance triggers a server refresh at that point.
			refreshBalance();
		}else{
			minuteButton.setText(" "+UserSession.minutes+"分钟");
			moneyButton.setText(" "+UserSession.balance+"元");
		}
		
	}
	
	private void refreshBalance(){
		
			// The request carries the account name both as the signing phone and as the "Phone"
			// pair.
			HttpResult refreshRequest = new HttpResult();
			refreshRequest.setSignPhone(UserSession.accountName);
			ArrayList pairs = new ArrayList();
			pairs.add(new BasicNameValuePair("Phone",UserSession.accountName));
			refreshRequest.setPairs(pairs);
			
			// The button is disabled on every call, even when a running task means that no new one
			// starts.
			refreshButton.setEnabled(false);

			// A new task starts only when none exists or the last one is not running; a second tap
			// during a running refresh starts nothing.
			if(refreshTask == null || refreshTask.getStatus() != AsyncTask.Status.RUNNING){
				if(refreshTask != null){
					refreshTask = null;
				}
				refreshTask = new RefreshMoneyTask(this);
				refreshTask.execute(new HttpResult[] { refreshRequest });
			}
			// Logged on every call, including the automatic refresh from updateBalanceText.
			StatService.onEvent(context, "home_refresh_m", "首页手动刷新账户余额");
	}
	
	
	@Override
	public void onClick(View v) {
		
		if(frameManager == null){
			frameManager = FrameManager.getInstance(null);
		}
		Bundle tmpBundle = null;
		
		switch(v.getId()){
		case R.id.mpa_msg:
			
			// The prompt's tag carries the offer key for FavorActivity; without a tag, a tap does
			// nothing.
			if(v.getTag() != null){
				tmpBundle = new Bundle();
				tmpBundle.putString("key", v.getTag().toString());
				CommonUtils.startActivity(context, FavorActivity.class, tmpBundle);
			}
			break;
		case R.id.ll_only_call_area:
			String onlyPhone = "";
			ConfigDao configDao = new ConfigDao(context);
			onlyPhone = configDao.getValue("onlyPhone");
			String contactName = configDao.getValue("onlyName");
			String onlyId = configDao.getValue("onlyId");
			// Dialing needs a stored contact id. The number list comes from that contact, and the
			// stored phone and name are passed alongside it.
			if(onlyId != null && !"".equals(onlyId)){
				CommonUtils.showCallNumberDialog(context, ContactUtils.getContactPhones(onlyId, context), onlyPhone, contactName);
				StatService.onEvent(context, "home_call_only", "点击唯一头像进行拨打");
			}
			
			break;
		case R.id.iv_home_call_logs:
			// showFrame always rebuilds frame 1, even when it is already current.
			frameManager.showFrame(1,FrameManager.extraFlag);//刷新通话记录
			StatService.onEvent(context, "home_to_calllog", "在首页点击通话记录");
			break;
		case R.id.iv_home_contacts:
			CommonUtils.startActivity(context, ContactsActivity.class, null);
			StatService.onEvent(context, "home_to_contact", "在首页点击通讯录");
			break;
		case R.id.iv_refresh:
			refreshBalance();
			break;
		case R.id.iv_home_self:
			CommonUtils.showPictureDialog(frameManager.getMainActivity());
			StatService.onEvent(context, "home_set_pic", "在首页点击右上角头像");
			break;
		case R.id.ll_home_only:
			Intent onlyIntent = new Intent(frameManager.getMainActivity(), SetOnlyActivity.class);
			// The result comes back to MainActivity's onActivityResult with request code 8.
			frameManager.getMainActivity().startActivityForResult(onlyIntent, 8);
			StatService.onEvent(context, "home_setonly", "在首页点击唯一头像");
			break;
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// initialized is checked so that binding happens only once per view.
		if(!initialized){
			this.moneyButton = (Button) findViewById(R.id.btn_home_money);
			this.minuteButton = (Button) findViewById(R.id.btn_home_minute);
			
			findViewById(R.id.iv_home_call_logs).setOnClickListener(this);
			findViewById(R.id.iv_home_contacts).setOnClickListener(this);
			
			this.dateText = (TextView) findViewById(R.id.tv_home_date);
			// The date text is hidden as soon as it is bound.
			this.dateText.setVisibility(View.GONE);
			
			this.nameText = (TextView) findViewById(R.id.tv_home_name);
			refreshButton = (ImageView) findViewById(R.id.iv_refresh);
			refreshButton.setOnClickListener(this);
			refreshProgress = (ProgressBar) findViewById(R.id.pb_refresh);

			onlyButton = (ImageView) findViewById(R.id.ll_home_only);
			onlyButton.setOnClickListener(this);
			avatarView = (ImageView) findViewById(R.id.iv_home_self);
			avatarView.setOnClickListener(this);
			onlyAvatar = (ImageView) findViewById(R.id.iv_home_only_btn);
			findViewById(R.id.ll_only_call_area).setOnClickListener(this);
			
			msgToast = (MsgToastActivity)findViewById(R.id.mpa_toast);
			msgToast.setListener(new HomeRefreshCallback(this));
			msgPrompt = (MsgPromptActivity) findViewById(R.id.mpa_msg);
			msgPrompt.setOnClickListener(this);
			// The floating prompt starts hidden.
			msgPrompt.setVisibility(View.GONE);
			msgPrompt.setListener(new HomeActivityHolder(this));
			
			checkUserInfo();
		}
	}
	
	/**
	 * 缩小并上移隐藏提示条
	 */
	static void animateToastOut(HomeActivity homeActivity){
		
		// Shrinks the toast from full size to nothing around its centre while moving it by -5
		// times the parent's size, for example 2400 pixels to the left in a 480-pixel-wide parent.
		// Both movements run over 300 ms, and AdAnimationListener receives the animation's events.
		ScaleAnimation scaleAnim = new ScaleAnimation(1f, 0f, 1f, 0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setInterpolator(new AccelerateInterpolator());
		TranslateAnimation translateAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_PARENT, -5, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, -5);
		translateAnim.setInterpolator(new DecelerateInterpolator());
		AnimationSet animSet = new AnimationSet(true);
		animSet.addAnimation(translateAnim);
		animSet.addAnimation(scaleAnim);
		animSet.setDuration(300);
		animSet.setAnimationListener(new AdAnimationListener(homeActivity));
		homeActivity.msgToast.setAnimation(animSet);
	}
}
