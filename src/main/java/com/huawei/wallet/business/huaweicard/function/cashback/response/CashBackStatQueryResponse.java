/*
 * Result of a cash-back statistics query whose exposed data is a list of strings that Gson binds
 * to the statInfo key. The getter and setter read and replace that same list object without
 * copying it.
 */
package com.huawei.wallet.business.huaweicard.function.cashback.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.cashback.common.CashBackStatInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * [返现统计查询返回类]
 * 华为卡产品 费用返现功能项 返现统计查询返回类
 */
@KeepNotProguard
public class CashBackStatQueryResponse extends HuaweiCardBaseResponse {
    /**
     * 统计信息
     */
    @SerializedName(value = "statInfo")
    private List<String> statInfo;

    private List<CashBackStatInfo> statInfos;

    public List<String> getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(List<String> statInfo) {
        this.statInfo = statInfo;
    }
}
