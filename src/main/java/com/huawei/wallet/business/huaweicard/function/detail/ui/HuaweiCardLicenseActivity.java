/*
 * Shows the card's agreements page. It fills in a card preview, the bank name and icon, a service
 * hotline and four bracketed agreement titles, then sends taps on those views to the matching page
 * or to the dialer. Displayed values come from the preference store through HuaweiCardSPUtil, and
 * the bank id comes from getIntentBankId. Every tap needs a network connection and must pass a
 * double-click filter. Each handled tap then reports exactly one BI event.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;

/**
 * The layout comes from getLayoutId and setup runs in init. The activity itself is the one click
 * listener for every tappable view.
 */
public class HuaweiCardLicenseActivity
        extends BaseMvpActivity
        implements View.OnClickListener {

    /**
     * Card preview. It is sized through its parent layout and set up for the intent's bank id in
     * initViews.
     */
    private CardGlView cardImageView;

    private LinearLayout cardImageLayout;

    private ImageView bankIconView;

    private TextView bankNameView;

    private TextView userAgreementView;

    private TextView privacyStatementView;

    private TextView bankAgreementView;

    private TextView creditAgreementView;

    private TextView bankTelView;

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override

    public void init() {
        LogHuaweiCard.info("HuaweiCardLicenseActivity", "init", false);
        setTitle(R.string.huaweicard_detail_agreement_license);
        initViews();
    }

    @Override

    public void onResume() {
        super.onResume();
    }

    /**
     * Finds each view and fills it in a fixed order: card preview first, then bank name, icon and
     * hotline from stored preferences, then the agreement titles and listeners. An empty bank name
     * or icon URL leaves that view with its layout default.
     */
    private void initViews() {
        cardImageView = findViewById(R.id.default_card_image);

        cardImageLayout = findViewById(R.id.default_card_image_layout);

        // The container is sized before the card settings are loaded into the view inside it.
        HuaweiCardUiUtil.setCardSize(this, cardImageLayout);

        HuaweiCardUiUtil.loadCardSettings(this, cardImageView, getIntentBankId());

        bankIconView = findViewById(R.id.tv_card_bank_icon);

        bankNameView = findViewById(R.id.tv_card_bank);

        bankTelView = findViewById(R.id.huaweicard_bank_tel);

        // Read with getStringDescrypt and turned into a display name by
        // HuaweiCardUiUtil.getBankName. An empty value skips setText.
        String bankInfo = HuaweiCardSPUtil.getInstance(this).getStringDescrypt("huawei_card_bank", "");
        if (!TextUtils.isEmpty(bankInfo)) {
            bankNameView.setText(HuaweiCardUiUtil.getBankName(HuaweiCardLicenseActivity.this, bankInfo));
        }
        String bankIcon = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bank_url", "");
        if (!TextUtils.isEmpty(bankIcon)) {
            GlideUtils.loadImg(HuaweiCardLicenseActivity.this, bankIcon, bankIconView);
        }
        String hotLine = HuaweiCardSPUtil.getInstance(mContext).getString("huawei_custom_hot_line", "");
        // The stored hotline is passed through the Aegis persistent decryption before use. Both an
        // empty stored value and an empty decrypt result end up on the fallback below.
        hotLine = CommonAegisAESManager.getInstance().descryptAegisPersistent(hotLine);
        // Fall back to a default service hotline when none is stored
        hotLine = TextUtils.isEmpty(hotLine) ? "4001234567" : hotLine;
        bankTelView.setText(hotLine);

        userAgreementView = findViewById(R.id.huaweicard_namage_user_agreement);

        privacyStatementView = findViewById(R.id.huaweicard_namage_privacy_statement);

        bankAgreementView = (TextView) findViewById(R.id.huaweicard_namage_bank_agreement);

        creditAgreementView = (TextView) findViewById(R.id.huaweicard_namage_credit_agreement);

        // Each title is taken from string resources and wrapped in 《》 before display.
        setWrappedText(userAgreementView, getString(R.string.huaweicard_namage_user_agreement));

        setWrappedText(privacyStatementView, getString(R.string.huaweicard_namage_privacy_statement));

        setWrappedText(bankAgreementView, getString(R.string.huaweicard_namage_bank_agreement));

        setWrappedText(creditAgreementView, getString(R.string.huaweicard_namage_credit_agreement));

        privacyStatementView.setOnClickListener(this);

        bankAgreementView.setOnClickListener(this);

        creditAgreementView.setOnClickListener(this);

        userAgreementView.setOnClickListener(this);

        privacyStatementView.setOnClickListener(this);

        bankAgreementView.setOnClickListener(this);

        creditAgreementView.setOnClickListener(this);

        // The hotline view is tappable too. Tapping it dials the number
        // PhoneNumberUtils.getHotLine returns for the intent's bank id, not the text set above.
        bankTelView.setOnClickListener(this);
    }

    /**
     * Wraps text in 《 and 》, e.g. "Privacy Statement" becomes "《Privacy Statement》". A null text
     * would append the literal "null".
     */
    private void setWrappedText(TextView view, String text) {
        StringBuilder builder = new StringBuilder();
        builder.append("《").append(text);
        builder.append("》");
        view.setText(builder.toString());
    }

    /**
     * This page has no presenter, so the hook only logs.
     */
    @Override

    public void addPresenters() {
        LogHuaweiCard.info("HuaweiCardLicenseActivity", "addPresenters", false);

    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_agreement_license;
    }

    /**
     * Dispatches by view id, and the order matters. Without a connection the user is sent to
     * system settings and the tap is dropped before the double-click filter sees it. A fast repeat
     * tap is dropped next. Otherwise exactly one branch opens a page and reports its BI event, and
     * unknown ids are only logged.
     */
    @Override

    public void onClick(View v) {
        LogHuaweiCard.info("HuaweiCardLicenseActivity", "onClick", false);
        if (!networkConnected) {
            BaseLibUtil.jumpToSettings(this);
            return;
        }

        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.huaweicard_namage_user_agreement) {
            LogHuaweiCard.info("HuaweiCardLicenseActivity", "click user_agreement item", false);
            HuaweiCardPageJumpUtil.openUserAgreementPage(HuaweiCardLicenseActivity.this);
            BusinessBiUtil.reportBusinessBi(HuaweiCardLicenseActivity.this,
                    "action_card_information_user_agreement",
                    null
            );
        } else if (id == R.id.huaweicard_namage_privacy_statement) {
            LogHuaweiCard.info("HuaweiCardLicenseActivity", "click privacy statement item", false);
            HuaweiCardPageJumpUtil.openPrivacyStatementPage(HuaweiCardLicenseActivity.this);
            BusinessBiUtil.reportBusinessBi(HuaweiCardLicenseActivity.this,
                    "action_card_information_privacy_statement",
                    null
            );
        } else if (id == R.id.huaweicard_namage_bank_agreement) {
            LogHuaweiCard.info("HuaweiCardLicenseActivity", "click privacy bank agreement", false);
            // The bank agreement URL comes from preferences and opens with the agreement title, a
            // false option flag and the bank id. If the URL is empty no page opens, but the BI
            // event below is still reported.
            String bankAreementUrl = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_bank_agreement", "");
            if (!TextUtils.isEmpty(bankAreementUrl)) {
                HuaweiCardPageJumpUtil.getInstance()
                        .openWebPageWithOptions(HuaweiCardLicenseActivity.this,
                                bankAreementUrl,
                                getString(R.string.huaweicard_namage_bank_agreement),
                                false, getIntentBankId()
                        );
            }
            BusinessBiUtil.reportBusinessBi(HuaweiCardLicenseActivity.this,
                    "action_card_information_bank_agreement",
                    null
            );
        } else if (id == R.id.huaweicard_namage_credit_agreement) {
            LogHuaweiCard.info("HuaweiCardLicenseActivity", "click privacy credit agreement", false);
            // Same as the bank agreement: an empty stored URL opens nothing, yet the credit
            // agreement event is still reported.
            String creditAreementUrl = HuaweiCardSPUtil.getInstance(this).getString("huawei_card_credit_agreement", "");
            if (!TextUtils.isEmpty(creditAreementUrl)) {
                HuaweiCardPageJumpUtil.getInstance()
                        .openWebPageWithOptions(HuaweiCardLicenseActivity.this,
                                creditAreementUrl,
                                getString(R.string.huaweicard_namage_credit_agreement),
                                false, getIntentBankId()
                        );
            }
            BusinessBiUtil.reportBusinessBi(HuaweiCardLicenseActivity.this,
                    "action_card_information_credit_agreement",
                    null
            );
        } else if (id == R.id.huaweicard_bank_tel) {
            // Dials through callServicePhone using the number PhoneNumberUtils.getHotLine gives
            // for this bank id.
            HuaweiCardUiUtil.callServicePhone(HuaweiCardLicenseActivity.this,
                    PhoneNumberUtils.getHotLine(HuaweiCardLicenseActivity.this, getIntentBankId()));
            BusinessBiUtil.reportBusinessBi(HuaweiCardLicenseActivity.this, "action_card_information_hot_line", null);
        } else {
            LogHuaweiCard.info("HuaweiCardLicenseActivity", "onClick other", false);
        }

    }

    @Override

    public String getPrefixTag() {
        return "HuaweiCardLicenseActivity";
    }

}
