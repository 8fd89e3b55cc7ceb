/*
 * Transit screen between the credit card repayment page and the wallet's card binding flow.
 * onCreate reads the navigation params and original repayment URL from the intent, reports the
 * start, and asks the view model to load the given issuer; LiveData observers then route the
 * quick-bind issuer list to viewModel.jumpToBindCard and the auto-bind result to onAutoBindResult.
 * A successful result sets autoBindDone and starts either manual card number entry or Token2
 * authorization. When the user comes back, onResume reopens the repayment page through
 * reloadRepayPage and closes this screen. Analytics events Wallet_201201, Wallet_201202 and
 * Wallet_201203 mark start, bind result and reload, each with result "0" or "-1".
 */
package com.huawei.wallet.creditcard.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.model.InputCardNumVariable;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.token2onecard.http.model.QuickBindIssuerInfo;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.creditcard.model.CreditRepayAutoBindResult;
import com.huawei.wallet.creditcard.model.CreditRepayNaviParams;
import com.huawei.wallet.creditcard.vm.CreditRepayBindCardViewModel;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.UserAuthJavaScriptInterface;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;

/**
 * 信用卡还款绑卡中转页面
 *
 */
public class CreditRepayBindCardActivity extends BaseWalletActivity {
    public static final String logTag = "CreditRepayBindCardActivity";

    public CreditRepayBindCardViewModel viewModel;

    public CreditRepayNaviParams naviParams;

    /**
     * Set only after a successful auto-bind result; while false, onResume does nothing, so the
     * first resume after onCreate does not reload or close the screen.
     */
    public boolean autoBindDone = false;

    public String originalUrl;
    /**
     * After onCreate this holds only the part before the first "|", e.g. "ABC|01" becomes "ABC";
     * that trimmed value is used for loading, binding and matching.
     */
    public String issuerId;
    /**
     * Used as the last digits of the prefilled card and, with issuerId, to check that the card was
     * bound.
     */
    public String cardNo;

    @UiThread
    public final void onQuickBindListReady(ArrayList<QuickBindIssuerInfo> issuerInfos) {
        viewModel.jumpToBindCard(CreditRepayBindCardActivity.this, issuerInfos);
    }

