package com.galmetra.android.defaults.els.domain;

import java.util.List;

/**
 * A question of a course's evaluation: its kind (QUESTION_ANSWER, SINGLE, MULTIPLE, TRUE_FALSE),
 * its options, and the user's answer once submitted.
 */
public class OpenCourseQuestion {

    private String questionId;
    private String content;
    private String itemType;
    private boolean required;
    private String userAnswer;
    private List<OpenCourseQuestionItem> questionItems;

    public String getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }

    public String getItemType() {
        return itemType;
    }

    public boolean isRequired() {
        return required;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public List<OpenCourseQuestionItem> getQuestionItems() {
        return questionItems;
    }
}
