/*
 * Reacts to a choice in CardActivity's amount spinner. It shows the chosen entry's prompt and
 * rebuilds the card input rows so their number follows the denomination in the entry's name.
 */
package com.zenreria.lehu.ui.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.util.StringUtils;

final class CardItemSelectedListener implements AdapterView.OnItemSelectedListener {

	private CardActivity activity;

	CardItemSelectedListener(CardActivity activity) {
		this.activity = activity;

	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		RechargeAmount amount = (RechargeAmount) parent.getItemAtPosition(position);
		
		// A null item, such as a row whose adapter getItem returns null, sends the spinner back to
		// position 0, and the prompt is cleared below.
		if (amount == null) {
			this.activity.amountSpinner.setSelection(0);
		}

		if (amount != null) {
			this.activity.amountPromptView.setText(amount.getPrompt());
		} else {
			this.activity.amountPromptView.setText("");
		}

		if (amount != null) {
			String denomination = amount.getName();
			if (!StringUtils.isBlank(denomination)) {
				// Rows are cleared before adding, so a new choice never stacks onto the rows of
				// the previous one.
				this.activity.clearCardRows();

				// the number of card rows follows the chosen denomination
				if (denomination.contains("200")) {
					// The checks run in order and use contains: for "300元" this adds 2 rows, and
					// for "500元" it adds 4.
					this.activity.addCardRows(1);
				} else if (denomination.contains("300")) {
					this.activity.addCardRows(2);
				} else if (denomination.contains("400")) {
					this.activity.addCardRows(3);
				} else if (denomination.contains("500")) {
					this.activity.addCardRows(4);
				} else {
					// A name containing none of the four values leaves no card rows.
					this.activity.clearCardRows();
				}
			}
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}

}
