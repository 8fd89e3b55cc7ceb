/*
 * Drives the form for applying for a supplementary card: the user uploads an identity document,
 * enters the holder's name (its pinyin spelling is filled in and upper-cased), a mobile number and
 * a relationship, then requests an SMS code and submits. Every text, checkbox and radio change
 * funnels into refreshButtonStates, which recomputes the error hints and whether the code and next
 * buttons are enabled from shared fields such as eidCardScanned, subName, codeId, otpFlag and
 * relationIndex. Requesting a code starts a one-second Timer whose ticks pass through timerHandler
 * to count down on the code button on the UI thread, while an SMS helper can auto-fill the code.
 * Presenter callbacks arrive through the view interfaces and post their UI work with
 * runOnUiThread. A successful submit routes to a face-check or creation page by real-name status,
 * and an EventBus event closes the page.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.promeg.pinyinhelper.Pinyin;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.base.bi.widget.WalletImageViewWithBi;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.LicenseBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.entity.DicInfo;
import com.huawei.wallet.business.huaweicard.base.entity.FieldInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.PinyinUtils;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.SpellNameEditText;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.ContactInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.EidUploadPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.EidUploadView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.FlowLayoutRadioGroup;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.function.subcard.event.OpenSubCardEvent;
import com.huawei.wallet.business.huaweicard.function.subcard.presenter.SubCardApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.subcard.request.HcardSupplementApplyRequest;
import com.huawei.wallet.business.huaweicard.function.subcard.response.HcardSupplementApplyResponse;
import com.huawei.wallet.business.huaweicard.function.subcard.view.SubCardApply;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.ui.ocr.CardPackageGuide;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubCardApplyActivity extends BaseMvpActivity implements SubCardApply.SubCardApplyView, InputInfoView, CardPackageGuide.EidCardChooseListener, EidUploadView, LicenseBackListener {
    /**
     * Only message code that handlerMessage acts on; requestSmsCode hands it straight to
     * LocalHandler rather than queuing it.
     */
    public static final int MSG_START_OTP_TIMER = 10001;
    /**
     * Request code for the contact picker; onActivityResult routes a successful result under it to
     * showPhoneNum.
     */
    public static final int REQUEST_CODE_PICK_CONTACT = 2001;
    public static final int TIMER = 1000;
    public static final int UI_PX_CONVERT_TO_DIP_4 = 4;
    public static final int RADIO_MARGIN_DP = 4;
    public static final int INITIAL_COUNT = 0;
    public static final int RADIO_PADDING_VERTICAL_DP = 0;
    public static final int UI_PX_CONVERT_TO_DIP_40 = 40;
    public static final int RADIO_HEIGHT_DP = 30;
    public static final int RADIO_TEXT_SIZE_SP = 14;
    public static final int RADIO_MARGIN_END_DP = 12;
    public static final String DEFAULT_RELATION_INDEX = "0";
    public static final String Tag = "SubCardApplyActivity";
    /**
     * Request code for the identity upload page, used both by the upload button and by
     * onEidCardsFound, so both results land in the same onActivityResult branch.
     */
    public static final int REQUEST_CODE_EID_UPLOAD = 8868;
    public static final int UI_PX_CONVERT_TO_DIP_6 = 6;
    public String bankId;
    /**
     * Identity number returned by the upload page; forwarded to the result pages and sent as the
     * supplementary holder's certificate id.
     */
    public String cardNum;
    public AutoFillSmsCodeHelper codeHelper;
    /**
     * Id of the last SMS code sent; emptied when a new code is requested or the code state is
     * cleared, and it must be non-empty before the next button enables.
     */
    public String codeId;
    /**
     * The label texts content, content2 and informance sit inside the agreement sentence;
     * onProtocolClick matches the clicked text against them to pick a URL.
     */
    public String content;
    public String content2;
    /**
     * Image reference from the upload page, attached to the apply request.
     */
    public String imageNo;
    public String informance;
    public String informanceUrl;
    public String licenseUrl;
    public Timer otpTimer;
    public String personInfoUrl;
    public String spellName;
    /**
     * Name read from the uploaded document; refreshButtonStates flags the typed name when it
     * differs.
     */
    public String subName;
    public String[] relationTexts;
    /**
     * Set only after a successful upload result; without it neither the code button nor the next
     * button enables.
     */
    public boolean eidCardScanned;
    public EidUploadPresenter eidUploadPresenter;
    public SmsCodePresenter smsCodePresenter;
    public HwButton identityCardButton;
    public TextView codeButton = null;
    public CheckBox checkBox = null;
    public HwButton nextButton = null;
    public WalletClearEditTextWithLineWithBi nameEdit = null;
    public SpellNameEditText surnameEdit = null;
    public HwErrorTipTextLayout nameLayout = null;
    public TextView phoneNumberText = null;
    public WalletClearEditTextWithLineWithBi mobileEdit = null;
    public HwErrorTipTextLayout mobileLayout = null;
    public WalletClearEditTextWithLineWithBi codeEdit = null;
    public HwErrorTipTextLayout codeLayout = null;
    public TextView spellHintText = null;
    public FlowLayoutRadioGroup relationGroup;
    public WalletImageViewWithBi contactButton;
    /**
     * Seconds left in the countdown; the timer thread decrements it under the activity's monitor,
     * and clearCodeState sets it to zero to end the countdown early.
     */
    public int remainedTime = 60;
    /**
     * True from a code request until the countdown ends or the code state is cleared; while true,
     * the code button stays disabled and a mobile change discards the code.
     */
    public boolean otpFlag = false;
    /**
     * Set on the first code request and never reset here; onClickView refuses to submit until it
     * is set.
     */
    public boolean hasSendCode = false;
    public TextView agreementText = null;
    public LinearLayout pinyinLayout = null;
    public LinearLayout checkBoxLayout = null;
    /**
     * Transaction value of the chosen relationship; "0" means nothing is chosen and keeps the next
     * button disabled, while the options carry "1" to "4".
     */
    public String relationIndex = "0";
    /**
     * Holds the activity only through a weak reference; requestSmsCode calls its handleMessage
     * directly.
     */
    public final LocalHandler localHandler = new LocalHandler(this);

    /**
     * Dismisses the progress that submitApply showed and opens the shared result page in its
     * failed state with the server message; the UI work is posted to the UI thread.
     */
    @Override
    public void showApplyFailed(final String errorMsg) {
        LogHuaweiCard.info(Tag, "subCardApplyFail", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SubCardApplyActivity.this.cancelProgress();
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(SubCardApplyActivity.this, false, errorMsg, SubCardApplyActivity.this.getString(R.string.huaweicard_subcard_apply_title), SubCardApplyActivity.this.getString(R.string.huaweicard_subcard_creat_fail));
            }
        });
    }

    /**
     * Routes by realNameStatus: "0" opens the creation page with the transaction id and card
     * number, "1" opens the face check page, which also gets the bank id and the document name,
     * and any other value only logs. A null response leaves the progress dialog up, because
     * cancelProgress runs only inside the non-null branch.
     */
    @Override
    public void showApplyResult(final HcardSupplementApplyResponse hcardSupplementApplyResponse) {
        LogHuaweiCard.info(Tag, "subCardApplySuccess", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hcardSupplementApplyResponse != null) {
                    SubCardApplyActivity.this.cancelProgress();
                    String transactionId = hcardSupplementApplyResponse.getTransactionId();
                    LogHuaweiCard.info(SubCardApplyActivity.Tag, "transNo is null?" + TextUtils.isEmpty(transactionId), false);
                    String realNameStatus = hcardSupplementApplyResponse.getRealNameStatus();
                    // The "0" case skips this block and reaches the creation page below.
                    if (!TextUtils.equals("0", realNameStatus)) {
                        if (TextUtils.equals("1", realNameStatus)) {
                            SafeIntent safeIntent = new SafeIntent(null);
                            safeIntent.setClass(SubCardApplyActivity.this, SubCardFaceActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("subcard_transactionId", transactionId);
                            bundle.putString("subcard_bankid", SubCardApplyActivity.this.bankId);
                            bundle.putString("subcard_subname", SubCardApplyActivity.this.subName);
                            bundle.putString("cardNum", SubCardApplyActivity.this.cardNum);
                            safeIntent.putExtras(bundle);
                            SubCardApplyActivity.this.startActivity(safeIntent);
                            return;
                        }
                        LogHuaweiCard.info(SubCardApplyActivity.Tag, "realNameStatus is other", false);
                        return;
                    }
                    SafeIntent safeIntent2 = new SafeIntent(null);
                    safeIntent2.setClass(SubCardApplyActivity.this, SubCardCreatActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("subcard_transactionId", transactionId);
                    bundle2.putString("cardNum", SubCardApplyActivity.this.cardNum);
                    safeIntent2.putExtras(bundle2);
                    SubCardApplyActivity.this.startActivity(safeIntent2);
                }
            }
        });
    }

    /**
     * Expects a non-null response; only a non-empty code id starts SMS listening and is stored. No
     * button refresh is triggered here, so the next button reflects the new id only at the next
     * input change.
     */
    @Override
    public void showGetCodeResult(GetCodeResponse getCodeResponse) {
        LogHuaweiCard.info(Tag, "getSmsCodeSuccess", false);
        if (!TextUtils.isEmpty(getCodeResponse.getCodeId())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SubCardApplyActivity.this.startAutoFillSms();
                }
            });
            this.codeId = getCodeResponse.getCodeId();
        }
    }

    /**
     * Only logs; no error text is shown to the user.
     */
    @Override
    public void showCodeError(String errorMsg) {
        LogHuaweiCard.info(Tag, "getOtpVerifyFail", false);
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse otpVerifyResponse) {
        LogHuaweiCard.info(Tag, "getOtpVerifySuccess", false);
    }

    /**
     * Resets the countdown and code id so the user can request again, then shows the message under
     * the code field when there is one; returns early if the views were never bound.
     */
    @Override
    public void showOtpError(final String errorMsg) {
        LogHuaweiCard.info(Tag, "getSmsCodeFail", false);
        if (this.codeLayout == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Setting remainedTime to zero makes the running timer post 0 and then -1, which
                // re-enables the code button within about two seconds.
                SubCardApplyActivity.this.clearCodeState();
                SubCardApplyActivity.this.refreshButtonStates();
                if (!TextUtils.isEmpty(errorMsg)) {
                    SubCardApplyActivity.this.codeLayout.setError(errorMsg);
                }
            }
        });
    }

    /**
     * Creates each presenter once and registers both with the base class; if the eid presenter
     * does not exist yet when initPhoneInfo runs, its OCR scene query is skipped.
     */
    @Override
    public void addPresenters() {
        if (this.smsCodePresenter == null) {
            this.smsCodePresenter = new SmsCodePresenter();
        }
        if (this.eidUploadPresenter == null) {
            this.eidUploadPresenter = new EidUploadPresenter();
        }
        addPresenter(this.eidUploadPresenter);
        addPresenter(this.smsCodePresenter);
    }

    /**
     * Only the third flag is read. When it is set, the card package guide is asked for an identity
     * card with this activity as listener, and its answers arrive through the listener callbacks
     * below.
     */
    @Override
    public void showUploadState(boolean z, boolean z2, boolean z3) {
        if (z3) {
            CardPackageGuide cardPackageGuide = CardPackageGuide.getInstance();
            cardPackageGuide.setListener(this);
            cardPackageGuide.requestEid(this);
        }
    }

    /**
     * Opens the upload page in auto-fill mode; its result comes back under REQUEST_CODE_EID_UPLOAD
     * like a manual upload.
     */
    @Override
    public void onEidCardsFound(CertificateResponseInfo certificateResponseInfo) {
        Intent safeIntent = new SafeIntent(null);
        safeIntent.setClass(this, SubCardEidUploadActivity.class);
        safeIntent.putExtra("key_need_auto_fill_card_package", true);
        startActivityForResult(safeIntent, REQUEST_CODE_EID_UPLOAD);
    }

    @Override
    public void onNoCardFound() {
        LogHuaweiCard.info(Tag, "no eid card choose", false);
    }

    @Override
    public void onEidNotFound() {
    }

    @Override
    public void onHasEidChecked(boolean z) {
    }

    /**
     * When the scan-type query fails, falls back to the same identity card request that
     * showUploadState makes.
     */
    @Override
    public void onUploadFailed(String str, String str2) {
        LogHuaweiCard.info(Tag, "query ocr scan type failed", false);
        CardPackageGuide cardPackageGuide = CardPackageGuide.getInstance();
        cardPackageGuide.setListener(this);
        cardPackageGuide.requestEid(this);
    }

    @Override
    public void onEidFetchFailed() {
        LogHuaweiCard.error(Tag, "no valid card eid info", false);
    }

    @Override
    public void onEidInfoSaved(boolean z) {
    }

    @Override
    public void onEidUploaded(String str) {
    }

    @Override
    public void onUploadError(String str, String str2) {
    }

    /**
     * Double clicks and empty text are dropped first. The clicked label is then matched against
     * the three labels set by initAgreementText, and the matching URL from the intent extras
     * opens; for example, clicking the content2 label opens personInfoUrl.
     */
    @Override
    public void onProtocolClick(String str) {
        if (WalletDoubleClickUtil.isDoubleClick(str) || TextUtils.isEmpty(str)) {
            return;
        }
        if (str.equals(this.content)) {
            HuaweiCardPageJumpUtil.getInstance().openWebPageWithOptions(this, this.licenseUrl, "", true, getIntentBankId());
        } else if (str.equals(this.informance)) {
            HuaweiCardPageJumpUtil.getInstance().openWebPageWithOptions(this, this.informanceUrl, "", true, getIntentBankId());
        } else if (str.equals(this.content2)) {
            HuaweiCardPageJumpUtil.getInstance().openWebPageWithOptions(this, this.personInfoUrl, "", true, getIntentBankId());
        } else {
            LogHuaweiCard.error(Tag, "click other prorotcol case", false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcard_apply;
    }

    @Override
    @NonNull
    public String getPrefixTag() {
        return Tag;
    }

    /**
     * Order matters here. The pinyin dictionary is registered before any name is converted,
     * initData reads bankId before initView uses it for the masked phone and the OCR scene query,
     * and views are bound before initListener attaches to them. EventBus registration pairs with
     * the unregister in onDestroy.
     */
    @Override
    public void init() {
        PinyinUtils.registerCustomDict();
        initData();
        initView();
        initListener();
        initSmsHelper();
        EventBus.getDefault().register(this);
    }

    /**
     * Releases the SMS helper, cancels the countdown timer so no further ticks are scheduled, and
     * unregisters from EventBus before the base teardown.
     */
    @Override
    public void onDestroy() {
        AutoFillSmsCodeHelper autoFillSmsCodeHelper = this.codeHelper;
        if (autoFillSmsCodeHelper != null) {
            autoFillSmsCodeHelper.destroy();
        }
        Timer timer = this.otpTimer;
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Binds every view before setupInitialState, initPhoneInfo and initAgreementText touch them;
     * the mobile field's clear button is turned off, and the contact icon is tinted in dark theme.
     */
    private void initView() {
        this.nameLayout = (HwErrorTipTextLayout) findViewById(R.id.apply_layout_name);
        this.nameEdit = (WalletClearEditTextWithLineWithBi) findViewById(R.id.apply_et_name);
        this.surnameEdit = (SpellNameEditText) findViewById(R.id.apply_et_xing);
        this.spellHintText = (TextView) findViewById(R.id.apply_tv_spellhint);
        this.mobileLayout = (HwErrorTipTextLayout) findViewById(R.id.apply_layout_mobile);
        this.mobileEdit = (WalletClearEditTextWithLineWithBi) findViewById(R.id.apply_et_mobile);
        this.identityCardButton = (HwButton) findViewById(R.id.apply_bt_identitycard);
        this.phoneNumberText = (TextView) findViewById(R.id.apply_text_phonenumber);
        this.codeLayout = (HwErrorTipTextLayout) findViewById(R.id.apply_layout_code);
        this.codeEdit = (WalletClearEditTextWithLineWithBi) findViewById(R.id.apply_et_code);
        this.codeButton = (TextView) findViewById(R.id.apply_tv_code);
        this.checkBoxLayout = (LinearLayout) findViewById(R.id.check_box_layout);
        this.pinyinLayout = (LinearLayout) findViewById(R.id.apply_layout_pinyin);
        this.checkBox = (CheckBox) findViewById(R.id.checkbox);
        this.agreementText = (TextView) findViewById(R.id.open_account_check_box_txt);
        this.relationGroup = (FlowLayoutRadioGroup) findViewById(R.id.sub_fl_contact_relation);
        this.contactButton = (WalletImageViewWithBi) findViewById(R.id.apply_subcard_contanct);
        this.nextButton = (HwButton) findViewById(R.id.apply_button_next);
        this.mobileEdit.setClearFunctionEnable(false);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            GlideUtils.tintImageDrawable(this.contactButton, -1);
        }
        setupInitialState();
        initPhoneInfo();
        initAgreementText();
    }

    /**
     * Reads the bank id and the three agreement URLs. The URLs default to empty when missing while
     * bankId stays null, and nothing is read when there are no extras.
     */
    private void initData() {
        Bundle extras = new SafeIntent(getIntent()).getExtras();
        if (extras != null) {
            this.bankId = extras.getString("subcard_bankid");
            this.licenseUrl = extras.getString("subcard_licenseUrl", "");
            this.informanceUrl = extras.getString("subcard_infomanceUrl", "");
            this.personInfoUrl = extras.getString("subcard_personinfoUrl", "");
        }
    }

    private void initListener() {
        this.identityCardButton.setOnClickListener(this);
        this.codeButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.contactButton.setOnClickListener(this);
        // Ticking the agreement box changes no state itself, but it re-evaluates the buttons.
        this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                SubCardApplyActivity.this.refreshButtonStates();
                ViewClickInstrumentation.clickOnView(compoundButton);
            }
        });
        this.mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A number change while a code is outstanding stops the countdown and drops the
                // code id; emptying codeEdit also fires that field's own watcher.
                if (SubCardApplyActivity.this.otpFlag) {
                    SubCardApplyActivity.this.clearCodeState();
                    SubCardApplyActivity.this.codeEdit.setText("");
                }
                // An empty or malformed number shows the hint, and a valid one clears it.
                if (PhoneUtil.isMobileNumber(SubCardApplyActivity.this.mobileEdit.getText().toString().trim())) {
                    SubCardApplyActivity.this.mobileLayout.setError(null);
                } else {
                    SubCardApplyActivity.this.mobileLayout.setError(SubCardApplyActivity.this.getString(R.string.huaweicard_phone_not_legal_hint));
                }
                SubCardApplyActivity.this.refreshButtonStates();
            }
        });
        this.nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                SubCardApplyActivity.this.refreshButtonStates();
                int length = editable.toString().length();
                String obj = editable.toString();
                // Each change of the name regenerates the spelling from scratch, overwriting any
                // manual edit in surnameEdit. The syllables are joined with spaces and then
                // normalized by the upper-case watcher; clearing the name empties the spelling and
                // hides its row.
                if (length > 0) {
                    SubCardApplyActivity.this.pinyinLayout.setVisibility(View.VISIBLE);
                    SubCardApplyActivity.this.surnameEdit.setText(Pinyin.toPinyin(obj, " "));
                    return;
                }
                SubCardApplyActivity.this.surnameEdit.setText("");
                SubCardApplyActivity.this.pinyinLayout.setVisibility(View.GONE);
            }
        });
        bindTextWatchers();
    }

    /**
     * The helper delivers candidate codes to onSmsCodeReceived and uses verifySmsCode as its rule
     * for pulling a code out of a message; listening begins only in startAutoFillSms.
     */
    private void initSmsHelper() {
        AutoFillSmsCodeHelper autoFillSmsCodeHelper = new AutoFillSmsCodeHelper(this, str -> onSmsCodeReceived(str));
        this.codeHelper = autoFillSmsCodeHelper;
        autoFillSmsCodeHelper.setVerifyRule(str -> verifySmsCode(str));
    }

    /**
     * Only a six-character code is filled in. Setting it on the UI thread triggers the code
     * watcher, which refreshes the buttons.
     */
    private void onSmsCodeReceived(final String str) {
        LogHuaweiCard.info(Tag, "receive sms of captcha...", false);
        if (!TextUtils.isEmpty(str) && 6 == str.length()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SubCardApplyActivity.this.codeEdit.setText(str);
                }
            });
        }
    }

    private String verifySmsCode(String str) {
        return HuaweiCardCommonUtil.extractSmsCode(this, str);
    }

    /**
     * Next starts disabled; only refreshButtonStates enables it.
     */
    private void setupInitialState() {
        setTitle(getString(R.string.huaweicard_subcard_apply_title));
        this.codeEdit.setClearFunctionEnable(false);
        this.surnameEdit.setClearFunctionEnable(false);
        this.nextButton.setEnabled(false);
    }

    /**
     * Does nothing until initSmsHelper has created the helper; it is called from showGetCodeResult
     * once a code id arrives.
     */
    public final void startAutoFillSms() {
        AutoFillSmsCodeHelper autoFillSmsCodeHelper = this.codeHelper;
        if (autoFillSmsCodeHelper != null) {
            autoFillSmsCodeHelper.startListening();
        }
    }

    /**
     * -1 is RESULT_OK. A successful upload stores the document number, image reference and name,
     * marks the document as scanned, relabels the upload button, and clears the code state so a
     * new code is required; that branch returns without calling super. -1011 empties the name and
     * mobile fields.
     */
    @Override
    public void onActivityResult(int requestId, int resultCode, Intent data) {
        if (-1 == resultCode) {
            if (requestId == REQUEST_CODE_EID_UPLOAD && data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    this.imageNo = extras.getString("imageNo");
                    this.cardNum = extras.getString("cardNum");
                    this.subName = extras.getString("name");
                    this.eidCardScanned = true;
                    this.identityCardButton.setText(getString(R.string.huaweicard_manager_info_id_uploading_again));
                    clearCodeState();
                    refreshButtonStates();
                }
                return;
            }
            // A pick result with no data still reaches showPhoneNum, which logs and returns.
            if (requestId == REQUEST_CODE_PICK_CONTACT) {
                showPhoneNum(data);
            }
        } else if (-1011 == resultCode) {
            if (!TextUtils.isEmpty(this.mobileEdit.getText().toString())) {
                this.mobileEdit.setText("");
            }
            if (!TextUtils.isEmpty(this.nameEdit.getText().toString())) {
                this.nameEdit.setText("");
            }
        } else {
            LogHuaweiCard.info(Tag, "onActivityResult other code", false);
        }
        super.onActivityResult(requestId, resultCode, data);
    }

    /**
     * Resolves the picked entry to a number and writes it into the mobile field, whose watcher
     * validates it; a contact without a number writes an empty string and so shows the
     * invalid-number hint.
     */
    public final void showPhoneNum(Intent intent) {
        if (intent == null) {
            LogHuaweiCard.error(Tag, "showPhoneNum data is null", false);
            return;
        }
        ContactInfo contactInfo = HuaweiCardCommonUtil.getContactFromIntent(getApplicationContext(), intent);
        String phoneNum;
        if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getMobileNo())) {
            phoneNum = contactInfo.getMobileNo();
        } else {
            phoneNum = "";
        }
        this.mobileEdit.setText(phoneNum);
    }

    @Override
    public void onClickView(View view) {
        String str;
        super.onClickView(view);
        int id = view.getId();
        if (id == R.id.apply_bt_identitycard) {
            SafeIntent safeIntent = new SafeIntent(null);
            safeIntent.setClass(this, SubCardEidUploadActivity.class);
            startActivityForResult(safeIntent, REQUEST_CODE_EID_UPLOAD);
            BusinessBiUtil.reportBiSimple(this, "action_subcardapply_eidupload_button_click", this.bankId);
        } else if (id == R.id.apply_tv_code) {
            LogHuaweiCard.info(Tag, "click tvCode", false);
            requestSmsCode();
        } else if (id == R.id.apply_button_next) {
            // Next only checks that the number has 11 characters. It then checks in order that a
            // code was requested, that a code id came back and that the agreement is ticked, and
            // each failure gives its own feedback and stops before submitApply; for example, a
            // code requested but no id yet shows the input-code toast.
            String obj = this.mobileEdit.getText().toString();
            if (!TextUtils.isEmpty(obj) && obj.length() == 11) {
                if (!this.hasSendCode) {
                    showToast12(getString(R.string.huaweicard_get_opt_notice));
                    return;
                }
                if (TextUtils.isEmpty(this.codeId)) {
                    str = getString(R.string.huaweicard_please_input_sms_get);
                } else {
                    str = "";
                }
                if (!TextUtils.isEmpty(str)) {
                    showToast12(str);
                    return;
                } else if (!this.checkBox.isChecked()) {
                    shakeCheckBox();
                    return;
                } else {
                    submitApply();
                    BusinessBiUtil.reportBiWithExtras(this, "action_subcardapply_infopage1_next_click", this.bankId, null);
                    return;
                }
            }
            // Reached for an empty number or one that is not 11 characters long.
            this.mobileLayout.setError(getString(R.string.huaweicard_phone_not_legal_hint));
        } else if (id == R.id.apply_subcard_contanct) {
            requestContactPermission();
        } else {
            LogHuaweiCard.info(getPrefixTag(), "other click", false);
        }
    }

    /**
     * Draws attention to the unticked agreement with a horizontal shake plus haptic feedback on
     * the checkbox row.
     */
    public final void shakeCheckBox() {
        Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.text_shake_horizontal);
        LinearLayout linearLayout = this.checkBoxLayout;
        linearLayout.startAnimation(loadAnimation);
        this.checkBoxLayout.performHapticFeedback(3, 1);
    }

    /**
     * Sends a request built from stored account data, then resets the code field, disables the
     * code button, sets otpFlag and starts the countdown synchronously. codeId is emptied right
     * after sending, so the next button stays disabled until showGetCodeResult stores the new id.
     */
    public final void requestSmsCode() {
        SmsCodePresenter smsCodePresenter = this.smsCodePresenter;
        if (smsCodePresenter != null) {
            smsCodePresenter.sendSmsCode(buildSendCodeRequest(), this.bankId);
            this.codeId = "";
        }
        this.hasSendCode = true;
        this.codeEdit.requestFocus();
        this.codeEdit.setText("");
        this.codeEdit.setHint(R.string.huaweicard_inputinform_input_please);
        this.codeButton.setEnabled(false);
        this.codeLayout.setError("");
        // otpFlag must be true before the handler runs, since handlerMessage starts the timer only
        // while it is set.
        this.otpFlag = true;
        Message obtain = Message.obtain();
        obtain.what = MSG_START_OTP_TIMER;
        this.localHandler.handleMessage(obtain);
    }

    /**
     * Keeps only a weak reference so a pending message does not keep the activity alive; once the
     * activity is gone, messages are only logged.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<SubCardApplyActivity> activityRef;

        public LocalHandler(SubCardApplyActivity subCardApplyActivity) {
            this.activityRef = new WeakReference<>(subCardApplyActivity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            LogHuaweiCard.info(SubCardApplyActivity.Tag, "handleMessage", false);
            SubCardApplyActivity subCardApplyActivity = this.activityRef.get();
            if (subCardApplyActivity == null) {
                LogHuaweiCard.error(SubCardApplyActivity.Tag, "SubCardApplyActivity is Null.", false);
            } else {
                subCardApplyActivity.handlerMessage(message);
            }
        }
    }

    /**
     * Ignores any other code, and ignores the start code once otpFlag has been cleared.
     */
    private void handlerMessage(Message message) {
        int i = message.what;
        LogHuaweiCard.info(Tag, "handlerMesg", false);
        if (i == MSG_START_OTP_TIMER && this.otpFlag) {
            LogHuaweiCard.infoWithoutTag("otp timer start!", false);
            onCodeTimer();
        }
    }

    private void onCodeTimer() {
        // Each request cancels the previous Timer and creates a new one. The field keeps only the
        // latest one for onDestroy and the countdown end to cancel.
        if (this.otpTimer != null) {
            this.otpTimer.cancel();
        }
        this.otpTimer = new Timer();
        LogHuaweiCard.info(Tag, "startTimerForCode", false);
        // Counting from 60, the first tick posts 60 at once and each later tick posts one less
        // each second; 0 only logs, and -1, about 61 seconds in, ends the countdown.
        this.remainedTime = 60;
        // Posts the remaining seconds once per second; the handler stops the timer when it goes negative.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message obtain = Message.obtain();
                SubCardApplyActivity subCardApplyActivity = SubCardApplyActivity.this;
                int i;
                // The read and the decrement share the activity's monitor with clearCodeState, so
                // a reset to zero is not lost between the two steps.
                synchronized (subCardApplyActivity) {
                    i = subCardApplyActivity.remainedTime;
                    subCardApplyActivity.remainedTime = i - 1;
                }
                obtain.what = i;
                // Ticks run on the Timer's thread; sending through timerHandler moves the button
                // update onto the thread whose looper that handler uses.
                SubCardApplyActivity.this.timerHandler.sendMessage(obtain);
            }
        };
        this.otpTimer.schedule(timerTask, 0L, 1000L);
    }

    /**
     * Created with the activity on the main thread and bound to its looper; message.what carries
     * seconds left rather than a message type. A negative value restores the idle button, hint and
     * otpFlag and refreshes; a positive value is shown in the label, for example 42 replaces %1$s
     * in the timer string.
     */
    @SuppressLint({"HandlerLeak"})
    public final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            if (SubCardApplyActivity.this.codeButton == null) {
                return;
            }
            if (message.what < 0) {
                SubCardApplyActivity.this.otpTimer.cancel();
                SubCardApplyActivity.this.codeButton.setEnabled(true);
                SubCardApplyActivity.this.codeButton.setText(SubCardApplyActivity.this.getResources().getString(R.string.huaweipay_sms_code_button));
                SubCardApplyActivity.this.remainedTime = 60;
                SubCardApplyActivity.this.codeButton.setTextColor(SubCardApplyActivity.this.mContext.getResources().getColor(R.color.wallet_theme_color));
                SubCardApplyActivity.this.codeEdit.setHint(R.string.huaweicard_get_opt_notice);
                SubCardApplyActivity.this.otpFlag = false;
                SubCardApplyActivity.this.refreshButtonStates();
            } else if (message.what == 0) {
                LogHuaweiCard.debug(SubCardApplyActivity.Tag, "what is 0", false);
            } else {
                String string = SubCardApplyActivity.this.getResources().getString(R.string.card_open_account_code_timer);
                SubCardApplyActivity.this.codeButton.setText(string.replace("%1$s", "" + message.what));
                SubCardApplyActivity.this.codeButton.setEnabled(false);
                SubCardApplyActivity subCardApplyActivity = SubCardApplyActivity.this;
                subCardApplyActivity.setCodeButtonColor(subCardApplyActivity.codeButton);
                super.handleMessage(message);
            }
        }
    };

    /**
     * Formats the agreement sentence with the three label texts and makes each one clickable; the
     * same strings are kept in fields because onProtocolClick compares the clicked text with them.
     */
    public final void initAgreementText() {
        this.content = getResources().getString(R.string.huaweicard_inputinform_bank_agreement_new);
        this.informance = getResources().getString(R.string.huaweicard_apply_subcard_informance);
        this.content2 = getResources().getString(R.string.huaweicard_inputinform_bank_agreement_third_new);
        LicenseClickUtil.setProtocolClickText(this, this.agreementText, getResources().getString(R.string.huaweicard_apply_subcard_agreement_new1, this.content, this.content2, this.informance), this.content, this.content2, this.informance);
    }

    /**
     * Shows the stored mobile for this bank in masked form, builds the relationship options and
     * asks the eid presenter for the OCR scene of this flow.
     */
    public final void initPhoneInfo() {
        String phoneNum = HuaweiCardUiUtil.getAnonymousMobile(getContext(), this.bankId);
        this.phoneNumberText.setText(phoneNum);
        loadRelationOptions();
        EidUploadPresenter presenter = this.eidUploadPresenter;
        if (presenter != null) {
            presenter.queryOcrScene("ocr_func_subcard", this.bankId);
        }
    }

    public final void bindTextWatchers() {
        this.surnameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The watcher detaches itself before setText so that its own write does not
                // re-enter it, and reattaches afterwards; the cursor moves to the end because
                // setText resets it. For example, "li ming" becomes "LI MING", while text already
                // in upper case is left alone.
                SubCardApplyActivity.this.surnameEdit.removeTextChangedListener(this);
                String upperCase = SubCardApplyActivity.this.surnameEdit.getText().toString().trim().toUpperCase(Locale.ROOT);
                if (!TextUtils.isEmpty(upperCase) && !upperCase.equals(SubCardApplyActivity.this.surnameEdit.getText().toString().trim())) {
                    SubCardApplyActivity.this.surnameEdit.setText(upperCase);
                    SubCardApplyActivity.this.surnameEdit.setSelection(SubCardApplyActivity.this.surnameEdit.getText().toString().length());
                }
                SubCardApplyActivity.this.surnameEdit.addTextChangedListener(this);
                SubCardApplyActivity.this.refreshButtonStates();
            }
        });
        this.codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end, including after an auto-filled code is set.
                SubCardApplyActivity.this.codeEdit.setSelection(SubCardApplyActivity.this.codeEdit.getText().length());
                SubCardApplyActivity.this.refreshButtonStates();
            }
        });
    }

    /**
     * Asks for contact read access; the picker opens only from the result callback.
     */
    public final void requestContactPermission() {
        PermissionsManager.getInstance().requestPermissions(grantResults -> onContactPermissionResult(grantResults), this, "android.permission.READ_CONTACTS");
    }

    public final void onContactPermissionResult(int[] grantResults) {
        // 0 is PackageManager.PERMISSION_GRANTED; a null, empty or denied result does nothing.
        if (grantResults == null || grantResults.length <= 0 || grantResults[0] != 0) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setAction("android.intent.action.PICK");
        safeIntent.addCategory("android.intent.category.DEFAULT");
        // Picks a single phone entry. The result arrives under REQUEST_CODE_PICK_CONTACT and is parsed by
        // showPhoneNum.
        safeIntent.setType("vnd.android.cursor.dir/phone_v2");
        SafeStartActivityUtil.startActivityForResultPlain(this, safeIntent, REQUEST_CODE_PICK_CONTACT);
    }

    /**
     * Chooses the greyed colour for the counting-down button to suit the current theme.
     */
    private void setCodeButtonColor(TextView textView) {
        if (BaseActionBarUtil.isDarkTheme(this.mContext)) {
            textView.setTextColor(this.mContext.getResources().getColor(R.color.wallet_color_gray_5, getTheme()));
        } else {
            textView.setTextColor(this.mContext.getResources().getColor(R.color.color_black_alpha_20, getTheme()));
        }
    }

    /**
     * Ends any countdown within its next ticks, clears otpFlag and drops the code id, so the next
     * button stays off until a new code id arrives. It does not refresh the buttons itself; every
     * caller does that afterwards.
     */
    public final void clearCodeState() {
        synchronized (this) {
            this.remainedTime = 0;
        }
        this.otpFlag = false;
        this.codeId = "";
    }

    /**
     * Builds one DicInfo per label with a 1-based transaction value: the increment sits between
     * the two setters, so the first label gets "1" and the fourth "4", leaving "0" to mean no
     * choice. The values follow array order, so the text3 label, listed second, carries "2".
     */
    public final void loadRelationOptions() {
        this.relationTexts = new String[]{getString(R.string.huaweicard_subcard_apply_relation_text1_new), getString(R.string.huaweicard_subcard_apply_relation_text3), getString(R.string.huaweicard_subcard_apply_relation_text2), getString(R.string.huaweicard_subcard_apply_relation_text4)};
        final ArrayList arrayList = new ArrayList();
        int i = 0;
        while (true) {
            String[] strArr = this.relationTexts;
            if (i >= strArr.length) {
                break;
            }
            DicInfo dicInfo = new DicInfo();
            dicInfo.setDisplayValue(strArr[i]);
            i++;
            dicInfo.setTransValue("" + i);
            arrayList.add(dicInfo);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SubCardApplyActivity.this.populateRelationOptions(arrayList);
            }
        });
    }

    /**
     * Rebuilds the radio buttons from scratch. All of them share one LayoutParams instance with
     * wrap-content width, 30 dp height, 4 dp top and bottom margins and a 12 dp end margin. With
     * the default button drawable removed, the selector background and text colours show the
     * checked state, and each tag carries its DicInfo for onRelationChecked.
     */
    public final void populateRelationOptions(List<DicInfo> list) {
        this.relationGroup.removeAllViews();
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(-2, UiUtil.dpToPx(this, 30.0f));
        int dpToPx = UiUtil.dpToPx(this, 12.0f);
        int dpToPx2 = UiUtil.dpToPx(this, 4.0f);
        layoutParams.setMargins(0, dpToPx2, dpToPx, dpToPx2);
        int dpToPx3 = UiUtil.dpToPx(this, 6.0f);
        int dpToPx4 = UiUtil.dpToPx(this, 0.0f);
        for (DicInfo dicInfo : list) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setButtonDrawable(null);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            radioButton.setTextColor(getResources().getColorStateList(R.color.rb_selector_relation_text, getTheme()));
            radioButton.setBackgroundResource(R.drawable.rb_selector_relation);
            radioButton.setText(dicInfo.getDisplayValue());
            radioButton.setPadding(dpToPx3, dpToPx4, dpToPx3, dpToPx4);
            radioButton.setTag(dicInfo);
            radioButton.setLayoutParams(layoutParams);
            this.relationGroup.addView(radioButton);
        }
        this.relationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                SubCardApplyActivity.this.onRelationChecked(radioGroup, i);
            }
        });
        // The listener stays attached and runs after every layout pass, so the height follows how
        // the buttons wrap.
        this.relationGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                SubCardApplyActivity.this.adjustRelationGroupHeight();
            }
        });
    }

    /**
     * Takes the relationship value from the checked button's tag and refreshes the buttons; a
     * button without a DicInfo tag leaves relationIndex unchanged. The analytics call runs on both
     * paths.
     */
    @HAInstrumented
    public final void onRelationChecked(RadioGroup radioGroup, int i) {
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (radioButton.getTag() != null && (radioButton.getTag() instanceof DicInfo)) {
            this.relationIndex = ((DicInfo) radioButton.getTag()).getTransValue();
            refreshButtonStates();
            ViewClickInstrumentation.clickOnRadioGroup(radioGroup, i);
            return;
        }
        LogHuaweiCard.warn(Tag, "plz check,any radio button has no correct tag!", false);
        ViewClickInstrumentation.clickOnRadioGroup(radioGroup, i);
    }

    /**
     * Converts the row estimate to pixels and adds the group's vertical padding, so two rows give
     * 80 dp plus padding.
     */
    public final void adjustRelationGroupHeight() {
        ViewGroup.LayoutParams layoutParams = this.relationGroup.getLayoutParams();
        int height = UiUtil.dpToPx(this, getRelationGroupHeight(this.relationGroup)) + this.relationGroup.getPaddingTop() + this.relationGroup.getPaddingBottom();
        // Set only on a change: setting the params asks for another layout, which calls this again.
        if (layoutParams.height != height) {
            layoutParams.height = height;
            this.relationGroup.setLayoutParams(layoutParams);
        }
    }

    // Counts the buttons that start a row and gives 40 dp per row (two rows when none is laid out yet).
    public final float getRelationGroupHeight(RadioGroup radioGroup) {
        int childCount = radioGroup.getChildCount();
        int i = 0;
        for (int i2 = 0; i2 < childCount; i2++) {
            // A child counts as a row start when its left edge lies within 10 dp of the group's
            // left; for example, lefts of 0, 120, 250 and 0 px give two rows, or 80 dp.
            if (radioGroup.getChildAt(i2).getLeft() < UiUtil.dpToPx(this, 10.0f)) {
                i++;
            }
        }
        // A group where no child starts within 10 dp, including an empty one, is sized as two
        // rows.
        if (i <= 0) {
            i = 2;
        }
        return i * 40;
    }

    /**
     * Runs on the main thread and closes this form whenever an OpenSubCardEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveOpenSubCardResult(OpenSubCardEvent openSubCardEvent) {
        LogHuaweiCard.info(Tag, "onReceiveOpenSubCardResult close", false);
        finish();
    }

    /**
     * The single place where UI state is derived from fields and inputs. The code button needs a
     * valid number, a name, no countdown, an uploaded document, no name error and a spelling; next
     * also needs a typed code, a received code id and a chosen relationship, but not the agreement
     * tick, which onClickView checks.
     */
    public final void refreshButtonStates() {
        // The name check runs only when both names exist, and an empty field keeps whatever error
        // it had. For example, document name "A" and typed name "B" set the error, which
        // checkNameState then reports and which disables both buttons.
        if (!TextUtils.isEmpty(this.subName) && !TextUtils.isEmpty(this.nameEdit.getText().toString().trim())) {
            if (TextUtils.equals(this.subName, this.nameEdit.getText().toString().trim())) {
                this.nameLayout.setError(null);
            } else {
                this.nameLayout.setError(getString(R.string.huaweicard_subcard_apply_nametips));
            }
        }
        boolean isPhoneLegal = PhoneUtil.isMobileNumber(this.mobileEdit.getText().toString().trim());
        boolean hasName = !TextUtils.isEmpty(this.nameEdit.getText().toString().trim());
        boolean hasSpellName = !TextUtils.isEmpty(this.surnameEdit.getText().toString().trim());
        boolean checkNameState = checkNameState();
        // The idle label is taken as a sign that no countdown is running, so otpFlag is cleared
        // before the button decision.
        if (TextUtils.equals(this.codeButton.getText(), getResources().getString(R.string.huaweipay_sms_code_button))) {
            this.otpFlag = false;
        }
        if (isPhoneLegal && hasName && !this.otpFlag && this.eidCardScanned && checkNameState && hasSpellName) {
            this.codeButton.setEnabled(true);
            this.codeButton.setAlpha(1.0f);
        } else {
            this.codeButton.setEnabled(false);
            this.codeButton.setAlpha(0.5f);
        }
        // spellName is captured here and later sent by submitApply, so it reflects the last
        // refresh. Reaching the bank's length limit shows the hint and keeps focus and the cursor
        // at the end of the spelling field.
        this.spellName = this.surnameEdit.getText().toString().trim();
        if (this.spellName.length() < InputInformManage.getLengthLimit(this.bankId)) {
            this.spellHintText.setVisibility(View.GONE);
        } else {
            this.spellHintText.setVisibility(View.VISIBLE);
            this.surnameEdit.requestFocus();
            this.surnameEdit.setSelection(this.surnameEdit.getText().length());
        }
        boolean hasInput = isPhoneLegal && hasName && !TextUtils.isEmpty(this.codeEdit.getText().toString().trim());
        boolean hasIdentity = this.eidCardScanned && checkNameState && !TextUtils.isEmpty(this.codeId);
        boolean hasRelation = !TextUtils.equals(this.relationIndex, "0");
        this.nextButton.setEnabled(hasInput && hasIdentity && hasSpellName && hasRelation);
    }

    /**
     * A name passes when its layout shows no error; the error comes from the comparison with the
     * document name in refreshButtonStates.
     */
    private boolean checkNameState() {
        return TextUtils.isEmpty(this.nameLayout.getError());
    }

    /**
     * The code request uses the account owner's stored name, certificate id and mobile for this
     * bank, each decrypted from preferences with an empty default, rather than the typed
     * supplementary number; the code type marks it as a supplementary application.
     */
    private GetCodeRequest buildSendCodeRequest() {
        GetCodeRequest getCodeRequest = new GetCodeRequest(this.bankId);
        FieldInfo fieldInfo = new FieldInfo();
        fieldInfo.setKey("name");
        fieldInfo.setValue(CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil.getInstance(getContext()).getStringMultiBank("huawei_card_account_name", "", this.bankId)));
        FieldInfo fieldInfo2 = new FieldInfo();
        fieldInfo2.setKey("certifId");
        fieldInfo2.setValue(CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil.getInstance(getContext()).getStringMultiBank("huawei_card_account_certifId", "", this.bankId)));
        List<FieldInfo> arrayList = new ArrayList<>();
        arrayList.add(fieldInfo);
        arrayList.add(fieldInfo2);
        getCodeRequest.setFieldInfos(arrayList);
        getCodeRequest.setCodeType(SmsType.SUPPLEMENT_APPLY);
        getCodeRequest.setBankId(this.bankId);
        getCodeRequest.setMobileNo(CommonAegisAESManager.getInstance().decryptAegisPersistentString(HuaweiCardSPUtil.getInstance(getContext()).getStringMultiBank("huawei_mobile_no", "", this.bankId)));
        return getCodeRequest;
    }

    /**
     * Bundles the code id and typed code with the document image, relationship, typed mobile,
     * name, captured spelling and document number, and sends them through a new presenter. It then
     * shows progress, which the result callbacks cancel.
     */
    public final void submitApply() {
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setCodeId(this.codeId);
        otpInfo.setOtpValue(this.codeEdit.getText().toString().trim());
        HcardSupplementApplyRequest hcardSupplementApplyRequest = new HcardSupplementApplyRequest(this.bankId, "2");
        hcardSupplementApplyRequest.setImageNo(this.imageNo);
        hcardSupplementApplyRequest.setOtpInfo(otpInfo);
        hcardSupplementApplyRequest.setRelationshipIndex(this.relationIndex);
        hcardSupplementApplyRequest.setSupplementMobileNo(this.mobileEdit.getText().toString().trim());
        hcardSupplementApplyRequest.setSupplementName(this.nameEdit.getText().toString().trim());
        hcardSupplementApplyRequest.setSupplementSpellName(this.spellName);
        hcardSupplementApplyRequest.setSupplementCertifId(this.cardNum);
        new SubCardApplyPresenter(this, this).subCardApply(hcardSupplementApplyRequest);
        showProgress(getString(R.string.loading));
    }
}
