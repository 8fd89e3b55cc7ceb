/*
 * Fills a read-only policy details screen entirely from the launching intent's extras: coverage
 * dates, the applicant, the insured device, and a list of insured persons. onCreate inflates the
 * layout and looks up every view before initData runs, because the data steps write straight into
 * those fields. initData attaches the recycler adapter over insuredInfos, then runs the four
 * section fillers in a fixed order. The applicant and device sections are hidden along with a
 * divider when their key value is empty. A missing or non-List insured list closes the screen
 * after the other sections are filled.
 */
package com.huawei.wallet.business.insurance.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.business.financialresource.R;
import com.huawei.wallet.business.insurance.adapter.InsuranceInsuredInfoListAdapter;
import com.huawei.wallet.business.insurance.entity.InsuredInfo;
import com.huawei.nfc.carrera.ui.carddetail.util.WrapLinearLayoutManager;
import com.huawei.wallet.business.insurance.util.LogInsurance;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InsurancePolicyBasicInfoActivity extends BaseWalletActivity {
    /**
     * Identity type codes are matched exactly, case included, against the identityType extra in
     * initApplicantData. Any other value, or none at all, is shown with the other-type label.
     */
    public static final String ACCOUNT_BOOK_TYPE = "ACCOUNT_BOOK";
    public static final String BIRTH_TYPE = "BIRTH";
    public static final String DRIVER_LICENSE_TYPE = "DRIVER_LICENSE";
    public static final String HK_MACAU_PASS_TYPE = "HK_MACAU_PASS";
    public static final String IDENTITY_CARD_TYPE = "IDENTITY_CARD";
    public static final String MILITARY_ID_TYPE = "Military_ID_Card";
    public static final String OTHERS_TYPE = "OTHERS";
    public static final String PASSPORT_TYPE = "PASSPORT";
    public static final String POLICE_CARD_TYPE = "POLICE_CARD";
    public static final String SOLDIER_CARD_TYPE = "SOLDIER_CARD";
    public static final String TAG = "InsurancePolicyBasicInfoActivity";
    public static final String TW_PASS_TYPE = "TW_PASS";
    public HwTextView applicantCertificateView;
    public HwTextView applicantIdTypeView;
    public LinearLayout applicantLayout;
    public HwTextView applicantNameView;
    public HwTextView applicantPhoneView;
    public HwTextView deviceModelView;
    public HwTextView dividerBottomView;
    public HwTextView dividerTopView;
    public HwTextView dividerView;
    public HwTextView effectDateView;
    public HwTextView expireDateView;
    public HwTextView imeiView;
    public InsuranceInsuredInfoListAdapter insuredInfoAdapter;
    public RecyclerView insuredInfoList;
    /**
     * Backing list owned by this activity and shared with the adapter; initInsuredData appends to
     * it and then notifies the adapter.
     */
    public List<InsuredInfo> insuredInfos = new ArrayList();
    public LinearLayout itemsLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.business.insurance.R.layout.activity_insurance_policy_basic_info_layout);
        // Sets all four paddings of the root to zero.
        UiUtil.setViewPadding(findViewById(com.huawei.wallet.business.insurance.R.id.insurance_basic_root), 0, 0, 0, 0);
        showHead(R.string.bankcard_insurance_policy_basic_info);
        initView();
        initData();
    }

    private void initView() {
        this.effectDateView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_effect_date);
        this.expireDateView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_expire_date);
        this.applicantNameView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_applicant_name);
        this.applicantIdTypeView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.applicant_id_type);
        this.applicantCertificateView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_applicant_certificate);
        this.applicantPhoneView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_applicant_phone);
        this.applicantLayout = (LinearLayout) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_applicant);
        this.itemsLayout = (LinearLayout) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_items);
        this.deviceModelView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_device_model);
        this.imeiView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.insurance_policy_IMEI);
        this.dividerView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.divider);
        this.dividerTopView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.divider_top);
        this.dividerBottomView = (HwTextView) findViewById(com.huawei.wallet.business.insurance.R.id.divider_bottom);
        this.insuredInfoList = (RecyclerView) findViewById(com.huawei.wallet.business.insurance.R.id.insured_info_list);
    }

    private void initData() {
        LogInsurance.logVerbose(TAG, "initData begin", false);
        // The layout manager and adapter are attached before the bundle check, so the recycler is
        // set up even when no extras arrive.
        this.insuredInfoList.setLayoutManager(new WrapLinearLayoutManager(this.mContext));
        this.insuredInfoAdapter = new InsuranceInsuredInfoListAdapter(this, this.insuredInfos);
        this.insuredInfoList.setAdapter(this.insuredInfoAdapter);
        Bundle bundle = new SafeIntent(getIntent()).getExtras();
        // With no extras, no section is filled or hidden, so the layout's defaults stay on screen.
        if (bundle == null) {
            LogInsurance.logVerbose(TAG, "getIntentData bundle is null.", false);
            return;
        }
        // In dark mode the three dividers get the dark subheader color; otherwise they keep the
        // layout's own color.
        if (BaseActionBarUtil.isDarkMode(this)) {
            this.dividerTopView.setBackgroundColor(getResources().getColor(R.color.wallet_color_subheader_divider_dark));
            this.dividerView.setBackgroundColor(getResources().getColor(R.color.wallet_color_subheader_divider_dark));
            this.dividerBottomView.setBackgroundColor(getResources().getColor(R.color.wallet_color_subheader_divider_dark));
        }
        initPolicyData(bundle);
        initApplicantData(bundle);
        initItemsData(bundle);
        initInsuredData(bundle);
        LogInsurance.logVerbose(TAG, "initData end", false);
    }

    /**
     * Converts both dates from a hyphenated year-month-day form into a year, month, day form
     * written with Chinese unit characters, then shows them. The null check guards direct callers,
     * since initData has already returned on a null bundle.
     */
    public final void initPolicyData(Bundle bundle) {
        if (bundle == null) {
            LogInsurance.logVerboseMessage(TAG, "initPolicyData fail, bundle is null");
            return;
        }
        String effectDate = bundle.getString("effectDate", "");
        String expireDate = bundle.getString("expireDate", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        try {
            // Both conversions share one try block. A bad effect date leaves both values as
            // received, while a bad expire date leaves only that one raw. A missing key defaults
            // to the empty string, which fails to parse and is shown as empty text.
            // DateFormat.parse reads from the start of the text, so anything after the day is
            // ignored.
            effectDate = new SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT).format(sdf.parse(effectDate));
            expireDate = new SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT).format(sdf.parse(expireDate));
        } catch (ParseException e) {
            LogInsurance.logWarning(TAG, "getCurrentTimeZone ParseException", false);
        }
        this.effectDateView.setText(effectDate);
        this.expireDateView.setText(expireDate);
    }

    /**
     * An empty or absent applicantName hides the applicant block together with dividerView.
     * Otherwise name, certificate and phone are shown, and each one is empty text when its key is
     * missing.
     */
    public final void initApplicantData(Bundle bundle) {
        if (bundle == null) {
            LogInsurance.logVerboseMessage(TAG, "initApplicantData fail, bundle is null");
        } else if (TextUtils.isEmpty(bundle.getString("applicantName"))) {
            // 8 is View.GONE, so the space collapses instead of staying blank.
            this.dividerView.setVisibility(8);
            this.applicantLayout.setVisibility(8);
            LogInsurance.logVerbose(TAG, "mInsurancePolicyApplicant Info = null", false);
        } else {
            this.applicantNameView.setText(bundle.getString("applicantName", ""));
            this.applicantCertificateView.setText(bundle.getString("applicantCertificate", ""));
            this.applicantPhoneView.setText(bundle.getString("applicantPhoneNo", ""));
            // 0 is View.VISIBLE.
            this.applicantLayout.setVisibility(0);
            // identityType may be null. Calling equals on the constant keeps the chain from
            // throwing and sends null to the final else branch.
            String identityTypeId = bundle.getString("identityType");
            if (IDENTITY_CARD_TYPE.equals(identityTypeId)) {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_certificate));
            } else if (BIRTH_TYPE.equals(identityTypeId)) {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_birth));
            } else if (ACCOUNT_BOOK_TYPE.equals(identityTypeId)) {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_booklet));
            } else if (PASSPORT_TYPE.equals(identityTypeId)) {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_passport));
            } else if (MILITARY_ID_TYPE.equals(identityTypeId)) {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_military_id));
            } else if (HK_MACAU_PASS_TYPE.equals(identityTypeId)) {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_hk_macau_passport));
            } else if (TW_PASS_TYPE.equals(identityTypeId)) {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_tw_passport));
            } else if (DRIVER_LICENSE_TYPE.equals(identityTypeId)) {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_driver_license));
            } else if (SOLDIER_CARD_TYPE.equals(identityTypeId)) {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_soldier_card));
            } else if (POLICE_CARD_TYPE.equals(identityTypeId)) {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_police_card));
            } else {
                this.applicantIdTypeView.setText(getResources().getString(R.string.bankcard_insurance_other_type));
            }
        }
    }

    /**
     * The device model alone decides whether the insured item block shows. When it is empty or
     * absent, the block and the bottom divider are hidden and imei is never read.
     */
    public final void initItemsData(Bundle bundle) {
        if (bundle == null) {
            LogInsurance.logVerboseMessage(TAG, "initItemsData fail, bundle is null");
        } else if (TextUtils.isEmpty(bundle.getString("deviceModel"))) {
            this.dividerBottomView.setVisibility(8);
            this.itemsLayout.setVisibility(8);
            LogInsurance.logVerbose(TAG, "mInsurancePolicyItem Info = null", false);
        } else {
            this.deviceModelView.setText(bundle.getString("deviceModel", ""));
            // An absent imei shows as empty text while the block stays visible.
            this.imeiView.setText(bundle.getString("imei", ""));
            this.itemsLayout.setVisibility(0);
        }
    }

    public final void initInsuredData(Bundle bundle) {
        if (bundle == null) {
            LogInsurance.logVerboseMessage(TAG, "initInsuredData fail, bundle is null");
            return;
        }
        // A missing key yields null, which also fails the instanceof test below.
        Serializable serializable = bundle.getSerializable("insuredList");
        if (!(serializable instanceof List)) {
            LogInsurance.logVerbose(TAG, "getSerializable is wrong cast.", false);
            // Closes the screen. The other sections are already filled, because this runs last in
            // initData.
            finish();
            return;
        }
        // The raw cast does not check element types.
        this.insuredInfos.addAll((List) serializable);
        this.insuredInfoAdapter.notifyDataSetChanged();
    }
}
