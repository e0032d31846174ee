package com.zenrivik.ntecstream;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ListView;

import com.zenrivik.ntecstream.Adapter.CustomConfDateAdapter;
import com.zenrivik.ntecstream.Model.MyApplication;
import com.zenrivik.ntecstream.Model.Vstream;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;

/**
 * The host's part for the tests and the start: the API stand-in on this machine with the app's
 * addresses pointed at it, a stream opened as the day button opens it, and the main looper run
 * while the app's background requests finish.
 */
class AppHost {

    static ApiServer startApi() throws IOException {
        // Port 0 lets the system pick a free port.
        ApiServer server = new ApiServer(0);
        // These statics outlive the server, so every startApi call overwrites them with the new
        // port.
        MyApplication.url_new_live = server.baseUrl();
        MyApplication.url_send_comment = server.baseUrl() + "send_comment";
        MyApplication.url_remove_comment = server.baseUrl() + "remove_comment";
        return server;
    }

    /** Taps the day button of the stream and opens the activity that it starts. */
    static TestVideoActivity openStream(Vstream vstream) {
        return streamScreen(vstream).get();
    }

    static ActivityController<TestVideoActivity> streamScreen(Vstream vstream) {
        // A bare Activity as launcher, so Robolectric records the started Intent instead of
        // running it.
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        CustomConfDateAdapter adapter = new CustomConfDateAdapter(launcher, R.layout.conf_date_list, Collections.singletonList(vstream));
        adapter.getView(0, null, new ListView(launcher)).findViewById(R.id.conf_date_btn).performClick();
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Builds the screen from the Intent the button made, so its extras are exercised too.
        return Robolectric.buildActivity(TestVideoActivity.class, intent).setup();
    }

    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idles before each check so results posted from background threads reach the views.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Gives background threads 50 ms to progress between idles.
            Thread.sleep(50);
        }
    }

    /** Runs the main looper for the given time, whatever happens. */
    static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Waits for the background requests queued so far, then delivers their results. */
    static void finishTasks() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in order. When this marker has run, every task
        // queued before it has done its background work.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(20, TimeUnit.SECONDS);
        // Delivers the results those tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
