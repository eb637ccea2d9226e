/*
 * Guide screen with no title bar, closed by its recharge button. Whenever it is destroyed, it
 * deletes and then re-inserts recharge_guide_key with value "1", so the key holds a single value.
 */
package com.zenreria.lehu.ui.recharge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.CommonUtils;

public class RechargeGuideActivity extends Activity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.recharge_guide);

		findViewById(R.id.btn_recharge).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		ConfigDao dao = new ConfigDao(this);
		dao.deleteKey("recharge_guide_key");
		dao.insertValue("recharge_guide_key", "1");

		super.onDestroy();
	}


}
