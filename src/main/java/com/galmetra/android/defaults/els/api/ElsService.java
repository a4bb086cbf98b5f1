package com.galmetra.android.defaults.els.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.app.mapper.ElsScoStudyRecord;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.els.domain.ElsCourseChapterItem;
import com.galmetra.android.defaults.els.domain.ElsCourseComment;
import com.galmetra.android.defaults.els.domain.ElsCourseVerification;
import com.galmetra.android.defaults.els.domain.ElsPlayerResult;
import com.galmetra.android.defaults.els.domain.LatestCourseInfo;
import com.galmetra.android.defaults.els.domain.OpenCourseAnswerItem;
import com.galmetra.android.defaults.els.domain.OpenCourseQuestion;
import com.galmetra.android.defaults.uc.domain.AppClientInfo;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit endpoint definitions of the courses (els).
 */
public interface ElsService {

    /**
     * Whether the user may open the course; isSelect true selects it as well.
     */
    @POST("els/checkUserCanLoadCourseForMobile.do")
    Observable<ResponseModel<ElsCourseVerification>> checkUserCanLoadCourseForMobile(@Query("resourceId") String resourceId,
                                                                                     @Query("isSelect") Boolean isSelect,
                                                                                     @Body AppClientInfo appClientInfo);

    /** The course with the user's state in it. */
    @GET("els/getCourseInfo.do")
    Observable<ResponseModel<ElsCourseInfo>> getCourseInfo(@Query("courseId") String courseId);

    /** Selects the course for the user, unless it has reached its limit of learners. */
    @GET("els/selectCourse.do")
    Observable<ResponseModel<ElsCourseInfo>> selectCourse(@Query("courseId") String courseId);

    /** Removes the course from the user's courses. */
    @GET("els/removeSelectedCourse.do")
    Observable<ResponseModel<ElsCourseInfo>> removeSelectedCourse(@Query("courseId") String courseId);

    /** Praises the course, or takes the praise back; the answer is whether it is praised now. */
    @GET("els/praisedOrCancelCourse.do")
    Observable<ResponseModel<Boolean>> praisedOrCancelCourse(@Query("courseId") String courseId);

    /**
     * handType is the collect state the user leaves: COLLECT cancels the collection,
     * CANCEL_COLLECT collects; the answer is whether it is collected now.
     */
    @GET("els/collectionOrCancelCourse.do")
    Observable<ResponseModel<Boolean>> collectionOrCancelCourse(@Query("courseId") String courseId,
                                                                @Query("handType") String handType);

    /** The course's chapters, each with the study record the server holds for the user. */
    @GET("els/listCourseChapter.do")
    Observable<ResponseModel<List<ElsCourseChapterItem>>> listCourseChapter(@Query("courseId") String courseId);

    /** What playing a chapter (resourceId) of the course needs. */
    @GET("els/loadCoursePlayData.do")
    Observable<ResponseModel<ElsPlayerResult>> loadCoursePlayData(@Query("courseId") String courseId,
                                                                  @Query("resourceId") String resourceId);

    /** Stores the user's study record of a course: its rate and its chapters' records. */
    @POST("els/syncStudyRecord.do")
    Observable<ResponseModel<Boolean>> syncStudyRecord(@Query("courseId") String courseId, @Query("studyRate") Integer studyRate,
                                                       @Body List<ElsScoStudyRecord> scoStudyRecords);

    /** The course's evaluation questions, with the user's answers once submitted. */
    @GET("els/listEvaluateQuestion.do")
    Observable<ResponseModel<List<OpenCourseQuestion>>> listEvaluateQuestion(@Query("courseId") String courseId);

    /** Submits the user's rating and answers of the course's evaluation. */
    @POST("els/submitEvaluate.do")
    Observable<ResponseModel<Boolean>> submitEvaluate(@Query("courseId") String courseId, @Query("score") Float score,
                                                      @Body List<OpenCourseAnswerItem> answers);

    /** The `number` newest courses of the corp (study tab). */
    @GET("els/listLatestCourse.do")
    Observable<ResponseModel<List<LatestCourseInfo>>> listLatestCourse(@Query("number") Integer number);

    /** The `number` newest subjects of the corp (study tab). */
    @GET("els/listLatestSubject.do")
    Observable<ResponseModel<List<CourseSubjectInfo>>> listLatestSubject(@Query("number") Integer number);

    /** The course's discussion, newest first. */
    @GET("els/listCourseComment.do")
    Observable<ResponseModel<List<ElsCourseComment>>> listCourseComment(@Query("courseId") String courseId);
}
