package com.zenreria.lehu.net.background;

import android.os.AsyncTask;

public final class DecodeTask extends AsyncTask<String, Void, String[]>{
	/**
	 * Static, so every task shares one database instance.
	 */
	private static CallerLocDatabase decoder = new CallerLocDatabase();
	private ResultCallback listener;
	
	public DecodeTask(ResultCallback l){
		listener = l;
	}
	
	@Override
	protected final String[] doInBackground(String... params) {
		// params[0] is passed back unchanged and params[1] is the number looked up. Fewer than two
		// params throws.
		String[] o = params;
		//号码归属地查询
		String p = decoder.queryAddress(o[1]);

		return new String[]{o[0],p};
	}
	
	@Override
	protected final void onPostExecute(String[] result) {
		if(null != listener)
			listener.onResult(result[0], result[1]);
	}
}
