package com.zenrivik.ntecstream;

import static com.zenrivik.ntecstream.AppHost.openStream;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerActivity;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.zenrivik.ntecstream.Model.Vstream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestVideoActivityTest {
    static final Vstream HALL_A_DAY_1 = new Vstream(1, 1, 1, "Hall A", "2026-12-14", "311111111", null, null, null, null);

    @Test
    public void opensTheStreamWithItsTitleAndPlayer() {
        TestVideoActivity activity = openStream(HALL_A_DAY_1);

        assertEquals("Day 1: Hall A 14-Dec-2026", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        VimeoPlayerView player = activity.findViewById(R.id.vimeoPlayer);
        assertEquals("Video https://player.vimeo.com/video/311111111", ((TextView) player.getChildAt(0)).getText().toString());
        player.getChildAt(1).performClick();
        Intent fullscreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(VimeoPlayerActivity.class.getName(), fullscreen.getComponent().getClassName());
        assertEquals(311111111, fullscreen.getIntExtra("video_id", 0));
    }
}
