/*
 * Uploads locally queued invited phone numbers in batches and deletes each batch once it is
 * handled. Each pass joins the batch with ':' and posts it. On failure the loop stops, and an
 * alarm restarts LehuInitService to try again. LehuInitService.syncState is reset to 0 on every
 * exit, including exceptions.
 */
package com.zenreria.lehu.net.background;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.database.InviteUserDao;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

public final class SubmitInvitedUserThread extends Thread {

	private Context context;

	public SubmitInvitedUserThread(final Context context) {
		this.context = context;
	}

	public final void run() {
		try {
			boolean hasData = true;
			InviteUserDao dao = new InviteUserDao(this.context);
			// The loop ends only when the queue is empty or a submit fails, so each handled batch
			// must be removed from the table before the next query.
			while (hasData) {
				ArrayList phoneList = dao.queryPhoneNumbers();
				int len = phoneList.size();
				if (len == 0) {
					break;
				}
				String joinedString = joinList(phoneList, len);
				// A joined string of ten characters or fewer is deleted without being sent. A
				// single 11-digit number is 11 characters long, so it is submitted.
				if (joinedString.length() <= 10 || submitInvite(joinedString)) {
					removeInvitedUsers(phoneList, dao);
				} else {
					hasData = false;
					Intent intent = new Intent(this.context, LehuInitService.class);
					intent.putExtra("key", LehuInitService.SUBMITINVITESERVICE);
		            PendingIntent sender = PendingIntent.getService(this.context, 0, intent, 0);
		            
		            // 获得闹钟管理的服务...
		            AlarmManager am = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
		            long triggerAtTime;
		            // Retry timing: the first failure (pollCount 0 to 1) waits 10 seconds, and the
		            // second (1 to 2) waits a day and resets the count to 0. Cancelling first
		            // replaces any pending alarm that uses the same PendingIntent.
		            if (++LehuInitService.pollCount >= 2){
		            	// 每隔一天  一次
		            	triggerAtTime = System.currentTimeMillis() + 24 * 3600 * 1000;
		            	LehuInitService.pollCount = 0;
		            	am.cancel(sender);
		            }else{
		            	// 隔10秒一次
		            	triggerAtTime = System.currentTimeMillis() + 10 * 1000;
		            	am.cancel(sender);
		            }
		            am.set(AlarmManager.RTC, triggerAtTime, sender);
				}
			}
		} catch (Exception e) {
		} finally {
			// LehuInitService.startSync set it before starting this thread
			LehuInitService.syncState = 0;
		}
	}

	private static String joinList(ArrayList phoneList, int len) {
		StringBuffer s = new StringBuffer();
		String param;
		for (int i = 0; i < len; i++) {
			param = (String) phoneList.get(i);
			if (i != 0){
				s.append(':');
			}
			s.append(param);
		}

		return s.toString();
	}

	private static void removeInvitedUsers(ArrayList phoneList,InviteUserDao dao) {
		int len = phoneList.size();
		for (int i = 0; i < len; i++) {
			dao.deleteByPhone((String) phoneList.get(i));
		}
	}

	@SuppressWarnings("unchecked")
	private boolean submitInvite(String joinedString) {
		HttpHandler mHandler = null;
		try {
			HttpResult mResult = new HttpResult();
			ArrayList pairs = new ArrayList();
			pairs.add(new BasicNameValuePair("Phone", UserPhoneResolver
					.getPhoneNumber(this.context)));
			pairs.add(new BasicNameValuePair("Invite", URLEncoder
					.encode(joinedString)));
			mResult.setPairs(pairs);
			mHandler = NetHandlerFactory.createPost(context);
			mResult = mHandler.execute(mResult, ApiConstants.userInviteApi);
			if (mResult == null) {
				return false;
			}
			if (mResult.getStatusCode() != 200) {
				return false;
			}
			JSONObject jsonObject = mResult.getJson();
			if (jsonObject == null) {
				return false;
			}
			String ret = jsonObject.optString("ret");
			if (StringUtils.isBlank(ret)) {
				return false;
			}
			return (ret.equals("0") || ret.equals("18"));
		} catch (Exception e) {
		} finally {
			if (mHandler != null) {
				mHandler.close();
			}
		}
		return false;
	}
}
