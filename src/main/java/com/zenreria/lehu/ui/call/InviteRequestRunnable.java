/*
 * Sends the client SMS invite request with 15-second timeouts on whatever thread calls run. The
 * finally block reports exactly one Message to activity.smsHandler. That message carries what 0
 * and the server's "c" text on success, or what -1 and an error text for a missing response, a
 * non-200 status, a nonzero "ret", an I/O error or any other exception.
 */
package com.zenreria.lehu.ui.call;

import android.os.Message;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

final class InviteRequestRunnable implements Runnable {
   private InviteActivity activity;

   private HttpResult request;

   public InviteRequestRunnable(InviteActivity pActivity, HttpResult pRequest) {
      activity = pActivity;
      request = pRequest;
   }

   @Override
   public final void run() {
      int what = -1;
      String msg = "";
      try {
         HttpResult result = NetHandlerFactory.createGetWithTimeouts(
               activity, 15000, 15000).execute(request, ApiConstants.getClientSmsApi);
         // The return still runs the finally block, so this failure text is delivered.
         if (result == null) {
            msg = "请求失败，服务器没有响应，请稍候重试";
            return;
         }
         int code = result.getStatusCode();
         if (code == HttpStatus.SC_OK) {
            JSONObject data = result.getJson();
            // A missing "ret" counts as 1, which is treated as failure.
            int ret = data.optInt("ret", 1);
            if (ret == 0) {
               what = 0;
               msg = data.optString("c");
            } else {
               msg = StringUtils.getErrorMessage(data, ret);
            }
         } else {
            msg = HttpHandler.errorMessage(code);
         }
      } catch (IOException e) {
         msg = "";
         // Timeouts and other connection errors get different texts.
         if (e instanceof SocketTimeoutException ||e instanceof ConnectTimeoutException) {
            msg = "连接服务器超时，请确认网络正常（错误代码：0005）";
         } else {
            msg = "无法连接，请确认网络正常（错误代码：0004）";
         }
      } catch (Exception e) {
         msg = "请求失败，请稍候重试";
      } finally {
         Message message = new Message();
         message.what = what;
         message.obj = msg;
         activity.smsHandler.sendMessage(message);
      }
   }
}
