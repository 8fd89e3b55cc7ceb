/*
 * About screen showing the app version and five rows that open agreement and disclosure pages.
 * onCreate reports the lifecycle event, runs the base setup, then looks up the views, attaches
 * listeners and fills in the version text, in that order. Clicks are filtered for rapid repeats
 * and missing network before they are routed by view ID to a WalletLicenseUtil page. Both onCreate
 * and onClick hand prebuilt static join points to the reporter aspect, and onClick does so even
 * when it returns early.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.petalpay.userapi.api.bi.aop.ReporterAspectJ;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.base.ui.BaseUserAppActivity;
import com.huawei.petalpay.usercommon.base.util.NetworkUtil;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.walletapi.util.WalletLicenseUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 关于页面
 */
public class PetalPayAboutActivity extends BaseUserAppActivity implements View.OnClickListener {
    private static final String TAG = "PetalPayAboutActivity";

    private static JoinPoint.StaticPart onCreateStaticPart;

    private static JoinPoint.StaticPart onClickStaticPart;

    private HwTextView versionText;

    private LinearLayout serviceAgreementLayout;

    private LinearLayout privacyStatementLayout;

    private LinearLayout thirdShareLayout;

    private LinearLayout diLayout;

    private LinearLayout thirdSdkLayout;

    /**
     * Matches a version that starts with four dot-separated digit groups and captures only those
     * four groups, dropping any suffix.
     */
    private static final Pattern VERSION_PATTERN;

    static {
        ajc$preClinit();
        // Compiled in the same static block, right after the join points are prepared.
        VERSION_PATTERN = Pattern.compile("^(\\d+\\.\\d+\\.\\d+\\.\\d+).*");
    }

    // Join points used to report lifecycle and click events via ReporterAspectJ
    private static void ajc$preClinit() {
        Factory factory = new Factory("PetalPayAboutActivity.java", PetalPayAboutActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.huawei.petalpay.userapp.function.detail.ui.PetalPayAboutActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 48);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.huawei.petalpay.userapp.function.detail.ui.PetalPayAboutActivity",
                "android.view.View", "v", "", "void"), 89);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_petal_pay_about;
    }

    @Override
    public void init() {
        // Passes the enter and leave event names for this page to the base class.
        setBizReportEvent("action_about_enter", "action_about_leave");
    }

    /**
     * 获取当前版本号
     */
    private String getAppVersion() {
        LogPetalPay.info(TAG, "userApp version_name:" + "1.0.24.340.4");
        Matcher matcher = VERSION_PATTERN.matcher("1.0.24.340.4");
        return matcher.matches() ? matcher.group(1) : "1.0.24.340.4";
    }

    private void bindVersionText() {
        // The trimmed version is placed into a formatted string resource.
        versionText.setText(getString(R.string.petalpay_common_about_version, getAppVersion()));
    }

    /**
     * All five rows share this activity as their listener, so onClick has to tell them apart by
     * view ID.
     */
    private void setClickListeners() {
        serviceAgreementLayout.setOnClickListener(this);
        privacyStatementLayout.setOnClickListener(this);
        thirdShareLayout.setOnClickListener(this);
        diLayout.setOnClickListener(this);
        thirdSdkLayout.setOnClickListener(this);
    }

    /**
     * setClickListeners and bindVersionText dereference these fields, so this lookup must run
     * before them in onCreate.
     */
    private void findViews() {
        versionText = findViewById(R.id.tv_about_version);
        serviceAgreementLayout = findViewById(R.id.ll_about_service_agreement);
        privacyStatementLayout = findViewById(R.id.ll_about_privacy_statement);
        thirdShareLayout = findViewById(R.id.ll_about_3rdshare);
        diLayout = findViewById(R.id.ll_about_di);
        thirdSdkLayout = findViewById(R.id.third_sdk_layout);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(onClickStaticPart, this, this, view);
        try {
            // A rapid repeat click is ignored, but the finally block still reports it.
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogPetalPay.info(TAG, "isFastDoubleClick", false);
                return;
            }

            // With no network, only a toast is shown and no page opens.
            if (!NetworkUtil.isNetworkConnected(this)) {
                showSafeToast(getString(R.string.petalpay_network_fail));
                return;
            }
            // Each row reports a business event before its page starts. The third-party share and
            // di rows reuse the privacy statement event name, and an unmatched ID does nothing.
            if (view.getId() == R.id.ll_about_service_agreement) {
                reportClickForBiz("action_click_service_agreement");
                WalletLicenseUtil.startPetalPayAgreementPage(PetalPayAboutActivity.this);
            } else if (view.getId() == R.id.ll_about_privacy_statement) {
                reportClickForBiz("action_click_privacy_statement");
                WalletLicenseUtil.startPetalPayPrivacyAgreementPage(PetalPayAboutActivity.this, false);
            } else if (view.getId() == R.id.ll_about_3rdshare) {
                reportClickForBiz("action_click_privacy_statement");
                WalletLicenseUtil.startPetalPay3rdSharePage(PetalPayAboutActivity.this);
            } else if (view.getId() == R.id.ll_about_di) {
                reportClickForBiz("action_click_privacy_statement");
                WalletLicenseUtil.startPetalPayDiPage(PetalPayAboutActivity.this);
            } else if (view.getId() == R.id.third_sdk_layout) {
                reportClickForBiz("action_click_third_sdk_list");
                WalletLicenseUtil.startPetalPayThirdSDKPage(PetalPayAboutActivity.this);
            }
        } finally {
            // Runs on every path, including both early returns above.
            ReporterAspectJ.aspectOf().onClickEvent(point);
            ViewClickInstrumentation.clickOnView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        // The lifecycle event is reported before the base class onCreate runs.
        ReporterAspectJ.aspectOf().onActivityOnCreate(point);
        super.onCreate(savedInstanceState);
        // These steps follow super.onCreate, because the view lookups depend on the base setup
        // having run.
        setTitle(R.string.petalpay_common_about);
        findViews();
        setClickListeners();
        bindVersionText();
    }
}
