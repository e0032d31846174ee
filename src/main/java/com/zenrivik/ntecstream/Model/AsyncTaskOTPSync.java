package com.zenrivik.ntecstream.Model;

import android.os.AsyncTask;

import com.zenrivik.ntecstream.Helper.ServiceHandler;
import com.zenrivik.ntecstream.Interface.TaskDelegate;

/**
 * Sends one request off the UI thread and hands the raw response string to the delegate on the UI
 * thread.
 */
public class AsyncTaskOTPSync extends AsyncTask<String, String, String> {

    private TaskDelegate delegate;
    private String resultType;

    public AsyncTaskOTPSync(TaskDelegate delegate, String resultType){
        this.delegate = delegate;
        this.resultType = resultType;
    }

    @Override
    protected String doInBackground(String... params) {
        ServiceHandler sh = new ServiceHandler();
        // params[0] is a path appended to url_new_live, so it must not start with a slash.
        return sh.makeServiceCall(MyApplication.url_new_live+params[0], 2);
    }

    @Override
    protected void onPostExecute(String jsonStr) {
        // A failed call hands on a null response, so the delegate hears about it.
        // The action argument is always null for this task.
        delegate.taskResult(resultType,jsonStr,null);
    }
}
