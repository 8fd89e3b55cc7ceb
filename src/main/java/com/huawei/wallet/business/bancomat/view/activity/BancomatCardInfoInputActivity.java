/*
 * Collects a card's validity date through a date picker, then asks BancomatCheckCardPresenterImpl
 * to check that date together with the card number from the launching intent. The presenter
 * answers through onCheckSuccess or onCheckFailed. On a zero return code, the card art resource
 * ids in the response are downloaded through BancomatCardArtsManager. The download callback builds
 * a BancomatCardsViewInfo from those ids and the card metadata, then opens
 * BancomatCardInfoActivity with an optional license URL decoded from the first resource, and this
 * screen finishes. The response kept in eligibilityResponse is read again when that next screen is
 * opened.
 */
package com.huawei.wallet.business.bancomat.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.yearmonthdate.DateCallBack;
import com.huawei.pay.util.yearmonthdate.YearMonthDateUtile;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.bancomat.manager.BancomatCardArtsManager;
import com.huawei.wallet.business.bancomat.model.bean.CardArts;
import com.huawei.wallet.business.bancomat.model.bean.CardMetadata;
import com.huawei.wallet.business.bancomat.model.bean.Resource;
import com.huawei.wallet.business.bancomat.model.bean.ThalesProductInfo;
import com.huawei.wallet.business.bancomat.model.http.response.CheckCardEligibilityResponse;
import com.huawei.wallet.business.bancomat.presenter.impl.BancomatCheckCardPresenterImpl;
import com.huawei.wallet.business.bancomat.view.inter.BancomatCardInfoInputView;
import com.huawei.wallet.business.financialcommon.api.widget.CVMInfoItemView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.ui.cardpackage.bean.BancomatCardsViewInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BancomatCardInfoInputActivity extends BaseActivity
    implements BancomatCardInfoInputView {

    public static final String TAG = "BancomatCardInfoInputActivity";

    /**
     * Intent extra key that initData reads to get the card number for the eligibility check.
     */
    public static final String CARD_NUMBER_INTENT_KEY = "card_number_intent_key";

    public CVMInfoItemView validateDateView;

    public HwButton nextButton;

    public BancomatCheckCardPresenterImpl checkCardPresenter;

    /**
     * Card number from the launching intent, passed unchanged to checkCard together with the
     * chosen date.
     */
    public String cardNumber;

    /**
     * Response from the last success callback, stored even when it is null or carries a non-zero
     * return code; openCardInfoActivity reads its resources.
     */
    public CheckCardEligibilityResponse eligibilityResponse;

    /**
     * initView must run before initListener because the listeners attach to the views it looks up;
     * the presenter is created last, in initData, before any tap can reach onNextClicked.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.huawei.wallet.business.bancomat.R.layout.activity_bancomat_card_info_input);
        showHead(com.huawei.pay.R.string.huaweipay_input_card_info);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        SafeIntent intent = new SafeIntent(getIntent());
        cardNumber = intent.getStringExtra(CARD_NUMBER_INTENT_KEY);
        checkCardPresenter = new BancomatCheckCardPresenterImpl(this);
    }

    private void initListener() {
        // A repeated tap, detected by the field's view id, is still reported to click analytics
        // but is otherwise ignored, so only one picker opens.
        validateDateView.setEditTextOnClickListener((view) -> {
            if (WalletDoubleClickUtil.isRepeatIntClick(com.huawei.wallet.business.bancomat.R.id.validate_date)) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            final YearMonthDateUtile dateUtile = YearMonthDateUtile.getInstance();
            dateUtile.showDatePicker(this, false);
            // The picker comes from a shared instance, so the callback is set again on every tap;
            // it writes the chosen string into the field, which fires CardInfoTextChangeListener.
            dateUtile.setDateCallBack(new DateCallBack() {
                @Override
                public void onDateSelected(String str) {
                    validateDateView.setText(str);
                }
            });
            ViewClickInstrumentation.clickOnView(view);
        });

        // Keeps the next button's enabled state in step with whether a date has been chosen.
        validateDateView.setTextChangeListener(new CardInfoTextChangeListener());
        nextButton.setOnClickListener(view -> onNextClicked(view));
    }

    /**
     * 按钮点击事件
     */
    @HAInstrumented
    private void onNextClicked(View view) {
        // 检查网络
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(R.string.nfc_bindcard_error_no_network_failed);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        // With a connection, the card number and the displayed date text go to the presenter as
        // they are; every path still reports the click to analytics.
        checkCardPresenter.checkCard(cardNumber, validateDateView.getText());
        ViewClickInstrumentation.clickOnView(view);
    }

    private void initView() {
        validateDateView = findViewById(com.huawei.wallet.business.bancomat.R.id.validate_date);
        // Makes the date field respond to taps only, so its value can come only from the picker
        // callback.
        validateDateView.makeEditTextClickOnly();
        nextButton = findViewById(com.huawei.wallet.business.bancomat.R.id.bancomat_bind_card_next_link);
    }

    /**
     * Progress is cancelled first. Art download starts only for a non-null response with return
     * code 0, but the loading toast below is posted to the UI thread in every case, including a
     * null response.
     */
    @Override
    public void onCheckSuccess(CheckCardEligibilityResponse response) {
        cancelProgress();
        eligibilityResponse = response;
        if (response != null && response.getReturnCode() == 0) {
            LogC.infoWithFlag(TAG, "check card eligibility success, start to download card arts", false);
            downloadCardArts(eligibilityResponse);
        }
        runOnUiThread(new WalletRunnable() {
            @Override
            public void run() {
                Context context = BancomatCardInfoInputActivity.this;
                ToastManager.showToastText(context, context.getString(com.huawei.pay.R.string.loading));
            }
        });
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are required by TextWatcher and left
     * empty.
     */
    public class CardInfoTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButtonState();
        }
    }

    /**
     * 更新下一步按钮状态
     */
    public final void updateNextButtonState() {
        // The button is enabled exactly when the date text is non-empty; since this runs only on
        // text changes, the button's starting state comes from the layout.
        boolean canNext = true;
        if (TextUtils.isEmpty(validateDateView.getText())) {
            canNext = false;
        }

        nextButton.setEnabled(canNext);
    }

    /**
     * Only dismisses progress, so the user stays here and can tap next again.
     */
    @Override
    public void onCheckFailed(CheckCardEligibilityResponse response) {
        cancelProgress();
    }

    /**
     * Expects the response to carry non-null card arts. Each of the six resource ids becomes a
     * ThalesProductInfo, and those that come back null are left out of the download list; for
     * example, a card with no co-brand logo downloads five items.
     */
    public final void downloadCardArts(CheckCardEligibilityResponse response) {
        CardArts cardArts = response.getCardArts();
        List<ThalesProductInfo> infos = new ArrayList<>();
        ThalesProductInfo bankLogoInfo = ThalesProductInfo.createThalesProductInfo(cardArts.getBankLogoResourceId());
        ThalesProductInfo cardBackgroundCombinedInfo = ThalesProductInfo
                .createThalesProductInfo(cardArts.getCardBackgroundCombinedResourceId());
        ThalesProductInfo cardBackgroundInfo = ThalesProductInfo.createThalesProductInfo(cardArts.getCardBackgroundResourceId());
        ThalesProductInfo cardIconInfo = ThalesProductInfo.createThalesProductInfo(cardArts.getCardIconResourceId());
        ThalesProductInfo coBrandLogoInfo = ThalesProductInfo.createThalesProductInfo(cardArts.getCoBrandLogoResourceId());
        ThalesProductInfo schemeLogoInfo = ThalesProductInfo.createThalesProductInfo(cardArts.getSchemeLogoResourceId());
        addIfNotNull(bankLogoInfo, infos);
        addIfNotNull(cardBackgroundCombinedInfo, infos);
        addIfNotNull(cardBackgroundInfo, infos);
        addIfNotNull(cardIconInfo, infos);
        addIfNotNull(coBrandLogoInfo, infos);
        addIfNotNull(schemeLogoInfo, infos);

        // All six infos, null ones included, are captured for the callback so the builder can
        // leave missing art unset; the boolean result decides whether the next screen opens.
        BancomatCardArtsManager.getInstance()
                .downloadLogos(infos, (result) -> {
                    onCardArtsDownloaded(cardBackgroundCombinedInfo, bankLogoInfo, cardBackgroundInfo, cardIconInfo, coBrandLogoInfo,
                            schemeLogoInfo, response, result);
                });
    }

    public final void addIfNotNull(ThalesProductInfo info, List<ThalesProductInfo> infos) {
        if (info == null) {
            return;
        }

        infos.add(info);
    }

    public final void onCardArtsDownloaded(ThalesProductInfo cardBackgroundCombinedInfo, ThalesProductInfo bankLogoInfo,
                                      ThalesProductInfo cardBackgroundInfo, ThalesProductInfo cardIconInfo, ThalesProductInfo coBrandLogoInfo,
                                      ThalesProductInfo schemeLogoInfo, CheckCardEligibilityResponse response, boolean result) {
        LogC.infoWithFlag(TAG, "download card arts complete", false);

        // A failed download shows an error toast and leaves the user on this screen without
        // building anything.
        if (!result) {
            ToastManager.showToastText(this,
                    getString(com.huawei.wallet.business.financialresource.R.string.umps_retrun_error_22_message));
            LogC.infoWithFlag(TAG, "download card arts failed", false);
            return;
        }

        BancomatCardsViewInfo.Builder builder = new BancomatCardsViewInfo.Builder();
        // Each art that was null gets a null id in the view info.
        builder.setBackgroundCombinedLogoId(cardBackgroundCombinedInfo != null ? cardBackgroundCombinedInfo.getResourceId() : null)
                .setBankLogoId(bankLogoInfo != null ? bankLogoInfo.getResourceId() : null)
                .setBackgroundLogoId(cardBackgroundInfo != null ? cardBackgroundInfo.getResourceId() : null)
                .setCardIconLogoId(cardIconInfo != null ? cardIconInfo.getResourceId() : null)
                .setCoBrandLogoId(coBrandLogoInfo != null ? coBrandLogoInfo.getResourceId() : null)
                .setSchemeLogoId(schemeLogoInfo != null ? schemeLogoInfo.getResourceId() : null);

        CardMetadata cardMetadata = response.getCardMetadata();
        if (cardMetadata != null) {
            builder.setCardNum(cardMetadata.getPanLastDigits());
            String expireDate = cardMetadata.getPanExpiryDate();
            // The expiry is split into two 2-character parts joined by a slash, so "1226" becomes
            // "12/26" and anything after the fourth character is dropped; an empty or shorter
            // value leaves the validity period unset.
            if (!TextUtils.isEmpty(expireDate) && expireDate.length() >= 4) {
                StringBuilder dateBuilder = new StringBuilder();
                dateBuilder.append(expireDate.substring(0, 2)).append("/").append(expireDate.substring(2, 4));
                builder.setValidityPeriod(dateBuilder.toString());
            }
            builder.setFontColor(cardMetadata.getForegroundColor());
        }

        openCardInfoActivity(builder.build());
    }

    /**
     * 打开卡详情
     */
    public final void openCardInfoActivity(BancomatCardsViewInfo info) {
        SafeIntent intent = new SafeIntent(new Intent(mContext, BancomatCardInfoActivity.class));
        intent.putExtra("bancomatCardInfo", info);
        // Relies on eligibilityResponse having been set in onCheckSuccess. Only the first resource
        // is used: its encoded data is Base64-decoded with NO_WRAP into a UTF-8 string and passed
        // on together with its type.
        if (eligibilityResponse.getResources() != null && !eligibilityResponse.getResources().isEmpty()) {
            String encodedUrl = eligibilityResponse.getResources().get(0).getEncodedData();
            String licenseUrl;
            try {
                licenseUrl = new String(Base64.decode(encodedUrl, Base64.NO_WRAP), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                licenseUrl = "";
                LogC.infoWithFlag(TAG, "decode license url failed", false);
            }
            intent.putExtra("licenseUrl", licenseUrl);
            intent.putExtra("licenseType", eligibilityResponse.getResources().get(0).getType());
        }
        SafeStartActivityUtil.startContextActivity(mContext, intent);
        // Finishing here removes the input screen from the back stack once the card info screen
        // has been started.
        finish();
    }
}
