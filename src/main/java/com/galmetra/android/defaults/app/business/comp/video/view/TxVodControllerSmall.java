/*
 * Builds the player's control overlay as a vertical stack: a title row, a weighted empty spacer
 * that pushes the bar down, then a bar holding the play text, a seek bar that takes the leftover
 * width, and the full-screen text. The child views are package-visible fields so code in this
 * package can update them. Full-screen presses reach the outside through setOnFullScreenClick and
 * fullScreenClicked.
 */
package com.galmetra.android.defaults.app.business.comp.video.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * The player's controls: the title on top, and below the play/pause button, the seek bar (in
 * seconds) and the full-screen switch.
 */
public class TxVodControllerSmall extends LinearLayout {

    public interface OnFullScreenClick {
        void onFullScreenBtnClick();
    }

    /**
     * Created with no text; the caller fills in the title later.
     */
    final TextView mTitle;
    final TextView mPlayBtn;
    final SeekBar mSeekBar;
    final TextView mFullScreenBtn;
    private OnFullScreenClick mOnFullScreenClick;

    public TxVodControllerSmall(Context context) {
        super(context);
        setOrientation(VERTICAL);
        mTitle = text(context, 0);
        addView(mTitle);
        // A spacer with height 0 and weight 1 takes all free vertical space, which keeps the bar
        // at the bottom of the view.
        addView(new View(context), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundResource(R.color.els_player_bar);
        mPlayBtn = text(context, R.string.els_player_play);
        mSeekBar = new SeekBar(context);
        mFullScreenBtn = text(context, R.string.els_player_full_screen);
        bar.addView(mPlayBtn);
        // Width 0 with weight 1 lets the seek bar fill whatever space the two text buttons leave.
        bar.addView(mSeekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(mFullScreenBtn);
        addView(bar);
    }

    /**
     * Makes a white text view with 10 dp of padding on each side; a textId of 0 leaves the text
     * empty.
     */
    private static TextView text(Context context, int textId) {
        TextView view = new TextView(context);
        // 0 is never a valid resource id, so it is used here to mean no text.
        if (textId != 0) {
            view.setText(textId);
        }
        view.setTextColor(context.getResources().getColor(R.color.white));
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setOnFullScreenClick(OnFullScreenClick onFullScreenClick) {
        mOnFullScreenClick = onFullScreenClick;
    }

    /**
     * Forwards a full-screen press to the registered listener, and does nothing when none is set.
     */
    void fullScreenClicked() {
        if (mOnFullScreenClick != null) {
            mOnFullScreenClick.onFullScreenBtnClick();
        }
    }

    /**
     * Only the title is affected; the bottom bar stays visible.
     */
    public void setTopLayoutVisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }
}
