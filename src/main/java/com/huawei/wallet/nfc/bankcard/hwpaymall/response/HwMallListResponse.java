/*
 * Carries the result of a merchant list query: a merchant count and the parsed merchant entries,
 * on top of the base card-server response fields. Each stays at its default of 0 or null when the
 * server reply omits it.
 */
package com.huawei.wallet.nfc.bankcard.hwpaymall.response;

import com.huawei.nfc.carrera.server.card.model.MerInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.List;

public class HwMallListResponse extends CardServerBaseResponse {

    /**
     * 商户总数
     */
    public int merchantCount;

    /**
     * 商户信息列表
     **/
    public List<MerInfo> merInfoList;

    public int getMerchantCount() {
        return merchantCount;
    }

    public List<MerInfo> getMerInfoList() {
        return merInfoList;
    }

    public void setMerchantCount(int merchantCount) {
        this.merchantCount = merchantCount;
    }

    public void setMerInfoList(List<MerInfo> merInfoList) {
        this.merInfoList = merInfoList;
    }
}
