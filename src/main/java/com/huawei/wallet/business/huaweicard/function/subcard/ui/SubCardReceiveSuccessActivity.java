/*
 * Shows the page reached after a supplementary card is received. It fills in the bank name, card
 * type name, formatted credit limit, bank icon and a rendered card face, all read from the
 * launching intent and from per-bank preferences. init looks up the views first and then fills
 * them. Loading the card image is the last step because its callback reads the card type and spell
 * name stored during data loading. The two buttons either return to the card main page or open the
 * payment setting web page, but only after a double-tap check and a network check pass.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HcPaymentSettingWebsiteActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HuaweiCardMainActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceEvent;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import org.greenrobot.eventbus.EventBus;

public class SubCardReceiveSuccessActivity extends BaseMvpActivity {
    public final static String TAG = "SubCardReceiveSuccessActivity";

    public WalletTextViewWithBi bankNameView;

    public WalletTextViewWithBi cardTypeView;

    public HwButton jumpUseButton;

    /**
     * Card type from the key_card_type extra, kept in a field because showCardSettings later
     * derives the product id from it.
     */
    public String cardType;

    /**
     * Name drawn on the rendered card face; it is set in initData before the card image is
     * requested.
     */
    public String spellName;

    public HwTextView receiveSuccessView;

    public HwTextView bindThirdPayView;

    public HwTextView creditView;

    /**
     * Credit limit string from the intent; when it is empty, the credit and amount views are
     * hidden rather than shown blank.
     */
    public String creditLimit;

    public HwTextView amountView;

    public LinearLayout cardImageLayout;

    /**
     * Draws the card face; it receives its settings through showCardSettings once the card art
     * path is known.
     */
    public CardGlView cardGlView;

    public HwImageView bankIconView;

    /**
     * No presenters are added, because this page only displays intent data and starts other pages.
     */
    @Override
    public void addPresenters() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_receive_success;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        // Views must be looked up before initData writes text into them and hands settings to the
        // card view.
        initView();
        initData();
    }

    private void initView() {
        this.jumpUseButton = findViewById(R.id.jump_use_page);
        this.cardTypeView = findViewById(R.id.tv_card_type);
        this.bankIconView = findViewById(R.id.tv_card_bank_icon);
        this.bankNameView = findViewById(R.id.tv_card_bank);
        this.receiveSuccessView = findViewById(R.id.receive_success);
        this.cardImageLayout = findViewById(R.id.default_card_image_layout);
        // The success title is found by resource name at run time, not through a generated R id.
        this.receiveSuccessView.setText(ResourceUtil.getStringId(getContext(), "paychange_activity_award_claime_success"));
        this.creditView = findViewById(R.id.tv_credit);
        this.amountView = findViewById(R.id.iv_amount);
        this.bindThirdPayView = findViewById(R.id.binding_third_pay);
        // Both clickable views share onClick, which branches on the view id.
        jumpUseButton.setOnClickListener(this);
        bindThirdPayView.setOnClickListener(this);

        this.cardGlView = findViewById(R.id.default_card_image);
        this.cardGlView.setCornerRadius(24.0F);
    }

    private void initData() {
        // Posts an EntranceEvent carrying true on the default EventBus as the first step of
        // loading data.
        EventBus.getDefault().post(new EntranceEvent(true));
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // The bank name is set only when the intent carries a bank id; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(getIntentBankId())) {
            this.bankNameView.setText(HuaweiCardUiUtil.getBankName(getContext(), getIntentBankId()));
        }
        this.cardType = safeIntent.getStringExtra("key_card_type");
        this.cardTypeView.setText(HuaweiCardCommonUtil.getInstance().getCardTypeName(getContext(), this.cardType));
        this.creditLimit = safeIntent.getStringExtra("key_credit_limit");

        // A limit such as "50000" goes through the thousands formatter. A null or empty limit
        // hides both the figure and the amount view next to it.
        if (!TextUtils.isEmpty(this.creditLimit)) {
            this.creditView.setText(HuaweiCardMoneyUtil.getInstance().formatCashThousandInteger(this.creditLimit));
        } else {
            this.creditView.setVisibility(View.GONE);
            this.amountView.setVisibility(View.GONE);
        }


        this.spellName = safeIntent.getStringExtra("key_spell_name");

        // The icon URL is cached per bank with an empty default, so a missing entry skips the
        // image load and the icon keeps its layout default.
        String url = HuaweiCardSPUtil.getInstance(getContext())
                        .getStringMultiBank("huawei_card_bank_url", "", getIntentBankId());
        if (!TextUtils.isEmpty(url)) {
            GlideUtils.loadImage(getContext(), url, this.bankIconView);
        }

        // The card container width is fixed before the card art is requested.
        HuaweiCardUiUtil.setCardWidthWithMargin36(this, this.cardImageLayout);
        loadCardImage();
    }

    private void loadCardImage() {
        // Resolves the card art for this bank and passes the resulting path to showCardSettings as
        // a callback.
        CardGlManger.getCardArtPath2(getBaseContext(), this::showCardSettings, getIntentBankId(), false);
    }

    /**
     * Builds the card settings from the bank id, the spell name, a logo resource for the bank and
     * a product id derived from card type plus bank id, then adds the given image path.
     */
    public final void showCardSettings(String cardImgUrl) {
        CardSettings cardSettings = new CardSettings();
        cardSettings.setBankId(getIntentBankId());
        cardSettings.setName(this.spellName);
        cardSettings.setBankLogoRes(HuaweiCardUiUtil.getBankLogoRes(cardSettings.getBankId()));
        cardSettings.setProductId(HuaweiCardUiUtil.getProductId(cardType, cardSettings.getBankId()));
        cardSettings.setCardImageUrl(cardImgUrl);
        // View.post queues the apply on the view's main-thread queue, so setCardSettings runs
        // there whichever thread invoked this callback.
        cardGlView.post(()-> applyCardSettings(cardSettings));
    }

    public final void applyCardSettings(CardSettings cardSettings) {
        this.cardGlView.setCardSettings(cardSettings);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Taps that come too close together are ignored. Each early return still records the
        // click, as the last line does on the normal path.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.info(TAG, "onClick isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Both buttons need the network, so without a connection only a tip is shown.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            BaseLibUtil.showNoNetworkTip(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int id = view.getId();
        if (R.id.jump_use_page == id) {
            // If the main card page is already on top, this page just finishes back to it.
            // Otherwise the main page is started with FLAG_ACTIVITY_CLEAR_TOP, which drops any
            // activities above an existing instance. This page finishes in both cases.
            if (!CommonUtil.isMainActivityOnTop(this)) {
                SafeIntent intent = new SafeIntent(new Intent(this, HuaweiCardMainActivity.class));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SafeStartActivityUtil.startActivityPlain(this, intent);
            }
            finish();
        }
        if (R.id.binding_third_pay == id) {
            openPaymentSettingWebsite("5", 515);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Starts the payment setting web page for a result. The category travels in the
     * payment_setting_url_category extra, and reqCode comes back with the result.
     */
    public final void openPaymentSettingWebsite(String gotoPageCategory, int reqCode) {
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(getContext(), HcPaymentSettingWebsiteActivity.class);
        intent.putExtra("payment_setting_url_category", gotoPageCategory);
        SafeStartActivityUtil.startActivityForResultPlain(this, intent, reqCode);
    }
}
