package com.zenreria.lehu.net.background;

import android.os.AsyncTask;

public final class CallerLocQueryTask extends AsyncTask<String, Void, String[]>{
	/**
	 * Static, so every task shares one database instance.
	 */
	private static CallerLocDatabase callerLocDatabase = new CallerLocDatabase();
	private ResultCallback listener;
	
	public CallerLocQueryTask(ResultCallback l){
		listener = l;
	}
	
	@Override
	protected final String[] doInBackground(String... params) {
		// params[0] is passed back unchanged and params[1] is the number looked up. Fewer than two
		// params throws.
		//号码归属地查询
		String address = callerLocDatabase.queryAddress(params[1]);

		return new String[]{params[0],address};
	}
	
	@Override
	protected final void onPostExecute(String[] result) {
		if(null != listener)
			listener.onResult(result[0], result[1]);
	}
}
