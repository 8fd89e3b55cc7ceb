/*
 * Declares the white-card operations: claiming cards of several kinds, writing card data,
 * initialising cards from a TA card list and deleting a card. Every method returns void and takes
 * a BaseResultHandler, so outcomes reach the caller only through that handler, or through the
 * extra WhiteCardCallBack on writeWhiteCard. The parameter names are generic;
 * WhiteCardOperatorImpl gives their roles.
 */
package com.huawei.wallet.passcommon.business.whitecard.logic.operator.common;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.base.Payment.LivingPaymentCardEntity;
import com.huawei.wallet.passcommon.base.passcomponent.model.DeleteWhiteCardExtraParams;
import com.huawei.wallet.passcommon.business.accesscard.entity.ClaimAccessCardEntity;
import com.huawei.wallet.passcommon.business.whitecard.base.BaseResultHandler;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardCallBack;
import com.huawei.wallet.passcommon.common.reportevent.ReportWalletKitEventConstant;

import java.util.List;

public abstract interface WhiteCardOperatorApi
{
    public abstract void claimCard(String paramString1, BaseResultHandler paramBaseResultHandler, String paramString2);

    /**
     * The five strings are, in order, aid, card number, pass type id, pass id and card expiration
     * date.
     */
    public abstract void writeWhiteCard(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, BaseResultHandler paramBaseResultHandler, WhiteCardCallBack paramWhiteCardCallBack);

    public abstract void claimLivingCard(String paramString, LivingPaymentCardEntity paramLivingPaymentCardEntity, BaseResultHandler paramBaseResultHandler);

    public abstract void claimAccessCard(String paramString, ClaimAccessCardEntity paramClaimAccessCardEntity, BaseResultHandler paramBaseResultHandler);

    /**
     * The scene string is limited by the SceneType annotation from ReportWalletKitEventConstant.
     */
    public abstract void initWhiteCards(List<TACardInfo> paramList, @ReportWalletKitEventConstant.SceneType String paramString, BaseResultHandler paramBaseResultHandler);

    public abstract void claimCardWithDetails(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, BaseResultHandler paramBaseResultHandler);

    /**
     * The strings after the handler are carrier id and card expiration date.
     */
    public abstract void claimStandardCardInWallet(String paramString1, BaseResultHandler paramBaseResultHandler, String paramString2, String paramString3);

    public abstract void claimStandardCardSimple(String paramString1, BaseResultHandler paramBaseResultHandler, String paramString2);

    /**
     * The int is a source type; in WhiteCardOperatorImpl the value 13 adds an NFC area hint update
     * before the claim.
     */
    public abstract void claimCardByType(String paramString, int paramInt, BaseResultHandler paramBaseResultHandler);

    public abstract void claimHouseholdCard(String paramString1, BaseResultHandler paramBaseResultHandler, String paramString2);

    /**
     * The three strings are type, card id and serial number.
     */
    public abstract void deleteWhiteCard(String paramString1, String paramString2, String paramString3, DeleteWhiteCardExtraParams paramDeleteWhiteCardExtraParams, BaseResultHandler paramBaseResultHandler);
}
