/*
 * Shows the card cancellation notice screen. init reads bankId and cardFlag from the launching
 * intent, picks one of three tip texts through buildTips and puts it in tvShow, with a movement
 * method so the clickable spans react to taps. Tapping the bank service phrase in any tip dials
 * the customer hotline. The quota-card tip also has a link that opens the PayChange tab and closes
 * this screen. The hotline comes from a per-bank preference cache, and when that is empty the
 * presenter's supported-banks query fills it through onBanksSupported.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.ui;

import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.repay.ui.view.EmuiClickableSpan;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * Acts as the view for BanksSupportedQueryPresenter, so the query result arrives in
 * onBanksSupported or onBanksSupportedError.
 */
public class CardCancellationActivity extends BaseMvpActivity implements View.OnClickListener, BanksSupported.BanksSupportedView {
    public static final String TAG = "CardCancellationActivity";

    public TextView tvShow;

    public BanksSupportedQueryPresenter banksSupportedQueryPresenter;

    /**
     * Null before init, then the cached hotline or "" from init, and possibly replaced later by
     * onBanksSupported; it is read again on every tap, so a later query result is used by the next
     * call.
     */
    public String hotLine;

    public final void callCustomerHotline() {
        // Dialing is skipped when StringUtil.isEmpty reports the hotline empty, but the call BI
        // event below is reported either way.
        if (!StringUtil.isEmpty(hotLine, true)) {
            PhoneNumberUtils.callPhone(this, hotLine);
        }
        BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_cancellation_call_phone", getIntentBankId(), null);
    }

    @NonNull
    public final SpannableString buildDefaultTips() {
        String phoneNumber = getString(R.string.huaweicard_bank_service);
        String tips = getString(R.string.huaweicard_cancle_toast, phoneNumber);
        SpannableString spannableStr = new SpannableString(tips);
        // The lambda gets the text of the clicked span; only phoneNumber is registered, and
        // onDefaultProtocolClick compares the two before dialing.
        SpanUtil.setClickableSpan(spannableStr, getResources().getColor(R.color.wallet_functional_red),
            (string) -> onDefaultProtocolClick(phoneNumber, string), new String[] {phoneNumber});
        return spannableStr;
    }

    @NonNull
    public final SpannableString buildTips(@NonNull String bankId, @NonNull String cardFlag) {
        LogHuaweiCard.info(TAG, "begin to handle tips...| bankId: " + bankId + ", cardFlag: " + cardFlag,
            false);
        // Order matters: a CGB card with flag 4 gets the quota tips, flag 2 from any bank gets the
        // sub-card tips, and everything else falls through to the default tips. For example,
        // bankId CGB with cardFlag 2 gives sub-card tips, and bankId X with cardFlag 4 gives
        // default tips. TextUtils.equals also accepts null extras, which end up in the default
        // branch.
        if (TextUtils.equals(bankId, "CGB") && TextUtils.equals(cardFlag, "4")) {
            return buildQuotaCardTips();
        }
        if (TextUtils.equals(cardFlag, "2")) {
            return buildSubCardTips();
        }
        return buildDefaultTips();
    }

    @NonNull
    public final SpannableString buildSubCardTips() {
        String bankService = getString(R.string.huaweicard_bank_service);
        String subCardTips = getString(R.string.huaweicard_subcard_cancle_toast, bankService);
        SpannableString spannableStr = new SpannableString(subCardTips);
        SpanUtil.setClickableSpan(spannableStr, getResources().getColor(R.color.wallet_functional_red),
            (string) -> onSubCardProtocolClick(bankService, string), new String[] {bankService});
        return spannableStr;
    }

    public final SpannableString buildQuotaCardTips() {
        getString(R.string.huaweicard_quotacard_cancle_toast);
        String bankService = getString(R.string.huaweicard_bank_service);
        String payChange = getString(R.string.huaweicard_common_click_and_view);
        // The formatted string has two placeholders, filled in order with the bank service phrase
        // and the click-and-view phrase.
        String quotaCardTips = getString(R.string.huaweicard_quotacard_cancle_toast, bankService, payChange);
        SpannableString spannableStr = new SpannableString(quotaCardTips);
        // Span positions come from a text search in the formatted string, so each span covers the
        // first occurrence of its phrase.
        int bankServiceSpanTextIndex = quotaCardTips.indexOf(bankService);
        spannableStr.setSpan(new EmuiClickableSpan(this, this::onCallHotlineClick), bankServiceSpanTextIndex,
            bankServiceSpanTextIndex + bankService.length(), 33);
        int payChangeSpanTextIndex = quotaCardTips.indexOf(payChange);
        // This span runs from the start of the click-and-view phrase to the end of the whole tip,
        // not just over the phrase.
        spannableStr.setSpan(new EmuiClickableSpan(this, this::onPayChangeClick), payChangeSpanTextIndex,
            quotaCardTips.length(), 33);
        return spannableStr;
    }

