/*
 * Lists account settings: the left top-bar button closes the screen, and each of three rows opens
 * ForgetpwActivity, XgjthmActivity or XgmmActivity through CommonUtils.openActivity with no
 * extras. Rows and button share one onClick and are told apart by view id.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenreria.lehu.R;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;

public class AccountSetActivity extends Activity implements View.OnClickListener {
	/**
	 * onCreate casts each of these to RelativeLayout, so each id must name one in account_set.
	 */
	private int[] settingIds = new int[] { 
			R.id.ll_setting_forget_pwd, 
			R.id.ll_setting_update_listen_pn, 
			R.id.ll_setting_update_pwd };
    private TopActivity topBar;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_top_left: finish();
				return;
			// Each row passes false as the last argument of openActivity, whereas
			// BuyShowNumActivity passes true after a purchase.
			case R.id.ll_setting_forget_pwd: CommonUtils.openActivity(this, ForgetpwActivity.class, null, false);
				return;
			case R.id.ll_setting_update_listen_pn: CommonUtils.openActivity(this, XgjthmActivity.class, null, false);
				return;
			case R.id.ll_setting_update_pwd: CommonUtils.openActivity(this, XgmmActivity.class, null, false);				
				return;
			default: return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
        setContentView(R.layout.account_set);
        topBar=(TopActivity)findViewById(R.id.ll_top_container_accoutset);
        topBar.getTitleView().setText("账号设置");
        topBar.getRightButton().setVisibility(View.GONE);	
        topBar.getLeftButton().setOnClickListener(this);
        for (int i = 0; i < this.settingIds.length; i++) {
            ((RelativeLayout) findViewById(this.settingIds[i])).setOnClickListener(this);
        }
	}
}
