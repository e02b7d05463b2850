/*
 * Plays a video URI on this view's texture through a MediaPlayer it creates and releases itself.
 * setVideoURI and onSurfaceTextureAvailable both call openVideo, which goes ahead only once both a
 * URI and a Surface exist, so they can come in either order. startVideo records a start request: a
 * prepared player starts at once, otherwise the prepared callback starts it. When the texture is
 * destroyed, the player and Surface are freed, and a new texture reopens the same URI.
 */
package com.norvovo.jfpublib.widge.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.norvovo.jfapplib.app.AppUtils;

import java.io.IOException;

/**
 * TextureView that plays a URI through its own MediaPlayer. Unlike SurfaceVideoView, the URI and
 * the start request may come before the view is on screen: the player opens once the texture is
 * available and starts once it is prepared.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private Uri videoUri;
    /**
     * Set only by the prepared callback and cleared on every open and release; start() is called
     * only while it is true.
     */
    private boolean prepared;
    /**
     * Never cleared once set, so every later prepare, after a new URI or a recreated texture,
     * starts playback by itself.
     */
    private boolean startRequested;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The texture lifecycle callbacks below drive opening and releasing the player.
        setSurfaceTextureListener(this);
    }

    /**
     * Opens uri now if the texture exists, else as soon as it does.
     */
    public void setVideoURI(Uri uri) {
        this.videoUri = uri;
        openVideo();
    }

    /**
     * Starts playback, or marks it to start once the video is prepared.
     */
    public void startVideo() {
        startRequested = true;
        // Starting an unprepared MediaPlayer is an illegal state, so that case is left to the
        // prepared callback.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    private void openVideo() {
        if (videoUri == null || surface == null) {
            return;
        }
        // Any earlier player is released first, so a new URI or a new texture never leaves two
        // players on one surface.
        release();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setSurface(surface);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startRequested) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppUtils.logDebug("TextureVideoView error " + what + "/" + extra);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // a completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), videoUri);
            // prepareAsync returns at once; readiness arrives through the prepared listener set
            // above.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // After a failed data source the player exists but never prepares, so startVideo only
            // records the request.
            AppUtils.logException(e);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // This Surface wraps the texture and is kept until onSurfaceTextureDestroyed releases it.
        surface = new Surface(surfaceTexture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // True lets TextureView release the SurfaceTexture itself, after the player and the
        // Surface drawing into it have been freed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
