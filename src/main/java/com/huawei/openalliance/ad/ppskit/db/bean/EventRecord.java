package com.huawei.openalliance.ad.ppskit.db.bean;

/**
 * One stored ad event: its type (e.g. "click"), the content and package it belongs to, and for
 * clicks where and how the ad was touched.
 */
public class EventRecord {
    private String type;

    private String contentId;

    private String packageName;

    private int adType;

    /** How the click was made; 0, 1, 3 and 6 carry coordinates. */
    private int sld;

    private int downX;

    private int downY;

    private int upX;

    private int upY;

    private float density;

    /** The ad's size as "width*height". */
    private String adSize;

    public String getType() {
        return type;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getSld() {
        return sld;
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }

    public float getDensity() {
        return density;
    }

    public String getAdSize() {
        return adSize;
    }
}
