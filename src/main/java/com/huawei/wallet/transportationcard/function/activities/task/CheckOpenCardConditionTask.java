/*
 * Decides whether the transportation card of one issuer may be opened and reports a single
 * CheckOpenCardConditionResponse through the callback. run checks the parameters and the NFC
 * state, then queries the stop-service status. That query's result goes to onStopServiceResult,
 * which either reports the card as already added or runs checkOpenCardCondition.
 * checkOpenCardCondition walks an ordered chain of checks on the issuer's supported-card entry and
 * stops at the first one that fails. findSupportedCard fills the shared supportList, which the
 * conflict and card-limit checks later read, so it must run before them. The card-limit path
 * blocks the calling thread on latches for up to 3000 ms per wait.
 */
package com.huawei.wallet.transportationcard.function.activities.task;

import static com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse.CODE_AID_CONFLICT;
import static com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse.CODE_ALREADY_ADDED;
import static com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse.CODE_CARD_NOT_FOUND;
import static com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse.CODE_CARD_STATUS_INVALID;
import static com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse.CODE_ISSUE_ENTRANCE_BUSY;
import static com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse.CODE_MAX_CARD_SIZE_REACHED;
import static com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse.CODE_NEED_UPDATE_DIALOG;
import static com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse.CODE_NFC_DISABLED;
import static com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse.CODE_THIRD_PARTY_OPEN;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.base.R;
import com.huawei.nfc.carrera.logic.LogicApiFactory;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardLimitInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.SupportedTrafficCardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bus.stopservice.TransStopServiceManager;
import com.huawei.nfc.carrera.ui.bus.util.CardControlUtil;
import com.huawei.nfc.carrera.util.PreOpenCardConditionCheckUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.base.utils.OpenCardUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.WalletHandlerManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.transportationcard.base.mvp.ResultCall;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckCardLimitInfoResponse;
import com.huawei.wallet.transportationcard.function.activities.resopnse.CheckOpenCardConditionResponse;
import com.huawei.wallet.transportationcard.function.activities.resopnse.NXPSpaceOrConfigurationResponse;
import com.huawei.wallet.transportationcard.function.activities.util.ActivityManageOperate;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CheckOpenCardConditionTask implements Runnable {
    public static final String TAG = CheckOpenCardConditionTask.class.getSimpleName();

    public final ResultCall<CheckOpenCardConditionResponse> callback;

    public final String issuerId;

    public final Context context;

    /**
     * Set as a side effect of verifyParams; it stays null if that lookup fails.
     */
    public IssuerInfoItem issuerInfo;

    /**
     * Filled by findSupportedCard and reused, as copies, by the conflict and card-limit checks.
     */
    public List<SupportedTrafficCardListItem> supportList;

    public CheckOpenCardConditionTask(Context context, String issuerId,
                                      ResultCall<CheckOpenCardConditionResponse> callback) {
        this.context = context;
        this.issuerId = issuerId;
        this.callback = callback;
    }

    // Maps a space/configuration status to the open-card return code; 0 means the check passed.
    public static int mapErrorCode(int status, boolean isSupported) {
        // Worked examples: status 301 gives CODE_MAX_CARD_SIZE_REACHED whatever isSupported is;
        // status 307 gives it only when isSupported is false; status 307 with true, or any status
        // outside these five, gives 0.
        List<Integer> statusList = Arrays.asList(308, 301, 302, 306);

        if (statusList.contains(status) || (307 == status && !isSupported)) {
            return CODE_MAX_CARD_SIZE_REACHED;
        }

        return 0;
    }

    /**
     * Callback target for the card-limit query; it stores both values before counting down, so the
     * waiting thread sees them once await returns true.
     */
    public static void onCardLimitResult(CheckCardLimitInfoResponse response, CountDownLatch countDownLatch, int queryCode, CardLimitInfo cardLimitInfo) {
        response.setQueryCode(queryCode);
        response.setCardLimitInfo(cardLimitInfo);
        countDownLatch.countDown();
    }

    public static void reportAutoNfcResult(String result) {
        LinkedHashMap<String, String> contentMap = new LinkedHashMap<>();
        contentMap.put("result_info", result);
        WalletReportUtil.reportBIEvent("auto_nfc_mode", contentMap);
    }

    /**
     * Callback target for checkCardCanOpen. It derives returnCode through mapErrorCode, then
     * copies the raw values and marks the result as no longer pending. The countdown comes last so
     * that every field is set before the waiting thread reads the response.
     */
    public static void onSpaceResult(NXPSpaceOrConfigurationResponse response, CountDownLatch countDownLatch, boolean supported, String message, int status, String detail) {
        response.setReturnCode(mapErrorCode(status, supported));
        response.setSupported(supported);
        response.setMessage(message);
        response.setStatus(status);
        response.setDetail(detail);
        response.setPending(false);
        countDownLatch.countDown();
    }

    /**
     * Starts the asynchronous card-limit query with the argument 3 and waits up to 3000 ms for
     * onCardLimitResult. On timeout or interrupt it still returns the response, with queryCode 0
     * and a null cardLimitInfo unless the callback has already run.
     */
    public final CheckCardLimitInfoResponse checkCardLimitInfo(Context context) {
        LogC.info(TAG, "checkCardLimitInfo start.");
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CheckCardLimitInfoResponse response = new CheckCardLimitInfoResponse();
        boolean isCountDown = false;
        LogicApiFactory.createCardInfoManagerApi(context).checkCardLimitInfo(3, (queryCode, cardLimitInfo) ->
                onCardLimitResult(response, countDownLatch, queryCode, cardLimitInfo));

        try {
            isCountDown = countDownLatch.await(3000L, TimeUnit.MILLISECONDS);
            LogC.info(TAG, "querySupportMultipleUnionCardSwitch countDownLatch : " + isCountDown);

        } catch (InterruptedException e) {
            LogC.info(TAG, "querySupportMultipleUnionCardSwitch countDownLatch error.");
        }

        LogC.info(TAG, "checkCardLimitInfo end.");
        return response;
    }

    /**
     * Returns true only when issuersAndFlag is non-empty, is not "0", and the status is neither 2
     * nor 101. For example, "0" gives false, a non-empty value other than "0" with status 101
     * gives false, and the same value with status 5 gives true.
     */
    public final boolean needUpdateDialog(String issuersAndFlag, int status) {
        if (StringUtil.isEmpty(issuersAndFlag, true)) {
            return false;
        }

        if ("0".equals(issuersAndFlag)) {
            return false;
        }

        if (status == 2 || status == 101) {
            return false;
        }

        return true;
    }

    /**
     * Reloads supportList on every call and returns the first non-null entry whose issuer id
     * equals issuerId, or null when none does.
     */
    public final SupportedTrafficCardListItem findSupportedCard(Context context, String issuerId) {
        supportList = ActivityManageOperate.getSupportList(context);
        SupportedTrafficCardListItem supportedCard = null;

        for (SupportedTrafficCardListItem item : supportList) {
            if (item == null || !TextUtils.equals(issuerId, item.getIssuerId())) {
                continue;
            }
            supportedCard = item;
            break;
        }

        return supportedCard;
    }

    /**
     * A missing UI mode counts as "1", which never counts as third-party. Mode "3" counts when an
     * H5 URL is present. Mode "2" counts only when a package name is present and that app is
     * installed.
     */
    public final boolean isThirdOpenCard(Context context, SupportedTrafficCardListItem supportedItem) {
        String uiMode = !StringUtil.isEmpty(supportedItem.getUIMode(), true)
                ? supportedItem.getUIMode() : "1";
        LogC.info(TAG, "isThirdOpenCard, uiMode: " + uiMode);
        boolean isH5Exist = "3".equals(uiMode) && !StringUtil.isEmpty(supportedItem.getH5Url(), true);

        if (isH5Exist) {
            return true;
        }

        return "2".equals(uiMode) && !StringUtil.isEmpty(supportedItem.getAppPkgName(), true)
                && PackageUtil.isAppInstalled(context, supportedItem.getAppPkgName());
    }

    /**
     * Result of the stop-service status query: true ends the flow as already added, and false goes
     * on to the full condition check.
     */
    public final void onStopServiceResult(Boolean openStatus) {
        if (openStatus) {
            callback.onResult(new CheckOpenCardConditionResponse(CODE_ALREADY_ADDED, issuerId));
        } else {
            checkOpenCardCondition();
        }
    }

    /**
     * Runs the checks in a fixed order and ends each failing branch with exactly one callback:
     * card not found, update dialog, card status not an open type, issue entrance busy, AID
     * conflict, then space or card limit, and finally the choice between third-party open and
     * plain success.
     */
    public final void checkOpenCardCondition() {
        SupportedTrafficCardListItem supportedItem = findSupportedCard(context, issuerId);

        if (supportedItem == null) {
            callback.onResult(new CheckOpenCardConditionResponse(CODE_CARD_NOT_FOUND));
            return;
        }
        LogC.info(TAG, "busCardInfo issuerId " + supportedItem.getIssuerId() + " status : " + supportedItem.getStatus() + " issuersAndFlag : " + supportedItem.getIssuersAndFlag());

        if (needUpdateDialog(supportedItem.getIssuersAndFlag(), supportedItem.getStatus())) {
            LogC.info(TAG, "need show updateDialog.");
            callback.onResult(new CheckOpenCardConditionResponse(CODE_NEED_UPDATE_DIALOG,
                    supportedItem.getIssuersAndFlag(), supportedItem.getCardName(),
                    supportedItem.getStatus()));
            return;
        }

        if (!CardControlUtil.isTypeGroupKa(supportedItem.getStatus())) {
            LogC.info(TAG, "card status is not openType.");
            callback.onResult(new CheckOpenCardConditionResponse(CODE_CARD_STATUS_INVALID,
                    supportedItem.getIssuersAndFlag(), supportedItem.getCardName(),
                    supportedItem.getStatus()));
            return;
        }

        if (supportedItem.getIssueEntranceState() == 1) {
            LogC.info(TAG, "CheckOpenCardConditionTask getIssueEntranceState is 1");
            callback.onResult(new CheckOpenCardConditionResponse(CODE_ISSUE_ENTRANCE_BUSY));
            return;
        }

        // Passes a shallow copy of supportList. The conflicting issuer is read from
        // PreOpenCardConditionCheckUtil right after this check returns true.
        if (PreOpenCardConditionCheckUtil.checkCardConflict(context, new ArrayList<>(supportList), supportedItem, false)) {
            LogC.info(TAG, "CheckOpenCardConditionTask isCardAidConflict true");
            callback.onResult(new CheckOpenCardConditionResponse(CODE_AID_CONFLICT, PreOpenCardConditionCheckUtil.getConflictIssuerItem(), supportedItem.getCardName()));
            return;
        }

        // Picks one of two space checks: the synchronous NXP space check, or the card-limit query
        // followed by the card-can-open check, which blocks for up to 3000 ms at each of its two
        // waits.
        boolean isNeedCheck = OpenCardUtil.isNeedCheckNxpSpace(context);
        LogC.info(TAG, "CheckOpenCardConditionTask isNeedCheck : " + isNeedCheck);

        NXPSpaceOrConfigurationResponse configurationResponse;

        if (isNeedCheck) {
            configurationResponse = checkNxpSpace(supportedItem);
        } else {
            CheckCardLimitInfoResponse cardLimitInfoResponse = checkCardLimitInfo(context);
            configurationResponse = checkCardLimitWithSwitch(context, cardLimitInfoResponse, supportedItem);
        }

        // A non-zero code from either path is forwarded unchanged, with the whole configuration
        // response attached for the caller.
        if (configurationResponse.getReturnCode() != 0) {
            callback.onResult(new CheckOpenCardConditionResponse(configurationResponse.getReturnCode(), configurationResponse));
            return;
        }


        // Runs only after every earlier check has passed, so third-party open is reported in place
        // of success.
        if (isThirdOpenCard(context, supportedItem)) {
            callback.onResult(new CheckOpenCardConditionResponse(CODE_THIRD_PARTY_OPEN));
        } else {
            callback.onResult(new CheckOpenCardConditionResponse(0));
        }
    }

    /**
     * Feeds the card-limit result and a copy of supportList into checkCardCanOpen, whose callback
     * fills the response through onSpaceResult. It then waits up to 3000 ms, and on timeout the
     * response keeps whatever values it held before the callback.
     */
    public final NXPSpaceOrConfigurationResponse checkCardLimitWithSwitch(Context context, CheckCardLimitInfoResponse cardLimitInfoResponse, SupportedTrafficCardListItem supportedTrafficCardListItem) {
        CountDownLatch countDownLatch = new CountDownLatch(1);
        NXPSpaceOrConfigurationResponse response = new NXPSpaceOrConfigurationResponse();
        boolean isCountDown = false;
        try {
            LogicApiFactory.createOpenCardOperateLogicApi(context).checkCardCanOpen(cardLimitInfoResponse.getQueryCode(),
                    cardLimitInfoResponse.getCardLimitInfo(),
                    (supported, message, status, detail) -> onSpaceResult(response, countDownLatch, supported, message, status, detail),
                    new ArrayList<>(supportList),
                    supportedTrafficCardListItem);
        } catch (NullPointerException e) {
            // After this exception, only a later callback can count the latch down, so the wait
            // below may run its full 3000 ms.
            LogC.info(TAG, "BindBusCardSwitchActivity checkCardLimitInfoCallback has a NullPointerException.");
        }

        try {
            isCountDown = countDownLatch.await(3000L, TimeUnit.MILLISECONDS);
            LogC.info(TAG, "querySupportMultipleUnionCardSwitch countDownLatch : " + isCountDown);
        } catch (InterruptedException e) {
            LogC.info(TAG, "querySupportMultipleUnionCardSwitch countDownLatch error.");
        }
        LogC.info(TAG, "checkCardLimitInfo end.");
        return response;
    }

    /**
     * Synchronous check that does not go through mapErrorCode. The returned response stays pending
     * and stores the raw status. For example, ret 300 gives returnCode 0 with supported true, and
     * ret 301 gives CODE_MAX_CARD_SIZE_REACHED with supported false and the max-size message.
     */
    public final NXPSpaceOrConfigurationResponse checkNxpSpace(SupportedTrafficCardListItem supportedItem) {
        int ret = LogicApiFactory.createOpenCardOperateLogicApi(BaseCommonContext.getContext()).checkCardSupport(context, supportedItem);
        NXPSpaceOrConfigurationResponse configurationResponse = new NXPSpaceOrConfigurationResponse();
        configurationResponse.setPending(true);
        configurationResponse.setStatus(ret);

        // 300 is the only status that allows opening the card
        if (ret != 300) {
            configurationResponse.setReturnCode(CODE_MAX_CARD_SIZE_REACHED);
            configurationResponse.setSupported(false);
            configurationResponse.setMessage(context.getString(R.string.addcard_reach_nxp_max_size));
        } else {
            configurationResponse.setReturnCode(0);
            configurationResponse.setSupported(true);
        }

        return configurationResponse;
    }

    /**
     * Fails on a null context or an empty issuer id, and otherwise succeeds only when the cache
     * has issuer info for the id; that info is kept in issuerInfo.
     */
    public final boolean verifyParams(Context context, String issuerId) {
        if (context == null || StringUtil.isEmpty(issuerId, true)) {
            return false;
        }

        issuerInfo = Router.getCardAndIssuerInfoCache(context.getApplicationContext()).getIssuerInfo(issuerId);

        return issuerInfo != null;
    }

    @Override
    public void run() {
        if (!verifyParams(context, issuerId)) {
            LogC.info(TAG, "verifyParams error.");
            // Return code 1 marks missing parameters or missing issuer info.
            callback.onResult(new CheckOpenCardConditionResponse(1));
            return;
        }

        // When NFC is not opened, the auto-enable preference is set to true before anything else.
        if (!NfcUtil.isNfcOpened(context)) {
            NFCPreferences.getInstance(context).putBoolean("auto_enable_nfc", true);

            // When the auto-open view is in use, the wallet's auto-enable setting is turned off
            // and the choice is reported twice: once directly, and once on the report handler
            // thread.
            if (AutoNfcOpenUtil.isAutoOpenNfcView()) {
                AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
                BaseHianalyticsUtil.reportEvent("auto_nfc_mode", 2,
                        "The selected autoNFC mode is alwaysOn, from CheckOpenCardConditionTask run()");

                WalletHandlerManager.getInstance().getReportHandler().post(() -> reportAutoNfcResult("The selected autoNFC mode is alwaysOn, from CheckOpenCardConditionTask run()"));
            }

            // Only a switch that is still off at this point ends the flow; otherwise the task goes
            // on to the stop-service query.
            if (!NfcUtil.isNfcSwitchOn(context)) {
                callback.onResult(new CheckOpenCardConditionResponse(CODE_NFC_DISABLED));
                return;
            }
        }

        // Hands control to onStopServiceResult, so the remaining checks run wherever that query
        // delivers its result.
        new TransStopServiceManager().queryStatusFor1(issuerId, this::onStopServiceResult);
    }
}
