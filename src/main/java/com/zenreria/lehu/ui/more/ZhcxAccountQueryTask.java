/*
 * Sends a GET request built from the logged-in account and up to two extra values. Every outcome
 * becomes one object for ZhcxActivity.handleAccountResult: getJson's value on status 200, an error
 * text otherwise, or the NetException itself. The progress dialog is shown in onPreExecute, linked
 * to the handler during the request, and dismissed in onPostExecute before the result is handled.
 */
package com.zenreria.lehu.ui.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetException;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CancellableProgressDialog;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs a query in the background behind a cancellable progress dialog and passes the result to the
 * activity. Arguments are the request target first, then optional BPN and YZM values.
 */
final class ZhcxAccountQueryTask extends AsyncTask {

    private ZhcxActivity activity;
    private CancellableProgressDialog progressDialog;
    /**
     * Selects which handler onPostExecute calls.
     */
    private int requestType;

    public ZhcxAccountQueryTask(ZhcxActivity activity, Context context, String message) {
        this.activity = activity;
        // Built in the constructor, so onPreExecute only has to show it.
        this.progressDialog = new CancellableProgressDialog(context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setMessage(message);
        this.requestType = 0;
    }

    // Sends the query request; returns the response body or an error message / exception
    private Object requestServer(String... string) {
        try {
            // A new GET handler for each request, created from the activity.
            HttpHandler netHandler = NetHandlerFactory.createGet(this.activity);
            HttpResult httpResult = new HttpResult();
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // Phone is always sent, read from UserSession.accountName when the request runs.
            nvps.add(new BasicNameValuePair("Phone", UserSession.accountName));
            // Optional parameters are added only when passed. string[0] must exist because it is
            // used as the request target.
            if (string.length > 1) {
                nvps.add(new BasicNameValuePair("BPN", string[1]));
            }
            if (string.length > 2) {
                nvps.add(new BasicNameValuePair("YZM", string[2]));
            }

            // For example, arguments (target) send only Phone, (target, b) add BPN, and (target,
            // b, y) add YZM; a fourth argument is ignored.
            httpResult.setPairs(nvps);
            // Set before executing, so the dialog is linked to this request while it runs.
            this.progressDialog.setCallback(netHandler);
            // Blocks this background thread until the handler returns; the reference built above
            // is replaced by the returned one.
            httpResult = netHandler.execute(httpResult, string[0]);
            if (httpResult == null) {
                // A null result becomes a fixed retry message instead of an exception.
                return "请求失败，服务器没有响应，请稍候重试";
            }

            int statusCode = httpResult.getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                // Any status other than 200, including other 2xx codes, is turned into text by
                // HttpHandler.errorMessage.
                return HttpHandler.errorMessage(statusCode);
            }
            return httpResult.getJson();
        } catch (UnknownHostException unknownHostException) {
            return "无法连接，请确认网络正常（错误代码：0003）";
        } catch (ClientProtocolException e) {
            return ApiConstants.requestErrorText;
        } catch (NetException e) {
            // The exception object itself is returned, so handleAccountResult receives a
            // NetException rather than text.
            return e;
        } catch (IOException e) {
            // Timeouts are checked first so they get their own message; other I/O errors share
            // one.
            if ((e instanceof SocketTimeoutException)
                    || (e instanceof ConnectTimeoutException)) {
                return "连接服务器超时，请确认网络正常（错误代码：0005）";
            }
            return "无法连接，请确认网络正常（错误代码：0004）";
        } catch (Exception e) {
            return e.getMessage();
        }

    }

    @Override
    protected final Object doInBackground(Object[] obj) {
        // The arguments must be a String array; any other array type fails the cast.
        return requestServer((String[]) obj);
    }

    @Override
    protected final void onPostExecute(Object object) {
        // Dismissed first, whatever the result.
        progressDialog.dismiss();
        // A null result, for example a null exception message, becomes the generic connection
        // message, which handleAccountResult shows as a warning.
        if (object == null) {
            object = "无法连接，请确认网络正常 （错误代码：0001）";
        }

        // requestType is set only to 0 in this class, so only this case runs.
        switch (this.requestType) {
            case 0:
                ZhcxActivity.handleAccountResult(this.activity, object);
                break;
        }
    }

    @Override
    protected final void onPreExecute() {
        // Shown on the UI thread before doInBackground starts; setCallback only attaches the
        // handler later, from the background thread.
        this.progressDialog.show();
    }
}
