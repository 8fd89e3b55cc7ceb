/*
 * Handles a server push asking this device to delete one bank card whose TA data should be
 * cleaned. handleCleanTaPush parses the JSON body with parsePushCUPCleanTaMessage, which requires
 * a cplc and at least one of aid or cardRefId, then runs cleanTaData on a pool thread. cleanTaData
 * acts only when the pushed cplc equals the one queried from the eSE. It then deletes a
 * primary-group card by aid first and, if that is absent, unmatched or fails, by cardRefId. Every
 * outcome goes through logAndReport to both the analytics report and the log.
 */
package com.huawei.nfc.carrera.lifecycle.push.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Predicate;

import com.huawei.nfc.carrera.lifecycle.push.data.PushCUPCleanTaMessage;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.bankcardinfo.operate.BankCardInfoOperateAPI;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.util.Util;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class PushCUPCleanTaManager {
    public static final String TAG = "PushCUPCleanTaManager";

    /**
     * Compared with TextUtils.equals, so two null ids count as a match; cleanTaData only calls
     * this when the pushed cardRefId is non-empty.
     */
    public static boolean isCardRefIdMatched(PushCUPCleanTaMessage pushCUPCleanTaMessage, BaseCardInfo baseCardInfo) {
        return TextUtils.equals(pushCUPCleanTaMessage.getCardRefId(), baseCardInfo.getReferenceId());
    }

    /**
     * Order matters: the aid path returns on a successful removal, but on WalletException, or on a
     * non-empty aid that matches no primary card, it falls through to try cardRefId. The cardRefId
     * path returns after success or failure, so its "not match" report fires only when no primary
     * card matches.
     */
    public static void cleanTaData(PushCUPCleanTaMessage pushCUPCleanTaMessage, Context context) {
        // The push is meant only for the device whose eSE cplc equals the message's; on any other
        // device nothing is removed.
        if (TextUtils.equals(ESEApiFactory.createESEApi(BaseCommonContext.getContext()).queryCplc(), pushCUPCleanTaMessage.getCplc())) {
            BankCardInfoOperateAPI bankCardInfoOperateInstance = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(context);
            if (bankCardInfoOperateInstance == null) {
                logAndReport("CleanTaData, BankCardInfoOperateAPI is null");
            } else {
                List<BaseCardInfo> allCards = bankCardInfoOperateInstance.getAllCards();
                // A null or empty card list ends the run after reporting, and no removal is tried.
                if (Util.isListEmpty(allCards)) {
                    logAndReport("CleanTaData, Card list is null or empty");
                } else {
                    if (!TextUtils.isEmpty(pushCUPCleanTaMessage.getAid())) {
                        // Only primary-group cards are considered, so a matching aid on a card
                        // outside that group counts as no match.
                        if (hasMatchingPrimaryCard(allCards, info -> isAidMatched(pushCUPCleanTaMessage, info))) {
                            try {
                                // Removal goes by the pushed aid itself, not by fields of the
                                // matched card.
                                bankCardInfoOperateInstance.removeCardByAid(pushCUPCleanTaMessage.getAid());
                                logAndReport("CleanTaData, removeCardByAid success");
                                return;
                            } catch (WalletException e) {
                                logAndReport("CleanTaData, removeCardByAid error");
                            }
                        } else {
                            logAndReport("CleanTaData, this aid not match bankcard");
                        }
                    }
                    // Reached when the aid is empty, matched no primary card, or its removal
                    // threw.
                    if (!TextUtils.isEmpty(pushCUPCleanTaMessage.getCardRefId())) {
                        if (hasMatchingPrimaryCard(allCards, info -> isCardRefIdMatched(pushCUPCleanTaMessage, info))) {
                            try {
                                bankCardInfoOperateInstance.removeCard(pushCUPCleanTaMessage.getCardRefId());
                                logAndReport("CleanTaData, removeCardByCardRefId success");
                                return;
                            } catch (WalletException e2) {
                                logAndReport("CleanTaData, removeCardByCardRefId error");
                                return;
                            }
                        }
                        logAndReport("CleanTaData, this cardRefId not match bankcard");
                    }
                }
            }
        } else {
            logAndReport("CleanTaData, cpcl not equals current device");
        }
    }

    public static boolean isCleanDirtyDataPush(String thisMessageType) {
        return "cleanDirtyDataPush".equals(thisMessageType);
    }

    public static boolean isAidMatched(PushCUPCleanTaMessage pushCUPCleanTaMessage, BaseCardInfo baseCardInfo) {
        return TextUtils.equals(pushCUPCleanTaMessage.getAid(), baseCardInfo.getAid());
    }

    /**
     * Every diagnostic in this class goes both to BankHianalyticsUtil and to the info log, so the
     * message text is also analytics payload.
     */
    public static void logAndReport(String message) {
        BankHianalyticsUtil.reportLog(TAG, message);
        LogC.info(TAG, message);
    }

    /**
     * Returns null, after reporting, for invalid JSON, an empty cplc, or when both aid and
     * cardRefId are empty. A body with a cplc and a cardRefId but an empty aid still passes, and
     * cleanTaData then skips the aid path.
     */
    @Nullable
    public static PushCUPCleanTaMessage parsePushCUPCleanTaMessage(@NotNull String messageBody) {
        try {
            JSONObject jSONObject = new JSONObject(messageBody);
            PushCUPCleanTaMessage pushCUPCleanTaMessage = new PushCUPCleanTaMessage();
            pushCUPCleanTaMessage.setCplc(JsonUtil.getStringValue(jSONObject, "cplc"));
            if (TextUtils.isEmpty(pushCUPCleanTaMessage.getCplc())) {
                logAndReport("parsePushCUPCleanTaMessage, cplc is null.");
                return null;
            }
            pushCUPCleanTaMessage.setAid(JsonUtil.getStringValue(jSONObject, "aid"));
            pushCUPCleanTaMessage.setCardRefId(JsonUtil.getStringValue(jSONObject, "cardRefId"));
            if (!TextUtils.isEmpty(pushCUPCleanTaMessage.getAid()) || !TextUtils.isEmpty(pushCUPCleanTaMessage.getCardRefId())) {
                return pushCUPCleanTaMessage;
            }
            logAndReport("parsePushCUPCleanTaMessage, aid and cardRefId is null.");
            return null;
        } catch (JSONException e) {
            logAndReport("parsePushCUPCleanTaMessage, get json exception.");
            return null;
        }
    }

    public static void handleCleanTaPush(final Context context, String messageBody) {
        final PushCUPCleanTaMessage message = parsePushCUPCleanTaMessage(messageBody);
        if (message == null) {
            LogC.error(TAG, "CleanTaData, message is null");
        } else {
            // The cleanup, which queries the eSE and card storage, runs on a pool thread; this
            // method returns right after queuing it.
            ThreadPoolFactory.executeByType(10010, TAG, "CleanTaData", new Runnable() {
                public void run() {
                    PushCUPCleanTaManager.cleanTaData(message, context);
                }
            });
        }
    }

    /**
     * Returns true as soon as a primary-group card matches the filter.
     */
    public static boolean hasMatchingPrimaryCard(List<BaseCardInfo> cardInfoList, Predicate<BaseCardInfo> filter) {
        // Linear scan in which the group check runs first, so the filter is evaluated only for
        // primary-group cards; an empty list gives false.
        for (BaseCardInfo baseCardInfo : cardInfoList) {
            if (baseCardInfo.isPrimaryGroup() && filter.test(baseCardInfo)) {
                return true;
            }
        }
        return false;
    }
}
