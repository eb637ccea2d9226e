/*
 * Starts asynchronous content-provider queries for one phone number through a CallLogQueryHandler
 * that is created lazily and kept on the instance. Token 3 looks up the contact id behind a
 * number, and token 4 lists that number's call-log rows; results go to the handler rather than
 * being returned. loadContactPhoto puts a rounded contact photo into the instance's CallLogRecord.
 * The listener passed in is stored next to that record.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.Contacts;

import com.zenreria.lehu.model.CallLogRecord;
import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.util.ContactUtils;
import com.zenreria.lehu.util.StringUtils;

/**
 * 查询通话记录列表
 * 
 */
public final class CallLogLookup 
{
    private static String[] CALL_LOG_COLUMNS = new String[]
    {
            CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.TYPE,
            android.provider.CallLog.Calls.DATE,
            android.provider.CallLog.Calls.DURATION,
            android.provider.CallLog.Calls.NEW,
            android.provider.CallLog.Calls._ID
     };	

    Context context;
    
    CallLogRecord record = new CallLogRecord();

    CallLogQueryHandler queryHandler;
    
    CallLogRecordCallback listener;
    	
    String number; 
    
    public CallLogLookup( Context context, CallLogRecordCallback listener )
    {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 按号码查询联系人，结果在CallLogQueryHandler中返回
     */
    static void queryContact( CallLogLookup lookup, String number )
    {
        // Both static helpers reuse the lookup's handler, so queries started from either helper
        // and from queryCallLog all go through one handler.
        if( lookup.queryHandler == null )
            lookup.queryHandler = new CallLogQueryHandler( lookup, lookup.context.getContentResolver() );

        String[] projection = new String[1];
        StringBuffer where = new StringBuffer();
        Uri uri;
        // An sdkLevel above 5 selects the data/phones URI with the contact_id and data1 columns.
        // Level 5 and below use the legacy Contacts.Phones table with the person and number
        // columns.
        if( StoragePaths.sdkLevel > 5 )
        {
            projection[0] = "contact_id";
            where.append( "data1" );
            uri = Uri.parse( "content://com.android.contacts/data/phones" );
        }
        else
        {
            projection[0] = "person";
            where.append( "number" );
            uri = Contacts.Phones.CONTENT_URI;
        }
        where.append( "=?" );

        // 未知号码用 -1 查询，不匹配任何联系人
        lookup.queryHandler.startQuery( 3, null, uri, projection, where.toString(), new String[]{ number.equals( "未知" ) ? "-1" : number }, null );
    }

    /**
     * 读取联系人头像并放入缓存
     */
    static void loadContactPhoto( CallLogLookup lookup, String contactId )
    {
        byte[] data = ContactUtils.getContactPhoto( contactId, lookup.context.getContentResolver() );
        if( data != null )
        {
            Bitmap bitmap = BitmapFactory.decodeByteArray( data, 0, data.length );
            // decodeByteArray returns null for bytes it cannot decode; in that case the record
            // keeps its current image.
            if( bitmap != null )
            {
                if( lookup.record == null )
                    lookup.record = new CallLogRecord();
                lookup.record.setImage( StringUtils.roundBitmap( bitmap ) );
                // The decoded bitmap is recycled as soon as roundBitmap's result is stored, so
                // that result must not be the same Bitmap object.
                bitmap.recycle();
            }
        }
    }
    
    /**
     * 查询给定号码的呼叫记录，结果在CallLogQueryHandler中的onQueryComplete()返回
     */
    public final void queryCallLog( String number )
    {
        // The number is kept on the instance that the handler was built with.
        this.number = number;
        if( queryHandler == null )
            queryHandler = new CallLogQueryHandler( this, context.getContentResolver() );
        
        // TYPE <> INCOMING_TYPE drops incoming calls and keeps every other call type. The "date
        // DESC" order puts the newest rows first.
        StringBuffer where = new StringBuffer();
        where.append( android.provider.CallLog.Calls.TYPE );
        where.append( "<>" );
        where.append( android.provider.CallLog.Calls.INCOMING_TYPE );
        where.append( " and " );
        where.append( CallLog.Calls.NUMBER );
        where.append( " = ?" );
        
        queryHandler.startQuery( 4, null,  android.provider.CallLog.Calls.CONTENT_URI, CALL_LOG_COLUMNS, where.toString(), new String[]{ number }, "date DESC" );
    }
}
