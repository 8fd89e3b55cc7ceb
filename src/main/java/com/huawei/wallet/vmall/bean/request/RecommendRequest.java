/*
 * Carries the parameters for a recommendation request, keyed by a tid, with defaults for country,
 * language, scene and the recommended flag. Only tid and version are set by the constructor;
 * everything else keeps its default or stays null until a setter is called. Unlike
 * ProdInfoListWithPageRequest, the version here can be changed later.
 */
package com.huawei.wallet.vmall.bean.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RecommendRequest extends CardServerBaseRequest {
    /**
     * Starts as "CN" and lang starts as "zh", so a caller who sets neither sends those values.
     */
    private String country = "CN";
    /**
     * The getter is isRecommended() and the setter setRecommended(), not names built from the full
     * field name.
     */
    private boolean isRecommended = true;
    private String lang = "zh";
    /**
     * Both paging fields start as null, unlike the paging defaults in the other request classes.
     */
    private Integer pageNum;
    private Integer pageSize;
    private int portal = 3;
    /**
     * The default scene identifier is a single comma-joined string and is sent unchanged unless
     * setSceneId replaces it.
     */
    private String sceneId = "1,1,31,3101";
    private String tid;
    /**
     * Not set by the constructor, so it stays null unless setUserId is called.
     */
    private String userId;
    /**
     * Not final, unlike the version in ProdInfoListWithPageRequest, so setVersion can overwrite
     * the constructor value.
     */
    private int version;

    public RecommendRequest(String tid, int version) {
        this.tid = tid;
        this.version = version;
    }

    public String getCountry() {
        return this.country;
    }

    public String getLang() {
        return this.lang;
    }

    public Integer getPageNum() {
        return this.pageNum;
    }

    public Integer getPageSize() {
        return this.pageSize;
    }

    public int getPortal() {
        return this.portal;
    }

    public String getSceneId() {
        return this.sceneId;
    }

    public String getTid() {
        return this.tid;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getVersion() {
        return this.version;
    }

    public boolean isRecommended() {
        return this.isRecommended;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPortal(int portal) {
        this.portal = portal;
    }

    public void setRecommended(boolean isRecommended) {
        this.isRecommended = isRecommended;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
