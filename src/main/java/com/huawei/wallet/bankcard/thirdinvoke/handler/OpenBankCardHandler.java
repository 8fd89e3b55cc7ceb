/*
 * Routes three kinds of incoming wallet deep link to bank card binding screens and, for two of
 * them, hands the bind outcome back to the calling activity. dealDeeplink stores the invoking
 * activity in a weak reference and picks a branch. The uptsm link runs an open-info query through
 * the thread pool and then opens InputCardNumActivity. The no-number combination action queries
 * quick-bind eligibility and opens Token2 authorization with matching issuers. Those two paths
 * then register on the default EventBus, and onEvent unregisters, may notify the server, and
 * finishes the activity through setResultAndFinish. The open-bankcard action only builds and
 * starts an add-card intent.
 */
package com.huawei.wallet.bankcard.thirdinvoke.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.lifecycle.BankCardServerLogic;
import com.huawei.nfc.carrera.logic.cardoperate.opencardlogupload.LogUploadOperator;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.nfc.response.GetCloudFlashPayOpenInfoResponse;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.bankcard.thirdinvoke.constant.BankCardThirdInvokeConstant;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.ui.Token2AuthorizationActivity;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.unionpay.model.EventTsmBindCardResult;
import com.huawei.wallet.bankcard.unionpay.util.TsmServiceBindCardUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeHandler;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeRequest;
import com.huawei.wallet.model.thirdinvoke.ThirdInvokeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.UnionPayQuickPassAuthUtil;
import com.huawei.wallet.nonpay.activity.NonPayEntranceActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.WalletPublicEntranceCommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletbase.util.UrlUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles third-party invocations that open bank card binding.
 */
public class OpenBankCardHandler implements ThirdInvokeHandler {

    /**
     * Used both as the log tag and as the name sent with each BaseHianalyticsUtil.reportLog call
     * in logInfo.
     */
    public static final String TAG = "OpenBankCardHandler";

    /**
     * Overwritten on every dealDeeplink call and read by the later callbacks. Being weak, it may
     * no longer hold a usable activity, so most methods first check
     * BankCardCommonUtil.isActivityValid and return without effect when that fails.
     */
    public WeakReference<Activity> activityRef;

    /**
     * Returns null when neither the uptsm host, path and schema triple nor one of the two known
     * actions matches. Any matched branch returns an empty built response at once, before any bind
     * result exists.
     */
    @Override
    public ThirdInvokeResponse dealDeeplink(Activity activity, ThirdInvokeRequest request) {
        activityRef = new WeakReference<>(activity);
        // All three parts must match, and the action is not consulted here. Because this branch is
        // checked first, it wins even if the action is also one of the two below.
        if (TextUtils.equals(request.getHost(), "tsmservice.unionpay.com") &&
                TextUtils.equals(request.getPath(), "/activateVendorPayPage") &&
                TextUtils.equals(request.getSchema(), "uptsm")) {
            WalletPublicEntranceCommonUtil.handEntryCommonOperations(BankCardThirdInvokeConstant.THIRD_INVOKE_ACTIVITY,
                    InputCardNumActivity.class.getName(),
                    UrlUtil.getReferrerPackage(activity), UrlUtil.getReferrerUrl(activity), false);
            // Skipped when the activity has no intent. The flag is put on the invoking intent
            // itself, not on a copy.
            if (activity.getIntent() != null) {
                activity.getIntent().putExtra(BankCardThirdInvokeConstant.DEAL_RESULT_WITH_SELF_KEY, true);
            }
            // Shows the loading dialog and starts the open-info query. This flow continues in
            // jumpToInputCardNum.
            startAuthQuery();
        } else if (BankCardThirdInvokeConstant.OPEN_BANKCARD_ACTION.equals(request.getAction())) {
            LogC.printInfo(TAG, "dealDeeplink", false);
            WalletPublicEntranceCommonUtil.handEntryCommonOperations(BankCardThirdInvokeConstant.THIRD_INVOKE_ACTIVITY,
                    BankCardThirdInvokeConstant.NFC_ENTRANCE_ACTIVITY,
                    UrlUtil.getReferrerPackage(activity), UrlUtil.getReferrerUrl(activity), false);
            // This path registers nothing on EventBus and never calls setResultAndFinish.
            jumpToEntranceActivity(request.getParamMap(), activity.getIntent(), activity.getApplicationContext());
        } else if (TextUtils.equals(BankCardThirdInvokeConstant.NONUM_COMBINATION_BANKCARD_ACTION, request.getAction())) {
            LogC.printInfo(TAG, "dealDeeplink ACTION_NONUM_COMBINATION_BANKCARD", false);
            WalletPublicEntranceCommonUtil.handEntryCommonOperations(BankCardThirdInvokeConstant.THIRD_INVOKE_ACTIVITY,
                    Token2AuthorizationActivity.class.getName(),
                    UrlUtil.getReferrerPackage(activity), UrlUtil.getReferrerUrl(activity), false);
            if (activity.getIntent() != null) {
                activity.getIntent().putExtra(BankCardThirdInvokeConstant.DEAL_RESULT_WITH_SELF_KEY, true);
            }
            jumpToAuthorizationActivity(request.getParamMap());
        } else {
            return null;
        }
        return new ThirdInvokeResponse.Builder().build();
    }

