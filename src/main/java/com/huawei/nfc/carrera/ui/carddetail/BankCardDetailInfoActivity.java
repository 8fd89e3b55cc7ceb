/*
 * Shows a bank card's card number and device card number, links to the terms and privacy pages,
 * and an entry for applying for a credit card. onCreate picks the elder or normal layout, then
 * calls readIntentData before initView, because initView reads the fields it fills. initView binds
 * the views and decides which sections show. It then adjusts the layout for extreme elder mode and
 * replaces labels with descriptions supplied in the intent. onClick routes by view id: the two
 * rows open a web view with the matching URL and title, and the button starts the default
 * credit-card application.
 */
package com.huawei.nfc.carrera.ui.carddetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BasePayActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.util.ApplyCreditCardUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.StringUtil;

public class BankCardDetailInfoActivity extends BasePayActivity
        implements View.OnClickListener {

    public static final String TAG = "BankCardDetailInfoActivity";

    public String entityCardNumber;

    public String deviceCardNumber;

    public TextView entityCardNumTv;

    public TextView deviceNumTv;

    public RelativeLayout termLayout;

    public RelativeLayout agreementLayout;

    public LinearLayout deviceLayout;

    public LinearLayout creditCardLayout;
    public TextView applyCreditCardBtn;
    public String agreementUrl;

    public String policyUrl;

    public int supportType;

    public int mode;
    public int petalPayStatus;
    public String sourceBindId;
    public LinearLayout cardAgreementTerm;
    public String entityCardNumDesc;
    public String deviceCardNumDesc;
    public String deviceNumInstructionDesc;
    public TextView cardNumberTv;
    public TextView deviceCardNumTv;
    public TextView tipTv;

    private void initView() {
        setTitle(R.string.nfc_card_infos);
        this.entityCardNumTv = ((TextView) findViewById(R.id.bankcard_detail_entity_num_tv));
        // Each number goes through a format string for display. Its content description is the
        // bare number in parentheses.
        this.entityCardNumTv.setText(this.mContext.getString(R.string.bankcard_nfc_card_num_show,
                new Object[] {this.entityCardNumber}));
        this.entityCardNumTv
                .setContentDescription("(" + this.entityCardNumber + ")");
        this.deviceNumTv = ((TextView) findViewById(R.id.bankcard_detail_device_num_tv));
        this.deviceLayout = ((LinearLayout) findViewById(R.id.device_layout));
        this.deviceNumTv.setText(this.mContext.getString(R.string.bankcard_nfc_card_num_show,
                new Object[] {this.deviceCardNumber}));
        this.cardNumberTv = ((TextView) findViewById(R.id.card_number_tv));
        this.deviceCardNumTv = ((TextView) findViewById(R.id.device_card_num_tv));
        this.tipTv = ((TextView) findViewById(R.id.bankcard_detail_tip_tv));
        this.deviceNumTv
                .setContentDescription("(" + this.deviceCardNumber + ")");
        // The device number section, its tip and divider are hidden in two cases: when the device
        // is supported but Bancomat is not, or when there is no device number. So they show only
        // for an unsupported device or Bancomat support, and only with a non-empty number.
        if (
                (!CommonUtil.isDeviceUnsupported())
                        && (!SupportBusinessManager.getInstance(this.mContext).isBancomatSupported()))
        {
            this.deviceLayout.setVisibility(View.GONE);
            findViewById(R.id.bankcard_detail_tip_tv).setVisibility(View.GONE);
            findViewById(R.id.detail_info_divider).setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(this.deviceCardNumber)) {
            this.deviceLayout.setVisibility(View.GONE);
            findViewById(R.id.bankcard_detail_tip_tv).setVisibility(View.GONE);
            findViewById(R.id.detail_info_divider).setVisibility(View.GONE);
        }
        this.creditCardLayout = ((LinearLayout) findViewById(R.id.ll_credit_card));
        this.applyCreditCardBtn = ((TextView) findViewById(R.id.applay_credit_card));
        this.applyCreditCardBtn.setOnClickListener(this);
        // Hides the credit card section outside the region isChina2 checks.
        if (!AccountComonUtil.isChina2()) {
            this.creditCardLayout.setVisibility(View.GONE);
            this.applyCreditCardBtn.setVisibility(View.GONE);
        }
        if ((!CommonUtil.isDeviceUnsupported()) && (!RomVersionUtil.isRomAboveApi10())) {
            this.applyCreditCardBtn.setTextColor(getResources().getColor(com.huawei.cp3.R.color.wallet_functional_blue));
        }
        // Sets the button's final visibility from the extend-service switch alone, after the
        // region check above. The enclosing layout keeps the visibility set there.
        if (ExtendServiceUtil.getInstance(this).isExtendServiceOpen()) {
            this.applyCreditCardBtn.setVisibility(View.VISIBLE);
        } else {
            this.applyCreditCardBtn.setVisibility(View.GONE);
        }
        // supportType defaults to 2 when the extra is absent, so the second tip shows by default.
        if (this.supportType == 2) {
            findViewById(R.id.bankcard_detail_tip_two).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bankcard_detail_tip_two).setVisibility(View.GONE);
        }
        this.cardAgreementTerm = ((LinearLayout) findViewById(R.id.card_agreement_term));
        this.termLayout = ((RelativeLayout) findViewById(R.id.rel_term));
        this.termLayout.setOnClickListener(this);
        this.agreementLayout = ((RelativeLayout) findViewById(R.id.rel_agreement));
        this.agreementLayout.setOnClickListener(this);
        // Must run after cardNumberTv, deviceCardNumTv and deviceLayout are bound, because it
        // edits their layout.
        adjustElderLayout();
        // Runs after the default texts are set, so intent-supplied descriptions take precedence.
        fillDescriptions();
    }

    private void readIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        this.entityCardNumber = safeIntent.getStringExtra("entity_card_number");
        this.deviceCardNumber = safeIntent.getStringExtra("device_card_number");
        // A missing support_type extra reads as 2. The other int extras default to 0.
        this.supportType = safeIntent.getIntExtra("support_type", 2);
        this.agreementUrl = safeIntent.getStringExtra("url_agreement");
        this.policyUrl = safeIntent.getStringExtra("url_policy");
        this.mode = safeIntent.getIntExtra("mode", 0);
        this.petalPayStatus = safeIntent.getIntExtra("petal_pay_status", 0);
        this.sourceBindId = safeIntent.getStringExtra("sourceBindId");
        this.entityCardNumDesc = safeIntent.getStringExtra("cardEntityNumDesc");
        this.deviceCardNumDesc = safeIntent.getStringExtra("cardDeviceNumDesc");
        this.deviceNumInstructionDesc = safeIntent.getStringExtra("deviceNumInstructionDesc");
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.rel_term == id) {
            // When StringUtil.isEmpty reports the URL empty, the tap opens nothing.
            if (!StringUtil.isEmpty(this.agreementUrl, true))
                openWebView(this.agreementUrl, 0);
        } else if (R.id.rel_agreement == id) {
            if (!StringUtil.isEmpty(this.policyUrl, true))
                openWebView(this.policyUrl, 1);
        } else if (R.id.applay_credit_card == id) {
            ApplyCreditCardUtil.jumpToDefaultApplyCreditCard(this, "bankCardDetail");
        }
        // The click is recorded for every view, including taps that open nothing.
        ViewClickInstrumentation.clickOnView(view);
        return;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ElderModeUtil.isElderModeActive()) {
            setContentView(R.layout.activity_bank_card_detail_info_elder);
        } else {
            setContentView(R.layout.activity_bank_card_detail_info);
        }
        UiUtil.applyCurrentPadding(findViewById(R.id.root));
        readIntentData();
        initView();
    }

    public final void adjustElderLayout() {
        // Only extreme elder mode changes the layout. It stacks the number rows vertically and
        // sets the two label widths to -2, which is WRAP_CONTENT.
        if (ElderModeUtil.isExtremeElderMode()) {
            LinearLayout cardNumRoot = (LinearLayout) findViewById(R.id.card_number_root);
            cardNumRoot.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams cardNumParam = this.cardNumberTv
                    .getLayoutParams();
            cardNumParam.width = -2;
            this.cardNumberTv.setLayoutParams(cardNumParam);
            this.deviceLayout.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams deviceCardNumParam = this.deviceCardNumTv
                    .getLayoutParams();
            deviceCardNumParam.width = -2;
            this.deviceCardNumTv.setLayoutParams(deviceCardNumParam);
        }
    }

    public final void openWebView(String url, int type) {
        String str = "";
        // Type 0 gets the terms title and type 1 the privacy title. Any other type opens the page
        // with an empty title.
        if (0 == type) {
            str = getString(R.string.bankcard_use_term);
        } else if (1 == type){
            str = getString(R.string.bankcard_privacy_agreement);
        }
        WalletWebViewIntentData data = new WalletWebViewIntentData();
        data.setUrl(url);
        data.setTitle(str);
        data.setDicName("BankCard_CommonBusiness");
        WalletWebViewActivity.launchWalletWebView(this, data);
    }

    public final void fillDescriptions() {
        // Each label is replaced only when the intent supplied non-empty text. Otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(this.entityCardNumDesc)) {
            this.cardNumberTv.setText(this.entityCardNumDesc);
        }
        if (!TextUtils.isEmpty(this.deviceCardNumDesc)) {
            this.deviceCardNumTv.setText(this.deviceCardNumDesc);
        }
        if (!TextUtils.isEmpty(this.deviceNumInstructionDesc)) {
            this.tipTv.setText(this.deviceNumInstructionDesc);
        }
    }
}
