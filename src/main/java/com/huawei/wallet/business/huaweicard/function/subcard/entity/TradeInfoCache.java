package com.huawei.wallet.business.huaweicard.function.subcard.entity;

import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementBillQueryResponse;

/**
 * 交易记录的 数据缓存类
 */
public class TradeInfoCache {
    /**
     * bill应答 cache
     */
    public HcardSupplementBillQueryResponse billResponse;

    /**
     * 缓存位置
     */
    public int position;

    /**
     * 总条数
     */
    public int total;

    /**
     * 每页显示条数
     */
    public int pageSize;

    /**
     * Values are stored as given, with no null or range checks. The fields are public, so they can
     * also change without going through the setters.
     */
    public TradeInfoCache(HcardSupplementBillQueryResponse billResponse, int position, int total, int pageSize) {
        this.billResponse = billResponse;
        this.position = position;
        this.total = total;
        this.pageSize = pageSize;
    }

    /**
     * get position
     *
     * @return position
     */
    public int getPosition() {
        return position;
    }

    /**
     * get bill response
     *
     * @return bill response
     */
    public HcardSupplementBillQueryResponse getBillResponse() {
        return billResponse;
    }

    /**
     * get pageSize
     *
     * @return pageSize
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * get total
     *
     * @return total
     */
    public int getTotal() {
        return total;
    }

    /**
     * set position
     *
     * @param position position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * set bill response
     *
     * @param billResponse bill response
     */
    public void setBillResponse(HcardSupplementBillQueryResponse billResponse) {
        // A null response is accepted, so getBillResponse can return null.
        this.billResponse = billResponse;
    }

    /**
     * set pageSize
     *
     * @param pageSize pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * set total
     *
     * @param total total
     */
    public void setTotal(int total) {
        this.total = total;
    }
}
