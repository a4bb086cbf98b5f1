/*
 * Shows a full-width confirmation dialog with a close icon and a confirm button, and reports a
 * confirm press to the caller through OnSubmitClickListener. The constructor inflates the layout
 * and wires both buttons; onCreate, which Android runs the first time the dialog is shown,
 * attaches that view and sizes the window. A listener must be set before the confirm button can be
 * pressed.
 */
package com.galmetra.android.defaults.live.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.util.DensityUtils;

public class LiveLianmaiCloseDialog extends Dialog {
    
    private Context mContext;
    
    private View dialogView;
    
    private OnSubmitClickListener mListener;
    
    public LiveLianmaiCloseDialog(@NonNull Context context) {
        super(context, R.style.app_dialog_with_shadow_theme);
        this.mContext = context;
        // Inflated with no parent so the same view can be handed to setContentView in onCreate,
        // after the click handlers are already attached.
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_lianmai_close_dialog, null);
        initComponents();
    }
    
    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.mListener = onSubmitClickListener;
    }
    
    private void initComponents() {
        ImageView cancelImageView = (ImageView) dialogView.findViewById(R.id.live_cancel);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog and never calls the listener.
                LiveLianmaiCloseDialog.this.dismiss();
            }
        });
        Button sureButton = (Button) dialogView.findViewById(R.id.live_cancel_connection_config);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveLianmaiCloseDialog.this.dismiss();
                // Runs after dismiss, so the caller's action happens with the dialog already
                // closing; the field is read at click time, so a listener set after construction
                // still takes effect.
                mListener.onClick();
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android accepts window features only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // Dividing by 1 leaves the full screen width, so the dialog spans the screen horizontally
        // while its height is left as the window already had it.
        layoutParams.width = screenWidth / 1;
        window.setAttributes(layoutParams);
    }
    
    public interface OnSubmitClickListener {
        void onClick();
    }
}
