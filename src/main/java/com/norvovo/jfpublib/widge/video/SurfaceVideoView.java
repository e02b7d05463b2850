/*
 * Plays one video URI through MediaPlayer onto this view's own surface. openVideo stores the URI
 * but builds or resets the player only once a surface exists, so the first surfaceCreated opens
 * any URI given earlier. Destroying the surface releases the player, and the next creation opens
 * the stored URI again. Preparation is asynchronous: the internal listeners record size and
 * duration, forward each event to the optional client listener, and start playback as soon as the
 * video is prepared.
 */
package com.norvovo.jfpublib.widge.video;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvovo.jfapplib.app.AppUtils;

import java.io.IOException;

public class SurfaceVideoView
    extends SurfaceView
    implements SurfaceHolder.Callback
{
    /**
     * Null while no surface exists; until it is set, openVideo only stores the URI.
     */
    private SurfaceHolder surfaceHolder = null;

    /**
     * Created lazily by openVideo and set back to null by release; without it the playback
     * controls do nothing.
     */
    private MediaPlayer mediaPlayer = null;

    private Uri videoUri;
    /**
     * Zero until the player reports preparation or a size change.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoDuration;

    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public SurfaceVideoView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SurfaceVideoView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        getHolder().addCallback(this);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        if (Build.VERSION.SDK_INT < 11)
        {
            getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        videoWidth = videoHeight = videoDuration = 0;
    }

    public void openVideo(Uri videoUri)
    {
        // Calls made before the surface exists store the URI and return early.
        this.videoUri = videoUri;
        if (videoUri == null || getContext() == null || surfaceHolder == null)
        {
            return;
        }
        // The first open connects every internal listener once. Later opens reuse the player
        // through reset, which returns it to the idle state so a new data source can be set.
        if (mediaPlayer == null)
        {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(internalVideoSizeListener);
            mediaPlayer.setOnInfoListener(internalInfoListener);
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnSeekCompleteListener(internalSeekCompleteListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
        }
        else
        {
            mediaPlayer.reset();
        }

        try
        {
            mediaPlayer.setDataSource(getContext(), videoUri);
        }
        catch (IOException e)
        {
            // On failure the player stays reset with no source and no prepare is started, so no
            // prepared callback follows.
            AppUtils.logException(e);
            return;
        }
        // Returns at once; internalPreparedListener continues when the player is ready.
        mediaPlayer.prepareAsync();
    }

    public boolean isPlaying()
    {
        if (mediaPlayer != null)
        {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void start()
    {
        if (mediaPlayer == null)
        {
            return;
        }
        // Calls made while the player is already playing are skipped.
        if (!isPlaying())
        {
            mediaPlayer.start();
        }
    }

    public void setLooping(boolean looping)
    {
        // Has no effect before a player exists, that is, before the first open with a surface.
        if (mediaPlayer == null)
        {
            return;
        }
        mediaPlayer.setLooping(looping);
    }

    public SurfaceHolder getSurfaceHolder()
    {
        return surfaceHolder;
    }

    public int getVideoWidth()
    {
        return videoWidth;
    }

    public int getVideoHeight()
    {
        return videoHeight;
    }

    public int getVideoDuration()
    {
        return videoDuration;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener)
    {
        videoSizeChangedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
    {
        errorListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        preparedListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener)
    {
        infoListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
    {
        completionListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener)
    {
        seekCompleteListener = listener;
    }

    public void release()
    {
        if (mediaPlayer == null)
        {
            return;
        }
        mediaPlayer.release();
        // Setting this to null lets a later openVideo build a new player.
        mediaPlayer = null;
    }

    MediaPlayer.OnPreparedListener internalPreparedListener = new MediaPlayer.OnPreparedListener()
    {
        public void onPrepared(MediaPlayer mp)
        {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoDuration = mp.getDuration();
            // The client listener runs after the size and duration fields are filled and before
            // playback starts.
            if (preparedListener != null)
            {
                preparedListener.onPrepared(mp);
            }
            start();
        }
    };

    MediaPlayer.OnErrorListener internalErrorListener = new MediaPlayer.OnErrorListener()
    {
        public boolean onError(MediaPlayer mp, int what, int extra)
        {
            if (errorListener != null)
            {
                errorListener.onError(mp, what, extra);
            }
            // Returning true marks every error as handled, whatever the client returns, so
            // MediaPlayer does not go on to call the completion listener.
            return true;
        }
    };

    MediaPlayer.OnVideoSizeChangedListener internalVideoSizeListener = new MediaPlayer.OnVideoSizeChangedListener()
    {
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
        {
            videoHeight = height;
            videoWidth = width;
            if (videoSizeChangedListener != null)
            {
                videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
            }
        }
    };

    MediaPlayer.OnInfoListener internalInfoListener = new MediaPlayer.OnInfoListener()
    {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra)
        {
            if (infoListener != null)
            {
                infoListener.onInfo(mp, what, extra);
            }
            // The client's return value is ignored, and false is always returned.
            return false;
        }
    };

    MediaPlayer.OnCompletionListener internalCompletionListener = new MediaPlayer.OnCompletionListener()
    {
        @Override
        public void onCompletion(MediaPlayer mp)
        {
            if (completionListener != null)
            {
                completionListener.onCompletion(mp);
            }
        }
    };

    MediaPlayer.OnSeekCompleteListener internalSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener()
    {
        @Override
        public void onSeekComplete(MediaPlayer mp)
        {
            if (seekCompleteListener != null)
            {
                seekCompleteListener.onSeekComplete(mp);
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // Opens only when no surface was held before, so a surfaceCreated while one is already
        // held just replaces the holder.
        boolean isNov = surfaceHolder == null;
        surfaceHolder = holder;
        if (isNov)
        {
            openVideo(videoUri);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Size and format changes only update the holder; the player is not reopened.
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Clearing the holder first means the next surfaceCreated reopens the stored URI from the
        // start.
        surfaceHolder = null;
        release();
    }
}
