/*
 * Layout view that lists the device call log, with all/common sort tabs, a dial keypad, a contact
 * search mode and empty-state views. onFinishInflate binds views and listeners once.
 * startObserving then starts a call-log query through CallLogQueryHandler and registers a
 * CallLogObserver on Calls.CONTENT_URI. release clears the lists, drops the keypad and unregisters
 * that observer. searchContacts swaps the list to a ContactSearchAdapter, refreshList swaps it
 * back to the CallLogAdapter over callLogs, and keyword and allCallLogs are static, so every
 * instance shares them.
 */
package com.zenreria.lehu.ui.call;

import android.content.Context;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.zenreria.lehu.R;
import com.zenreria.lehu.ui.BaseLinearLayout;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.KeyBoardActivity;
import com.zenreria.lehu.ui.NoNumberActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogActivity extends BaseLinearLayout implements View.OnClickListener,
		AdapterView.OnItemLongClickListener{
	private Button allButton,commonButton;
	public CallLogAdapter adapter;
	ListView listView;
	private ProgressBar progressBar;
	private LinearLayout noCallLogsView;  //无通话记录
	private NoNumberActivity noNumberView;		//无搜索记录
	private KeyBoardActivity keyBoard;
	/**全部通话记录*/
	public ArrayList callLogs = new ArrayList();
	private ContactSearchAdapter filterAdapter = null;
	private static String KEY_NAME = "name", KEY_ID = "id";
	public static String KEY_PN = "pn";
	List searchResults = new ArrayList();
	public static ArrayList allCallLogs = new ArrayList();
	Map locationMap = new HashMap();
	
	/**
	 * 常用联系人或全部联系人状态
	 * false 为全部联系人
	 * */
	private boolean commonOnly =  false;
	FrameManager frameManager;
	private CallLogObserver observer;
	/**
	 * Columns requested from the call-log provider by queryCallLogs.
	 */
	private static String[] projection = {
        Calls.NUMBER,
        Calls.CACHED_NAME,
        Calls.TYPE,
        Calls.DATE,
        Calls.DURATION,
        Calls.NEW,
        Calls._ID
		};
	/**
	 * Static, so the last non-blank search is shared by every instance; setNoNumberVisibility
	 * shows it in the no-match view.
	 */
	private static String keyword;
    private CallLogQueryHandler queryHandler;  //查询通话记录
    /**
     * Guards the one-time setup in onFinishInflate; release resets it so a later inflate sets
     * everything up again.
     */
    private boolean initialized;
	boolean showingSearchResults = false;
	RelativeLayout topContainer;
	Context mContext;
	
	private void setNoNumberVisibility(int visibility)
	{
		noNumberView.setVisibility(visibility);
		if (visibility == View.VISIBLE)
		{
			noNumberView.showNumber(keyword);
		}
	}

	/**
	 * Static forwarders that give other classes of this package access to private members through
	 * an instance.
	 */
	static void updateNoNumberVisibility(CallLogActivity activity, int visibility)
	{
		activity.setNoNumberVisibility(visibility);
	}

	static void setProgressVisibility(CallLogActivity activity, int visibility)
	{
		activity.progressBar.setVisibility(visibility);
	}

	static void callNumber(CallLogActivity activity, String number, String name)
	{
		CommonUtils.showCallDialog(activity.mContext, number, name);
	}
	
	/**
	 * Hiding the no-logs view does not show listView again; refreshList and the tab buttons do
	 * that.
	 */
	final void setNoCallLogsVisible(boolean visible)
	{
		if (visible)
		{
			noCallLogsView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		else
		{
			noCallLogsView.setVisibility(View.GONE);
		}
	}
	
	final void queryCallLogs()
	{
		showingSearchResults = false;
		
		if (callLogs != null) {
			callLogs.clear();
		}
		
		// Created on the first query and reused for every later one.
		if (queryHandler == null) {
			queryHandler = new CallLogQueryHandler(this, mContext.getContentResolver());
		}
		// Token 4 is handed back to the handler's completion callback; "number,date DESC" orders
		// rows by number ascending and, within one number, newest first.
		queryHandler.startQuery(4, null, Calls.CONTENT_URI, projection,
				"", null, "number,date DESC");
	}
	
	
	/** 外层top 父容器*/
	public final RelativeLayout getTopContainer() {
		return topContainer;
	}

	/**
	 * 按关键字搜索联系人
	 * @param filter
	 */
	public final void searchContacts(CharSequence filter) {
		searchResults.clear();
		// An empty keyword leaves the list and adapter untouched, apart from clearing
		// searchResults. keyword is static, so every instance shares the last search.
		String keyword = filter.toString();
		if (!StringUtils.isBlank(keyword)) {
			
			this.keyword = null;
			this.keyword = keyword;
			if (filterAdapter == null) {
				filterAdapter = new ContactSearchAdapter(this, this.mContext);
			}
			listView.setAdapter(filterAdapter);
			setNoCallLogsVisible(false);
			// Filter.filter works on a worker thread and publishes to filterAdapter later, so the
			// list has not changed yet when this returns.
			filterAdapter.getFilter().filter(filter);
		}
	}

	/**
	 * 是否显示键盘
	 * @param visible
	 */
	public final void setKeyBoardVisible(boolean visible) {
		if (visible)
			keyBoard.setKeypadVisibility(View.VISIBLE);
		else
			keyBoard.setKeypadVisibility(View.GONE);
	}

	public final KeyBoardActivity getKeyBoard() {
		return keyBoard;
	}

	public final void refreshList() {
		showingSearchResults = false;
		// With logs present, filterAdapter is dropped so the next search builds a new one, and the
		// call-log adapter is restored; otherwise the no-logs view is shown.
		if (callLogs != null && callLogs.size() > 0 && adapter != null) {
				filterAdapter = null;
				listView.setVisibility(View.VISIBLE);
				hideProgress();
				setNoNumberVisibility(View.GONE);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
		} else {
			listView.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
			setNoCallLogsVisible(true);
			setNoNumberVisibility(View.GONE);
		}
	}

	public final void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	public final void release() {
		initialized = false;
		if (allCallLogs != null)
			allCallLogs.clear();
		if (callLogs != null)
			callLogs.clear();
		if (searchResults != null)
			searchResults.clear();
		noNumberView = null;
		if (keyBoard != null)
			keyBoard.clearInflatedFlag();
		keyBoard = null;
        // The observer is unregistered and nulled, so a second release skips this step.
        if (observer != null) {
        	mContext.getContentResolver().unregisterContentObserver(observer);
        	observer = null;
          }
	}

	/**
	 * Needs onFinishInflate to have run, since keyBoard is used here. frameManager is first set
	 * here, so the start-call button and long-press depend on this call. The observer is
	 * registered with descendant URIs included.
	 */
	public final void startObserving() {
		queryCallLogs();
		keyBoard.prepareFrame();
		if (noNumberView != null)
			noNumberView.ensureFrameManager();
		this.frameManager = FrameManager.getInstance(null);
        observer = new CallLogObserver(this, new Handler());
		this.mContext.getContentResolver().registerContentObserver(Calls.CONTENT_URI, true,
				observer);

	}
	
	
	  public void onClick(View v) {
		  switch (v.getId()) {
			case R.id.btn_calllog_top_right:
				CommonUtils.startActivity(mContext, ContactsActivity.class, null);
				break;
			case R.id.btn_all_calllog:
				if(commonOnly) {
					commonOnly = false;
					commonButton.setBackgroundResource(R.drawable.calltype2_btn_selector);
					allButton.setBackgroundResource(android.R.color.transparent);
					// All tab sorts with ContactModelComparator and common tab with
					// CallCountComparator, reordering callLogs in place before the adapter is
					// refreshed.
					Collections.sort(callLogs, new ContactModelComparator());
					listView.setVisibility(View.VISIBLE);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.btn_common_calllog:
				if(!commonOnly) {
					commonOnly = true;
					allButton.setBackgroundResource(R.drawable.calltype_btn_selector);
					commonButton.setBackgroundResource(android.R.color.transparent);
					Collections.sort(callLogs, new CallCountComparator());
					listView.setVisibility(View.VISIBLE);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					StatService.onEvent(mContext, "call_calllog_com", "在拨打页点击常用");
				}
				break;
			case R.id.btn_start_call:
				keyBoard.setKeypadVisibility(View.VISIBLE);
				frameManager.getBottomBar().setCallOn(true);
				break;
			default:
				break;
			}
	  }

      protected void onFinishInflate() {
        super.onFinishInflate();
        
        if (!initialized) {
        	initialized = true;
        	progressBar = (ProgressBar) findViewById(R.id.pb_call_logs);
        	listView = (ListView) findViewById(R.id.lv_calllog_contact);
        	allButton = (Button)findViewById(R.id.btn_all_calllog);
        	commonButton = (Button)findViewById(R.id.btn_common_calllog);
        	
        	allButton.setOnClickListener(this);
        	commonButton.setOnClickListener(this);
        	
        	topContainer = (RelativeLayout)findViewById(R.id.ll_top_container);
        	noCallLogsView = (LinearLayout)findViewById(R.id.ll_no_call_logs);
        	
        	findViewById(R.id.btn_start_call).setOnClickListener(this);
    		findViewById(R.id.btn_calllog_top_right).setOnClickListener(this);
    		
    		topContainer.setBackgroundResource(R.drawable.top_bar_bg);
    		adapter = new CallLogAdapter(this, mContext,callLogs );
    		listView.setAdapter(adapter);
    		keyBoard = (KeyBoardActivity)findViewById(R.id.key_board);
    		noNumberView = ((NoNumberActivity)findViewById(R.id.ll_no_number));
    		
    		listView.setOnItemClickListener(new CallLogItemDialListener(this));
    		listView.setOnItemLongClickListener(this);
    		listView.setOnTouchListener(new CallLogTouchListener(this));
        }
      }  

	/**
	 * Keeps the inflating context for the content resolver, dialogs and adapters.
	 */
	public CallLogActivity(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		mContext = context;
	}

	/**
	 * 长按通话记录列表
	 * */
	public boolean onItemLongClick(AdapterView<?> av, View view, int pos, long id) {
		TextView name = (TextView) view.findViewById(R.id.tv_call_logs_name);
		TextView pn = (TextView) view.findViewById(R.id.tv_call_logs_pn);
		// Name and number come from the row's text views, not from callLogs; frameManager is null
		// until startObserving, so earlier long presses show nothing.
		if (name != null && pn != null && frameManager != null) {
			CommonUtils.showLongClickCallLogDialog(frameManager.getMainActivity(), pn.getText().toString(), name.getText().toString());
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
