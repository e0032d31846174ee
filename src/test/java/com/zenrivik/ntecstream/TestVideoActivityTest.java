package com.zenrivik.ntecstream;

import static com.zenrivik.ntecstream.AppHost.finishTasks;
import static com.zenrivik.ntecstream.AppHost.idleUntil;
import static com.zenrivik.ntecstream.AppHost.openStream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.zenrivik.ntecstream.Helper.ServiceHandler;
import com.zenrivik.ntecstream.Model.Comments;
import com.zenrivik.ntecstream.Model.MyApplication;
import com.zenrivik.ntecstream.Model.Vstream;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.ApiServer;
import standin.SignIn;

@RunWith(RobolectricTestRunner.class)
public class TestVideoActivityTest {
    static final Vstream HALL_A_DAY_1 = new Vstream(1, 1, 1, "Hall A", "2026-12-14", "311111111", null, null, null, null);
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startApi();
        SignIn.signIn(RuntimeEnvironment.getApplication(), 20, "Priya");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The comments the server now has for hall 1 on the first day. */
    List<Comments> serverComments() {
        String answer = new ServiceHandler().makeServiceCall(MyApplication.url_new_live + "get_comment?hall_id=1&conf_date=2026-12-14", 2);
        return Arrays.asList(new Gson().fromJson(new Gson().fromJson(answer, JsonObject.class).get("commentData"), Comments[].class));
    }

    ListView comments(TestVideoActivity activity) throws Exception {
        ListView list = activity.findViewById(R.id.comment_list_view);
        // The activity sets the adapter only once the first comment fetch has answered.
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void opensTheStreamWithItsTitleAndPlayer() {
        TestVideoActivity activity = openStream(HALL_A_DAY_1);

        // The title joins the day number, the hall name and the date rewritten from 2026-12-14 to
        // 14-Dec-2026.
        assertEquals("Day 1: Hall A 14-Dec-2026", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        VimeoPlayerView player = activity.findViewById(R.id.vimeoPlayer);
        // The stub player shows "Video " plus base URL plus id, so this pins the base URL and id
        // that the activity passes to initialize.
        assertEquals("Video https://player.vimeo.com/video/311111111", ((TextView) player.getChildAt(0)).getText().toString());
        // Child 1 is the stub's Fullscreen button. Its listener, set by the activity, starts
        // VimeoPlayerActivity with the id as an int extra.
        player.getChildAt(1).performClick();
        Intent fullscreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(VimeoPlayerActivity.class.getName(), fullscreen.getComponent().getClassName());
        assertEquals(311111111, fullscreen.getIntExtra("video_id", 0));
    }

    @Test
    public void showsTheTradeHallAdsOfTheStream() throws Exception {
        TestVideoActivity activity = openStream(HALL_A_DAY_1);
        GridView grid = activity.findViewById(R.id.simpleGridView_2);
        idleUntil(() -> grid.getAdapter() != null);

        assertEquals(2, grid.getAdapter().getCount());
        View ad = grid.getAdapter().getView(1, null, grid);
        assertEquals("Purple Tools", ((TextView) ad.findViewById(R.id.grid_text_trade_hall_ads)).getText().toString());
        assertNotNull(((ImageView) ad.findViewById(R.id.grid_image_trade_hall_ads)).getDrawable());
    }

    @Test
    public void showsTheCommentsTogglesTheirPanelAndFetchesThemAgainUntilLeft() throws Exception {
        // Kept as a controller so the end of the test can drive the activity through pause, stop
        // and destroy.
        ActivityController<TestVideoActivity> screen = AppHost.streamScreen(HALL_A_DAY_1);
        TestVideoActivity activity = screen.get();
        ListView list = comments(activity);
        View panel = activity.findViewById(R.id.comment_linearlayout);

        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Slides, please?", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.message_tv)).getText().toString());
        // The list starts hidden. Each tap on the comment icon flips the list and the panel
        // together.
        assertEquals(View.GONE, list.getVisibility());
        activity.findViewById(R.id.comment_img_view).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.comment_img_view).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());

        // A comment from another user, 21 Tom, goes straight to the server. The list reaching 3
        // rows with no user action shows the activity fetches again by itself.
        new ServiceHandler().makeServiceCall(MyApplication.url_send_comment + "?hall_id=1&user_id=21&name=Tom&message=Thanks&conf_date=2026-12-14&is_disable=0", 2);
        idleUntil(() -> list.getAdapter().getCount() == 3);

        ListAdapter last = list.getAdapter();
        activity.onBackPressed();
        screen.pause().stop().destroy();
        AppHost.idleFor(8000);
        // Eight seconds of looper time after leaving the screen leave the very same adapter in
        // place, so no further fetch replaced it.
        assertSame(last, list.getAdapter());
    }

