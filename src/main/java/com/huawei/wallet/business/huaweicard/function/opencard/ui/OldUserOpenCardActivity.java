/*
 * Runs the open-card screen for an existing cardholder: it shows the offered credit limit and card
 * face, loads the bank's licenses into a clickable consent line, and starts face detection once
 * the user ticks the consent box and taps next. `init` reads the launch extras, binds the views,
 * asks the license presenter for licenses, queries the detection action count and registers with
 * EventBus. A successful face scan either goes straight to the face-auth open-card page, or first
 * opens an entity-card page whose result returns through `onActivityResult` with the stored
 * `faceData`. EventBus events close the page, and back navigation shows a retention dialog instead
 * of finishing.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletCheckBoxWithBi;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsTimeDelayUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.ExtraBundleInfo;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.event.ActiveFinishEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardResultEvent;
import com.huawei.wallet.business.huaweicard.base.event.SelectResultEvent;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardDateUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardMoneyUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.GarraDorActionHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.applycard.utils.H5ApplyCardDealer;
import com.huawei.wallet.business.huaweicard.function.card.presenter.LicenseQueryPresenterBase;
import com.huawei.wallet.business.huaweicard.function.card.view.LicenseView;
import com.huawei.wallet.business.huaweicard.function.multibank.common.BankFunctionsetUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.view.OpenCardResultView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardGlView;
import com.huawei.wallet.customview.cardpackage.dynamiccardview.CardSettings;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OldUserOpenCardActivity extends BaseMvpActivity implements FaceDetectHelper.FaceDetectResultCallBack, GarraDorActionHelper.QueryActionCallBack,
        LicenseView {
    public static final String KEY_CREDIT_LIMIT = "key_creditlimit";
    public static final String KEY_CARD_TYPE = "key_cardtype";
    public static final String KEY_IS_RELATION = "key_isrelation";
    public static final String KEY_SPELL_NAME = "key_spellname";
    public static final String KEY_LICENSES = "key_licenses";
    public static final String TAG = "OldUserOpenCardActivity";
    /**
     * Request code for the entity-card page; `onActivityResult` only resumes the application when
     * the result carries this code.
     */
    public static final int REQUEST_CODE_ENTITY = 1556;
    public static final int INITIAL_VALUE = 0;
    /**
     * Static, so one map is shared by every instance; it maps a count of license names to the
     * consent string resource with that many placeholders, and `showLicenseLinks` fills it again
     * on each call.
     */
    public static final LinkedHashMap<Integer, Integer> LICENSE_TEXT_RES_MAP = new LinkedHashMap<Integer, Integer>();
    public WalletButtonBi nextButton;
    public WalletCheckBoxWithBi protocolCheckBox;
    public TextView protocolText;
    public LinearLayout protocolLayout;
    public TextView applyTipsText;
    public String transactionId;
    public String cardType;
    public String spellName;
    public int creditLimit;
    public OpenCardResultView resultView;
    public String biSource;
    public LicenseQueryPresenterBase licensePresenter;
    /**
     * Set from `SelectResultEvent` and sent as "key_isSelectAuthorize": "2" when true, "1" when
     * false.
     */
    public boolean selectAuthorize = false;
    /**
     * Number of detection actions reported by `GarraDorActionHelper`; it stays -1 until the query
     * answers or when there is no action, and `startFaceDetect` then falls back to 3.
     */
    public int detectActionCount = -1;

    /**
     * Copy of the face image kept while the entity-card page is open, so `onActivityResult` can
     * finish the application with it; it stays null if that page was never started from a face
     * scan.
     */
    public byte[] faceData;

    /**
     * The count passed to the helper is `detectActionCount` only when it is positive: -1 or 0
     * gives 3, and a reported 5 gives 5. The BI event with applyType "2" is sent each time
     * detection starts, whatever the scan result.
     */
    private void startFaceDetect() {
        FaceDetectHelper.getInstance().startFaceDetectOnce(this, 1,
                detectActionCount <= 0 ? 3 : detectActionCount, true, this);
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("applyType", "2");
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_olds_identify", biSource,
                params);
    }

    @HAInstrumented
    private void onProtocolCheckChanged(CompoundButton buttonView, boolean isChecked) {
        // The next button's enabled state follows the consent box, and `applyButtonStyle` runs in
        // both branches so the button's look is refreshed after each change; the BI event is sent
        // only when the box is ticked.
        if (isChecked) {
            nextButton.setEnabled(true);
            PhysicalCardManage.getInstance().applyButtonStyle(nextButton, getContext());
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("applyType", "2");
            BusinessBiUtil.reportBiWithExtras(this, "action_applycard_choose_liscen",
                    biSource, params);
        } else {
            nextButton.setEnabled(false);
            PhysicalCardManage.getInstance().applyButtonStyle(nextButton, getContext());
        }

        // Passes the click to the analytics instrumentation, because the lambda listener replaces
        // the normal instrumented click path.
        ViewClickInstrumentation.clickOnView(buttonView);
    }

    @SuppressLint("StringFormatMatches")
    private void showLicenseLinks(List<License> cgbOpenLicenses) {
        // With no licenses the consent text is left unchanged, and the next button stays disabled
        // until the box is ticked.
        if (Util.isListEmpty(cgbOpenLicenses)) {
            LogHuaweiCard.error(TAG, "cgbOpenLicenses is null", false);
            return;
        }

        List<String> licenseNames = new ArrayList<>();
        // Null entries are skipped, so `names` can be shorter than the list; the resource is
        // picked by this shorter count.
        for (int index = 0; index < cgbOpenLicenses.size(); index++) {
            License license = cgbOpenLicenses.get(index);
            if (license != null) {
                licenseNames.add(cgbOpenLicenses.get(index).getLicenseName());
            }
        }
        int lisenceCount = licenseNames.size();
        String[] names = new String[lisenceCount];
        licenseNames.toArray(names);

        // Only counts 2 to 5 have a string; 1 or 6 licenses find no entry, log an error and leave
        // the consent text unset.
        LICENSE_TEXT_RES_MAP.put(2, Integer.valueOf(R.string.huaweicard_inputinform_license));
        LICENSE_TEXT_RES_MAP.put(3, Integer.valueOf(R.string.huaweicard_inputinform_license_cgb_no_tax));
        LICENSE_TEXT_RES_MAP.put(4, Integer.valueOf(R.string.huaweicard_inputinform_license_cgb));
        LICENSE_TEXT_RES_MAP.put(5, Integer.valueOf(R.string.huaweicard_inputinform_license_cgb_five));
        Integer stringInt = LICENSE_TEXT_RES_MAP.get(lisenceCount);
        if (stringInt != null) {
            // `names` is passed as the varargs format arguments. For example, 3 licenses pick the
            // `_cgb_no_tax` string and fill its three placeholders with the names in list order.
            String protocol = getString(stringInt.intValue(), names);
            int commonColor = getApplication().getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color,
                    getTheme());

            int emuiHonorColor = commonColor;
            if (WidgetBuilder.isHonor()) {
                emuiHonorColor = getApplication().getResources().getColor(
                        com.huawei.base.R.color.wallet_revision_theme_color, getTheme());
            }
            SpannableString textAddr = new SpannableString(protocol);
            // Each name inside the formatted text becomes a clickable span that calls
            // `onLicenseClick` with that name.
            SpanUtil.setClickSpans(textAddr, emuiHonorColor,
                    licenseName -> onLicenseClick(cgbOpenLicenses, licenseName), names);
            // Posted to the UI thread because this may run from the presenter's callback thread,
            // and `setText` must happen on the main thread.
            runOnUiThread(() -> setProtocolText(textAddr));
        } else {
            LogHuaweiCard.error(TAG, "keyArr is error", false);
        }
    }

    private void initData() {
        // The extras are read through `SafeIntent`, which wraps the launch intent.
        SafeIntent safeIntent = new SafeIntent(getIntent());
        if (getIntent() == null) {
            return;
        }
        // Resets the per-bank "huawei_authorize_promotion" flag to false every time this page
        // opens.
        HuaweiCardSPUtil.getInstance(this).putBooleanMultiBank("huawei_authorize_promotion",
                false, getIntentBankId());
        transactionId = safeIntent.getStringExtra("key_trono");
        safeIntent.getStringExtra("key_banklicenseurl");
        safeIntent.getStringExtra("key_creditinquirylicenseurl");
        cardType = safeIntent.getStringExtra(KEY_CARD_TYPE);
        // Defaults to 0 when the extra is missing, and `initCardDisplay` then formats 0 as the
        // quota.
        creditLimit = safeIntent.getIntExtra(KEY_CREDIT_LIMIT, 0);
        spellName = safeIntent.getStringExtra(KEY_SPELL_NAME);
    }

    private void initListener() {
        nextButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                // `networkConnected` is the inherited flag that `onNetworkConnected` and
                // `onNetworkDisconnected` keep current.
                if (networkConnected) {
                    LogHuaweiCard.logInfo(TAG, "networkAvailable is :" + true, false);
                    // Face detection starts directly only inside the 9 to 18 hour window; outside
                    // it a tip dialog is shown instead, and `onAlertDialogPositiveClick` with code
                    // 47 can still start detection.
                    if (HuaweiCardDateUtil.isWithinHourRange(9, 18)) {
                        startFaceDetect();
                    } else {
                        H5ApplyCardDealer.showFaceAuthTipDialog(OldUserOpenCardActivity.this);
                    }

                    // This BI event is sent whether detection started or the tip dialog was shown.
                    DevOpsBiUtil.reportBiAsync("HuaweiCard_001",
                            "HuaweiCard_001005", "0",
                            "success", "", "0",
                            new BiExtendData(biSource, null));
                } else {
                    BaseLibUtil.showNetworkError(OldUserOpenCardActivity.this);
                }
            }
        });
        // A lambda routes the change to `onProtocolCheckChanged`, which keeps the button state in
        // step with the box.
        protocolCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                onProtocolCheckChanged(buttonView, isChecked));
    }

    private void initView() {
        nextButton = (WalletButtonBi) findViewById(R.id.olduser_bt_next);
        protocolCheckBox = (WalletCheckBoxWithBi) findViewById(R.id.olduser_cb_check);
        protocolText = (TextView) findViewById(R.id.olduser_tv_protocol);
        protocolLayout = (LinearLayout) findViewById(R.id.olduser_ll_protocol);
        LinearLayout faceAuthLayout =
                (LinearLayout) findViewById(R.id.default_card_image_layout);
        applyTipsText = (TextView) findViewById(R.id.olduser_tv_applytips);
        CardGlView cardImage = (CardGlView) findViewById(R.id.img_card_type);
        resultView = (OpenCardResultView) findViewById(R.id.result_view);
        HuaweiCardUiUtil.setHorizontalMargins(getContext(), resultView);
        HuaweiCardUiUtil.setHorizontalMargins(getContext(), protocolLayout);
        // Sets up the card image layout before `CardSettings` is attached to the view.
        HuaweiCardUiUtil.setCardLayout(this, 0, cardImage);
        CardSettings cardSettings = new CardSettings();
        cardSettings.setBankId(getIntentBankId());
        String productId = HuaweiCardUiUtil.getProductId(cardType, getIntentBankId());
        // An empty product id for this card type and bank falls back to a fixed default id, and an
        // empty spelled name becomes "", so the settings never hold null for these.
        cardSettings.setProductId(TextUtils.isEmpty(productId)? "HuaweiCard_02" : productId);
        cardSettings.setName(TextUtils.isEmpty(spellName) ? "" : spellName);
        cardSettings.setCardImageUrl(
                PhysicalCardManage.getInstance().getCardFaceUrl(getIntentBankId()));
        cardImage.setCornerRadius(24.0f);
        cardImage.setCardSettings(cardSettings);
        // `initCardDisplay` needs `cardType` and `creditLimit`, so `initData` must run first; it
        // also disables the next button until consent is given.
        initCardDisplay();
        // Runs after `protocolText` is bound because it sets the text's movement method, and the
        // license callback later writes to that view.
        loadLicenses();
        // Queries the detection action count for the "scene_old_user_open" scene; the answer comes
        // back through `onActionNumber` or `onNoAction`.
        GarraDorActionHelper detectActionHelper = new GarraDorActionHelper("scene_old_user_open");
        detectActionHelper.setCallBack(this);
        detectActionHelper.queryAction();

        String rewardPackageValue = new SafeIntent(getIntent())
                .getStringExtra("key_reward_package_value");
        // The reward card is bound only when a reward package value was passed in, and it uses the
        // channel saved earlier in preferences, with "" as default.
        if (!TextUtils.isEmpty(rewardPackageValue)) {
            String channel = HuaweiCardSPUtil.getInstance(getContext())
                    .getString("huawei_card_account_channel", "");
            resultView.bindCard(getIntentBankId(), channel, rewardPackageValue, cardType);
        }
    }

    @Override
    public void onActionNumber(int detectActionCount) {
        this.detectActionCount = detectActionCount;
    }

    @Override
    public void onNoAction() {
        this.detectActionCount = -1;
    }

    /**
     * Path used when the bank has no entity-card function: with a non-null image it opens the
     * face-auth open-card page, passing on the original extras and the applyType "2" and
     * authorization values.
     */
    public final void applyWithFaceData(byte[] faceData) {
        if (faceData == null) {
            LogHuaweiCard.logWarn(TAG, "apply,faceData is null", false);
            return;
        }
        HashMap<String, String> infos = new HashMap<String, String>(5);
        infos.put("key_transaction_id", transactionId);
        infos.put("key_applytype", "2");
        infos.put("key_isSelectAuthorize", selectAuthorize ? "2" : "1");

        // With no launch intent the jump gets null extras.
        Bundle oldExtras = getIntent() == null ? null : new SafeIntent(getIntent()).getExtras();
        HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardWithFaceAuth(this, oldExtras,
                buildFaceAuthInfo(faceData), infos, null);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("applyType", "2");
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_click_step3_nextbutton",
                biSource, params);
    }

    /**
     * Resumes the application after the entity-card page. It returns without navigating if no face
     * image was stored or if compression gives empty content.
     */
    public final void applyWithAddress(byte[] faceData, boolean needEntity, boolean isCompany,
                                  AddressInfo address) {
        if (faceData == null) {
            LogHuaweiCard.logWarn(TAG, "apply,faceData is null.", false);
            return;
        }

        HashMap<String, String> extDatas = new HashMap<String, String>(5);
        extDatas.put("key_transaction_id", transactionId);
        extDatas.put("key_applytype", "2");
        extDatas.put("key_isSelectAuthorize", selectAuthorize ? "2" : "1");

        ExtraBundleInfo extraBundleInfo;
        if (address == null) {
            // Encodes the flags as strings: `needEntity` true gives "1" and false gives "0";
            // `isCompany` false gives "2" and true gives "1". So a non-company user asking for a
            // physical card yields ("1", "2").
            extraBundleInfo = new ExtraBundleInfo(needEntity == true ? "1" : "0",
                    isCompany == false ? "2" : "1");
        } else {
            extraBundleInfo = new ExtraBundleInfo(needEntity == true ? "1" : "0",
                    isCompany == false ? "2" : "1", address);
        }

        FaceAuthInfo faceInfo = buildFaceAuthInfo(faceData);
        // Guards against compression producing no Base64 content, so the request is never sent
        // without an image.
        if (TextUtils.isEmpty(faceInfo.getImageContent())) {
            LogHuaweiCard.logWarn(TAG, "apply,faceAuthInfo is null.", false);
            return;
        }

        Bundle oldExtras = getIntent() == null ? null : new SafeIntent(getIntent()).getExtras();
        HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardWithFaceAuth(this, oldExtras,
                faceInfo, extDatas, extraBundleInfo);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("applyType", "2");
        BusinessBiUtil.reportBiWithExtras(this, "action_applycard_click_step3_nextbutton",
                biSource, params);
    }

    /**
     * Compresses the raw image to Base64 through `deflateToBase64` and marks it as compressed,
     * image type "01"; both apply paths build their face payload here.
     */
    public final FaceAuthInfo buildFaceAuthInfo(byte[] faceData) {
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("01");
        String faceImage = BitMapUtils.deflateToBase64(faceData);
        faceAuthInfo.setImageContent(faceImage);
        return faceAuthInfo;
    }

    @Override
    public void showErrorMessage(String message) {
        // The presenter's message is not logged; only a fixed failure tag is written.
        LogHuaweiCard.error(TAG, "getLicenseFail",false);
    }

    public final void onLicenseClick(List<License> cgbOpenLicenses, String licenseName) {
        // Taps that `NoDoubleClickUtils` treats as a double click are ignored, so a rapid second
        // tap does not open a second page.
        if (NoDoubleClickUtils.isDoubleClick()) {
            LogHuaweiCard.logWarn(TAG, "don't handle duplicate click scene...", false);
            return;
        }

        // Every license whose name equals the tapped name is opened, so duplicate names open more
        // than one page.
        for (License license : cgbOpenLicenses) {
            if (TextUtils.equals(license.getLicenseName(), licenseName)) {
                HuaweiCardPageJumpUtil.getInstance().openLicenseWebPage(this, license.getLicenseUrl(),
                        licenseName, getIntentBankId());
            }
        }
    }

    public final void setProtocolText(SpannableString textAddr) {
        protocolText.setText(textAddr);
    }

    public final void loadLicenses() {
        // The shared link movement method makes the clickable spans respond to taps, and it draws
        // them in the license link color.
        LocalLinkMovementMethod linkMovementMethod = LocalLinkMovementMethod.getInstance();
        linkMovementMethod.setLinkColor(getApplication().getResources().getColor(
                com.huawei.base.R.color.wt_license_click_h5, getTheme()));
        protocolText.setMovementMethod(linkMovementMethod);
        // Requests the bank's licenses for the open-card scene; the result comes back through
        // `showLicenses`, or `showErrorMessage` on failure.
        GetLicenseRequest getLicenseRequest = new GetLicenseRequest(getIntentBankId(),
                "1");
        getLicenseRequest.setUseScene(LicenseConstant.UseScene.OPEN_CARD_BANK);
        licensePresenter.getLicense(getLicenseRequest);
    }

    public final void initCardDisplay() {
        // The limit is formatted with thousands grouping and no currency symbol, so 50000 shows as
        // "50,000".
        String creditLimitText = HuaweiCardMoneyUtil.getInstance()
                .formatCashThousandNoSymbol(String.valueOf(creditLimit));
        resultView.setQuotaNumber(creditLimitText);
        resultView.setCardType(HuaweiCardCommonUtil.getInstance().getCardTypeName(getContext(),
                cardType));
        setTitle(getString(R.string.huaweicard_opencard_title));
        applyTipsText.setVisibility(View.VISIBLE);
        nextButton.setEnabled(false);
        PhysicalCardManage.getInstance().applyButtonStyle(nextButton, getContext());
    }

    @Override
    public void onFaceDetectStatus(String status) {
    }

    @Override
    public void addPresenters() {
        // The presenter is created only once, so a second call does not replace an existing
        // instance before registering it.
        if (licensePresenter == null) {
            licensePresenter = new LicenseQueryPresenterBase();
        }
        addPresenter(licensePresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_olduesr_opencard;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return TAG;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelectResultEvent(SelectResultEvent selectResultEvent) {
        // Only a non-null event updates `selectAuthorize`; the new value is used by the next apply
        // call.
        if (selectResultEvent != null) {
            selectAuthorize = selectResultEvent.getSelectResult();
            LogHuaweiCard
                    .logInfo(TAG, "getSelectResultEvent isSelectAuthorize is " + selectAuthorize,
                            false);
        }
    }

    @Override
    public void init() {
        initData();
        initView();
        initListener();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With OK the user's entity choices and optional address come from the result; any other
        // result code for the same request still goes on with the stored face image, with no
        // entity, not a company, and no address.
        if ((REQUEST_CODE_ENTITY == requestCode) && (Activity.RESULT_OK == resultCode)) {
            SafeIntent safeIntent = new SafeIntent(data);
            boolean needEntity = safeIntent.getBooleanExtra("key_entity_need_entity", false);
            boolean isCompany = safeIntent.getBooleanExtra("key_entity_is_company", false);
            AddressInfo address = (AddressInfo) safeIntent.getParcelableExtra("key_entity_address");
            applyWithAddress(faceData, needEntity, isCompany, address);
        } else if (REQUEST_CODE_ENTITY == requestCode) {
            applyWithAddress(faceData, false, false, null);
        } else {
            LogHuaweiCard.logInfo(TAG, "other case", false);
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        switch (requestCode) {
            // Request code 47 restarts face detection when its dialog's positive button is
            // pressed; other codes only get the base class handling.
            case 47:
                startFaceDetect();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the page; it shows a retention dialog for the current bank instead.
        RetentionDialogManager.showRetentionDialog(this, getIntentBankId());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Horizontal margins are applied again after a configuration change, since they depend on
        // the current screen.
        HuaweiCardUiUtil.setHorizontalMargins(getContext(), resultView);
        HuaweiCardUiUtil.setHorizontalMargins(getContext(), protocolLayout);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The start time is recorded before `super.onCreate`, so the delay measured includes all
        // the work done inside it.
        DevOpsTimeDelayUtil.getInstance().setStartTime(System.currentTimeMillis());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `init`, so events are not delivered to a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.logInfo(TAG, "onFaceDetectCanceled", false);
    }

    @Override
    public void onFaceDetectFailed(String errorMsg) {
    }

    /**
     * 人脸检测成功 进行申请
     */
    @Override
    public void onFaceDetectSuccess(byte[] image) {
        // Logs the cached flag but checks live connectivity with `NetworkUtil` before going on.
        LogHuaweiCard.logInfo(TAG, "onFaceDetectSuccess,networkAvailable is :" + networkConnected,
                false);
        if (NetworkUtil.isNetworkConnected(this)) {
            // Bank function "1011" decides the path: when present, the entity-card page opens
            // first and the application resumes in `onActivityResult`; otherwise the application
            // goes ahead at once.
            boolean spEntityApply = BankFunctionsetUtil.getInstance(this).
                    hasBankFunction("1011",
                            getIntentBankId());
            LogHuaweiCard.logInfo(TAG, "onFaceDetectSuccess,spEntityApply is :" +
                    spEntityApply, false);
            if (spEntityApply) {
                HuaweiCardPageJumpUtil.getInstance().jumpToOldUserEntityCardApply(this,
                        REQUEST_CODE_ENTITY, transactionId, cardType, spellName);
                // A copy of the image is kept so that it is still there when the entity page
                // returns its result.
                faceData = image.clone();
            } else {
                applyWithFaceData(image);
            }
        } else {
            BaseLibUtil.showNetworkError(this);
        }

    }

    @Override
    public void onFaceRecordCanceled() {
    }

    @Override
    public void onFaceRecordSuccess(String faceCode) {
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // The toolbar return arrow behaves like back and shows the retention dialog.
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that only the retention dialog handles it; all other
        // keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveActiveFinish(ActiveFinishEvent activeFinishEvent) {
        LogHuaweiCard.logInfo(TAG, "ActiveFinishEvent step3", false);
        // Any of these events closes the page because the open-card flow has moved on or ended
        // elsewhere.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenCardResult(OpenCardResultEvent openCardResultEvent) {
        LogHuaweiCard.logInfo(TAG, "OpenCardResult Close page before", false);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveOpenCardProcessEvent(OpenCardProcessEvent openCardProcessEvent) {
        if (openCardProcessEvent != null) {
            LogHuaweiCard.logInfo(TAG, "close open card process", false);
        }
        // The page finishes even when the event is null; the null check only guards the log line.
        finish();
    }

    @Override
    public void showLicenses(List<License> licenses) {
        LogHuaweiCard.logInfo(TAG, "getLicenseSuccess", false);
        // An empty or null list only logs an error, so the consent text stays unset.
        if (!Util.isListEmpty(licenses)) {
            showLicenseLinks(licenses);
        } else {
            LogHuaweiCard.error(TAG, "licenses is null",false);
        }
    }
}
