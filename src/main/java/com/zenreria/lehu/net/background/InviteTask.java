/*
 * Posts an invite list to the user-invite API in the background, then sends the invite SMS through
 * InviteSmsSender on the UI thread and reports the outcome. sendInvite leaves any error text in
 * resultMessage for onPostExecute to show. On success the result dialog gets no message. On
 * failure, each colon-separated number in phoneList is stored in t_inviteuser, the init service is
 * started and the dialog shows resultMessage.
 */
package com.zenreria.lehu.net.background;

import android.os.AsyncTask;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.database.InviteUserDao;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class InviteTask extends AsyncTask {
	private InviteSmsSender owner;
	private CancellableProgressDialog progressDialog;
	private StringBuffer phoneList;
	private String resultMessage = null;
	private HttpHandler httpClient;

	public InviteTask(InviteSmsSender sender, CancellableProgressDialog pd, HttpHandler client, StringBuffer sbPhone) {
		this.owner = sender;
		this.progressDialog = pd;
		this.httpClient = client;
		this.phoneList = sbPhone;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The first execute argument must be a StringBuffer holding the Invite value; it is
		// separate from the phoneList field used on failure.
		return sendInvite((StringBuffer[]) params);
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean resultB = (Boolean) result;
		// The SMS is sent whatever the server result was, before the dialog is dismissed and the
		// outcome is shown.
		InviteSmsSender.sendSms(owner, owner.recipients, owner.message, progressDialog);
		this.progressDialog.dismiss();
		if (resultB) {
			// success
			InviteSmsSender.showResultDialog(owner, null);
		}else{
			try {
				InviteUserDao inviteUserDao = new InviteUserDao(owner.activity);
				if(this.phoneList != null){
					String phoneListsStr = this.phoneList.toString();
					// Example: "13800001111:13900002222" gives two numbers, each deleted and then
					// reinserted, so t_inviteuser keeps one row per number.
					String[] phones = phoneListsStr.split("\\:");
					if(phones != null){
						int len = phones.length;
						for(int i =0; i<len;i++){
							inviteUserDao.deleteByPhone(phones[i]);
							StringBuffer stringBuffer = new StringBuffer();
							stringBuffer.append("INSERT INTO ").append("t_inviteuser").append('(');
							stringBuffer.append("phonenumber").append(") values(?)");
							Object[] bindArgs = {phones[i]};
							inviteUserDao.execSql(stringBuffer.toString(), bindArgs);
						}
					}
				}
				InviteSmsSender.startInitService(owner);
				InviteSmsSender.showResultDialog(owner, this.resultMessage);
			} catch (Exception e) {
				CommonUtils.buildWarningDialog(owner.activity,
						"抱歉，在存储邀请数据时发生错误，请稍候重试！");
			}
		}

	}

	private Boolean sendInvite(StringBuffer... params) {
		boolean result = false;
		try {
			HttpResult request = new HttpResult();
			String paramsList = params[0].toString();
			List<NameValuePair> paramsBefore = new ArrayList<NameValuePair>();
			paramsBefore.add(new BasicNameValuePair("Invite", paramsList));
			String num = UserPhoneResolver.getPhoneNumber(this.owner.activity);
			
			paramsBefore.add(new BasicNameValuePair("Phone", num));
			request.setPairs(paramsBefore);
			HttpResult response = httpClient.execute(request, ApiConstants.userInviteApi);
			if (response == null) {
				resultMessage = "请求失败，服务器没有响应，请稍候重试";
				return false;
			}
			int status = response.getStatusCode();
			if (status != HttpURLConnection.HTTP_OK) {
				resultMessage = HttpHandler.errorMessage(status);
				return false;
			}
			JSONObject json = response.getJson();
			if (json == null) {
				return false;
			}
			String str = json.optString("ret");
			// A ret of more than two characters is treated as failure without parsing, and
			// resultMessage stays null. A missing ret reads as "", so parseInt throws and the
			// catch sets resultMessage to "".
			if (str.length() > 2) {
				return false;
			}
			int resultCode = Integer.parseInt(str);
			// Codes 0 and 18 count as success. Code 16 with a "reged" field stores the excluded
			// numbers on the owner and names them in the message. Code 16 without that field
			// leaves the message null.
			if (resultCode != 0 && resultCode != 18) {
				if(resultCode == 16){
					if(json.has("reged")){
						this.owner.excludedNumbers=json.getString("reged");
						if(!StringUtils.isBlank(this.owner.excludedNumbers)){
							resultMessage =this.owner.excludedNumbers+" 已注册或被绑定,不能邀请!";
						}else{
							resultMessage =StringUtils.getErrorMessage(json, resultCode);
						}
					}
				}else{
					resultMessage =StringUtils.getErrorMessage(json, resultCode);
				}
				return false;
			}
			result = true;
			// The alarm is scheduled only after a successful reply.
			InviteSmsSender.scheduleAlarm(this.owner);
		} catch (Exception e) {
			resultMessage = "";
		} finally {
			if (this.progressDialog != null) {
				this.progressDialog.dismiss();
			}
		}
		return result;
	}

}
