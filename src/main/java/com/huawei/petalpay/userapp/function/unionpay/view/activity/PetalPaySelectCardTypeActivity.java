/*
 * Lets the user choose between debit and credit card for a one-click bind and confirm it, hosting
 * PetalPayOneClickSelectBindFragment as a dialog fragment and PromotionSelectFragment for picking
 * a promotion. After init calls prepareBindEnv, showAccountInfo hides the progress and calls
 * onAccountInfoBound. onAccountInfoBound either shows the select fragment at once or first queries
 * promotions on a worker thread, showing a loading spinner if no answer comes within 300 ms.
 * showSelectFragment packs bank, mobile, channel, agreement, supported-bank and promotion data
 * into the fragment's arguments. Fragment callbacks such as onCardTypeChanged,
 * onBindCardConfirmed, onSwitchToInputMode and promotion selection write activity state that the
 * getters supply during binding. After errors, verification, password events or retry dialogs, the
 * fragment is shown again with freshly built arguments.
 */
package com.huawei.petalpay.userapp.function.unionpay.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.bindcard.PetalBankCard;
import com.huawei.petalpay.userapi.api.mkt.IBasePromotion;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.bindcard.BindCardHelper;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionBindModel;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionHelper;
import com.huawei.petalpay.userapp.function.bindcard.promotion.PromotionSelectFragment;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionQueryInfo;
import com.huawei.petalpay.userapp.function.cardmanager.bean.BankPromotionResult;
import com.huawei.petalpay.userapp.function.unionpay.bean.PetalUnionPaySupportBank;
import com.huawei.petalpay.userapp.function.unionpay.bean.UnionBankAgreement;
import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResultResponse;
import com.huawei.petalpay.userapp.function.unionpay.view.fragment.PetalPayOneClickSelectBindFragment;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyPassEvent;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.walletapi.util.ToastManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 银联一键三要素储蓄卡、信用卡绑卡选择界面
 *
 */
