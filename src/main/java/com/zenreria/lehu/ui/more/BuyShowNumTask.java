/*
 * Sends one GET request for the buy action on a worker thread while a cancellable spinner is
 * shown, then dismisses the spinner and passes whatever the request produced to
 * BuyShowNumActivity.handleBuyResult on the UI thread. onPreExecute shows the dialog,
 * doInBackground turns every outcome into a single result object, and onPostExecute hands it back,
 * so the activity gets one callback per run.
 */
package com.zenreria.lehu.ui.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetException;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.LogUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * Runs the buy request in the background. The result passed to handleBuyResult can be the response
 * JSON, an error text, a NetException (logged as a cancel) or null, so handleBuyResult must handle all
 * four.
 */
final class BuyShowNumTask extends AsyncTask<HttpResult, Integer, Object>
{

    private BuyShowNumActivity activity;

    private CancellableProgressDialog progressDialog;

    public BuyShowNumTask(BuyShowNumActivity activity, Context context,
            String message)
    {
        this.activity = activity;

        // Cancelable here, unlike the spinner in XgjthmTask; the message text comes from the
        // caller.
        this.progressDialog = new CancellableProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(message);
    }

    @Override
    protected Object doInBackground(HttpResult... request)
    {
        Object result = null;

        try
        {
            HttpHandler handler = NetHandlerFactory.createGet(activity);
            // The dialog is given the handler before execute runs, so it holds the handler for the
            // whole time the request is in flight.
            progressDialog.setCallback(handler);
            // Only request[0] is sent; an empty array throws here and ends in the catch-all, which
            // leaves result null.
            HttpResult httpResult = handler.execute(request[0], ApiConstants.buyShowPhoneApi);
            if (null == httpResult)
            {
                result = "请求失败，服务器没有响应，请稍候重试";
            }
            else
            {
                int statusCode = httpResult.getStatusCode();
                if (HttpStatus.SC_OK == statusCode)
                {
                    result = httpResult.getJson();
                }
                else
                {
                    // Any status other than 200, for example 404 or 500, becomes the text
                    // HttpHandler.errorMessage gives for that code.
                    result = HttpHandler.errorMessage(statusCode);
                }
            }
        }
        catch (UnknownHostException ex)
        {
            result = "无法连接，请确认网络正常（错误代码：0003）";
        }
        catch (ClientProtocolException ex)
        {
            result = ApiConstants.requestErrorText;
        }
        catch (NetException ex)
        {
            result = ex;
            LogUtils.logVerbose("you canceled this request.");
        }
        catch (IOException ex)
        {
            result = "无法连接，请确认网络正常（错误代码：0004）";
            // Timeouts are IOExceptions too, so the general 0004 text is set first and then
            // replaced by the 0005 timeout text.
            if (ex instanceof SocketTimeoutException
                    || ex instanceof ConnectTimeoutException)
            {
                result = "连接服务器超时，请确认网络正常（错误代码：0005）";
            }
        }
        catch (Exception ex)
        {
        }

        return result;
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog.show();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        progressDialog.dismiss();
        BuyShowNumActivity.handleBuyResult(activity, result);
    }
}
