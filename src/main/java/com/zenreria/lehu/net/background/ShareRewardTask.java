/*
 * Reports a successful share to the share-success API off the main thread and passes the outcome
 * to a Handler. doInBackground sends the phone number, the share content id and the brand from
 * params[0], and takes the JSON ret field as its result. In its finally block it posts message 0
 * with the server msg when ret is 0. Otherwise it uploads a debug log for the failure and posts
 * message 3.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

//分享成功后访问网络赠送分钟线程
public final class ShareRewardTask extends AsyncTask<String,Void,Integer>{
	private Context context;
	private Handler handler;
	
	public ShareRewardTask(Context c,Handler h) {
		this.context = c;
		this.handler = h;
	}
	
	@Override
	protected final Integer doInBackground(String... params) {
		// The result stays -1 whenever there is no response, no JSON, no ret field or any
		// exception.
		Integer result = -1;
		JSONObject json = null;
		String wbrand = null;
		String msg = null;
		try {
			// An empty params array throws here and leaves wbrand null, so the failure log starts
			// with "null" before its text.
			wbrand = params[0];
			//准备需要获取的参数，访问分享成功API
			HttpResult request = new HttpResult();
			List<BasicNameValuePair> pl = new ArrayList<BasicNameValuePair>();
			pl.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(context)));
			// The share content id is read from config once and cached in UserSession for later calls.
			if(StringUtils.isBlank(UserSession.shareContentId)){
				ConfigDao cog = new ConfigDao(context);
				UserSession.shareContentId = cog.getValue("share_content_id");
			}
			pl.add(new BasicNameValuePair("Sid", UserSession.shareContentId));//分享邀请唯一ID
			pl.add(new BasicNameValuePair("Wbrand", wbrand));
			request.setPairs(pl);
			
			HttpResult response = NetHandlerFactory.createGet(this.context).execute(request, ApiConstants.shareSuccApi);
			if(response != null) json = response.getJson();
		    if(json != null){
		        result = json.optInt("ret", -1);
		        msg = json.optString("msg");
		    }
		} catch (Exception e) {
			 result = -1;
			 e.printStackTrace();
		} finally{
			// Because this runs in finally, the handler hears of every outcome, exceptions
			// included. msg may be null at that point.
			if(result == 0){
		    	if(handler != null){
		    		Message hmsg = new Message();
		    		hmsg.what = 0;
		    		hmsg.obj = msg;
		    		handler.sendMessage(hmsg);
		    	}
		   }else{
		    	// Failures are also reported through uploadDebugLog with the API, wbrand and any
		    	// JSON body.
		    	String reason = ApiConstants.shareSuccApi.concat(wbrand + "分享赠送分钟失败XXX");
		    	if(json != null){
		    		reason += json.toString();
		    	}
		    	CommonUtils.uploadDebugLog(reason,context, null);
		    	if(handler != null){
		    		Message hmsg = new Message();
		    		hmsg.what = 3;
		    		hmsg.obj = msg;
		    		handler.sendMessage(hmsg);
		    	}
		    }
		}
		return result;
	}

}
