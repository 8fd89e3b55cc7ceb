/*
 * Shows the details of one insurance policy. On creation it checks the network and shows either a
 * network-failure panel or the content section. When online, it asks the presenter to query the
 * policy using the channel and policy number from the launching intent's extras. The presenter
 * answers through showPolicyDetail or showQueryResult, which can arrive off the main thread, so
 * both post their UI work with runOnUiThread. The fetched entity is kept in policyDetailEntity,
 * and the two link handlers and the phone click read it to build intents for the basic-info
 * screen, the cover-info screen and the dialer.
 */
package com.huawei.wallet.business.insurance.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.business.insurance.adapter.InsuranceDetailCoverAdapter;
import com.huawei.wallet.business.insurance.entity.InsuranceCoverEntity;
import com.huawei.wallet.business.insurance.entity.InsurancePolicyDetailEntity;
import com.huawei.wallet.business.insurance.entity.InsuredInfo;
import com.huawei.wallet.business.insurance.http.response.QueryInsurancePolicyDetailResponse;
import com.huawei.nfc.carrera.ui.carddetail.util.WrapLinearLayoutManager;
import com.huawei.wallet.business.insurance.presenter.impl.InsurancePolisyDetailPresenterImp;
import com.huawei.wallet.business.insurance.presenter.inter.InsurancePolicyDetailPresenterInterface;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.ui.widget.SpringScrollView;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 保险详情页
 */
