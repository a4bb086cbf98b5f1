/*
 * Presents a full-width dialog with a close icon and a confirm button, and passes a confirm press
 * to the caller through OnSubmitClickListener. The views are inflated and wired when the object is
 * built, while content and window width are applied in onCreate when the dialog is first shown.
 * The same dismiss-then-notify order as the close variant is kept here, using its own layout and
 * view ids.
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

public class LiveLianmaiDialog extends Dialog {
    
    private Context mContext;
    
    private View dialogView;
    
    private OnSubmitClickListener mListener;
    
    public LiveLianmaiDialog(@NonNull Context context) {
        super(context, R.style.app_dialog_with_shadow_theme);
        this.mContext = context;
        // No parent is given, so the inflated tree is unattached until setContentView adopts it in
        // onCreate.
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_lianmai_dialog, null);
        initComponents();
    }
    
    public void setOnSubmitClickListener(OnSubmitClickListener onSubmitClickListener) {
        this.mListener = onSubmitClickListener;
    }
    
    private void initComponents() {
        ImageView cancelImageView = (ImageView) dialogView.findViewById(R.id.live_connection_cancel);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling closes the dialog without informing the listener, so the caller only
                // hears about a confirm.
                LiveLianmaiDialog.this.dismiss();
            }
        });
        Button sureButton = (Button) dialogView.findViewById(R.id.live_connection_config);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveLianmaiDialog.this.dismiss();
                // The dialog is dismissed first and the listener is called next; a listener must
                // already be registered when this runs.
                mListener.onClick();
            }
        });
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since window features cannot be requested once content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);
        
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // Screen width divided by 1 is the screen width itself, so the window fills the display
        // horizontally.
        layoutParams.width = screenWidth / 1;
        window.setAttributes(layoutParams);
    }
    
    public interface OnSubmitClickListener {
        void onClick();
    }
}
