/*
 * Keeps a user id, the last report time and an ordered list of card entries. addCard folds entries
 * with the same card id into one.
 */
package com.huawei.wallet.passcommon.base.passcomponent.report.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;
import java.util.List;

@KeepNotProguard
public class PassMjkOperateRecord {
    List<PassCardInfo> dataList = new ArrayList<>();
    private long lastReportTime;
    private String userId;

    /**
     * contains and remove match by cardId through PassCardInfo.equals. An older entry for the same
     * card is dropped and the new one is appended, which moves that card to the end with its fresh
     * values.
     */
    public void addCard(PassCardInfo passCardInfo) {
        if (this.dataList.contains(passCardInfo)) {
            this.dataList.remove(passCardInfo);
        }
        this.dataList.add(passCardInfo);
    }

    /**
     * Replaces the whole content and does not fold duplicate ids. A null list makes addAll throw.
     */
    public void addCards(List<PassCardInfo> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
    }

    public List<PassCardInfo> getDataList() {
        return this.dataList;
    }

    public long getLastReportTime() {
        return this.lastReportTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setDataList(List<PassCardInfo> dataList) {
        this.dataList = dataList;
    }

    public void setLastReportTime(long lastReportTime) {
        this.lastReportTime = lastReportTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
