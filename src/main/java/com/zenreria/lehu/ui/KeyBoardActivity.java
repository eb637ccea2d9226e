/*
 * A dial-pad view that inflates its keyboard layout into itself and edits a number field through
 * its own buttons instead of the soft keyboard. Short clicks on digit buttons insert each button's
 * tag text at the caret. The delete buttons remove one character or the selection, and a long
 * press on them clears the field. A long press on digits 1 to 9 looks up a stored shortcut number
 * and offers to call it. dialCallNumber either refills an empty field with the last called number
 * or hands a valid number to the call dialog. All wiring happens once in onFinishInflate, guarded
 * by the inflated flag, and the FrameManager singleton supplies screen size, the bottom bar and
 * the call log view.
 */
package com.zenreria.lehu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenreria.lehu.R;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.call.CallLogActivity;
import com.zenreria.lehu.ui.call.ContactsActivity;
import com.zenreria.lehu.ui.more.OutgoActivity;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

public class KeyBoardActivity extends BaseLinearLayout implements View.OnClickListener, View.OnLongClickListener { 
	
	Context context;
	EditText callNumInput;
	private LinearLayout keyboardLayout;
	private boolean inflated;
	/**
	 * Digit button ids in order 0 to 9; each one gets both click and long-click handling in
	 * onFinishInflate.
	 */
	private int[] numberButtonIds  = {R.id.btn_keyboard_0, R.id.btn_keyboard_1, R.id.btn_keyboard_2, R.id.btn_keyboard_3, R.id.btn_keyboard_4, R.id.btn_keyboard_5, R.id.btn_keyboard_6, R.id.btn_keyboard_7, R.id.btn_keyboard_8, R.id.btn_keyboard_9};
	/**
	 * Only the two xall ids also get long-click handling; add and setonly respond to clicks alone.
	 */
	private int[] extraButtonIds = new int[] {R.id.ll_keyboard_xall, R.id.btn_keyboard_add, R.id.btn_keyboard_setonly, R.id.btn_keyboard_xall};
	
	private LinearLayout allNumLayout;
	/**
	 * Static, so the first-press tip check runs at most once per process across all instances, and
	 * it is cleared whether or not the tip had already been recorded.
	 */
	private static boolean guideTipsPending = true;
	FrameManager frameManager;
    CallLogActivity callLogActivity;

	public KeyBoardActivity(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Attaching to this with true makes the layout this view's own children, which is what
		// lets findViewById in onFinishInflate find the buttons.
		LayoutInflater.from(context).inflate(R.layout.keyboard, this, true);
	}
	
	public final EditText getEditText() {
		return callNumInput;
	}
	
	/**
	 * keyboardLayout is only set in onFinishInflate, so this must not run before inflation
	 * finishes; the check skips redundant visibility changes.
	 */
	public final void setKeypadVisibility(int visibility) {
		if (keyboardLayout.getVisibility() != visibility) {
			keyboardLayout.setVisibility(visibility);
		}
	}
	
	public final void dialCallNumber() {
		String callNumber = callNumInput.getText().toString();
		// With an empty field the first press only recalls the stored last number into the field,
		// so a second press is needed to dial it.
		if (StringUtils.isBlank(callNumber)) {
			ConfigDao configDao = new ConfigDao(this.context);
			callNumber = configDao.getValue("last_call_number");// 获取最后一次拨打的号码
			callNumInput.setText(callNumber);
		}  else if (PhoneNumberUtils.isGlobalPhoneNumber(callNumber)){
			setKeypadVisibility(View.GONE);
			// The field is cleared before the dialog opens, so the number survives only as the
			// dialog argument.
			callNumInput.setText("");
			CommonUtils.showCallDialog(this.context, callNumber, null);
			if (this.frameManager != null && this.frameManager.getBottomBar() != null) {
				this.frameManager.getBottomBar().setCallOn(false);
			}
		}
	}


	/**
	 * Resetting the flag lets the next onFinishInflate pass redo all listener wiring and sizing.
	 */
	public final void clearInflatedFlag() {
		this.inflated = false;
	}
	
	public final void prepareFrame() {
		// The keypad is hidden only on the call that first fetches the manager here; the call log
		// view is re-read on every call.
		if (this.frameManager == null) {
			this.frameManager = FrameManager.getInstance(null);
			this.setKeypadVisibility(View.GONE);
		}
		this.callLogActivity = this.frameManager.getCallLogView();
	}

