/*
 * Declares the six GET requests of the task tab. Five return one kind of the user's tasks and one
 * returns the daily headlines, each as a ResponseModel list inside an rx Observable. None of them
 * takes a parameter.
 */
package com.galmetra.android.defaults.task.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.ems.domain.ExamInfo;
import com.galmetra.android.defaults.headline.domain.DailyHeadline;
import com.galmetra.android.defaults.map.domain.RoadMapProjectInfo;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.oem.domain.OemInfo;
import com.galmetra.android.defaults.qsm.domain.SurveyInfo;

import java.util.List;

import retrofit2.http.GET;

import rx.Observable;

/**
 * Retrofit endpoint definitions of the task tab: the user's tasks of each kind and the headlines.
 */
public interface TaskService {

    /**
     * The paths are relative and are resolved against the base URL of the Retrofit instance behind
     * ServiceManager.getService, which TaskIndexModel uses to obtain this interface.
     */
    @GET("qsm/listUserSurvey.do")
    Observable<ResponseModel<List<SurveyInfo>>> listUserSurvey();

    @GET("oem/listUserTraining.do")
    Observable<ResponseModel<List<OemInfo>>> listUserTraining();

    @GET("els/listUserRoadMap.do")
    Observable<ResponseModel<List<RoadMapProjectInfo>>> listUserRoadMap();

    @GET("els/listUserCourseStudy.do")
    Observable<ResponseModel<List<MyCourseStudy>>> listUserCourseStudy();

    @GET("ems/listUserExam.do")
    Observable<ResponseModel<List<ExamInfo>>> listUserExam();

    /**
     * The latest headlines, newest first.
     */
    @GET("headline/listDailyHeadline.do")
    Observable<ResponseModel<List<DailyHeadline>>> listDailyHeadline();
}
