/*
 * Builds the request Observables of the task tab. Each public method gets TaskService from
 * ServiceManager and returns one of its six calls unchanged, with no scheduling or error handling
 * added here, so the presenter that subscribes owns all of that.
 */
package com.galmetra.android.defaults.task.model;

import com.galmetra.android.defaults.app.business.base.BaseMVPModel;
import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.core.net.util.ServiceManager;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;
import com.galmetra.android.defaults.task.api.TaskService;
import com.galmetra.android.defaults.task.presenter.TaskIndexPresenter;

import java.util.List;

import rx.Observable;

/**
 * The task tab's requests; the presenter subscribes to them.
 */
public class TaskIndexModel extends BaseMVPModel {

    public TaskIndexModel(TaskIndexPresenter presenter) {
    }

    /**
     * The service is fetched on each call rather than kept in a field.
     */
    private TaskService service() {
        return ServiceManager.getService(TaskService.class);
    }

    /**
     * This only builds the request: Retrofit's rx adapter sends it when the presenter subscribes,
     * and sends it again on each new subscription.
     */
    public Observable<ResponseModel<List<SurveyInfo>>> getSurveyTaskList() {
        return service().listUserSurvey();
    }

    public Observable<ResponseModel<List<OemInfo>>> getOemTaskList() {
        return service().listUserTraining();
    }

    public Observable<ResponseModel<List<RoadMapProjectInfo>>> getMapTaskList() {
        return service().listUserRoadMap();
    }

    public Observable<ResponseModel<List<MyCourseStudy>>> getCourseTaskList() {
        return service().listUserCourseStudy();
    }

    public Observable<ResponseModel<List<ExamInfo>>> getExamTaskList() {
        return service().listUserExam();
    }

    /**
     * The headlines follow the same pattern, and the view shows them in their own section below
     * the tasks.
     */
    public Observable<ResponseModel<List<DailyHeadline>>> getDailyHeadlineList() {
        return service().listDailyHeadline();
    }
}
