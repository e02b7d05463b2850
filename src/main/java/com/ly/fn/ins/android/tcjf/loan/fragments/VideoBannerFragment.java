/*
 * Plays a video in a TextureVideoView, taking the first address from the "Uri" argument and
 * starting it once initViews has found the view.
 */
package com.ly.fn.ins.android.tcjf.loan.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ly.fn.ins.android.R;
import com.ly.fn.ins.android.tcjf.app.basic.JFBaseFragment;
import com.norvovo.jfpublib.widge.video.TextureVideoView;

public class VideoBannerFragment extends JFBaseFragment {

    private TextureVideoView videoView;

    private String videoUri;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_video_banner;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        Bundle bundle = arguments;
        videoUri = bundle.getString("Uri");
    }

    @Override
    protected void initViews(View layout, Bundle savedInstanceState) {

        videoView = (TextureVideoView) findView(R.id.video_banner);

        playVideo(videoUri);
    }


    /**
     * Null or empty input is ignored and keeps the stored videoUri; otherwise the value is stored,
     * parsed and started, so callers can switch videos after initViews.
     */
    public void playVideo(String videoUri) {

        if (TextUtils.isEmpty(videoUri)) {
            return;
        }

        this.videoUri = videoUri;

        videoView.setVideoURI(Uri.parse(this.videoUri));

        videoView.startVideo();
    }
}
