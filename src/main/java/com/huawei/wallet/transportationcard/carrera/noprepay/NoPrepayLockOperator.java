/*
 * Locks a no-prepay transit card in the wallet TA. doOperate passes lockParams.lockType to
 * lockByType, which maps it to a target status and calls lockCard. lockCard reads the TA card and
 * refuses changes its current status forbids. Otherwise it marks the card locked, not default and
 * not selected with the new status, then deactivates it. It reports each stage to analytics and
 * finally routes the card-info manager to the transportationCard module. Subclasses call
 * lockByType after their own checks.
 */
package com.huawei.wallet.transportationcard.carrera.noprepay;

import android.content.Context;

import com.huawei.nfc.carrera.logic.swipe.channel.CardActivationSwitch;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.hianalytics.HianalyticsUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.base.common.TransBaseOperator;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;
import com.huawei.wallet.transportationcard.base.util.LogTransUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

public class NoPrepayLockOperator extends TransBaseOperator {
    /**
     * Null when the params are not NoPrepayLockParams; doOperate then logs an error and does
     * nothing.
     */
    public NoPrepayLockParams lockParams;

    public NoPrepayLockOperator(TransBaseParams params) {
        super(params);
        if (params instanceof  NoPrepayLockParams) {
            this.lockParams = (NoPrepayLockParams) params;
        }
    }

    @Override
    public void doOperate() {
        if (issuerInfo == null || lockParams == null) {
            LogTransUtil.reportErrorDetail(tag, subTag, "issuerInfo or params is null");
            return;
        }
        lockByType(issuerInfo.getAid(), lockParams.lockType);
    }

    /**
     * Switch locked card
     *
     * @param cardAid TA卡AID
     * @param statusCode 锁卡对应的状态码
     */
    public void lockCard(String cardAid, int statusCode) {
        // Uses the global application context from BaseCommonContext instead of the operator's
        // context.
        Context appContext = BaseCommonContext.getContext();
        WalletTaManager taManager = WalletTaManager.getOrInitInstance(appContext);
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(appContext).queryCardByWalletId(cardAid);
        // With no TA card for the AID, nothing is changed or reported to analytics.
        if (taCardInfo == null) {
            LogTransUtil.logError(tag, "lockCard, not card");
            return;
        }

        // The requested status and the current TA status are reported before the checks below
        // decide whether to lock.
        HianalyticsSceneInfo sceneInfo = HianalyticsUtil.createSceneInfo(
                "Traffic_LOCK_CHECK", issuerId, 0);
        sceneInfo.setSceneId("Traffic_LOCK");
        HianalyticsUtil.reportScene(sceneInfo, "0", 0, null,
                "lockCard: lock status: " + statusCode + ", current ta card status: "
                        + taCardInfo.getCardStatus(), null);
        // A card at status 32 is never changed here, and a card at 34 only accepts 32. lockByType
        // passes only 33, 34 or 35, so a card already at 34 is not re-locked through it.
        if (taCardInfo.getCardStatus() == 32) {
            LogTransUtil.logError(tag, "lockCard, force lock but taStatus error");
            return;
        } else if (taCardInfo.getCardStatus() == 34 && statusCode != 32) {
            // 原先锁下线卡，不处理
            LogTransUtil.logError(tag, "lockCard, force lock but taStatus error");
            return;
        }

        taCardInfo.setLocked(true);
        taCardInfo.updateCardStatus(statusCode);
        taCardInfo.setDefault(false);
        taCardInfo.setSelected(false);
        // The boolean from containsCard is what is logged and reported as the TA result, with "0"
        // and 0 on true, "-1" and -1 on false.
        boolean modifyCardInfoTa = taManager.containsCard(taCardInfo);

        String message = "lockCard ta result:" + modifyCardInfoTa + ". ";
        LogTransUtil.logWarn(tag, message);
        HianalyticsSceneInfo taSceneInfo = HianalyticsUtil.createSceneInfo(
                "Traffic_LOCK_TA", issuerId, 0);
        taSceneInfo.setSceneId("Traffic_LOCK");
        HianalyticsUtil.reportScene(taSceneInfo, modifyCardInfoTa ? "0" : "-1",
                modifyCardInfoTa ? 0 : -1, null, message, null);

        CardActivationSwitch cardActivationSwitch = new CardActivationSwitch(appContext);
        // The deactivation result is only logged and reported; the lock steps already done stay as
        // they are either way.
        boolean isSuccess = cardActivationSwitch.deactivateCard(taCardInfo.getAid());
        // When intelligent card switching is on, the auto-activatable AIDs setting is set to 0.
        if (IntelligentSwitchCardUtil.isSwitchOn(appContext)) {
            IntelligentSwitchCardUtil.setCanBeAutoActivateAids(appContext, 0);
        }

        String deactivateMessage = "deactivateCardAid=" + taCardInfo.getAid()
                + ",isSuccess=" + isSuccess;
        LogTransUtil.logWarn(tag, deactivateMessage);
        HianalyticsSceneInfo sceneInfoOfTa = HianalyticsUtil.createSceneInfo(
                "Traffic_LOCK_DEACTIVATE", issuerId, 0);
        sceneInfoOfTa.setSceneId("Traffic_LOCK");
        HianalyticsUtil.reportScene(sceneInfoOfTa, isSuccess ? "0" : "-1", isSuccess ? 0 : -1,
                isSuccess ? "0" : "-1", message + deactivateMessage, isSuccess ? "0" : "-1");

        // Runs on every path that got past the status checks, whatever the TA and deactivation
        // results.
        Router.getCardInfoManager(appContext).navigateToModule("transportationCard");
    }

    /**
     * Lock by lock type.
     */
    public void lockByType(String aid, String lockType) {
        // Maps the lock type to a status: offLineLock to 34, arrearsLock to 35, overLimitLock to
        // 33. Any other string does nothing, and a null lockType throws NullPointerException from
        // the string switch.
        switch (lockType) {
            case "offLineLock":
                lockCard(aid, 34);
                break;
            case "arrearsLock":
                lockCard(aid, 35);
                break;
            case "overLimitLock":
                lockCard(aid, 33);
                break;
            default:
                break;
        }
    }
}
