/*
 * Sends a password-change GET to updatePwdApi on its own thread and reports through the given
 * Handler with a single Message. what starts at 1000 for failure and becomes 1001 with obj "OK"
 * only when the server returns ret 0; every other path keeps 1000 and puts a displayable text in
 * obj. The finally block sends that message and then dismisses the progress dialog, each only when
 * it is non-null.
 */
package com.zenreria.lehu.ui.more;

import android.os.Handler;
import android.os.Message;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

final class XgmmRequestThread extends Thread {

    private XgmmActivity activity;

    private HttpResult request;

    private Handler handler;
    
    private CancellableProgressDialog progressDialog;

    public XgmmRequestThread(XgmmActivity activity, HttpResult request,
            Handler handler, CancellableProgressDialog progressDialog) {
        this.activity = activity;
        this.request = request;
        this.handler = handler;
        this.progressDialog = progressDialog;
    }

    public final void run() {
        Message message = new Message();
        // Set first so any path that does not reach the success branch reports failure.
        message.what = 1000;
        try {
            HttpHandler httpHandler = NetHandlerFactory
                    .createGetWithTimeouts(activity, 30000, 30000);
            progressDialog.setCallback(httpHandler);
            HttpResult httpResult = httpHandler.execute(request,
                    ApiConstants.updatePwdApi);
            if (null == httpResult) {
                message.obj = "请求失败，服务器没有响应，请稍候重试";
            } else {
                int statusCode = httpResult.getStatusCode();
                if (HttpStatus.SC_OK == statusCode) {
                    JSONObject json = httpResult.getJson();
                    if (json != null) {
                        // A missing ret reads as -1, which is then sent in arg1 with the matching
                        // error text.
                        int ret = json.optInt("ret", -1);
                        if (ret == 0) {
                            message.what = 1001;
                            message.obj = "OK";
                        } else {
                            // arg1 carries the raw server code, for example 3, next to the text
                            // StringUtils.getErrorMessage builds from the JSON and that code.
                            message.arg1 = ret;
                            message.obj = StringUtils.getErrorMessage(json, ret);
                        }
                    } else {
                        message.obj = "请求失败，服务器没有响应，请稍候重试";
                    }
                } else {
                    message.obj = HttpHandler.errorMessage(statusCode);
                }
            }
        } catch (UnknownHostException ex) {
            message.obj = "无法连接，请确认网络正常（错误代码：0003）";
        } catch (ClientProtocolException ex) {
            message.obj = ApiConstants.requestErrorText;
        } catch (IOException ex) {
            message.obj = "无法连接，请确认网络正常（错误代码：0004）";
            if (ex instanceof SocketTimeoutException
                    || ex instanceof ConnectTimeoutException) {
                message.obj = "连接服务器超时，请确认网络正常（错误代码：0005）";
            }
        } catch (Exception e) {
            // Any other exception still yields a text, so obj is set on every path before the
            // message is sent.
            message.obj = "请求失败，请稍候重试";
        } finally {
            // A null handler means no message is sent, but the dialog is still dismissed.
            if (handler != null) {
                handler.sendMessage(message);
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }
}
