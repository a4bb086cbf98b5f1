/*
 * Lays out in code a message of fixed height above a row of two equal-width buttons, cancel on the
 * left and confirm on the right. The fields are public so callers can change texts and set
 * listeners after construction; the confirm button does nothing until they do. setNoviceConfirmBg
 * only restyles the confirm button and can be called at any time.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * A message with a cancel button (canDialog) and a confirm button (deleteTv) carrying the given
 * text; the callers set what the buttons do. Cancel closes the dialog until a caller says otherwise.
 */
public class TbcShowDialog extends Dialog {

    public TextView disContentI;
    public TextView canDialog;
    public TextView deleteTv;

    public TbcShowDialog(Context context, String content, String buttonText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        disContentI = new TextView(context);
        disContentI.setText(content);
        disContentI.setGravity(Gravity.CENTER);
        // The message area is six times the padding, 96 dp, however long the message is.
        layout.addView(disContentI, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 6));
        LinearLayout buttons = new LinearLayout(context);
        canDialog = button(context, context.getString(R.string.app_cancel), padding);
        deleteTv = button(context, buttonText, padding);
        // Width 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(canDialog, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(deleteTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
        // A caller that sets its own listener on canDialog replaces this dismiss, so that listener
        // has to close the dialog itself.
        canDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shared by both buttons so they get the same centring and padding; their colours stay the
     * default until restyled.
     */
    private static TextView button(Context context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    /** The confirm button in the colours of the novice-task award. */
    public void setNoviceConfirmBg() {
        deleteTv.setBackgroundResource(R.color.themeColor);
        deleteTv.setTextColor(getContext().getResources().getColor(R.color.white));
    }
}
