/*
 * Refreshes the account balance and minutes for HomeActivity. onPreExecute swaps the refresh
 * button for a progress view, and doInBackground sends a GET to the account info API with both
 * timeouts at 15000 ms. onPostExecute restores the button, then either reports failure or stores
 * the returned Balance and Minute in UserSession and on the activity's buttons. When the
 * activity's needsBalanceRefresh flag is set, failures go to HomeActivity.onRefreshFailed;
 * otherwise they go to a toast or a warning dialog.
 */
package com.zenreria.lehu.ui;

import android.os.AsyncTask;
import android.view.View;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.StringUtils;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

/**
 * 刷新金额时后台执行的线程
 */
final class RefreshMoneyTask extends AsyncTask {

    private HomeActivity activity;
    
    RefreshMoneyTask(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns a String message when there is no network, the response JSON on HTTP 200, and null
     * otherwise. Any exception also yields null. Only requests[0] is used.
     */
    private Object requestData(HttpResult... requests) {
        Object obj = null;
        try {
            if (!CommonUtils.isNetworkConnected(activity.context)) {
                obj = "无法连接，请确认网络正常 （错误代码：0001）";
            } else {
                // requests[0] is sent together with the account info API constant; no other array
                // element is read.
                HttpResult result = NetHandlerFactory.createGetWithTimeouts(activity.context, 15000, 15000).execute(requests[0],
                        ApiConstants.newAccountInfoApi);
                // Only a 200 status yields data. A null result or any other status leaves obj
                // null.
                if (result != null && result.getStatusCode() == HttpStatus.SC_OK) {
                    obj = result.getJson();
                }
            }
        } catch (Exception e) {
            // 请求异常时返回null，由onPostExecute提示
        }
        return obj;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // The Object varargs are cast to HttpResult[], so execute must be called with an
        // HttpResult array, or the cast throws.
        return requestData((HttpResult[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Shows the button and hides the progress. This reverses onPreExecute before any result
        // is handled.
        if (activity.refreshButton != null)
            activity.refreshButton.setVisibility(View.VISIBLE);
        if (activity.refreshProgress != null)
            activity.refreshProgress.setVisibility(View.GONE);
        if (activity.refreshButton != null) {
            activity.refreshButton.setEnabled(true);
        }
        // A null result covers an exception, a null response or a non-200 status.
        if (result == null) {
            if (activity.needsBalanceRefresh) {
                HomeActivity.onRefreshFailed(activity);
            } else {
                CommonUtils.showToast(activity.context, "请求失败，服务器没有响应，请稍候重试");
            }
        }else if(result instanceof String){
            if (activity.needsBalanceRefresh) {
                HomeActivity.onRefreshFailed(activity);
            } else {
                CommonUtils.buildWarningDialog(activity.context, result.toString());
            }
        } else if (result instanceof JSONObject) {
            try {
                JSONObject json = (JSONObject) result;
                String ret = json.optString("ret");

                // A ret longer than two characters fails without parsing. For example, "0" parses
                // to 0 and succeeds, "1" parses but fails, and "abc" is rejected by length.
                if (ret.length() <= 2) {
                    int tmp = StringUtils.parseIntOrMinusOne(ret);
                    if (tmp == -1) {
                        CommonUtils.showToast(activity.context, "请求失败，请稍候重试");
                    } else if (tmp == 0) {
                        // If a ret of 0 comes without a data object, temp is null, and the
                        // resulting exception lands in the catch below, which shows the
                        // processing-error toast.
                        JSONObject temp = json.optJSONObject("data");
                        String balance = temp.optString("Balance");
                        String minute = temp.optString("Minute");
                        // Minute is stored in minutes and Balance in balance.
                        UserSession.minutes = minute;
                        UserSession.balance = balance;
                        // The leading space and the units are added only for display; UserSession
                        // keeps the bare strings.
                        activity.minuteButton.setText(" " + minute + "分钟");
                        activity.moneyButton.setText(" " + balance + "元");
                    } else {
                        CommonUtils.showToast(activity.context, "请求失败，请稍候重试");
                    }
                } else {
                    CommonUtils.showToast(activity.context, "请求失败，请稍候重试");
                }
            } catch (Exception e) {
                CommonUtils.showToast(activity.context, "抱歉，在处理服务器响应的结果时发生错误，请稍候重试。");
            }
        } else if (!(result instanceof Exception)) {
            CommonUtils.showToast(activity.context, "抱歉，没有获取到服务器响应的结果，请稍候重试。");
        }

    }

    @Override
    protected final void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        activity.refreshButton.setVisibility(View.GONE);
        activity.refreshProgress.setVisibility(View.VISIBLE);
    }
    
}
