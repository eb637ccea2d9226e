/*
 * Fetches the list for the given phone number from supperFeeApi with 2-second timeouts and
 * replaces the rows of t_supper_free with it. Each JSON item passes through a SupperFreeBean into
 * a parameterised INSERT. Exceptions are printed and otherwise swallowed.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;

import com.zenreria.lehu.bean.SupperFreeBean;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.database.SupperFreeDao;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public final class SupperFreeLoader {

	private Context context;

	/**
	 * A new DAO is created on each syncSupperFree call.
	 */
	private SupperFreeDao db = null;

	public SupperFreeLoader(Context context) {
		this.context = context;
	}

	public final void syncSupperFree(String phoneNumber) {
		try {
			db = new SupperFreeDao(this.context);
			HttpResult request = new HttpResult();
			List<NameValuePair> ps = new ArrayList<NameValuePair>();
			ps.add(new BasicNameValuePair("Phone", phoneNumber));

			request.setPairs(ps);

			HttpResult response = NetHandlerFactory.createGetWithTimeouts(
					this.context, 2000, 2000).execute(request,
					ApiConstants.supperFeeApi);
			if (response != null && response.getStatusCode() == HttpURLConnection.HTTP_OK) {
				JSONObject json = response.getJson();
				// A missing ret reads as "-1" and changes nothing. A non-numeric ret makes
				// Integer.valueOf throw before the table is touched.
				String str = json.optString("ret", "-1");
				Integer resultCode = Integer.valueOf(str);
				if (resultCode.intValue() == 0) {
					JSONArray data = json.getJSONArray("data");
					// Cleared only once the new list is in hand, so a failed request or nonzero
					// "ret" keeps the saved rows.
					db.clearTable("t_supper_free");// 先清空再重新加入
					// Rows are inserted one at a time after the clear. If the third item lacks a
					// field, getString or getInt throws, and the table keeps only the first two
					// items.
					for (int i = 0; i < data.length(); i++) {
						JSONObject jsonObject = data.getJSONObject(i);
						SupperFreeBean supperFree = new SupperFreeBean();
						supperFree.setContent(jsonObject.getString("content"));
						// id and suid must be JSON integers; getInt throws on anything else, which
						// ends the loop.
						supperFree.setId(Integer.valueOf(jsonObject.getInt("id")));
						supperFree.setPicurl(jsonObject.getString("picurl"));
						supperFree.setSuid(Integer.valueOf(jsonObject.getInt("suid")));
						supperFree.setTitle(jsonObject.getString("title"));
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append("INSERT INTO ").append("t_supper_free").append('(');
						stringBuffer.append("id").append(',');
						stringBuffer.append("suid").append(',');
						stringBuffer.append("title").append(',');
						stringBuffer.append("content").append(',');
						stringBuffer.append("picurl").append(") values(?,?,?,?,?)");
						Object[] bindArgs = {supperFree.getId(), supperFree.getSuid(),
								supperFree.getTitle(), supperFree.getContent(),
								supperFree.getPicurl()};
						db.execSql(stringBuffer.toString(), bindArgs);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
