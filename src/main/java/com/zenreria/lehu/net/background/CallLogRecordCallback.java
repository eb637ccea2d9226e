package com.zenreria.lehu.net.background;

import com.zenreria.lehu.model.CallLogRecord;

public interface CallLogRecordCallback {
    void onResult(CallLogRecord record);
}
