/*
 * Carries the server's shield app list as AppInfo objects, alongside the fields of the base
 * card-server response.
 */
package com.huawei.wallet.nfc.bankcard.shield.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.nfc.bankcard.shield.model.AppInfo;

import java.util.List;

/**
 * 接触式卡，遮罩应用列表的应答bean类
 *
 */
public class ShieldAppListResponse extends CardServerBaseResponse {
    /**
     * Stays null unless a response with code 0 has a uKeyData value that parses into a list.
     */
    public List<AppInfo> appInfoList;

    /**
     * 获取AppInfoList
     *
     * @return AppInfoList
     */
    public List<AppInfo> getAppInfoList() {
        return appInfoList;
    }

    /**
     * 设置AppInfoList
     *
     * @param appInfoList 应用信息列表
     */
    public void setAppInfoList(List<AppInfo> appInfoList) {
        this.appInfoList = appInfoList;
    }
}
