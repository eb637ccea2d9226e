/*
 * Click handler that switches the speed-dial screen back from its input layout to its three
 * buttons. It hides the soft keyboard tied to the number field, hides the layout, then makes the
 * buttons visible.
 */
package com.zenreria.lehu.util;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenreria.lehu.ui.more.SpeedDialActivity;

final class SpeedDialToggleListener implements View.OnClickListener {

    private SpeedDialActivity speedDialActivity;

    private EditText  numberField;

    private LinearLayout  layout;

    private Button firstButton;

    private Button secondButton;

    private Button thirdButton;

    SpeedDialToggleListener(
            SpeedDialActivity speedDialActivity, EditText numberField,
            LinearLayout layout, Button first, Button second,
            Button third) {
        this.speedDialActivity = speedDialActivity;
        this.numberField = numberField;
        this.layout = layout;
        this.firstButton = first;
        this.secondButton = second;
        this.thirdButton = third;
    }

    @Override
    public final void onClick(View v) {
        CommonUtils.hideKeyboard(speedDialActivity,
                numberField);
        // Two calls are needed because setViewsVisible applies one visibility flag to every view
        // in the array it receives.
        CommonUtils.setViewsVisible(new View[] { layout }, false);
        CommonUtils.setViewsVisible(new View[] { firstButton,
                secondButton, thirdButton }, true);
    }

}
