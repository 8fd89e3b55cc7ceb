/*
 * Holds a coupon scene: an integer pay amount, a scene id and a map of scene parameters.
 * setSceneParams stores the caller's map itself, so later changes to that map show through
 * getSceneParams.
 */
package com.huawei.wallet.usercenter.recharge.model;

import java.util.Map;

public class CouponSceneInfo {
    private int payAmount;

    private String sceneId;

    private Map<String, Object> sceneParams;

    public int getPayAmount() {
        return this.payAmount;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public Map<String, Object> getSceneParams() {
        return this.sceneParams;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setSceneParams(Map<String, Object> sceneParams) {
        this.sceneParams = sceneParams;
    }
}
