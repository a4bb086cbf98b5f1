/*
 * Builds one centred text row per string in ITEMS inside a dialog placed at the bottom of its
 * window. Tapping a row closes the dialog and then hands the row's index to the listener, so
 * indices follow ITEMS' order. The setters recolour or hide rows by fixed index and can be called
 * before or after the dialog is shown.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;

/**
 * The course's menu at the bottom of the screen: share to WeChat, Moments or the colleague circle,
 * collect, like, download and remove (indices 0 to 6). Collected and liked show in the theme
 * colour, an unavailable download in grey.
 */
public class ElsMoreMenu extends Dialog {

    public interface ItemSelectedListener {
        void itemSelected(int index);
    }

    /**
     * The order is the index contract: reordering it changes what the listener receives and what
     * the setters at 3, 4, 5 and 6 touch.
     */
    private static final int[] ITEMS = {R.string.els_menu_wechat, R.string.els_menu_moments, R.string.els_menu_colleague,
            R.string.els_menu_collect, R.string.els_menu_like, R.string.els_menu_download, R.string.els_menu_remove};

    private final TextView[] mItems = new TextView[ITEMS.length];

    public ElsMoreMenu(Activity activity, final ItemSelectedListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 14 dp in pixels; at density 2 that is 28 px above and below each row.
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < ITEMS.length; i++) {
            final int index = i;
            mItems[i] = new TextView(activity);
            mItems[i].setText(ITEMS[i]);
            mItems[i].setGravity(Gravity.CENTER);
            mItems[i].setPadding(0, padding, 0, padding);
            mItems[i].setTextColor(ResourcesUtils.getColor(R.color.app_text_black));
            mItems[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback, so the listener can open another dialog or
                    // screen.
                    dismiss();
                    listener.itemSelected(index);
                }
            });
            layout.addView(mItems[i]);
        }
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Only the text colour changes; the row stays tappable, including a download shown as
     * unavailable.
     */
    private void mark(int index, boolean on, int onColor, int offColor) {
        mItems[index].setTextColor(ResourcesUtils.getColor(on ? onColor : offColor));
    }

    public void setCollectBtnSelected(boolean selected) {
        mark(3, selected, R.color.themeColor, R.color.app_text_black);
    }

    public void setLikeBtnSelected(boolean selected) {
        mark(4, selected, R.color.themeColor, R.color.app_text_black);
    }

    public void setDownloadStatus(boolean canDownload) {
        mark(5, canDownload, R.color.app_text_black, R.color.els_disabled_text);
    }

    public void setRemoveBtnVisible(boolean visible) {
        // GONE takes the row out of the layout, so the menu gets shorter rather than leaving a
        // gap.
        mItems[6].setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
