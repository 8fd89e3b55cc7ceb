/*
 * Builds a ready BindProcessCheckInfo for the two ways a bind can start: with no card chosen, or
 * with a known UniCardInfo. Each path creates a BindCardCheckInfo and a GuideBindCardInfo and
 * shares one CardBiInfo between them. Each path also stamps a scene-specific result code, which
 * getResultCode later returns.
 */
package com.huawei.wallet.bankcard.checker.util;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.checker.model.BindProcessCheckInfo;
import com.huawei.wallet.bankcard.oobe.OOBEOpenCardHelper;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;

import java.util.ArrayList;

public class BindProcessCheckManagerUtil {
    public static final String TAG = BindProcessCheckManagerUtil.class.getSimpleName();

    /**
     * case: no card scene build BindProcessCheckInfo
     *
     * @param cardBiInfo
     *            card bi info
     * @param inputCardNumVariable
     *            inputCardNumVariable
     * @param defaultIssuerInfo
     *            defaultIssuerInfo
     * @param quickBindIssuerList
     *            quickBindIssuerList
     * @return BindProcessCheckInfo
     */
    public static BindProcessCheckInfo buildNoCardSceneInfo(CardBiInfo cardBiInfo,
            InputCardNumVariable inputCardNumVariable, QuickBindIssuerInfo defaultIssuerInfo,
            ArrayList<QuickBindIssuerInfo> quickBindIssuerList) {
        LogC.info(TAG, "buildBeanForNoCardScene");
        // A null cardBiInfo is replaced so that getEntranceType below, and every holder that
        // shares it, gets a real object.
        if (cardBiInfo == null) {
            LogC.info(TAG, "cardBiInfo is null, create new");
            cardBiInfo = new CardBiInfo();
        }
        BindProcessCheckInfo processCheckInfo = new BindProcessCheckInfo();

        BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
        // The same CardBiInfo instance goes into the check info and the auth info, so a change
        // made through one is seen by the other.
        bindCardCheckInfo.setCardBiInfo(cardBiInfo);
        bindCardCheckInfo.setNeedOpenCard(true);
        processCheckInfo.setBindCardCheckInfo(bindCardCheckInfo);
        // Set before the branch, so both branches end with endTime 500; the OOBE branch writes the
        // same value again.
        processCheckInfo.setEndTime(500L);
        UnionPayAuthInfo unionPayAuthInfo = new UnionPayAuthInfo();
        unionPayAuthInfo.setCardBiInfo(cardBiInfo);
        unionPayAuthInfo.setPetalAuthScene(1);
        // An OOBE entrance gives fromType auth_oobe_entrance and result code 150. Any other
        // entrance gives auth_no_cardnumber_entrance and 254.
        if (OOBEOpenCardHelper.isOobeCardType(cardBiInfo.getEntranceType())) {
            unionPayAuthInfo.setFromType("auth_oobe_entrance");
            processCheckInfo.setResultCode(150);
            processCheckInfo.setEndTime(500L);
        } else {
            unionPayAuthInfo.setFromType("auth_no_cardnumber_entrance");
            processCheckInfo.setResultCode(254);
        }
        // defaultIssuerInfo is dereferenced without a null check, so callers must pass one. The
        // token1 test runs last, so an issuer that supports both ends with Wallet_021025. An
        // issuer that supports neither leaves the event id unset here.
        if (defaultIssuerInfo.isSupportToken2()) {
            unionPayAuthInfo.setReportEventId("Wallet_021011");
        }
        if (defaultIssuerInfo.isSupportToken1()) {
            unionPayAuthInfo.setReportEventId("Wallet_021025");
        }
        processCheckInfo.setUnionPayAuthInfo(unionPayAuthInfo);

        // No card exists in this scene, so the guide info is built with a null card.
        GuideBindCardInfo guideBindCardInfo = new GuideBindCardInfo(null, cardBiInfo.getEntranceType());
        guideBindCardInfo.setInputCardNumVariable(inputCardNumVariable);
        guideBindCardInfo.setQuickBindIssuerInfo(defaultIssuerInfo);
        guideBindCardInfo.setQuickBindIssuerList(quickBindIssuerList);
        processCheckInfo.setGuideBindCardInfo(guideBindCardInfo);
        return processCheckInfo;
    }

    /**
     * case: card scene build BindProcessCheckInfo
     *
     * @param uniCardInfo
     *            uniCardInfo
     * @param cardBiInfo
     *            cardBiInfo
     * @return BindProcessCheckInfo
     */
    public static BindProcessCheckInfo buildCardSceneInfo(@NonNull UniCardInfo uniCardInfo, CardBiInfo cardBiInfo) {
        // Unlike the no-card scene, this path leaves needOpenCard false, sets no UnionPayAuthInfo
        // and leaves endTime at 0.
        BindProcessCheckInfo processCheckInfo = new BindProcessCheckInfo();

        BindCardCheckInfo bindCardCheckInfo = new BindCardCheckInfo();
        if (cardBiInfo == null) {
            LogC.info(TAG, "cardBiInfo is null, create new");
            cardBiInfo = new CardBiInfo();
        }
        bindCardCheckInfo.setCardBiInfo(cardBiInfo);
        bindCardCheckInfo.setNeedSms(CardGlUtil.isNeedSms(uniCardInfo));
        // Allows 3 retries instead of the default 2.
        bindCardCheckInfo.setMaxRetry(3);
        processCheckInfo.setBindCardCheckInfo(bindCardCheckInfo);

        // 192 is non-zero, so getResultCode returns it instead of the 222 fallback.
        processCheckInfo.setResultCode(192);
        GuideBindCardInfo guideBindCardInfo = new GuideBindCardInfo(uniCardInfo, cardBiInfo.getEntranceType());
        processCheckInfo.setGuideBindCardInfo(guideBindCardInfo);
        return processCheckInfo;
    }
}
