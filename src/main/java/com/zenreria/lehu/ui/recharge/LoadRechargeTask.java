/*
 * Loads the latest super-free record for the user's phone number and hands it to a
 * RechargeResultListener. doInBackground runs the sync and the database query off the main thread.
 * onPostExecute then passes the bean, which may be null, to the callback on the UI thread.
 */
package com.zenreria.lehu.ui.recharge;

import android.content.Context;
import android.os.AsyncTask;

import com.zenreria.lehu.bean.SupperFreeBean;
import com.zenreria.lehu.database.SupperFreeDao;
import com.zenreria.lehu.net.background.SupperFreeLoader;
import com.zenreria.lehu.util.UserPhoneResolver;

public final class LoadRechargeTask extends AsyncTask {

	private Context context;
	private RechargeResultListener callback;

	public LoadRechargeTask(Context c, RechargeResultListener cb) {
		context = c;
		callback = cb;
	}

	private SupperFreeBean loadSupperFree() {
		SupperFreeDao dao = new SupperFreeDao(context);
		SupperFreeLoader loader = new SupperFreeLoader(context);

		dao.queryLatestId();
		loader.syncSupperFree(UserPhoneResolver.getPhoneNumber(context));

		try {
			// Any exception from the query becomes null, so callbacks must accept a null bean.
			return dao.queryLatest();
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadSupperFree();
	}

	@Override
	protected void onPostExecute(Object result) {
		SupperFreeBean bean = (SupperFreeBean) result;
		// With a null callback the task still runs, but its result is dropped.
		if (callback != null) {
			callback.onResult(bean);
		}
	}

}
