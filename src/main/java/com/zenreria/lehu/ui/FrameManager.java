/*
 * Swaps one of five page views, numbered 0 to 4, into the main activity's content container and
 * keeps the bottom bar's tab in step. getInstance builds the single instance from a MainActivity,
 * and later callers pass null to get that same instance. showFrame inflates a page the first time
 * it is needed, replaces the container's children with it and runs that page's one-time setup
 * behind a static loaded flag. release tears the pages down and clears the instance and every
 * flag, so the next getInstance with an activity starts over and reruns each setup.
 */
package com.zenreria.lehu.ui;

import android.app.Service;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.ui.call.CallLogActivity;
import com.zenreria.lehu.ui.favor.TakeMoneyActivity;
import com.zenreria.lehu.ui.more.MoreActivity;
import com.zenreria.lehu.ui.recharge.RechargeActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FrameManager implements OnPageChangeListener{

	/**
	 * Created only by getInstance when it is given a non-null activity, and set back to null by
	 * release.
	 */
	private static FrameManager instance;
	
	private MainActivity mainActivity;
	private BottomActivity bottomBar;
	private LinearLayout contentContainer;

	private LayoutInflater inflater;

	/**
	 * Starts at -1 so that the first showFrame call passes the changed-frame check for any index.
	 */
	private int currentFrame = -1;

	private HomeActivity homeView;
	private CallLogActivity callLogView;
	private TakeMoneyActivity takeMoneyView;
	private RechargeActivity rechargeView;
	private MoreActivity moreView;
	
	/**
	 * Entries 1 to 4 are the same labels as the comments on cases 1 to 4 of showFrame; entry 0 is
	 * empty.
	 */
	public static String[] frameTitles = {"","通话记录","赚话费","充值","更多","账户查询","忘记密码","修改接听号码","修改密码","意见反馈","资费说明","帮助中心"};
	
	/**
	 * Passed as showFrame's dataFlag. Only case 3 reads it, and any non-null value makes that case
	 * reload the recharge options.
	 */
	public static final Integer extraFlag = Integer.valueOf(2);
	private static Integer callLogFlag = Integer.valueOf(1);
	//标记每个frame就初始化了没有，刷新通话记录使用
	private static boolean homeLoaded = false;
	private static boolean callLogsLoaded = false;
	/**
	 * Public so that other classes can clear it. showFrame also clears it whenever dataFlag is
	 * non-null, so the next recharge visit calls refresh again.
	 */
	public static boolean rechargeLoaded = false;
	private static boolean takeMoneyLoaded = false;
	private static boolean moreLoaded = false;
	
	/**
	 * Filled with add(index, view), so a view's position equals its frame number only while views
	 * are added in rising order.
	 */
	List frameViews;
	
	/**
	 * These defaults are kept when the display reports a size of zero or less.
	 */
	private int screenHeight = 320;
	private int screenWidth = 240;
	
	
	/**
	 * The container and bottom bar are looked up in the activity's current content, so the
	 * activity's layout must already be set for them to be found.
	 */
	private FrameManager(MainActivity mainA){
		this.mainActivity = mainA;
		this.contentContainer = (LinearLayout) this.mainActivity.findViewById(R.id.ll_main_contain);
		this.inflater = (LayoutInflater) this.mainActivity.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		this.bottomBar = (BottomActivity) this.mainActivity.findViewById(R.id.ll_bottom_container);
		frameViews = new ArrayList();
		pageListener = new FramePagerAdapter(this);
		
		DisplayMetrics dm = new DisplayMetrics();
		mainA.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		if(dm.heightPixels > 0)
			screenHeight = dm.heightPixels;
		if(dm.widthPixels > 0)
			screenWidth = dm.widthPixels;
		
	}

	/**
	 * getInstance(null) never creates an instance: before the first call with an activity, or
	 * after release, it returns null.
	 */
	public static FrameManager getInstance(MainActivity mainA){
		if(instance == null && mainA != null){
			instance = new FrameManager(mainA);
		}
		return instance;
	}
	
	public final int getCurrentFrame() {
		return currentFrame;
	}

	/**
	 * Cleared once a login has reset the frames (LoginActivity.storeUserInfo); nothing sets it.
	 */
	public static boolean needReload = false;
	
	public boolean callLogShown = true;//通话记录是否为当前显示的frame
	/**
	 * The body runs when the frame changes or when the frame is 1. The call log is therefore
	 * rebuilt on every call, while any other frame that is shown again is left as it is:
	 * showFrame(3, extraFlag) does nothing while frame 3 is current.
	 */
	public final void showFrame(int frameFlag, Integer dataFlag) {
		// The keyboard is hidden on every call, even when the frame stays the same.
		CommonUtils.hideKeyboard(mainActivity);
		if (frameFlag != currentFrame || frameFlag == 1) {
			currentFrame = frameFlag;
			
			// callLogShown stays true only while the call log is the frame last shown.
			callLogShown = false;
			if(frameFlag == 0){
				contentContainer.setBackgroundResource(android.R.color.transparent);
			}else{
				contentContainer.setBackgroundResource(R.color.white);
			}
			// Any frame other than 1 hides the call panel; frame 1 leaves the panel as it was.
			if(frameFlag != 1){
				instance.bottomBar.showCallPanel(false);
			}
			// Cases 2 and 4 do not call setCurrentTab, so for them the tab highlight stays
			// wherever it was.
			switch (currentFrame) {
			case 0:
				// 首页
				instance.bottomBar.setCurrentTab(0);
				
				if(homeView == null){
					homeView = (HomeActivity)inflater.inflate(R.layout.home, null);
					frameViews.add(0, homeView);
				}
				if(contentContainer != null){
					contentContainer.removeAllViews();
					contentContainer.addView(homeView);
				}
				// adjustLayout runs once per loaded flag, while the avatar animation is restarted
				// on every showing.
				if(!homeLoaded){
					homeView.adjustLayout();
					homeLoaded = true;
				}
				homeView.startAvatarAnimation();
				break;
			case 1:
				// 通话记录
				instance.bottomBar.setCurrentTab(1);
				
				callLogShown = true;
				if(callLogView == null){
					callLogView = (CallLogActivity)inflater.inflate(R.layout.calllogs, null);
					frameViews.add(1, callLogView);
				}
				if(contentContainer != null){
					contentContainer.removeAllViews();
					contentContainer.addView(callLogView);
				}

					// Observation starts only on the first showing. The home balance is refreshed
					// at the same time if the home page exists.
					if(!callLogsLoaded){
						callLogView.startObserving();
						callLogsLoaded = true;
						if(homeView != null){
							homeView.updateBalanceText();
						}
					}
				break;
			case 2:
				// 赚话费
				if(takeMoneyView == null){
					takeMoneyView = (TakeMoneyActivity)inflater.inflate(R.layout.take_money, null);
					frameViews.add(2, takeMoneyView);
				}
				if(contentContainer != null){
					contentContainer.removeAllViews();
					contentContainer.addView(takeMoneyView);
				}
				if(!takeMoneyLoaded){
					takeMoneyView.adjustAdHeight();
					takeMoneyLoaded = true;
				}
				
				break;
			case 3:
				// 充值
				instance.bottomBar.setCurrentTab(3);
				if(rechargeView == null){
					rechargeView = (RechargeActivity)inflater.inflate(R.layout.recharge, null);
					frameViews.add(3, rechargeView);
				}
				if(contentContainer != null){
					contentContainer.removeAllViews();
					contentContainer.addView(rechargeView);
				}

				if(!rechargeLoaded){
					rechargeView.refresh();
					rechargeLoaded = true;
				}
				
					// A non-null dataFlag clears rechargeLoaded, so refresh runs again on the next
					// visit. It also reloads the option list from the cached file.
					if(dataFlag != null){
						//刷新充值选项
						rechargeLoaded = false;
						
						String amount_cache_path = mainActivity.getApplicationContext().getFilesDir().getAbsolutePath() + "/czhd_amount.lh";
						Object tmpCache = StringUtils.readObject(amount_cache_path);
						// If the cache file reads back as null, RechargeActivity.rechargeRecords
						// keeps its old contents. It is cleared only once a cache object was read.
						if(tmpCache != null){
							List<RechargeAmount> cachedAmounts = new ArrayList();
							cachedAmounts.addAll((List)tmpCache);
							RechargeAmount tmpAmount = null;
							RechargeActivity.rechargeRecords.clear();
							for(int i=0;i<cachedAmounts.size();i++){
								tmpAmount = cachedAmounts.get(i);
								// Only cached entries whose name contains one of the two marker
								// strings are copied; for example, a cache of five entries in
								// which two match leaves two records.
								if(tmpAmount.getName().contains("去显") || tmpAmount.getName().contains("请选择")){
									RechargeActivity.rechargeRecords.add(tmpAmount);
								}
							}
						}
					}
				break;
			case 4:
				// 更多
				if(moreView == null){
					moreView = (MoreActivity)inflater.inflate(R.layout.more, null);
					frameViews.add(4, moreView);
				}
				if(contentContainer != null){
					contentContainer.removeAllViews();
					contentContainer.addView(moreView);
				}
				if(!moreLoaded){
					moreView.refreshSettings();
					moreLoaded = true;
				}
				
				
				break;
			}
		}

	}
	
	public final BottomActivity getBottomBar() {
		return bottomBar;
	}
	
	public final CallLogActivity getCallLogView(){
		return callLogView;
	}
	
	public final MainActivity getMainActivity(){
		return mainActivity;
	}
	
	public final HomeActivity getHomeView(){
		return homeView;
	}
	
	public final MoreActivity getMoreView(){
		return moreView;
	}
	
	public final int getScreenHeight(){
		return screenHeight;
	}
	
	public final RechargeActivity getRechargeView(){
		return rechargeView;
	}
	
	public final int getScreenWidth(){
		return screenWidth;
	}
	
	/**
	 * Inflates whichever pages are missing and lists all five, then shows frame 1. Because every
	 * view exists by then, showFrame does not add them to frameViews a second time.
	 */
	public final void createViews(){
		if(homeView == null)
			homeView = (HomeActivity)inflater.inflate(R.layout.home, null);
		if(callLogView == null)
			callLogView = (CallLogActivity)inflater.inflate(R.layout.calllogs, null);
		if(takeMoneyView == null)
			takeMoneyView = (TakeMoneyActivity)inflater.inflate(R.layout.take_money, null);
		if(rechargeView == null)
			rechargeView = (RechargeActivity)inflater.inflate(R.layout.recharge, null);
		if(moreView == null)
			moreView = (MoreActivity)inflater.inflate(R.layout.more, null);
		
		frameViews.add(0, homeView);
		frameViews.add(1, callLogView);
		frameViews.add(2, takeMoneyView);
		frameViews.add(3, rechargeView);
		frameViews.add(4, moreView);
		
		bottomBar.setCurrentTab(1);
		this.showFrame(1, null);
	}
	
	
	/**
	 * Each page gets its own reset call before its reference is dropped. Afterwards
	 * getInstance(null) returns null, and no bottom bar is held until a new instance is built with
	 * an activity.
	 */
	public final void release(){
		
		if(homeView != null){
			homeView.reset();
		}
		homeView = null;
		
		if(takeMoneyView != null){
			takeMoneyView.viewsReady = false;
		}
		takeMoneyView = null;
		
		if(moreView!=null){
			moreView.markUninflated();
		}
		moreView = null;
		
		if(bottomBar != null){
			bottomBar.unbindViews();
		}
		bottomBar=null;
		
		if(rechargeView != null){
			rechargeView.reset();
		}
		rechargeView = null;
		
		if(callLogView != null)
			callLogView.release();
		callLogView = null;
		
		pageListener = null;
		if(frameViews != null)
			frameViews.clear();
		frameViews = null;
		
		//singleton instance
		instance = null;
		
		//init flags
		homeLoaded = false;
		// The static flags are reset so that a new instance reruns every page's one-time setup.
		callLogsLoaded = false;
		rechargeLoaded = false;
		takeMoneyLoaded = false;
		moreLoaded = false;
	}

	private FramePagerAdapter pageListener;

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// The pager position is used directly as the frame number, so the page order must match
		// frames 0 to 4.
		bottomBar.setCurrentTab(position);
		showFrame(position, null);
		
		if(mainActivity != null){
			CommonUtils.hideKeyboard(mainActivity);
		}
	}
	

}
