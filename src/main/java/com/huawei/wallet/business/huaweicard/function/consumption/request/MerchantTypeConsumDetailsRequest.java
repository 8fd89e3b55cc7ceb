/*
 * Request body for one page of trade records of a merchant type within a month, sent through
 * ConsumptionService.queryMerchantTypeConsumDetails. Merchant type, month, page number and page
 * size sit on top of the base request fields.
 */
package com.huawei.wallet.business.huaweicard.function.consumption.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MerchantTypeConsumDetailsRequest extends HuaweiCardBaseRequest {
    private String merchantType;

    /**
     * A free-form String; no format is checked here.
     */
    private String month;

    /**
     * Both page ints default to 0, so a request whose page setters are never called goes out with
     * page number 0 and page size 0.
     */
    private int pageNo;

    private int pageSize;

    public MerchantTypeConsumDetailsRequest(String cardId) {
        super(cardId);
    }

    public MerchantTypeConsumDetailsRequest(String bankId, String bankName) {
        super(bankId, bankName);
    }

    public MerchantTypeConsumDetailsRequest(String channelType, int requestCallType, String uid, String transactionId,
            String mServerType) {
        super(channelType, requestCallType, uid, transactionId, mServerType);
    }

    public String getMerchantType() {
        return this.merchantType;
    }

    public String getMonth() {
        return this.month;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
