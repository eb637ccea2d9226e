/*
 * Saves or clears one speed-dial slot from the text in a dialog's input field. Empty text deletes
 * the slot's key in ConfigDao and clears the slot on the activity. Other text is checked, stored
 * under the key and shown in the slot. Accepted input closes the dialog, while invalid input only
 * shows a toast and leaves the dialog open for correction.
 */
package com.zenreria.lehu.util;

import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.ui.more.SpeedDialActivity;

final class SpeedDialSaveListener implements View.OnClickListener {

    private SpeedDialActivity speedDialActivity;

    private EditText  numberField;

    private String  slotKey;

    private Dialog  dialog;

    SpeedDialSaveListener(
            SpeedDialActivity speedDialActivity, EditText numberField,
            String slotKey, Dialog dialog) {
        this.speedDialActivity = speedDialActivity;
        this.numberField = numberField;
        this.slotKey = slotKey;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The keyboard is hidden first, so it does not stay up over the toast or the screen behind
        // once the dialog is gone.
        CommonUtils.hideKeyboard(speedDialActivity,
                numberField);

        Editable number = numberField.getText();
        ConfigDao dao = new ConfigDao(speedDialActivity);
        if (number == null || "".equals(number.toString())) {
            dao.deleteKey(slotKey);
            CommonUtils.showToast(speedDialActivity,
                    "已解除设置!");
            speedDialActivity.updateSlot(slotKey,
                    null);
        } else {
            String numberStr = number.toString();
            boolean isValid = true;
            // Non-numeric input is accepted only as "label|number"
            if (!StringUtils
                    .isBlank(numberStr)
                    && !StringUtils.isNumeric(numberStr)) {
                int index = numberStr.indexOf("|");
                int strLength = numberStr.length();
                String realNumber = null;
                if (index != -1 && index != strLength) {
                    // Takes everything after the first |, so for Home|13800 the part checked is
                    // 13800.
                    realNumber = numberStr.substring(
                            index + 1, strLength);
                }
                if (StringUtils.isBlank(realNumber)
                        || !StringUtils
                                .isNumeric(realNumber)) {
                    isValid = false;
                }
            }

            if (isValid == false) {
                CommonUtils.showToast(speedDialActivity,
                        "号码不能为空且必须为数字");
                // Returning here skips the dismiss below, so the dialog stays open with the
                // rejected text still in the field.
                return;
            }

            // The whole text, label included, is stored and shown, not just the digits after the
            // |.
            dao.insertValue(slotKey, number.toString());
            CommonUtils.showToast(speedDialActivity,
                    "设置成功！");
            speedDialActivity.updateSlot(slotKey,
                    number.toString());
        }
        dialog.dismiss();
    }

}
