/*
 * Lets the user assign contacts to nine speed-dial slots and shows what each slot holds. Each slot
 * layout's tag is the config key under which its value "name|number" (or just the number) is
 * stored through ConfigDao; values are loaded in onCreate, and a contact picked in another
 * activity comes back through onActivityResult, is saved, then redrawn with updateSlot.
 */
package com.zenreria.lehu.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.TopActivity;
import com.zenreria.lehu.ui.call.ContactInfo;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

/**
 * 快速拨号
 */
public class SpeedDialActivity extends Activity implements View.OnClickListener{
		
	private TopActivity topBar;

	private boolean destroyed = false;
	
	private LinearLayout contentLayout;
	
	/**
	 * Nine slot layouts; each one's tag is its storage key and its first child is the label.
	 */
	private int[] speedDialButtonIds = new int[] {
			R.id.btn_s_1, R.id.btn_s_2, R.id.btn_s_3, R.id.btn_s_4, R.id.btn_s_5,
			R.id.btn_s_6, R.id.btn_s_7, R.id.btn_s_8, R.id.btn_s_9
	};
	
	/**
	 * Shows the text before the first "|", e.g. "Ann|123" shows "Ann" and "123" shows "123"; a
	 * blank value shows the add background with no text. Only a TextView first child is updated.
	 */
	private static void bindSlot(LinearLayout slot, String contact) {
		
		int splitIndex = -1;
		
		if(!StringUtils.isBlank(contact)){
			splitIndex = contact.indexOf("|");
		}
		
		String slotHint = contact;
		
		if(splitIndex != -1){
			slotHint = contact.substring(0, splitIndex);
		}
		
		View view = slot.getChildAt(0);
		if (view instanceof TextView) {
			TextView layoutTextView = (TextView) view;
			if (!StringUtils.isBlank(slotHint)) {
				layoutTextView.setBackgroundColor(Color.TRANSPARENT);
				layoutTextView.setText(slotHint);
			} else {
				layoutTextView.setBackgroundResource(R.drawable.speed_dial_add);
				layoutTextView.setText("");
			}
		}
				
	}
	
	/**
	 * Finds the slot by its tag, which equals the storage key.
	 */
	public final void updateSlot(String key, String number){
				
		View slot = contentLayout.findViewWithTag(key);
		if(slot instanceof LinearLayout){
			bindSlot((LinearLayout)slot, number);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 expects "contactItem" and "key" extras; the value is saved before the
		// slot is redrawn so the screen matches what is stored.
		if(resultCode == Activity.RESULT_OK && 1 == requestCode){
			
			ContactInfo contactInfo = (ContactInfo)data.getSerializableExtra("contactItem");
			
			String name = contactInfo.name;
			
			String key = data.getStringExtra("key");
						
			ConfigDao dao = new ConfigDao(this);
			
			String slotValue = StringUtils.isBlank(name)?contactInfo.phoneNumber:name+"|"+contactInfo.phoneNumber; 				
			
			dao.insertValue(key, slotValue);
			updateSlot(key, slotValue);
			
			CommonUtils.showToast(this, "设置成功！");
		}
	}
	
	@Override
	public void onClick(View v) {
		
		CommonUtils.hideKeyboard(this);		
		
		switch (v.getId()) {	
			case  R.id.ll_top_left :
			case  R.id.btn_top_left :
				finish();
				break;
			default :
				// Tapping a slot with a non-empty tag opens the speed-dial dialog for that key.
				if(v.getTag() != null 
					&& !"".equals((v.getTag().toString()))){
					CommonUtils.showSpeedDialDialog(this, v.getTag().toString());
				}
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CommonUtils.requestNoTitleWindow(this);
		setContentView(R.layout.speed_dial);
		
		if(!destroyed){
			
			topBar = (TopActivity) findViewById(R.id.ll_top_container_speed_dial);
			topBar.getTitleView().setText("快速拨号设置");
			topBar.getLeftButton().setOnClickListener(this);
			topBar.getLeftLayout().setOnClickListener(this);
			topBar.getRightButton().setVisibility(View.GONE);
				
			contentLayout = (LinearLayout) findViewById(R.id.ll_contains);
			
			for(int i=0; i<speedDialButtonIds.length; i++) {
						
					// Each slot is wrapped on its own, so one slot that fails to load does not
					// stop the others from being bound.
					try {
						LinearLayout view = (LinearLayout) findViewById(speedDialButtonIds[i]);
						view.setOnClickListener(this);
						if (view.getChildCount() > 0 && view.getTag() != null && !StringUtils.isBlank(view.getTag().toString())) {
							
							ConfigDao dao = new ConfigDao(SpeedDialActivity.this);
							String slotValue = dao.getValue(view.getTag().toString());
							
							if(!StringUtils.isBlank(slotValue)){
								bindSlot(view, slotValue);
							}		
						}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = false;
	}

}
