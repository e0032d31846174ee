package com.ct7ct7ct7.androidvimeoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Vimeo player library's view (no video renderer is rebuilt here): a placeholder
 * that shows the address of the video it was given, and a Fullscreen button that calls the
 * listener set with setFullscreenClickListener.
 */
public class VimeoPlayerView extends LinearLayout {
    final TextView videoText;
    final Button fullscreenButton;
    int videoId;
    String baseUrl;

    public VimeoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.BLACK);
        videoText = new TextView(context);
        videoText.setTextColor(Color.WHITE);
        fullscreenButton = new Button(context);
        fullscreenButton.setText("Fullscreen");
        addView(videoText);
        addView(fullscreenButton);
    }

    /** The first argument is not used by this stand-in. */
    public void initialize(boolean autoPlay, int videoId, String baseUrl) {
        this.videoId = videoId;
        this.baseUrl = baseUrl;
        videoText.setText("Video " + baseUrl + videoId);
    }

    /** This stand-in has no menu. */
    public void setMenuVisibility(boolean visible) {
    }

    public void setFullscreenVisibility(boolean visible) {
        fullscreenButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setFullscreenClickListener(OnClickListener listener) {
        fullscreenButton.setOnClickListener(listener);
    }
}
