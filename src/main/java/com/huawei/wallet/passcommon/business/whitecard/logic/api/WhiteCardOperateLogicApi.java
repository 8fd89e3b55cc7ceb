/*
 * Declares the operations on white (NFC) cards, each addressed by a pass type id and an
 * organization pass id, with `sendApduList` taking an APDU list instead of a card object. Most
 * methods return nothing and report their outcome through the callback passed in. `getCardState`
 * is the one exception: it answers directly from a TSM app id. The callback types vary by
 * operation: `BaseCallback` with `WhiteCardAidCallback` for card lifecycle steps, and
 * `ResultCallBack`, `ModifyNFCCardCallBack` or `WhiteCardCallBack` for the rest. `initialize`,
 * `reset` and `clearCache` take no card and act on whatever state an implementation keeps.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.api;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.server.card.model.ServerAccessAPDU;
import com.huawei.wallet.base.Payment.LivingPaymentCardEntity;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.ModifyNFCCardCallBack;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.base.ResultCallBack;
import com.huawei.wallet.passcommon.business.whitecard.base.WhiteCardAidCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardCallBack;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventConstant;

import java.util.List;

public interface WhiteCardOperateLogicApi {
    void activateCard(String passTypeId, String organizationPassId, BaseCallback baseCallback,
            WhiteCardAidCallback whiteCardAidCallback);

    void addLivingPaymentCard(String srcPassType, LivingPaymentCardEntity livingPaymentCardEntity,
            ResultCallBack resultCallBack);

    void claimAccessCard(String passTypeId, ClaimAccessCardEntity claimAccessCardEntity, ResultCallBack resultCallBack);

    void clearCache();

    void deleteCard(String passTypeId, String organizationPassId, String templateId,
            DeleteWhiteCardExtraParams deleteWhiteCardExtraParams, BaseCallback baseCallback);

    void downloadCard(String passTypeId, String organizationPassId, BaseCallback baseCallback,
            WhiteCardAidCallback whiteCardAidCallback, String templateId);

    /**
     * Answers synchronously with a state string, keyed by TSM app id rather than by the pass ids
     * the other methods use.
     */
    String getCardState(String tsmAppId);

    void initialize();

    void modifyCard(String passTypeId, String organizationPassId, String cardName, String ifNFC, String status,
            ModifyNFCCardCallBack modifyNFCCardCallBack);

    void openCard(String passTypeId, String organizationPassId, String reason, String reasonType, String aid,
            WhiteCardCallBack whiteCardCallBack);

    void personalizeCard(String passTypeId, String organizationPassId, String personalizedData, String clearFlag,
            String message, BaseCallback baseCallback, WhiteCardAidCallback whiteCardAidCallback);

    /**
     * `sceneType` is restricted by its annotation to the scene constants declared in
     * `ReportWalletKitEventConstant`.
     */
    void reportCardInfos(List<TACardInfo> cardInfos, @ReportWalletKitEventConstant.SceneType String sceneType,
            BaseCallback baseCallback);

    void reset();

    void resumeCard(String passTypeId, String organizationPassId, BaseCallback baseCallback,
            WhiteCardAidCallback whiteCardAidCallback);

    /**
     * Sends caller-built APDUs to the card named by the two pass ids, with the outcome delivered
     * through `baseCallback`.
     */
    void sendApduList(String passTypeId, String organizationPassId, List<ServerAccessAPDU> list,
            BaseCallback baseCallback);
}
