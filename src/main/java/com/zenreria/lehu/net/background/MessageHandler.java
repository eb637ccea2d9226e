/*
 * Hands message code 7 to the parent loader's callback on the looper of the thread that built this
 * handler. It ignores other codes, and ignores 7 when no callback is set.
 */
package com.zenreria.lehu.net.background;

import android.os.Handler;
import android.os.Message;

// 回调函数
final class MessageHandler extends Handler
{
    private RechargeSuiteLoader parent;
    
    MessageHandler( RechargeSuiteLoader parent )
    {
        super();
        this.parent = parent;
    }
    
    @Override
    public final void handleMessage( Message msg )
    {
        switch( msg.what )
        {
        case 7:
            if( parent.callback != null )
            {
                parent.callback.onComplete();
            } 
            break;
        default:
            break;
        }
    }
}
