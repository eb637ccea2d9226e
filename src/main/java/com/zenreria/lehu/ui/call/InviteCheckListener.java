/*
 * Handles taps on invite check boxes. Checking a box starts a ContactPhoneQueryTask for the
 * contact's id, unless five contacts are already selected; in that case the box is unchecked again
 * and a toast is shown. Unchecking passes the contact's selected view to removeInviteView.
 */
package com.zenreria.lehu.ui.call;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.zenreria.lehu.util.CommonUtils;

final class InviteCheckListener implements View.OnClickListener {
  private InviteActivity activity;

  InviteCheckListener(InviteActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View v) {
    if ((v instanceof CheckBox)) {
      CheckBox checkBox = (CheckBox) v;

      if (checkBox.getVisibility() == View.GONE){
        return;
      }

      ContactInfo info = (ContactInfo) checkBox.getTag();
      int selectedViewCount = activity.selectedViews.size();

      if (checkBox.isChecked()) {
        // The tap has already checked the box, so with five selections made, a sixth is undone
        // here.
        if (selectedViewCount >= 5) {
          checkBox.setChecked(false);
          CommonUtils.showToast(activity, "一次最多可邀请5个好友");
        } else {
          new ContactPhoneQueryTask(activity, activity, info.name).execute(new String[] {
              info.id
          });
        }
      } else {
        RelativeLayout view = (RelativeLayout) activity.selectedViews.get(info.phoneNumber);
        activity.removeInviteView(info.phoneNumber, view);
      }
    }
  }
}
