package com.zenreria.lehu.ui.call;

import java.util.Comparator;

final class ContactComparator implements Comparator {
	ContactComparator() {}

	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		ContactInfo contact1 = (ContactInfo) paramObject1;
		ContactInfo contact2 = (ContactInfo) paramObject2;
		// Ascending by sortKey; char subtraction cannot overflow, e.g. 'B' - 'A' = 1.
		return contact1.sortKey - contact2.sortKey;
	}
}