    /**
     * Both parameters carry span text, not URLs: originUrl is the registered phrase and currentUrl
     * is the tapped one, and only a match dials.
     */
    public final void onDefaultProtocolClick(String originUrl, String currentUrl) {
        if (TextUtils.equals(originUrl, currentUrl)) {
            callCustomerHotline();
        } else {
            LogHuaweiCard.error(TAG, "nothing click the protocol", false);
        }
    }

    public final void onSubCardProtocolClick(String originUrl, String currentUrl) {
        if (TextUtils.equals(originUrl, currentUrl)) {
            callCustomerHotline();
        } else {
            LogHuaweiCard.error(TAG, "nothing click the protocol", false);
        }
    }

    @HAInstrumented
    public final void onCallHotlineClick(View view) {
        callCustomerHotline();
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onPayChangeClick(View view) {
        // A fresh intent carries a fixed bankId of CGB, matching the only case in buildTips that
        // builds this link.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.putExtra("bankId", "CGB");
        HuaweiCardPageJumpUtil.getInstance().jumpToWalletHuaweiCardTab(this, "PayChange", intent);
        // The screen closes after the jump, so going back from PayChange does not return here.
        finish();
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void showTips(String bankId, String cardFlag) {
        // Without a movement method the ClickableSpans in the TextView would not respond to taps.
        LocalLinkMovementMethod method = LocalLinkMovementMethod.getInstance();
        method.setClickColor(getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        tvShow.setMovementMethod(method);
        tvShow.setText(buildTips(bankId, cardFlag));
    }

    @Override
    public void addPresenters() {
        // Reuses an existing presenter if addPresenters runs again instead of registering a second
        // instance.
        if (banksSupportedQueryPresenter == null) {
            banksSupportedQueryPresenter = new BanksSupportedQueryPresenter();
        }
        addPresenter(banksSupportedQueryPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_cancellation;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void init() {
        setTitle(R.string.huaweicard_namage_cancel_card);
        SafeIntent intent = new SafeIntent(getIntent());
        String bankId = intent.getStringExtra("bankId");
        String cardFlag = intent.getStringExtra("cardFlag");
        if (BaseActionBarUtil.isDarkMode(this)) {
            ((ImageView) findViewById(R.id.image_cancellation)).setImageDrawable(
                UiUtil.getTintDrawable(this, R.drawable.ic_card_cancellation,
                getResources().getColor(R.color.emui_color_primary_dark)));
        }
        // tvShow must be assigned before showTips, which sets both its movement method and its
        // text.
        tvShow = ((TextView) findViewById(R.id.tv_show));
        showTips(bankId, cardFlag);
        ((HwButton) findViewById(R.id.btn_know)).setOnClickListener(this);
        // Reads the per-bank hotline with "" as the default, so an uncached bank leads to the
        // server query below.
        hotLine = HuaweiCardSPUtil.getInstance(mContext).getStringByBank("huawei_custom_hot_line",
            "", bankId);
        // No cached hotline yet: query it from the server
        if (TextUtils.isEmpty(hotLine)) {
            banksSupportedQueryPresenter.queryBanksByCard(bankId);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_know) {
            BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_cancellation_know",
                getIntentBankId(), null);
            finish();
        } else {
            LogHuaweiCard.info(TAG, "onClick", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onDestroy() {
        BusinessBiUtil.reportBiWithExtras(this, "action_huaweicard_cancellation_finish",
            getIntentBankId(), null);
        super.onDestroy();
    }

    @Override
    public void onBanksSupported(String openId, BanksSupportedResponse response) {
        LogHuaweiCard.info(TAG, "banksSupportedQuerySuccess", false);
        // Only the first bank info is used, and it is cached under that entry's own bank id. A
        // null or empty list leaves hotLine as it was. The tip text already shown does not change.
        if (response != null && response.getBankInfos() != null) {
            if (response.getBankInfos().size() > 0) {
                BankInfo bankInfo = response.getBankInfos().get(0);
                this.hotLine = bankInfo.getCustomerHotline();
                HuaweiCardSPUtil.getInstance(this).putStringByBank(
                    "huawei_custom_hot_line", bankInfo.getCustomerHotline(),
                    bankInfo.getBankId());
            }
        }
    }

    @Override
    public void onBanksSupportedError(String bankId, String errorCode) {
        LogHuaweiCard.info(TAG, "banksSupportedQueryFail", false);
    }
}
