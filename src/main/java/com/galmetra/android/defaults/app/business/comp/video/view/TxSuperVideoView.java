/*
 * Wraps an Android MediaPlayer in a FrameLayout that stacks the video surface, a watermark grid,
 * the small control bar, the full-screen bar at the top right and a centred replay button.
 * setPlayInfo stores the URL. startPlay releases any earlier player, prepares a new one
 * asynchronously and starts it once it is prepared; a posted task then moves the seek bar once a
 * second. mPrepared is set on preparation and cleared by stopPlay, and it guards the player calls,
 * so before preparation they are skipped or return 0. The surface holder is attached by whichever
 * comes second, the player or the surface. Errors stop playback and reach the listener through
 * onNetStatus.
 */
package com.galmetra.android.defaults.app.business.comp.video.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * The app's video player on Android's MediaPlayer: the picture, a watermark grid over it, the
 * controls (small: play/pause, seek bar in seconds, full screen; large: the share row in full
 * screen) and a replay button once played through.
 */
public class TxSuperVideoView extends FrameLayout implements SurfaceHolder.Callback {

    public interface OnPlayEventListener {
        void onPrepared();

        void onStartPlay();

        void onCompletion();

        void onPause();

        void onNetStatus(Bundle bundle);
    }

    public interface OnSeekbarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    private final GridView mWaterMark;
    private final TextView mReplay;
    private final TxVodControllerSmall mSmall;
    private final TxVodControllerLarge mLarge;
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private SurfaceHolder mHolder;
    private String mUrl;
    private int mStopDragPosition;
    private int mNormalHeight;
    private OnPlayEventListener mPlayListener;
    private OnSeekbarChangeListener mSeekListener;

