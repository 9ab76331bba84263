/*
 * Plays one video in a VideoView with standard MediaController controls, starting as soon as the
 * screen is created.
 */
package com.lanleto.app.circle;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lanleto.R;

/**
 * 播放工作圈视频：extra "localpath" 为视频地址。
 */
public class PalyVideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_paly_video);
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		// The extra goes through Uri.parse as given, and start is called right after, with no wait
		// for a prepared callback.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("localpath")));
		videoView.start();
	}
}
