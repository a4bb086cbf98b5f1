/*
 * Shows a shadowed TbcDialog with the exit prompt and two buttons, cancel then OK.
 */
package com.galmetra.android.defaults.uc.util;

import android.app.Activity;
import android.app.Dialog;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcDialog;
import com.galmetra.android.defaults.app.utils.AppCommonUtil;

/**
 * Asks before the app closes.
 */
public class AppExitDialogUtil {

    public static void showExitDialog(final Activity activity) {
        new TbcDialog.Builder().context(activity)
                .setContent(R.string.app_exit_tips)
                .setBtnList(new int[]{R.string.app_cancel, R.string.app_ok})
                .setBtnSelectListener(new TbcDialog.BtnSelectListener() {
                    @Override
                    public void itemSelected(String text, int position, Dialog dialog) {
                        dialog.dismiss();
                        // Positions follow the button array, 0 for cancel and 1 for OK; the dialog
                        // is dismissed first either way, and only OK calls AppCommonUtil.exitApp
                        // with the activity.
                        if (position == 1) {
                            AppCommonUtil.exitApp(activity);
                        }
                    }
                })
                .setShadow(true)
                .build().show();
    }
}
