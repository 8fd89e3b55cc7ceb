/*
 * Declares the server operations for access cards: renaming a card, deleting and personalizing its
 * applet, opening a card, fetching its aid, requesting APDUs and querying card status. Each method
 * takes one request object and returns its typed response directly, with no callback, so callers
 * get the result on their own thread. AccesscardServer implements all seven by resolving a command
 * address and running one task per call. reportLocalHmsCardsOper, checkCopyType and buildServerUrl
 * exist only on that class, not on this interface.
 */
package com.huawei.wallet.accesscard.server.grsx;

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

public interface AccesscardServerApi {
    ModifyAccessCardResponse modifyAccessCardName(ModifyAccessCardRequest modifyAccessCardRequest);

    ServerAccessDeleteAppletResponse deleteApplet(ServerAccessDeleteAppletRequest serverAccessDeleteAppletRequest);

    OpenAccessCardResponse openAccessCard(OpenAccessCardRequest openAccessCardRequest);

    GetAccessCardAidResponse getAccessCardAid(GetAccessCardAidRequest getAccessCardAidRequest);

    ServerAccessApplyAPDUResponse applyApdu(ServerAccessApplyAPDURequest serverAccessApplyAPDURequest);

    CardStatusQueryResponse queryCardStatus(CardStatusQueryRequest cardStatusQueryRequest);

    ServerAccessPersonalizeAppletResponse personalizeApplet(ServerAccessPersonalizeAppletRequest serverAccessPersonalizeAppletRequest);
}
