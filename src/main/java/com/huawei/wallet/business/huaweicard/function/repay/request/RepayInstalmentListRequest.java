/*
 * Describes one page of an instalment list through a start index and a page size, on top of the
 * base card fields. The constructors set neither value, so both stay null until their setters are
 * called.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepayInstalmentListRequest extends HuaweiCardBaseRequest {
    /**
     * Both paging values are kept as strings with no parsing or range check, so text such as "0"
     * and "20" is stored exactly as given, and so is any non-numeric text.
     */
    private String beginIndex;

    private String pageSize;

    public RepayInstalmentListRequest(String cardId) {
        super(cardId);
    }

    public RepayInstalmentListRequest(String cardId, String productType) {
        super(cardId, productType);
    }

    public RepayInstalmentListRequest(String cardId, int type, String clientSystem, String side, String conext) {
        super(cardId, type, clientSystem, side, conext);
    }

    public String getBeginIndex() {
        return this.beginIndex;
    }

    public String getPageSize() {
        return this.pageSize;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
