/*
 * A full-screen player for a video URL passed in the intent. It is built in code from a VideoView
 * with standard playback controls, not from a layout.
 */
package com.galmetra.android.defaults.see.ui;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;

/**
 * Plays the video a scanned image points to (extra VIDEO_URL).
 */
public class SeeVideoPlayActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("VIDEO_URL");
        // Without the VIDEO_URL extra, the view stays empty and nothing plays, but the activity
        // stays open.
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }
}
