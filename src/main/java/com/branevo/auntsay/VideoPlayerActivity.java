/*
 * Plays the video at the URI given in the "filepath" intent extra, in a window without a title
 * bar, with the platform's standard playback controls attached.
 */
package com.branevo.auntsay;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 视频播放：播放 extra "filepath" 给出的视频地址
 */
public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; doing it afterwards throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_player);
        VideoView videoView = (VideoView) findViewById(R.id.video_player_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("filepath")));
        // VideoView keeps this start request and begins playback once the media has been prepared.
        videoView.start();
    }
}
