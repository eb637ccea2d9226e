package com.zenreria.lehu.net.background;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.zenreria.lehu.util.StringUtils;

final class CallLogQueryHandler extends AsyncQueryHandler {
	private CallLogLookup owner;
	//非阻塞的异步查询
	public CallLogQueryHandler(CallLogLookup callLogLookup, ContentResolver cr) {
		super(cr);
		this.owner = callLogLookup;
	}

	protected final void onQueryComplete(int token, Object cookie,
			Cursor cursor) {
		switch(token){
			//手机联系人查询,查询返回
			case 3:
			{
				String contactId = "";
				// Only the first row is read. An empty contact id loads no photo, but the listener is
				// still notified.
				if (cursor != null && cursor.moveToNext()) {
					contactId = cursor.getString(0);
					if(!StringUtils.isBlank(contactId)){
						CallLogLookup.loadContactPhoto(owner, contactId);
					}
			    }
				
				if(cursor != null){
					cursor.close();
				}
				
				if(owner.listener != null){
					owner.listener.onResult(owner.record);
				}
			    break;
			}
			//通话记录查询,查询返回
			case 4:{
				String number = "";
				if(null!=cursor)
				{
					// An empty result looks up owner.number itself.
					if(cursor.getCount() == 0) {
						cursor.close();
						CallLogLookup.queryContact(owner, owner.number);
				        break;
				    }
					// Column 3 (DATE) must be a numeric string, since it is parsed with Long.parseLong.
					if (cursor.moveToNext()) {
						number = cursor.getString(0);
						owner.record.setPhoneNumber(number);
						owner.record.setDate(cursor.getString(3));
				    	owner.record.setCallType(cursor.getInt(2));
				    	owner.record.setPhotoId(cursor.getString(3));
				    	String desString = "TelDate:--------------" + StringUtils.formatDate(new java.util.Date(Long.parseLong(owner.record.getDate())));
				    	owner.record.setContactFlag(cursor.getInt(6));
				    	owner.record.setDataFlag(1);
					}
			    }
				
				if(cursor != null){
					cursor.close();
				}
				
				// A null cursor looks up an empty number.
				CallLogLookup.queryContact(owner, number);
				break;
			}
		}
	}
}
