/*
 * Asks the server which numbers have joined and records those that match a local contact in
 * MemberTable. fetchNewMembers returns the "c" array of phone strings. run resolves each string
 * against the contacts through the ContentResolver, then updates or inserts the member row. If any
 * row changed, it sends one LH_APP_UPDATE_CONTACTScreen broadcast. A static flag stops a second
 * thread from running while one is active.
 */
package com.zenreria.lehu.net.background;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.lehu.database.MemberTable;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.ContactUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

public final class PullNewMembersThread extends Thread {

    private Context context;
    private ContentResolver contentResolver;
    /**
     * Reset in finally, so a failed pass never blocks later runs.
     */
    private static boolean isRunning = false;

    public PullNewMembersThread(final ContentResolver contentResolver, final Context context) {
        this.contentResolver = contentResolver;
        this.context = context;
    }

    @Override
    public final void run() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        try {
            String phone = UserPhoneResolver.getPhoneNumber(this.context);
            if (StringUtils.isBlank(phone)) {
                return;
            }
            JSONArray cArray = fetchNewMembers(phone);
            if (cArray != null) {
                int count = 0;
                MemberTable memberTable = new MemberTable(this.context);
                int len = cArray.length();
                String number;
                String name;
                for (int i = 0; i < len; i++) {
                    number = cArray.optString(i);
                    if (!StringUtils.isBlank(number)) {
                        // The returned value is used as the member name. A blank result means the
                        // number matched no contact, so it is skipped and not counted.
                        name = ContactUtils.getContactIdByNumber(number, contentResolver);
                        String s = number + "---PullNewMembersThread---" + name;
                        if (!StringUtils.isBlank(name)) {
                            if (memberTable.countByPhoneNumber(number) > 0) {// 说明已是乐乎会员,只需update
                                memberTable.updateStatusByPhoneNumber(number);
                            } else {
                                // New rows are inserted with status 1.
                                memberTable.insertMember(name, number, 1);
                            }
                            count++;
                        }
                    }
                }
                // Sends one broadcast per pass, not one per member, and none when nothing matched.
                if (count > 0) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.LH_APP_UPDATE_CONTACTScreen");
                    this.context.sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
        } finally {
            isRunning = false;
        }
    }

    @SuppressWarnings("unchecked")
    private JSONArray fetchNewMembers(String phone) {
        HttpResult mResult = null;
        HttpHandler mHandler = null;
        try {
            mResult = new HttpResult();
            mResult.setWithSession();
            mResult.setWithSign();
            ArrayList pairs = new ArrayList();
            pairs.add(new BasicNameValuePair("Phone", phone));
            pairs.add(new BasicNameValuePair("A", "1"));
            mResult.setPairs(pairs);

            mHandler = NetHandlerFactory.createGet(this.context);
            mResult = mHandler.execute(mResult, ApiConstants.userOpenApi);
            if (mResult == null) {
                return null;
            }
            if (mResult.getStatusCode() != 200) {
                return null;
            }
            JSONObject jsonObject = mResult.getJson();
            if (jsonObject == null) {
                return null;
            }
            if (jsonObject.has("c")) {
                return jsonObject.getJSONArray("c");
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (mHandler != null) {
                mHandler.close();
            }
        }
    }
}
