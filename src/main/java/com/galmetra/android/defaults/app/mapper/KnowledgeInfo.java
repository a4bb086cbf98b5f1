/*
 * Holds one knowledge resource record: ids, descriptive fields, ratings, remote and local file
 * locations, download progress and status, plus timestamps. Every field uses a wrapper type, so
 * any of them can be null. Values are set through three constructors or the setters. getCreateTime
 * is the only getter that turns a null into a default.
 */
package com.galmetra.android.defaults.app.mapper;

import java.util.Date;

public class KnowledgeInfo {

    private String knowledgeId;  //主键

    private String userId;  // 用户id

    /**
     * Integer wrapper, null until assigned.
     */
    private Integer downloadId;  // 自增id

    private String knowledgeCode;  // 资源编码

    private String knowledgeName;  // 资源名称

    private String categoryName;  // 资源类别

    private String knowledgeType;  // 资源类型

    private String fileType;  // 资源格式

    private Float avgPoint;  // 资源平均分

    /**
     * Declared Float, and read and written only through getUserName and setUserName, both of which
     * use Float.
     */
    private Float userName;  // 用户评分

    /**
     * Boolean wrapper with three states: true, false or null when never set.
     */
    private Boolean collect;  

    private String fileUrl;  // 文件路径

    private String fileLocalPath;  // 文件本地路径

    /**
     * Both sizes are Long wrappers and stay null until set; callers must check for null before
     * doing arithmetic with them.
     */
    private Long fileSize;  // 文件大小

    /**
     * Kept as an opaque string; nothing here parses it.
     */
    private String downloadSetting;
    
    private Long fileDownloadSize;  // 文件已下载大小

    private Date downloadTime;  // 下载时间

    /**
     * Byte wrapper; no range or set of values is enforced here.
     */
    private Byte status;  // 下载状态

    private Boolean auth;  // 用户是否参与

    private String coverPath;  // 资源封面

    /**
     * May be null; getCreateTime reports null as 0.
     */
    private Long createTime;  // 添加时间

    /**
     * Leaves every field null.
     */
    public KnowledgeInfo() {
    }

