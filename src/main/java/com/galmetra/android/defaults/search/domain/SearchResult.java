/*
 * Holds the combined keyword search's reply, one list per kind. The fields have no initial value,
 * so any kind the reply leaves out reads as null rather than as an empty list.
 */
package com.galmetra.android.defaults.search.domain;

import com.galmetra.android.defaults.app.mapper.ElsCourseInfo;
import com.galmetra.android.defaults.els.domain.CourseSubjectInfo;

import java.util.List;

/**
 * What a keyword finds, kind by kind (the first page of each kind asked for).
 */
public class SearchResult {

    private List<ElsCourseInfo> courseInfoList;

    private List<Knowledge> knowledgeList;

    private List<QuestionVO> questionList;

    private List<CourseSubjectInfo> subjectList;

    /**
     * Returns the field itself, so callers share the list rather than getting a copy.
     */
    public List<ElsCourseInfo> getCourseInfoList() {
        return courseInfoList;
    }

    public List<Knowledge> getKnowledgeList() {
        return knowledgeList;
    }

    public List<QuestionVO> getQuestionList() {
        return questionList;
    }

    public List<CourseSubjectInfo> getSubjectList() {
        return subjectList;
    }
}
