/*
 * A spinner-only dialog made with Builder.createOn(context).build(), with no title and a
 * transparent window that taps outside do not close.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The app's waiting indicator: a spinner in a dialog without frame.
 */
public class TbcProgressBar extends Dialog {

    private TbcProgressBar(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Only touches outside are blocked. The back key can still cancel the dialog, because
        // setCancelable is left unchanged.
        setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        private Context context;

        public Builder createOn(Context context) {
            this.context = context;
            return this;
        }

        public TbcProgressBar build() {
            return new TbcProgressBar(context);
        }
    }
}
