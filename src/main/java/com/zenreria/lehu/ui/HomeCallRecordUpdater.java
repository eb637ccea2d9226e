/*
 * Fills the home screen's single-contact slot from a call-log lookup result for that contact. The
 * button gets the record's picture rounded with radius 10. When there is no record or no image, it
 * gets a default picture chosen by the contact name instead. The date line shows the record's
 * formatted date or the no-records text. The name shown always comes from activity.onlyName, never
 * from the record.
 */
package com.zenreria.lehu.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.zenreria.lehu.R;
import com.zenreria.lehu.model.CallLogRecord;
import com.zenreria.lehu.net.background.CallLogRecordCallback;
import com.zenreria.lehu.util.StringUtils;

final class HomeCallRecordUpdater implements CallLogRecordCallback
{
	private HomeActivity activity;
	
	HomeCallRecordUpdater(HomeActivity homeActivity)
	{
		activity = homeActivity;
	}

	@Override
	public final void onResult(CallLogRecord result)
	{
		// The name and date lines replace the avatar-only view in both branches.
		activity.onlyAvatar.setVisibility(View.GONE);
		activity.dateText.setVisibility(View.VISIBLE);
		activity.nameText.setVisibility(View.VISIBLE);
		
		if (result == null)
		{
			activity.nameText.setText(activity.onlyName);
			activity.dateText.setText("暂无通话记录");
			
			// One fixed contact name gets its own default picture, home_only_1; every other name
			// gets default_only.
			if ("乐呼客服".equals(activity.onlyName)) {
				activity.onlyButton.setBackgroundResource(R.drawable.home_only_1);
			} else {
				activity.onlyButton.setBackgroundResource(R.drawable.default_only);
			}
		}
		else
		{
			Bitmap bm = result.getImage();
			if (bm != null){
				BitmapDrawable bd = new BitmapDrawable(StringUtils.roundBitmap(bm, 10 ));
				activity.onlyButton.setBackgroundDrawable(bd);
				// The source bitmap is recycled only after the rounded drawable has been built
				// from it.
				bm.recycle();
			} else {
				if ("乐呼客服".equals(activity.onlyName)) {
					activity.onlyButton.setBackgroundResource(R.drawable.home_only_1);
				} else {
					activity.onlyButton.setBackgroundResource(R.drawable.default_only);
				}
			}
			
			activity.nameText.setText(activity.onlyName);
			if (result.getDate() != null)
			{
				// The stored date is text holding epoch milliseconds, parsed to a Date before
				// formatting.
				String datetime = StringUtils.formatDate(new java.util.Date(Long.parseLong(result.getDate())));
				activity.dateText.setText(datetime);
			} else {
				activity.dateText.setText("暂无通话记录");
			}
		}
	}

}
