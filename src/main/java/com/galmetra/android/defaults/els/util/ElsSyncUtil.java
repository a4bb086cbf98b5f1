package com.galmetra.android.defaults.els.util;

import android.content.Context;

import com.galmetra.android.defaults.app.core.net.util.RxJavaUtil;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.app.mapper.ElsCourseStudyRecord;
import com.galmetra.android.defaults.els.api.ElsService;
import com.galmetra.android.defaults.els.repository.ElsCourseStudyRecordLocalDataSource;
import com.galmetra.android.defaults.els.repository.ElsScoStudyRecordLocalDataSource;

import rx.Observer;

/**
 * Uploads the local study records of a course to the server.
 */
public class ElsSyncUtil {

    /**
     * Sends the course's rate (100 once complete) and its chapters' records; a course without a
     * local record has nothing to send. A failed upload is sent again with the next one.
     */
    public static void syncSingleCourseStudyRecord(Context context, String courseId, boolean isComplete) {
        ElsCourseStudyRecord record = ElsCourseStudyRecordLocalDataSource.getElsCourseStudyRecordByCourseId(courseId);
        if (record == null) {
            return;
        }
        ServiceManager.getService(ElsService.class)
                .syncStudyRecord(courseId, isComplete ? 100 : record.getStudyRate(),
                        ElsScoStudyRecordLocalDataSource.getElsScoStudyRecordsByCourseId(courseId))
                .compose(RxJavaUtil.<Boolean>applySchedulersAndHandleError())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean result) {
                    }
                });
    }
}
