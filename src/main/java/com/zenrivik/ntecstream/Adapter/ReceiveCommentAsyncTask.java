/*
 * Runs ServiceHandler.makeServiceCall in the background on MyApplication.url_new_live with args[0]
 * appended, then passes the response string to the TaskDelegate, tagged with the resultType given
 * at construction so one delegate can tell its requests apart.
 */
package com.zenrivik.ntecstream.Adapter;

import android.os.AsyncTask;

import com.zenrivik.ntecstream.Helper.ServiceHandler;
import com.zenrivik.ntecstream.Interface.TaskDelegate;
import com.zenrivik.ntecstream.Model.MyApplication;

public class ReceiveCommentAsyncTask extends AsyncTask<String, String , String> {
    private TaskDelegate delegate;
    private String resultType;


    /**
     * Package-private, so it can only be created from this package.
     */
    ReceiveCommentAsyncTask(TaskDelegate taskDelegate, String resultType) {
        this.delegate = taskDelegate;
        this.resultType = resultType;
    }


    @Override
    protected String doInBackground( String... args) {
        String url = MyApplication.url_new_live+args[0];
        ServiceHandler sh = new ServiceHandler();
        return sh.makeServiceCall(url, 2);
    }


    @Override
    protected void onPostExecute(String result) {
        // A null response means the delegate is never called; the third callback argument is
        // always null here.
        if (result != null) {
            delegate.taskResult(resultType, result,null);
        }

    }



}
