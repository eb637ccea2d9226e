/*
 * Shows the about screen: the top bar's left button closes it, and three rows open a web address
 * through CommonUtils.openUrl, ContactusActivity, or ZfsmActivity. The version line joins a fixed
 * app name with the name from StringUtils.getVersionName.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

public class AboutActivity extends Activity implements View.OnClickListener {
	private TextView versionText;
    /**
     * onCreate casts each of these to RelativeLayout, so each id must name one in the about
     * layout.
     */
    private int[] settingIds = new int[] { 
    		R.id.ll_setting_tariff_description, 
    		R.id.ll_setting_help_center, 
    		R.id.ll_setting_lehu_website };
    private TopActivity topBar;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_top_left: finish();
				return;
			case R.id.ll_setting_lehu_website: CommonUtils.openUrl(this, "http://www.callservice.example");
				return;
			case R.id.ll_setting_help_center: CommonUtils.startActivity(this, ContactusActivity.class, null);				
				return;
			// This row uses a plain Intent, while the help row goes through
			// CommonUtils.startActivity with no extras.
			case R.id.ll_setting_tariff_description: startActivity(new Intent(this, ZfsmActivity.class));
				return;
			// Ids not listed above are ignored.
			default: return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
        setContentView(R.layout.about);
        topBar=(TopActivity)findViewById(R.id.ll_top_container_about);
        topBar.getTitleView().setText("关于乐呼");
        topBar.getRightButton().setVisibility(View.GONE);	
        // Only the left button is wired; it shares onClick with the rows and is told apart by
        // btn_top_left.
        topBar.getLeftButton().setOnClickListener(this);
        this.versionText = (TextView) findViewById(R.id.tv_version);
        for (int i = 0; i < this.settingIds.length; i++) {
            ((RelativeLayout) findViewById(this.settingIds[i])).setOnClickListener(this);
        }
        // &#160; is an HTML non-breaking space, so Html.fromHtml keeps both spaces between the
        // name and the version instead of collapsing them.
        this.versionText.setText(Html.fromHtml("乐呼&#160;&#160;" + StringUtils.getVersionName(this)));
	}
}
