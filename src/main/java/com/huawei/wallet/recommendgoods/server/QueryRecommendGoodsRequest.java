/*
 * Carries the inputs for the recommended-goods query; QueryRecommendGoodsTask reads the place
 * names, the consent flag and the optional scene and append data to build the JSON body.
 */
package com.huawei.wallet.recommendgoods.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

import java.util.List;

public class QueryRecommendGoodsRequest extends BaseLibCardServerBaseRequest {
    public AppendInfo appendInfo;
    /**
     * Must be non-null, or prepareRequestStr returns an empty string; an empty list is sent as [].
     */
    public List<String> placeNames;
    public String userId;
    /**
     * Before serialization the task overwrites this object's user id with the account's user id.
     */
    public SceneParas sceneParas;
    public boolean isAllowRecommend;

    public void setSceneParas(SceneParas sceneParas) {
        this.sceneParas = sceneParas;
    }

    public SceneParas getSceneParas() {
        return this.sceneParas;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setAllowRecommend(boolean allowRecommend) {
        this.isAllowRecommend = allowRecommend;
    }

    public boolean isAllowRecommend() {
        return this.isAllowRecommend;
    }

    public void setAppendInfo(AppendInfo appendInfo) {
        this.appendInfo = appendInfo;
    }

    public AppendInfo getAppendInfo() {
        return this.appendInfo;
    }

    public void setPlaceNames(List<String> placeNames) {
        this.placeNames = placeNames;
    }

    public List<String> getPlaceNames() {
        return this.placeNames;
    }
}
