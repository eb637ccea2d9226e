package com.zenreria.lehu.ui.call;

import com.zenreria.lehu.model.CallLogRecord;

import java.util.Comparator;

/**
 * 说明:model比较
 */
final class ContactModelComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) { // 反向排序
        CallLogRecord model1 = (CallLogRecord) lhs;
        CallLogRecord model2 = (CallLogRecord) rhs;
        // The arguments are swapped, so dates come out descending: the newest call first.
        return model2.getDate().compareTo(model1.getDate());
    }
}
