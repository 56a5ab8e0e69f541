/*
 * Runs AudioRecorderManager.startRecord off the main thread and hands its boolean result to the
 * AsyncCallback's onSucceed in onPostExecute, which AsyncTask runs on the main thread. onSucceed
 * receives false as well when the start failed. The RecordCallback is passed through to the
 * recorder's error and info listeners.
 */
package com.pelbevik.common.util.audio;

import android.os.AsyncTask;

import com.pelbevik.common.callback.AsyncCallback;

class StartRecordTask extends AsyncTask<Void, Void, Boolean> {
    final AudioRecorderManager manager;
    final String path;
    final AudioRecorderManager.RecordCallback callback;
    final AsyncCallback<Boolean> listener;

    StartRecordTask(AudioRecorderManager manager, String path, AudioRecorderManager.RecordCallback callback, AsyncCallback<Boolean> resultCallback) {
        this.manager = manager;
        this.path = path;
        this.callback = callback;
        this.listener = resultCallback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return manager.startRecord(path, callback);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener != null) {
            listener.onSucceed(result);
        }
    }
}
