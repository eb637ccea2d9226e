/*
 * Builds a tab page from an inflated layout rather than an Activity. onFinishInflate wires the top
 * bar, the option rows, the styled hint texts and the pull-to-refresh view, then starts a
 * FavorsSyncThread so the ad banner has promotions to show. RefreshListener and LoadMoreListener
 * reach back into the package-visible refreshView to close their gestures. onClick opens the
 * invite, feedback or share screens, and the two share rows differ only in their share_type extra.
 * adjustAdHeight reads adView, so it needs onFinishInflate to have run first.
 */
package com.zenreria.lehu.ui.favor;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.net.background.FavorsSyncThread;
import com.zenreria.lehu.ui.AdControler;
import com.zenreria.lehu.ui.BaseLinearLayout;
import com.zenreria.lehu.ui.FaverPullToRefreshView;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.ui.call.InviteActivity;
import com.zenreria.lehu.ui.more.YjfkActivity;
import com.zenreria.lehu.ui.weibo.ShareActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

public class TakeMoneyActivity extends BaseLinearLayout implements View.OnClickListener {
	private AdControler adView;
	private Context context;
	private FrameManager frameManager;
	private String showAppFlag;	
	private String accountInfo;
	/**
	 * This is package-visible so that RefreshListener, LoadMoreListener and RefreshDoneRunnable
	 * can call into it.
	 */
	FaverPullToRefreshView refreshView;
	private TopActivity topBar;
	/**
	 * This flag is public and is checked by onFinishInflate; while it is true, no views are bound.
	 */
	public boolean viewsReady;
	/**
	 * Each row here gets this class as its click listener. ll_take_money_app has no case in
	 * onClick and is hidden during inflation, so tapping it does nothing.
	 */
	private int[] optionIds = new int[] { 
			R.id.ll_take_money_app, 
			R.id.ll_take_money_feedback,
			R.id.ll_take_money_invite, 
			R.id.ll_take_money_tencent, 
			R.id.ll_take_money_sina
			};

	public TakeMoneyActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;		
	}
	
	/**
	 * Sizes the ad banner to 81/480 of the screen width; for example, a 1080 px width gives 182
	 * (87480 / 480 = 182.25, truncated).
	 */
	public final void adjustAdHeight() {
		this.frameManager = FrameManager.getInstance(null);
		ViewGroup.LayoutParams params = this.adView.getLayoutParams();
		params.height = this.frameManager.getScreenWidth() * 81 / 480;
		this.adView.setLayoutParams(params);
	}

	@Override
	public void onClick(View view) {
		Bundle toSend;
		switch (view.getId()) {
		case R.id.ll_take_money_invite:
			CommonUtils.startActivity(this.context, InviteActivity.class, null);
			return;
		case R.id.ll_take_money_feedback:	
			// The feedback and share taps each log an analytics event before navigating; the
			// invite tap does not.
			StatService.onEvent(this.context, "take_m_feedback", "在赚话费页点击意见反馈");
			CommonUtils.startActivity(this.context, YjfkActivity.class, null);		
			return;
		case R.id.ll_take_money_tencent:	
			StatService.onEvent(this.context, "take_m_tencent", "在赚话费页点击腾讯微博");
			toSend = new Bundle();
			// ShareActivity receives share_type 2 from this row and 1 from the next row; nothing
			// else differs.
			toSend.putInt("share_type", 2);
			CommonUtils.startActivity(this.context, ShareActivity.class, toSend);
			return;
		case R.id.ll_take_money_sina:
			StatService.onEvent(this.context, "take_m_sina", "在赚话费页点击新浪微博");
			toSend = new Bundle();
			toSend.putInt("share_type", 1);
			CommonUtils.startActivity(this.context, ShareActivity.class, toSend);
			return;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!this.viewsReady) {
			this.topBar=(TopActivity) this.findViewById(R.id.ll_top_container_favor);
			// The title comes from index 2 of FrameManager.frameTitles, so this page depends on
			// the order of that array.
			this.topBar.getTitleView().setText(FrameManager.frameTitles[2]);
			this.topBar.getLeftButton().setVisibility(View.GONE);
			this.topBar.getRightButton().setVisibility(View.GONE);
            // Every id in optionIds must exist in this layout; otherwise findViewById returns null
            // and setOnClickListener throws.
            for (int i = 0; i < this.optionIds.length; i++) {
                findViewById(this.optionIds[i]).setOnClickListener(this);
            }
            this.adView = (AdControler) findViewById(R.id.is_ad);
            TextView tipTextView = (TextView) findViewById(R.id.tv_take_money_feedback);
            // Html.fromHtml applies the font tags, so only the numbers take the #4484DE color.
            tipTextView.setText(Html.fromHtml("您的意见一旦被采纳，最高可获得<font color=#4484DE>600</font>分钟通话时长"));
            TextView inviteTextView = (TextView) findViewById(R.id.tv_take_money_invite);
            inviteTextView.setText(Html.fromHtml("好友注册并拨打超60秒即送<font color=#4484DE>15</font>分钟；好友充值后再送<font color=#4484DE>20</font>分钟"));
            TextView tencentTextView = (TextView) findViewById(R.id.tv_take_money_share_tencent);
            // Both share rows show the same take_money_share string resource, rendered as HTML.
            tencentTextView.setText(Html.fromHtml(getResources().getString(R.string.take_money_share)));
            TextView sinaTextView = (TextView) findViewById(R.id.tv_take_money_share_sina);
            sinaTextView.setText(Html.fromHtml(getResources().getString(R.string.take_money_share)));
            ConfigDao configDao = new ConfigDao(this.context);
            this.showAppFlag = configDao.getValue("is_show_app_ll");
            findViewById(R.id.ll_take_money_app).setVisibility(GONE);
            this.refreshView = (FaverPullToRefreshView) findViewById(R.id.refresh_root);
            this.refreshView.showHeader();
            this.refreshView.setOnLoadMoreListener(new LoadMoreListener(this));
            this.refreshView.setOnRefreshListener(new RefreshListener(this));
            this.accountInfo = UserPhoneResolver.getPhoneNumber(this.context);
            // The promotions (Activity) go into FavorTable, where the ad banner reads them.
            new FavorsSyncThread(this.context, null).start();
		}
	}
}
