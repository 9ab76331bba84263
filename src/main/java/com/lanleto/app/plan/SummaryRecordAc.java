/*
 * Records a spoken summary to an AMR file in the app's external files directory and returns it to
 * the caller. The single button toggles: the first tap prepares and starts a MediaRecorder, and
 * the second stops it. Whether recorder is null is what tells the two taps apart. While recording,
 * a runnable re-posts itself every second to show the elapsed seconds. On success, the result
 * intent carries name, path and time in seconds, all as strings.
 */
package com.lanleto.app.plan;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanleto.R;

import java.io.File;
import java.io.IOException;

/**
 * 总结录音：第一次点按钮开始录音，再点停止，并把 name、path、time（秒）作为结果返回。
 */
public class SummaryRecordAc extends Activity implements View.OnClickListener {
	private MediaRecorder recorder;
	private File recordFile;
	private long startTime;
	private TextView recordTime;
	private Button recordBt;
	private Handler handler = new Handler();
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			recordTime.setText(getSeconds() + "秒");
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_summary_record);
		recordTime = (TextView) findViewById(R.id.record_time);
		recordBt = (Button) findViewById(R.id.record_bt);
		recordBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (recorder == null) {
			startRecord();
		} else {
			stopRecord();
		}
	}

	private void startRecord() {
		// The millisecond timestamp in the name gives each recording its own file.
		recordFile = new File(getExternalFilesDir(null), "summary_" + System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(recordFile.getAbsolutePath());
		try {
			recorder.prepare();
		} catch (IOException e) {
			// Releasing and nulling the recorder returns the screen to its idle state, so the next
			// tap tries again from a fresh start.
			recorder.release();
			recorder = null;
			Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
			return;
		}
		recorder.start();
		startTime = SystemClock.elapsedRealtime();
		recordBt.setText(R.string.areas2_record_stop);
		handler.post(tick);
	}

	private void stopRecord() {
		handler.removeCallbacks(tick);
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			recorder.release();
			recorder = null;
			recordFile.delete();
			Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		recorder.release();
		recorder = null;
		Intent intent = new Intent();
		intent.putExtra("name", recordFile.getName());
		intent.putExtra("path", recordFile.getAbsolutePath());
		// Elapsed time is whole seconds rounded down, so a 2.9-second recording reports "2".
		intent.putExtra("time", String.valueOf(getSeconds()));
		setResult(RESULT_OK, intent);
		finish();
	}

	private long getSeconds() {
		return (SystemClock.elapsedRealtime() - startTime) / 1000;
	}

	@Override
	protected void onDestroy() {
		// Removing the tick keeps it from touching views after destruction. Releasing frees the
		// microphone if the screen closes mid-recording.
		handler.removeCallbacks(tick);
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		super.onDestroy();
	}
}
