/*
 * Spinner selection listener for the guide screen. Both callbacks have empty bodies, so choosing
 * or clearing an item has no effect.
 */
package com.zenreria.lehu.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 下拉框选择事件的监听
 */
final class GuideSpinnerListener implements AdapterView.OnItemSelectedListener {
    
    private GuideActivity activity;

    GuideSpinnerListener(GuideActivity activity) {
         this.activity = activity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }

}
