/*
 * Routes a guided card binding to one of three quick-card flows and drives each one through
 * asynchronous callbacks. Each flow ends by handing off to another screen or by calling
 * showServerError. The bindHuaweiCard flow encodes the card data and opens the card through the
 * card manager, then posts the result to the UI thread before showing the success screen. The
 * pay-change flow looks up the account on a worker thread and stores the bank id in bankId. It
 * then starts the bind directly or launches a verification or token-authorization screen, and
 * onResult matches that screen's result by request code and unregisters its observer.
 */
package com.huawei.wallet.bankcard.bindcard.processor.task;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity;
import com.huawei.nfc.carrera.ui.carddetail.util.CardDetailJumpUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.model.PaymentAccoutInfo;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.model.GuideBindCardInfo;
import com.huawei.wallet.bankcard.bindcard.processor.BaseProcessor;
import com.huawei.wallet.bankcard.cardlist.util.CardListJumpUtil;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.unionpay.util.UnionPayUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlUtil;
import com.huawei.wallet.jssdk.service.hms.ActivityResultNotifier;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PayChangeVerifyCodeQActivity;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class HPQuickCardTask extends BaseProcessor implements ActivityResultNotifier.Result {
    /**
     * The expected account status from the pay-change account lookup. Any other value, including
     * null, is treated as not activated.
     */
    public static final String ACTIVATED_STATUS = "0";

    /**
     * onResult compares against the literal 10001 rather than this constant, so both must change
     * together.
     */
    public static final int REQUEST_CODE_VERIFY_CODE = 10001;

    public static final String TAG = "HPQuickCardTask";

    /**
     * Set when the account lookup returns 11011, and unregistered by onResult once a 12201 result
     * arrives.
     */
    public ActivityResultNotifier.ActivityObserver tokenAuthObserver;

    /**
     * Set after the verification screen is launched, and unregistered by onResult on the 10001
     * result.
     */
    public ActivityResultNotifier.ActivityObserver verifyCodeObserver;

    /**
     * Filled by queryPayChangeAccount from the issuer's coin bank info. The retried query in
     * onResult and handlePayChangeAccountResult reuse it. It stays empty until that lookup runs.
     */
    public String bankId = "";

    public HPQuickCardTask(Activity activity) {
        super(activity);
    }

    @Override
    public void startProcess(GuideBindCardInfo guideBindCardInfo) {
        super.startProcess(guideBindCardInfo);
        Activity activity = this.activityRef.get();
        DBCombinationBankCardInfo dBCombinationBankCardInfo =
                guideBindCardInfo.getDbBankCardInfo();
        // Branch order matters: a card accepted by isHuaweiCardInfo takes that flow even if its
        // product id also passes isPayChangeName.
        if (CardGlUtil.isHuaweiCardInfo(guideBindCardInfo.getUniCardInfo())) {
            bindHuaweiCard(guideBindCardInfo, activity, dBCombinationBankCardInfo);
            return;
        }
        if (CardGlUtil.isPayChangeName(guideBindCardInfo.getUniCardInfo().getBankProductID())) {
            bindPayChangeCard(guideBindCardInfo, activity, dBCombinationBankCardInfo);
            return;
        }
        // For a known issuer id, the quick pay screen opens and showServerError(false) follows at
        // once, with no callback.
        if (UnionPayUtil.isKnownAppId(dBCombinationBankCardInfo.getIssuerId())) {
            logAndReport("bind flush Card");
            CardDetailJumpUtil.jumpToQuickPayActivity(activity, null, true);
            showServerError(false);
            return;
        }
        // A card that matches none of the three checks is only logged: no screen opens and
        // showServerError is not called.
        logMessage("this is not quick card");
    }

    @Override
    public void onResult(ActivityResultNotifier.ActivityResultMsg activityResultMsg) {
        if (activityResultMsg == null) {
            logMessage("onResult, msg is null");
            return;
        }
        boolean errorCode = false;
        if (12201 == activityResultMsg.getRequestCode()) {
            logAndReport("token auth result = " + activityResultMsg.getResultCode());
            // Result code 10 repeats the same map query that queryPayChangeAccount sends, using
            // the stored bankId, so its outcome lands in onQueryAccountInfoResult again.
            if (10 == activityResultMsg.getResultCode()) {
                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("isMatched", true);
                paramsMap.put("matchCode", 0);
                paramsMap.put("bankId", this.bankId);
                paramsMap.put("isVerified", true);
                FinancialRouter.getPayChangeManager(this.appContext).queryAccountInfoByMap(this.activityRef.get(), paramsMap,
                        (returnCode, paymentAccountInfo) -> HPQuickCardTask.this
                                .onQueryAccountInfoResult(returnCode, paymentAccountInfo));
            } else {
                // The error flag is true only when the returned intent carries an "errorCode"
                // extra. For example, result 0 with that extra gives showServerError(true), and
                // result 0 with no intent gives showServerError(false).
                if (activityResultMsg.getIntent() != null
                        && activityResultMsg.getIntent().hasExtra("errorCode"))
                    errorCode = true;
                showServerError(errorCode);
            }
            // Unregistered on every 12201 result, whether or not the query was retried.
            ActivityResultNotifier.getInstance().unRegisterObserver(this.tokenAuthObserver);
            return;
        }
        // 10001 is REQUEST_CODE_VERIFY_CODE and -1 is Activity.RESULT_OK. Any other result code
        // skips the refresh but still unregisters verifyCodeObserver and ends the flow.
        if (10001 == activityResultMsg.getRequestCode()) {
            if (-1 == activityResultMsg.getResultCode()) {
                FinancialApi financialApi = ApiManager.getInstance(FinancialApi.class);
                financialApi.isFinancialSupported(BankCardRefreshConstant.getRefreshAction());
            }
            ActivityResultNotifier.getInstance().unRegisterObserver(this.verifyCodeObserver);
            showServerError(false);
        }
    }

    public final void bindHuaweiCard(GuideBindCardInfo guideBindCardInfo, Activity activity,
                               DBCombinationBankCardInfo dBCombinationBankCardInfo) {
        logAndReport("bind Huawei Card");
        ConvergenceUtil.showProgress(activity, activity.getString(R.string.loading));
        // The card data is the product id encoded with the issuer id. The callback goes through
        // postOpenHuaweiCardResult, so the result is handled on the UI thread, where the progress
        // dialog is cancelled.
        FinancialRouter.getHuaweiCardManager(this.appContext).openHuaweiCard(activityRef.get(),
                Router.getBaseHuaweiCardManager(this.appContext).encodeCardData(guideBindCardInfo.getUniCardInfo().getBankProductID(), dBCombinationBankCardInfo.getIssuerId()),
                TAG, "", (returnCode, refId, info) -> HPQuickCardTask.this
                        .onBindHuaweiCardResult(activity, returnCode, refId, info));
    }

    public final void bindPayChangeCard(GuideBindCardInfo guideBindCardInfo, Activity activity,
                                  DBCombinationBankCardInfo dBCombinationBankCardInfo) {
        logAndReport("bind PayChange Card");
        ConvergenceUtil.showProgress(activity, activity.getString(R.string.loading));
        // The account lookup runs on a pool thread. Its result comes back through
        // onAccountInfoResult or onQueryAccountInfoResult.
        ThreadPoolFactory.executeByType(10010, TAG, "dealWithPayChangeCard",
                () -> HPQuickCardTask.this.queryPayChangeAccount(dBCombinationBankCardInfo,
                        guideBindCardInfo, activity));
    }

    public final void openBindCardSuccess(Activity activity, String refId) {
        // Reads the issuer id and card index from the inherited bindCardInfo rather than from the
        // arguments, so that field must hold this card.
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this.appContext, BindCardSuccessActvity.class);
        safeIntent.putExtra("issuer_id", this.bindCardInfo.getDbBankCardInfo().getIssuerId());
        safeIntent.putExtra("refId", refId);
        safeIntent.putExtra("openHuaweiKey", 1);
        safeIntent.putExtra("selectCovergencePay", "pay");
        safeIntent.putExtra("key_bi_info", new CardBiInfo(this.bindCardInfo.getCardIndex()));
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
    }

    public final void queryPayChangeAccount(DBCombinationBankCardInfo dbCardInfo,
            GuideBindCardInfo bindCard, Activity activity) {
        bankId = FinancialRouter.getPayChangeManager(this.appContext)
                .getCoinBankInfo(dbCardInfo.getIssuerId()).getBankId();
        // When CommonUtil.isDeviceUnsupported() is true, the lookup uses the issuer name and card
        // status, and its result takes the UI-thread path to handlePayChangeAccountResult.
        // Otherwise the map query goes to onQueryAccountInfoResult.
        if (CommonUtil.isDeviceUnsupported()) {
            FinancialRouter.getPayChangeManager(this.appContext).queryAccountInfo(this.appContext,
                    bindCard.getIssuerName(), bindCard.getCardStatus(), this.bankId,
                    (resultCode,
                            accountInfo) -> HPQuickCardTask.this
                            .onAccountInfoResult(activity, resultCode,
                                    accountInfo));
            return;
        }
        // These four entries match the ones onResult sends on a token-auth retry, so keep them in
        // step.
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("isMatched", true);
        paramsMap.put("matchCode", 0);
        paramsMap.put("bankId", bankId);
        paramsMap.put("isVerified", true);
        FinancialRouter.getPayChangeManager(this.appContext).queryAccountInfoByMap(this.activityRef.get(), paramsMap,
                (resultCode, accountInfo) -> HPQuickCardTask.this
                        .onQueryAccountInfoResult(resultCode, accountInfo));
    }

    public final void onAccountInfoResult(Activity activity, int resultCode, PaymentAccoutInfo accountInfo) {
        // The account info is dropped and only the result code is posted to the UI thread.
        postPayChangeAccountResult(activity, resultCode);
    }

    public final void onOpenHuaweiCardResult(int returnCode, String msg, Activity activity, String refId) {
        logAndReport("openHuaweiCard step " + returnCode + ",info " + msg);
        ConvergenceUtil.cancelProgress(activity);
        // On failure, a non-empty refId is shown as the toast text and showServerError(false)
        // follows. Code 7 also calls it. Other failures with an empty refId return with only the
        // progress dialog cancelled.
        if (returnCode != 0) {
            if (!TextUtils.isEmpty(refId)) {
                SecureKeyboardUtil.showToast(this.activityRef.get(), refId);
                showServerError(false);
            }
            if (7 == returnCode) {
                showServerError(false);
            }
            return;
        }
        // On success, the success screen opens only when CommonUtil.isDeviceUnsupported() is
        // false. showServerError(false) runs in both cases.
        if (!CommonUtil.isDeviceUnsupported()) {
            openBindCardSuccess(activity, refId);
        }
        showServerError(false);
    }

    public final void onBindHuaweiCardResult(Activity activity, int returnCode, String refId, String info) {
        postOpenHuaweiCardResult(returnCode, refId, info, activity);
    }

    public final void handlePayChangeAccountResult(int resultCode, Activity activity) {
        logAndReport("queryPayChangeAccountInfo returnCode " + resultCode);
        // Code 0 starts the bind for the stored bankId with source "quickCard". Any other code
        // shows the error with true and leaves the progress dialog to that call.
        if (resultCode == 0) {
            FinancialRouter.getPayChangeManager(this.appContext)
                    .startPayChangeBind(activity, "quickCard", this.bankId);
            ConvergenceUtil.cancelProgress(activity);
        } else {
            showServerError(true);
        }
    }

    public final void postOpenHuaweiCardResult(int returnCode, String refId, String msg, Activity activity) {
        // Reorders the arguments to match onOpenHuaweiCardResult, where msg comes before the
        // activity and refId.
        UIUtil.runOnUiThread(() -> HPQuickCardTask.this
                .onOpenHuaweiCardResult(returnCode, msg, activity, refId));
    }

    public final void postPayChangeAccountResult(Activity activity, int resultCode) {
        UIUtil.runOnUiThread(() -> HPQuickCardTask.this
                .handlePayChangeAccountResult(resultCode, activity));
    }

    public final void onQueryAccountInfoResult(int resultCode, PaymentAccoutInfo paymentAccoutInfo) {
        logAndReport("queryAccountInfo result " + resultCode);
        // Code 0 leads to the verification screen, 11011 asks for token authorization first, and
        // any other code shows the error with true.
        if (resultCode == 0) {
            ConvergenceUtil.cancelProgress(this.activityRef.get());
            // The value compared with ACTIVATED_STATUS is read from getBankIcon. For example, "0"
            // proceeds, while "1" or null shows the not-activated toast and ends the step.
            String accountStatus = paymentAccoutInfo.getBankIcon();
            logAndReport("queryAccountInfo accountStatus " + accountStatus);
            if (!TextUtils.equals(accountStatus, ACTIVATED_STATUS)) {
                SecureKeyboardUtil.showToast(
                        this.activityRef.get(), this.activityRef.get().getString(
                                R.string.bankcard_pay_change_account_not_activated));
                showServerError(false);
                return;
            }
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra("phone", paymentAccoutInfo.getBankName());
            safeIntent.putExtra("bankcardNumber", paymentAccoutInfo.getCardType());
            safeIntent.putExtra("bankId", paymentAccoutInfo.getCardBin());
            safeIntent.setClass(this.activityRef.get(), PayChangeVerifyCodeQActivity.class);
            SafeStartActivityUtil.startActivityForResultPlain(this.activityRef.get(),
                    safeIntent, REQUEST_CODE_VERIFY_CODE);
            // Registered after the launch. onResult unregisters it when its result arrives.
            this.verifyCodeObserver = new ActivityResultNotifier.ActivityObserver(REQUEST_CODE_VERIFY_CODE, this);
            ActivityResultNotifier.getInstance().registerObserver(this.verifyCodeObserver);
        } else if (resultCode == 11011) {
            // Token authorization required; the result comes back with request code 12201
            CardListJumpUtil.jumpToFinancialAuthWithProgress(this.activityRef.get(), false);
            this.tokenAuthObserver = new ActivityResultNotifier.ActivityObserver(12201, this);
            ActivityResultNotifier.getInstance().registerObserver(this.tokenAuthObserver);
        } else {
            showServerError(true);
        }
    }
}
