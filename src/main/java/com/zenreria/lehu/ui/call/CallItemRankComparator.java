package com.zenreria.lehu.ui.call;

import java.util.Comparator;

/**
 * 按sortKey升序排序
 */
final class CallItemRankComparator implements Comparator {

    @Override
    public int compare(Object lho, Object rho) {
        ContactInfo lhs = (ContactInfo)lho;
        ContactInfo rhs = (ContactInfo)rho;
        // Ascending by sortKey; subtraction is correct only while the difference fits in an int.
        return lhs.sortKey - rhs.sortKey;
    }

}
