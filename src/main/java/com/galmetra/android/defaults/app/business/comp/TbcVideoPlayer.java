/*
 * Stores a video URL and references to a play button, a seek bar and two text views, each assigned
 * by its own setter and kept until that setter is called again.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 视频播放组件
 */
public class TbcVideoPlayer {

    private String mCurrentVideoUrl;
    private Button mPlayBtn;
    private SeekBar mSeekBar;
    private TextView mDurationTv;
    private TextView mCurrentProgressTv;

    /**
     * Overwrites any earlier URL without any check, so a null or empty argument is stored as
     * given.
     */
    public void setUrl(String mCurrentVideoUrl) {
        this.mCurrentVideoUrl = mCurrentVideoUrl;
    }

    public void setVideoView() {

    }

    /**
     * Keeps only a reference to the button and attaches no listener to it.
     */
    public void setPlayBtn(Button mPlayBtn) {
        this.mPlayBtn = mPlayBtn;
    }

    public void setSeekBar(SeekBar mSeekBar) {
        this.mSeekBar = mSeekBar;
    }

    public void setDurationTv(TextView mDurationTv) {
        this.mDurationTv = mDurationTv;
    }

    public void setCurrentProgressTv(TextView mCurrentProgressTv) {
        this.mCurrentProgressTv = mCurrentProgressTv;
    }

    public void play() {

    }

    public void pause() {

    }

}
