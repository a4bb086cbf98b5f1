package com.galmetra.android.defaults.els.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.util.ThrowableUtil;
import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.ui.ElsDetailNewActivity;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;
import com.galmetra.android.mc.util.AppInfoUtil;

import rx.Observer;

/**
 * Course helpers: whether the user may open a course (and opening it), and an evaluation option's
 * chosen look.
 */
public class ElsNativeUtil {

    /**
     * Asks the server whether the user may open the course (isSelect true selects it too), then
     * opens its detail screen, which reports back whether the course is selected; otherwise says
     * why not.
     */
    public static void checkUserCanLoadCourse(final String courseId, Boolean isSelect, final Activity activity) {
        AppClientInfo appClientInfo = new AppClientInfo();
        appClientInfo.setClientVersion(AppInfoUtil.getVersionName(activity));
        appClientInfo.setOsFlag("and");
        ServiceManager.getService(ElsService.class).checkUserCanLoadCourseForMobile(courseId, isSelect, appClientInfo)
                .compose(RxJavaUtil.<ElsCourseVerification>applySchedulersAndHandleError())
                .subscribe(new Observer<ElsCourseVerification>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ActivityUtils.showShortToast(activity, ThrowableUtil.throwableToAppErrorInfo(e).getCause());
                    }

                    @Override
                    public void onNext(ElsCourseVerification verification) {
                        if (Boolean.TRUE.equals(verification.getHasAuth())) {
                            Intent intent = new Intent(activity, ElsDetailNewActivity.class);
                            intent.putExtra("courseId", courseId);
                            activity.startActivityForResult(intent, ElsDetailNewActivity.TOUPDATESTATUS);
                        } else {
                            ActivityUtils.showShortToast(activity, ResourcesUtils.getString(R.string.els_course_no_auth));
                        }
                    }
                });
    }

    /** Shows an evaluation option chosen (theme colour, white letter) or not. */
    public static void checkElsEvaluateChoiceBg(View view, TextView indexTv, boolean checked) {
        view.setBackgroundColor(checked ? ResourcesUtils.getColor(R.color.els_choice_checked_bg) : Color.TRANSPARENT);
        indexTv.setBackgroundResource(checked ? R.color.themeColor : R.color.title_bar_background_color);
        indexTv.setTextColor(ResourcesUtils.getColor(checked ? R.color.white : R.color.app_text_black));
    }
}