public class InsuranceDetailActivity extends BaseWalletActivity
    implements InsurancePolicyDetailViewInterface, View.OnClickListener {
    /**
     * Used both as the log tag and as the pageId value in the click reports.
     */
    public static final String TAG = "InsuranceDetailActivity";

    /**
     * Key passed to WalletDoubleClickUtil so that repeated taps on the policy-basic link are
     * filtered separately from taps on the cover link.
     */
    public static final String INSURANCE_DETAIL_CLICK_TAG = "insuranceDetailDoubleClick";

    public static final String COVER_DETAIL_CLICK_TAG = "coverDetailDoubleClick";

    /**
     * The only status value shown as effective; any other value, including null, takes the expired
     * style.
     */
    public static final String STATUS_EFFECTIVE = "0";

    /**
     * Shown instead of the content when there is no network; tapping it re-runs initData as a
     * retry.
     */
    public LinearLayout networkFailLayout;

    public HwButton setNetworkButton;

    public SpringScrollView contentLayout;

    public HwTextView insuranceNameView;

    public HwTextView statusView;

    public HwTextView policyNumberView;

    public HwTextView insuranceMoneyView;

    public HwTextView companyView;

    public HwTextView insuredPersonView;

    public HwTextView insuredTimeView;

    public HwTextView claimContentView;

    public HwTextView claimSettlementPhoneView;

    public HwTextView insuranceDetailView;

    public View dividerOne;

    public View dividerTwo;

    public RecyclerView coverRecyclerView;

    public InsuranceDetailCoverAdapter coverAdapter;

    public HwTextView coverDetailView;

    public ImageView logoView;

    /**
     * Starts as a blank entity, so a link tapped before the query returns reads from this default
     * instead of dereferencing null; showPolicyDetail replaces it.
     */
    public InsurancePolicyDetailEntity policyDetailEntity = new InsurancePolicyDetailEntity();

    /**
     * Created in initData only when the network is available, so it stays null while offline; each
     * retry creates a new one.
     */
    public InsurancePolicyDetailPresenterInterface presenter;

    /**
     * Read from the extras with "" as the default when the key is absent.
     */
    public String policyNo;

    /**
     * Also copied into the fetched entity and into every click report, so the child screens
     * receive the channel the page was opened with.
     */
    public String channel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById in it depends on
        // it.
        setContentView(com.huawei.wallet.business.insurance.R.layout.activity_insurance_detail);
        UiUtil.setViewPadding(findViewById(com.huawei.wallet.business.insurance.R.id.insurance_detail_root), 0, 0, 0, 0);
        LogInsurance.logInfo(TAG, "onCreate", null, false);
        // The views must be bound first, because initData toggles networkFailLayout and
        // contentLayout and the presenter callbacks write into the text views.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        showHead(R.string.bank_card_insurance_detail);
        networkFailLayout = findViewById(com.huawei.wallet.business.insurance.R.id.network_fail_layout);
        setNetworkButton = findViewById(com.huawei.wallet.business.insurance.R.id.set_network_button);
        // The minimum width is half the screen width; for example, a 1080-pixel-wide screen gives
        // 540 pixels.
        setNetworkButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        insuranceNameView = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_name);
        statusView = findViewById(com.huawei.wallet.business.insurance.R.id.incurance_status);
        policyNumberView = findViewById(com.huawei.wallet.business.insurance.R.id.incurance_policy_number_value);
        insuranceMoneyView = findViewById(com.huawei.wallet.business.insurance.R.id.incurance_insurance_money_value);
        companyView = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_company_value);
        insuredPersonView = findViewById(com.huawei.wallet.business.insurance.R.id.insured_person);
        insuredTimeView = findViewById(com.huawei.wallet.business.insurance.R.id.bank_card_insurance_insured_time);
        claimContentView = findViewById(com.huawei.wallet.business.insurance.R.id.claim_content);
        claimSettlementPhoneView = findViewById(com.huawei.wallet.business.insurance.R.id.claim_settlement_phone);
        insuranceDetailView = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_detail_tv);
        // Stays hidden until a response arrives whose display flag is "0".
        insuranceDetailView.setVisibility(View.GONE);
        coverDetailView = findViewById(com.huawei.wallet.business.insurance.R.id.cover_detail_tv);
        logoView = findViewById(com.huawei.wallet.business.insurance.R.id.insurance_logo);
        dividerOne = findViewById(com.huawei.wallet.business.insurance.R.id.divider_one);
        dividerTwo = findViewById(com.huawei.wallet.business.insurance.R.id.divider_two);

        setPolicyBasicClickListener();
        setCoverDetailClickListener();

        contentLayout = findViewById(com.huawei.wallet.business.insurance.R.id.contentLayout);
        // In dark mode the background and both dividers are recoloured in code; otherwise the
        // layout's own colours remain.
        if (BaseActionBarUtil.isDarkMode(this)) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.CS_black));
            dividerOne.setBackgroundColor(getResources().getColor(R.color.wallet_color_subheader_divider_dark));
            dividerTwo.setBackgroundColor(getResources().getColor(R.color.wallet_color_subheader_divider_dark));
        }

        coverRecyclerView = findViewById(com.huawei.wallet.business.insurance.R.id.cover_rv);
        // mContext comes from the base activity; the adapter starts empty and is filled in
        // showPolicyDetail.
        coverRecyclerView.setLayoutManager(new WrapLinearLayoutManager(mContext));
        coverAdapter = new InsuranceDetailCoverAdapter(this);
        coverRecyclerView.setAdapter(coverAdapter);
    }

    private void initData() {
        // Offline: the failure panel is shown, the content is hidden, and the method returns
        // without creating a presenter or sending a query.
        if (!Util.isNetworkAvailable(BaseCommonContext.getContext())) {
            setSectionVisibility(View.VISIBLE, View.GONE);
            return;
        }
        // Online: the content section is shown straight away, before any data arrives, so it
        // appears with its layout defaults until a callback fills it.
        setSectionVisibility(View.GONE, View.VISIBLE);
        presenter = new InsurancePolisyDetailPresenterImp(this, this);
        // Without extras there is no policy number to query, so the method logs and returns,
        // leaving the content visible but unfilled.
        Bundle intent = getIntent().getExtras();
        if (intent == null) {
            LogInsurance.logError(TAG, "initData, intent is null", null, false);
            return;
        }

        policyNo = intent.getString("policy_no", "");
        channel = intent.getString("channel", "");
        // The result comes back asynchronously through showPolicyDetail on success or
        // showQueryResult on failure.
        presenter.queryPolicyDetail(channel, policyNo);
    }

    public final void setPolicyBasicClickListener() {
        insuranceDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(final View view) {
                // A repeated tap is still passed to the click instrumentation before returning, so
                // analytics counts every tap while navigation happens only once.
                if (WalletDoubleClickUtil.isDoubleClick(INSURANCE_DETAIL_CLICK_TAG)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                LogInsurance.logInfo(TAG, "click policyBasicInfo", null, false);
                LinkedHashMap<String, String> reportInfo = new LinkedHashMap<>();
                // The request id is the current epoch time in milliseconds as a decimal string.
                reportInfo.put("requestId", "" + System.currentTimeMillis());
                reportInfo.put("pageId", TAG);
                reportInfo.put("actionId", "insur_policy_basic_click");
                // Before the query returns, this status comes from the blank default entity.
                reportInfo.put("policyStatus", policyDetailEntity.getStatus());
                reportInfo.put("channel", channel);
                WalletReportUtil.reportEvent("insur_policy_basic_click", reportInfo);
                Bundle bundle = new Bundle();
                bundle.putString("effectDate", policyDetailEntity.getEffectDate());
                bundle.putString("expireDate", policyDetailEntity.getExpireDate());
                bundle.putString("applicantName", policyDetailEntity.getApplicantName());
                bundle.putString("applicantCertificate", policyDetailEntity.getApplicantCertificate());
                bundle.putString("identityType", policyDetailEntity.getApplicantIdentityType());
                bundle.putString("applicantPhoneNo", policyDetailEntity.getApplicantPhoneNo());
                bundle.putString("insuranceID", policyDetailEntity.getProducId());
                bundle.putString("company", policyDetailEntity.getCompany());
                bundle.putString("name", policyDetailEntity.getProductName());
                bundle.putString("status", policyDetailEntity.getStatus());
                bundle.putString("channel", policyDetailEntity.getChannel());
                List<InsuredInfo> list = policyDetailEntity.getInsuredInfos();
                // The insured list is added only when its concrete type is Serializable; otherwise
                // the basic-info screen gets no insuredList extra.
                if (list instanceof Serializable) {
                    bundle.putSerializable("insuredList", (Serializable) list);
                }
                bundle.putString("deviceModel", policyDetailEntity.getDeviceModel());
                bundle.putString("imei", policyDetailEntity.getImei());
                Intent intent = new SafeIntent(new Intent());
                intent.putExtras(bundle);
                intent.setClass(InsuranceDetailActivity.this, InsurancePolicyBasicInfoActivity.class);
                // Started through SafeStartActivityUtil instead of calling startActivity directly.
                SafeStartActivityUtil.safeStartActivity(InsuranceDetailActivity.this, intent);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    public final void setCoverDetailClickListener() {
        coverDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(final View view) {
                // Same debounce as the policy-basic link, but with its own key, so the two links
                // do not block each other.
                if (WalletDoubleClickUtil.isDoubleClick(COVER_DETAIL_CLICK_TAG)) {
                    ViewClickInstrumentation.clickOnView(view);
                    return;
                }
                LogInsurance.logInfo(TAG, "click policyCoverInfo", null, false);
                LinkedHashMap<String, String> reportInfo = new LinkedHashMap<>();
                reportInfo.put("requestId", "" + System.currentTimeMillis());
                reportInfo.put("pageId", TAG);
                reportInfo.put("actionId", "insur_policy_content_click");
                reportInfo.put("policyStatus", policyDetailEntity.getStatus());
                reportInfo.put("channel", channel);
                WalletReportUtil.reportEvent("insur_policy_content_click", reportInfo);
                List<InsuranceCoverEntity> list = policyDetailEntity.getCoverList();
                Intent intent = new SafeIntent(new Intent());
                // As with the insured list, the cover list is attached only if its runtime type is
                // Serializable.
                if (list instanceof Serializable) {
                    intent.putExtra("coverList", (Serializable) list);
                }
                intent.putExtra("insuranceID", policyDetailEntity.getProducId());
                intent.putExtra("company", policyDetailEntity.getCompany());
                intent.putExtra("name", policyDetailEntity.getProductName());
                intent.putExtra("status", policyDetailEntity.getStatus());
                intent.putExtra("channel", policyDetailEntity.getChannel());
                intent.setClass(InsuranceDetailActivity.this, InsuranceCoverInfoActivity.class);
                SafeStartActivityUtil.safeStartActivity(InsuranceDetailActivity.this, intent);
                ViewClickInstrumentation.clickOnView(view);
            }
        });
    }

    private void initEvent() {
        LogInsurance.logInfo(TAG, "start to init click Event", null, false);
        networkFailLayout.setOnClickListener(this);
        setNetworkButton.setOnClickListener(this);
        claimSettlementPhoneView.setOnClickListener(this);
    }

    /**
     * The first argument sets the visibility of the failure panel and the second sets the content;
     * each view is skipped if it has not been bound.
     */
    private void setSectionVisibility(int networkStatus, int contentStatus) {
        if (networkFailLayout != null) {
            networkFailLayout.setVisibility(networkStatus);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(contentStatus);
        }
    }

    @Override
    public void showQueryResult(QueryInsurancePolicyDetailResponse response) {
        // The response must be non-null, because its return code is read before anything else.
        LogInsurance.logError(TAG, "queryInsurancePolisyDetailError error" + response.getReturnCode(), null, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On a failed query the content section is shown, not the network panel, so the
                // user sees whatever the views already hold.
                setSectionVisibility(View.GONE, View.VISIBLE);
            }
        });
    }

    @Override
    public void showPolicyDetail(final InsurancePolicyDetailEntity entity) {
        LogInsurance.logInfo(TAG, "queryInsurancePolisyDetailSuccess", null, false);
        // A null entity returns without touching the UI, so the section visibility stays as
        // initData set it.
        if (entity == null) {
            LogInsurance.logInfo(TAG, "queryInsurancePolisyDetailSuccess insurancePolicyDetailEntity is null", null, false);
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSectionVisibility(View.GONE, View.VISIBLE);
                // Replacing the shared entity here, on the UI thread, makes later link and phone
                // taps read the fetched data.
                policyDetailEntity = entity;
                // The channel from the intent overrides the entity's channel, because both child
                // screens receive the entity's channel.
                policyDetailEntity.setChannel(channel);

                insuranceNameView.setText(entity.getProductName());
                boolean isDarkTheme = BaseActionBarUtil.isDarkMode(mContext);
                // Calling equals on the constant means a null status falls into the expired branch
                // instead of throwing.
                if (STATUS_EFFECTIVE.equals(entity.getStatus())) {
                    statusView.setText(getResources().getString(R.string.bankcard_insurance_policy_status_effect));
                    if (isDarkTheme) {
                        statusView.
                                setBackgroundResource(com.huawei.wallet.business.insurance.R.drawable.backgroud_insurance_detail_status_effected_dark);
                    } else {
                        statusView.setBackgroundResource(com.huawei.wallet.business.insurance.R.drawable.backgroud_insurance_detail_status_effected);
                    }
                } else {
                    statusView.setText(getResources().getString(R.string.bankcard_insurance_policy_status_expire));
                    // Only the expired branch changes the text colour; the effective state keeps
                    // the colour set by the layout.
                    statusView.setTextColor(getResources().getColor(com.huawei.wallet.business.insurance.R.color.insurance_detail_text_gray_color));
                    if (isDarkTheme) {
                        statusView.
                                setBackgroundResource(com.huawei.wallet.business.insurance.R.drawable.backgroud_insurance_detail_status_expired_dark);
                    } else {
                        statusView.setBackgroundResource(com.huawei.wallet.business.insurance.R.drawable.backgroud_insurance_detail_status_expired);
                    }
                }
                String display = entity.getDisplay();
                LogInsurance.logInfo(TAG, "my insurance Detail is need show = " + display, null, false);
                // TextUtils.equals is null-safe, so a missing display flag hides the basic-info
                // link, the same as any value other than "0".
                if (TextUtils.equals("0", display)) {
                    insuranceDetailView.setVisibility(View.VISIBLE);
                } else {
                    insuranceDetailView.setVisibility(View.GONE);
                }

                policyNumberView.setText(entity.getPolicyNo());
                insuranceMoneyView.setText(entity.getCost());
                // Locale.ROOT keeps the formatting independent of the device locale; the company
                // name fills the resource's placeholder.
                companyView.setText(String.format(
                        Locale.ROOT,
                        getResources().getString(R.string.bank_card_insurance_detail_company), entity.getCompany()));

                // A null or empty logo URL hides the image view; otherwise the image is loaded
                // with rounded corners of dim_margin_3 pixels, and the default logo is used as the
                // placeholder, the null-URL fallback and the error image.
                if (TextUtils.isEmpty(entity.getLogo())) {
                    logoView.setVisibility(View.GONE);
                } else {
                    RequestOptions requestOptions = RequestOptions
                            .bitmapTransform(new RoundedCorners(mContext.getResources()
                                    .getDimensionPixelSize(R.dimen.dim_margin_3)))
                            .placeholder(com.huawei.wallet.business.insurance.R.drawable.backgroud_insurance_default_logo)
                            .fallback(com.huawei.wallet.business.insurance.R.drawable.backgroud_insurance_default_logo)
                            .error(com.huawei.wallet.business.insurance.R.drawable.backgroud_insurance_default_logo);
                    // The string is a caller identifier for the loader request; the target view is
                    // logoView.
                    WalletImageRequest imageRequest = new WalletImageRequest(
                            "InsuranceDetailActivity_queryInsurancePolisyDetailSuccess_insurance_logo",
                            InsuranceDetailActivity.this.mContext, logoView)
                            .setUrl(entity.getLogo())
                            .setRequestOptions(requestOptions);
                    WalletImageLoader.load(imageRequest);
                }

                // Only the first insured person's name is shown. An empty list leaves the view's
                // text unchanged, and the list itself must be non-null.
                if (entity.getInsuredInfos().size() > 0) {
                    insuredPersonView.setText(entity.getInsuredInfos().get(0).getName());
                }
                // The resource string takes the effective date and the expiry date, in that order.
                insuredTimeView.setText(String.format(
                        Locale.ROOT,
                        getResources().getString(R.string.bankcard_insurance_policy_time),
                        entity.getEffectDate(), entity.getExpireDate()));

                // The adapter receives the cover list as given, and the recycler view re-renders
                // from it.
                coverAdapter.setCoverInfos(entity.getCoverList());

                // The tip text takes the product name and then the company name.
                claimContentView.setText(String.format(
                        Locale.ROOT,
                        getResources().getString(R.string.bank_card_insurance_claim_settlement_tips),
                        entity.getProductName(),
                        entity.getCompany()));
                claimSettlementPhoneView.setText(entity.getPhoneNo());
            }
        });
    }

    /**
     * Both getters return this activity, so the presenter gets its context and activity from the
     * view.
     */
    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public Activity getViewActivity() {
        return this;
    }

    /**
     * Dispatches by view id for the three views registered in initEvent; any other id only logs.
     */
    @Override
    @HAInstrumented
    public void onClick(final View view) {
        int id = view.getId();
        if (com.huawei.wallet.business.insurance.R.id.set_network_button == id) {
            LogInsurance.logInfo(TAG, "onClick set_network_button", null, false);
            // Opening settings does not retry by itself; the user taps the failure panel
            // afterwards to query again.
            BaseLibUtil.openNetworkSettings(this);
        } else if (com.huawei.wallet.business.insurance.R.id.network_fail_layout == id) {
            LogInsurance.logInfo(TAG, "onClick network_fail_layout", null, false);
            // Retries from the start: checks the network again, creates a fresh presenter and
            // re-reads the extras.
            initData();
        } else if (com.huawei.wallet.business.insurance.R.id.claim_settlement_phone == id) {
            LogInsurance.logInfo(TAG, "onClick claim_settlement_phone", null, false);
            // The number comes from the current entity. ACTION_DIAL opens the dialer with the
            // number filled in but places no call, so no call permission is needed.
            Uri number = Uri.parse("tel:" + policyDetailEntity.getPhoneNo());
            SafeStartActivityUtil.safeStartActivity(this, new SafeIntent(new Intent(Intent.ACTION_DIAL, number)));
        } else {
            LogInsurance.logInfo(TAG, "invalid click", null, false);
        }
        // Runs for every branch, including unknown ids, so each tap reaches the click
        // instrumentation.
        ViewClickInstrumentation.clickOnView(view);
    }
}
