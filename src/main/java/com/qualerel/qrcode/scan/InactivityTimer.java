/*
 * Keeps a main-thread countdown that finishes the activity unless a scan re-arms it in time, and
 * gives beep and vibration feedback for each scan. start arms or re-arms the single pending finish
 * task, onActivity gives feedback and then re-arms, and close cancels the task and frees the sound
 * player.
 */
package com.qualerel.qrcode.scan;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import com.qualerel.qrcode.ResourceIds;
import com.qualerel.utils.LogUtils;

/**
 * Finishes the scan screen after a period without a scan, and beeps / vibrates on each scan
 * (onActivity), as the {@link ScanOptions} say.
 */
public final class InactivityTimer {

    private static final String TAG = "InactivityTimer";

    private final Activity activity;
    private final ScanOptions options;
    /**
     * Bound to the main looper, so the finish runs on the UI thread from whichever thread start is
     * called.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;

    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public InactivityTimer(Activity activity, ScanOptions options) {
        this.activity = activity;
        // A null options argument means the defaults of a new ScanOptions.
        this.options = options == null ? new ScanOptions() : options;
    }

    /**
     * (Re)starts the countdown to finishing the screen.
     */
    public void start() {
        // Removing first keeps at most one finish pending, so each call pushes the deadline out by
        // the full delay.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, options.getInactivityDelayMs());
    }

    /**
     * A scan happened: beep / vibrate and restart the countdown.
     */
    public void onActivity() {
        if (options.isPlayBeep()) {
            playBeep();
        }
        if (options.isVibrate()) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // A missing vibrator service skips the 200 ms vibration but not the restart below.
                vibrator.vibrate(200L);
            }
        }
        start();
    }

    public void close() {
        handler.removeCallbacks(finishTask);
        // The field goes back to null, so a beep after close builds a new player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playBeep() {
        try {
            // The player is built and prepared on first use and then reused; seeking to 0 replays
            // the beep from its start even if the last one is still playing.
            if (mediaPlayer == null) {
                AssetFileDescriptor file = activity.getResources().openRawResourceFd(ResourceIds.BeepResource.tcqr__beep);
                MediaPlayer player = new MediaPlayer();
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                player.prepare();
                mediaPlayer = player;
            }
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (Exception e) {
            // Any failure to load or play the sound is only logged, so the countdown restart in
            // onActivity still happens.
            LogUtils.warn(TAG, e);
        }
    }
}
