/*
 * Shows an existing user a card offer with its tier, credit limit, bank name and icon, and a card
 * preview, then runs one of two flows when the next button is pressed. When isRelation is true,
 * the presenter's final bind check runs, and its callbacks (onBindSuccess, onBindFail,
 * onBindTimeout) cancel the progress dialog on the UI thread, navigate away, post
 * OpenCardProcessEvent and finish. Otherwise the user must tick the agreement box, pass face
 * detection, and is then sent to the open-card page with the compressed face image. Intent extras
 * are read into fields first, because view setup and both flows depend on them. actionNumber, set
 * by the GarraDorActionHelper callbacks, is read when face detection starts. Public static
 * dispatch methods let helper classes outside this activity reach its private handlers.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.pay.ui.setting.WebviewPrivacyActivity;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.support.widget.HwButton;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.GarraDorActionHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.FinancialPopupWindow;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindFinalCheckPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.BindHCardFinalCheckRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.RelationCardExtentResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.BaseLibUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AgreeCheckChangeListener;
import unnamed.CardInfoTask;
import unnamed.ProtocolClickListener;

public class OldUesrOpenCardAcyivity extends BaseMvpActivity implements FaceDetectHelper.FaceDetectResultCallBack,
        RelationCard.BindFinalCheck, GarraDorActionHelper.QueryActionCallBack {
    public static final String KEY_CARDTYPE = "key_cardtype";

    public static final String KEY_CREDITLIMIT = "key_creditlimit";

    public static final String KEY_ISRELATION = "key_isrelation";

    public static final String KEY_SPELLNAME = "key_spellname";

    private static final String TAG = "OldUesrOpenCardAcyivity";

    private TextView cardTypeText;

    private TextView creditLimitText;

    private TextView bankNameText;

    private TextView applyTitleText;

    private TextView applyTipsText;

    private ImageView bankIcon;

    private ImageView feeTypeIcon;

    private LinearLayout cardImageLayout;

    private CardGlView cardImage;

    private HwButton nextButton;

    private CardGlView cardPreview;

    private TextView protocolText;

    private CheckBox agreeCheckBox;

    private LinearLayout protocolLayout;

    private BindFinalCheckPresenter presenter;

    private GarraDorActionHelper garraDorHelper;

    private FinancialPopupWindow feePopup;

    private String transactionId;

    private String cardType;

    private int creditLimit;

    private boolean isRelation;

    private String spellName;

    private String bankLicenseUrl;

    private String creditInquiryLicenseUrl;

    private int actionNumber = -1;

    private String annualFeeTips;

    /**
     * Creates the presenter only once and passes this activity to it twice. Repeated calls keep
     * the first instance, so bindFinalCheck always goes to the same presenter.
     */
    @Override
    public void addPresenters() {
        if (presenter == null) {
            presenter = new BindFinalCheckPresenter(this, this);
        }
    }

    @Override
    public void init() {
        loadIntentData();
        initViews();
        initListeners();
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_olduesr_opencard;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each of the three subscribers closes this page on the main thread, so any other screen that
     * posts one of these events ends this step of the flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent event) {
        LogHuaweiCard.info(TAG, "ActiveFinishEvent step3", false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenCardResult(OpenCardResultEvent event) {
        LogHuaweiCard.info(TAG, "OpenCardResult Close page before", false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent event) {
        if (event != null) {
            LogHuaweiCard.info(TAG, "close open card process", false);
            finish();
        } else {
            finish();
        }
    }

    /**
     * With no intent, every field keeps its default (null strings, creditLimit 0, isRelation
     * false) and CardInfoTask is never started, so annualFeeTips stays null.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // transactionId is later sent both in the final check request and in the intent map
            // for the face-auth open-card jump.
            transactionId = intent.getStringExtra("key_trono");
            bankLicenseUrl = intent.getStringExtra("key_banklicenseurl");
            creditInquiryLicenseUrl = intent.getStringExtra("key_creditinquirylicenseurl");
            cardType = intent.getStringExtra(KEY_CARDTYPE);
            creditLimit = intent.getIntExtra(KEY_CREDITLIMIT, 0);
            isRelation = intent.getBooleanExtra(KEY_ISRELATION, false);
            spellName = intent.getStringExtra(KEY_SPELLNAME);
            startCardInfoTask();
        }
    }

    /**
     * Runs the task on the shared thread pool rather than on the main thread.
     */
    private void startCardInfoTask() {
        CardInfoTask cardInfoTask = new CardInfoTask(this);
        ThreadPoolManager.getInstance().execute(cardInfoTask);
    }

    /**
     * Fills annualFeeTips, which showFeePopup needs before it will show anything. This method is
     * reached only through dispatchLoadAnnualFeeTips.
     */
    private void loadAnnualFeeTips() {
        // Matches the literal two-character sequence backslash + 'n'
        String num = "\\\\n";
        annualFeeTips = HuaweiCardCommonUtil.getJsonDictInfoDefault("huaweicard.dic",
                "annual_fee_tips", new String[]{"language", "default"})
                .replaceAll(num, "\n");
    }

    private void initViews() {
        cardTypeText = findViewById(R.id.olduser_tv_cardtype);
        creditLimitText = findViewById(R.id.olduser_tv_creditlimit);
        nextButton = findViewById(R.id.olduser_bt_next);
        agreeCheckBox = findViewById(R.id.olduser_cb_check);
        protocolText = findViewById(R.id.olduser_tv_protocol);
        feeTypeIcon = findViewById(R.id.image_fee_type);
        protocolLayout = findViewById(R.id.olduser_ll_protocol);
        cardImageLayout = findViewById(R.id.default_card_image_layout);
        cardImage = findViewById(R.id.img_card_type);
        applyTitleText = findViewById(R.id.olduser_tv_applytitle);
        applyTipsText = findViewById(R.id.olduser_tv_applytips);
        cardPreview = findViewById(R.id.img_card_type);
        // Sizes the card container before either branch applies card settings to the preview
        // inside it.
        HuaweiCardUiUtil.setCardSize(this, cardImageLayout);
        // A relation card is drawn from settings built here: the product id is derived from
        // cardType, the fixed fallback id is used when that comes back empty, and the name is an
        // empty string when spellName is empty. Otherwise the settings are loaded by the intent's
        // bank id.
        if (isRelation) {
            CardSettings cardSettings = new CardSettings();
            String productId = HuaweiCardUiUtil.getProductId(cardType);
            if (TextUtils.isEmpty(productId)) {
                productId = "HuaweiCard_02";
            }
            cardSettings.setProductId(productId);
            cardSettings.setName(TextUtils.isEmpty(spellName) ? "" : spellName);
            cardPreview.setCardSettings(cardSettings);
        } else {
            HuaweiCardUiUtil.loadCardSettings(this, cardImage, getIntentBankId());
        }
        bankIcon = findViewById(R.id.tv_card_bank_icon);
        bankNameText = findViewById(R.id.tv_card_bank);
        // The bank name is read through getStringDescrypt and is set only when non-empty; an empty
        // value leaves the layout's own text in place.
        String bankCountryCode = HuaweiCardSPUtil.getInstance(this)
                .getStringDescrypt("huawei_card_bank", "");
        if (!TextUtils.isEmpty(bankCountryCode)) {
            bankNameText.setText(HuaweiCardUiUtil.getBankName(this, bankCountryCode));
        }
        String bankImageUrl = HuaweiCardSPUtil.getInstance(this)
                .getString("huawei_card_bank_url", "");
        // The icon is fetched with Glide only when a URL was stored, so an empty preference leaves
        // the layout's default image.
        if (!TextUtils.isEmpty(bankImageUrl)) {
            GlideUtils.loadImg(this, bankImageUrl, bankIcon);
        }
        // In the dark theme the fee info icon is replaced with a tinted drawable so it uses the
        // dark primary color.
        if (BaseActionBarUtil.getDarkTheme(this)) {
            feeTypeIcon.setImageDrawable(UiUtil.getTintedDrawable(this,
                    R.drawable.ic_about_more, getResources().getColor(R.color.emui_color_primary_dark)));
        }
        // Called after every view above is found, because it writes to cardTypeText,
        // creditLimitText, nextButton, protocolLayout and the apply texts.
        updateCardInfo();
        initAgreementText();

        // The query result arrives through onActionNumber or onNoAction. If the user taps next
        // before either arrives, actionNumber is still -1 and face detection uses its fallback
        // count.
        garraDorHelper = new GarraDorActionHelper("scene_old_user_open");
        garraDorHelper.setCallBack(this);
        garraDorHelper.queryAction();
    }

    /**
     * The full sentence comes from a format string holding both agreement names. SpanUtil then
     * makes exactly those two substrings clickable, and handleProtocolClick receives the clicked
     * text.
     */
    private void initAgreementText() {
        LocalLinkMovementMethod movement = LocalLinkMovementMethod.getInstance();
        movement.setClickColor(getApplication().getResources().
                getColor(com.huawei.base.R.color.wt_license_click_h5));
        protocolText.setMovementMethod(movement);
        String bankLicenseName = getString(R.string.huaweicard_inputinform_bank_agreement_new);
        String creditInquiryLicenseName = getString(R.string.huaweicard_inputinform_credit_agreement_new1);
        String totalText = getString(R.string.huaweicard_inputinform_license,
                bankLicenseName, creditInquiryLicenseName);
        int clickTextCtolor = getApplication().getResources().getColor(com.huawei.base.R.color.emui_functional_blue);

        // When WidgetBuilder.isHonor() is true, the accent color replaces the functional blue for
        // the link spans.
        if (WidgetBuilder.isHonor()) {
            clickTextCtolor = getApplication().getResources().getColor(com.huawei.base.R.color.emui_accent_honor);
        }
        SpannableString totalSpannableString = new SpannableString(totalText);
        SpanUtil.makeTextClickable(totalSpannableString, clickTextCtolor,
                new ProtocolClickListener(this, bankLicenseName, creditInquiryLicenseName),
                bankLicenseName, creditInquiryLicenseName);
        protocolText.setText(totalSpannableString);
    }

    /**
     * Matches the clicked text exactly against each name. The bank name is checked first, so if
     * both names were equal the bank URL would win. Text that matches neither name is only logged.
     */
    private void handleProtocolClick(String bankLicenseName, String creditInquiryLicenseName, String currentText) {
        if (TextUtils.equals(bankLicenseName, currentText)) {
            LogHuaweiCard.debug(TAG, "jump to bankAgreement", false);
            openWebPage(bankLicenseUrl, currentText);
        } else if (TextUtils.equals(creditInquiryLicenseName, currentText)) {
            LogHuaweiCard.debug(TAG, "jump to creditAgreement", false);
            openWebPage(creditInquiryLicenseUrl, currentText);
        } else {
            LogHuaweiCard.debug(TAG, "nothing  click the protocol", false);
        }
    }

    /**
     * Opens the URL in the privacy web view with its title shown, sharing disabled, and back
     * navigation within the page allowed.
     */
    private void openWebPage(String url, String title) {
        WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
        walletWebViewIntentData.setUrl(url);
        walletWebViewIntentData.setTitle(title);
        walletWebViewIntentData.setShowTitle(true);
        walletWebViewIntentData.setShareEnable(false);
        walletWebViewIntentData.setShowBackArrow(true);
        walletWebViewIntentData.setCanGoBack(true);
        WebviewPrivacyActivity.startPrivacyWebViewActivity(this, walletWebViewIntentData);
    }

    private void updateCardInfo() {
        // creditLimit is turned into a string and formatted by formatFenCashThousand; a missing
        // extra gives 0, which is formatted the same way.
        String creditLimitFormatString = HuaweiCardMoneyUtil.getInstance().formatFenCashThousand(String.valueOf(creditLimit));
        creditLimitText.setText(creditLimitFormatString);
        // cardType "1", "2" and "3" pick the normal, gold and platinum labels. Any other value,
        // including null, shows the unknown label. For example, "2" yields the gold label followed
        // by "/" and the no-annual-fee text.
        if (TextUtils.equals(cardType, "1")) {
            cardTypeText.setText(R.string.huaweicard_card_type_normal);
        } else if (TextUtils.equals(cardType, "2")) {
            cardTypeText.setText(R.string.huaweicard_card_type_gold);
        } else if (TextUtils.equals(cardType, "3")) {
            cardTypeText.setText(R.string.huaweicard_card_type_platinum);
        } else {
            cardTypeText.setText(R.string.huaweicard_card_type_unknown);
        }
        cardTypeText.append("/" + getString(R.string.huaweicard_benifit_no_annual_fee));
        // The button starts disabled. The relation branch enables it at once and hides the
        // agreement block, since no checkbox gates that flow. The apply branch keeps it off until
        // onAgreeCheckChanged reports a check.
        nextButton.setEnabled(false);
        if (isRelation) {
            setTitle(getString(R.string.huaweicard_relation_head));
            nextButton.setText(getString(R.string.huaweicard_relation_bindcard_confirm));
            nextButton.setEnabled(true);

            protocolLayout.setVisibility(View.GONE);
        } else {
            setTitle(getString(R.string.huaweicard_applycard));
            applyTitleText.setVisibility(View.VISIBLE);
            applyTipsText.setVisibility(View.VISIBLE);

            nextButton.setEnabled(false);
        }
    }

    private void initListeners() {
        nextButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // networkConnected is kept current by onNetworkConnected and
                // onNetworkDisconnected. Without a network the user is sent to settings instead of
                // starting either flow.
                if (networkConnected) {
                    LogHuaweiCard.info(TAG, "networkConnected is :" + networkConnected, false);
                    // The progress dialog shown here is cancelled in onBindSuccess, onBindFail and
                    // onBindTimeout.
                    if (isRelation) {
                        showProgress(getString(R.string.huaweicard_get_entity_card_loading));
                        presenter.bindFinalCheck(buildFinalCheckRequest());
                    } else {
                        startFaceDetect();
                    }
                } else {
                    BaseLibUtil.jumpToSettings(OldUesrOpenCardAcyivity.this);
                }
            }
        });
        // AgreeCheckChangeListener is handed this activity. Check changes reach
        // onAgreeCheckChanged through dispatchAgreeCheckChanged.
        agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckChangeListener(this));
        feeTypeIcon.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                showFeePopup();
            }
        });
    }

    /**
     * The button is enabled only while the box is checked, and the analytics event is reported on
     * every check, not on uncheck. For example, checking, unchecking and checking again reports
     * twice and leaves the button enabled.
     */
    private void onAgreeCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            nextButton.setEnabled(true);
            LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
            infoMap.put("applyType", "2");
            BusinessBiUtil.reportBusinessBi(OldUesrOpenCardAcyivity.this,
                    "action_applycard_choose_liscen", infoMap);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * The popup is created on first use and reused afterwards. While annualFeeTips is null or
     * empty, for instance before the tips have loaded, a tap does nothing.
     */
    private void showFeePopup() {
        if (!TextUtils.isEmpty(annualFeeTips)) {
            if (feePopup == null) {
                feePopup = new FinancialPopupWindow(getContext());
            }
            feePopup.showTipAbove(feeTypeIcon, annualFeeTips);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width is reapplied on every configuration change. A popup that is showing is
        // dismissed rather than moved, so the user taps the icon again to see it at the new size.
        if (feePopup != null) {
            feePopup.applyWidth();
            if (feePopup.isShowing()) {
                feePopup.dismiss();
            }
        }
    }

    /**
     * The request carries the intent's bank id and transactionId; transactionId may be null if the
     * extra was missing.
     */
    private BindHCardFinalCheckRequest buildFinalCheckRequest() {
        BindHCardFinalCheckRequest request = new BindHCardFinalCheckRequest(getIntentBankId());
        request.setTransactionId(transactionId);
        return request;
    }

    private void startFaceDetect() {
        // The count argument is actionNumber when it is positive, otherwise 3. For example,
        // onActionNumber(5) gives 5, while onNoAction (-1) or onActionNumber(0) gives 3.
        FaceDetectHelper.getInstance().startFaceDetectOnce(
                this, 1,
                actionNumber > 0 ? actionNumber : 3, true, this);
        // The analytics event is reported as soon as detection starts, whatever its outcome.
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
        infoMap.put("applyType", "2");
        BusinessBiUtil.reportBusinessBi(OldUesrOpenCardAcyivity.this,
                "action_applycard_olds_identify", infoMap);
    }

    @Override
    public void onFaceDetectSuccess(byte[] faceImage) {
        LogHuaweiCard.info(TAG, "onFaceDetectSuccess,networkConnected is :"
                + networkConnected, false);
        // Network state is checked again with NetworkUtil at this point; the networkConnected
        // field is used only in the log line above.
        if (NetworkUtil.isNetworkConnected(this)) {
            jumpToOpenCard(faceImage);
        } else {
            BaseLibUtil.jumpToSettings(this);
        }
    }

    private void jumpToOpenCard(byte[] faceImage) {
        // Only two entries are put, the transaction id and the apply type; the map's initial
        // capacity of 5 just leaves room.
        HashMap<String, String> intentMap = new HashMap<>(5);
        intentMap.put("key_transaction_id", transactionId);
        intentMap.put("key_applytype", "2");
        HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardWithFaceAuth(
                this, null, buildFaceAuthInfo(faceImage), intentMap, null);
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
        infoMap.put("applyType", "2");
        BusinessBiUtil.reportBusinessBi(OldUesrOpenCardAcyivity.this,
                "action_applycard_click_step3_nextbutton", infoMap);
    }

    /**
     * The face bytes are compressed with compressForDeflater, and isCompressed is set to the
     * string "true" to match.
     */
    private FaceAuthInfo buildFaceAuthInfo(byte[] faceImage) {
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("01");
        faceAuthInfo.setImageContent(BitMapUtils.compressForDeflater(faceImage));
        return faceAuthInfo;
    }

    @Override
    public void onFaceDetectFailed(String errorCode) {

    }

    @Override
    public void onFaceDetectCanceled() {
        // Only logs. The button state is unchanged, so the user can tap next again to retry.
        LogHuaweiCard.info(TAG, "onFaceDetectCanceled", false);
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    @Override
    public void onFaceRecordSuccess(String tempResult) {

    }

    @Override
    public void onFaceDetectStatus(String errorCode) {

    }

    @Override
    public void onFaceRecordCanceled() {

    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        networkConnected = true;
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        networkConnected = false;
    }

    @Override
    public void onBindSuccess(final String responseJson) {
        LogHuaweiCard.info(TAG, "BindFinalCheckSuccess", false);
        BusinessBiUtil.reportBusinessBi(OldUesrOpenCardAcyivity.this,
                "action_applycard_success", buildBiParams(false));
        BusinessBiUtil.reportBusinessBi(OldUesrOpenCardAcyivity.this,
                "action_applyhcard_success", buildBiParams(false));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                RelationCardExtentResponse response = null;
                // A null body, or JSON that Gson cannot parse, leaves response null. The progress
                // dialog is still cancelled, but no page opens, no event is posted, and this page
                // stays open.
                if (responseJson != null) {
                    Gson gson = new Gson();
                    try {
                        response = gson.fromJson(responseJson, RelationCardExtentResponse.class);
                    } catch (JsonSyntaxException exception) {
                        LogHuaweiCard.error(TAG, "deal QueryTransactionResponse fail JSONException", false);
                    }
                    if (response != null) {
                        String redictUrl = response.getRedirctUrl();
                        HuaweiCardPageJumpUtil.getInstance().openBankH5Page(OldUesrOpenCardAcyivity.this, redictUrl, "", null);
                        // The event reaches every registered subscriber, including this activity's
                        // own receiveOpenCardProcessEvent, which calls finish as well; calling
                        // finish again does nothing extra.
                        EventBus.getDefault().post(new OpenCardProcessEvent());
                        finish();
                    }
                }
            }
        });
    }

    /**
     * sourceId is the stored preference value when one exists. Otherwise the default depends on
     * the flag: false gives "form_cardAssociation" and true gives "form_tab". The success and fail
     * paths pass false, and the timeout path passes true.
     */
    private LinkedHashMap<String, String> buildBiParams(boolean isTabSource) {
        LinkedHashMap<String, String> infoMap = new LinkedHashMap<>();
        infoMap.put("applyType", "2");
        infoMap.put("sourceId", HuaweiCardSPUtil.getInstance(this).
                getString("huawei_card_account_sourceid",
                        isTabSource ? "form_tab"
                                : "form_cardAssociation"));
        return infoMap;
    }

    @Override
    public void onBindFail(final String failMessage) {
        LogHuaweiCard.info(TAG, "BindFinalCheckFail", false);
        BusinessBiUtil.reportBusinessBi(OldUesrOpenCardAcyivity.this,
                "action_applycard_fail", buildBiParams(false));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(OldUesrOpenCardAcyivity.this, false,
                        failMessage,
                        OldUesrOpenCardAcyivity.this.getString(R.string.huaweicard_relation_head),
                        OldUesrOpenCardAcyivity.this.getString(R.string.huaweicard_relation_bindcard_fail));
                EventBus.getDefault().post(new OpenCardProcessEvent());
                finish();
            }
        });
    }

    @Override
    public void onBindTimeout() {
        BusinessBiUtil.reportBusinessBi(OldUesrOpenCardAcyivity.this,
                "action_applycard_process", buildBiParams(true));
        LogHuaweiCard.info(TAG, "bind card timeout", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(OldUesrOpenCardAcyivity.this, false,
                        OldUesrOpenCardAcyivity.this.getString(R.string.huaweicard_relation_bindcard_content),
                        OldUesrOpenCardAcyivity.this.getString(R.string.huaweicard_relation_head),
                        OldUesrOpenCardAcyivity.this.getString(R.string.huaweicard_relation_bindcard_fail));
                EventBus.getDefault().post(new OpenCardProcessEvent());
                finish();
            }
        });
    }

    @Override
    public void updateProgress(int progress) {
        LogHuaweiCard.info(TAG, "bindCardProgressUpdate", false);
    }

    @Override
    public void onTransactionStarted(String content) {
        LogHuaweiCard.info(TAG, "notifyAsynSuccess", false);
    }

    @Override
    public void onFinalCheckFail(String message) {
        LogHuaweiCard.info(TAG, "notifyAsynFailed", false);
    }

    @Override
    public void onActionNumber(int actionNum) {
        actionNumber = actionNum;
    }

    @Override
    public void onNoAction() {
        actionNumber = -1;
    }

    // Entry points used by the helper listener and task classes
    public static void dispatchProtocolClick(OldUesrOpenCardAcyivity activity, String bankLicenseName,
            String creditInquiryLicenseName, String currentText) {
        // Static forwarding with the activity passed explicitly, so callers outside this class can
        // reach the private handler.
        activity.handleProtocolClick(bankLicenseName, creditInquiryLicenseName, currentText);
    }

    public static void dispatchAgreeCheckChanged(OldUesrOpenCardAcyivity activity, CompoundButton buttonView,
            boolean isChecked) {
        // Forwards to the private handler, which toggles nextButton and may report analytics.
        activity.onAgreeCheckChanged(buttonView, isChecked);
    }

    public static void dispatchLoadAnnualFeeTips(OldUesrOpenCardAcyivity activity) {
        // Forwards to the private loader, which assigns annualFeeTips.
        activity.loadAnnualFeeTips();
    }
}
