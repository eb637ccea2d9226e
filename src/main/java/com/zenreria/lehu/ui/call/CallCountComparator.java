package com.zenreria.lehu.ui.call;

import com.zenreria.lehu.model.CallLogRecord;

import java.util.Comparator;

/**
 * Orders CallLogRecord items for the "常用" list: most calls first.
 */
final class CallCountComparator implements Comparator {
   @Override
   public final int compare(Object lhs, Object rhs) {
      CallLogRecord item1 = (CallLogRecord) lhs;
      int count2 = ((CallLogRecord) rhs).getCount();
      int count1 = item1.getCount();
      return count2 - count1;
   }
}
