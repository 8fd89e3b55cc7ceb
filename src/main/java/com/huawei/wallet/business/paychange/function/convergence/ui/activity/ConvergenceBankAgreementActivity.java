/*
 * Lists the license documents for one bank and opens the one the user taps. initData reads bankId
 * from the intent. initView then asks QueryInformationViewModel for the bank's data, labels the
 * rows with the bank name and wires their clicks. The two web license URLs arrive later through
 * LiveData into applyBankInfo, so taps on those two rows do nothing until that callback has
 * delivered them. The third row opens a local license page and the fourth a web page; neither
 * needs the fetched data. The authorization row is made visible only for bank id "CGB".
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.license.PrivacyAndUserAgreementWebViewActivity;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PayChangeCommonUtil;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.base.view.CoinMultiCommonBaseActivity;
import com.huawei.wallet.business.paychange.function.account.create.entity.CoinBankBean;
import com.huawei.wallet.business.paychange.function.account.create.ui.LicenseAgreeActivity;
import com.huawei.wallet.business.paychange.function.merge.model.QueryInformationViewModel;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;

public class ConvergenceBankAgreementActivity extends CoinMultiCommonBaseActivity
    implements View.OnClickListener {
    public static final String bankAgreementLogTag = "ConvergenceBankAgreementActivity";

    public LinearLayout bankLicenseLayout;

    public LinearLayout bankHwLicenseLayout;

    public LinearLayout unionPayLicenseLayout;

    public LinearLayout authLicenseLayout;

    public HwTextView bankLicenseText;

    public HwTextView bankHwLicenseText;

    public HwTextView unionPayLicenseText;

    public HwTextView authLicenseText;

    /**
     * Set only by applyBankInfo and null until the view model emits a non-null bean. The bank
     * row's click checks it with TextUtils.isEmpty before opening anything.
     */
    public String bankLicenseUrl;

    public String hwPayLicenseUrl;

    /**
     * Hides the inherited field of the same name. initData assigns this field, and unqualified
     * uses of bankId in this class read it.
     */
    public String bankId;

    public String bankName;

    public QueryInformationViewModel queryInformationViewModel;

    private void initView() {
        // The bank data request starts before the rows are set up, so the fetch overlaps view
        // setup. It depends on bankId, which initData has already set because onCreate calls it
        // first.
        loadBankInfo();
        showHead(getString(
            ResourceUtil.getStringId(this, "huaweicard_namage_banking_agreement")));
        // bankName fills the format argument of three row labels and of the web page titles built
        // in onClick.
        bankName = PayChangeCommonUtil.returnBankName(this, bankId);

        bankLicenseText = findViewById(R.id.convergence_license_bank_text);
        bankLicenseText.setText(
            getResources().getString(R.string.paychange_open_account_license_bank, bankName));
        bankHwLicenseText = findViewById(R.id.convergence_license_bank_hw_text);
        bankHwLicenseText.setText(
            getResources().getString(R.string.paychange_open_account_license_bank_hw, bankName));
        unionPayLicenseText = findViewById(R.id.convergence_license_union_pay_text);
        unionPayLicenseText.setText(
            getResources().getString(R.string.paychange_open_account_license_unionpay));
        bankLicenseLayout = findViewById(R.id.convergence_license_bank);
        bankLicenseLayout.setOnClickListener(ConvergenceBankAgreementActivity.this);
        bankHwLicenseLayout = findViewById(R.id.convergence_license_bank_hw_layout);
        bankHwLicenseLayout.setOnClickListener(ConvergenceBankAgreementActivity.this);
        unionPayLicenseLayout = findViewById(R.id.convergence_license_union_pay_layout);
        unionPayLicenseLayout.setOnClickListener(ConvergenceBankAgreementActivity.this);
        authLicenseText = findViewById(R.id.convergence_license_auth_text);
        authLicenseText.setText(
            getResources().getString(R.string.paychange_agreements_and_authorizations_bank, bankName));
        authLicenseLayout = findViewById(R.id.convergence_license_auth_layout);
        authLicenseLayout.setOnClickListener(ConvergenceBankAgreementActivity.this);

        // Only this branch changes the auth row's visibility. For any other id, the row keeps
        // whatever visibility the layout gives it.
        if (TextUtils.equals(super.bankId, "CGB")) {
            authLicenseLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void loadBankInfo() {
        // NewInstanceFactory builds the view model through its no-argument constructor. Scoping
        // the model to this activity returns the same instance for repeated get calls while the
        // activity's ViewModelStore lives.
        queryInformationViewModel = new ViewModelProvider(ConvergenceBankAgreementActivity.this,
            new ViewModelProvider.NewInstanceFactory()).get(QueryInformationViewModel.class);
        // With this activity as lifecycle owner, applyBankInfo receives values only while the
        // activity is at least started, and the observer is removed when the activity is
        // destroyed.
        queryInformationViewModel.getCoinBankData().observe(
            ConvergenceBankAgreementActivity.this,
            ConvergenceBankAgreementActivity.this::applyBankInfo
        );
        // The observer is registered before the request is fired, so the result reaches
        // applyBankInfo however quickly the request completes.
        queryInformationViewModel.checkBankService(
            ConvergenceBankAgreementActivity.this, bankId);
    }

    public final void applyBankInfo(CoinBankBean coinBankBean) {
        // A null bean leaves both URLs as they were, so a null emission does not clear URLs that
        // arrived earlier.
        if (coinBankBean != null) {
            bankLicenseUrl = coinBankBean.getBankLicenseUrl();
            hwPayLicenseUrl = coinBankBean.getHwPayLicenseUrl();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.initSecureKeyboard(this);
        setContentView(R.layout.activity_convergence_bank_agreement);
        initData();
        initView();
    }

    public void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        bankId = intent.getStringExtra("bankId");
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (WalletDoubleClickUtil.isRepeatIntClick(v.getId())) {
            LogPayChange.logDebugPair(bankAgreementLogTag, "isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.convergence_license_bank) {
            LogPayChange.logWarn(bankAgreementLogTag, "click license bank", false);
            // With no URL yet, because data has not arrived or came without one, the tap is only
            // logged.
            if (!TextUtils.isEmpty(bankLicenseUrl)) {
                String title = getResources().getString(R.string.paychange_open_account_license_bank, bankName);
                PrivacyAndUserAgreementWebViewActivity.start(
                    ConvergenceBankAgreementActivity.this,
                    bankLicenseUrl,
                    title,
                    0);
            }
        } else if (v.getId() == R.id.convergence_license_bank_hw_layout) {
            LogPayChange.logWarn(bankAgreementLogTag, "click license bank hw", false);
            if (!TextUtils.isEmpty(hwPayLicenseUrl)) {
                String title = getResources().getString(R.string.paychange_open_account_license_bank_hw, bankName);
                PrivacyAndUserAgreementWebViewActivity.start(
                    ConvergenceBankAgreementActivity.this,
                    hwPayLicenseUrl,
                    title,
                    0);
            }
        } else if (v.getId() == R.id.convergence_license_union_pay_layout) {
            LogPayChange.logWarn(bankAgreementLogTag, "click license union", false);
            SafeIntent intent = new SafeIntent(new Intent());
            // Unlike the two web rows, this row needs no fetched URL, so it opens even before bank
            // data arrives. The title comes from the same string as the row label.
            intent.setAction("action.license.unionpay");
            intent.setClass(ConvergenceBankAgreementActivity.this, LicenseAgreeActivity.class);
            intent.putExtra("titleBundleKey",
                getResources().getString(R.string.paychange_open_account_license_unionpay));
            SafeStartActivityUtil.startActivityPlain(ConvergenceBankAgreementActivity.this, intent);
        } else if (v.getId() == R.id.convergence_license_auth_layout) {
            LogPayChange.logWarn(bankAgreementLogTag, "click license union", false);
            // This row opens its web page without a bankId and without any fetched data.
            PaychangeJumpPageUtil.openCgbAuthWebActivity(ConvergenceBankAgreementActivity.this);
        }
        // Each tap that passes the repeat filter is reported once, including taps on the two web
        // rows that opened nothing.
        ViewClickInstrumentation.clickOnView(v);
    }
}