    /**
     * Passes 500L to showProgress, then submits queryAuthInfo to ThreadPoolFactory under id 10010,
     * so the query runs through the pool rather than on the calling thread.
     */
    public final void startAuthQuery() {
        if (!BankCardCommonUtil.isActivityValid(activityRef)) {
            return;
        }
        ConvergenceUtil.showProgress(activityRef.get(), activityRef.get().getString(R.string.loading), 500L);
        ThreadPoolFactory.execute(
                10010, getClass().getSimpleName(), "queryAuthInfo", () -> queryAuthInfo());
    }

    /**
     * The callback hands the result code and response straight to jumpToInputCardNum, which reads
     * neither value.
     */
    public final void queryAuthInfo() {
        UnionPayQuickPassAuthUtil.queryCloudFlashPayOpenInfo(
                (resultCode, result) -> jumpToInputCardNum(resultCode, result));
    }

    /**
     * Only the presence of the bankCode key is checked, so an empty value still passes. cardType
     * defaults to an empty string, which later matches every card attribute. Without bankCode, the
     * activity finishes with code 0003 and an empty second field.
     */
    public final void jumpToAuthorizationActivity(Map<String, String> paramMap) {
        if (!BankCardCommonUtil.isActivityValid(activityRef)) {
            return;
        }
        if (!paramMap.containsKey("bankCode")) {
            logInfo("jump2AuthorizationActivity params error.");
            setResultAndFinish(new EventTsmBindCardResult("0003", ""));
            return;
        }
        String bankCode = paramMap.get("bankCode");
        String cardType = paramMap.getOrDefault("cardType", "");
        logInfo("jump2AuthorizationActivity bankCode=" + bankCode + ",cardType=" + cardType);
        // The callback forwards resultCode, result and extra along with the captured bankCode,
        // cardType and paramMap. The progress shown next is cancelled only on the success path of
        // handleQuickBindIssuers.
        QuickBindPresenter presenter = new QuickBindPresenter(activityRef.get());
        ConvergenceUtil.showProgress(activityRef.get(), activityRef.get().getString(R.string.loading), 500L);
        presenter.queryBindEligibility(true, false, (resultCode, result, extra) ->
                handleQuickBindIssuers(bankCode, cardType, paramMap, resultCode, result, extra));
    }

    /**
     * Every failure path finishes the invoking activity with code 0003: a nonzero resultCode, a
     * result that is not an ArrayList or is empty, or no matching issuer. On success, the first
     * match is passed as the chosen issuer together with the whole filtered list, and this object
     * subscribes for the bind result. The extra argument is not read.
     */
    public final void handleQuickBindIssuers(String bankCode,
                                        String cardType,
                                        Map<String, String> paramMap,
                                        int resultCode,
                                        Object result,
                                        Object extra) {
        if (!BankCardCommonUtil.isActivityValid(activityRef)) {
            return;
        }
        if (resultCode != 0) {
            logInfo("jump2AuthorizationActivity queryQuickBindIssuerInfo resultCode = " + resultCode);
            setResultAndFinish(new EventTsmBindCardResult("0003", ""));
            return;
        }
        // Only an ArrayList is accepted, and any other List type falls through to the 0003 path.
        // The cast is unchecked, so the elements are assumed to be QuickBindIssuerInfo.
        if (result instanceof ArrayList) {
            List<QuickBindIssuerInfo> quickBindBankInfoList = (List<QuickBindIssuerInfo>) result;
            if (!ListUtils.isEmpty(quickBindBankInfoList)) {
                LogC.printInfo(TAG, "jump2AuthorizationActivity quickBindBankInfoList size " +
                        quickBindBankInfoList.size(), false);
                // Example: bankCode 0102 with an empty cardType keeps every issuer whose bank code
                // is 0102. With cardType 01, only those whose card attribute is also 01 remain.
                // The stream keeps list order, so get(0) is the first match from the query result.
                ArrayList<QuickBindIssuerInfo> filterQuickBindInfoList =
                        quickBindBankInfoList.stream()
                        .filter(info -> OpenBankCardHandler.matchesIssuer(bankCode, cardType, info)).collect(
                                Collectors.toCollection(ArrayList::new));
                if (ListUtils.isEmpty(filterQuickBindInfoList)) {
                    logInfo("jump2AuthorizationActivity filterQuickBindInfoList list is empty.");
                    setResultAndFinish(new EventTsmBindCardResult("0003", ""));
                    return;
                }
                // The BI info comes from a new empty intent, not the invoking one. A missing
                // channel parameter gives NONUM_HUAWEI_PAY, and channel X gives NONUM_X.
                CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(new SafeIntent(new Intent()));
                cardBiInfo.setThirdInvokeChannel("NONUM_" + paramMap.getOrDefault("channel", "HUAWEI_PAY"));
                InputCardNumVariable variable = new InputCardNumVariable();
                variable.setCardBiInfo(cardBiInfo);
                // The failure paths above finish the activity without calling cancelProgress
                // first.
                ConvergenceUtil.cancelProgress(activityRef.get());
                Token2OneCardUtils.jumpToToken2AuthorizationWithMatch(activityRef.get(), variable,
                        filterQuickBindInfoList.get(0), filterQuickBindInfoList, true);
                // The guard matters because EventBus throws when an already registered subscriber
                // is registered again.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
                return;
            }
        }
        logInfo("jump2AuthorizationActivity queryQuickBindIssuerInfo list is empty. ");
        setResultAndFinish(new EventTsmBindCardResult("0003", ""));
    }

