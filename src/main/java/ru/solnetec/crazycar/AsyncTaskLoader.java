package ru.solnetec.crazycar;

import android.os.AsyncTask;

// Runs workToDo in the background, then onComplete on the UI thread
public class AsyncTaskLoader extends AsyncTask<IAsyncCallback, Integer, Boolean> {

	IAsyncCallback[] mParams;

	@Override
	protected Boolean doInBackground(IAsyncCallback... pParams) {
		mParams = pParams;
		for (IAsyncCallback c : pParams)
			c.workToDo();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean pResult) {
		for (IAsyncCallback c : mParams)
			c.onComplete();
	}
}