public class PetalPaySelectCardTypeActivity extends BaseOneClickBindActivity implements
    PetalPayOneClickSelectBindFragment.SelectCardTypeListener, PromotionSelectFragment.PromotionSelListener {
    private static final String TAG = "PetalPaySelectCardTypeActivity";

    /**
     * Created on the first showSelectFragment call and reused, with its arguments replaced on each
     * show. Its listener is cleared in onDestroy.
     */
    private PetalPayOneClickSelectBindFragment selectBindFragment;
    /**
     * Result of the latest promotion query, null until one arrives; it is passed to the fragment
     * as JSON.
     */
    private List<BankPromotionResult> promotionResults;
    private IBasePromotion selectedPromotion;
    /**
     * Remembered when the promotion picker opens, so the promotion chosen there can be applied to
     * the matching entry in the select fragment.
     */
    private String selectedPromotionKey;

    private PetalUnionPaySupportBank unionPaySupportBank;
    /**
     * bankCard, verifyCode and receiptNo are set only by onBindCardConfirmed; until then the
     * getters return empty strings.
     */
    private PetalBankCard bankCard;
    private String verifyCode;
    private String receiptNo;

    @Override
    public void onSwitchToInputMode(int targetMode) {
        LogPetalPay.info(TAG, "switch to add other card");
        // Reports event 24, writes the target mode into both page and support mode, and clears the
        // channel code before leaving for card input.
        reportEvent(24, "bind_union_pay_input_card");
        if (bindCardParam != null) {
            bindCardParam.setTargetModePage(targetMode);
            bindCardParam.setSupportMode(targetMode);
            bindCardParam.getReportInfo().setChannelCode("");
            // When the flow started on the bind-card page, that page already exists. It is flagged
            // as returning from one-click and this page closes instead of opening a new one.
            if (TextUtils.equals(bindCardParam.getFirstShowPage(),
                "com.huawei.petalpay.userapp.function.bindcard.PetalPayBindCardActivity")) {
                LogPetalPay.info(TAG, "jumpSelectAnotherBank, bind card page exist.");
                bindCardViewHolder.setReturnFromOneClick(true);
                // Only target mode 1 sets result 7333 for the existing page; other modes close
                // with no result set here.
                if (targetMode == 1) {
                    setResult(7333);
                }
                finish();
                return;
            }
        }
        // Otherwise a new bind-card page is opened for request 20304, under the same bind request
        // key.
        BindCardHelper.launchBindCardActivity(
            this, bindRequestKey, 20304, false, false);
    }

    @Override
    public String getIdCardNo() {
        return bankCard != null ? bankCard.getIdNo() : "";
    }

    @Override
    public String getMobileNo() {
        return bankCard != null ? bankCard.getMobileNo() : "";
    }

    @Override
    public void onInputModeError(int eventId, String msg) {
        reportEvent(eventId, msg);
    }

    @Override
    public void showSupportBank(PetalUnionPaySupportBank unionPaySupportBank) {
        // A null bank is ignored and the previous value kept. When the fragment is not attached,
        // the value reaches it through showSelectFragment's JSON argument.
        if (unionPaySupportBank == null) {
            LogPetalPay.error(TAG, "unionPaySupportBank is null.", false);
            return;
        }
        this.unionPaySupportBank = unionPaySupportBank;
        if (selectBindFragment != null && selectBindFragment.isAdded()) {
            selectBindFragment.showSupportBank(unionPaySupportBank);
        }
    }

    @Override
    public void onBindErrorHook(String errorCode, String errorMsg) {
        // Calls the base waitUserRetry directly, skipping this class's override, which would also
        // post a default fragment.
        super.waitUserRetry();
        Bundle bundle = new Bundle();
        // setFragmentInfo goes through selectBindFragment, so this path expects the fragment to
        // have been created already.
        UIUtil.runOnUIThread(() -> setFragmentInfo(errorCode, errorMsg));
        postShowFragment(bundle);
    }

    /**
     * Every fragment show requested from callbacks goes through the UI thread via this wrapper.
     */
    private void postShowFragment(Bundle bundle) {
        UIUtil.runOnUIThread(() -> dispatchShowFragment(bundle));
    }

    private void dispatchShowFragment(Bundle bundle) {
        showSelectFragment(bundle);
    }

    @Override
    public void onBindCardConfirmed(PetalBankCard bankCard, String verifyCode, String receiptNo,
        IBasePromotion promotionInfo) {
        // Stores the confirmed card, SMS code, receipt and promotion before onBindNext, which
        // reads them through the getters of this class.
        this.selectedPromotion = promotionInfo;
        this.bankCard = bankCard;
        this.receiptNo = receiptNo;
        this.verifyCode = verifyCode;
        onBindNext();
    }

    @Override
    public void onPromotionSelected(IBasePromotion promotionInfo) {
        // Single-argument form: the promotion picked in the picker is applied under the key
        // remembered when the picker opened, then the select fragment is shown again.
        if (selectBindFragment != null) {
            selectBindFragment.updatePromotion(selectedPromotionKey, promotionInfo);
        }
        Bundle bundle = new Bundle();
        showSelectFragment(bundle);
    }

    @Override
    public void onPromotionSelected(IBasePromotion promotionInfo, BankPromotionResult promotionResult,
        String promotionKey) {
        // Three-argument form: the key is remembered for the later single-argument callback, and
        // the picker is opened with a bundle built from the promotion and its result.
        this.selectedPromotionKey = promotionKey;
        Bundle bundle = PromotionHelper.buildPromotionBundle(promotionInfo, promotionResult);
        showDialogFragmentNow(PromotionSelectFragment.newInstance(bundle));
    }

    @Override
    public PetalBankCard buildPetalBankCard(BindUnionPayBankCardResultResponse resultResponse) {
        // Attaches the chosen promotion, possibly null, to the card built by the base class.
        PetalBankCard bankCard = super.buildPetalBankCard(resultResponse);
        bankCard.setMktInfoSelected(selectedPromotion);
        return bankCard;
    }

    @Override
    public String getPrefixTag() {
        return PetalPaySelectCardTypeActivity.class.getSimpleName();
    }

    @Override
    public boolean needsRegisterFirst() {
        // Here only the bind parameter decides; the mobile number is not consulted.
        return bindCardParam != null && !bindCardParam.isSupportBindRegister();
    }

    @Override
    public void onConsentAgreement() {
        // The agreement is pushed to the fragment before the base consent handling runs.
        onAgreementReady();
        super.onConsentAgreement();
    }


    @Override
    public void onGuidePwdSetSuccess() {
        super.onGuidePwdSetSuccess();
        showDefaultFragment();
    }

    @Override
    public void showAccountInfo() {
        LogPetalPay.info(TAG, "showAccountInfo");
        // Hiding the progress and continuing to onAccountInfoBound both happen on the UI thread.
        UIUtil.runOnUIThread(this::hideProgressAndPrompt);
    }

    @Override
    public void onCardTypeChanged(String cardType) {
        // A new card type needs its own agreements, so the agreement is reloaded through the base
        // loadBankAgreement.
        this.cardType = cardType;
        loadBankAgreement();
    }

    @Override
    public void onCancel() {
        onBackPressed();
    }

    @Override
    public void onBindNext() {
        // The dialog fragment is hidden before the base bind step starts.
        hideDialogFragment();
        super.onBindNext();
    }

    @Override
    public void waitUserRetry() {
        super.waitUserRetry();
        // While a progress indicator is showing, the fragment is not shown again here.
        if (isShowingProgress()) {
            return;
        }
        showDefaultFragment();
    }

    @Override
    public void onAccountInfoBound() {
        PromotionBindModel promotionBindModel = BindCardHelper.getPromotionModel(bindRequestKey);
        // Without a promotion model the fragment is shown at once. Otherwise a one-count latch is
        // shared between the worker wait and the UI-side result handler.
        if (promotionBindModel == null) {
            Bundle bundle = new Bundle();
            showSelectFragment(bundle);
        } else {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            ThreadPoolManagerUtils.execute(TAG, "queryNoInputCardPromotion",
                () -> queryNoInputCardPromotion(promotionBindModel, countDownLatch));
        }
    }

    @Override
    public void cancelCollectOrVerify(@NonNull VerifyPassEvent verifyPassEvent) {
        super.cancelCollectOrVerify(verifyPassEvent);
        showDefaultFragment();
    }

    @Override
    public void onRefreshRequested() {
        Bundle bundle = new Bundle();
        showSelectFragment(bundle);
    }

    @Override
    public void forgetPassClickResult(boolean isSuccess) {
        super.forgetPassClickResult(isSuccess);
        showDefaultFragment();
    }

    @Override
    public void init() {
        super.init();
        prepareBindEnv();
    }

    @Override
    public boolean isMobileNoRequired() {
        return true;
    }

    @Override
    public void onAgreementReady() {
        // Applied only when the fragment is attached; otherwise the agreement reaches it as JSON
        // on the next showSelectFragment.
        if (selectBindFragment != null && selectBindFragment.isAdded()) {
            selectBindFragment.setAgreement(unionBankAgreement);
        }
    }

    @Override
    public void onVerifyResult(int code) {
        super.onVerifyResult(code);
        showDefaultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate runs, so it is already in place during base
        // creation.
        isNeedTransparent = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (selectBindFragment != null) {
            // The fragment's listener is cleared before the activity is torn down.
            selectBindFragment.clearListenerAndReset();
        }
        super.onDestroy();
    }

    @Override
    public void onRetryDialog(int code) {
        super.onRetryDialog(code);
        showDefaultFragment();
    }

    private void setFragmentInfo(String errorCode, String errorMsg) {
        selectBindFragment.showSmsErrorMessage(errorCode, errorMsg);
    }

    @Override
    public void onBackPressed() {
        // Leaving the bind flow is reported before the default back handling.
        onBindCardLeave();
        super.onBackPressed();
    }

    private void hideProgressAndPrompt() {
        // Cancels the progress and then continues the account-bound step.
        cancelProgress();
        onAccountInfoBound();
    }

    public void showLoading() {
        showProgress(getString(R.string.petalpay_bill_details_loading));
    }

    /**
     * Runs on the worker pool: starts the promotion query with a callback, then waits up to 300 ms
     * on the latch. If the latch opens in time, or the wait is interrupted, it returns. For
     * example, an answer after 120 ms shows no spinner. An answer after 800 ms shows the spinner
     * at 300 ms, unless the fragment is already attached, and showSelectFragment later cancels it.
     */
    private void queryNoInputCardPromotion(PromotionBindModel promotionModel, CountDownLatch countDownLatch) {
        List<BankPromotionQueryInfo> promotionLists = buildPromotionQueryList();
        promotionModel.queryNoInputCardPromotion(mContext, promotionLists, promotionResultList -> onPromotionQueried(
            countDownLatch, promotionModel, promotionResultList));
        try {
            if (countDownLatch.await(300L, TimeUnit.MILLISECONDS)) {
                return;
            }
        } catch (InterruptedException e) {
            LogPetalPay.error(TAG, "queryNoInputCardPromotion interruptedException", false);
            return;
        }
        // On timeout the spinner is only posted when no select fragment is on screen yet.
        if (selectBindFragment == null || !selectBindFragment.isAdded()) {
            UIUtil.runOnUIThread(this::showLoading);
        }
    }

    private void onPromotionQueried(CountDownLatch countDownLatch, PromotionBindModel promotionModel,
        List<BankPromotionResult> bankPromotionResultList) {
        // The query callback is moved to the UI thread before touching fields or views.
        UIUtil.runOnUIThread(() -> applyPromotionResult(countDownLatch, bankPromotionResultList, promotionModel));
    }

    private void applyPromotionResult(CountDownLatch countDownLatch,
        List<BankPromotionResult> bankPromotionResultList, PromotionBindModel promotionModel) {
        // Counting down first releases a worker still waiting, so it skips the loading spinner.
        countDownLatch.countDown();
        this.promotionResults = bankPromotionResultList;
        Bundle bundle = new Bundle();
        showSelectFragment(bundle);
        // The availability check uses the recommended promotion from the model's earlier result,
        // compared with the newly queried list.
        checkPromotionAvailable(bankPromotionResultList, promotionModel.getPromotionResult());
    }

    private void checkPromotionAvailable(List<BankPromotionResult> promotionResultList,
        BankPromotionResult promotionResult) {
        // The check applies only when the bind parameter carries promotion card info.
        if (bindCardParam == null || bindCardParam.getBankCardInfo() == null || bindCardParam.getBankCardInfo()
            .getPromotionCardInfo() == null) {
            LogPetalPay.info(TAG, "PromotionCardInfo is null.");
            return;
        }
        Context applicationContext = AppContextWrapper.getApplicationContext();
        // If no recommended promotion exists, nothing is shown. An empty query list, or a list in
        // which no item contains the promotion, shows the unavailable toast.
        IBasePromotion previousPromotion = PromotionHelper.selectRecommendedPromotion(promotionResult);
        boolean containsFlag = false;
        if (previousPromotion == null) {
            return;
        }
        if (CollectionUtil.isEmpty(promotionResultList)) {
            ToastManager.show(applicationContext,
                applicationContext.getString(R.string.petalpay_promotion_unavailable_tips));
            return;
        }
        // The loop stops at the first result that contains the promotion.
        for (BankPromotionResult promotionResultItem : promotionResultList) {
            containsFlag = PromotionHelper.containsPromotion(promotionResultItem, previousPromotion);
            if (containsFlag) {
                break;
            }
        }
        if (!containsFlag) {
            ToastManager.show(applicationContext,
                applicationContext.getString(R.string.petalpay_promotion_unavailable_tips));
        }
    }

    @NonNull
    private List<BankPromotionQueryInfo> buildPromotionQueryList() {
        List<BankPromotionQueryInfo> promotionLists = new ArrayList<BankPromotionQueryInfo>();
        BankPromotionQueryInfo currentCardInfo = new BankPromotionQueryInfo();
        BankPromotionQueryInfo previousCardInfo = new BankPromotionQueryInfo();
        currentCardInfo.setBankcode(bankCode);
        previousCardInfo.setBankcode(bankCode);
        if (TextUtils.isEmpty(channelCodeSp) || TextUtils.isEmpty(cardTypeSp)) {
            currentCardInfo.setCardType("DE");
            currentCardInfo.setBindcardChannel(channelCode);
            previousCardInfo.setCardType("CR");
            previousCardInfo.setBindcardChannel(channelCode);
        } else {
            currentCardInfo
                .setCardType("DE".equals(cardTypeSp) ? "CR"
                    : "DE");
            currentCardInfo.setBindcardChannel(channelCode);

            previousCardInfo.setCardType(cardTypeSp);
            previousCardInfo.setBindcardChannel(channelCodeSp);
        }
        promotionLists.add(currentCardInfo);
        promotionLists.add(previousCardInfo);
        return promotionLists;
    }

    private void showDefaultFragment() {
        // The default show uses an empty bundle, so all arguments come from the current fields.
        Bundle bundle = new Bundle();
        postShowFragment(bundle);
    }

    private void showSelectFragment(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("bankName", bankName);
        bundle.putString("bankCode", bankCode);
        // Mobile choice: the confirmed card's mobile comes first. If it is empty, an open account
        // uses the masked registered mobile, and otherwise the authorized mobile is used.
        String mobileRegister = getBindMobileNo();
        if (accountManager.isAccountOpen()) {
            if (TextUtils.isEmpty(mobileRegister)) {
                mobileRegister = accountManager.getRegisterMobileNoMask();
            }
        } else if (TextUtils.isEmpty(mobileRegister)) {
            mobileRegister = accountManager.getAuthorizeMobile();
        }

        bundle.putString("mobileNo", mobileRegister);
        // Name and ID number are added only after a card has been confirmed.
        if (bankCard != null) {
            bundle.putString("accountName", bankCard.getHolderName());
            bundle.putString("idNo", bankCard.getIdNo());
        }
        bundle.putString("preferCardType", preferCardType);
        bundle.putString("limit_card_type", limitCardType);
        bundle.putString("bind_card_request_key", bindRequestKey);
        bundle.putString("channelCode", channelCode);
        bundle.putString("channelCodeSp", channelCodeSp);
        bundle.putString("cardTypeSp", cardTypeSp);
        bundle.putString("bankAgreement", UnionBankAgreement.toJson(unionBankAgreement));
        bundle.putString("supportBank", PetalUnionPaySupportBank.toJson(unionPaySupportBank));
        bundle.putString("promotionResultList", StringUtil.toJson(promotionResults));
        // The first show creates the fragment with these arguments; later shows replace the
        // arguments on the same instance.
        if (selectBindFragment == null) {
            selectBindFragment = PetalPayOneClickSelectBindFragment.newInstance(bundle);
        } else {
            selectBindFragment.setArguments(bundle);
        }
        // Any loading progress is cancelled before the fragment is shown, which also ends the
        // spinner started on a slow promotion query.
        cancelProgress();
        showDialogFragmentNow(selectBindFragment);
    }

    @Override
    public String getBindMobileNo() {
        return bankCard != null ? bankCard.getMobileNo() : "";
    }

    @Override
    public String getRealName() {
        return bankCard != null ? bankCard.getHolderName() : "";
    }

    @Override
    public String getVerifyCode() {
        // getVerifyCode and getReceiptNo return an empty string rather than null before
        // confirmation.
        return verifyCode == null ? "" : verifyCode;
    }

    @Override
    public IBasePromotion getPromotionInfo() {
        return selectedPromotion;
    }

    @Override
    public String getReceiptNo() {
        return receiptNo == null ? "" : receiptNo;
    }

    @Override
    public void onCancel3() {
        // The promotion picker was closed without a choice; the select fragment is shown again.
        hideDialogFragment();
        Bundle bundle = new Bundle();
        showSelectFragment(bundle);
    }
}
