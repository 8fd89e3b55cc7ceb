/*
 * Request model that sets the issuer id on the base request and keeps a card number derived from
 * the aid at construction time.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class GetInitRechargeCmdRequest extends ServerAccessBaseRequest {
    private String cardNo;

    public GetInitRechargeCmdRequest(String issuerId, String aid) {
        super.setIssuerId(issuerId);
        // The aid is not stored on the base request here. It is used only to look up the card
        // number through BusCardNumUtil with the shared context.
        this.cardNo = BusCardNumUtil.getCardNo(BaseCommonContext.getContext(), aid, 2);
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
