/*
 * Reacts to a choice of card type in CardActivity. Row id 3 sets the activity's locked flag; any
 * other id clears the flag and adds card rows for the denomination currently selected in the
 * amount spinner.
 */
package com.zenreria.lehu.ui.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.zenreria.lehu.bean.RechargeAmount;
import com.zenreria.lehu.util.StringUtils;

final class CardTypeSelectedListener implements AdapterView.OnItemSelectedListener {

	private CardActivity activity;

	CardTypeSelectedListener(CardActivity activity) {
		this.activity = activity;
	}

	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (id == 3) {
			this.activity.locked = true;

			if (this.activity.amountSpinner != null) {
				RechargeAmount amount = (RechargeAmount) this.activity.amountSpinner.getSelectedItem();
				if(amount != null){
					// With id 3, a blank card flag leaves the rows as they are, and flag "1"
					// removes them all.
					if (StringUtils.isBlank(amount.getCardFlag())) {
					// do nothing
					} else if ("1".equals(amount.getCardFlag())) {
						this.activity.clearCardRows();
					}
				}
			}

		} else {
			this.activity.locked = false;

			if (this.activity.amountSpinner != null) {
				RechargeAmount amount = (RechargeAmount) this.activity.amountSpinner.getSelectedItem();
				if (amount != null) {
					String denomination = amount.getName();
					if (!StringUtils.isBlank(denomination)) {
						// Unlike CardItemSelectedListener, there is no clearCardRows call before
						// addCardRows here. A name matching none of the four values changes
						// nothing.
						if (denomination.contains("200")) {
							this.activity.addCardRows(1);
						} else if (denomination.contains("300")) {
							this.activity.addCardRows(2);
						} else if (denomination.contains("400")) {
							this.activity.addCardRows(3);
						} else if (denomination.contains("500")) {
							this.activity.addCardRows(4);
						}
					}
				}
			}
		}
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}

}
