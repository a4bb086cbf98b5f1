/*
 * Holds one MediaPlayer at a time: play(int) releases the previous one, builds a new player for
 * that list entry and prepares it asynchronously, and the prepared callback sizes the seek bar and
 * duration text and starts playback. mPrepared guards every call into the player, which may only
 * be started, paused, sought or queried once prepared. A main-thread Handler reruns mProgress
 * every second to move the seek bar and current-time text while playing. Views left unset are
 * skipped, so each setter is optional, but they take effect only for work done after they are
 * called.
 */
package com.galmetra.android.defaults.els.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Plays a list of audio files on Android's MediaPlayer, with its play button, seek bar (in ms) and
 * time texts; with auto play on, a finished file is followed by the next one.
 */
public class VoicePlayerUtil {

    /**
     * onStartPlay comes before the new player exists, onPrepared after playback has started,
     * onPlayCompleted only when no next file follows, and onSourceError after the player is
     * released.
     */
    public interface OnPlayListener {
        void onStartPlay(int position);

        void onPrepared();

        void onPlayCompleted();

        void onSourceError(int errorCode);
    }

    /**
     * Lets callers watch the bar, since setSeekBar puts this class's own listener on it.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * Bound to the main looper so the progress runnable updates the views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<String> mVoiceList = new ArrayList<>();
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    /**
     * Position in mVoiceList of the current file; auto play moves on to mIndex + 1.
     */
    private int mIndex;
    private boolean mAutoPlay;
    private ImageView mPlayBtn;
    private int mPauseIcon;
    private int mPlayIcon;
    private SeekBar mSeekBar;
    private TextView mCurrentTv;
    private TextView mDurationTv;
    private OnPlayListener mPlayListener;
    private OnSeekBarChangeListener mSeekListener;

    /**
     * Reposts itself on every run, so it keeps ticking each second until release removes it; while
     * paused it only reposts and leaves the views still.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                showProgress(mPlayer.getCurrentPosition());
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    public void setVoiceList(ArrayList<String> voiceList) {
        // The list is kept, not copied, so later changes to it change which files play.
        mVoiceList = voiceList;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setPlayBtn(ImageView playBtn, int pauseIcon, int playIcon) {
        mPlayBtn = playBtn;
        mPauseIcon = pauseIcon;
        mPlayIcon = playIcon;
    }

    public void setSeekBar(SeekBar seekBar) {
        mSeekBar = seekBar;
        // This replaces any listener the caller put on the bar, so callers observe it through
        // setOnSeekBarChangeListener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mSeekListener != null) {
                    mSeekListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mSeekListener != null) {
                    mSeekListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks only when a drag ends, to the bar's progress in ms (its max is the
                // duration); before preparation the seek is dropped.
                if (mPrepared) {
                    mPlayer.seekTo(seekBar.getProgress());
                }
                if (mSeekListener != null) {
                    mSeekListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public void setVoiceCurrentProgressTv(TextView currentTv) {
        mCurrentTv = currentTv;
    }

    public void setVoiceDurationTv(TextView durationTv) {
        mDurationTv = durationTv;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mPlayListener = listener;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mSeekListener = listener;
    }

    /** Plays the file at that index from its start. */
    public void play(int index) {
        // Releasing first stops the old player and its progress ticks before the index and player
        // are replaced.
        release();
        mIndex = index;
        if (mPlayListener != null) {
            mPlayListener.onStartPlay(index);
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before play(), which does nothing until the player is prepared.
                mPrepared = true;
                if (mSeekBar != null) {
                    mSeekBar.setMax(mp.getDuration());
                }
                if (mDurationTv != null) {
                    mDurationTv.setText(time(mp.getDuration()));
                }
                play();
                if (mPlayListener != null) {
                    mPlayListener.onPrepared();
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Shows the full duration, since the last tick may have shown a position up to a
                // second short.
                showProgress(mp.getDuration());
                showPlaying(false);
                // Auto play stops after the last file and then reports onPlayCompleted; with auto
                // play off every finished file reports it.
                if (mAutoPlay && mIndex + 1 < mVoiceList.size()) {
                    play(mIndex + 1);
                } else if (mPlayListener != null) {
                    mPlayListener.onPlayCompleted();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                sourceError(what);
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(mVoiceList.get(index));
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // An index outside the list or a path the player rejects is reported as error code -1.
            sourceError(-1);
        }
    }

    private void sourceError(int errorCode) {
        // release clears mPrepared, so play(), pause() and the getters do nothing or return 0
        // until play(int) runs again.
        release();
        if (mPlayListener != null) {
            mPlayListener.onSourceError(errorCode);
        }
    }

    /** Goes on playing the current file. */
    public void play() {
        if (mPrepared) {
            mPlayer.start();
            showPlaying(true);
            // Removing before posting keeps a single progress loop when play() is called while
            // already playing.
            mHandler.removeCallbacks(mProgress);
            mHandler.post(mProgress);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
            showPlaying(false);
        }
    }

    public boolean isPlaying() {
        // mPrepared is checked first because mPlayer is null after release.
        return mPrepared && mPlayer.isPlaying();
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void release() {
        mHandler.removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Also resets the button to the play icon.
        mPrepared = false;
        showPlaying(false);
    }

    private void showPlaying(boolean playing) {
        if (mPlayBtn != null) {
            mPlayBtn.setImageResource(playing ? mPauseIcon : mPlayIcon);
        }
    }

    private void showProgress(int position) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(position);
        }
        if (mCurrentTv != null) {
            mCurrentTv.setText(time(position));
        }
    }

    private static String time(int ms) {
        // Minutes do not wrap into hours: 3725000 ms gives 62 minutes and 5 seconds, "62:05".
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
