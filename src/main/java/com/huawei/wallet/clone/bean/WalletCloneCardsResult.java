/*
 * Serializable result of preparing a batch of cards for cloning: a scene string, an init result
 * code, a policy link, the cards split into not-added, manual, auto and migrate lists, several
 * counts and two timing values. Every field is a plain property with a getter and setter, and
 * nothing here derives one field from another. A producer that fills the card lists must therefore
 * set totalNum, selectCardNum, noSelectCardNum and notAddCardNum itself so they agree with the
 * list sizes. The four card lists share the element type BaseCardBatchAddData. That lets the same
 * card object move between them without conversion.
 */
package com.huawei.wallet.clone.bean;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.io.Serializable;
import java.util.List;

@KeepNotProguard
public class WalletCloneCardsResult implements Serializable {

    /**
     * Fixed serial version keeps serialized instances readable while the field set stays the same.
     */
    private static final long serialVersionUID = -2158418951051644133L;
    /**
     * 场景
     */
    private String scene;

    /**
     * 初始化结果
     */
    private int initResult;

    /**
     * 隐私政策地址
     */
    private String privatePolicyUrl;

    /**
     * 未选择的卡数量
     */
    private int noSelectCardNum;

    /**
     * 不选择的卡
     */
    private List<BaseCardBatchAddData> notAddCards;

    /**
     * 手动添加
     */
    private List<BaseCardBatchAddData> manualAddCards;

    /**
     * 自动添加
     */
    private List<BaseCardBatchAddData> autoAddCards;


    /**
     * 需要迁入的卡列表
     */
    private List<BaseCardBatchAddData> migrateAddCards;

    /**
     * 不添加的卡数量
     */
    private int notAddCardNum;

    /**
     * 预估单张迁入时间
     */
    private int estimatedSingleMigrateTime;

    /**
     * Selected-card count; it is only stored here, never computed from the lists, so it stays 0
     * unless its setter is called.
     */
    private int selectCardNum;


    /**
     * Overall card count, set by the caller; nothing checks that it equals the sum of the per-list
     * counts.
     */
    private int totalNum;

    /**
     * 迁出卡片等待网络时间
     */
    private long moveOutWaitNetworkTime;

    /**
     * List getters return the stored reference, so a caller that changes a returned list changes
     * this object's state, and they return null until set.
     */
    public List<BaseCardBatchAddData> getAutoAddCards() {
        return autoAddCards;
    }

    public int getEstimatedSingleMigrateTime() {
        return estimatedSingleMigrateTime;
    }

    public int getInitResult() {
        return initResult;
    }

    public List<BaseCardBatchAddData> getManualAddCards() {
        return manualAddCards;
    }

    public List<BaseCardBatchAddData> getMigrateAddCards() {
        return migrateAddCards;
    }

    public long getMoveOutWaitNetworkTime() {
        return moveOutWaitNetworkTime;
    }

    public int getNoSelectCardNum() {
        return noSelectCardNum;
    }

    public int getNotAddCardNum() {
        return notAddCardNum;
    }

    public List<BaseCardBatchAddData> getNotAddCards() {
        return notAddCards;
    }

    public String getPrivatePolicyUrl() {
        return privatePolicyUrl;
    }

    public String getScene() {
        return scene;
    }

    public int getSelectCardNum() {
        return selectCardNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    /**
     * Setters keep the argument reference as is, with no copy and no null check.
     */
    public void setAutoAddCards(List<BaseCardBatchAddData> autoAddCards) {
        this.autoAddCards = autoAddCards;
    }

    public void setEstimatedSingleMigrateTime(int estimatedSingleMigrateTime) {
        this.estimatedSingleMigrateTime = estimatedSingleMigrateTime;
    }

    public void setInitResult(int initResult) {
        this.initResult = initResult;
    }

    public void setManualAddCards(List<BaseCardBatchAddData> manualAddCards) {
        this.manualAddCards = manualAddCards;
    }

    public void setMigrateAddCards(List<BaseCardBatchAddData> migrateAddCards) {
        this.migrateAddCards = migrateAddCards;
    }

    public void setMoveOutWaitNetworkTime(long moveOutWaitNetworkTime) {
        this.moveOutWaitNetworkTime = moveOutWaitNetworkTime;
    }

    public void setNoSelectCardNum(int noSelectCardNum) {
        this.noSelectCardNum = noSelectCardNum;
    }

    public void setNotAddCardNum(int notAddCardNum) {
        this.notAddCardNum = notAddCardNum;
    }

    public void setNotAddCards(List<BaseCardBatchAddData> notAddCards) {
        this.notAddCards = notAddCards;
    }

    public void setPrivatePolicyUrl(String privatePolicyUrl) {
        this.privatePolicyUrl = privatePolicyUrl;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSelectCardNum(int selectCardNum) {
        this.selectCardNum = selectCardNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
