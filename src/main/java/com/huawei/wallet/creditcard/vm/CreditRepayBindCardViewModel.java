/*
 * Backs the credit-repay bind-card screen with two LiveData streams: quick-bind issuers for one
 * issuer id, and the result of the automatic bind attempt. loadDesignatedIssuer fetches all
 * issuers on a pool thread and posts the matching ones. jumpToBindCard runs a BindCardCheckManager
 * check. Code 0 continues to the UnionPayShowAuthDialogProcessor dialog, whose outcome is posted
 * with the issuers and analytics info, while codes -1 to -3 post a result holding only that code.
 * The hosting activity must forward onActivityResult so the check manager gets results for steps
 * it started.
 */
package com.huawei.wallet.creditcard.vm;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.wallet.bankcard.checker.BindCardCheckManager;
import com.huawei.wallet.bankcard.checker.model.BindCardCheckInfo;
import com.huawei.wallet.bankcard.convergence.CombinationBankCardListManager;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.creditcard.model.CreditRepayAutoBindResult;
import com.huawei.wallet.creditcard.service.CreditRepayMainService;
import com.huawei.wallet.creditcard.ui.activity.CreditRepayBindCardActivity;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CreditRepayBindCardViewModel extends ViewModel {
    public static final String logTag = "CreditRepayBindCardViewModel";
    /**
     * Replaced on each jumpToBindCard call; it stays null until the first call, and until then
     * onActivityResult does nothing.
     */
    public BindCardCheckManager checkManager;
    
    public final MutableLiveData<ArrayList<QuickBindIssuerInfo>> quickBindIssuers;
    public final MutableLiveData<CreditRepayAutoBindResult> autoBindResult;
    public CreditRepayBindCardViewModel() {
        super();
        this.quickBindIssuers = new MutableLiveData<>();
        this.autoBindResult = new MutableLiveData<>();
    }

    public LiveData<CreditRepayAutoBindResult> getAutoBindResult() {
        return this.autoBindResult;
    }

    public LiveData<ArrayList<QuickBindIssuerInfo>> getQuickBindIssuers() {
        return this.quickBindIssuers;
    }

    /**
     * True when any wallet card matches issuer, card type 3 and last digits; an empty or missing
     * card list gives false.
     */
    public boolean hasMatchingCreditCard(String issuerId, String cardLastDigit) {
        List<BaseCardInfo> cards = CombinationBankCardListManager.getInstance().getCardInfoList();
        if(ListUtils.isEmpty(cards)) {
            LogC.warn("CreditRepayBindCardViewModel", "isPayContainsCredit|cards is empty...", false);
            return false;
        }

        return cards.stream().anyMatch(cardInfo -> CreditRepayBindCardViewModel.matchesCreditCard(issuerId, cardLastDigit, cardInfo));
    }

    /**
     * Checks run issuer, type, then last digits, and each failing check logs which field differed;
     * for example, the same issuer and digits with type 2 stops at the type check.
     */
    public static boolean matchesCreditCard(String issuerId, String cardLastDigit, BaseCardInfo cardInfo) {
        if(!TextUtils.equals(cardInfo.getIssuerId(), issuerId)) {
            LogC.debug("CreditRepayBindCardViewModel", "isPayContainsCredit|issuerId is not matched...", false);
            return false;
        }

        if(cardInfo.getCardType() != 3) {
            LogC.debug("CreditRepayBindCardViewModel", "isPayContainsCredit|cardType is not matched...", false);
            return false;
        }

        if(!TextUtils.equals(cardInfo.getCardLastDigit(), cardLastDigit)) {
            LogC.debug("CreditRepayBindCardViewModel", "isPayContainsCredit|cardLastDigit is not matched...", false);
            return false;
        }

        return true;
    }

    @UiThread
    public void loadDesignatedIssuer(String issuerId) {
        // The lookup runs on a pool thread, and results arrive through quickBindIssuers by
        // postValue.
        ThreadPoolFactory.execute(10010, CreditRepayBindCardViewModel.logTag, "acquire_designated_quick_bind_issuer_info", () -> this.loadDesignatedIssuers(issuerId));
    }

    @UiThread
    public void jumpToBindCard(Activity activity, ArrayList<QuickBindIssuerInfo> issuers) {
        LogC.printInfo("CreditRepayBindCardViewModel", "try to jump to bind card page...");
        // Built with no source intent; the jump source is set to the web view activity name
        // followed by the bind-card activity name.
        CardBiInfo cardBiInfo = CardBiInfo.getCardBiInfo(((Intent)null), 77);
        cardBiInfo.setJumpScr(WalletWebViewActivity.class.getSimpleName() + CreditRepayBindCardActivity.class.getSimpleName());
        BindCardCheckInfo checkInfo = new BindCardCheckInfo();
        checkInfo.setCardBiInfo(cardBiInfo);
        this.checkManager = new BindCardCheckManager(activity, checkInfo);
        // The callback keeps the activity, issuers and cardBiInfo so onBindCardCheckFinished can
        // carry them into the auth step.
        this.checkManager.startCheck((code, subCode, msg) -> this.onBindCardCheckFinished(activity, issuers, cardBiInfo, code, subCode, msg), 222);
    }

    public final boolean isMatchingIssuer(QuickBindIssuerInfo info, String issuerId) {
        // An issuer qualifies only when getBankInsId equals issuerId and its card attribute is
        // "1"; the same id with attribute "2" is dropped.
        return TextUtils.equals(info.getBankInsId(), issuerId) && TextUtils.equals(info.getCardAttr(), "1");
    }

    /**
     * The hosting activity must call this from its own onActivityResult while a check is running.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(this.checkManager != null) {
            this.checkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final boolean matchesIssuer(String issuerId, QuickBindIssuerInfo info) {
        return this.isMatchingIssuer(info, issuerId);
    }

    /**
     * Runs on a pool thread; an empty or missing issuer list returns without posting, so observers
     * keep their previous value, while a list with no matches posts an empty list.
     */
    public final void loadDesignatedIssuers(String issuerId) {
        LogC.printInfo("CreditRepayBindCardViewModel", "try to acquire designated data...|issuerId: " + issuerId);
        List<QuickBindIssuerInfo> allIssuers = CreditRepayMainService.getInstance().acquireQuickBindIssuerInfo();
        if(ListUtils.isEmpty(allIssuers)) {
            LogC.error("CreditRepayBindCardViewModel", "failed to acquire all info...");
            return;
        }

        ArrayList<QuickBindIssuerInfo> issuers = allIssuers.stream().filter(info -> this.matchesIssuer(issuerId, info)).collect(Collectors.toCollection(ArrayList::new));
        this.quickBindIssuers.postValue(issuers);
    }

    /**
     * Codes other than 0, -1, -2 and -3 fall through the switch and post nothing, so observers get
     * no result for them.
     */
    public final void onBindCardCheckFinished(Activity activity, ArrayList issuers, CardBiInfo cardBiInfo, int code, int subCode, String msg) {
        String tag = CreditRepayBindCardViewModel.logTag;
        StringBuilder builder = new StringBuilder();
        builder.append("check bind card finished...|code: ");
        builder.append(code);
        builder.append(", msg: ");
        builder.append(msg);
        LogC.printInfo(tag, builder.toString());
        switch(code) {
            case 0: {
                this.showUnionPayAuth(activity, issuers, cardBiInfo);
                return;
            }
            case -1: 
            case -2: 
            case -3: {
                this.autoBindResult.postValue(new CreditRepayAutoBindResult(code));
                return;
            }
        }
    }

    /**
     * Every return code, success or not, is posted as a result; before posting, the analytics info
     * is stamped with entrance type 77 and the credit_repay_bind_card channel.
     */
    public final void onUnionPayAuthDone(CardBiInfo cardBiInfo, ArrayList issuers, int returnCode, UnionPayAuthInfo authInfo, ErrorInfo errorInfo) {
        LogC.info(CreditRepayBindCardViewModel.logTag, "onUnionPayAuthDone...|returnCode: " + returnCode, false);
        cardBiInfo.setEntranceType(77);
        cardBiInfo.setThirdInvokeChannel("credit_repay_bind_card");
        CreditRepayAutoBindResult result = new CreditRepayAutoBindResult();
        result.setReturnCode(returnCode);
        result.setSelectedQuickBindIssuerInfo(issuers);
        result.setCardBiInfo(cardBiInfo);
        this.autoBindResult.postValue(result);
    }

    /**
     * Auth scene 0 and from type credit_repay_entrance are passed as given; the processor calls
     * back into onUnionPayAuthDone.
     */
    public final void showUnionPayAuth(Activity activity, ArrayList<QuickBindIssuerInfo> issuers, CardBiInfo cardBiInfo) {
        UnionPayAuthInfo authInfo = new UnionPayAuthInfo();
        authInfo.setCardBiInfo(cardBiInfo);
        authInfo.setPetalAuthScene(0);
        authInfo.setFromType("credit_repay_entrance");
        new UnionPayShowAuthDialogProcessor(activity, (returnCode, resultAuthInfo, errorInfo) -> this.onUnionPayAuthDone(cardBiInfo, issuers, returnCode, resultAuthInfo, errorInfo)).startProcess(authInfo);
    }
}
