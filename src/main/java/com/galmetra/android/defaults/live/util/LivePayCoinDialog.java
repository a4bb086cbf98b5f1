/*
 * Asks the user to confirm paying coins for a live activity, showing the price taken from the
 * activity info and the user's available coin balance. Both texts are filled in during
 * construction, so the values passed to the constructor are fixed for the dialog's life. Pressing
 * the pay button dismisses the dialog and then calls OnSureBtnClickListener; the close icon only
 * dismisses. Content and full-screen width are applied in onCreate when the dialog is first shown.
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
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.live.domain.VHallActivityInfo;
import com.galmetra.android.mc.util.DensityUtils;

public class LivePayCoinDialog extends Dialog {
    private Context mContext;
    private View dialogView;
    private OnSureBtnClickListener mListener;
    /**
     * Price copied from VHallActivityInfo.getAmount at construction, so the activity info must not
     * be null.
     */
    private long  payCoin;
    /**
     * Balance kept as the caller's text; it may be null.
     */
    private String  ownCoin;

    public LivePayCoinDialog(@NonNull Context context,VHallActivityInfo vHallActivityInfo,String coin) {
        super(context, R.style.app_dialog_with_shadow_theme);
        mContext = context;
        payCoin=vHallActivityInfo.getAmount();
        ownCoin=coin;
        dialogView = LayoutInflater.from(context).inflate(R.layout.live_detail_coin_pay, null);
        initComponents();
    }

    public void setOnSureBtnClickListener(OnSureBtnClickListener onSureBtnClickListener) {
        this.mListener = onSureBtnClickListener;
    }

    private void initComponents() {
        ImageView cancelImageView = (ImageView) dialogView.findViewById(R.id.live_detail_coin_pay_cancel);
        TextView mPayCoin=(TextView) dialogView.findViewById(R.id.live_detail_coin_pay_tv);
        // The amount fills the format argument of live_detail_pay_coin; for an amount of 50 the
        // text shows 50.
        mPayCoin.setText(ResourcesUtils.getString(R.string.live_detail_pay_coin,payCoin));
        TextView mOwnCoin=(TextView) dialogView.findViewById(R.id.live_detail_coin_own);
        // A null balance is displayed as 0, so for amount 50 and no balance the dialog reads 50 to
        // pay and 0 available.
        if(ownCoin!=null){
            mOwnCoin.setText(ResourcesUtils.getString(R.string.live_detail_can_use_coin,ownCoin));
        }else{
            mOwnCoin.setText(ResourcesUtils.getString(R.string.live_detail_can_use_coin,0));
        }
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePayCoinDialog.this.dismiss();
            }
        });
        Button sureButton = (Button) dialogView.findViewById(R.id.live_detail_coin_pay_button);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LivePayCoinDialog.this.dismiss();
                // Dismisses before notifying; the listener must be set before the user can press
                // pay, because it is called directly.
                mListener.onClick();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView on the next line.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(dialogView);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int screenWidth = DensityUtils.getScreenWidth(mContext);
        // Full screen width, since the division by 1 changes nothing.
        layoutParams.width = screenWidth / 1;
        window.setAttributes(layoutParams);
    }

    public interface OnSureBtnClickListener {
        void onClick();
    }

}
