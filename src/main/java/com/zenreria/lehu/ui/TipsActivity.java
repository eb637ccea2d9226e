/*
 * Shows a one-image tip overlay. The image resource and a reference position come from intent
 * extras, and the image is placed near the bottom left with margins derived from the screen
 * height. A tap anywhere on the parent layout finishes the activity. onDestroy stores
 * "guide_call_tips" as "true" in the config table.
 */
package com.zenreria.lehu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.util.CommonUtils;

public class TipsActivity extends Activity implements View.OnClickListener {

	private int posX = 0;
	private int posY = 0;
	private int imageRes;
	
	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CommonUtils.requestNoTitleWindow(this);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);

		Intent intent = getIntent();
		// The "key" extra is read as the x position, "message" as y and "moreMsg" as the image
		// resource. Each defaults to 0.
		posX = intent.getIntExtra("key", 0);
		posY = intent.getIntExtra("message", 0);
		imageRes = intent.getIntExtra("moreMsg", 0);
		
		// 定义手机分辨率
		int height = 0;
		// 获取手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		 height = dm.heightPixels;

		RelativeLayout.LayoutParams lp = null;

		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The image is anchored to the parent bottom, so bottomMargin is how far it is lifted
		// above the bottom edge and leftMargin is its offset from the left.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		// On screens 1184 pixels tall or more, an x outside 51..99 becomes 80. With height 1280, x
		// 120 and y 600, the margins are 85 left and 1280 - 600 - 300 = 380 bottom.
		if (height >= 1184) {
			if (posX >= 100 || posX <= 50) {
				posX = 80;
			}
			lp.leftMargin = posX + 5;
			lp.bottomMargin = height - posY - 300;
		} else if (height >= 800) {
			// From 800 to 1183 pixels, an x outside 51..99 becomes 72 and the offset subtracted is
			// 230.
			if (posX >= 100 || posX <= 50) {
				posX = 72;
			}
			lp.leftMargin = posX + 5;
			lp.bottomMargin = height - posY - 230;
		} else if (height >= 480) {
			// Below 800 pixels, x is used as given. The subtracted offset is 160 from 480 pixels
			// up and 100 under that.
			lp.leftMargin = posX + 5;
			lp.bottomMargin = height - posY - 160;
		} else {
			lp.leftMargin = posX + 5;
			lp.bottomMargin = height - posY - 100;
		}
		ImageView iv = new ImageView(this);
		iv.setImageResource(imageRes);
		iv.setLayoutParams(lp);

		RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rlParent);
		rl.addView(iv);
		
		rl.setOnClickListener(this);
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    posX = 0;
	    posY = 0;
	    
	    ConfigDao configDao = new ConfigDao(this);
	    // Written on every destroy, whether the activity ended by a tap or in some other way.
	    configDao.insertValue("guide_call_tips", "true");
	}

	@Override
	protected void onResume() {
	    super.onResume();		
	}
}
