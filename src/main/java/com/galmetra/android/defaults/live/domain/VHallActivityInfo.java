/*
 * Holds the details of one live activity as plain get/set properties, and lets Android pass it
 * between components as a Parcelable. writeToParcel flattens every field into a Parcel in one
 * fixed order. The Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order, so the two lists must always be edited together. Fields declared as wrapper types (Long,
 * Double, Integer, Boolean) may be null and travel through writeValue, while three primitive flags
 * travel as single bytes.
 */
package com.galmetra.android.defaults.live.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Built with the public no-argument constructor, an instance has all object fields null and all
 * primitives at false or 0. Any getter that returns a wrapper type may therefore return null until
 * a setter or a parcel fills it.
 */
public class VHallActivityInfo implements Parcelable {

    /**
     * 活动ID
     */
    private String activityId;
    /**
     * 是否允许延长时间
     */
    private boolean isAllowExtension;
    private String activityName;
    private String templateId;
    private String category;
    private String id;

    private Long buffer;

    private String createSource;

    private String activityType;
    /**
     * 活动介绍
     */
    private String introduction;
    private String anchorFaceUrl;
    private String password;
    private String anchorName;
    private boolean autoRecord;
    private boolean hasRecord;
    private String roomId;
    private String status;
    /**
     * Unlike the wrapper fields, amount cannot be null; it defaults to 0 and is parcelled through
     * writeValue as a boxed Long.
     */
    private long amount;

    /**
     * Nullable; the parcel keeps a null here because it goes through writeValue and is cast back
     * to Integer.
     */
    private Integer tipAmount;
    /**
     * 活动数据处理状态
     */
    private String dataTreating;
    private boolean hasReserve;
    /**
     * 活动开始时间
     */
    private Long startTime;
    private Long endTime;
    /**
     * 直播类型
     */
    private String liveType;

    private String posterUrl;

    private Long activityNum;
    private String viewType;
    private String fileUrl;
    private Long onLine;
    private Double period;
    /**
     * Three-state flag: true, false or null. The null survives parcelling because the field is
     * written with writeValue and read back as a Boolean, not unboxed.
     */
    private Boolean startAuth;
    private Double score;
    /**
     * Primitive, so it defaults to 0 and can never be null.
     */
    private long reserveTotal;
    /**
     * Parcelled as one byte and settable through two overloads, one taking boolean and one taking
     * Boolean.
     */
    private boolean enableGain;
    private boolean enableRecord;

    /**
     * Unboxes into the primitive field, so callers must pass a non-null value or a
     * NullPointerException is thrown; a plain boolean argument such as setEnableGain(true)
     * resolves to the boolean overload below instead.
     */
    public void setEnableGain(Boolean enableGain) {
        this.enableGain = enableGain;
    }

    public long getReserveTotal() {
        return reserveTotal;
    }

    public void setReserveTotal(long reserveTotal) {
        this.reserveTotal = reserveTotal;
    }

    public boolean isHasReserve() {
        return hasReserve;
    }

