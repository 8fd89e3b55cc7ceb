/*
 * Entry screen for credit card repayment: it checks the UnionPay authorization state and then
 * opens the repayment web page. onCreate reads the navigation params and asks the view model for
 * the auth status; onAuthStatusResult then shows an unsupported dialog, runs the UnionPay auth
 * dialog, or goes straight to openCreditRepayWebsite. openCreditRepayWebsite asks the view model
 * for the navigation URL, and onUrlBuilt checks it, launches CreditRepayWebViewActivity and closes
 * this screen. Analytics events Wallet_201001 to Wallet_201004 mark each step.
 */
package com.huawei.wallet.creditcard.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.UiThread;
import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.util.DialogUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.UrlUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.creditcard.model.CreditRepayConstant;
import com.huawei.wallet.creditcard.model.CreditRepayNaviParams;
import com.huawei.wallet.creditcard.vm.CreditRepayNaviViewModel;
import com.huawei.wallet.nfc.bankcard.unionpay.UserAuthJavaScriptInterface;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.processor.UnionPayShowAuthDialogProcessor;
import com.huawei.wallet.ui.BaseWalletActivity;

import java.util.Optional;

/**
 * 信用卡还款导航页面
 *
 */
public class CreditRepayNaviActivity extends BaseWalletActivity {
    public static final String logTag = "CreditRepayNaviActivity";

    public CreditRepayNaviViewModel viewModel;

    public CreditRepayNaviParams naviParams;

    /**
     * Never null after onCreate: it falls back to an empty string when params or their issuer ID
     * are missing.
     */
    public String issuerId;

    @UiThread
    public final void onAuthStatusResult(CreditRepayConstant.CreditRepaySvcAuthStatus status) {
        // A NOT_SUPPORT status reports "-1"; any other status, including the unauthorized one,
        // reports "0" before going on.
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201002", issuerId, 24);
        sceneInfo.setEventResultDes(CreditRepayNaviActivity.logTag + "|on query auth status done...|status: " + status);
        if (status == CreditRepayConstant.CreditRepaySvcAuthStatus.NOT_SUPPORT) {
            // The screen closes only when the dialog button is pressed, not when the dialog is
            // shown; the click is also passed to the analytics click instrumentation.
            DialogUtil.showSimpleDialog(this,
                    "",
                    this.getString(R.string.bankcard_open_add_card_not_support),
                    this.getString(R.string.hwpay_about_know),
                    (dlg, i) -> {
                        finish();
                        ViewClickInstrumentation.clickOnDialog(dlg, i);
                    }
            );
            sceneInfo.setEventResult("-1");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            return;
        } else {
            sceneInfo.setEventResult("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        }
        // 未签约银联云闪，拉起签约页面
        if (status == CreditRepayConstant.CreditRepaySvcAuthStatus.UNION_PAY_UNAUTH) {
            UnionPayAuthInfo authInfo = new UnionPayAuthInfo();
            authInfo.setCardBiInfo(new CardBiInfo());
            authInfo.setPetalAuthScene(0);
            authInfo.setFromType("credit_repay_entrance");
            new UnionPayShowAuthDialogProcessor(this, (code, info, error) -> {
                onUnionPayAuthDone(code, info, error);
            }).startProcess(authInfo);
        } else {
            openCreditRepayWebsite();
        }
    }

    /**
     * Receives the URL built by loadNaviUrl and reports Wallet_201004 including that URL.
     */
    @UiThread
    public final void onUrlBuilt(String url) {
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201004", issuerId, 24);
        sceneInfo.setEventResultDes(CreditRepayNaviActivity.logTag + "|success to build url...|url: " + url);
        // 校验链接是否为http/https链接
        if (!UrlUtil.g(url) && !UrlUtil.f(url)) {
            LogC.t(logTag, "the url is invalid", false);
            showToast(getString(R.string.bankcard_bind_card_fail_tsm_system_error));
            sceneInfo.setEventResult("-1");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            finish();
            return;
        }

        WalletWebViewIntentData webViewIntentData = new WalletWebViewIntentData();
        webViewIntentData.setBkgNeedAdapterDarkTheme(true);
        webViewIntentData.setUrl(url);
        webViewIntentData.setShowTitle(true);
        webViewIntentData.setShareEnable(false);
        webViewIntentData.setShowBackArrow(true);
        webViewIntentData.setCanGoBack(true);
        webViewIntentData.setShowHintWhenOpenThirdH5(true);
        webViewIntentData.addJsInterface(new UserAuthJavaScriptInterface());
        CreditRepayWebViewActivity.launch(this, webViewIntentData);
        sceneInfo.setEventResult("0");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        // Finishing after the launch removes this screen from the back stack, so leaving the
        // repayment page does not return here.
        finish();
    }

    @UiThread
    public final void onUnionPayAuthDone(int code, UnionPayAuthInfo authInfo, ErrorInfo error) {
        LogC.m(logTag, "onUnionPayAuthDone...|returnCode: " + code, false);
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201003", issuerId, 24);
        sceneInfo.setEventResultDes(CreditRepayNaviActivity.logTag + "|on union pay auth done...|code: " + code);
        // Only code 0 continues to the repayment site; any other code reports "-1" and closes the
        // screen.
        if (code == 0) {
            sceneInfo.setEventResult("0");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            openCreditRepayWebsite();
        } else {
            sceneInfo.setEventResult("-1");
            BankHianalyticsUtil.reportSceneInfo(sceneInfo);
            finish();
        }
    }

    /**
     * Reached both from a status that needs no auth and from a successful UnionPay auth.
     */
    @UiThread
    public final void openCreditRepayWebsite() {
        // The view model is assigned in onCreate; without it the screen shows a system error and
        // closes.
        if (viewModel == null) {
            LogC.j(logTag, "openCreditRepayWebsite|naviViewModel is null...", false);
            showToast(getString(R.string.bankcard_bind_card_fail_tsm_system_error));
            finish();
            return;
        }
        // naviParams is passed as is and may be null, since onCreate does not stop on missing
        // params.
        viewModel.loadNaviUrl(naviParams);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        viewModel = new ViewModelProvider(this).get(CreditRepayNaviViewModel.class);
        // Both observers use this activity as lifecycle owner and are registered before
        // queryUnionPayAuth starts the flow.
        viewModel.getAuthStatus().observe(this, this::onAuthStatusResult);
        viewModel.getNaviUrl().observe(this, this::onUrlBuilt);
        Intent intent = new SafeIntent(getIntent());
        if (intent.getParcelableExtra("credit_repay_intent_key_navi_activity_params") instanceof CreditRepayNaviParams) {
            naviParams = intent.getParcelableExtra("credit_repay_intent_key_navi_activity_params");
        }
        // A null naviParams or a null issuer ID both give "", so logs and analytics never get null
        // here.
        issuerId = Optional.ofNullable(naviParams).map(CreditRepayNaviParams::getIssuerId).orElse("");
        LogC.m(logTag, "begin to init CreditRepayNaviActivity...|issuerId: " + issuerId, false);
        HianalyticsSceneInfo sceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_201001", issuerId, 24);
        sceneInfo.setEventResult("0");
        sceneInfo.setEventResultDes(CreditRepayNaviActivity.logTag + "|on create...");
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        viewModel.queryUnionPayAuth();
    }

}
