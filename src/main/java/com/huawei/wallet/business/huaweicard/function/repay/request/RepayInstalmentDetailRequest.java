/*
 * Names one instalment through instalmentId on top of the base card fields. No constructor sets
 * the id, so it stays null until setInstalmentId is called.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepayInstalmentDetailRequest extends HuaweiCardBaseRequest {
    /**
     * Stored as given, with no check, so a null or empty id is kept as is.
     */
    private String instalmentId;

    public RepayInstalmentDetailRequest(String cardId) {
        super(cardId);
    }

    public RepayInstalmentDetailRequest(String cardId, String productType) {
        super(cardId, productType);
    }

    public RepayInstalmentDetailRequest(String cardId, int type, String clientSystem, String side, String conext) {
        super(cardId, type, clientSystem, side, conext);
    }

    public String getInstalmentId() {
        return this.instalmentId;
    }

    public void setInstalmentId(String instalmentId) {
        this.instalmentId = instalmentId;
    }
}
