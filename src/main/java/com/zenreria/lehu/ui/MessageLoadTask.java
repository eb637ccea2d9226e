/*
 * Loads the list returned by PushAdvertDao.queryAll on a background thread and hands it to
 * MessageActivity.updateMessages on the UI thread. The activity's progress bar, when present, is
 * shown before the load and hidden after the update.
 */
package com.zenreria.lehu.ui;

import android.os.AsyncTask;
import android.view.View;

import com.zenreria.lehu.database.PushAdvertDao;

import java.util.List;

final class MessageLoadTask extends AsyncTask
{
	private MessageActivity activity;
	
	MessageLoadTask(MessageActivity messageActivity)
	{
		activity = messageActivity;
	}

	@Override
	protected final void onPreExecute()
	{
		if (activity.progressBar != null)
		{
			activity.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return loadMessages();
	}
	
	private List loadMessages()
	{
		PushAdvertDao dao = null;
		List list = null;
		try
		{
			dao = new PushAdvertDao(activity);
			list = dao.queryAll();
		}
		catch (Exception e)
		{
			// Any failure while opening or querying the DAO yields a null list, which is still
			// passed to updateMessages.
			list = null;
		}
		return list;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		List list = (List) obj;
		MessageActivity.updateMessages(activity, list);
		
		if (activity.progressBar != null)
		{
			activity.progressBar.setVisibility(View.GONE);
		}
	}
}
