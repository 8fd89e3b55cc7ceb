package com.huawei.membership.business.medal.contracts.response;

/**
 * One privilege entry in MedalInfo.privilegesInfos.
 */
public class PrivilegeInfo {
    private String descUrl;
    /**
     * Plain int, so a missing value reads as 0.
     */
    private int displaySequence;
    private String eleAttr;
    /**
     * Null when absent. An empty array and a missing one are different cases.
     */
    private int[] grades;
    private String huaweiMcIcon;
    private String iconURL;
    /**
     * Boxed, unlike displaySequence, so it can be null. Check before unboxing.
     */
    private Integer leastGrade;
    private String mcGradeIcon;
    private PriSpecification priSpecification;
    private String privilegeID;
    private String subTitle;
    private String title;
    /**
     * Null when absent.
     */
    private Integer type;

    public String getDescUrl() {
        return this.descUrl;
    }

    public int getDisplaySequence() {
        return this.displaySequence;
    }

    public String getEleAttr() {
        return this.eleAttr;
    }

    /**
     * Returns the stored array itself, so writes to its elements change this object.
     */
    public int[] getGrades() {
        return this.grades;
    }

    public String getHuaweiMcIcon() {
        return this.huaweiMcIcon;
    }

    public String getIconURL() {
        return this.iconURL;
    }

    public Integer getLeastGrade() {
        return this.leastGrade;
    }

    public String getMcGradeIcon() {
        return this.mcGradeIcon;
    }

    public PriSpecification getPriSpecification() {
        return this.priSpecification;
    }

    public String getPrivilegeID() {
        return this.privilegeID;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTitle() {
        return this.title;
    }

    public Integer getType() {
        return this.type;
    }

    public void setDescUrl(String str) {
        this.descUrl = str;
    }

    public void setDisplaySequence(int i) {
        this.displaySequence = i;
    }

    public void setEleAttr(String str) {
        this.eleAttr = str;
    }

    /**
     * Keeps the caller's array without copying it.
     */
    public void setGrades(int[] iArr) {
        this.grades = iArr;
    }

    public void setHuaweiMcIcon(String str) {
        this.huaweiMcIcon = str;
    }

    public void setIconURL(String str) {
        this.iconURL = str;
    }

    public void setLeastGrade(Integer num) {
        this.leastGrade = num;
    }

    public void setMcGradeIcon(String str) {
        this.mcGradeIcon = str;
    }

    public void setPriSpecification(PriSpecification priSpecification) {
        this.priSpecification = priSpecification;
    }

    public void setPrivilegeID(String str) {
        this.privilegeID = str;
    }

    public void setSubTitle(String str) {
        this.subTitle = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setType(Integer num) {
        this.type = num;
    }
}
