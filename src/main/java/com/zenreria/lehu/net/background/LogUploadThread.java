package com.zenreria.lehu.net.background;

import android.content.Context;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.UserSession;

public final class LogUploadThread extends Thread{
	private Context context;
	private String content;
	private ActionCallback callback;
	
	public LogUploadThread(Context context, String content){
		this.context = context;
		this.content = content;
		callback = null;
	}
	
	public LogUploadThread(Context context, String content, ActionCallback callback){
		this.context = context;
		this.content = content;
		this.callback = callback;
	}
	
	public final void run() {
		// When uploads are not permitted or the content is empty, only the callback runs and
		// nothing is uploaded.
		if(!UserSession.uploadLogPermitted || content==null || "".equals(content)){
			if(null != callback){
				callback.invoke();
			}
			return;
		} 
		// When the content mentions either debug API, nothing is uploaded and the callback is not
		// invoked.
		int i = content.indexOf(ApiConstants.debugInfoApi);
		int n = content.indexOf(ApiConstants.isDebugPermitApi);
		//i == -1 && n == -1 不是上传日志的API错误
		if(i == -1 && n == -1){
			new DebugUploader(context).uploadDebugInfo(content,callback);
		}
	}
}
