/*
 * Shows a single message popup. The title, body and message kind come from the launching intent's
 * extras, and the OK button finishes the activity through CloseClickListener.
 */
package com.zenreria.lehu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.util.CommonUtils;

public class PopupMessageActivity extends Activity {

    private Button okButton;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	CommonUtils.requestNoTitleWindow(this);
	setContentView(R.layout.popup_message);

	Intent intent = getIntent();
	// The "key" extra is the title and "message" is the body. A missing extra gives null, which
	// the text views show as empty.
	String title = intent.getStringExtra("key");
	String content = intent.getStringExtra("message");
	String itype = intent.getStringExtra("itype");

	okButton = (Button) this.findViewById(R.id.btn_ok);

	TextView titleView = (TextView) this.findViewById(R.id.tv_msgtitle);
	titleView.setText(title);
	TextView contentView = (TextView) this.findViewById(R.id.tv_context);
	contentView.setText(content);

	TextView itypeTextView = (TextView) this.findViewById(R.id.tv_title);
	// Only an itype of exactly "0" picks the system-message header. Any other value, including a
	// missing extra, picks the new-message header.
	if ("0".equals(itype)) {
	    itypeTextView.setText(R.string.m_sysmsg);
	} else {
	    itypeTextView.setText(R.string.m_newmsg);
	}
	
	ImageView iv = (ImageView)this.findViewById(R.id.iv_icon);
	iv.setImageResource(R.drawable.dialogicon);
	// Forces the window to redraw once the icon has been set.
	this.getWindow().getDecorView().invalidate();

	okButton.setOnClickListener(new CloseClickListener(this));
    }

    @Override
    protected void onResume() {
	super.onResume();		
    }

}
