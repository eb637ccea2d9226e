package com.zenreria.lehu.ui.call;

import com.zenreria.lehu.model.CallLogRecord;

import java.util.Comparator;

/**
 * Orders CallLogRecord items for the "常用" list: most calls first.
 */
final class KeyComparator implements Comparator {
   @Override
   public final int compare(Object paramT1, Object paramT2) {
      CallLogRecord itemT1 = (CallLogRecord) paramT1;
      int keyT2 = ((CallLogRecord) paramT2).getCount();
      int keyT1 = itemT1.getCount();
      return keyT2 - keyT1;
   }
}
