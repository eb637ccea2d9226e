/*
 * Lists super-free packages from the local SupperFreeDao store and starts a payment when a package
 * title is tapped. loadItems fills the list from the store. After login and AlipayChecker both
 * pass, onClick builds Phone, PPhone and Suite pairs, shows a cancellable progress dialog held in
 * payDialog and runs OverFlowOrderRunnable on a new thread. handlePayResult shows a warning for a
 * blank or error result and a follow-up dialog for "OK". clearPayDialog drops the dialog
 * reference.
 */
package com.zenreria.lehu.ui.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.alipay.AlipayChecker;
import com.zenreria.lehu.bean.SupperFreeBean;
import com.zenreria.lehu.database.SupperFreeDao;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.ui.BaseLinearLayout;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OverFlowActivity extends BaseLinearLayout implements
		View.OnClickListener {
	Context context;
	private ListView listView;
	private TextView emptyView;
	CancellableProgressDialog payDialog;
	
	private boolean initialized;
	
	private ProgressBar progressBar;
	
	private List items;
	private String phone = "";

	// 支付交易处理
	Handler handler = new OverFlowPayHandler(this);

	public OverFlowActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Blank means a generic failure, "OK" offers the balance dialog, and any other text is shown
	 * as the warning.
	 */
	static void handlePayResult(OverFlowActivity activity, String result) {
		if (StringUtils.isBlank(result)) {
			CommonUtils.buildWarningDialog(activity.context, "\u5145\u503c\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
		} else if (result.equals("OK")) {
			AlertDialog.Builder builder = CommonUtils.createAlertDialog(activity.context, "\u6e29\u99a8\u63d0\u793a",
					"\u5145\u503c\u6210\u529f\uff0c\u60a8\u7684\u8d44\u91d1\u5df2\u7ecf\u6ce8\u5165\u3002\u662f\u5426\u67e5\u8be2\u8d26\u6237\u4f59\u989d\uff1f");
			builder.setPositiveButton("\u67e5\u8be2\u4f59\u989d", new OverFlowGoListener(activity));
			builder.setOnCancelListener(new OverFlowCancelListener(activity));
			builder.setNegativeButton("\u8fd4\u56de", new OverFlowDismissListener(activity));
			builder.create().show();
		} else {
			CommonUtils.buildWarningDialog(activity.context, result);
		}
	}

	/**
	 * Drops the payDialog reference and returns null, so the cleared value can be used in one
	 * expression.
	 */
	static CancellableProgressDialog clearPayDialog(OverFlowActivity activity) {
		activity.payDialog = null;
		return null;
	}

	/**
	 * Lists the super-free packages stored by the last SupperFee sync (LoadRechargeTask) and takes
	 * the account phone, which Phone and PPhone carry.
	 */
	public final void loadItems() {
		// Needs the views found in onFinishInflate. The progress bar is hidden once the adapter is
		// set.
		phone = RechargeActivity.accountPhone;
		items = new SupperFreeDao(context).queryAll();
		listView.setAdapter(new OverFlowAdapter(this, items));
		progressBar.setVisibility(View.GONE);
	}

	public final void clearItems() {
		if (items != null) {
			items.clear();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_title: {
				
					// Each title view carries its package bean as a tag. Phone and PPhone both get
					// the stored account phone.
					SupperFreeBean sfb = (SupperFreeBean)v.getTag();
					if (CommonUtils.ensureLoggedIn(context)) {
						AlipayChecker ac = new AlipayChecker(context);
						if(ac.check()){
						String currPhoneNum = phone;
						String realNum = currPhoneNum;
						Integer suiteId = sfb.getSuid();
	
						HttpResult hr = new HttpResult();
						ArrayList requestParams = new ArrayList();
						requestParams.add(new BasicNameValuePair("Phone",
								currPhoneNum));
	
						requestParams.add(new BasicNameValuePair("PPhone",
								realNum));
						requestParams.add(new BasicNameValuePair("Suite",
								suiteId.toString()));
						hr.setPairs(requestParams);
						payDialog = new CancellableProgressDialog(context, false);
						payDialog
								.setProgressStyle(CancellableProgressDialog.STYLE_SPINNER);
						payDialog.setCancelable(true);
						payDialog.setMessage("正在支付...");
						payDialog.show();
						// The order request runs on its own thread, so the UI thread is not
						// blocked while the dialog spins.
						new Thread(new OverFlowOrderRunnable(this, hr)).start();
						}
					}
				
				break;
			}

			default:
				break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(!initialized){
			// Views are found once after inflation. loadItems and the empty-list display depend on
			// them.
			listView = (ListView) findViewById(R.id.lv_over_mearl);
			
			//查找到emptyView
			emptyView = (TextView) findViewById(R.id.tv_empty);
			
			//将emptyView设置为listView的emptyView
			listView.setEmptyView(emptyView);
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		}
		
	}
}
