package com.galmetra.android.defaults.search.domain;

/**
 * A knowledge item as search lists it: its file type, author and counts (null when unknown).
 */
public class Knowledge {

    private String id;

    private String knowledgeName;

    private String fileType;

    private String userName;

    private Integer collectCnt;

    private Integer viewCnt;

    private Integer downloadCnt;

    public String getId() {
        return id;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getUserName() {
        return userName;
    }

    public Integer getCollectCnt() {
        return collectCnt;
    }

    public Integer getViewCnt() {
        return viewCnt;
    }

    public Integer getDownloadCnt() {
        return downloadCnt;
    }
}
