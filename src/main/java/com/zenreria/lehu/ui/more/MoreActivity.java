/*
 * A settings panel built as a LinearLayout subclass, wired once in onFinishInflate: the title bar,
 * menu rows, logout button, location-query checkbox and a pull-to-refresh container all get their
 * listeners there. refreshSettings must run after inflation, since it writes to views found there;
 * it syncs the checkbox with UserSession.isQueryCallerLoc, the version label, and the outgo hint
 * icon from a stored config value. onClick sends each row to its screen, dialog, service or system
 * setting. toggleLocalSet turns the caller-location query on or off, downloading its data file
 * only after the user confirms.
 */
package com.zenreria.lehu.ui.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.net.background.CallerLocDatabase;
import com.zenreria.lehu.net.background.LehuInitService;
import com.zenreria.lehu.ui.BaseLinearLayout;
import com.zenreria.lehu.ui.FaverPullToRefreshView;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.LoginActivity;
import com.zenreria.lehu.ui.MessageActivity;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.io.File;

public class MoreActivity extends BaseLinearLayout implements View.OnClickListener
{
	/**
	 * Found in onFinishInflate, where its refresh and load-more listeners receive this view.
	 */
	FaverPullToRefreshView refreshView;
	/**
	 * Guards onFinishInflate so listeners are bound once; markUninflated resets it to allow
	 * rewiring.
	 */
	private boolean initialized;
	private TopActivity topBar;
	/**
	 * Eleven menu rows; onFinishInflate casts each to RelativeLayout, so each id must be one in
	 * the layout.
	 */
	private int[] menuIds = { R.id.ll_setting_wdzh, R.id.ll_setting_outgo, R.id.ll_setting_kfdh,
			R.id.ll_setting_jcgx, R.id.ll_setting_apoint, R.id.ll_setting_wallpaper,
			R.id.ll_setting_localset, R.id.ll_setting_callset, R.id.ll_setting_my_messge,
			R.id.ll_setting_about_lehu, R.id.ll_setting_accout_set };
	CallerLocDatabase callerLocDatabase = new CallerLocDatabase();
	public Context context;

	/**
	 * 去电显号提示图标
	 */
	private ImageView outgoIcon;
	/**
	 * app版本号
	 */
	private TextView versionText;
	/**
	 * 分钟数
	 */
	private TextView minutesText;
	/**
	 * 归属地查询开关
	 */
	CheckBox switchBox;

	/**
	 * Assigned lazily in refreshSettings; the wallpaper click uses it without a null check, while
	 * toggleLocalSet and goToLogin check it.
	 */
	FrameManager frameManager;

