package com.zenreria.lehu.net.background;

import com.zenreria.lehu.model.AvatarCache;

public interface ResultCallback2 {
    void onResult(AvatarCache cache);
}
