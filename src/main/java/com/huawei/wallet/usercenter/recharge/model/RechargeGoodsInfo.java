/*
 * Groups a goods request id with a province, a carrier name and a list of GoodsMatchInfo; the
 * fields are set only in the constructor.
 */
package com.huawei.wallet.usercenter.recharge.model;

import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;

import java.util.List;

public class RechargeGoodsInfo {
    private String carrierName;
    private String goodsRequestId;
    /**
     * This field has package access, so classes in this package can reach it directly; getList
     * returns the same reference.
     */
    List<GoodsMatchInfo> list;
    private String province;

    public RechargeGoodsInfo(String goodsRequestId, String province, String carrierName, List<GoodsMatchInfo> list) {
        this.goodsRequestId = goodsRequestId;
        this.province = province;
        this.carrierName = carrierName;
        this.list = list;
    }

    public String getCarrierName() {
        return this.carrierName;
    }

    public String getGoodsRequestId() {
        return this.goodsRequestId;
    }

    public List<GoodsMatchInfo> getList() {
        return this.list;
    }

    public String getProvince() {
        return this.province;
    }
}
