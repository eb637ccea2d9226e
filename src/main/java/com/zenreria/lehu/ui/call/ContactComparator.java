/*
 * Sorts ContactInfo entries by ascending sortKey; any other element type fails the casts with
 * ClassCastException.
 */
package com.zenreria.lehu.ui.call;

import java.util.Comparator;

final class ContactComparator implements Comparator {
	ContactComparator() {}

	@Override
	public final int compare(Object lhs, Object rhs) {
		ContactInfo contact1 = (ContactInfo) lhs;
		ContactInfo contact2 = (ContactInfo) rhs;
		// A char difference cannot overflow an int: 'A' minus 'C' is -2.
		return contact1.sortKey - contact2.sortKey;
	}
}
