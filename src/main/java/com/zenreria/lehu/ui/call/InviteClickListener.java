package com.zenreria.lehu.ui.call;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

final class InviteClickListener implements View.OnClickListener {
    
    private InviteActivity activity;
    
    InviteClickListener(InviteActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The view's tag is the row layout, and the layout's tag is the phone key used both for
        // phoneCheckBoxes and for the SMS.
        final RelativeLayout layout = (RelativeLayout)v.getTag();
        final String key = (String)layout.getTag();
        
        final CheckBox checkBox = (CheckBox)activity.phoneCheckBoxes.get(key);
        if (checkBox!=null){
            checkBox.setChecked(false);
        }
        
        activity.removeInviteView(key, layout);
    }

}
