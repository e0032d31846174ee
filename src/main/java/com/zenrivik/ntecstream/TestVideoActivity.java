/*
 * Plays a Vimeo video chosen by numeric id and shows beside it a grid of ads for the stream and a
 * live comment list for the hall and conference date. On start it requests the ads. Whatever that
 * answer is, taskResultAuto then starts comment polling through callAsyncTask, and each comment
 * answer schedules the next request six seconds later on a new thread. Insert posts typed comments
 * but never adds them to the list itself. CommentsFromServer and the CommentFromServer task form a
 * second, direct-HTTP path that sends updated_at_db after the first request, appends the answer to
 * combinedList and drops disabled entries. Both paths share firstCommentSync, updated_at_db,
 * combinedList, str and recallComment.
 */
package com.zenrivik.ntecstream;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenrivik.ntecstream.Adapter.CommentsAdapter;
import com.zenrivik.ntecstream.Adapter.TradeHallAdsAdapter;
import com.zenrivik.ntecstream.Interface.TaskDelegate;
import com.zenrivik.ntecstream.Interface.TaskStaticJSON;
import com.zenrivik.ntecstream.Model.AsyncTaskOTPSync;
import com.zenrivik.ntecstream.Model.Comments;
import com.zenrivik.ntecstream.Model.MyApplication;
import com.zenrivik.ntecstream.Model.Vstream;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestVideoActivity extends AppCompatActivity implements TaskDelegate, TaskStaticJSON {
    public SharedPreferences user_pref;
    SharedPreferences.Editor editor;
    public Context context;
    TextView title_tv;
    VimeoPlayerView vimeoPlayer;
    ImageButton send_button;
    LinearLayout comment_linearlayout;
    public ListView comment_list;
    CommentsAdapter commentsAdapter;
    String title;
    EditText comment_et;
    int user_id;
    int hall_id;
    int vstream_id;
    String name;
    String message;
    /**
     * Vimeo video id parsed from the vstream_url extra; the player receives it as a number, not as
     * a URL.
     */
    int vstream_url;
    String vstream_url_str;
    ImageView comment_img;
    HttpPost myConnection;
    /**
     * Body of the latest direct-HTTP comment response. Because it is a field, a failed request
     * leaves the previous body in place to be parsed again.
     */
    String str = "";
    /**
     * Set true after a successful comment answer; CommentFromServer.onPostExecute rebuilds the
     * adapter only when it is true.
     */
    Boolean recallComment=false;
    /**
     * True until the first comment request is built. After that, the direct-HTTP path adds
     * updated_at to its URL once updated_at_db holds a value.
     */
    Boolean firstCommentSync = true;
    String conf_date;
    ArrayList<Comments> commentsData = null;
    /**
     * Cancelled in onBackPressed when it holds a task.
     */
    CommentFromServer asyncFetch;
    String Jsonstr;
    ImageButton comment_img_view;
    String JsonstrTradeHallAds;
    GridView simpleGridView_2;
    TradeHallAdsAdapter tradeHallAdsAdapter;
    ImageView trade_hall_ads_img;
    ArrayList<Vstream> TradeHallAdsData = null;

    /**
     * The list the comment adapter shows. The polling path replaces it with each non-empty answer,
     * while the direct-HTTP path appends to it.
     */
    ArrayList<Comments> combinedList = new ArrayList<>();
    /**
     * updated_at of the first comment in the last non-empty direct-HTTP answer. It stays empty
     * until then, and while it is empty no updated_at parameter is sent.
     */
    String updated_at_db = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_video);
        this.context = this;
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        vstream_url_str = intent.getStringExtra("vstream_url");
        // parseInt throws NumberFormatException when the extra is missing or not a decimal
        // integer, so this screen can only be opened with a numeric vstream_url.
        vstream_url = Integer.parseInt(vstream_url_str);
        // hall_id and vstream_id fall back to 0 when the extras are absent, and that 0 then goes
        // into every request.
        hall_id = intent.getIntExtra("hall_id",0);
        conf_date = intent.getStringExtra("conf_date");
        vstream_id = intent.getIntExtra("vstream_id",0);
        user_pref =  getSharedPreferences("user_details", MODE_PRIVATE);
        editor = user_pref.edit();
        // user_id falls back to 0 and name to null when not stored. Both are sent with each posted
        // comment, and user_id is also given to the comment adapter.
        user_id = user_pref.getInt("user_id", 0);
        name = user_pref.getString("name", null);
        vimeoPlayer = findViewById(R.id.vimeoPlayer);
        send_button = findViewById(R.id.send_button);
        comment_list = findViewById(R.id.comment_list_view);
        comment_et = findViewById(R.id.comment_et);
        title_tv = findViewById(R.id.title_tv);
        comment_linearlayout = findViewById(R.id.comment_linearlayout);
        comment_img = findViewById(R.id.comment_img_view);
        simpleGridView_2 = findViewById(R.id.simpleGridView_2);
        title_tv.setText(title);
        // The numeric id and the player base URL are handed to the Vimeo view, which loads the
        // video.
        vimeoPlayer.initialize(true, vstream_url, "https://player.vimeo.com/video/");
        vimeoPlayer.setMenuVisibility(true);
        vimeoPlayer.setFullscreenVisibility(true);
        vimeoPlayer.setFullscreenClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Full screen opens VimeoPlayerActivity built from the current player view, with
                // request code 1234.
                startActivityForResult(VimeoPlayerActivity.createIntent(TestVideoActivity.this,"REQUEST_ORIENTATION_LANDSCAPE",vimeoPlayer),1234);
            }
        });
        // Both comment views start hidden, and the image toggles each one on its own. Because they
        // start in the same state, they show and hide together.
        comment_linearlayout.setVisibility(View.GONE);
        comment_list.setVisibility(View.GONE);
        comment_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (comment_linearlayout.getVisibility() == View.VISIBLE) {
                    comment_linearlayout.setVisibility(View.GONE);
                } else {
                    comment_linearlayout.setVisibility(View.VISIBLE);
                }
                if (comment_list.getVisibility() == View.VISIBLE) {
                    comment_list.setVisibility(View.GONE);
                } else {
                    comment_list.setVisibility(View.VISIBLE);
                }
            }
        });
        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               message =  comment_et.getText().toString();
                // Only an empty field is skipped; text made only of spaces is still sent.
                if(!message.isEmpty()) {
                    new TestVideoActivity.Insert().execute();
                }
            }
        });
        // Ads are requested first. Comment polling starts only from their answer in
        // taskResultAuto.
        callTradeHallAds();

    }
    public void callTradeHallAds(){
        // The relative path carries the API key and vstream id. The tag passed with it is the one
        // taskResultAuto matches to draw the ad grid.
        String url ="trade_hall_ads?"+"APIKey=" + MyApplication.api_key + "&vstream_id=" + vstream_id;
        new AsyncTaskOTPSync(TestVideoActivity.this,"ReceiveTradeHallAds").execute(url);
    }
    public void callAsyncTask(){
        String url ="";
        // All three branches build the same URL, with hall id and conference date only, so every
        // poll asks for the full comment list. The flag is merely cleared after the first call.
        if (firstCommentSync) {
            url = "get_comment?" + "APIKey=" + MyApplication.api_key + "&hall_id=" + hall_id+
                    "&conf_date=" + conf_date ;
            firstCommentSync = false;
        } else {
            firstCommentSync = false;
            if (updated_at_db.length() > 0){
                url = "get_comment?" + "APIKey=" + MyApplication.api_key + "&hall_id=" + hall_id+
                        "&conf_date=" + conf_date ;
            }else{
                url = "get_comment?" + "APIKey=" + MyApplication.api_key + "&hall_id=" + hall_id+
                        "&conf_date=" + conf_date ;
            }
        }
        // Called from the timer threads as well as from the ads answer. The ReceiveComments tag
        // routes the reply to the comment branch of taskResultAuto.
        new AsyncTaskOTPSync(TestVideoActivity.this,"ReceiveComments").execute(url);

    }
    @Override
    public void onBackPressed() {
         if (asyncFetch != null) {
            asyncFetch.cancel(true);
        }
        super.onBackPressed();
    }
    @Override
    public void taskResult(String tag, String response, String extra) {
        // Every delegate answer is forwarded unchanged; the tag decides what is done with it.
        taskResultAuto(tag, response, extra);
    }
    private void taskResultAuto(String tag, String response, String extra) {
        // Each answer carries one of two tags, and only the block for the matching tag runs.
        if(tag == "ReceiveComments")
        {
            try {
                JSONObject json = new JSONObject(response);
                String status = json.getString("status");

                if(status.equals("success")){
                    Jsonstr = json.getString("commentData");
                    // commentData is read as a string and parsed into a JSONArray, whose text Gson
                    // maps to a list of Comments. A non-array value throws, and the catch below
                    // still schedules the next poll.
                    JSONArray jArray = new JSONArray(Jsonstr);
                    Gson gson = new Gson();
                    commentsData = gson.fromJson(jArray.toString(), new TypeToken<List<Comments>>(){}.getType());
                    // An empty array leaves combinedList as it was, so the last non-empty answer
                    // stays on screen. For example, answers of 5 comments and then 0 keep showing
                    // the 5.
                    if(commentsData.size() > 0){
                        combinedList = commentsData;
                    }
                    recallComment = true;
                    // A fresh adapter is set on every successful poll, even when the comments did
                    // not change.
                    commentsAdapter = new CommentsAdapter(TestVideoActivity.this,R.layout.comment_list_layout,combinedList,user_id);
                    comment_list.setAdapter(commentsAdapter);
                    // poll comments again after 6 seconds
                    Thread timerThread = new Thread()
                    {
                        public void run(){
                            try{
                                sleep(6000);
                            }catch(InterruptedException e){
                                e.printStackTrace();
                            }finally{
                                // the poll ends once the screen is destroyed
                                if (!isDestroyed()) callAsyncTask();
                            }
                        }
                    };
                    timerThread.start();
                }else{
                    // A status other than success clears recallComment but keeps polling at the
                    // same six-second pace.
                    recallComment = false;
                    Thread timerThread = new Thread()
                    {
                        public void run(){
                            try{
                                sleep(6000);
                            }catch(InterruptedException e){
                                e.printStackTrace();
                            }finally{
                                // the poll ends once the screen is destroyed
                                if (!isDestroyed()) callAsyncTask();
                            }
                        }
                    };
                    timerThread.start();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                // a missing or malformed answer is polled again too
                Thread timerThread = new Thread()
                {
                    public void run(){
                        try{
                            sleep(6000);
                        }catch(InterruptedException e){
                            e.printStackTrace();
                        }finally{
                            if (!isDestroyed()) callAsyncTask();
                        }
                    }
                };
                timerThread.start();
            }
        }
        if(tag == "ReceiveTradeHallAds")
        {
            // Every outcome of the ads request, including a parse failure, goes on to start
            // comment polling, so comments never wait on working ads.
            try {
                JSONObject json = new JSONObject(response);
                String status = json.getString("status");

                if(status.equals("success")){
                    JsonstrTradeHallAds = json.getString("tradeHallAdsData");
                    JSONArray jArray = new JSONArray(JsonstrTradeHallAds);
                    Gson gson = new Gson();
                    // Ads are mapped to Vstream objects and shown in the second grid.
                    TradeHallAdsData = gson.fromJson(jArray.toString(), new TypeToken<List<Vstream>>(){}.getType());
                    tradeHallAdsAdapter = new TradeHallAdsAdapter(TestVideoActivity.this, R.layout.trade_hall_ads_list, TradeHallAdsData);
                    simpleGridView_2.setAdapter(tradeHallAdsAdapter);
                    //call comments
                    callAsyncTask();
                }
                else{
                    //call comments
                    callAsyncTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
                //call comments
                callAsyncTask();
            }
        }
    }
    /**
     * Runs the request on the calling thread with a blocking HttpClient, so on Android it must not
     * be called from the main thread. CommentFromServer.doInBackground repeats the same steps on a
     * worker thread.
     */
    public void CommentsFromServer() {
        try {
            HttpClient httpclient = new DefaultHttpClient();

            if (firstCommentSync) {
                myConnection = new HttpPost("https://api.example/api/get_comment?hall_id="+ hall_id +"&conf_date="+conf_date);
                firstCommentSync = false;
            } else {
                firstCommentSync = false;
                // After the first request, a stored updated_at_db is URL-encoded into an
                // updated_at parameter, so the server is asked from that point on.
                if (updated_at_db.length() > 0) {
                    myConnection = new HttpPost("https://api.example/api/get_comment?hall_id=" + hall_id + "&conf_date="+conf_date+ "&updated_at=" + URLEncoder.encode(updated_at_db));
                }else{
                    myConnection = new HttpPost("https://api.example/api/get_comment?hall_id="+ hall_id + "&conf_date="+conf_date);
                }
            }
            HttpResponse response = null;
            try {
                // If the request throws, str keeps the earlier body, and the parsing below then
                // runs on that earlier body.
                response = httpclient.execute(myConnection);
                str = EntityUtils.toString(response.getEntity(), "UTF-8");
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                JSONObject json = new JSONObject(str);
                String status = json.getString("status");

                if(status.equals("success")){
                    Jsonstr = json.getString("commentData");
                    JSONArray jArray = new JSONArray(Jsonstr);
                    Gson gson = new Gson();
                    commentsData = gson.fromJson(jArray.toString(), new TypeToken<List<Comments>>(){}.getType());

                    if(commentsData.size() > 0){
                        // The first returned comment's updated_at becomes the value sent with the
                        // next request.
                        updated_at_db = commentsData.get(0).updated_at;
                        // New comments are appended. Then every entry whose is_disable is above 0,
                        // old or new, is removed through the iterator, which allows deletion
                        // during the loop without a ConcurrentModificationException.
                        combinedList.addAll(commentsData);
                        Iterator<Comments> iterator = combinedList.iterator();
                        while (iterator.hasNext()) {
                            Comments comments = iterator.next();
                           if(comments.is_disable > 0){
                               iterator.remove();
                           }
                        }
                    }
                    // Both outcomes ask for another poll through callAsyncTask, which uses the
                    // tagged path and not this method.
                    recallComment = true;
                    //call comments
                    callAsyncTask();
                }else{
                    recallComment = false;
                    callAsyncTask();
                }
            } catch (JSONException e) {
                // A JSON error ends here without calling callAsyncTask, so this path then stops
                // polling.
                e.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Required by TaskStaticJSON; this screen takes no action on static JSON results.
     */
    @Override
    public void taskStaticJSONResult(String resourceType, String tag, String Jsonstr) {

    }
    /**
     * Background form of CommentsFromServer. doInBackground fetches and merges into the shared
     * fields, and onPostExecute redraws on the main thread when recallComment was set.
     */
    public class CommentFromServer extends AsyncTask<Void,Void, Void> {
        @Override
        @SuppressLint("WrongThread")
        protected Void doInBackground(Void... voids) {
            try {
                HttpClient httpclient = new DefaultHttpClient();

                if (firstCommentSync) {
                    // Same URL choice as CommentsFromServer: hall and date only on the first
                    // request, then updated_at once updated_at_db holds a value.
                    myConnection = new HttpPost("https://api.example/api/get_comment?hall_id="+ hall_id +"&conf_date="+conf_date);
                    firstCommentSync = false;
                } else {
                    firstCommentSync = false;
                    if (updated_at_db.length() > 0) {
                        myConnection = new HttpPost("https://api.example/api/get_comment?hall_id=" + hall_id + "&conf_date="+conf_date+ "&updated_at=" + URLEncoder.encode(updated_at_db));
                    }else{
                        myConnection = new HttpPost("https://api.example/api/get_comment?hall_id="+ hall_id + "&conf_date="+conf_date);
                    }
                }
                HttpResponse response = null;
                try {
                    response = httpclient.execute(myConnection);
                    str = EntityUtils.toString(response.getEntity(), "UTF-8");
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject json = new JSONObject(str);
                    String status = json.getString("status");

                    if(status.equals("success")){
                        Jsonstr = json.getString("commentData");
                        JSONArray jArray = new JSONArray(Jsonstr);
                        Gson gson = new Gson();
                        commentsData = gson.fromJson(jArray.toString(), new TypeToken<List<Comments>>(){}.getType());

                        if(commentsData.size() > 0){
                            updated_at_db = commentsData.get(0).updated_at;
                            // Same merge as CommentsFromServer: append the answer, then drop every
                            // disabled entry from the whole list.
                            combinedList.addAll(commentsData);
                            Iterator<Comments> iterator = combinedList.iterator();
                            while (iterator.hasNext()) {
                                Comments comments = iterator.next();
                                if(comments.is_disable > 0){
                                    iterator.remove();
                                }
                            }
                        }
                        recallComment = true;
                        //call comments
                        callAsyncTask();
                    }else{
                        recallComment = false;
                        callAsyncTask();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Results travel through combinedList and recallComment, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so this is where the list view can be given a new adapter
            // over combinedList.
            if(recallComment)
            {
                commentsAdapter = new CommentsAdapter(TestVideoActivity.this,R.layout.comment_list_layout,combinedList,user_id);
                comment_list.setAdapter(commentsAdapter);
            }
        }
        @Override
        protected void onPreExecute() {

        }
    }

    /**
     * Posts the typed comment as a URL-encoded form to MyApplication.url_send_comment, then clears
     * the input when the post did not throw.
     */
    public class Insert extends AsyncTask<String, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                // One Date is formatted twice, so created_at and updated_at always match. Both use
                // the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone.
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentDateTime = sdf.format(date);
                String updated_at = sdf.format(date);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("APIKey","YOUR_API_KEY"));
                nameValuePairs.add(new BasicNameValuePair("hall_id", String.valueOf(hall_id)));
                nameValuePairs.add(new BasicNameValuePair("user_id", String.valueOf(user_id)));
                nameValuePairs.add(new BasicNameValuePair("name", name));
                // message is the field filled by the click handler, not a task argument; execute()
                // is called without any strings.
                nameValuePairs.add(new BasicNameValuePair("message", message));
                // New comments are sent with is_disable and is_reply both 0. A disabled comment
                // would be dropped by the merge loops above.
                nameValuePairs.add(new BasicNameValuePair("is_disable", String.valueOf(0)));
                nameValuePairs.add(new BasicNameValuePair("conf_date", conf_date));
                nameValuePairs.add(new BasicNameValuePair("created_at", currentDateTime));
                nameValuePairs.add(new BasicNameValuePair("updated_at", updated_at));
                nameValuePairs.add(new BasicNameValuePair("is_reply", String.valueOf(0)));
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(MyApplication.url_send_comment);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // The response is never read, so true means only that the request finished,
                // whatever status the server returned. Only an IOException gives false.
                httpClient.execute(httpPost);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // the message stays in the field when it could not be sent
            if (result) {
                comment_et.setText("");
            }
        }
    }



}
