/*
 * Posts the user's feedback to suggestApi on a worker thread and reports the outcome in a dialog.
 * doInBackground reduces every outcome to a String: the server's ret field on HTTP 200, or a ready
 * error text. onPostExecute dismisses the progress dialog passed in by the caller and decides by
 * length whether that String is a ret code or a message to show. This task only dismisses that
 * dialog and never shows it.
 */
package com.zenreria.lehu.ui.more;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.zenreria.lehu.R;
import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetException;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.CancellableProgressDialog;
import com.zenreria.lehu.util.StringUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

final class FeedbackTask extends AsyncTask<HttpResult, Integer, Object>
{

    private YjfkActivity activity;

    private CancellableProgressDialog progressDialog;

    public FeedbackTask(YjfkActivity activity,
            CancellableProgressDialog progressDialog)
    {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    protected Object doInBackground(HttpResult... request)
    {
        String result = null;

        try
        {
            // A null array or a null first request skips the call, leaving result null so the
            // blank-result warning appears.
            if (null != request && null != request[0])
            {
                HttpHandler post = NetHandlerFactory.createPost(activity);
                progressDialog.setCallback(post);
                HttpResult httpResult = post.execute(request[0], ApiConstants.suggestApi);
                if (null == httpResult)
                {
                    result = "请求失败，服务器没有响应，请稍候重试";
                }
                else
                {
                    int statusCode = httpResult.getStatusCode();
                    if (HttpStatus.SC_OK == statusCode)
                    {
                        JSONObject json = httpResult.getJson();
                        // ret is read as text, for example "0"; when it is missing, the long 0001
                        // message is returned instead and later shown as is, being longer than two
                        // characters.
                        result = json.optString("ret", "无法连接，请确认网络正常 （错误代码：0001）");
                    }
                    else
                    {
                        result = HttpHandler.errorMessage(statusCode);
                    }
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
        }
        catch (IOException ex)
        {
            result = "无法连接，请确认网络正常（错误代码：0004）";
            if (ex instanceof SocketTimeoutException
                    || ex instanceof ConnectTimeoutException)
            {
                result = "连接服务器超时，请确认网络正常（错误代码：0005）";
            }
        }
        catch (Exception ex)
        {
        }

        // A NetException, or any other unexpected exception, leaves result null here.
        return result;
    }

    /**
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(Object object)
    {
        String result = (String) object;
        progressDialog.dismiss();
        // Reached by the null result of a skipped request or a swallowed exception.
        if (StringUtils.isBlank(result))
        {
            CommonUtils.buildWarningDialog(activity,
                    "抱歉，没有获取到服务器响应的结果，请稍候重试！");
        }
        else if (result.length() <= 2)
        {
            // Results of one or two characters are treated as ret codes: "0" opens the success
            // dialog, a value that yields -1 is shown verbatim, and any other code such as "12" is
            // turned into text by StringUtils.getErrorMessage.
            int ret = StringUtils.parseIntOrMinusOne(result);
            if (ret == -1) {
                CommonUtils.buildWarningDialog(activity, result);
            } else if (ret == 0) {
                AlertDialog.Builder dialog = CommonUtils.buildSuggestionDialog(activity, "温馨提示");
                dialog.setPositiveButton(R.string.button_ok, new YjfkClickListener(activity));
                dialog.setOnCancelListener(new YjfkCancelListener(activity));
                dialog.create().show();
            }
            else {
                CommonUtils.buildWarningDialog(activity, StringUtils.getErrorMessage(null, ret));
            }
        }
        else
        {
            // Longer results are the error texts built in doInBackground, shown directly.
            CommonUtils.buildWarningDialog(activity, result);
        }
    }
}
