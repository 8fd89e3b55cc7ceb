/*
 * Static helpers drive an in-app card application that ends on a bank's web page. They decide
 * whether a face-detect error needs handling, build return and real-name deep links, send the bank
 * apply step and then open the bank page in a wallet web view, or route the user to the identity
 * page. applyHuaweiCard shows a progress dialog and sends the apply request. Its callback,
 * openBankWebView, checks the response, launches the web view, shows a toast and stores the event
 * id as the shared transactionId. Failures go through checkApplyResponse and showApplyFailedPage,
 * which report analytics extras and open a common failed-result page. queryRealNameLink must run
 * off the main thread and blocks on a latch until the pay-change callback fires or 15 seconds
 * pass.
 */
package com.huawei.wallet.business.huaweicard.function.applycard.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.fragment.BaseFragment;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.service.deeplink.HuaweiCardDeepLinkBuilder;
import com.huawei.wallet.business.huaweicard.base.util.BasicRouteUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HuaweiCardJsInterface;
import com.huawei.wallet.business.huaweicard.base.view.HwcCommonUrlIntercept;
import com.huawei.wallet.business.huaweicard.function.applycard.ui.NewIdentityActivity;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.model.ApplyStepBankModel;
import com.huawei.wallet.business.huaweicard.function.opencard.model.RewardPackage;
import com.huawei.wallet.business.huaweicard.function.opencard.request.HCardUserQueryRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.OpenCardApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardApplyStep1Response;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.OpenCardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.service.OpenCardServiceImpl;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.zeroquota.utils.IdentityInfoViewUtils;
import com.huawei.wallet.business.huaweicard.impl.activity.model.IdentifyJumpInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Holds only static members, and transactionId is its only mutable state.
 */
public final class H5ApplyCardDealer {

    /**
     * Intent extra keys for the identity page; some other extras in this class are put with
     * literal keys instead.
     */
    public static final String BANK_ID_KEY = "bank_id";

    public static final String IS_SUB_CARD_KEY = "is_sub_card";

    public static final String TRANSACTION_ID_KEY = "transaction_id";

    public static final String ACCEPTED_AGREEMENT_KEY = "accepted_agreement";

    public static final String IS_FROM_THIRD_KEY = "is_from_third";

    public static final String RESET_IDENTIFY_SENSE_KEY = "key_reset_identify_sense";

    public static final String APPLY_TYPE_KEY = "applyType";

    public static final String TAG = "H5ApplyCardDealer";

    /**
     * Upper bound in seconds that queryRealNameLink waits for the pay-change callback before going
     * on with the account treated as not open.
     */
    public static final int QUERY_TIMEOUT_SECONDS = 15;

    /**
     * Key looked up in the pay-change result map; its value is compared with the string "true".
     */
    public static final String OPEN_ACCOUNT_KEY = "openAccount";

    public static final String TRUE_VALUE = "1";

    public static final String FALSE_VALUE = "0";

    /**
     * Used by startSecondCardFaceVerify when the caller passes a count of zero or less.
     */
    public static final int DEFAULT_DETECT_COUNT = 3;

    /**
     * Starts empty and is replaced by setTransactionId, which openBankWebView calls after a
     * successful apply. getTransactionId reads it under the class lock, while
     * redirectToNewIdentity reads the field directly.
     */
    public static volatile String transactionId = "";

    /**
     * Returns true when the error is taken over here. That needs both the bank function check
     * below and the exact error code match; if either fails it returns false so the caller handles
     * the error itself.
     */
    public static boolean handleFaceDetect(@Nullable String errorCode, @NonNull String bankId,
                                           @NonNull BaseFragment fragment) {
        if (!BankFunctionsetUtil.getInstance(BaseCommonContext.getContext()).hasBankFunction(
                "1049", bankId)) {
            LogHuaweiCard.info(TAG, "Not need face detect error", false);
            return false;
        }
        LogHuaweiCard.info(TAG, "Need face detect error", false);
        if (!"01030201".equals(errorCode)) {
            LogHuaweiCard.info(TAG, "Not face detect error", false);
            return false;
        }

        // Once both checks pass it returns true even if the activity is finishing or destroyed,
        // because such an activity cannot show a dialog; only a log is written.
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()
            || activity.isDestroyed()) {
            LogHuaweiCard.error(TAG, fragment.getClass().getSimpleName() + " activity is gone", false);
            return true;
        }