	/**
	 * The context is kept for dialogs, toasts, and starting activities and services.
	 */
	public MoreActivity(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	private void toggleLocalSet(boolean isOff)
	{
		// isOff true means the query was on and is being turned off: disable it, uncheck the box,
		// and refresh the call log adapter so rows redraw.
		if (isOff)
		{
			CallerLocDatabase.setQueryEnabled(context, false);
			CommonUtils.showToast(context, "已关闭!");
			switchBox.setChecked(false);
			if (frameManager != null && frameManager.getCallLogView() != null)
			{
				if (frameManager.getCallLogView().adapter != null)
				{
					frameManager.getCallLogView().adapter.notifyDataSetChanged();
				}
			}
		}
		else
		{
			// Enabling succeeds at once only when the database file already exists at
			// callerLocDbPath.
			if (new File(StoragePaths.callerLocDbPath).exists())
			{
				CallerLocDatabase.setQueryEnabled(context, true);
				switchBox.setChecked(true);
				CommonUtils.showToast(context, "已开启!");
				if (frameManager != null && frameManager.getCallLogView() != null)
				{
					if (frameManager.getCallLogView().adapter != null)
					{
						frameManager.getCallLogView().adapter.notifyDataSetChanged();
					}
				}
			}
			else
			{
				// Without an SD card only a toast is shown; the query flag is not touched.
				if (!StringUtils.isSdCardAvailable())
				{
					CommonUtils.showToast(context, "未发现SD卡,请确认是否插入SD卡!");
				}
				else
				{
					// When a download is already running, the switch is marked on immediately
					// instead of asking again.
					if (CallerLocDatabase.downloading)
					{
						switchBox.setChecked(true);
						CallerLocDatabase.setQueryEnabled(context, true);
						CommonUtils.showToast(context, "正在开启...");
					}
					else
					{
						// Otherwise the user confirms the download; both button listeners receive
						// this view.
						AlertDialog.Builder dialog = new AlertDialog.Builder(context);
						dialog.setMessage("开启号码归属地查询，需要从服务器下载一个数据文件，确认开启？");
						dialog.setTitle("提示");
						dialog.setPositiveButton("确认", new EnableServiceClickListener(this));
						dialog.setNegativeButton("取消", new DisableCancelListener(this));
						dialog.create().show();
					}
				}
			}
		}
	}

	// 跳转到登录页并关闭主界面
	static void goToLogin(MoreActivity activity)
	{
		// Opens the login screen with extra key=isLogin, then finishes the main activity when the
		// frame manager has one.
		Intent intent = new Intent();
		intent.putExtra("key", "isLogin");
		intent.setClass(activity.context, LoginActivity.class);
		activity.context.startActivity(intent);
		if (activity.frameManager != null && activity.frameManager.getMainActivity() != null)
		{
			activity.frameManager.getMainActivity().finish();
		}
	}

	public final void markUninflated()
	{
		initialized = false;
	}

	public final void refreshSettings()
	{
		if (frameManager == null)
		{
			frameManager = FrameManager.getInstance(null);
		}
		// The checkbox mirrors the session flag rather than keeping its own stored state.
		if (UserSession.isQueryCallerLoc)
		{
			switchBox.setChecked(true);
		}
		else
		{
			switchBox.setChecked(false);
		}
		versionText.setText("V " + StringUtils.getVersionName(context));

		ConfigDao configDao = new ConfigDao(context);
		// A non-blank stored value for is_show_morn_tips hides the outgo hint icon; a blank value
		// shows it.
		String tips = configDao.getValue("is_show_morn_tips");
		if (!StringUtils.isBlank(tips))
		{
			outgoIcon.setVisibility(GONE);
		}
		else
		{
			outgoIcon.setVisibility(VISIBLE);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_exit:
			// The logout confirmation appears only when ensureLoggedIn passes.
			if (CommonUtils.ensureLoggedIn(context))
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(context);
				dialog.setTitle("温馨提示");
				dialog.setMessage("注销登录后，不会删除任何历史数据，下次登录依然可以使用本账号。");
				dialog.setIcon(R.drawable.dialogicon);
				dialog.setPositiveButton("注销", new ConfirmClickListener(this));
				dialog.setNegativeButton("取消", new NoOpClickListener(this));
				dialog.create().show();
			}
			break;
		case R.id.ll_setting_about_lehu:
			CommonUtils.startActivity(context, AboutActivity.class, null);

			break;
		case R.id.ll_setting_wdzh:
			CommonUtils.startActivity(context, ZhcxActivity.class);
			// Records a statistics event alongside opening the plan details.
			StatService.onEvent(context, "more_meal", "在更多页点击套餐详情");
			break;
		case R.id.ll_setting_accout_set:
			CommonUtils.startActivity(context, AccountSetActivity.class);
			break;

		// 我的消息
		case R.id.ll_setting_my_messge:
			CommonUtils.startActivity(context, MessageActivity.class, null);
			break;

		// 去电显号
		case R.id.ll_setting_outgo:

			CommonUtils.startActivity(context, OutgoActivity.class, null);
			StatService.onEvent(context, "more_outgo", "在更多页点击去电显号");
			break;

		// 号码归属地查询开关
		case R.id.ll_setting_localset:
			// Tapping the row leaves the checkbox unchanged, so a checked box means the query is
			// being turned off.
			toggleLocalSet(switchBox.isChecked());
			break;

		case R.id.cb_switch:
			// A CheckBox toggles itself before its click listener runs; if the box is now
			// unchecked, !isChecked() is true and the query turns off.
			toggleLocalSet(!switchBox.isChecked());
			break;

		// 桌面背景设置
		case R.id.ll_setting_wallpaper:
			CommonUtils.showWallpaperDialog(frameManager.getMainActivity());

			break;
		// 快速拨号
		case R.id.ll_setting_callset:
			CommonUtils.startActivity(context, SpeedDialActivity.class, null);

			break;
		// 接入点设置
		case R.id.ll_setting_apoint:
			// Opens the system APN settings screen.
			context.startActivity(new Intent(Settings.ACTION_APN_SETTINGS));
			break;

		// 检查更新
		case R.id.ll_setting_jcgx:
			// The update check goes to LehuInitService through its init action, limited to this
			// app's package, with doType 1 and key CHECKUPDATEACTION in the extras.
			Intent updateService = new Intent(LehuInitService.ACTION_INIT);
			updateService.setPackage(context.getPackageName());
			updateService.putExtra("doType", 1);
			Bundle bundle = new Bundle();
			bundle.putInt("key", LehuInitService.CHECKUPDATEACTION);
			updateService.putExtras(bundle);
			context.startService(updateService);

			Toast.makeText(context, "系统已启动版本检查，发现新版本时将提醒您更新！",
					Toast.LENGTH_LONG).show();

			break;
		// 客服电话
		case R.id.ll_setting_kfdh:
			CommonUtils.showCallDialog(context, "075500000000", "乐呼客服");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// Binding runs only on the first inflation unless markUninflated has cleared the flag.
		if (!initialized)
		{
			topBar = (TopActivity) this.findViewById(R.id.ll_top_container_more);
			topBar.getTitleView().setText(FrameManager.frameTitles[4]);
			topBar.getLeftButton().setVisibility(View.GONE);
			topBar.getRightButton().setVisibility(View.GONE);

			this.findViewById(R.id.btn_exit).setOnClickListener(this); // 注销按钮绑定

			for (int i = 0; i < menuIds.length; i++)
			{
				RelativeLayout menuLayout = (RelativeLayout) this.findViewById(menuIds[i]);
				menuLayout.setOnClickListener(this);
			}

			switchBox = (CheckBox) findViewById(R.id.cb_switch);
			switchBox.setOnClickListener(this);

			versionText = (TextView) findViewById(R.id.tv_version);
			minutesText = (TextView) findViewById(R.id.tv_minutes);
			outgoIcon = (ImageView) findViewById(R.id.iv_call_outgo);
			initialized = true;

			refreshView = (FaverPullToRefreshView) this.findViewById(R.id.refresh_root);
			// The refresh header is shown as soon as the container is found.
			refreshView.showHeader();
			refreshView.setOnRefreshListener(new RefreshListener(this));
			refreshView.setOnLoadMoreListener(new LoadMoreListener(this));
		}
	}

}
