package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.function.card.presenter.CiticManagerLicenseQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.card.presenter.LicenseQueryPresenterBase;
import com.huawei.wallet.business.huaweicard.function.card.presenter.LiteCardLicenseQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.card.util.CardUsageAgreementManager;
import com.huawei.wallet.business.huaweicard.function.card.view.LicenseView;
import com.huawei.wallet.business.huaweicard.function.consumption.presenter.AuthAnalysisPresenter;
import com.huawei.wallet.business.huaweicard.function.consumption.ui.inter.AuthAnalysisViewInterface;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HcardUseAuthorizationPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.SupplementalAgreementAdapter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.UseAuthorizationView;
import com.huawei.wallet.business.huaweicard.function.litecard.service.HcLiteReadProtocolScv;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 华为卡协议相关逻辑实现页面
 *
 */

public class HuaweiCardAgreementActivity extends BaseMvpActivity
        implements LicenseView, UseAuthorizationView, AuthAnalysisViewInterface {
    /**
     * Mode 1 is the only licenseMode value the code reacts to. It shows the data-collection entry
     * and lets the bank supplementary entry be added.
     */
    public static final String TAG = "HuaweiCardAgreementActivity";

    public static final int STATUS_NOT_AUTHORIZED = 0;

    public static final int STATUS_AUTHORIZED = 1;

    public static final String KEY_AUTHORIZATION = "key_authorization";

    public static final String KEY_LICENSE_MODE = "key_license_mode";

    public static final String BANK_SUPPLEMENTARY_AGREEMENTS = "bank_supplementary_Agreements";

    public LinearLayout collectTitleLayout;
    public LinearLayout authorizeLayout;

    public HcBasicListItem collectTitleItem;
    public HcBasicListItem useAuthorizationItem;

    public AuthAnalysisPresenter authAnalysisPresenter;
    public HcardUseAuthorizationPresenter useAuthorizationPresenter;
    public LicenseQueryPresenterBase licenseQueryPresenter;
    public int licenseMode;

    public SupplementalAgreementAdapter supplementalAdapter;
    // 银行补充协议逻辑控制
    public List<License> bankLicenses;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_huawei_card_agreement;
    }

    @NonNull
    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        LogHuaweiCard.info(TAG, "init", false);
        setTitle(R.string.huaweicard_agreement_and_authorization);
        readLicenseMode();
        initView();
        initData();
        initListener();
    }

    private void readLicenseMode() {
        SafeIntent intent = new SafeIntent(getIntent());
        // If the launcher passes no mode, this is -1, so both mode-1 features stay hidden.
        licenseMode = intent.getIntExtra(KEY_LICENSE_MODE, -1);
    }

    @Override
    public void addPresenters() {
        if (authAnalysisPresenter == null) {
            authAnalysisPresenter = new AuthAnalysisPresenter();
        }
        addPresenter(authAnalysisPresenter);

        if (useAuthorizationPresenter == null) {
            useAuthorizationPresenter = new HcardUseAuthorizationPresenter();
        }
        addPresenter(useAuthorizationPresenter);

        // The presenter is chosen once from the bank id: "CITIC" and "LITE" get their own
        // presenters, and any other id, including none, gets the base one.
        if (licenseQueryPresenter == null) {
            if (TextUtils.equals(getIntentBankId(), "CITIC")) {
                licenseQueryPresenter = new CiticManagerLicenseQueryPresenter();
            } else if (TextUtils.equals(getIntentBankId(), "LITE")) {
                licenseQueryPresenter = new LiteCardLicenseQueryPresenter();
            } else {
                licenseQueryPresenter = new LicenseQueryPresenterBase();
            }
        }
        addPresenter(licenseQueryPresenter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so the collect status is queried again each time the page
        // returns. The result arrives through showAuthDate.
        if (authAnalysisPresenter != null) {
            authAnalysisPresenter.queryCollectStatus(getIntentBankId());
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取协议
        GetLicenseRequest licenseRequest = new GetLicenseRequest(getIntentBankId(), getIntentCardFlag());
        // This uses the presenter built in addPresenters, so that must have run before init.
        licenseQueryPresenter.getLicense(licenseRequest);

        // 授权入口是否展示由启动方传入
        SafeIntent safeIntent = new SafeIntent(getIntent());
        boolean isHasAuthorization = safeIntent.getBooleanExtra(KEY_AUTHORIZATION, false);
        // The authorization block is hidden unless the launcher passes KEY_AUTHORIZATION as true.
        if (isHasAuthorization) {
            authorizeLayout.setVisibility(View.VISIBLE);
        } else {
            authorizeLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        if (supplementalAdapter == null) {
            return;
        }

        supplementalAdapter.setOnItemClickListener(this::openLicenseDetail);
    }

    private void openLicenseDetail(License selectLicense) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            return;
        }
        // This key marks the entry that updateLicenseList adds itself. It opens the bank list page
        // instead of a URL.
        if (TextUtils.equals(BANK_SUPPLEMENTARY_AGREEMENTS, selectLicense.getLicenseKey())) {
            SafeIntent safeIntent = new SafeIntent(null);
            safeIntent.setClass(this, HcSupplementalAgreementActivity.class);
            // When bankLicenses is null or empty, no list extra is sent. The list is copied into
            // an ArrayList because the extra needs that type.
            if (!ListUtils.isEmpty(bankLicenses)) {
                safeIntent.putParcelableArrayListExtra("key_supportbanklist", new ArrayList<>(bankLicenses));
            }
            SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        } else {
            PrivacyAndUserAgreementWebViewActivity.start(this, selectLicense.getLicenseUrl(),
                    selectLicense.getLicenseName(), 0);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        supplementalAdapter = new SupplementalAgreementAdapter();
        RecyclerView rvAgreementList = findViewById(R.id.rv_agreement_list);
        rvAgreementList.setVisibility(View.VISIBLE);
        rvAgreementList.setLayoutManager(new LinearLayoutManager(this));
        rvAgreementList.setAdapter(supplementalAdapter);

        collectTitleItem = findViewById(R.id.tv_collect_title);
        //收集隐私协议 隐藏入口
        collectTitleLayout = findViewById(R.id.tv_collect_title_ll);
        //lite卡隐藏数据授权入口
        if (TextUtils.equals("LITE", getIntentBankId()) && collectTitleLayout != null) {
            collectTitleLayout.setVisibility(View.GONE);
        }
        collectTitleItem.setOnClickListener(this);

        authorizeLayout = findViewById(R.id.ll_authorize_layout);
        useAuthorizationItem = findViewById(R.id.tv_use_authorization_title);
        useAuthorizationItem.setOnClickListener(this);
        if (TextUtils.equals("LITE", getIntentBankId())) {
            useAuthorizationItem.setVisibility(View.GONE);
        }
        // This depends on licenseMode already being read in readLicenseMode.
        refreshCollectTitleVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip is refreshed on every resume, so returning from HcardAuthDetailActivity shows
        // the current authorization state.
        useAuthorizationItem.setRightTip(CardUsageAgreementManager.getInstance().isAuthorized(getIntentBankId())
                ? getString(R.string.huaweicard_tint_has_auth) : getString(R.string.huaweicard_tint_not_auth));
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Every exit path calls clickOnView, so analytics records rejected clicks as well as
        // handled ones.
        if (v == null) {
            LogHuaweiCard.warn(TAG, "No View Click", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int viewId = v.getId();
        // Both entries open network-backed pages, so clicks are refused while offline.
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getResources().getString(R.string.card_network_fail));
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }

        if (viewId == R.id.tv_collect_title) {
            HuaweiCardPageJumpUtil.getInstance().jumpToAuthAnalysis(this);
        } else if (viewId == R.id.tv_use_authorization_title) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.setClass(this, HcardAuthDetailActivity.class);
            intent.putExtra("bankId", getIntentBankId());
            SafeStartActivityUtil.startActivityPlain(this, intent);
        } else {
            LogHuaweiCard.warn(TAG, "this case should not enter...", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (collectTitleItem != null) {
            collectTitleItem.setViewAttribute();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Only STATUS_NOT_AUTHORIZED and STATUS_AUTHORIZED change the tip. Any other value is logged
     * and leaves the previous tip.
     */
    public final void onAuthStatusChanged(int curStatus) {
        LogHuaweiCard.info(TAG, "changeButton curStatus:" + curStatus, false);
        updateAuthTip(curStatus);
    }

    public final void updateAuthTip(int status) {
        LogHuaweiCard.info(TAG, "changeButton status:" + status, false);
        if (status == STATUS_NOT_AUTHORIZED) {
            collectTitleItem.setRightTip(getString(R.string.huaweicard_tint_not_auth));
        } else if (status == STATUS_AUTHORIZED) {
            collectTitleItem.setRightTip(getString(R.string.huaweicard_tint_has_auth));
        } else {
            LogHuaweiCard.info(TAG, "changeButton status error", false);
        }
    }

    public final void refreshCollectTitleVisibility() {
        boolean isBankH5Dynamic = CardConsumptionHelper.getInstance()
                .isBankH5Dynamic(CardConsumptionHelper.getInstance().getConsumptionType(getIntentBankId()));
        // The item is visible only when licenseMode is 1 and the bank's consumption type is not
        // H5-dynamic. For example, mode -1 keeps it hidden.
        collectTitleItem.setVisibility(!isBankH5Dynamic && licenseMode == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading() {
        // Presenter callbacks may come from a worker thread, so UI work is posted to the main
        // thread.
        runOnUiThread(this::showLoadingProgress);
    }

    public final void showLoadingProgress() {
        showProgress(getResources().getString(R.string.loading));
    }

    @Override
    public void hideLoading() {
        runOnUiThread(this::cancelProgress);
    }

    @Override
    public void showError(String errInfo) {
        // Failures are only logged, and the page keeps whatever it already shows.
        LogHuaweiCard.info(TAG, "showViewFail", false);
    }

    @Override
    public void showAuthDate(int curStatus, int isError, boolean isAuthNoticeRequired) {
        runOnUiThread(() -> onAuthStatusChanged(curStatus));
    }

    @Override
    public void showLicenses(List<License> licenses) {
        LogHuaweiCard.info(TAG, "getLicenseSuccess", false);
        runOnUiThread(() -> updateLicenseList(licenses));
    }

    public final void updateLicenseList(List<License> licenses) {
        if (supplementalAdapter == null) {
            return;
        }
        List<License> licensesData = licenseQueryPresenter
                .filterLicensesByScene(LicenseConstant.UseScene.OPEN_CARD_HUAWEI, licenses);
        // bankLicenses is assigned only when licenseMode is 1. Otherwise it keeps its earlier
        // value, null at first. The filter result must be a mutable list because an entry is
        // appended to it.
        if (licenseMode == 1 && !ListUtils.isEmpty(bankLicenses =
                licenseQueryPresenter.filterLicensesByScene(LicenseConstant.UseScene.OPEN_CARD_BANK, licenses))) {
            // 开卡-银行补充协议
            License bankLicense = new License();
            bankLicense.setLicenseName(getString(R.string.huaweicard_namage_banking_agreement));
            // This key is what openLicenseDetail matches to route to the supplementary list.
            bankLicense.setLicenseKey(BANK_SUPPLEMENTARY_AGREEMENTS);
            licensesData.add(bankLicense);
            // 含零售授信授权协议时刷新Lite卡协议
            for (License real : bankLicenses) {
                if (TextUtils.equals(LicenseConstant.LicenseConfig.CGB_LITE_RETAIL_CREDIT_AUTHORIZATION.getKey(),
                        real.getLicenseKey())) {
                    HcLiteReadProtocolScv.getInstance().refreshProtocol(this);
                    break;
                }
            }
        }
        supplementalAdapter.addLicenses(licensesData);
    }

    @Override
    public void showErrorMessage(String errInfo) {
        // 获取协议失败，不处理
        LogHuaweiCard.info(TAG, "getLicenseFail", false);
    }
}
