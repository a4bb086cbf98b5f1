package com.galmetra.android.defaults.map.domain;

import java.util.List;

/**
 * A stage of a learning map. process is FINISH (passed), CURRENT (the user's stage) or LOCK;
 * endDate (epoch ms) is the stage's deadline, completionTime the days it takes, forceTime whether
 * they bind; rate is the share of the stage done, in percent. A stage's detail also carries the
 * map's stages in order and whether the map promotes by itself.
 */
public class MapStageDetail {

    private String stageId;
    private String stageName;
    private long endDate;
    private String process;
    private boolean forceTime;
    private int completionTime;
    private boolean lastStage;
    private int rate;
    private boolean autoPromotion;
    private List<MapStageDetail> stages;

    public String getStageId() {
        return stageId;
    }

    public String getStageName() {
        return stageName;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getProcess() {
        return process;
    }

    public boolean isForceTime() {
        return forceTime;
    }

    public int getCompletionTime() {
        return completionTime;
    }

    public boolean isLastStage() {
        return lastStage;
    }

    public int getRate() {
        return rate;
    }

    public boolean isAutoPromotion() {
        return autoPromotion;
    }

    public List<MapStageDetail> getStages() {
        return stages;
    }
}