    @Test
    public void loadsTheCommentsOnceTheApiAnswersAgain() throws Exception {
        // With the server down when the screen opens, the two finishTasks calls let the failed
        // requests, and any tasks their results queue, run out. startApi then points the addresses
        // at the new server, and the list still fills from it.
        server.stop();
        TestVideoActivity activity = openStream(HALL_A_DAY_1);
        finishTasks();
        finishTasks();
        server = AppHost.startApi();

        assertEquals(2, comments(activity).getAdapter().getCount());
    }

    @Test
    public void sendsAMessageAsTheSignedInUserAndNothingWhenEmpty() throws Exception {
        TestVideoActivity activity = openStream(HALL_A_DAY_1);
        TextView field = activity.findViewById(R.id.comment_et);

        // With the field empty, a tap sends nothing: after the queued tasks finish, the server
        // still has 2 comments.
        activity.findViewById(R.id.send_button).performClick();
        finishTasks();
        assertEquals(2, serverComments().size());

        field.setText("Hello hall");
        activity.findViewById(R.id.send_button).performClick();
        // The cleared field marks the send as done. The new comment is the third one, at index 2.
        idleUntil(() -> field.getText().length() == 0);
        Comments sent = serverComments().get(2);
        assertEquals("Hello hall", sent.message);
        assertEquals(20, sent.user_id);
        assertEquals("Priya", sent.name);
    }

    @Test
    public void deletesOnlyTheUsersOwnCommentOnYes() throws Exception {
        ListView list = comments(openStream(HALL_A_DAY_1));
        View own = list.getAdapter().getView(0, null, list);

        // Only the signed-in user's own comment shows the menu icon: row 0 is Priya's, and row 1
        // is Tom's.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.more_icon).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.more_icon).getVisibility());
        own.findViewById(R.id.more_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The condition is already true, so this only runs the main looper once; after No, the
        // list still has 2 rows.
        idleUntil(() -> true);
        assertEquals(2, list.getAdapter().getCount());

        own.findViewById(R.id.more_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // On Yes the row leaves the list, and the server then lists only chat 2, because
        // remove_comment sets is_disable to 1.
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Tom", ((Comments) list.getAdapter().getItem(0)).name);
        assertEquals(1, serverComments().size());
        assertEquals(2, serverComments().get(0).chat_id);
    }

    @Test
    public void deletesOffTheUiThreadWhileTheServerIsSlow() throws Exception {
        ListView list = comments(openStream(HALL_A_DAY_1));
        ListAdapter adapter = list.getAdapter();
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A length of -1 sends a 200 with no body, yet the row still leaves the adapter once
            // this answer arrives.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        slow.start();
        MyApplication.url_remove_comment = "http://127.0.0.1:" + slow.getAddress().getPort() + "/remove_comment";

        adapter.getView(0, null, list).findViewById(R.id.more_icon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, adapter.getCount());
        answer.countDown();
        idleUntil(() -> adapter.getCount() == 1);
        slow.stop(0);
    }

    @Test
    public void showsNothingWhenTheApiHasNothingOrDoesNotAnswer() throws Exception {
        Vstream emptyHall = new Vstream(4, 2, 2, "Hall B", "2026-12-15", "344444444", null, null, null, null);
        // The same checks run twice: once with the server answering "fail" with empty data, and
        // once with it stopped, when ServiceHandler returns null.
        for (boolean answering : new boolean[]{true, false}) {
            if (!answering) {
                server.stop();
                assertNull(new ServiceHandler().makeServiceCall(MyApplication.url_new_live + "get_comment", 2));
            }
            TestVideoActivity activity = openStream(emptyHall);
            finishTasks();
            finishTasks();
            // Both adapters stay null, so the activity sets none when the answer is not a success
            // or never comes.
            assertNull(((GridView) activity.findViewById(R.id.simpleGridView_2)).getAdapter());
            assertNull(activity.comment_list.getAdapter());
        }
    }
}
