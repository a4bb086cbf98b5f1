/*
 * Retrofit interface for keyword search. One combined call fetches the first page of several kinds
 * at once as an RxJava Observable. Four per-kind calls each return a page as a Call, for paging
 * further through one kind. Every call is a POST: the keyword (and typeCodes) go as URL query
 * parameters, and the Page object is serialized into the request body.
 */
package com.galmetra.android.defaults.search.api;

import com.galmetra.android.defaults.app.core.net.domain.ResponseModel;
import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;
import com.galmetra.android.defaults.search.domain.Knowledge;
import com.galmetra.android.defaults.search.domain.QuestionVO;
import com.galmetra.android.defaults.search.domain.SearchResult;
import com.galmetra.android.mc.comp.listview.Page;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Keyword search. The page asked for (pageNo, pageSize) goes as the JSON body.
 */
public interface SearchService {

    /**
     * The first page of each kind whose code is in typeCodes (joined by "|": KM, COURSE, SUBJECT,
     * QUESTION).
     */
    @POST("search/searchByKeyword.do")
    Observable<ResponseModel<SearchResult>> searchByKeyword(@Body Page<SearchResult> page, @Query("keyword") String keyword, @Query("typeCodes") String typeCodes);

    /**
     * Returns a Call rather than an Observable, so the caller executes or enqueues it itself. The
     * reply wraps a Page of the same item type as the request body.
     */
    @POST("search/searchCourseInfoByKeyword.do")
    Call<ResponseModel<Page<ElsCourseInfo>>> searchCourseInfoByKeyword(@Body Page<ElsCourseInfo> page, @Query("keyword") String keyword);

    /**
     * Same shape as the course search, for knowledge items. The question and subject searches
     * below follow the same pattern.
     */
    @POST("search/searchKnowledgeByKeyword.do")
    Call<ResponseModel<Page<Knowledge>>> searchKnowledgeByKeyword(@Body Page<Knowledge> page, @Query("keyword") String keyword);

    @POST("search/searchQuestionInfoByKeyword.do")
    Call<ResponseModel<Page<QuestionVO>>> searchQuestionInfoByKeyword(@Body Page<QuestionVO> page, @Query("keyword") String keyword);

    @POST("search/searchSubjectByKeyword.do")
    Call<ResponseModel<Page<CourseSubjectInfo>>> searchSubjectByKeyword(@Body Page<CourseSubjectInfo> page, @Query("keyword") String keyword);
}
