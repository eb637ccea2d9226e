/*
 * Fetches pushed notices for the user's phone number and stores them locally, tracking the highest
 * id seen so the next request starts from there. run waits four seconds, reads the stored pushId
 * and calls pullAdvertise. For each valid item it replaces any row with the same id, and only the
 * last item is broadcast. A static flag stops a second thread from working while one is active,
 * and it is cleared in finally on every exit.
 */
package com.zenreria.lehu.net.background;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.database.PushAdvertDao;
import com.zenreria.lehu.net.HttpHandler;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.StringUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

public final class PullAdvertiseThread extends Thread {

    /**
     * Shared across instances: checked and set at the start of run, and reset in finally.
     */
    private static boolean running = false;
    private String pushId;
    private Context context;
    private static int requestCode = 1090;

    public PullAdvertiseThread(final Context context) {
        this.context = context;
    }

    public final void run() {
        if (running) {
            return;
        }
        running = true;
        try {
        	Thread.sleep(4000l);
            String phone = UserPhoneResolver.getPhoneNumber(this.context);
            // With no phone number, the "pullAdver" config key is removed and nothing is
            // requested.
            if (StringUtils.isBlank(phone)) {
            	ConfigDao configDao = new ConfigDao(this.context);
                configDao.deleteKey("pullAdver");
                return;
            }

            pushId = readPushId();
            JSONArray jsonArray = pullAdvertise(phone, pushId);
            if (jsonArray != null) {
                PushAdvertDao advertDao = new PushAdvertDao(this.context);
                ConfigDao configDao = new ConfigDao(this.context);
                // On the first pull there is no stored id, and "0" lets the numeric comparison
                // below treat any positive id as newer.
                if (pushId == null) {
                    pushId = "0";
                }
                JSONObject jsonObject;
                Integer itype;
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject != null) {
                        String id = jsonObject.optString("id");
                        String title = jsonObject.optString("title");
                        itype = jsonObject.optInt("itype");
                        // Items without an id or a title are skipped entirely.
                        if (!StringUtils.isBlank(id) && !StringUtils.isBlank(title)) {
                            String content = jsonObject.optString("content");
                            if (content == null) {
                                content = "";
                            }
                            String etime = jsonObject.optString("etime");
                            try {
                                // Deleting first means a repeated id replaces the stored notice
                                // instead of duplicating it. Single quotes are doubled to keep the
                                // id inside the SQL string literal, and a failed delete is
                                // ignored.
                                StringBuffer sql = new StringBuffer();
                                sql.append("delete from t_pushadver")
                                        .append(" where id").append("='").append(id.replace("'", "''")).append("'");
                                advertDao.execSqlNoArgs(sql.toString());
                            } catch (Exception e) {
                            }
                            // Compares as numbers, not strings: with pushId "9" and id "12" the
                            // result is negative, so "12" is saved as the new mark. A non-numeric
                            // value throws, and the outer catch ends the whole pass.
                            int dif = Long.valueOf(pushId).compareTo(Long.valueOf(id));
                            if (dif < 0) {
                                configDao.deleteKey("pushId");
                                configDao.insertValue("pushId", id);
                                pushId = id;
                            }
                            String stime = jsonObject.optString("stime");

                            // Only the final array element is stored with flag 1 and announced
                            // through the LH_SYSTEM_MSG broadcast with its title, content and
                            // itype. Earlier elements are stored with 0.
                            if (i == (len - 1)) {
                                advertDao.insertAdvert(id, title, content, etime, stime, itype, 1);
                                Intent intent = new Intent();
                                intent.putExtra("key", title);
                                intent.putExtra("message", content);
                                intent.putExtra("itype", itype);
                                intent.setAction("android.intent.action.LH_SYSTEM_MSG");
                                this.context.sendBroadcast(intent);
                            } else
                                advertDao.insertAdvert(id, title, content, etime, stime, itype, 0);
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            running = false;
        }
    }

    private String readPushId() {
        ConfigDao configDao = null;
        String pushId = null;
        try {
            configDao = new ConfigDao(this.context);
            pushId = configDao.getValue("pushId");
        } catch (Exception e) {
        }
        return pushId;
    }

    @SuppressWarnings("unchecked")
    private JSONArray pullAdvertise(String phone, String pushId) {
        HttpResult mResult = null;
        HttpHandler mHandler = null;
        try {
            mResult = new HttpResult();
            mResult.setWithSession();
            mResult.setWithSign();
            ArrayList pairs = new ArrayList();
            pairs.add(new BasicNameValuePair("Phone", phone));
            if (!StringUtils.isBlank(pushId)) {
                pairs.add(new BasicNameValuePair("ID", pushId));
            }
            mResult.setPairs(pairs);
            mHandler = NetHandlerFactory.createGet(this.context);
            mResult = mHandler.execute(mResult, ApiConstants.getPushApi);
            if (mResult == null) {
                return null;
            }
            if (mResult.getStatusCode() != 200) {
                return null;
            }
            JSONObject jsonObject = mResult.getJson();
            if (jsonObject == null) {
                return null;
            }
            return jsonObject.optJSONArray("c");
        } catch (Exception e) {
            return null;
        } finally {
            if (mHandler != null) {
                mHandler.close();
            }
        }
    }
}
