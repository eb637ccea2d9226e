/*
 * Shows one promotion on its own screen. onCreate takes the id from the launching Intent's "key"
 * extra, looks the record up through FavorTable, and fills a title, body text and picture from it.
 * The picture is decoded from a file path stored on the record, with a default drawable when
 * decoding gives nothing. Tapping the top bar's left area or left button closes the screen.
 */
package com.zenreria.lehu.ui.favor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.bean.AdItem;
import com.zenreria.lehu.database.FavorTable;
import com.zenreria.lehu.ui.FrameManager;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.LogUtils;
import com.zenreria.lehu.util.StringUtils;

public class FavorActivity extends Activity implements View.OnClickListener {
	private boolean viewsBound;
	private Context context = this;
	private FrameManager frameManager;
    private TextView titleText;
    private TextView contentText;
    private ImageView pictureView;
	private TopActivity topBar;
	
	@Override
	public void onClick(View view) {
		// Only the top bar's left layout and left button are registered here, so any click just
		// closes the screen.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.favor);
		this.frameManager = FrameManager.getInstance(null);
		if (!this.viewsBound) {
			String favorId = getIntent().getStringExtra("key");
			topBar=(TopActivity)findViewById(R.id.ll_top_container_favor);			
			topBar.getTitleView().setText("优惠");
			topBar.getLeftLayout().setOnClickListener(this);
			topBar.getLeftButton().setOnClickListener(this);
			topBar.getRightButton().setVisibility(View.GONE);
	        titleText = (TextView) findViewById(R.id.yhxx_bt);
	        contentText = (TextView) findViewById(R.id.yhxx_content);
	        pictureView = (ImageView) findViewById(R.id.iv_take_money_favor);
	        ViewGroup.LayoutParams params = this.pictureView.getLayoutParams();
	        // Keeps an 81:480 height-to-width ratio: a 480 px wide screen gives 81 px, and a 720
	        // px one gives 121 (58320 / 480 = 121.5, truncated). Multiplying first matters,
	        // because 81 / 480 alone is 0 in integer math.
	        params.height = this.frameManager.getScreenWidth() * 81 / 480;
	        this.pictureView.setLayoutParams(params);
	        FavorTable favorTable = new FavorTable(context);
	        AdItem favorBean = favorTable.findFavorById(favorId);
	        // With no matching record, the views keep their layout defaults.
	        if (favorBean != null) {
	        	this.titleText.setText(favorBean.getTitle());
	            this.contentText.setText(favorBean.getContent());
	            String imagePath = favorBean.getImageUrl();
	            // A blank path leaves the picture untouched, without even the default drawable.
	            if (!StringUtils.isBlank(imagePath)) {
	                Bitmap bitmap = null;
	                // decodeFile returns null for a missing or undecodable file, and a thrown
	                // exception is logged and leaves bitmap null, so both cases fall back to the
	                // default drawable below.
	                try {
	                    bitmap = BitmapFactory.decodeFile(imagePath);
	                } catch (Exception e) {
	                    LogUtils.logError(e.getClass(), e.getMessage());
	                }
	                if (bitmap != null) {
	                    this.pictureView.setImageBitmap(bitmap);
	                } else {
	                    this.pictureView.setBackgroundResource(R.drawable.default_gallery);
	                }
	            }
	        }
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.viewsBound = false;
	}
}
