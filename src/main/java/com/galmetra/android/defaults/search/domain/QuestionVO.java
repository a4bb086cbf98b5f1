package com.galmetra.android.defaults.search.domain;

/**
 * A question as search lists it: its title, how many answers it has and who asked it.
 */
public class QuestionVO {

    private String id;

    private String title;

    private Integer answerCount;

    private String nickName;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getAnswerCount() {
        return answerCount;
    }

    public String getNickName() {
        return nickName;
    }
}
