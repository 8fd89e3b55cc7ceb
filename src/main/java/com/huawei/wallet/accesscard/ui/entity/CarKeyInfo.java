/*
 * Describes one car key as strings for names, ids, times, permission and state, plus a sharedCard
 * flag. There is no no-argument constructor, so every instance comes from one of three
 * constructors that fill different subsets: passTypeId alone, or passId with carName and
 * createtime, or all four. Fields a constructor leaves out stay null, with sharedCard false, until
 * their setters run. The time strings are stored as given and never parsed.
 */
package com.huawei.wallet.accesscard.ui.entity;

public class CarKeyInfo {
    private String carName;

    private String carPermission;

    private String createtime;

    private String expiredTime;

    private String passId;

    private String passTypeId;

    private boolean sharedCard;

    private String state;

    /**
     * Builds a key known only by its type id; passId, carName and createtime stay null until set.
     */
    public CarKeyInfo(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    /**
     * Leaves passTypeId null, unlike the four-argument form, so code that needs the type id must
     * call setPassTypeId afterward.
     */
    public CarKeyInfo(String passId, String carName, String createtime) {
        this.passId = passId;
        this.carName = carName;
        this.createtime = createtime;
    }

    public CarKeyInfo(String passTypeId, String passId, String carName, String createtime) {
        this.passTypeId = passTypeId;
        this.passId = passId;
        this.carName = carName;
        this.createtime = createtime;
    }

    public String getCarName() {
        return this.carName;
    }

    public String getCarPermission() {
        return this.carPermission;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public String getExpiredTime() {
        return this.expiredTime;
    }

    public String getPassId() {
        return this.passId;
    }

    public String getPassTypeId() {
        return this.passTypeId;
    }

    public String getState() {
        return this.state;
    }

    public boolean isSharedCard() {
        return this.sharedCard;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public void setCarPermission(String carPermission) {
        this.carPermission = carPermission;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public void setPassTypeId(String passTypeId) {
        this.passTypeId = passTypeId;
    }

    public void setSharedCard(boolean sharedCard) {
        this.sharedCard = sharedCard;
    }

    public void setState(String state) {
        this.state = state;
    }
}
