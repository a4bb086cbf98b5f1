/*
 * Builds a message dialog entirely in code from the Builder's values: an optional centred title,
 * the content text and one row of equal-width buttons. Each button reports its text and index,
 * together with the dialog, to the BtnSelectListener, which then decides whether to close it.
 * Without a listener a tap just closes the dialog. The Builder's context must be set before any
 * setter that takes a resource id, because those setters resolve their strings at once.
 */
package com.galmetra.android.defaults.app.business.comp;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's message dialog: an optional title, the content, and a row of buttons whose taps go to
 * the BtnSelectListener with the button's text and position.
 */
public class TbcDialog extends Dialog {

    public interface BtnSelectListener {
        void itemSelected(String text, int position, Dialog dialog);
    }

    private TbcDialog(final Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        // 16 dp in pixels: on a screen with density 2.0 this is 32 px. It is used for the outer
        // padding and for the space above and below the content.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // A null title, the default, adds no title view, so the content sits at the top.
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER);
            layout.addView(title);
        }
        TextView content = new TextView(context);
        content.setText(builder.content);
        content.setPadding(0, padding, 0, padding);
        layout.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        // Each button gets width 0 and weight 1, so the buttons share the row equally; for
        // example, three buttons take a third each. An empty list leaves the row empty.
        for (int i = 0; i < builder.buttons.length; i++) {
            final String text = builder.buttons[i];
            // Copied into finals so that each click listener keeps its own text and index.
            final int position = i;
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open until the listener dismisses the
                    // dialog it is given.
                    if (builder.listener != null) {
                        builder.listener.itemSelected(text, position, TbcDialog.this);
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(buttons);
        setContentView(layout);
        if (getWindow() != null) {
            // With shadow on, the screen behind is dimmed to half; otherwise it is not dimmed.
            getWindow().setDimAmount(builder.shadow ? 0.5f : 0f);
        }
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence content = "";
        private String[] buttons = new String[0];
        private boolean shadow;
        private BtnSelectListener listener;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTitle(int resId) {
            // Needs context to be set first. Called before context(...), this throws a
            // NullPointerException.
            this.title = context.getString(resId);
            return this;
        }

        public Builder setContent(int resId) {
            this.content = context.getString(resId);
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setBtnList(int[] resIds) {
            buttons = new String[resIds.length];
            for (int i = 0; i < resIds.length; i++) {
                buttons[i] = context.getString(resIds[i]);
            }
            return this;
        }

        public Builder setBtnList(String[] texts) {
            // The array itself is kept rather than copied, so changes made to it before build show
            // up in the buttons.
            buttons = texts;
            return this;
        }

        public Builder setShadow(boolean shadow) {
            this.shadow = shadow;
            return this;
        }

        public Builder setBtnSelectListener(BtnSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public TbcDialog build() {
            return new TbcDialog(this);
        }
    }
}
