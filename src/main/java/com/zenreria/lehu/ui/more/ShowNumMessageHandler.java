/*
 * Handles only message 7 from ShowNumListLoader: it dismisses and clears the loading dialog, fills
 * amountSpinner with a new AmountSpinnerAdapter when amountList holds more than the prompt entry,
 * and shows any warning text carried in obj.
 */
package com.zenreria.lehu.ui.more;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.util.CommonUtils;

final class ShowNumMessageHandler extends Handler
{
    private BuyShowNumActivity activity;

    ShowNumMessageHandler(BuyShowNumActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 7:
            if (activity.progressDialog != null)
            {
                activity.progressDialog.dismiss();
                BuyShowNumActivity.clearProgressDialog(activity);
            }
            // size() > 1 skips a list holding only the prompt entry.
            if (activity.amountList != null && activity.amountList.size() > 1)
            {
                // 将套餐列表设置到下拉框
                activity.amountAdapter = new AmountSpinnerAdapter(activity, activity,
                        activity.amountList);
                activity.amountSpinner.setAdapter(activity.amountAdapter);
                activity.amountAdapter.notifyDataSetChanged();
            }
            if (msg.obj != null)
            {
                CommonUtils.buildWarningDialog(activity, msg.obj.toString());
            }
        }
    }
}
