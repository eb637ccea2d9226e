/*
 * Reacts to each change notification by restarting ListLoaderThread and, unless the autobak config
 * value is "0", scanning phone contacts for numbers whose number and contact id pair is not yet in
 * MemberTable. Each such number is written to t_tempphonenumber and then to the member table. If
 * at least one number was added, a ContactSyncThread starts. Otherwise a contact-screen update
 * broadcast goes out when changeCount is zero. The constructor also registers a CallStateListener
 * for call-state events, which stopListening removes, and the static syncing flag keeps scans from
 * overlapping across instances.
 */
package com.zenreria.lehu.net.background;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.Contacts;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.zenreria.lehu.config.StoragePaths;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.database.TempPhoneTable;
import com.zenreria.lehu.util.StringUtils;

public final class ContactObserver extends ContentObserver {
    
    /**
     * Static, so it is shared by all instances; it blocks overlapping scans, is checked and set
     * under the class lock (onChange runs on binder threads) and is cleared in finally.
     */
    private static volatile boolean syncing;
    
    boolean dirty = false;
    
    private CallStateListener phoneStateListener;
    
	private Context context;
	
	/**
	 * At the end of a scan that added no numbers, the update broadcast is sent only if this is 0,
	 * and the value is then reset to 0.
	 */
	long changeCount =0;

    public ContactObserver(Context context) {
        // With a null Handler, onChange is delivered directly on the notifying thread instead of
        // being posted to a looper.
        super(null);
        this.context = context;
        
        if(this.phoneStateListener==null){
            this.phoneStateListener =  new CallStateListener(this);
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // The listener stays registered with the telephony service until stopListening passes
            // the same listener with LISTEN_NONE.
            tm.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }
    

    
    @Override
    public void onChange(boolean selfChange) {
    	
        super.onChange(selfChange);
		
		if(context !=null){
			ConfigDao dao;
			
			// The shared static list is emptied before a fresh ListLoaderThread starts, so the new
			// load does not append to stale entries.
			if(ListLoaderThread.items !=null){
				ListLoaderThread.items.clear();
			}
			(new ListLoaderThread(context)).start();
			
			
    		// Unlocked fast check; the synchronized block below checks again, so two threads that
    		// both pass here cannot both start a scan.
    		if (!syncing) {
    			
				dao = new ConfigDao(context);
				String autoBak = dao.getValue("autobak");
				boolean isAutoBackup = true;
				// A missing or blank autobak value counts as enabled; only the exact value "0"
				// turns the scan off.
				if(!StringUtils.isBlank(autoBak)){
					if(autoBak.equals("0")){
						isAutoBackup = false;
					}
				}
				if(isAutoBackup){
					Cursor cur = null;
					int count=0;
					synchronized (ContactObserver.class) {
						if (syncing) {
							// This return happens before the try, so the finally block does not
							// clear a flag that another running scan owns.
							return;
						}
						syncing = true;
					}
	        		try{
						ContentResolver cr=context.getContentResolver();
						if(cr ==null){
							return;
						}
						MemberTable memberTable = new MemberTable(this.context);
						TempPhoneTable tempPhoneTable = new TempPhoneTable(this.context);
						// Both queries select contact id, name and number in that order, so the
						// column indexes 0, 1 and 2 read below match on either path.
						if (StoragePaths.sdkLevel > 5) {
							cur = cr.query(StoragePaths.phonesUri,
									new String[]{Phone.CONTACT_ID,Phone.DISPLAY_NAME, Phone.NUMBER},
									null,
									null,
									null);
				        } else {
				        	cur = cr.query(Contacts.Phones.CONTENT_URI,
									new String[]{"person","display_name","number"},
									null,
									null,
									null);
				        }
						if (cur != null){
					   		while (cur.moveToNext()) {
					   			try{
					   				String contactId = cur.getString(0); 
					   				String name = cur.getString(1); 
					   				String phoneNumber = cur.getString(2);
					   				// Rows lacking a name, number or contact id are skipped and
					   				// never reach either table.
					   				if(StringUtils.isBlank(name) || StringUtils.isBlank(phoneNumber) || StringUtils.isBlank(contactId)){
					   					continue;
					   				}
					   				// The number is normalised before the lookup, so the existence
					   				// check and both inserts use the same form.
					   				phoneNumber=trimNumber(phoneNumber);
					   				// find contact if exist
				    				if(memberTable.countByPhoneNumberAndContactId(phoneNumber,contactId)>0){
				    					continue;
				    				}
				    				// The stored name has all spaces removed and commas turned
				    				// into dots, for example "Li, Ming" becomes "Li.Ming".
				    				name =name.replaceAll("\\ ","");
					   				name = name.replaceAll("\\,",".");
					   				// The member row is written after the temp row, so a failed temp insert
					   				// leaves the number unseen for the next change; delete-then-insert keeps
					   				// one temp row per number.
									tempPhoneTable.deleteByPhoneNumber(phoneNumber);
	
									StringBuffer stringBuffer = new StringBuffer();
									stringBuffer.append("INSERT INTO ").append("t_tempphonenumber").append('(');
									stringBuffer.append("addrId").append(',');
									stringBuffer.append("phoneNumber").append(',');
									stringBuffer.append("name").append(',');
									stringBuffer.append("status").append(") values(?,?,?,0)");
									Object[] bindArgs = {contactId,phoneNumber,name};
									tempPhoneTable.execSql(stringBuffer.toString(),bindArgs);
									memberTable.insertMember(contactId, phoneNumber, 0);
									// Only rows whose inserts did not throw are counted; the inner
									// catch skips a failing row and moves on.
									count++;
					   			}catch(Exception e){
					   				//ignore
					   			}
					       }
					   	}
					}catch(Exception e){
	
					}finally{
						// The flag is cleared before the follow-up work, so a change arriving
						// while ContactSyncThread runs can start a new scan.
						syncing = false;
						if (cur != null) {
							  try{ 
								cur.close();
							  }catch(Exception e){
								
							  }
				    	}
						
						if(count>0){
							syncContacts();
						}else{
							
							if(changeCount ==0){
								Intent mIntent = new Intent();
						        mIntent.setAction("android.intent.action.LH_APP_UPDATE_CONTACTScreen");
						        this.context.sendBroadcast(mIntent);
							}
							changeCount=0;
							
						}
					}
				}
				
    		}
		}
    }
    
    /**
     * The number as t_members keeps it (also AddressBookInitThread).
     */
    static String trimNumber(String phoneNumber){
        // Example: "+86-138-0000-1234" loses its hyphens to become "+8613800001234" (14
        // characters), and because that is longer than 12 the "+86" is cut, giving "13800001234".
        // A number of 12 characters or fewer keeps any prefix.
        phoneNumber=phoneNumber.replaceAll("\\-","");
        if(phoneNumber.length()>12){
            if(phoneNumber.startsWith("+86")){
                phoneNumber = phoneNumber.substring(3);
            }else if(phoneNumber.startsWith("86")){
                phoneNumber = phoneNumber.substring(2);
            }
        }
        return phoneNumber;
    }

    /**
     * Stops the call-state listener the constructor registered; LehuInitService calls it when it
     * discards this observer.
     */
    void stopListening() {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(this.phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Hands the scan's results to ContactSyncThread; any failure to create or start it is
     * swallowed.
     */
    private void syncContacts(){
    	try{
			    Thread t = new ContactSyncThread(context.getContentResolver(), context);
				t.start();
    	}catch(Exception e){
    		
    	}
		
    }
}
