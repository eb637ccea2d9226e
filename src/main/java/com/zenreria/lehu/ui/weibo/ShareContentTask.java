/*
 * Loads the share text for the share screen. The background step sends the user's phone as a GET
 * parameter to the share-content API and accepts only an HTTP 200 reply whose JSON has ret 0 and a
 * data object. It saves the text's id to the config table and to UserSession, then returns the
 * text. The UI-thread step puts the text into the activity's edit box, or shows a warning when any
 * stage failed.
 */
package com.zenreria.lehu.ui.weibo;

import android.os.AsyncTask;

import com.zenreria.lehu.config.ApiConstants;
import com.zenreria.lehu.config.UserSession;
import com.zenreria.lehu.database.ConfigDao;
import com.zenreria.lehu.net.HttpResult;
import com.zenreria.lehu.net.NetHandlerFactory;
import com.zenreria.lehu.util.CommonUtils;
import com.zenreria.lehu.util.UserPhoneResolver;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Fetches the share text (ShareContent). Its id is kept as config "share_content_id" (and in
 * UserSession.shareContentId), which ShareRewardTask sends as Sid.
 */
final class ShareContentTask extends AsyncTask<Void, Void, String> {

	private ShareActivity activity;

	ShareContentTask(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpResult request = new HttpResult();
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			pairs.add(new BasicNameValuePair("Phone", UserPhoneResolver.getPhoneNumber(activity)));
			request.setPairs(pairs);
			HttpResult result = NetHandlerFactory.createGet(activity).execute(request, ApiConstants.shareContentApi);
			// A missing result, a non-200 status and a null body all collapse to json null, which
			// then makes data null.
			JSONObject json = result == null || result.getStatusCode() != 200 ? null : result.getJson();
			JSONObject data = json == null || json.optInt("ret", -1) != 0 ? null : json.optJSONObject("data");
			if (data == null) {
				return null;
			}
			String sid = data.optString("id");
			// The id is saved in both places before the text is returned, so it is already set by
			// the time onPostExecute shows the text.
			new ConfigDao(activity).insertValue("share_content_id", sid);
			UserSession.shareContentId = sid;
			return data.optString("content");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String content) {
		if (content != null) {
			activity.contentEdit.setText(content);
		} else {
			CommonUtils.buildWarningDialog(activity, "获取分享内容失败，请稍候重试！");
		}
	}
}
