package com.zenreria.lehu.net.background;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.ui.recharge.RechargeActivity;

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
            
            if( RechargeActivity.rechargeRecords != null )
            {
                if( RechargeActivity.rechargeRecords.size() > 1 )
                {
                    String msgString = "==========================>handler ais size:"
                            + RechargeActivity.rechargeRecords.size();
                }
            }
            break;
        default:
            break;
        }
    }
}
