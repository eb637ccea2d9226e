package com.zenreria.lehu.ui;

/**
 * 标记接口
 *
 */
public interface ListenerMarker{
    
}
