/*
 * Describes one privilege listed in a MedalInfo: display text and icon URLs, a sort position, a
 * grade array, optional Integer fields and a nested PriSpecification. Accessors store and return
 * values directly.
 */
package com.huawei.membership.business.medal.contracts.response;

public class PrivilegeInfo {
    private String descUrl;
    /**
     * Primitive, so an unset sequence reads 0.
     */
    private int displaySequence;
    private String eleAttr;
    /**
     * setGrades keeps the caller's array and getGrades hands back that same array, so writing
     * grades[0] = 5 through either side changes this object; null is stored as null.
     */
    private int[] grades;
    private String huaweiMcIcon;
    private String iconURL;
    /**
     * Nullable, unlike displaySequence; check for null before unboxing.
     */
    private Integer leastGrade;
    private String mcGradeIcon;
    /**
     * Null until set, and its own Integer fields may also be null, so reading a value needs two
     * null checks.
     */
    private PriSpecification priSpecification;
    private String privilegeID;
    private String subTitle;
    private String title;
    /**
     * Boxed; null when unset.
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

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public void setDisplaySequence(int displaySequence) {
        this.displaySequence = displaySequence;
    }

    public void setEleAttr(String eleAttr) {
        this.eleAttr = eleAttr;
    }

    /**
     * No copy and no length check; an empty array is kept as is.
     */
    public void setGrades(int[] iArr) {
        this.grades = iArr;
    }

    public void setHuaweiMcIcon(String huaweiMcIcon) {
        this.huaweiMcIcon = huaweiMcIcon;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setLeastGrade(Integer leastGrade) {
        this.leastGrade = leastGrade;
    }

    public void setMcGradeIcon(String mcGradeIcon) {
        this.mcGradeIcon = mcGradeIcon;
    }

    public void setPriSpecification(PriSpecification priSpecification) {
        this.priSpecification = priSpecification;
    }

    public void setPrivilegeID(String privilegeID) {
        this.privilegeID = privilegeID;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
