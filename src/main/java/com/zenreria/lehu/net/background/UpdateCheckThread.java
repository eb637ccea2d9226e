/*
 * Asks the software-version API for the latest app version and tip texts, stores any non-blank
 * tips in ConfigDao, and then sends an app-update broadcast with whatever values it obtained. run
 * increments LehuInitService.updateRunCount on entry and resets it to 0 in finally. A separate
 * tips broadcast goes out first, and only when at least one of the four page tips was saved.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.content.Intent;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

//应用升级检查线程
public final class UpdateCheckThread extends Thread {
	//程序运行的上下文
	private Context context;
	/**
	 * doType is passed through unchanged as an extra on the update broadcast.
	 */
	private int doType;
	
	public UpdateCheckThread(Context c, int d) {
		context = c;
		doType = d;
	}
	
	//保存一条提示到数据库
	//返回是否执行了保存操作
	private static int saveTip(ConfigDao cog, String key, String content) {
		
		//内容为空
		if(StringUtils.isBlank(content)){
			// Returns 1 only when the stored value was replaced, so callers can count changes. A
			// blank value leaves the stored key untouched.
			return 0;
		}
		cog.deleteKey(key);
		cog.insertValue(key, content);
		
		return 1;
	}
	
	//获取内容版本号
	private String getTipsVersion(){
		String vString = null;
		try {
			ConfigDao cog = new ConfigDao(context);
			//获取当前内容库的版本号
			vString = cog.getValue("tipsVersion");
			 if (StringUtils.isBlank(vString)) {
				// A missing or blank stored version, or a read failure, reports version "1".
				vString = "1";
			} 
		} catch (Exception e) {
			//处理异常
			 if (StringUtils.isBlank(vString)) {
				vString = "1";
			}
		}
		return vString;
	}
	
	//此处运行后台应用检测线程
	public final void run(){
		LehuInitService.updateRunCount++;
		int v = 0;
		String c = null;
		String rd = null;
		String t = null;
		//检查更新路径
		String u = null;
		
		try {
			HttpResult request = new HttpResult();
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(context)));
			//获取当前内容库的版本号
			params.add(new BasicNameValuePair("A", getTipsVersion()));
			params.add(new BasicNameValuePair("Packname", StringUtils.getPackName(context)));
			request.setPairs(params);
			JSONObject result = NetHandlerFactory.createGet(context).execute(request, ApiConstants.softVersionApi).getJson();
			
			if (result != null) {
				JSONObject obj = null;
				if(result.optInt("ret",-1)==0){
					obj = result.optJSONObject("data");
					// A ret of 0 without a data object throws here. The catch then still lets the
					// update broadcast go out, with v as 0 and an empty url.
					v = obj.optInt("v");
					u = obj.optString("u");
					//空串判断
					u = (StringUtils.isBlank(u))?"":u;
					// replaceAll takes a regex, and this pattern matches one backslash, so
					// "a\b\c.apk" becomes "a/b/c.apk".
					u = u.replaceAll("\\\\", "/");
					c = obj.optString("c");
					t = obj.optString("t");
					//---如下提示--TIPS提示------------------------------------------
					String j = obj.optString("j");
					String z = obj.optString("z");
					String d = obj.optString("d");
					String w = obj.optString("w");
					String a = obj.optString("a");
					String jifen = obj.optString("jifen");
					
					int savedTips = 0;
					ConfigDao cog = new ConfigDao(context);
					savedTips += saveTip(cog, "loginPage", j);
					savedTips += saveTip(cog, "contactPage", z);
					savedTips += saveTip(cog, "smsContent", d);
					savedTips += saveTip(cog, "smsPageTips", w);
					//内容集合版本号
					saveTip(cog, "tipsVersion", a);
					saveTip(cog, "is_show_app_ll", jifen);
					
					//有提示内容被保存时发广播通知
					if (savedTips > 0) {
						Intent intent = new Intent();
						intent.setAction("android.intent.action.LH_APP_UPDATE_TIPS");
						context.sendBroadcast(intent);
					}
					rd = obj.optString("rd");
				}
			}
			//sleep 6000毫秒
			sleep(6000);
		} catch (Exception e) {
			//出错时仍在下面发送升级广播
		} finally {
			//不能为null
			String checkUrl = (null!=u)?u:"";
			
			try {
				Intent updateIntent = new Intent();
				// An exception before the sleep skips it, so the broadcast goes out at once. Note
				// that extra cv carries field c, and extra c carries field t.
				updateIntent.putExtra("app_update_sigle", v);
				updateIntent.putExtra("url", checkUrl);
				updateIntent.putExtra("doType", doType);
				updateIntent.putExtra("cv", c);			
				updateIntent.putExtra("c", t);
				updateIntent.putExtra("rd", rd);
				updateIntent.setAction("android.intent.action.LH_APP_UPDATE");
				//发送
				context.sendBroadcast(updateIntent);
			} catch (Exception e) {
			}
			LehuInitService.updateRunCount = 0;
		}
	}
}
