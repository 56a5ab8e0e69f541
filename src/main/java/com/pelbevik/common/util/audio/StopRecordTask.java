/*
 * Runs AudioRecorderManager.stopRecord on an AsyncTask worker and passes its result to onSucceed
 * on the main thread. A false result covers both a failed stop and a stop deferred because
 * recording had not yet started.
 */
package com.pelbevik.common.util.audio;

import android.os.AsyncTask;

import com.pelbevik.common.callback.AsyncCallback;

class StopRecordTask extends AsyncTask<Void, Void, Boolean> {
    final AudioRecorderManager manager;
    final AsyncCallback<Boolean> listener;

    StopRecordTask(AudioRecorderManager manager, AsyncCallback<Boolean> listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return manager.stopRecord();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onSucceed(result);
        }
    }
}