    /**
     * Bank codes must be equal, and two nulls count as equal under TextUtils.equals. An empty or
     * null required card type accepts any card attribute. Otherwise the attribute must equal it
     * exactly.
     */
    public static boolean matchesIssuer(String requiredBank, String requiredCardType, QuickBindIssuerInfo info) {
        if (!TextUtils.equals(info.getBankCode(), requiredBank)) {
            return false;
        }
        return TextUtils.isEmpty(requiredCardType) || TextUtils.equals(requiredCardType, info.getCardAttr());
    }

    /**
     * Reads scene and supportCardType from the invoking intent but only logs scene. An empty or
     * missing supportCardType becomes 03 before it is forwarded.
     */
    public final void jumpToInputCardNum(Integer resultCode, GetCloudFlashPayOpenInfoResponse result) {
        if (!BankCardCommonUtil.isActivityValid(activityRef)) {
            return;
        }
        ConvergenceUtil.cancelProgress(activityRef.get());
        SafeIntent safeIntent = new SafeIntent(activityRef.get().getIntent());
        String scene = safeIntent.getStringExtra("scene");
        String cardType = safeIntent.getStringExtra("supportCardType");
        logInfo("Jump to InputCardNumActivity." + " scene=" + scene + ",supportCardType=" + cardType);
        if (TextUtils.isEmpty(cardType)) {
            cardType = "03";
        }
        // Starts from a new intent, so nothing from the invoking intent is carried over except the
        // support card type read above.
        SafeIntent openSafeIntent = new SafeIntent(new Intent());
        openSafeIntent.setClass(activityRef.get(), InputCardNumActivity.class);
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(openSafeIntent);
        cardBiInfo.setThirdInvokeChannel("tsmservice");
        OpenCUPCardReportUtil.recordEntranceTransfer(cardBiInfo, 73, "tsmservice", "");
        openSafeIntent.putExtra("key_bi_info", cardBiInfo);
        openSafeIntent.putExtra("sourcePetalPayOrHuaweiPay", "4");
        // card_request_id is a millisecond long, while wallet_process_start_timestamp is a
        // separate clock reading stored as a String, so the two can differ slightly.
        openSafeIntent.putExtra("card_request_id", System.currentTimeMillis());
        openSafeIntent.putExtra("support_card_type", cardType);
        openSafeIntent.putExtra("key_third_invoke", true);
        openSafeIntent.putExtra("wallet_process_start_timestamp", String.valueOf(System.currentTimeMillis()));
        // setFlags replaces any flags already on the intent rather than adding to them.
        openSafeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        SafeStartActivityUtil.startActivitySafely(activityRef.get(), openSafeIntent);

        // Registered after the start call so that onEvent receives the next
        // EventTsmBindCardResult.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread and unregisters first, so each registration handles exactly one
     * event. Only code 0000 triggers notifyTsmCardState, and the activity is finished from that
     * callback whatever it reports. Any other code finishes at once with the received event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull EventTsmBindCardResult eventResult) {
        EventBus.getDefault().unregister(this);
        logInfo("onEvent, eventResult " + eventResult.getResultCode());
        if (TextUtils.equals(eventResult.getResultCode(), "0000")) {
            BankCardServerLogic.getInstance(BaseCommonContext.getInstance().getContext()).notifyTsmCardState(
                    resultCode -> onCardTokenStateChanged(eventResult, resultCode));
        } else {
            setResultAndFinish(eventResult);
        }
    }