    /**
     * Sets only the id; all other fields, including createTime, stay null.
     */
    public KnowledgeInfo(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    /**
     * Assigns purely by position, and many parameters share a type (String, Float, Long, Boolean).
     * Swapping two of them, e.g. fileSize and fileDownloadSize, still compiles but stores the
     * values in the wrong fields.
     */
    public KnowledgeInfo(String knowledgeId, String userId, Integer downloadId, String knowledgeCode, String knowledgeName, String categoryName, String knowledgeType, String fileType, Float avgPoint, Float userName, Boolean collect, String fileUrl, String fileLocalPath, Long fileSize, String downloadSetting, Long fileDownloadSize, Date downloadTime, Byte status, Boolean auth, String coverPath, Long createTime) {
        this.knowledgeId = knowledgeId;
        this.userId = userId;
        this.downloadId = downloadId;
        this.knowledgeCode = knowledgeCode;
        this.knowledgeName = knowledgeName;
        this.categoryName = categoryName;
        this.knowledgeType = knowledgeType;
        this.fileType = fileType;
        this.avgPoint = avgPoint;
        this.userName = userName;
        this.collect = collect;
        this.fileUrl = fileUrl;
        this.fileLocalPath = fileLocalPath;
        this.fileSize = fileSize;
        this.downloadSetting = downloadSetting;
        this.fileDownloadSize = fileDownloadSize;
        this.downloadTime = downloadTime;
        this.status = status;
        this.auth = auth;
        this.coverPath = coverPath;
        this.createTime = createTime;
    }

    /**
     * 主键
     */
    public String getKnowledgeId() {
        return knowledgeId;
    }

    /**
     * 主键
     * @param knowledgeId 
	 */
    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    /**
     * 用户id
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 用户id
     * @param userId 
	 */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 自增id
     */
    public Integer getDownloadId() {
        return downloadId;
    }

    /**
     * 自增id
     * @param downloadId 
	 */
    public void setDownloadId(Integer downloadId) {
        this.downloadId = downloadId;
    }

    /**
     * 资源编码
     */
    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    /**
     * 资源编码
     * @param knowledgeCode 
	 */
    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    /**
     * 资源名称
     */
    public String getKnowledgeName() {
        return knowledgeName;
    }

    /**
     * 资源名称
     * @param knowledgeName 
	 */
    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    /**
     * 资源类别
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * 资源类别
     * @param categoryName 
	 */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * 资源类型
     */
    public String getKnowledgeType() {
        return knowledgeType;
    }

    /**
     * 资源类型
     * @param knowledgeType 
	 */
    public void setKnowledgeType(String knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    /**
     * 资源格式
     */
    public String getFileType() {
        return fileType;
    }

    /**
     * 资源格式
     * @param fileType 
	 */
    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    /**
     * 资源平均分
     */
    public Float getAvgPoint() {
        return avgPoint;
    }

    /**
     * 资源平均分
     * @param avgPoint 
	 */
    public void setAvgPoint(Float avgPoint) {
        this.avgPoint = avgPoint;
    }

    /**
     * 用户评分
     */
    public Float getUserName() {
        return userName;
    }

    /**
     * 用户评分
     * @param userName 
	 */
    public void setUserName(Float userName) {
        this.userName = userName;
    }

    /**
     * Returns the wrapper, so using it directly in an if throws a NullPointerException when
     * collect was never set.
     */
    public Boolean getCollect() {
        return collect;
    }

    public void setCollect(Boolean collect) {
        this.collect = collect;
    }

    /**
     * 文件路径
     */
    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * 文件路径
     * @param fileUrl 
	 */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * 文件本地路径
     */
    public String getFileLocalPath() {
        return fileLocalPath;
    }

    /**
     * 文件本地路径
     * @param fileLocalPath 
	 */
    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    /**
     * 文件大小
     */
    public Long getFileSize() {
        return fileSize;
    }

    /**
     * 文件大小
     * @param fileSize 
	 */
    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getDownloadSetting() {
        return downloadSetting;
    }

    public void setDownloadSetting(String downloadSetting) {
        this.downloadSetting = downloadSetting;
    }

    /**
     * 文件已下载大小
     */
    public Long getFileDownloadSize() {
        // Not checked against fileSize; any value, null included, is accepted.
        return fileDownloadSize;
    }

    /**
     * 文件已下载大小
     * @param fileDownloadSize 
	 */
    public void setFileDownloadSize(Long fileDownloadSize) {
        this.fileDownloadSize = fileDownloadSize;
    }

    /**
     * 下载时间
     */
    public Date getDownloadTime() {
        return downloadTime;
    }

    /**
     * 下载时间
     * @param downloadTime 
	 */
    public void setDownloadTime(Date downloadTime) {
        this.downloadTime = downloadTime;
    }

    /**
     * 下载状态
     */
    public Byte getStatus() {
        return status;
    }

    /**
     * 下载状态
     * @param status 
	 */
    public void setStatus(Byte status) {
        this.status = status;
    }

    /**
     * 用户是否参与
     */
    public Boolean getAuth() {
        return auth;
    }

    /**
     * 用户是否参与
     * @param auth 
	 */
    public void setAuth(Boolean auth) {
        this.auth = auth;
    }

    /**
     * 资源封面
     */
    public String getCoverPath() {
        return coverPath;
    }

    /**
     * 资源封面
     * @param coverPath 
	 */
    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * 添加时间
     */
    public long getCreateTime() {
        // Unboxes to a primitive with 0 for null, e.g. new KnowledgeInfo("k1").getCreateTime()
        // returns 0 instead of throwing; the other getters return their wrappers unguarded.
        return createTime == null ? 0 : createTime;
    }

    /**
     * 添加时间
     * @param createTime 
	 */
    public void setCreateTime(Long createTime) {
        // Accepts null, after which the getter reports 0.
        this.createTime = createTime;
    }
}
