/*
 * Builds its layout in code: a vertical column of the formatted message above the button, padded
 * on three sides with no bottom padding, as the button carries its own. The button gets no
 * listener here, so tapping it does nothing until the caller sets one.
 */
package com.galmetra.android.defaults.els.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.defaults.R;

/**
 * Tells what finishing a course earned: the score, the coins and the cash, and a button (deleteTv)
 * whose action the caller sets.
 */
public class ElsSuccessDialog extends Dialog {

    public TextView deleteTv;

    public ElsSuccessDialog(Context context, double score, double transAmount, double coinAmount, String buttonText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used for the column's sides and top and above and below the button.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);
        TextView content = new TextView(context);
        // The three numbers fill els_success_content's format arguments in the order score, coins,
        // cash.
        content.setText(context.getString(R.string.els_success_content, score, coinAmount, transAmount));
        layout.addView(content);
        deleteTv = new TextView(context);
        deleteTv.setText(buttonText);
        deleteTv.setGravity(Gravity.CENTER);
        deleteTv.setPadding(0, padding, 0, padding);
        deleteTv.setTextColor(context.getResources().getColor(R.color.themeColor));
        layout.addView(deleteTv);
        setContentView(layout);
    }
}
