package com.zenreria.lehu.ui.call;

import com.zenreria.lehu.model.AvatarCache;

import java.util.Comparator;

/**
 * Orders AvatarCache items for the "常用" list: most calls first.
 */
final class CallCountComparator implements Comparator {
   @Override
   public final int compare(Object lhs, Object rhs) {
      AvatarCache item1 = (AvatarCache) lhs;
      int count2 = ((AvatarCache) rhs).getCount();
      int count1 = item1.getCount();
      return count2 - count1;
   }
}
