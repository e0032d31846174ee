/*
 * Launcher screen that lists conference days and trade ads from the local SQLite store and
 * refreshes that store from the API. onCreate prepares Database_v1, hands it to DatabaseManager
 * and fills both lists from it straight away. It then starts two background requests whose answers
 * come back through taskResult. Each successful answer replaces one table, and showData rebuilds
 * both lists from the store.
 */
package com.zenrivik.ntecstream;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenrivik.ntecstream.Adapter.CustomConfDateAdapter;
import com.zenrivik.ntecstream.Adapter.TradeAdsAdapter;
import com.zenrivik.ntecstream.Database.Database_v1;
import com.zenrivik.ntecstream.Interface.TaskDelegate;
import com.zenrivik.ntecstream.Manager.DatabaseManager;
import com.zenrivik.ntecstream.Model.AsyncTaskOTPSync;
import com.zenrivik.ntecstream.Model.MyApplication;

import org.json.JSONObject;

/**
 * The launcher: shows the conference days and trade ads from the local store, and refreshes the
 * store from the API.
 */
public class MainActivity extends AppCompatActivity implements TaskDelegate {
    Database_v1 database_v1;
    ListView conf_date_list_view;
    GridView simpleGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        conf_date_list_view = findViewById(R.id.conf_date_list_view);
        simpleGridView = findViewById(R.id.simpleGridView);
        database_v1 = new Database_v1(this);
        // Database_v1Test shows that this copies the bundled database only when no file exists
        // yet, so calling it on every launch keeps rows synced earlier.
        database_v1.checkDataBase();
        DatabaseManager.initializeInstance(database_v1);
        showData();
        // "ReceiveVstream" is the one tag taskResult tests for; any other tag, such as the
        // trade-ads one below, is handled as trade ads.
        new AsyncTaskOTPSync(this, "ReceiveVstream").execute("vstream?APIKey=" + MyApplication.api_key);
        new AsyncTaskOTPSync(this, "ReceiveTradeAds").execute("trade_ads?APIKey=" + MyApplication.api_key);
    }

    private void showData() {
        // With both arguments 0, showVstream returns every stream not marked deleted, one day
        // button per row. Both adapters are built anew on each call.
        conf_date_list_view.setAdapter(new CustomConfDateAdapter(this, R.layout.conf_date_list, database_v1.showVstream(0, 0)));
        simpleGridView.setAdapter(new TradeAdsAdapter(this, R.layout.trade_ads_list, database_v1.showTradeAdsData()));
    }

    /**
     * A null or non-JSON response, or a missing key, throws inside the try and is only logged, so
     * the store and lists stay as they were.
     */
    @Override
    public void taskResult(String tag, String response, String extra) {
        try {
            JSONObject json = new JSONObject(response);
            // Any status other than success leaves the stored table untouched rather than clearing
            // it.
            if (json.getString("status").equals("success")) {
                if (tag.equals("ReceiveVstream")) {
                    database_v1.insertStreamData(json.getString("vstreamData"));
                } else {
                    database_v1.insertTradeAdsData(json.getString("tradeAdsData"));
                }
                showData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