    public void setHasReserve(boolean hasReserve) {
        this.hasReserve = hasReserve;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public boolean getEnableGain() {
        return enableGain;
    }

    public void setEnableGain(boolean enableGain) {
        this.enableGain = enableGain;
    }

    public String getDataTreating() {
        return dataTreating;
    }

    public void setDataTreating(String dataTreating) {
        this.dataTreating = dataTreating;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * (activityId : 活动ID)
     */
    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * (activityName : 活动名称)
     */
    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * (startTime : 活动开始时间)
     */
    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    /**
     * (endTime : 活动结束时间)
     */
    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    /**
     * (status : 活动状态)
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    /**
     * (introduction : 活动介绍)
     */
    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * (viewType : 活动观看权限)
     */
    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * (password : 密码)
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * (activityNum : 活动序列号)
     */
    public Long getActivityNum() {
        return activityNum;
    }

    public void setActivityNum(Long activityNum) {
        this.activityNum = activityNum;
    }

    /**
     * (liveType : 直播类型)
     */
    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    /**
     * (fileUrl : 文件地址)
     */
    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * (posterUrl : 封面)
     */
    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    /**
     * (templateId : 模板id)
     */
    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * (onLine : 在线人数)
     */
    public Long getOnLine() {
        return onLine;
    }

    public void setOnLine(Long onLine) {
        this.onLine = onLine;
    }

    /**
     * (anchorFaceUrl : 主播头像地址)
     */
    public String getAnchorFaceUrl() {
        return anchorFaceUrl;
    }

    public void setAnchorFaceUrl(String anchorFaceUrl) {
        this.anchorFaceUrl = anchorFaceUrl;
    }

    public Long getBuffer() {
        return buffer;
    }

    public void setBuffer(Long buffer) {
        this.buffer = buffer;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * (autoRecord : 自动录制)
     */
    public boolean isAutoRecord() {
        return autoRecord;
    }

    public void setAutoRecord(boolean autoRecord) {
        this.autoRecord = autoRecord;
    }

    public boolean isAllowExtension() {
        return isAllowExtension;
    }

    /**
     * The setter drops the "is" prefix that the field and getter carry, so the property pair is
     * isAllowExtension and setAllowExtension.
     */
    public void setAllowExtension(boolean allowExtension) {
        isAllowExtension = allowExtension;
    }

    public boolean getEnableRecord() {
        return enableRecord;
    }

    public void setEnableRecord(boolean enableRecord) {
        this.enableRecord = enableRecord;
    }

    public boolean getHasRecord() {
        return hasRecord;
    }

    public void setHasRecord(boolean hasRecord) {
        this.hasRecord = hasRecord;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * (tipAmount : 打赏金额)
     */
    public Integer getTipAmount() {
        return tipAmount;
    }

    public void setTipAmount(Integer tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * (createSource : 系统来源)
     */
    public String getCreateSource() {
        return createSource;
    }

    public void setCreateSource(String createSource) {
        this.createSource = createSource;
    }

    /**
     * (startAuth : 开播前需要授权)
     */
    public Boolean getStartAuth() {
        return startAuth;
    }

    public void setStartAuth(Boolean startAuth) {
        this.startAuth = startAuth;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public Double getPeriod() {
        return period;
    }

    public void setPeriod(Double period) {
        this.period = period;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.activityId);
        // reserveTotal and amount are primitive longs, but writeValue boxes them to Long and
        // writes a type tag before the value; the reader has to use readValue and cast to Long to
        // match.
        dest.writeValue(this.reserveTotal);
        dest.writeValue(this.amount);
        dest.writeString(this.activityName);
        // startTime and endTime may be null; writeValue records the null so the reader gets null
        // back rather than 0.
        dest.writeValue(this.startTime);
        dest.writeValue(this.endTime);
        dest.writeString(this.status);
        dest.writeString(this.anchorName);
        dest.writeString(this.introduction);
        dest.writeString(this.viewType);
        dest.writeString(this.password);
        dest.writeValue(this.activityNum);
        dest.writeString(this.liveType);
        dest.writeString(this.fileUrl);
        dest.writeString(this.posterUrl);
        dest.writeString(this.templateId);
        dest.writeValue(this.onLine);
        dest.writeString(this.anchorFaceUrl);
        dest.writeValue(this.buffer);
        dest.writeString(this.category);
        // One byte each, 1 for true and 0 for false, with no type tag; these must be read with
        // readByte at the same position.
        dest.writeByte(this.autoRecord ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAllowExtension ? (byte) 1 : (byte) 0);
        // enableRecord and hasRecord are primitives but go through writeValue as boxed Booleans,
        // unlike the byte-encoded flags on either side; the reader must use readValue for these
        // two.
        dest.writeValue(this.enableRecord);
        dest.writeValue(this.hasRecord);
        dest.writeString(this.id);
        dest.writeValue(this.tipAmount);
        dest.writeString(this.createSource);
        dest.writeValue(this.startAuth);
        // hasReserve is also a primitive written as a boxed Boolean, so it is always non-null in
        // the parcel.
        dest.writeValue(this.hasReserve);
        dest.writeString(this.activityType);
        dest.writeValue(this.period);
        dest.writeValue(this.score);
        // Byte-encoded like autoRecord, even though the neighbouring flags use writeValue.
        dest.writeByte(this.enableGain ? (byte) 1 : (byte) 0);
        dest.writeString(this.dataTreating);
    }

    /**
     * Used when building an instance by hand and filling it through the setters.
     */
    public VHallActivityInfo() {
    }

    /**
     * Must call the same reader (readString, readValue or readByte) for each field, in the same
     * order as writeToParcel. Calling it on a parcel written in a different layout would misread
     * every field after the first mismatch.
     */
    protected VHallActivityInfo(Parcel in) {
        this.roomId = in.readString();
        this.activityId = in.readString();
        // readValue returns Object; the cast to Long is then unboxed into the primitive field.
        // writeToParcel always boxes a real value here, so the unboxing never meets null.
        this.reserveTotal = (Long) in.readValue(Long.class.getClassLoader());
        this.amount = (Long) in.readValue(Long.class.getClassLoader());
        this.activityName = in.readString();
        this.startTime = (Long) in.readValue(Long.class.getClassLoader());
        this.endTime = (Long) in.readValue(Long.class.getClassLoader());
        this.status = in.readString();
        this.anchorName = in.readString();
        this.introduction = in.readString();
        this.viewType = in.readString();
        this.password = in.readString();
        this.activityNum = (Long) in.readValue(Long.class.getClassLoader());
        this.liveType = in.readString();
        this.fileUrl = in.readString();
        this.posterUrl = in.readString();
        this.templateId = in.readString();
        this.onLine = (Long) in.readValue(Long.class.getClassLoader());
        this.anchorFaceUrl = in.readString();
        this.buffer = (Long) in.readValue(Long.class.getClassLoader());
        this.category = in.readString();
        // Any non-zero byte becomes true, which matches the 1 or 0 written for this flag.
        this.autoRecord = in.readByte() != 0;
        this.isAllowExtension = in.readByte() != 0;
        // Cast to Boolean and unboxed into a primitive; writeToParcel always supplies a non-null
        // Boolean at this position.
        this.enableRecord = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hasRecord = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.id = in.readString();
        this.tipAmount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createSource = in.readString();
        // Kept as a wrapper, so a null written for startAuth comes back as null.
        this.startAuth = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.hasReserve = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.activityType = in.readString();
        // period and score stay Double wrappers, so nulls round-trip unchanged.
        this.period = (Double) in.readValue(Double.class.getClassLoader());
        this.score = (Double) in.readValue(Double.class.getClassLoader());
        this.enableGain = in.readByte() != 0;
        this.dataTreating = in.readString();
    }

    /**
     * Android finds this public static field by name to rebuild instances. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls of the
     * requested size.
     */
    public static final Creator<VHallActivityInfo> CREATOR =
            new Creator<VHallActivityInfo>() {
                @Override
                public VHallActivityInfo createFromParcel(Parcel source) {
                    return new VHallActivityInfo(source);
                }

                @Override
                public VHallActivityInfo[] newArray(int size) {
                    return new VHallActivityInfo[size];
                }
            };
}
