package com.galmetra.android.defaults.res.domain;

/**
 * A knowledge item of the study tab's newest list.
 */
public class KmKnowledgeDetail {

    private String id;
    private String knowledgeName;

    public String getId() {
        return id;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }
}
