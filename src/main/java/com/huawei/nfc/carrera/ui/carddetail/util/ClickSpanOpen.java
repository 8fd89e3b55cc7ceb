/*
 * A clickable text span that opens the FAQ on demand. A tap starts an HMS account sign-in with
 * this span as the callback, notifies the optional ClickFaqCallback and reports the click to
 * analytics. When the sign-in result arrives, the span builds a BankCardFaqStart with the token,
 * if any, and starts the FAQ with the content text, scenario, FAQ url and dialog. The setters
 * should run before a tap: resultCode goes into the report, moduleName into the log tag and faqUrl
 * into the FAQ start. The span is drawn underlined in the theme color.
 */
package com.huawei.nfc.carrera.ui.carddetail.util;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.support.api.hwid.SignInResult;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.business.financialcommon.api.faq.BankCardFaqStart;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.HmsAccountManager;

public class ClickSpanOpen extends ClickableSpan implements HmsAccountManager.SignInCallback {

    public static final String LOG_TAG = "ClickSpanOpen";

    public Activity activity;

    public HwDialogInterface dialog;

    public StringBuilder contentBuilder;

    public String scenario;

    public ClickFaqCallback faqCallback;

    public String resultCode;

    public String moduleName;

    public String faqUrl;

    public ClickSpanOpen(Activity activity, HwDialogInterface dialog, StringBuilder contentBuilder, String scenario) {
        this.activity = activity;
        this.dialog = dialog;
        this.contentBuilder = contentBuilder;
        this.scenario = scenario;
    }

    /**
     * When moduleName has not been set, string concatenation yields "null|ClickSpanOpen".
     */
    public String getLogTag() {
        return moduleName + "|ClickSpanOpen";
    }

    public void setFaqCallback(ClickFaqCallback callback) {
        faqCallback = callback;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setModuleName(String currModuleName) {
        this.moduleName = currModuleName;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    @HAInstrumented
    @Override
    public void onClick(View arg0) {
        LogC.infoWithFlag(getLogTag(), "clickspanopen onClick", false);
        // The FAQ is not opened here. onResult opens it once sign-in reports back to this span.
        HmsAccountManager.getInstance(activity).signIn(this);
        if (faqCallback != null) {
            faqCallback.onClick();
        }
        BaseHianalyticsUtil.reportDescriptionWithLog(activity.getClass().getName(),
                2,
                "Report user repairment behavior,scenario: user click faq link , resultCode:" + resultCode);
        // Passes the view to the HiAnalytics click instrumentation, matching the @HAInstrumented
        // mark.
        ViewClickInstrumentation.clickOnView(arg0);
    }

    @Override
    public void onResult(SignInResult signInResult) {
        LogC.infoWithFlag(getLogTag(), "Faq sign in onResult success", false);
        // The token stays empty if the result, its account or its access token is null. In that
        // case no tokens are set on the builder.
        String token = "";
        if (null != signInResult && null != signInResult.getAuthHuaweiId() &&
                null != signInResult.getAuthHuaweiId().getAccessToken()) {
            token = signInResult.getAuthHuaweiId().getAccessToken();
        }
        BankCardFaqStart.Builder builder = new BankCardFaqStart.Builder(activity.getApplicationContext());
        if (null != token && token.length() > 0) {
            // The same access token is set as both the access token and the refresh token.
            builder.setAccessToken(token).setRefreshToken(token);
        }
        builder.setOsVersion(BankCardFaqStart.DefaultConfig.getAndroidVersion())
                .setCountryCode(BankCardFaqStart.DefaultConfig.getCountryCode(activity))
                .setEmuiVersion(BankCardFaqStart.DefaultConfig.getEmuiVersion())
                .setSocialInfo(ShareUtil.getWechatAppId(activity), "",
                        R.drawable.huaweipay_apk_icon);
        BankCardFaqStart faq = builder.build();
        // contentBuilder is read at this point, so text appended after the span was built is
        // included.
        faq.startFaqOnDemand(builder, contentBuilder.toString(), scenario, faqUrl, dialog);

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is set on every draw, which overrides the default link color that super
        // applied.
        ds.setColor(activity.getResources().getColor(R.color.wallet_revision_theme_color));
        ds.setUnderlineText(true);
    }

    /**
     * 帮助及反馈点击回调
     *
     */
    public interface ClickFaqCallback {

        void onClick();
    }
}