    /**
     * Posted first in onPrepared, it re-posts itself every 1000 ms until stopPlay removes it.
     * While paused it keeps running but leaves the bar alone. Position is in ms and the bar is in
     * seconds, so 12345 ms shows as 12.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                mSmall.mSeekBar.setProgress(mPlayer.getCurrentPosition() / 1000);
            }
            postDelayed(this, 1000);
        }
    };

    public TxSuperVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.app_text_black);
        // Children are added bottom to top and later ones draw over earlier ones. The replay
        // button therefore sits above everything, and the controls sit above the watermark and the
        // picture.
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface);
        mWaterMark = new GridView(context);
        mWaterMark.setNumColumns(3);
        mWaterMark.setEnabled(false);
        addView(mWaterMark);
        mSmall = new TxVodControllerSmall(context);
        addView(mSmall);
        mLarge = new TxVodControllerLarge(context);
        mLarge.setVisibility(GONE);
        addView(mLarge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        mReplay = new TextView(context);
        mReplay.setText(R.string.els_player_replay);
        mReplay.setTextColor(getResources().getColor(R.color.white));
        mReplay.setBackgroundResource(R.color.els_player_bar);
        mReplay.setVisibility(GONE);
        addView(mReplay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mReplay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replay hides itself and plays the video again from the start with a fresh
                // player.
                mReplay.setVisibility(GONE);
                startPlay();
            }
        });
        mSmall.mPlayBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases. If playing, it pauses and tells the listener. If prepared but
                // paused, it resumes the same player without calling onStartPlay. If not prepared
                // (never started, stopped or failed), it builds a new player through startPlay.
                if (isPlaying()) {
                    pause();
                    if (mPlayListener != null) {
                        mPlayListener.onPause();
                    }
                } else if (mPrepared) {
                    mPlayer.start();
                    mSmall.mPlayBtn.setText(R.string.els_player_pause);
                } else {
                    startPlay();
                }
            }
        });
        mSmall.mFullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The large bar's visibility is the full-screen state, so each tap flips it.
                setFullScreenMode(mLarge.getVisibility() != VISIBLE);
                mSmall.fullScreenClicked();
            }
        });
        mSmall.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
                // Progress is in seconds and the player works in ms, so stopping the thumb at 75
                // seeks to 75000 ms. Before preparation seekTo does nothing, but the position is
                // still kept.
                mStopDragPosition = seekBar.getProgress() * 1000;
                seekTo(mStopDragPosition);
                if (mSeekListener != null) {
                    mSeekListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    public TxVodControllerSmall getVodSmallController() {
        return mSmall;
    }

    public TxVodControllerLarge getVodLargeController() {
        return mLarge;
    }

    public void setWaterMarkVisibility(int visibility) {
        mWaterMark.setVisibility(visibility);
    }

    public GridView getWaterMarkGridView() {
        return mWaterMark;
    }

    public void setReplayVisibility(int visibility) {
        mReplay.setVisibility(visibility);
    }

    public void setOnPlayEventListener(OnPlayEventListener listener) {
        mPlayListener = listener;
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        mSeekListener = listener;
    }

    public void setPlayInfo(String url, String title, String coverUrl) {
        mUrl = url;
        mSmall.mTitle.setText(title);
    }

    /** Plays the video set last from its start; the listener hears it prepared, then started. */
    public void startPlay() {
        // Releases any earlier player first, so at most one exists. A null or empty URL ends here
        // with playback stopped.
        stopPlay();
        if (mUrl == null || mUrl.length() == 0) {
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // The duration in ms becomes the bar's maximum in seconds; for example, 185400 ms
                // gives 185.
                mSmall.mSeekBar.setMax(mp.getDuration() / 1000);
                if (mPlayListener != null) {
                    mPlayListener.onPrepared();
                }
                mp.start();
                mSmall.mPlayBtn.setText(R.string.els_player_pause);
                if (mPlayListener != null) {
                    mPlayListener.onStartPlay();
                }
                post(mProgress);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mSmall.mPlayBtn.setText(R.string.els_player_play);
                mReplay.setVisibility(VISIBLE);
                if (mPlayListener != null) {
                    mPlayListener.onCompletion();
                }
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                reportError(what);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(mUrl);
            // If the surface does not exist yet, surfaceCreated attaches it later.
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            }
            mPlayer.prepareAsync();
        } catch (Exception e) {
            // -1 marks a failure while setting the source up, as opposed to an error code from the
            // player.
            reportError(-1);
        }
    }

    private void reportError(int what) {
        // The player is released before the listener hears of the error, so the listener sees a
        // stopped player.
        stopPlay();
        if (mPlayListener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("error", what);
            mPlayListener.onNetStatus(bundle);
        }
    }

    public void stopPlay() {
        removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Clearing the flag makes isPlaying, seekTo and the getters treat the player as absent
        // until the next preparation.
        mPrepared = false;
        mSmall.mPlayBtn.setText(R.string.els_player_play);
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
            mSmall.mPlayBtn.setText(R.string.els_player_play);
        }
    }

    public boolean isPlaying() {
        // mPrepared is only true while mPlayer is set, so this check keeps the call off a null
        // player.
        return mPrepared && mPlayer.isPlaying();
    }

    public void release() {
        stopPlay();
    }

    public void seekTo(int position) {
        if (mPrepared) {
            mPlayer.seekTo(position);
            mSmall.mSeekBar.setProgress(position / 1000);
        }
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    /** Where the last drag of the seek bar stopped, in ms. */
    public int getStopDragPosition() {
        return mStopDragPosition;
    }

    /** Turns the screen to landscape with the player filling it, or back to portrait. */
    public void setFullScreenMode(boolean fullScreen) {
        ((Activity) getContext()).setRequestedOrientation(fullScreen
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The context is cast to Activity above, so this view must be created with an Activity
        // context.
        ViewGroup.LayoutParams params = getLayoutParams();
        // The height is saved only when it is not already MATCH_PARENT, so repeated calls keep the
        // first value. For example, a 600 px player fills the parent and then returns to 600 px.
        // Restoring needs a saved height other than 0.
        if (fullScreen && params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            mNormalHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (!fullScreen && mNormalHeight != 0) {
            params.height = mNormalHeight;
        }
        setLayoutParams(params);
        mLarge.setVisibility(fullScreen ? VISIBLE : GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        // A player made before the surface existed gets its display here.
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHolder = null;
        // Detaches the display when the surface goes, so the player does not draw to a destroyed
        // surface. The next surfaceCreated attaches the new one.
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
