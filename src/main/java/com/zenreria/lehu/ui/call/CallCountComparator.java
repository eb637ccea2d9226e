package com.zenreria.lehu.ui.call;

import com.zenreria.lehu.model.AvatarCache;

import java.util.Comparator;

/**
 * Orders AvatarCache items for the "常用" list: most calls first.
 */
final class CallCountComparator implements Comparator {
   @Override
   public final int compare(Object paramT1, Object paramT2) {
      AvatarCache itemT1 = (AvatarCache) paramT1;
      int keyT2 = ((AvatarCache) paramT2).getCount();
      int keyT1 = itemT1.getCount();
      return keyT2 - keyT1;
   }
}
