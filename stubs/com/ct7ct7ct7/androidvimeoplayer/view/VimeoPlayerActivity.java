package com.ct7ct7ct7.androidvimeoplayer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Vimeo player library's fullscreen activity (no video renderer is rebuilt here):
 * shows the same placeholder player for the video of the view it was opened from.
 */
public class VimeoPlayerActivity extends Activity {

    /** The orientation is not used by this stand-in. */
    public static Intent createIntent(Context context, String orientation, VimeoPlayerView view) {
        return new Intent(context, VimeoPlayerActivity.class)
                .putExtra("video_id", view.videoId)
                .putExtra("base_url", view.baseUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VimeoPlayerView player = new VimeoPlayerView(this, null);
        player.initialize(true, getIntent().getIntExtra("video_id", 0), getIntent().getStringExtra("base_url"));
        player.setFullscreenVisibility(false);
        setContentView(player);
    }
}
