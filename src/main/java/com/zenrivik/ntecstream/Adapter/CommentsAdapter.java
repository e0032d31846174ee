/*
 * Binds each Comments entry into a list row showing the author's name, time, message, user id and
 * chat id, and shows a delete icon only on comments whose user_id equals the user id given at
 * construction. Tapping that icon opens a yes/no dialog. On yes, an AsyncTask posts the chat id to
 * the remove-comment URL off the UI thread. If that post finished without an IOException, the
 * entry is removed from the list passed to the constructor, which the base ArrayAdapter also
 * holds, and the list is redrawn.
 */
package com.zenrivik.ntecstream.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenrivik.ntecstream.Model.Comments;
import com.zenrivik.ntecstream.Model.MyApplication;
import com.zenrivik.ntecstream.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CommentsAdapter extends ArrayAdapter<Comments> {
    private Context mContext;
    private int resourceLayout;
    /**
     * Row views and ids are fields, so each getView call overwrites them with the row bound most
     * recently; the click handlers read the per-row Comments object captured in getView instead.
     */
    TextView name_tv,datetime_tv, message_tv,user_id_tv,chat_id_tv;
    List<Comments> commentsData;
    Boolean status = true;
    /**
     * user_id_pref is the viewing user's id, fixed at construction; user_id, chat_id and
     * is_disable hold the values of the last row bound.
     */
    int user_id_pref, user_id, chat_id,is_disable;
    ImageView more_icon;



    public CommentsAdapter(Context context, int resource, List<Comments> comments_data,int user_id_pref) {
        super(context, resource, comments_data);
        this.resourceLayout = resource;
        this.mContext = context;
        this.commentsData = comments_data;
        this.user_id_pref = user_id_pref;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; only a fresh row is inflated from the layout id given to
        // the constructor.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(resourceLayout, null);
        }
        final Comments comments = commentsData.get(position);
        if (comments != null) {
            name_tv = convertView.findViewById(R.id.name_tv);
            datetime_tv = convertView.findViewById(R.id.datetime_tv);
            message_tv = convertView.findViewById(R.id.message_tv);
            more_icon = convertView.findViewById(R.id.more_icon);
            user_id_tv = convertView.findViewById(R.id.user_id_tv);
            chat_id_tv = convertView.findViewById(R.id.chat_id_tv);
            is_disable = comments.is_disable;

            // Fields are filled only when the inflated layout contains name_tv.
            if (name_tv != null) {
                String message = comments.message,name = comments.name,created_at = comments.created_at;
                chat_id = comments.chat_id;user_id = comments.user_id;
                name_tv.setText(name);
                datetime_tv.setText(created_at);
                message_tv.setText(message);
                user_id_tv.setText(String.valueOf(user_id));
                chat_id_tv.setText(String.valueOf(chat_id));

                // Example: with user_id_pref 7, a comment by user 7 shows the icon, while one by
                // user 9 gets GONE, so the icon takes no space.
                if(user_id == user_id_pref) {
                    more_icon.setVisibility(View.VISIBLE);
                }else{
                    more_icon.setVisibility(View.GONE);
                }


            }

        }
       // A new listener replaces the previous item's listener on every bind, so the dialog acts on
       // the comment at this position.
       more_icon.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               AlertDialog.Builder builder;
               builder = new AlertDialog.Builder(mContext);
               builder.setMessage("Are you sure,do you want to delete this comment ?.");
               builder.setCancelable(true);
               builder.setPositiveButton("Yes",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               // Ids are reloaded from the captured comment because the shared
                               // fields may have been overwritten since by binding another row.
                               user_id = comments.user_id;
                               chat_id = comments.chat_id;
                               // the request runs off the UI thread; the row goes once the server has it
                               new AsyncTask<Integer, Void, Boolean>() {
                                   @Override
                                   protected Boolean doInBackground(Integer... ids) {
                                       // ids[0] is the user id and ids[1] the chat id, in the
                                       // order passed to execute.
                                       return DirectRemoveComment(ids[0], ids[1]);
                                   }

                                   @Override
                                   protected void onPostExecute(Boolean removed) {
                                       // Only a true result removes the entry, matched with
                                       // List.remove(Object); a false result leaves the list and
                                       // screen unchanged.
                                       if (removed) {
                                           commentsData.remove(comments);
                                           notifyDataSetChanged();
                                       }
                                   }
                               }.execute(user_id, chat_id);
                           }
                       });
               builder.setNegativeButton("No",
                       new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               // Cancelling closes the dialog without sending anything.
                               dialog.cancel();
                           }
                       });
               final AlertDialog alert = builder.create();
               alert.show();
           }
       });

        return convertView;
    }

    /**
     * Builds a form-encoded POST with an APIKey pair and the chat id and sends it to
     * MyApplication.url_remove_comment. Returns true whenever execute returned, whatever the HTTP
     * status, and false only on IOException.
     */
    public Boolean DirectRemoveComment(int user_id,int chat_id){
        // Allows the network request to run on the calling thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Reset on every call so a failure from an earlier call does not carry over.
        status = true;
        try {
            List<NameValuePair> nameValuePairs;
            nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("APIKey", "YOUR_API_KEY"));
            nameValuePairs.add(new BasicNameValuePair("chat_id", String.valueOf(chat_id)));
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(MyApplication.url_remove_comment);
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httpClient.execute(httpPost);
            // Releases the client's connections; this is skipped when execute throws.
            httpClient.getConnectionManager().shutdown();
        } catch (IOException e) {
            status = false;
            e.printStackTrace();
        }
        return status;

    }


}