    /**
     * The notification result is only logged. The original event, not this value, is what goes
     * back to the caller.
     */
    public final void onCardTokenStateChanged(EventTsmBindCardResult eventResult, int result) {
        LogC.info(TAG, "onEvent, notifyCardTokenStateChange result=" + result);
        setResultAndFinish(eventResult);
    }

    /**
     * Always sets RESULT_OK, even for 0003, so the outcome travels only in the intent built by
     * TsmServiceBindCardUtil.toBindResultIntent. Does nothing if the activity is no longer valid.
     */
    public final void setResultAndFinish(EventTsmBindCardResult eventResult) {
        if (!BankCardCommonUtil.isActivityValid(activityRef)) {
            return;
        }
        logInfo("setResult, eventResult " + eventResult.getResultCode());
        activityRef.get().setResult(Activity.RESULT_OK, TsmServiceBindCardUtil.toBindResultIntent(eventResult));
        activityRef.get().finish();
    }

    /**
     * Uses the passed intent and context instead of activityRef and has no validity check.
     */
    public final void jumpToEntranceActivity(Map<String, String> paramMap, Intent intent, Context context) {
        LogC.info(TAG, "jump2EntranceActivity");
        String jumpSource = paramMap.get(BankCardThirdInvokeConstant.JUMP_SOURCE_KEY);
        SafeIntent jumpIntent = new SafeIntent(new Intent());
        // swing closes every activity tracked by WalletActivityManager before the launch and marks
        // the next screen with is_next_pay.
        if (TextUtils.equals(jumpSource, "swing")) {
            WalletActivityManager.finishAllActivities();
            jumpIntent.putExtra("is_next_pay", true);
        }

        String source = paramMap.get("source");
        jumpIntent.putExtra("sourcePetalPayOrHuaweiPay", source);
        // Overwrites the shared ConvergenceManager state on each call, setting the source from the
        // link and clearing the extra param to an empty string.
        ConvergenceManager.getInstance().setSource(source);
        ConvergenceManager.getInstance().setExtraParam("");
        // The channel is fixed to 37 on this path and goes both to the log uploader and onto the
        // intent.
        String channel = "37";
        LogUploadOperator.getInstance(context).setChannel(channel);
        jumpIntent.putExtra("channel", channel);

        // The jump source is first set to jumpSource and then replaced by the JSON built below.
        // JSONObject.put with a null value drops the key, so activityCode=A1 alone yields
        // {"activityCode":"A1"}.
        CardBiInfo info = CardBiInfo.getCardBiInfo(intent);
        info.setEntranceType(23);
        info.setJumpScr(jumpSource);
        try {
            JSONObject reportObj = new JSONObject();
            reportObj.put("activityCode", paramMap.get("activityCode"));
            reportObj.put("mainChannel", paramMap.get("mainChannel"));
            reportObj.put("subChannel", paramMap.get("subChannel"));
            reportObj.put("extend", paramMap.get("extend"));
            ConvergenceManager.getInstance().setChannelInfo(reportObj.toString());
            info.setJumpScr(reportObj.toString());
        } catch (JSONException e) {
            LogC.printError(TAG, "setJumpSrc JSONException error", false);
        }
        jumpIntent.putExtra("key_bi_info", info);
        // Pay-supported devices get the NFC entrance with add-card type 1. For swing, only the
        // class is then swapped to the card-number input activity, and the NFC action and extras
        // stay.
        if (CommonUtil.isPaySupported()) {
            jumpIntent.setClassName(context, BankCardThirdInvokeConstant.NFC_ENTRANCE_ACTIVITY);
            jumpIntent.setAction(BankCardThirdInvokeConstant.NFC_ADD_CARD_ACTION);
            jumpIntent.putExtra("key_nfc_add_card_type", 1);
            jumpIntent.putExtra("start_from_push", true);
            if (TextUtils.equals(jumpSource, "swing")) {
                jumpIntent.setClassName(context, BankCardThirdInvokeConstant.INPUT_CARD_NUM_ACTIVITY);
            }
        } else {
            // Without pay support, the non-pay entrance is used and the swing redirect does not
            // apply.
            jumpIntent.setClass(context, NonPayEntranceActivity.class);
            jumpIntent.setAction(BankCardThirdInvokeConstant.NON_PAY_ADD_CARD_ACTION);
        }
        SafeStartActivityUtil.startActivity(context, jumpIntent);
    }

    /**
     * Every message is both logged locally and reported through BaseHianalyticsUtil. Callers in
     * this class include bankCode, cardType and result codes in the text.
     */
    public static void logInfo(String msg) {
        LogC.info(TAG, msg);
        BaseHianalyticsUtil.reportLog(TAG, msg);
    }
}
