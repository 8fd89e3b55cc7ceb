/*
 * Wraps a list of backup records; the setter stores the given list reference itself, and the
 * getter returns null until the list is set.
 */
package com.huawei.wallet.base.whitecard.model;

import java.util.List;

public class BackUpWhiteDataListInfo {
    private List<BackUpWhiteDataInfo> backUpWhiteDataInfos;

    public List<BackUpWhiteDataInfo> getBackUpWhiteDataInfos() {
        return this.backUpWhiteDataInfos;
    }

    public void setBackUpWhiteDataInfos(List<BackUpWhiteDataInfo> backUpWhiteDataInfos) {
        this.backUpWhiteDataInfos = backUpWhiteDataInfos;
    }
}
