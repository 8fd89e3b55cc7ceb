/*
 * Contract for the access card server calls that AccesscardServer implements. It has seven
 * synchronous methods, and each takes one request object and returns its matching response type.
 * Callers get the response as the return value rather than through a callback.
 */
package com.huawei.wallet.accesscard.server.GRS;

import com.huawei.nfc.carrera.server.card.request.CardStatusQueryRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessApplyAPDURequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessDeleteAppletRequest;
import com.huawei.nfc.carrera.server.card.request.ServerAccessPersonalizeAppletRequest;
import com.huawei.nfc.carrera.server.card.response.CardStatusQueryResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessApplyAPDUResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessDeleteAppletResponse;
import com.huawei.nfc.carrera.server.card.response.ServerAccessPersonalizeAppletResponse;
import com.huawei.wallet.accesscard.server.request.GetAccessCardAidRequest;
import com.huawei.wallet.accesscard.server.request.ModifyAccessCardRequest;
import com.huawei.wallet.accesscard.server.request.OpenAccessCardRequest;
import com.huawei.wallet.accesscard.server.response.GetAccessCardAidResponse;
import com.huawei.wallet.accesscard.server.response.ModifyAccessCardResponse;
import com.huawei.wallet.accesscard.server.response.OpenAccessCardResponse;

public abstract interface AccesscardServerApi {
    /**
     * AccesscardServer resolves this call under the get.apdu command.
     */
    public abstract ServerAccessApplyAPDUResponse applycardAPDU(ServerAccessApplyAPDURequest request);

    /**
     * AccesscardServer resolves this call under the delete.app command.
     */
    public abstract ServerAccessDeleteAppletResponse deletecardApplet(ServerAccessDeleteAppletRequest request);

    public abstract GetAccessCardAidResponse getAccessCardAid(GetAccessCardAidRequest request);

    public abstract ModifyAccessCardResponse modifyAccessCardName(ModifyAccessCardRequest request);

    /**
     * AccesscardServer resolves this call under the get.accesscard.apply command.
     */
    public abstract OpenAccessCardResponse openAccessCard(OpenAccessCardRequest request);

    public abstract ServerAccessPersonalizeAppletResponse personalizeApplet(ServerAccessPersonalizeAppletRequest request);

    /**
     * This is the only call whose address AccesscardServer resolves under the VirtualCard service.
     */
    public abstract CardStatusQueryResponse queryCardStatus(CardStatusQueryRequest request);
}
