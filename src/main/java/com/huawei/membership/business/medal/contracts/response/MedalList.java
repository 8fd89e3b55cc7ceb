/*
 * Response body of the medal-list call: the CommonRes fields plus lists of medal definitions, user
 * medal records, business entities and recommended-medal strings, along with two plain strings.
 * Every accessor passes references straight through.
 */
package com.huawei.membership.business.medal.contracts.response;

import com.huawei.membership.sdk.contracts.CommonRes;

import java.util.ArrayList;

public class MedalList extends CommonRes {
    private ArrayList<BusinessEntity> businessEntities;
    private ArrayList<MedalInfo> medalInfos;
    private String rankPercentage;
    private ArrayList<String> recommendMedal;
    private ArrayList<UserMedalInfo> userMedalInfos;
    private String wallTip;

    /**
     * Getters return the stored list, or null if it was never set; there is no empty-list default.
     */
    public ArrayList<BusinessEntity> getBusinessEntities() {
        return this.businessEntities;
    }

    public ArrayList<MedalInfo> getMedalInfos() {
        return this.medalInfos;
    }

    public String getRankPercentage() {
        return this.rankPercentage;
    }

    public ArrayList<String> getRecommendMedal() {
        return this.recommendMedal;
    }

    public ArrayList<UserMedalInfo> getUserMedalInfos() {
        return this.userMedalInfos;
    }

    public String getWallTip() {
        return this.wallTip;
    }

    /**
     * Setters keep the caller's list, so later edits by the caller change this response.
     */
    public void setBusinessEntities(ArrayList<BusinessEntity> businessEntities) {
        this.businessEntities = businessEntities;
    }

    public void setMedalInfos(ArrayList<MedalInfo> medalInfos) {
        this.medalInfos = medalInfos;
    }

    /**
     * Stored as a String and never parsed here.
     */
    public void setRankPercentage(String rankPercentage) {
        this.rankPercentage = rankPercentage;
    }

    public void setRecommendMedal(ArrayList<String> recommendMedal) {
        this.recommendMedal = recommendMedal;
    }

    public void setUserMedalInfos(ArrayList<UserMedalInfo> userMedalInfos) {
        this.userMedalInfos = userMedalInfos;
    }

    public void setWallTip(String wallTip) {
        this.wallTip = wallTip;
    }
}
