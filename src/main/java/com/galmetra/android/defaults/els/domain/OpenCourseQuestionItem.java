/*
 * Holds an option as the server sends it; only the selected flag can be changed afterward.
 */
package com.galmetra.android.defaults.els.domain;

/**
 * An option of an evaluation question.
 */
public class OpenCourseQuestionItem {

    private String itemId;
    private String content;
    private boolean selected;

    public String getItemId() {
        return itemId;
    }

    public String getContent() {
        return content;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
