package com.zenrivik.ntecstream;

import static com.zenrivik.ntecstream.AppHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheSyncedDaysAndTradeAdsAndOpensATappedDay() throws Exception {
        ApiServer server = AppHost.startApi();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView days = activity.findViewById(R.id.conf_date_list_view);
        GridView ads = activity.findViewById(R.id.simpleGridView);
        // Waits for the exact synced counts, 4 streams and 3 ads, not merely for any rows.
        idleUntil(() -> days.getAdapter().getCount() == 4 && ads.getAdapter().getCount() == 3);
        server.stop();

        View ad = ads.getAdapter().getView(2, null, ads);
        assertEquals("Green Power", ((TextView) ad.findViewById(R.id.grid_text)).getText().toString());
        assertNotNull(((ImageView) ad.findViewById(R.id.grid_image)).getDrawable());
        // Position 1 is stream 2, Hall B on 2026-12-14, with video 322222222.
        Button day = days.getAdapter().getView(1, null, days).findViewById(R.id.conf_date_btn);
        assertEquals("Day 1 14-Dec-2026", day.getText().toString());
        day.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestVideoActivity.class.getName(), intent.getComponent().getClassName());
        // The button shows only the day and date, while the title extra also carries the hall
        // name. The conf_date extra keeps the raw yyyy-MM-dd date.
        assertEquals("Day 1: Hall B 14-Dec-2026", intent.getStringExtra("title"));
        assertEquals("322222222", intent.getStringExtra("vstream_url"));
        assertEquals(2, intent.getIntExtra("hall_id", 0));
        assertEquals("2026-12-14", intent.getStringExtra("conf_date"));
        assertEquals(2, intent.getIntExtra("vstream_id", 0));
    }
}
