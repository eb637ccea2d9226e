package com.zenreria.lehu.ui.call;

import com.zenreria.lehu.model.AvatarCache;

import java.util.Comparator;

/**
 * Orders AvatarCache items by key text, descending. Keys compare as strings, so "9" comes before
 * "10".
 */
final class KeyComparator implements Comparator {
   @Override
   public final int compare(Object paramT1, Object paramT2) {
      AvatarCache itemT1 = (AvatarCache) paramT1;
      String keyT2 = String.valueOf(((AvatarCache) paramT2).getKey());
      String keyT1 = String.valueOf(itemT1.getKey());
      return keyT2.compareTo(keyT1);
   }
}
