/*
 * Switches which card the TA layer treats as the default and which card is activated, taking a
 * card reference (its AID) from the caller. setDefaultTransactionCard and setTargetTransactionCard
 * first deactivate activated DCEP cards. They then deactivate the currently activated card, or the
 * previous default card when none is activated. Next they make the new card default or active,
 * apply RF routing on a pool thread through setRfConfAsync, and gather each step's outcome into
 * one LinkedHashMap. That map is sent as a single analytics event. Most calls into
 * CardActivationSwitch, WalletCardInfoManagerUtil and RFConfChangeManager are preceded by handing
 * over this object's process prefix so their logs join the same trace.
 */
package com.huawei.nfc.carrera.logic.swipe.channel;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.swipe.SwipeTransactionManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.swipe.manager.LimitSwipeCardManager;
import com.huawei.pay.util.AccessAndWhiteCardAuthUtil;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.CarKeyUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultTransactionCardSwitch extends WalletProcessTrace {

    public static final String TAG = "DefaultTransactionCardSwitch|";

    public static final String REPORT_TAG = "DefaultTransactionCardSwitch";

    public Context context;

    /**
     * Built once in the constructor and reused by every method here; its process prefix is
     * overwritten before most activation or deactivation calls.
     */
    public CardActivationSwitch cardActivationSwitch;

    public DefaultTransactionCardSwitch(Context context) {
        this.context = context;
        cardActivationSwitch = new CardActivationSwitch(this.context);
    }

    /**
     * Both log helpers put the sub-process prefix in front of the message so lines from one switch
     * operation can be grouped.
     */
    private void logInfo(String str) {
        LogC.info(TAG, getSubProcessPrefix() + str, false);
    }

    private void logDebug(String str) {
        LogC.debug(TAG, getSubProcessPrefix() + str, false);
    }

    /**
     * 关闭DCEP卡的激活状态
     */
    public final void deactivateAllDcepCards() {
        // When there are no DCEP cards the method returns without touching the TA.
        List<TACardInfo> tacardInfos = DcepBaseUtil.getDcepCards();
        if (ListUtils.isEmpty(tacardInfos)) {
            return;
        }
        // Only cards that are currently activated are deactivated. A failed deactivation is only
        // logged and the loop goes on, so callers cannot see it.
        for (TACardInfo tCard : tacardInfos) {
            if (!tCard.isActivated()) {
                continue;
            }
            boolean isSuccess = cardActivationSwitch.deactivateCard(tCard.getAid());
            logDebug("checkAndDeactivateAllDcepCards, deactivated DCEP card aid: " + tCard.getAid()
                    + ", isSuccess: " + isSuccess);
        }
    }

    /**
     * isRemoteCarKeyCard 判断是否是远程车钥匙
     *
     * @param cardInfo
     * @return true 是远程车钥匙
     */
    public boolean isRemoteCarKeyCard(BaseCardInfo cardInfo) {
        // Only a TACardInfo with this exact pass type can count as remote; any other object,
        // including null, fails the instanceof test and yields false.
        if (cardInfo instanceof TACardInfo) {
            TACardInfo taCardInfo = (TACardInfo) cardInfo;
            if ("hwpass.stdcarkey.std".equals(taCardInfo.getPassTypeId())) {
                return CarKeyUtil.isRemoteKey(
                        WhiteCardUtils.getPassInfo(taCardInfo.getPassTypeId(), taCardInfo.getPassId()));
            }
        }
        return false;
    }

    public final boolean shouldActivateAccessCard(BaseCardInfo baseCardInfo, boolean isCardLimit) {
        // True only when the card is non-null, either not activated per DefaultCardUtil or the
        // intelligent-switch flag says to ignore the active state, and authorised as an access
        // card. For example, an activated authorised card with the flag off gives false, and any
        // card gives false when isCardLimit is true.
        boolean isAccessCard =
                (baseCardInfo != null && (!DefaultCardUtil.isCardActivated(baseCardInfo)
                        || IntelligentSwitchCardUtil.isIgnoreCheckActiveStatus()) && AccessAndWhiteCardAuthUtil
                        .isAuthAccessCard(context, baseCardInfo));
        if (isAccessCard && !isCardLimit) {
            return true;
        }
        return false;
    }

    public final boolean checkActivateStatus(BaseCardInfo baseCardInfo, String aid,
            LinkedHashMap<String, String> linkMap) {
        // Chooses one action by card type and always reports linkMap afterwards; baseCardInfo must
        // be non-null because it is dereferenced at once.
        logDebug("isCheckIsNeedActivate");
        boolean isSucc = true;
        // Type 1 is only deactivated when it is currently activated; an inactive type 1 card falls
        // through to the last branch and the method returns true.
        if (baseCardInfo.isActivated() && 1 == baseCardInfo.getCardType()) {
            cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
            isSucc = cardActivationSwitch.deactivateCard(aid);
            logDebug("isCheckIsNeedActivate, deactivate the target bank card in TA result="
                    + isSucc);
        } else if (4 == baseCardInfo.getCardType() || 6 == baseCardInfo.getCardType()) {
            if (baseCardInfo instanceof TACardInfo) {
                TACardInfo taCard = (TACardInfo) baseCardInfo;
                // A remote car key of type 4 or 6 keeps its state and isSucc stays true, so the
                // caller sees success without any TA call.
                if ("hwpass.stdcarkey.std".equals(taCard.getPassTypeId()) && CarKeyUtil.isRemoteKey(
                        WhiteCardUtils.getPassInfo(taCard.getPassTypeId(), taCard.getPassId()))) {
                    // 远程车钥匙不改变激活状态
                } else {
                    isSucc = activateOrDeactivateAccessCard(DefaultCardUtil.isCardActivated(baseCardInfo), aid,
                            baseCardInfo);
                }
            } else {
                // Non-TA cards of type 4 or 6 cannot be car keys, so they always go through the
                // activate-or-deactivate rule.
                isSucc = activateOrDeactivateAccessCard(DefaultCardUtil.isCardActivated(baseCardInfo), aid,
                        baseCardInfo);
            }
            logDebug(" setCheckWhiteAndAccessCard,  the target  card aid=" + aid
                    + "in TA result=" + isSucc);
        } else if (!baseCardInfo.isActivated() && 2 == baseCardInfo.getCardType()) {
            linkMap.put("oldActivatedStatus", "" + baseCardInfo.isActivated());
            cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
            isSucc = cardActivationSwitch.activateCard(aid, -1, null);
            logDebug("isCheckIsNeedActivate, active the target bus card in TA result=" + isSucc);
            linkMap.put("newActivatedStatus", "" + isSucc);
            linkMap.put("issuerId", baseCardInfo.getIssuerId());
        } else {
            logDebug("isCheckIsNeedActivate other condition");
        }
        BaseHianalyticsUtil.reportEventMap(REPORT_TAG, linkMap);
        return isSucc;
    }

    public final void setRfConf(BaseCardInfo baseCardInfo, boolean setNewCard) {
        int delayTime = 0;
        // Only types 4, 6 and 9 get a delay, and only when setNewCard is true. For example, type 4
        // with setNewCard true sleeps 800 ms, while type 2 with setNewCard true sleeps 0 ms.
        if (baseCardInfo.getCardType() == 4 || baseCardInfo.getCardType() == 6 || baseCardInfo.getCardType() == 9) {
            delayTime = 800;// 延时下发路由
        }
        if (setNewCard) {
            try {
                Thread.sleep(delayTime);
            } catch (InterruptedException e1) {
                // An interrupt just ends the sleep early; the routing below is still applied.
                LogC.error(TAG, "setRfConf InterruptedException");
            }
        }
        // The shared RFConfChangeManager singleton gets this trace's prefix for the one config
        // call and is reset right after, so later users do not log under it.
        RFConfChangeManager.getInstance(context).setProcessPrefix(getProcessPrefix(), null);
        RFConfChangeManager.getInstance(context).setDefaultCardRFConfig(1, false, baseCardInfo);
        RFConfChangeManager.getInstance(context).resetProcessPrefix();
    }

    public final boolean activateOrDeactivateAccessCard(boolean isActivated, String aid,
            BaseCardInfo baseCardInfo) {
        boolean isSucc = false;
        // An activated card that needs auth is deactivated, and an inactive card that is not
        // auth-protected is activated. Every other combination needs no change and counts as
        // success. For example, isActivated false with isNotAuth2 false returns true without a TA
        // call.
        if (isActivated && AccessAndWhiteCardAuthUtil.isNeedAuth2(context, baseCardInfo)) {
            cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
            isSucc = cardActivationSwitch.deactivateCard(aid);
            logDebug(" isCheckIsNeedActivate, deactivate the target card aid = " + aid
                    + "in TA result=" + isSucc);
        } else if (!isActivated && AccessAndWhiteCardAuthUtil.isNotAuth2(context,
                baseCardInfo)) {
            cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
            // Unlike the other activation paths in this class, this one passes an empty string
            // rather than null as the last argument.
            isSucc = cardActivationSwitch.activateCard(aid, -1, "");
            logDebug(" isCheckIsNeedActivate, activate the target card aid = " + aid
                    + "in TA result=" + isSucc);
        } else {
            isSucc = true;
        }
        return isSucc;
    }

    public final void setDefaultActivateCard(BaseCardInfo baseCardInfo,
            LinkedHashMap<String, String> linkMap) {
        logDebug("setDefaultActivateCard ");
        // The swipe limit is checked only for TACardInfo; other card kinds are never treated as
        // limited.
        boolean isCardLimit = false;
        if (baseCardInfo instanceof TACardInfo) {
            isCardLimit = LimitSwipeCardManager.getInstance(context).isLimitSwipeCard((TACardInfo) baseCardInfo);
        }
        boolean isSucc = false;
        // Used after the TA failed to set the new default. The card passed in is then the one
        // deactivated earlier, or null, which matches neither branch and only logs.
        if (baseCardInfo != null && baseCardInfo.getCardType() == 2 && (
                !baseCardInfo.isActivated() || IntelligentSwitchCardUtil.isIgnoreCheckActiveStatus())) {
            cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
            isSucc = cardActivationSwitch.activateCard(baseCardInfo.getAid(), -1, null);
            logDebug(
                    "setDefaultActivateCard, CardActivationSwitch activate the bus card in TA result="
                            + isSucc);
            linkMap.put("newActivatedStatus", "" + isSucc);
            linkMap.put("issuerId", baseCardInfo.getIssuerId());
        } else if (shouldActivateAccessCard(baseCardInfo, isCardLimit)) {
            cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
            isSucc = cardActivationSwitch.activateCard(baseCardInfo.getAid(), -1, null);
            logDebug(
                    "setDefaultActivateCard, CardActivationSwitch activate the access/white card aid= "
                            + baseCardInfo.getAid() + " in TA result=" + isSucc);
        } else {
            logDebug("setDefaultActivateCard, no need activate, isIgnoreCheckActiveStatus="
                    + IntelligentSwitchCardUtil.isIgnoreCheckActiveStatus());
        }
    }

    /**
     * 设置默认卡
     *
     * @param refId
     * @return 是否成功
     */
    public boolean setDefaultTransactionCard(String refId) {
        // An empty refId fails before any card state is touched.
        if (StringUtil.isEmpty(refId, true)) {
            return false;
        }

        // DCEP cards are deactivated before anything else, and stay deactivated even if later
        // steps fail.
        deactivateAllDcepCards();
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        // Each step adds its outcome to this map, and it is reported once per call, either on an
        // early failure or at the end.
        linkMap.put("setDefaultTransactionCard", "setDefaultTransactionCard");

        WalletCardInfoManagerUtil.getInstance(context).setProcessPrefix(getProcessPrefix(), null);
        // Two cases follow: an activated card is deactivated directly; with no activated card, the
        // current default card is deactivated through setPredeactivateCard instead.
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getActivatedCard(context);
        WalletCardInfoManagerUtil.getInstance(context).resetProcessPrefix();
        boolean isSuccess = true;
        if (baseCardInfo == null) {
            logInfo("There is no activated card, start to get default card.");
            WalletCardInfoManagerUtil.getInstance(context).setProcessPrefix(getProcessPrefix(), null);
            BaseCardInfo defaultCardInfo = WalletCardInfoManagerUtil.getDefaultCard(context);
            WalletCardInfoManagerUtil.getInstance(context).resetProcessPrefix();

            if (defaultCardInfo == null) {
                LogC.warn(TAG, getSubProcessPrefix() + "No default card.", false);
            } else if (defaultCardInfo.getCardType() == 9) {
                LogC.warn(TAG, getSubProcessPrefix() + "default card is rideCode.", false);
            } else {
                // The boolean result does not stop the flow; setPredeactivateCard reports its own
                // failure event and the new default is still set.
                setPredeactivateCard(defaultCardInfo, linkMap);
            }
        } else {
            String preActivatedAid = baseCardInfo.getAid();
            boolean isRemoteCarKeyCard = isRemoteCarKeyCard(baseCardInfo);
            logDebug(
                    "CardActivationSwitch setDefaultTransactionCard is northwind remote car key: "
                            + isRemoteCarKeyCard);
            // 进行卡的去使能时，判断待去使能的卡是否为远程车钥匙
            // 若为远程车钥匙，则不进行卡的去使能
            // 若不为远程车钥匙，则正常进行卡去使能
            if (!isRemoteCarKeyCard) {
                // For a remote car key this call is skipped and isSuccess stays true, so the flow
                // goes on with the key still activated.
                cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
                isSuccess = cardActivationSwitch.deactivateCard(preActivatedAid);
            }
            logDebug(
                    "CardActivationSwitch deactivated the pre activated card, isSuccess:"
                            + isSuccess);
            linkMap.put("preIssueId", baseCardInfo.getIssuerId());
            linkMap.put("preCardActivateState", String.valueOf(baseCardInfo.isActivated()));
            linkMap.put("deactivateResult", String.valueOf(isSuccess));
            // Stopping here keeps the TA default unchanged when the old card could not be
            // deactivated.
            if (!isSuccess) {
                linkMap.put("message", "deactivate the pre activated card fail");
                BaseHianalyticsUtil.reportEventMap(REPORT_TAG, linkMap);
                return isSuccess;
            }
        }
        boolean isSuccess2 = setDefaultTransactionCardByTA(refId);
        logDebug("setDefaultTransactionCard, set default card in TA result=" + isSuccess2);
        linkMap.put("setDefaultTransactionCardByTAResult", String.valueOf(isSuccess2));
        // 成功后更新
        if (isSuccess2) {
            WalletCardInfoManagerUtil.getInstance(context).setProcessPrefix(getProcessPrefix(), null);
            // The default card is read back from the TA so the routing and activation below use
            // what the TA now holds, not the caller's refId.
            baseCardInfo = WalletCardInfoManagerUtil.getDefaultCard(context);
            WalletCardInfoManagerUtil.getInstance(context).resetProcessPrefix();
            if (baseCardInfo == null) {
                Map<String, String> faildMap = new HashMap<>();
                faildMap.put("fail_desc",
                        "DefaultTransactionCardSwitch setDefaultTransactionCard, new default card is null");
                LogC.errorWithCode(TAG, 907125878, faildMap,
                        getSubProcessPrefix() + " setDefaultTransactionCard, new default card is null", false,
                        false);
                linkMap.put("message", "new default card is null");
                BaseHianalyticsUtil.reportEventMap(REPORT_TAG, linkMap);
                return false;
            }
            // Routing is applied in the background with no delay, because setNewCard is false.
            setRfConfAsync(baseCardInfo, false);
            // A TACardInfo flagged by LimitSwipeCardManager becomes default but is not activated;
            // every non-TA card goes on to activation.
            if (!(baseCardInfo instanceof TACardInfo) || !LimitSwipeCardManager.getInstance(context)
                    .isLimitSwipeCard((TACardInfo) baseCardInfo)) {
                setNewActivateCard(baseCardInfo, linkMap);
            }
            IntelligentSwitchCardUtil.notifyDefaultCardChanged(context);
        } else {
            // Here baseCardInfo still holds the card read at the start: the previously activated
            // card, which this tries to re-activate, or null when none was activated.
            setDefaultActivateCard(baseCardInfo, linkMap);
        }
        BaseHianalyticsUtil.reportEventMap(REPORT_TAG, linkMap);
        return isSuccess2;
    }

    public final boolean setDefaultTransactionCardByTA(String refId) {
        // The refId is anonymised before logging.
        logDebug("setDefaultTransactionCardByTA, refId=" + StringUtil.anonymize(refId));
        if (StringUtil.isEmpty(refId, true)) {
            return false;
        }
        try {
            logDebug("setDefaultTransactionCardByTA, WalletTaManager setDefaultCard");
            WalletCardInfoManagerUtil.getInstance(context).setProcessPrefix(getProcessPrefix(), null);
            // The TA default is set before the RF config refresh; if setDefaultCard throws, the
            // refresh and the success event are skipped.
            WalletCardInfoManagerUtil.setDefaultCard(context, refId);
            WalletCardInfoManagerUtil.getInstance(context).resetProcessPrefix();
            RFConfChangeManager.getInstance(context).setProcessPrefix(getProcessPrefix(), null);
            RFConfChangeManager.getInstance(context).refreshRfConfig();
            RFConfChangeManager.getInstance(context).resetProcessPrefix();
            BaseHianalyticsUtil.reportEvent("TA_Operate", "seDefaultCard success");
            return true;
        } catch (WalletTaException.WalletTaCardNotExistException e) {
            Map<String, String> faildMap = new HashMap<>();
            faildMap.put("fail_reason",
                    "DefaultTransactionCardSwitch setDefaultTransactionCardByTA, WalletTaCardNotExistException");
            faildMap.put("fail_code", "setDefaultTransactionCardByTA");
            BaseHianalyticsUtil.reportEvent("TA_Operate",
                    "defaultTransactionCardSwitch setDefaultTransactionCardByTA, WalletTaCardNotExistException");
            LogC.errorWithCode(TAG, 907125740, faildMap,
                    getSubProcessPrefix()
                            + " setDefaultTransactionCardByTA, WalletTaCardNotExistException",
                    false, false);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            Map<String, String> faildMap = new HashMap<>();
            faildMap.put("fail_reason",
                    "DefaultTransactionCardSwitch setDefaultTransactionCardByTA, WalletTaSystemErrorException errorCode="
                            + e.getErrorCode());
            faildMap.put("fail_code", "setDefaultTransactionCardByTA");
            BaseHianalyticsUtil.reportEvent("TA_Operate",
                    "DefaultTransactionCardSwitch setDefaultTransactionCardByTA, WalletTaSystemErrorException errorCode="
                            + e.getErrorCode());
            LogC.errorWithCode(TAG, 907125740, faildMap,
                    getSubProcessPrefix()
                            + " setDefaultTransactionCardByTA, WalletTaSystemErrorException errorCode="
                            + e.getErrorCode(),
                    false, false);
        }
        return false;
    }

    public final void setNewActivateCard(BaseCardInfo baseCardInfo,
            LinkedHashMap<String, String> linkMap) {
        logDebug("setNewActivateCard ");
        // The old status is read through DefaultCardUtil before any change, so linkMap shows the
        // state before this call.
        int cardType = baseCardInfo.getCardType();
        String aid = baseCardInfo.getAid();
        boolean boolActivated = DefaultCardUtil.isCardActivated(baseCardInfo);
        boolean isSuccess = false;
        // Type 2 is activated when it is inactive, or always when the intelligent-switch flag
        // ignores the active state.
        if (2 == cardType && (!baseCardInfo.isActivated() || IntelligentSwitchCardUtil.isIgnoreCheckActiveStatus())) {
            cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
            // Only for this issuer on device models whose names contain KNT or FRD is PPSE
            // deactivated through the eSE API before activation.
            if ("t_vfc_xian".equals(baseCardInfo.getIssuerId())) {
                String model = PhoneDeviceUtil.getDeviceModel();
                if (!TextUtils.isEmpty(model) && (model.contains("KNT") || model.contains("FRD"))) {
                    logDebug("setNewActivateCard, try to deactivate ppse in pn66t.");
                    ESEApiFactory.createESEApi(context).deactivatePpse();
                }
            }
            isSuccess = cardActivationSwitch.activateCard(aid, -1, null);
            logDebug(
                    "setNewActivateCard, CardActivationSwitch activate the default bus card in TA result="
                            + isSuccess);
        } else if (DefaultCardUtil.isCardActivated(baseCardInfo) && !IntelligentSwitchCardUtil.isIgnoreCheckActiveStatus()
                || !AccessAndWhiteCardAuthUtil.isNotAuth2(context, baseCardInfo)) {
            logDebug("not default bus card or not access/white card access card, isIgnoreCheckActiveStatus="
                    + IntelligentSwitchCardUtil.isIgnoreCheckActiveStatus());
        } else {
            // 激活不是公交卡就需要判断下是否为门禁和白卡
            cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
            isSuccess = cardActivationSwitch.activateCard(aid, -1, null);
            logDebug(" setDefaultTransactionCard, CardActivationSwitch activate default access/white card aid="
                    + baseCardInfo.getAid() + "in TA result=" + isSuccess);
        }
        linkMap.put("oldActivatedStatus", "" + boolActivated);
        // When no branch activated the card, isSuccess stays false, so newActivatedStatus reads
        // false even for a card that was already active.
        linkMap.put("newActivatedStatus", "" + isSuccess);
        linkMap.put("issuerId", baseCardInfo.getIssuerId());
    }

    public final boolean setPredeactivateCard(BaseCardInfo baseCardInfo,
            LinkedHashMap<String, String> linkMap) {
        logDebug("setPredeactivateCard");
        boolean isSuccess;
        // Type 2 is always deactivated and its previous state is recorded; other types are
        // deactivated only when isNotAuth2 holds, and otherwise count as success without a TA
        // call.
        if (2 == baseCardInfo.getCardType()) {
            cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
            isSuccess = cardActivationSwitch.deactivateCard(baseCardInfo.getAid());
            logDebug(
                    "setPredeactivateCard, CardActivationSwitch deactivate bus card result="
                            + isSuccess);
            linkMap.put("setDefaultTransactionCard", "setDefaultTransactionCard");
            linkMap.put("preIssueId", baseCardInfo.getIssuerId());
            linkMap.put("preCardActivateState", String.valueOf(baseCardInfo.isActivated()));
            linkMap.put("deactivateResult", String.valueOf(isSuccess));
        } else {
            if (AccessAndWhiteCardAuthUtil.isNotAuth2(context, baseCardInfo)) {
                cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
                isSuccess = cardActivationSwitch.deactivateCard(baseCardInfo.getAid());
                logDebug(" setPredeactivateCard, CardActivationSwitch deactivate access/white aid="
                        + baseCardInfo.getAid() + "card result=" + isSuccess);
            } else {
                isSuccess = true;
                logDebug("not bus card or not auth access card");
            }
        }
        // On failure this method sends its own event with the map so far, so the caller's later
        // report may send a second event from the same map.
        if (!isSuccess) {
            logInfo(" setPredeactivateCard, deactivate pre default card fail");
            linkMap.put("message", "deactivate pre default card fail");
            linkMap.put("deactivateResult", String.valueOf(isSuccess));
            BaseHianalyticsUtil.reportEventMap(REPORT_TAG, linkMap);
        }

        return isSuccess;
    }

    public final void setRfConfAsync(BaseCardInfo baseCardInfo, boolean setNewCard) {
        // setRfConf runs on a pool thread so its optional 800 ms sleep never blocks the caller;
        // this method returns before any routing is applied.
        ThreadPoolFactory.execute(10010, TAG, "setRfConf", () -> {
            setRfConf(baseCardInfo, setNewCard);
        });
    }

    /**
     * 设置目标卡为活跃卡
     *
     * @param refId
     * @return 是否成功
     */
    public boolean setTargetTransactionCard(String refId) {
        // An empty refId fails at once with nothing reported.
        if (StringUtil.isEmpty(refId, true)) {
            return false;
        }
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("setTargetTransactionCard", "setTargetTransactionCard");

        logDebug("setTargetTransactionCard: WalletTaManager get TA card info by aid ");
        boolean isSucc;
        // Here refId is used as an AID to look up the target card; a missing card is reported and
        // fails.
        BaseCardInfo baseCardInfo = WalletCardInfoManagerUtil.getCardInfoByAid(context, refId);
        if (baseCardInfo == null) {
            logInfo("setTargetTransactionCard: get TA card info by aid is null!");
            linkMap.put("message", "get TA card info fail by aid");
            BaseHianalyticsUtil.reportEventMap(REPORT_TAG, linkMap);
            return false;
        } else if (baseCardInfo.isRemoteEnabled()) {
            setRfConfAsync(baseCardInfo, false);
            return true;
        } else {
            // A busy swipe transaction is stopped by forcing card emulation off before any
            // activation changes.
            if (SwipeTransactionManager.getInstance(context).isTransactionBusy()) {
                logDebug("Start to disable CardEmulation by force.");
                SwipeTransactionManager.getInstance(context).disableCardEmulation(true);
            }

            deactivateAllDcepCards();
            logInfo("setTargetTransactionCard: WalletTaManager get active card ");
            WalletCardInfoManagerUtil.getInstance(context).setProcessPrefix(getProcessPrefix(), null);
            BaseCardInfo activeCardInfo = WalletCardInfoManagerUtil.getActivatedCard(context);
            WalletCardInfoManagerUtil.getInstance(context).resetProcessPrefix();
            if (activeCardInfo == null) {
                logInfo(
                        "setTargetTransactionCard: get activated card is null and WalletTaManager get pre default card");
                WalletCardInfoManagerUtil.getInstance(context).setProcessPrefix(getProcessPrefix(), null);
                BaseCardInfo preDefaultCard = WalletCardInfoManagerUtil.getDefaultCard(context);
                WalletCardInfoManagerUtil.getInstance(context).resetProcessPrefix();

                if (preDefaultCard == null) {
                    LogC.warn(TAG, "setTargetTransactionCard, no pre default card", false);
                } else {
                    setPredeactivateCard(preDefaultCard, linkMap);
                }
            } else {
                // Only for this one AID, when it is already the active card, does the method
                // return at once, skipping deactivation, routing and analytics.
                if ("A00000086849434345444B7631".equals(refId) && refId.equals(
                        activeCardInfo.getAid())) {
                    logDebug(
                            "setTargetTransactionCard, current activate card is target card, no need to active");
                    return true;
                }
                String preActivatedAid = activeCardInfo.getAid();
                cardActivationSwitch.setProcessPrefix(getProcessPrefix(), null);
                isSucc = cardActivationSwitch.deactivateCard(preActivatedAid);
                logDebug(
                        "setTargetTransactionCard, CardActivationSwitch deactivated the pre activated card in TA result="
                                + isSucc);
                linkMap.put("preIssueId", activeCardInfo.getIssuerId());
                linkMap.put("preCardActivateState", String.valueOf(activeCardInfo.isActivated()));
                linkMap.put("deactivateResult", String.valueOf(isSucc));
                // Failing to deactivate the active card ends the switch with the target left
                // untouched.
                if (!isSucc) {
                    logInfo(
                            "setTargetTransactionCard: deactivate the pre activated card fail");
                    linkMap.put("message",
                            "deactivate the pre activated card fail");
                    BaseHianalyticsUtil.reportEventMap(REPORT_TAG, linkMap);
                    return isSucc;
                }
            }
            // Routing starts with setNewCard true, so types 4, 6 and 9 wait 800 ms on the pool
            // thread while checkActivateStatus runs here.
            setRfConfAsync(baseCardInfo, true);
            return checkActivateStatus(baseCardInfo, refId, linkMap);
        }
    }

    @Override
    public void setProcessPrefix(String serialNum, String lastPrefix) {
        // The caller's lastPrefix is dropped and this class's TAG is always used in its place.
        super.setProcessPrefix(serialNum, TAG);
    }
}
