/*
 * Holds the text views and detail layout of one call-log row so that CallLogAdapter can rebind
 * recycled rows without looking them up again.
 */
package com.zenreria.lehu.ui.call;

import android.widget.LinearLayout;
import android.widget.TextView;

final class CallLogViewHolder {
  TextView nameView;
  TextView phoneView;
  TextView extraView;
  TextView callTotalView;
  TextView timeView;
  TextView localeView;
  LinearLayout detailLayout;
}