    /**
     * Every path reports Wallet_201202 with the trimmed issuerId. A null result or a non-zero
     * return code reports "-1" and closes the screen without starting any bind page.
     */
    public final void onAutoBindResult(CreditRepayAutoBindResult result) {
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201202", issuerId, 24);
        if (result == null) {
            LogC.j(CreditRepayBindCardActivity.logTag, "failed to auto bind card, result is null...", false);
            sceneInfo.setEventResult("-1");
            sceneInfo.setEventResultDes(CreditRepayBindCardActivity.logTag + "|auto bind card error, result is null...");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            finish();
            return;
        } else if (result.getReturnCode() != 0) {
            LogC.j(logTag, "failed to auto bind card...|error: " + result.getReturnCode(), false);
            sceneInfo.setEventResult("-1");
            sceneInfo.setEventResultDes(CreditRepayBindCardActivity.logTag + "|auto bind card error...|error: " + result.getReturnCode());
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            finish();
            return;
        }
        // Set before the next page is started, so that returning from it lets onResume reload the
        // repayment page and close this screen.
        autoBindDone = true;
        // No selected quick-bind issuer falls back to manual card number entry; otherwise the
        // selected issuers go to Token2 authorization.
        if (ListUtils.isEmpty(result.getSelectedQuickBindIssuerInfo())) {
            LogC.m(logTag, "selected quickBindIssuerInfo is empty, try to jump to InputCardNumActivity...", false);
            sceneInfo.setEventResultDes(CreditRepayBindCardActivity.logTag + "|selected issuer is empty, jump to InputCardNumActivity...");
            jumpToInputCardNum(result.getCardBiInfo());
        } else {
            LogC.m(logTag, "try to jump to Token2AuthorizationActivity...", false);
            sceneInfo.setEventResultDes(CreditRepayBindCardActivity.logTag + "|selected issuer is not empty, jump to Token2AuthorizationActivity...");
            jumpToToken2Authorization(result.getSelectedQuickBindIssuerInfo(), result.getCardBiInfo());
        }
        // Success is reported in both branches once the next page has been started.
        sceneInfo.setEventResult("0");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the view model after the base class has handled them.
        viewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UIUtil.setStatusBarAndBackgroundColor(this, getColor(R.color.transparent));
        // The progress indicator covers the wait while issuer data loads, since this screen has no
        // content of its own.
        showProgress(getString(com.huawei.pay.R.string.loading));
        viewModel = new ViewModelProvider(this).get(CreditRepayBindCardViewModel.class);
        // Observers use this activity as lifecycle owner, so LiveData stops delivering once it is
        // destroyed; they are registered before loadDesignatedIssuer is called at the end of
        // onCreate.
        viewModel.getQuickBindIssuers().observe(this, this::onQuickBindListReady);
        viewModel.getAutoBindResult().observe(this, this::onAutoBindResult);
        Intent intent = new SafeIntent(getIntent());
        // 获取上个页面传送过来的参数
        if (intent.getParcelableExtra("credit_repay_intent_key_navi_activity_params") instanceof CreditRepayNaviParams) {
            naviParams = intent.getParcelableExtra("credit_repay_intent_key_navi_activity_params");
        }
        // 获取原始还款页面地址
        originalUrl = SecureCommonUtil.getStringExtra(intent, "credit_repay_intent_key_original_uri");
        // 获取上个页面离时如果没传递参数，直接关闭页面
        if (naviParams == null) {
            // No issuer is known here, so the start event is reported with a null issuer ID.
            LogC.j(logTag, "params is null...", false);
            HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201201", null, 24);
            sceneInfo.setEventResult("-1");
            sceneInfo.setEventResultDes(logTag + "|params is null, break on create...");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            finish();
            return;
        }
        issuerId = naviParams.getIssuerId();
        cardNo = naviParams.getCardNo();
        // This event carries issuerId before it is trimmed at the "|".
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201201", issuerId, 24);
        // An empty issuer ID or card number ends the flow before any loading starts.
        if (TextUtils.isEmpty(issuerId) || TextUtils.isEmpty(cardNo)) {
            LogC.m(logTag, "params is null...", false);
            sceneInfo.setEventResult("-1");
            sceneInfo.setEventResultDes(logTag + "|params is error, break on create...");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            finish();
        } else {
            // The pipe is escaped because split takes a regular expression; an ID without "|" is
            // kept whole.
            issuerId = issuerId.split("\\|")[0];
            LogC.m(logTag, "try to query quick bind list...|issuerId: " + issuerId, false);
            sceneInfo.setEventResult("0");
            sceneInfo.setEventResultDes(logTag + "|on create...");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            viewModel.loadDesignatedIssuer(issuerId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen closes here even when reloadRepayPage returns early without reopening the
        // page.
        if (autoBindDone) {
            LogC.j(logTag, "onResume after bindCard...", false);
            reloadRepayPage();
            //关闭还款绑卡中转页面
            finish();
        }
    }

    public final void reloadRepayPage() {
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201203", null, 24);
        // When both UrlUtil checks reject originalUrl, the page is not reopened and "-1" is
        // reported with the URL.
        if (!UrlUtil.g(originalUrl) && !UrlUtil.f(originalUrl)) {
            LogC.j(logTag, "originalUrl is not http/https link...", false);
            sceneInfo.setEventResult("-1");
            sceneInfo.setEventResultDes(logTag + "|failed to reload page...|url: " + originalUrl);
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            return;
        }
        // The repayment page is reopened only if the view model finds a bound credit card for the
        // trimmed issuerId and cardNo; otherwise "-1" is reported with both values.
        if (!viewModel.hasMatchingCreditCard(issuerId, cardNo)) {
            LogC.j(logTag, "this credit didn't bind to wallet...", false);
            sceneInfo.setEventResult("-1");
            sceneInfo.setEventResultDes(logTag + "|this credit didn't bind to wallet...|issuerId: " + issuerId + ", no: " + cardNo);
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            return;
        }
        LogC.j(logTag, "open repayment page after bindCard...", false);
        // Same web view settings as the navigation screen uses, including the user auth JavaScript
        // interface.
        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setUrl(originalUrl);
        webViewIntentData.setShowTitle(true);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setShowBackArrow(true);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        webViewIntentData.addJsInterface(new UserAuthJavaScriptInterface());
        // 重新加载还款WebView页面
        CreditRepayWebViewActivity.launch(this, webViewIntentData);
        sceneInfo.setEventResult("0");
        sceneInfo.setEventResultDes(logTag + "|reload page...");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
    }

    /**
     * Starts manual card number entry with a prefilled card of type 3 carrying the trimmed issuer
     * ID and cardNo as its last digits, plus the bind analytics info from the result.
     */
    public final void jumpToInputCardNum(CardBiInfo biInfo) {
        SafeIntent intent = new SafeIntent(new Intent(this, InputCardNumActivity.class));
        intent.putExtra("sourcePetalPayOrHuaweiPay", "4");
        intent.putExtra("key_bi_info", biInfo);
        UniCardInfo uniCardInfo = new UniCardInfo();
        uniCardInfo.setCardType(3);
        uniCardInfo.setBankIssuerID(issuerId);
        uniCardInfo.setLastDigits(cardNo);
        intent.putExtra("uniCardInfo", uniCardInfo);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }

    /**
     * Passes issuer mode 3, input text "0" and an empty option list, together with the selected
     * issuers, to the Token2 authorization page.
     */
    public final void jumpToToken2Authorization(ArrayList<QuickBindIssuerInfo> issuerInfos, CardBiInfo biInfo) {
        InputCardNumVariable variable = new InputCardNumVariable();
        variable.setIssuerMode(3);
        variable.setCardBiInfo(biInfo);
        variable.setInputText("0");
        variable.setOptionList(new ArrayList<>());
        Token2OneCardUtils.jumpToToken2AuthorizationActivity(this, variable, issuerInfos);
    }
}