        // The caller may be on a worker thread, so the dialog work is posted to the UI thread.
        activity.runOnUiThread(() -> showFaceAuthAfterDetect(fragment));
        return true;
    }

    /**
     * Adds one parameter, isFromThird, with value "1" for true and "0" for false, copied into a
     * mutable HashMap for the builder.
     */
    public static String buildFirstCardReturnLink(@NonNull String bankId, boolean isFromThird) {
        return HuaweiCardDeepLinkBuilder.buildDeepLinkWithParams(
                "com.huawei.wallet.huaweicard.action.FIRST_CARD_RETURN",
                bankId,
                new HashMap<>(
                        Collections.singletonMap(
                                "isFromThird", (isFromThird ? "1" : "0"))));
    }

    /**
     * Returns an empty string when no real-name step is needed and the real-name deep link
     * otherwise. A main-thread call, an empty bank id, a null user query response or a non-zero
     * return code each throw WalletException instead.
     */
    @NonNull
    @WorkerThread
    public static String queryRealNameLink(@Nullable String bankId) throws WalletException {
        Context context = BaseCommonContext.getContext();
        // The user query below is a blocking request, and the latch wait would freeze the UI if
        // run on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            LogHuaweiCard.error(TAG, "Network request running in main thread!", false);
            throw new WalletException();
        }

        if (StringUtil.isEmpty(bankId)) {
            LogHuaweiCard.error(TAG, "Null bank ID!", false);
            throw new WalletException();
        }

        HCardUserQueryRequest queryRequest = new HCardUserQueryRequest(null);
        HCardUserQueryResponse response =
                new OpenCardServiceImpl(context).queryHCardUser(queryRequest);
        if (response == null) {
            LogHuaweiCard.error(TAG, "user query return null", false);
            throw new WalletException();
        }

        if (response.getReturnCode() != 0) {
            LogHuaweiCard.error(TAG, "user query failed: " + response.returnCode, false);
            throw new WalletException();
        }

        // A user who already has any card basic details needs no real-name link, so the pay-change
        // check is skipped.
        if (!ListUtils.isEmpty(response.getHcardBasicDetails())) {
            LogHuaweiCard.info(TAG, "User has HWC", false);
            return "";
        } else {
            LogHuaweiCard.info(TAG, "No HWC", false);
        }

        // The one-element array and the latch let the callback, possibly on another thread, hand
        // its result back to this waiting thread.
        boolean[] isPaychangeOpen = new boolean[1];
        CountDownLatch countDownLatch = new CountDownLatch(1);
        FinancialRouter.getPayChangeManager(context).queryCoinPayInfo(context, false,
                map -> onPaychangeQueried(isPaychangeOpen, countDownLatch, map));
        try {
            // On timeout or interruption the flag keeps its default false, so the method goes on
            // to return the real-name link. For example, with no callback within 15 seconds,
            // isPaychangeOpen[0] stays false and the link is built.
            if (!countDownLatch.await(QUERY_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogHuaweiCard.error(TAG, "Query paychange timeout", false);
            }
        } catch (InterruptedException e) {
            LogHuaweiCard.error(TAG, "Count down InterruptedException", false);
        }

        // An open pay-change account means no real-name link is needed.
        if (isPaychangeOpen[0]) {
            return "";
        } else {
            return HuaweiCardDeepLinkBuilder.buildDeepLink("com.huawei.wallet.huaweicard.action.REAL_NAME", bankId);
        }
    }

    /**
     * Same as buildFirstCardReturnLink but with the second-card return action.
     */
    public static String buildSecondCardReturnLink(@NonNull String bankId, boolean isFromThird) {
        return HuaweiCardDeepLinkBuilder.buildDeepLinkWithParams(
                "com.huawei.wallet.huaweicard.action.SECOND_CARD_RETURN",
                bankId, new HashMap<>(
                        Collections.singletonMap(
                                "isFromThird", (isFromThird ? "1" : "0"))));
    }

    /**
     * Never returns null, because a null stored through setTransactionId is turned into an empty
     * string here.
     */
    @NonNull
    public static synchronized String getTransactionId() {
        return transactionId != null ? transactionId : "";
    }

    /**
     * Dismisses the fragment's progress dialog first. Inside the hour range 9 to 18, as judged by
     * the date utility, it calls the fragment's positive-click handler for dialog id 47 directly;
     * outside that range it shows the face-auth tip dialog with the same id.
     */
    public static void showFaceAuthAfterDetect(BaseFragment fragment) {
        fragment.dismissProgressDialog();
        if (HuaweiCardDateUtil.isWithinHourRange(9, 18)) {
            fragment.onAlertDialogPositiveClick(47);
            return;
        }
        showFaceAuthTipDialog(fragment);
    }

    /**
     * Result callback for the pay-change query. It writes isPaychangeOpen[0] only when the map
     * contains openAccount: for example "true" gives true and "false" gives false. A null map or a
     * missing key leaves the flag as it was. The latch is counted down at the end so the thread
     * waiting in queryRealNameLink wakes.
     */
    public static void onPaychangeQueried(boolean[] isPaychangeOpen,
            CountDownLatch countDownLatch,
            Map map) {
        // hasError only feeds the status log line below; it does not change the flag or the latch.
        boolean hasError = false;
        if (map == null) {
            hasError = true;
        }
        if (map != null) {
            if (map.containsKey(OPEN_ACCOUNT_KEY)) {
                isPaychangeOpen[0] = StringUtil.isEqual(String.valueOf(true),
                        (String) map.get(OPEN_ACCOUNT_KEY));
                LogHuaweiCard.info(TAG, "Query paychange OK", false);
            } else {
                LogHuaweiCard.error(TAG, "Query paychange error", false);
            }
        }
        LogHuaweiCard.info(TAG, "Paychange status: " + isPaychangeOpen[0] + '|' + hasError, false);
        countDownLatch.countDown();
    }

    /**
     * Stores the dialog in slot 0 so a later callback can dismiss it; callers post this through
     * runOnUiThread.
     */
    public static void showProgressDialog(HwProgressDialogInterface[] dialog, Activity activity) {
        dialog[0] = HuaweiCardUiUtil.showProgressDialog(activity, null);
    }

    /**
     * Relies on showProgressDialog having filled slot 0 of the same array.
     */
    public static void dismissProgressDialog(HwProgressDialogInterface[] dialog) {
        dialog[0].dismiss();
    }

    /**
     * After the toast is queued, a flow started from a third party also finishes the calling
     * activity.
     */
    public static void showBankPageToast(Activity activity,
                                          String bankName,
                                          boolean isFromThird) {
        Toast.makeText(activity, activity.getString(R.string.going_to_the_page_of_bank,
                bankName), Toast.LENGTH_LONG).show();
        if (isFromThird) {
            activity.finish();
        }
    }

    /**
     * Completion callback of the apply step. The dialog is dismissed first so it goes away on both
     * success and failure. On a failed response checkApplyResponse has already shown the failure
     * page, so the method only returns.
     */
    public static void openBankWebView(Activity activity,
                                        HwProgressDialogInterface[] dialog,
                                        String bankId,
                                        String eventId,
                                        String source,
                                        String bankUrl,
                                        boolean isFromThird,
                                        OpenCardApplyResponse response) {
        activity.runOnUiThread(() -> dismissProgressDialog(dialog));
        if (!checkApplyResponse(response, activity,
                "apply_huawei_card_by_H5",
                bankId, eventId, source)) {
            return;
        }
        // The web view is not full screen and has a title, a back arrow and back navigation. Its
        // URL interceptor and JS interface are both bound to this bankId.
        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setUrl(bankUrl);
        intentData.setShowBackArrow(true);
        intentData.setbFullScreen(false);
        intentData.setShowTitle(true);
        intentData.setCanGoBack(true);
        intentData.setFlagComeFrom(eventId);
        intentData.setTitle(activity.getString(R.string.huaweicard_opencard_title));
        intentData.setUrlInterceptInterface(new HwcCommonUrlIntercept(bankId));
        intentData.addJsInterface(new HuaweiCardJsInterface(bankId));
        WalletWebViewActivity.launchWalletWebView(activity, intentData);
        // The bank name is resolved before posting, so the UI-thread toast only formats and shows
        // it.
        String bankName = HuaweiCardUiUtil.getBankNameBody(activity, bankId);
        activity.runOnUiThread(() -> showBankPageToast(activity, bankName,
                isFromThird));
        // The event id becomes the shared transaction id only after the bank page was launched;
        // redirectToNewIdentity later sends this value.
        setTransactionId(eventId);
    }

    /**
     * An empty or null bank URL fails at once with the failure page and sends no request.
     * Otherwise the progress dialog is posted to the UI thread, and the apply request, tagged with
     * eventId as its transaction id, is sent. The response is handed to openBankWebView.
     */
    public static void applyHuaweiCard(@NonNull String source, @NonNull Activity activity,
            @Nullable String bankUrl, @NonNull String eventId,
            @NonNull String bankId, boolean isFromThird) {
        if (StringUtil.isEmpty(bankUrl)) {
            LogHuaweiCard.error(TAG, "No bank URL", false);
            showApplyFailedPage(activity, null,
                    "apply_huawei_card_by_H5", bankId, eventId, source);
            return;
        }

        // A one-element holder so the show step and the later callback share the same dialog
        // reference.
        HwProgressDialogInterface[] dialog = new HwProgressDialogInterface[1];
        activity.runOnUiThread(() -> showProgressDialog(dialog, activity));

        OpenCardApplyRequest request = new OpenCardApplyRequest(bankId);
        request.setTransactionId(eventId);
        ApplyStepBankModel.getInstance().applyStepBank(
                activity.getApplicationContext(),
                (OpenCardApplyResponse response) -> openBankWebView(activity, dialog,
                        bankId, eventId, source,
                        bankUrl, isFromThird, response),
                request, bankId);
    }

    /**
     * Reports an analytics event and then opens the common result page in its failed state. The
     * source parameter is the event name, while applySource goes into the extras under the key
     * "source".
     */
    public static void showApplyFailedPage(@NonNull Activity activity,
                                           @Nullable HuaweiCardBaseResponse response,
                                           @NonNull String source,
                                           @NonNull String bankId,
                                           @NonNull String eventId,
                                           @NonNull String applySource) {
        LinkedHashMap<String, String> extr = new LinkedHashMap<>();
        extr.put("bankId", bankId);
        // srcTranID is an empty string when there is no response or no header info.
        extr.put("srcTranID", (response == null
                || response.getHeaderInfo() == null) ?
                "" : response.getHeaderInfo().getSrcTranID());
        extr.put("transactionId", eventId);
        extr.put("source", applySource);
        extr.put(TAG + "applyFailed", "yes");
        BusinessBiUtil.reportBiWithExtras(activity.getApplicationContext(), source, bankId,
                extr);
        // Message priority runs as follows: the response's display message, then the response's
        // error-code message with the generic server-error string as default, then that string
        // alone when there is no response. A response without error info uses a fresh ErrorInfo.
        ErrorInfo errorInfo = response != null && response.getErrorInfo() != null ?
                response.getErrorInfo() : new ErrorInfo();
        String errorMsg = errorInfo.getDisplayMessage();
        if (StringUtil.isEmpty(errorMsg)) {
            errorMsg = activity.getString(R.string.bankcard_pos_server_error);
            if (response != null) {
                errorMsg = response.getErrorCodeMsg(errorMsg);
            }
        }
        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(
                activity, false, errorMsg,
                activity.getString(R.string.huaweicard_opencard_title),
                activity.getString(R.string.huaweicard_open_failed_common_des));
    }

    /**
     * Returns true only for a non-null response with return code 0. Otherwise it has already shown
     * the failure page, so callers just stop.
     */
    public static boolean checkApplyResponse(@Nullable HuaweiCardBaseResponse response,
                                             @NonNull Activity activity,
                                             @NonNull String source,
                                             @NonNull String bankId,
                                             @NonNull String eventId,
                                             @NonNull String applySource) {
        if (response == null) {
            LogHuaweiCard.error(TAG, "No Response", false);
            showApplyFailedPage(activity, null, source, bankId, eventId, applySource);
            return false;
        } else if (response.getReturnCode() != 0) {
            showApplyFailedPage(activity, response, source, bankId, eventId, applySource);
            LogHuaweiCard.error(TAG, "Bad Response " + response.getReturnCode(), false);
            return false;
        }
        return true;
    }

    /**
     * Opens the identity page with name change disabled, the reset and accepted-agreement flags
     * set to true, and the transaction id last stored in the shared field.
     */
    public static void redirectToNewIdentity(@NonNull Activity activity,
                                             @NonNull String bankId, boolean isFromThird) {
        SafeIntent intent = BasicRouteUtil.createIntentFromParams(bankId, null);
        intent.setClass(activity, NewIdentityActivity.class);
        intent.putExtra(BANK_ID_KEY, bankId);
        intent.putExtra("key_allow_change_name", false);
        intent.putExtra(RESET_IDENTIFY_SENSE_KEY, true);
        intent.putExtra(ACCEPTED_AGREEMENT_KEY, true);
        intent.putExtra("transactionId", transactionId);
        intent.putExtra(IS_FROM_THIRD_KEY, isFromThird);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * Reports the analytics extras before anything else, so a null response is still reported and
     * then stops the flow. From a third party it forwards to the navigation activity. Otherwise it
     * chooses between the identity page and a direct apply, based on whether real-name
     * verification is needed.
     */
    public static void handleIdentifyJump(@NonNull IdentifyJumpInfo identifyJumpInfo,
                                          @NonNull Activity activity,
                                          @Nullable RewardPackage rewardPackage,
                                          boolean isFromThird,
                                          @NonNull String bankId,
                                          @NonNull String applySource,
                                          boolean finish) {
        HCardApplyStep1Response response = identifyJumpInfo.getResponse();
        LinkedHashMap<String, String> extra = new LinkedHashMap<>();
        extra.put("bankId", bankId);
        extra.put("hasResponse", response == null ? "no" : "yes");
        extra.put("identityStatus", response == null ? "" : response.getIdentityStatus());
        extra.put("transactionId", response == null ? "" : response.getTransactionId());
        extra.put("rewardPackage", rewardPackage != null ? rewardPackage.getPackageValue() : "");
        extra.put("isFromThird", String.valueOf(isFromThird));
        extra.put("isAcceptedAgreement", String.valueOf(identifyJumpInfo.isAcceptedAgreement()));
        BusinessBiUtil.reportBiWithExtras(activity.getApplicationContext(),
                "apply_huawei_card_by_H5", bankId, extra);
        if (response == null) {
            LogHuaweiCard.error(TAG, "No Response", false);
            return;
        }

        if (isFromThird) {
            LogHuaweiCard.info(TAG, "stop " + bankId + " redirect", false);
            // Copies the current activity's intent so its extras carry over to the navigation
            // activity.
            Intent intent = new SafeIntent(activity.getIntent());
            intent.setClass(activity, OpenCardNaviActivity.class);
            SafeStartActivityUtil.startActivityPlain(activity, intent);
            if (finish) {
                activity.finish();
            }
            return;
        }

        String eventId = response.getTransactionId();
        if (response.needVerifyRealName()) {
            SafeIntent intent = BasicRouteUtil.createIntentFromParams(bankId, null);
            intent.setClass(activity, NewIdentityActivity.class);
            intent.putExtra("transactionId", response.getTransactionId());
            intent.putExtra("key_info", identifyJumpInfo.getIdentifyPageInfo());
            intent.putExtra(BANK_ID_KEY, bankId);
            intent.putExtra(IS_SUB_CARD_KEY, identifyJumpInfo.isSubCard());
            intent.putExtra(TRANSACTION_ID_KEY, eventId);
            intent.putExtra(ACCEPTED_AGREEMENT_KEY, identifyJumpInfo.isAcceptedAgreement());
            // This flag comes from the activity's type, not from the isFromThird parameter; it is
            // true only when called from OpenCardNaviActivity.
            intent.putExtra(IS_FROM_THIRD_KEY, activity instanceof OpenCardNaviActivity);
            // Name change is allowed when name and cert id are present but the mobile number is
            // empty, or when forced. Neither branch sets it to false, so the identity page's
            // default applies otherwise.
            if (!StringUtil.isEmpty(response.getName()) && !StringUtil.isEmpty(response.getCertifId())
                    && StringUtil.isEmpty(response.getMobileNo())) {
                intent.putExtra("key_allow_change_name", true);
            }
            if (identifyJumpInfo.isForceShowRename()) {
                intent.putExtra("key_allow_change_name", true);
            }
            SafeStartActivityUtil.startActivityPlain(activity, intent);
        } else {
            String bankUrl = response.getBankApplyUrl();
            // The finish flag fills applyHuaweiCard's isFromThird position, so it decides whether
            // the toast step finishes the activity. The identity info is saved right after, while
            // the apply continues asynchronously.
            applyHuaweiCard(applySource, activity, bankUrl, eventId, bankId, finish);
            IdentityInfoViewUtils.saveIdentityInfo(activity, response.getMobileNo(),
                    response.getCertifId(), response.getName());
        }
    }

    /**
     * Does nothing, not even the analytics report, when the activity is null, finishing or
     * destroyed. A count of zero or less falls back to 3; for example 0 gives 3 and 5 stays 5.
     * After starting detection it reports applyType "2".
     */
    public static void startSecondCardFaceVerify(@Nullable Activity activity,
            @NonNull String bankId,
            int faceDetectCount,
            @NonNull FaceDetectHelper.FaceDetectResultCallBack faceDetectCallBack) {
        if (activity == null || activity.isFinishing()
                || activity.isDestroyed()) {
            LogHuaweiCard.error(TAG, "secondCardFaceVerify activity is gone", false);
            return;
        }
        FaceDetectHelper.getInstance().startFaceDetectOnce(activity,
                1,
                faceDetectCount > 0 ? faceDetectCount : DEFAULT_DETECT_COUNT,
                true, faceDetectCallBack);
        LinkedHashMap<String, String> extra = new LinkedHashMap<>();
        int faceDetectType = 2;
        extra.put(APPLY_TYPE_KEY, String.valueOf(faceDetectType));
        BusinessBiUtil.reportBiWithExtras(activity.getApplicationContext(),
                "action_applycard_olds_identify", bankId, extra);
    }

    /**
     * Synchronized with getTransactionId; it may store null, which the getter reports as an empty
     * string.
     */
    public static synchronized void setTransactionId(@Nullable String id) {
        transactionId = id;
    }

    /**
     * Accepts either a BaseFragment or a BaseActivity and shows the same tip, dialog id 47 with
     * the same strings, through each one's own showDialogTip. Any other object, including null,
     * only logs its simple class name or "null".
     */
    public static void showFaceAuthTipDialog(@Nullable Object object) {
        if (object instanceof BaseFragment) {
            BaseFragment fragment = (BaseFragment) object;
            fragment.showDialogTip(47,
                    fragment.getString(R.string.huaweipay_nice_suggest),
                    fragment.getString(R.string.huaweicard_faceauth_tips),
                    fragment.getString(R.string.huaweicard_common_know),
                    null, false, false);
        } else if (object instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) object;
            activity.showDialogTip(47,
                    activity.getString(R.string.huaweipay_nice_suggest),
                    activity.getString(R.string.huaweicard_faceauth_tips),
                    activity.getString(R.string.huaweicard_common_know), null, false, false);
        } else {
            String error = object != null ?
                    object.getClass().getSimpleName() : "null";
            LogHuaweiCard.error(TAG, "Bad caller: " + error, false);
        }
    }
}
