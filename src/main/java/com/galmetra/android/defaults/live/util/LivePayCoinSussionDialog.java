/*
 * Tells the user whether a coin payment succeeded, choosing the message from the flag passed to
 * the constructor. The view is inflated and its handlers and text are set at construction, and
 * onCreate attaches it full width when the dialog is first shown. Confirming dismisses the dialog
 * and then calls OnSureBtnClickListener; the close icon only dismisses.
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
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.mc.util.DensityUtils;

public class LivePayCoinSussionDialog extends Dialog {

    private Context mContext;
    private View dialogView;
    private OnSureBtnClickListener mListener;
    /**
     * Set once from the constructor argument and read only when the message text is chosen.
     */
    private boolean isSuccess=false;

    public LivePayCoinSussionDialog(@NonNull Context context,boolean isSuccess) {
        super(context, R.style.app_dialog_with_shadow_theme);
        this.mContext = context;
        this.isSuccess=isSuccess;
        // The same layout serves both outcomes; only the message text differs.
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_detail_coin_pay_success, null);
        initComponents();
    }

    public void setOnSureBtnClickListener(OnSureBtnClickListener onSureBtnClickListener) {
        this.mListener = onSureBtnClickListener;
    }

    private void initComponents() {
        ImageView cancelImageView = (ImageView) dialogView.findViewById(R.id.live_detail_coin_pay_success_cancel);
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePayCoinSussionDialog.this.dismiss();
            }
        });
        Button sureButton = (Button) dialogView.findViewById(R.id.live_detail_coin_pay_success_config);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePayCoinSussionDialog.this.dismiss();
                // Called after dismiss for either outcome, so the listener decides what success or
                // failure leads to and must be set before the button is pressed.
                mListener.onClick();
            }
        });

        TextView mPayCoin=(TextView) dialogView.findViewById(R.id.live_detail_coin_pay_success_text);
        // True shows the success text and false shows the failure text; these strings are fixed in
        // code rather than read from resources.
        if(isSuccess){
            mPayCoin.setText("支付成功");
        }else{
            mPayCoin.setText("支付失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView for the feature to apply.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // Dividing by 1 keeps the full screen width, so the dialog spans the display.
        layoutParams.width = screenWidth / 1;
        window.setAttributes(layoutParams);
    }

    public interface OnSureBtnClickListener {
        void onClick();
    }
}
