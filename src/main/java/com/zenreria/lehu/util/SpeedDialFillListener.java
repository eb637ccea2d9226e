/*
 * Switches the speed-dial dialog from its three choice buttons to the manual input panel and
 * preloads the stored number so it can be edited.
 */
package com.zenreria.lehu.util;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenreria.lehu.ui.more.SpeedDialActivity;

/**
 * "手动输入" in the speed-dial dialog: shows the input panel, hides the three choice buttons and
 * fills the input with the slot's stored value. SpeedDialToggleListener goes back.
 */
final class SpeedDialFillListener implements View.OnClickListener {
	private EditText numberField;
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	private LinearLayout layout;
	private String value;

	SpeedDialFillListener(SpeedDialActivity speedDialActivity, EditText numberField,
			Button first, Button second, Button third, LinearLayout layout, String value) {
		this.numberField = numberField;
		this.firstButton = first;
		this.secondButton = second;
		this.thirdButton = third;
		this.layout = layout;
		this.value = value;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.setViewsVisible(new View[] { firstButton, secondButton, thirdButton }, false);
		CommonUtils.setViewsVisible(new View[] { layout }, true);
		// With a null value the field keeps whatever text it had; otherwise the cursor is placed
		// after the last character, e.g. at index 11 for an 11-digit number.
		if (value != null) {
			numberField.setText(value);
			numberField.setSelection(value.length());
		}
		// Focus is requested even without a value.
		numberField.requestFocus();
	}
}
