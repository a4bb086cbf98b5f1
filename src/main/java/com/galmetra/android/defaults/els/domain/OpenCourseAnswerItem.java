package com.galmetra.android.defaults.els.domain;

/**
 * The user's answer to an evaluation question: the text, or the chosen option's id and letter
 * (indentify).
 */
public class OpenCourseAnswerItem {

    private String questionId;
    private String answer;
    private String indentify;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getIndentify() {
        return indentify;
    }

    public void setIndentify(String indentify) {
        this.indentify = indentify;
    }
}
