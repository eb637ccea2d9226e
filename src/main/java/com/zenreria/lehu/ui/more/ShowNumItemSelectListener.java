/*
 * Copies every item selection from the spinner it is attached to onto the activity's amountSpinner
 * at the same position; clearing a selection does nothing.
 */
package com.zenreria.lehu.ui.more;

import android.view.View;
import android.widget.AdapterView;

final class ShowNumItemSelectListener implements AdapterView.OnItemSelectedListener
{
	private BuyShowNumActivity activity;

	ShowNumItemSelectListener(BuyShowNumActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView,
	 *      android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id)
	{
		// The position is applied unchanged, so both spinners must list their items in the same
		// order.
		activity.amountSpinner.setSelection(position);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
