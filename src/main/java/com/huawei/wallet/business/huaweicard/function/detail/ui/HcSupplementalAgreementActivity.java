/*
 * Lists the bank agreements passed in through the intent and opens one when the user taps it. init
 * builds the list, fills it from the parcelable extra, and only then wires item clicks. The one
 * license whose key matches the retail credit authorization config opens in the PDF protocol
 * viewer, with a hint before leaving for the bank page. Every other license opens as a web page
 * with its name as title.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.business.pdf.WalletPdfProtocolData;
import com.huawei.wallet.base.module.webview.business.pdf.WalletPdfProtocolWebViewHelper;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUrlToastUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.SupplementalAgreementAdapter;
import com.huawei.wallet.business.huaweicard.function.litecard.ui.webkit.HcPdfProtocolJsInterface;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;

import java.util.ArrayList;

public class HcSupplementalAgreementActivity extends BaseMvpActivity {
    public static final String TAG = "HuaweiCardSupplementalAgreementActivity";

    public SupplementalAgreementAdapter agreementAdapter;

    public RecyclerView agreementList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_huawei_card_supplemental_agreementagreement;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void addPresenters() {
    }

    @Override
    public void init() {
        // The view must be built first, because initData and initListener both use the adapter it
        // creates.
        initView();
        initData();
        initListener();
    }

    private void initData() {
        ArrayList<License> licenses = new SafeIntent(getIntent())
            .getParcelableArrayListExtra("key_supportbanklist");
        // A missing or empty list leaves the adapter empty with no message.
        if (licenses == null || licenses.isEmpty()) {
            return;
        }
        agreementAdapter.addLicenses(licenses);
    }

    private void initView() {
        setTitle(getString(R.string.huaweicard_namage_banking_agreement));
        agreementList = (RecyclerView) findViewById(R.id.rv_supplemental_agreement_list);
        agreementAdapter = new SupplementalAgreementAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        agreementList.setLayoutManager(manager);
        agreementList.setAdapter(agreementAdapter);
    }

    private void initListener() {
        agreementAdapter.setOnItemClickListener(this::onLicenseClicked);
    }

    public final void onLicenseClicked(License license) {
        // A license without a URL is ignored on tap, even the one routed to the PDF viewer.
        if (TextUtils.isEmpty(license.getLicenseUrl())) {
            LogHuaweiCard.info(TAG, "License Url is Empty", false);
            return;
        }
        if (TextUtils.equals(LicenseConstant.LicenseConfig.CGB_LITE_RETAIL_CREDIT_AUTHORIZATION.getKey(),
            license.getLicenseKey())) {
            // The viewer is titled with the license name, shows a back arrow, is marked as read,
            // and warns before opening a third-party H5 page.
            WalletPdfProtocolData pdfProtocolData = new WalletPdfProtocolData(new HcPdfProtocolJsInterface());
            pdfProtocolData.setTitle(license.getLicenseName());
            pdfProtocolData.setShowBackArrow(true);
            pdfProtocolData.setIsRead(true);
            pdfProtocolData.setShowHintWhenOpenThirdH5(true);

            // The custom hint text depends on the bank id from the intent.
            pdfProtocolData.setCustomToastContent(
                HuaweiCardUrlToastUtil.getGoingToBankPageHint(this, getIntentBankId()));

            // Launched for a result with request code 200.
            WalletPdfProtocolWebViewHelper.startActivityForResult(this, pdfProtocolData, 200);
        } else {
            HuaweiCardPageJumpUtil.getInstance().openWebPageWithOptions(this, license.getLicenseUrl(),
                license.getLicenseName(), false, getIntentBankId());
        }
    }
}
