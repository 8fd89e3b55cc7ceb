/*
 * Result of the beacon material query: one page of beacon entries plus the server's total count. A
 * parsed success body leaves beaconList non-null (empty when absent), while an error response
 * leaves it null with totalSize 0.
 */
package com.huawei.wallet.usercenter.main.mine.setting.approach.server;

import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.usercenter.main.mine.setting.approach.bean.OnSiteBeaconBean;

import java.util.ArrayList;

public class OnSiteServiceResponse extends CardServerBaseResponse {
    public ArrayList<OnSiteBeaconBean> beaconList;
    public long totalSize;

    public ArrayList<OnSiteBeaconBean> getBeaconList() {
        return this.beaconList;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setBeaconList(ArrayList<OnSiteBeaconBean> beaconList) {
        this.beaconList = beaconList;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
