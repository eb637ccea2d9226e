/*
 * Focus on the search box shows the cancel button and blanks the hint; losing focus hides the
 * button and restores the hint through updateSearchHint.
 */
package com.zenreria.lehu.ui.call;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
	private ContactsActivity activity;
	
	SearchFocusListener(ContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean state) {
		if (state) {
			activity.cancelButton.setVisibility(View.VISIBLE);
			activity.searchEdit.setHint("");
		} else {
			activity.cancelButton.setVisibility(View.GONE);
			activity.updateSearchHint();
		}
	}
}