	@Override 
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.ll_keyboard_xall:
		case R.id.btn_keyboard_xall:
			// With a bare caret the character before it is removed, otherwise the selected range.
			// For example, with "12345" and the caret at 3, selStart becomes 2, index 2 is deleted
			// giving "1245", and the caret lands on 2.
			if (this.callNumInput.getText() != null && this.callNumInput.getText().length() > 0) {
				int selStart = this.callNumInput.getSelectionStart();
				int selEnd = this.callNumInput.getSelectionEnd();
				// A caret at the very start has nothing before it to delete.
				if (selStart==0 && selEnd == 0) {
					break;
				}
	             // Swapping makes the range ascending whichever way the selection was dragged.
	             if (selStart > selEnd) {
	                 int temp = selEnd;
	                 selEnd = selStart;
	                 selStart = temp;
	             }
		         StringBuffer oldstr = new StringBuffer(this.callNumInput.getText());
	             if (selStart == selEnd) {
	                 selStart--;
	                 oldstr.delete(selStart, selEnd);
	             } else {
	            	 oldstr.delete(selStart, selEnd);
	             }
	             this.callNumInput.setText(oldstr.toString());
	             int selectEnd = oldstr.length();
	             // The caret is clamped to the new length so setSelection never points past the
	             // text.
	             this.callNumInput.setSelection(selStart > selectEnd ? selectEnd : selStart);
			}
			break;
		case R.id.btn_keyboard_setonly:
			CommonUtils.startActivity(this.context, OutgoActivity.class, null);
			break;
		case R.id.btn_keyboard_add:
			CommonUtils.startActivity(this.context, ContactsActivity.class, null);
			break;
		default:
			// 第一次启动拨号提示
			if(guideTipsPending) {
				ConfigDao configDao = new ConfigDao(this.context);
				String tips = configDao.getValue("guide_call_tips");
				if (!StringUtils.isBlank(tips)) {
					guideTipsPending = false;
				} else {
					int[] xys = new int[2];
					this.callNumInput.getLocationOnScreen(xys);
					// The tip points at the number field; TipsActivity records it as shown.
					guideTipsPending = false;
					Intent tipsIntent = new Intent(this.context, TipsActivity.class);
					tipsIntent.putExtra("key", xys[0]);
					tipsIntent.putExtra("message", xys[1]);
					tipsIntent.putExtra("moreMsg", android.R.drawable.ic_dialog_info);
					this.context.startActivity(tipsIntent);
				}
			}
			// Digit buttons are LinearLayouts whose tag holds the character to insert; a view
			// without a tag is ignored.
			if (v instanceof LinearLayout) {
				LinearLayout curView = (LinearLayout) v;
				if (curView==null || curView.getTag() == null) {
					break;
				}
				String targetChar = curView.getTag().toString();
				int selStart = this.callNumInput.getSelectionStart();
				int selEnd = this.callNumInput.getSelectionEnd();
	             // With no selection the character goes in at the caret, and the caret moves past
	             // it only when the field is focused and is the input target.
	             if (selStart == selEnd) {
	            	 if (selStart==0 && selEnd == 0) {
	            		 this.callNumInput.getText().insert(0, targetChar);
	            	 } else {
	            		 this.callNumInput.getText().insert(selStart, targetChar);
	            	 }
	            	 if (this.callNumInput.isFocused() && this.callNumInput.isInputMethodTarget()) {
	            		int pos = ++selStart;
	            		// The caret position is capped at 15: inserting at position 15 gives 16,
	            		// which is set back to 15.
	            		if (pos==16) {
	            			pos = 15;
	            		}
	 	            	this.callNumInput.setSelection(pos);
	            	 }
	             } else if(selStart < selEnd) {
	            	 this.callNumInput.getText().delete(selStart, selEnd);
	            	 this.callNumInput.getText().insert(selStart, targetChar);
	            	 this.callNumInput.setSelection(selStart+1);
	             } else if(selEnd < selStart) {
	            	 this.callNumInput.getText().delete(selEnd, selStart);
	            	 this.callNumInput.getText().insert(selEnd, targetChar);
	            	 this.callNumInput.setSelection(selEnd+1);
	             }
			}
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (this.inflated == false) {
			this.inflated = true;
			if (this.frameManager == null) {
				this.frameManager = FrameManager.getInstance(null);
			}
			
			this.allNumLayout =  (LinearLayout) findViewById(R.id.ll_keyboard_all_num);
			this.keyboardLayout =  (LinearLayout) findViewById(R.id.ll_keyboard);

			for(int i = 0;i<this.numberButtonIds.length;i++){
		        //为每一个按钮添加OnClickListener监听器
				 this.findViewById(this.numberButtonIds[i]).setOnClickListener(this);
				 this.findViewById(this.numberButtonIds[i]).setOnLongClickListener(this);
			}
			// 绑定额外按钮
			for(int k=0;k<this.extraButtonIds.length;k++) {
				this.findViewById(this.extraButtonIds[k]).setOnClickListener(this);
				if (this.extraButtonIds[k] == R.id.ll_keyboard_xall || this.extraButtonIds[k] == R.id.btn_keyboard_xall) {
					this.findViewById(this.extraButtonIds[k]).setOnLongClickListener(this);
				}
			}
			this.callNumInput = (EditText) findViewById(R.id.et_keyboard_callnum);
			// TYPE_NULL keeps the soft keyboard away, so text arrives only from the pad buttons;
			// the watcher and focus listener both receive this view.
			this.callNumInput.setInputType(EditorInfo.TYPE_NULL);
			this.callNumInput.addTextChangedListener(new PhoneNumberTextWatcher(this));
			this.callNumInput.setOnClickListener(this);
			
	        LinearLayout.LayoutParams callLayoutParams = (LinearLayout.LayoutParams) this.allNumLayout.getLayoutParams();
	        // The height is chosen by screen height first, then by width. For example, a height of
	        // 1184 gives 500; a height of 800 with a width of 480 gives 320; a width under 320
	        // gives 150.
	        if (this.frameManager.getScreenHeight() >= 1280) {
	        	callLayoutParams.height = 500;
		    } else if (this.frameManager.getScreenHeight() >= 1184) {
		    	callLayoutParams.height = 500;
		    } else if (this.frameManager.getScreenHeight() >= 1000) {
	        	callLayoutParams.height = 450;
		    }
		    else if (this.frameManager.getScreenWidth() >= 480) {
		    	callLayoutParams.height = 320;
		    } else if (this.frameManager.getScreenWidth() >= 320) {
		    	callLayoutParams.height = 200;
		    } else {
		    	callLayoutParams.height = 150;
		    }
		   this.allNumLayout.setLayoutParams(callLayoutParams);
		   this.callNumInput.setOnFocusChangeListener(new KeyBoardFocusListener(this));
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()) {
		case R.id.ll_keyboard_xall:
		case R.id.btn_keyboard_xall:
			// A long press on delete empties the whole field.
			if (!StringUtils.isBlank(this.callNumInput.getText().toString())) {
				this.callNumInput.setText("");
			}
			break;
		default:
			if (v instanceof LinearLayout) {
				LinearLayout curView = (LinearLayout) v;
				if (curView == null || curView.getTag() == null) {
					break;
				}
				String targetNum = curView.getTag().toString();
				// The 0 key has no shortcut.
				if (targetNum.equals("0")) {
					break;
				}
				// A shortcut is stored under btn_s_ plus the digit, either as "name|number" or as
				// a bare number; "A|123" splits into name A and number 123.
				String curKey = "btn_s_" + targetNum;
				if ("btn_s_".equals(curKey)) {
					break;
				}
				ConfigDao configDao = new ConfigDao(this.context);
				String value = configDao.getValue(curKey);
	               String phoneNum = null;
	               String name = null;
	               if (!StringUtils.isBlank(value)) {

						int index = value.indexOf("|");
						if (index != -1) {
							phoneNum = value.substring(index + 1, value.length());
							name = value.substring(0, index);
						} else {
							phoneNum = value;
						}
	               } else {
	            	   phoneNum = value;
	               }
	    			// With no stored number, a dialog offers KeyBoardSpeedDialListener on the
	    			// positive button and KeyBoardDismissListener on the negative one.
	    			if (StringUtils.isBlank(phoneNum)) {
	    				AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
	    				builder.setMessage("您还没有设置拨号快捷键，是否现在去设置？");
	    				builder.setTitle("提示");
	    				builder.setPositiveButton("设置", new KeyBoardSpeedDialListener(this));
	    				builder.setNegativeButton("取消", new KeyBoardDismissListener(this));
	    				builder.create().show();
	    			} else {
	    				CommonUtils.showCallDialog(this.context, phoneNum, name);	
	    			}
			}
			break;
		}
		// Returning false leaves the long press unconsumed, so the click handler also runs when
		// the finger lifts; a long-pressed digit is therefore also inserted.
		return false;
	}
}
