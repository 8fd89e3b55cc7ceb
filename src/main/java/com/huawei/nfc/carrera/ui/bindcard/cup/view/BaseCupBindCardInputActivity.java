/*
 * Hosts the screen where a user enters the extra details needed to bind a card: validity date,
 * CVV, phone number, six-digit PIN and ID number. onCreate reads the intent and any migration data
 * in parseIntent, builds the presenter and fixed widgets, and asks for issuer info; the presenter
 * answers through showIssuerInfo and the bind callbacks. initInputView picks the required fields
 * and inflates only those, storing them in the shared inputViews, inputErrorLayouts and
 * requiredElements arrays (0 date, 1 CVV, 2 phone, 3 PIN, 4 ID). Every edit, picker choice or
 * checkbox change calls updateButtonState to gate the next button. A next-button tap validates and
 * fills an OpenCardInfo, passes it to onStartBind, and the presenter's callbacks end in
 * finishWithResult, which starts the result screen. Subclasses add result extras and may skip the
 * CVV or phone setup through the abstract hooks.
 */
package com.huawei.nfc.carrera.ui.bindcard.cup.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.BankCardOperateLogic;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.logic.util.HiReportServerUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.hiserverevent.HiServerEventUtil;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.ui.NFCBaseActivity;
import com.huawei.nfc.carrera.ui.bindcard.cup.presenter.CupBindCardPresenter;
import com.huawei.nfc.carrera.ui.bindcard.listener.StartBindListener;
import com.huawei.nfc.carrera.ui.bindcard.visa.BindCardInputFragmentUtil;
import com.huawei.nfc.carrera.ui.widget.CUPEditText;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.ui.widget.HwPayKeyBoardView;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.base.util.LicenseClickUtil;
import com.huawei.wallet.bankcard.base.util.TextClickSpan;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.devicemanager.util.MigrateBindCardLogReportUtil;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.MigrateBankCardIntentData;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.util.DoubleClickListener;
import com.huawei.wallet.business.financialcommon.api.widget.CommonDatePickDialog;
import com.huawei.wallet.business.financialcommon.api.widget.InputCardNumActivityManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;
import com.unionpay.UPPayAssistEx;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 基础绑卡输入Activity
 */
public abstract class BaseCupBindCardInputActivity extends NFCBaseActivity implements CupBindCardInputViewInterface,
        StartBindListener {
    /**
     * CUP绑卡输入框TAG
     */
    public static final String TAG = "BaseCupBindCardInputActivity";

    /**
     * CVV tip
     */
    public static final int TIP_CVV = 1;

    /**
     * 别名CVV tip
     */
    public static final int TIP_CVV_ALIAS = 1;

    /**
     * phone tip
     */
    public static final int TIP_PHONE = 2;

    /**
     * date tip
     */
    public static final int TIP_DATE = 3;

    /**
     * HwPayKeyBoardView
     */
    public HwPayKeyBoardView keyBoardView;

    /**
     * Bind card presenter
     */
    public CupBindCardPresenter presenter;

    /**
     *  WalletHmsLocationManager
     */
    public WalletHmsLocationManager locationManager;

    /**
     * currentMonth
     */
    public int currentMonth;

    /**
     * currentYear
     */
    public int currentYear;

    /**
     * inputMethodManager
     */
    public InputMethodManager inputMethodManager;

    /**
     * agreeInfo
     */
    public String agreeInfo;

    /**
     * mobileCode
     */
    public String mobileCode;

    /**
     * phoneDescView
     */
    public TextView phoneDescView;

    /**
     * cardValidDate
     */
    public String cardValidDate;

    /**
     *  issuerId
     */
    public String issuerId;

    /**
     *cardNum
     */
    public String cardNum;

    /**
     *issuerName
     */
    public String issuerName;

    /**
     * referenceId
     */
    public String referenceId;

    /**
     * bindSuccessCode
     */
    public String bindSuccessCode;

    /**
     * cardType
     */
    public int cardType;

    /**
     * issuerMode
     */
    public int issuerMode;

    /**
     * cardAid
     */
    public String cardAid;

    /**
     * enrollmentId
     */
    public String enrollmentId;

    /**
     * childAccountIdToken
     */
    public String childAccountIdToken;

    /**
     * 0为日期 1为cvv 2为手机号 3为密码 4为证件号
     */
    public EditText[] inputViews;

    /**
     * inputErrorLayouts
     */
    public HwErrorTipTextLayout[] inputErrorLayouts;

    /**
     * 0为日期 1为cvv 2为手机号 3为密码 4为证件号
     */
    public boolean[] requiredElements;

    /**
     * entranceType
     */
    public int entranceType;

    /**
     * migrateData
     */
    public MigrateBankCardIntentData migrateData;

    /**
     * datePickDialog
     */
    public CommonDatePickDialog datePickDialog;

    /**
     * safeIntent
     */
    public SafeIntent safeIntent;

    /**
     * bankNameView
     */
    public TextView bankNameView;

    /**
     * bankIconView
     */
    public ImageView bankIconView;

    /**
     * creditTypeView
     */
    public TextView creditTypeView;

    /**
     * agreeContentView
     */
    public TextView agreeContentView;

    /**
     * tcUrl
     */
    public String tcUrl;

    /**
     * agreeCheckBox
     */
    public HwCheckBox agreeCheckBox;

    /**
     * nextButton
     */
    public HwButton nextButton;

    /**
     * scrollView
     */
    public ScrollView scrollView;
    /**
     * Replaced in parseIntent by the instance read from the extras, so this default only exists
     * until then; it carries the BI data that every report call and the result intent's
     * key_bi_info use.
     */
    public CardBiInfo cardBiInfo = new CardBiInfo();

    /**
     * isSupportQr
     */
    public boolean isSupportQr = true;

    /**
     * resultCode
     */
    public int resultCode = 0;

    /**
     * logPrefix
     */
    public String logPrefix = "";
    /**
     * Set by the agreement checkbox listener, or forced to true in initView when the caller says
     * the agreement was already read; updateButtonState keeps the next button off while it is
     * false.
     */
    public boolean agreeChecked = false;

    /**
     * timer
     */
    public final Timer timer = new Timer();

    /**
     * errorCode
     */
    public String errorCode = "";

    /**
     * errorMessage
     */
    public String errorMessage = "";

    /**
     * openCardInfo
     */
    public OpenCardInfo openCardInfo = new OpenCardInfo();

    /**
     * maskedPhone
     */
    public String maskedPhone = "";
    /**
     * Holds the real phone number: either the unmasked one delivered by the phone check in
     * onPhoneCheckResult, or the typed digits with spaces removed once the user edits the field;
     * checkPhone sends it whenever mobileCode is non-empty.
     */
    public String phoneNumber = "";

    /**
     * initialPhoneFocus
     */
    public boolean initialPhoneFocus = true;

    /**
     * hasReadAgreement
     */
    public boolean hasReadAgreement = false;

    /**
     * Treats the keyboard as showing when the visible frame ends above two thirds of the decor
     * height. Example: decor height 2400 gives a threshold of 4800 / 3 = 1600; a keyboard that
     * leaves rect.bottom at 1400 returns true, and a full-height frame ending at 2400 returns
     * false. The multiplication runs before the integer division, so no precision is lost to
     * truncation first.
     */
    private boolean isSoftInputShowing() {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        LogC.info(TAG, "isSoftShowing" + (screenHeight * 2 / 3 > rect.bottom), false);
        return screenHeight * 2 / 3 > rect.bottom;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SecureKeyboardUtil.applySecureWindow(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_cup_bind_card_input_layout);
        View viewBackground = findViewById(R.id.bind_container);
        UiUtil.adaptContainer(viewBackground);
        InputCardNumActivityManager.getInstance().pushActivity(this);

        // parseIntent fails only when the intent has no extras; finishing and returning here means
        // the presenter is never built, which is why onDestroy checks it for null.
        if (!parseIntent()) {
            LogC.printError(TAG, logPrefix + "initParams error");
            finish();
            return;
        }
        // Must run after parseIntent, because parseIntent swaps cardBiInfo for the instance read
        // from the extras and a value set earlier would be lost.
        cardBiInfo.setJumpScr(getClass().getSimpleName());
        // 转账绑卡，加卡参数日志
        MigrateBindCardLogReportUtil.reportMigrateData(migrateData);
        // init
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The presenter is created after parseIntent so that the logPrefix it receives already
        // contains the bind start timestamp.
        presenter = new CupBindCardPresenter(this, this, logPrefix);

        // initView has to come before queryIssuerInfo, because the issuer answer lands in
        // showIssuerInfo, which writes into bankNameView, creditTypeView and agreeContentView.
        initView();
        presenter.queryIssuerInfo(issuerId);
        // For a credit card on a special device the fields are built later in showIssuerInfo, once
        // the issuer's input-free flags decide whether CVV and date are needed; in every other
        // case they are built now with needCVV true. The two call sites use opposite conditions,
        // so the fields are set up in only one of them.
        if (!isCreditOnSpecialDevice()) {
            initInputView(true);
        }
        initLocation();
    }

    /**
     * cup bind card onDestroy()
     */
    @Override
    public void onDestroy() {
        // Releases the payment assist library's memory before the framework teardown; the timer,
        // event registration and presenter are cleaned up afterwards.
        UPPayAssistEx.releaseMemory();
        super.onDestroy();

        // Stops any pending soft-keyboard task that initPhoneView scheduled; a cancelled
        // java.util.Timer cannot accept new tasks, so no scheduling may follow this.
        timer.cancel();
        EventDispatchManager.getInstance().unregister("BindCardActivity.IEvent");
        if (null != presenter) {
            presenter.release();
        }
    }

    /**
     * onHomeRetrunArrowClick
     */
    @Override
    public void onHomeRetrunArrowClick() {
        LogC.info(TAG, logPrefix + "Quit BindCardActivity on HomeRetrunArrowClick.", false);
        super.onHomeRetrunArrowClick();

        // Runs after the base handling, so the bind callback and the exit reports fire for both
        // the toolbar arrow and the back key.
        quitBindCard();
    }

    /**
     * 返回键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is handled here; it goes through the same path
        // as the toolbar arrow, and returning true stops the default back handling in this method.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogC.printInfo(TAG, "onKeyDown back");
            onHomeRetrunArrowClick();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // Hides the system keyboard when the screen leaves the foreground, using the same
        // two-thirds height check as the other hide paths.
        hideSoftInputIfShowing();
    }

    /**
     * onResume()
     */
    @Override
    public void onResume() {
        super.onResume();

        HiReportServerUtil.reportTrackEventWithCode(this, "BindCardActivity", "bindCardActivity_start", null, null,
                issuerName, issuerId, cardType);
    }

    /**
     * quitBindCard
     */
    public final void quitBindCard() {
        // Tells the bind callback that the flow ended with nothing to return, by passing null for
        // all three results, then records the back action in the analytics channels.
        Router.getBindCardCallback(getApplicationContext()).onResult(null, null, null);

        // 上报退出卡片录入界面
        reportPageAction("BaseCupBindCardInputActivity", "back_key_press");
        // 上报点击返回
        HiReportServerUtil.reportTrackEventWithCode(this, "BaseCupBindCardInputActivity", "back_Key", null, null,
                issuerName, issuerId, cardType);
        // The numeric scene id is passed through exactly as written.
        HiServerEventUtil.reportSceneEvent(this, 10001L);
    }

    /**
     * The card name sent combines the issuer name and the convergence info with a "|", for example
     * "BankA|info"; the 1 and cardType are passed through unchanged.
     */
    private void reportPageAction(String pageName, String actionId) {
        NfcHianalyticsUtil.prepareReport();
        ConvergenceBindCardReportUtils.reportAction(cardBiInfo, pageName, actionId,
                issuerName + "|" + ConvergenceUtil.getConvergenceInfo(this), issuerId, 1, cardType);
    }

    /**
     * 子类放入结果页需要的额外数据
     */
    public abstract void putExtrasForResult(SafeIntent intent);

    /**
     * card info check result
     *
     * @param isControl boolean
     * @param code      int
     * @param errorInfo ErrorInfo
     */
    @Override
    public void onCardCheckResult(boolean isControl, int code, ErrorInfo errorInfo) {
        // Closes the progress UI first, then moves to the result screen; isControl chooses whether
        // the error goes out under the block key or the plain error key.
        cancelProgress();
        LogC.printInfo(TAG, "bindCardControl" + isControl);

        finishWithResult(errorInfo, isControl, code);
        updateButtonState();
    }

    /**
     * bind success result
     *
     * @param referenceId   String
     * @param bindSuccessCode String
     */
    @Override
    public void onBindSuccess(String referenceId, String bindSuccessCode) {
        // Stores the reference id and success code in fields and only stops the progress and
        // refreshes the button; no navigation starts from this callback.
        this.referenceId = referenceId;
        this.bindSuccessCode = bindSuccessCode;

        cancelProgress();
        updateButtonState();
    }

    /**
     * bind fail result
     *
     * @param errorInfo ErrorInfo
     */
    @Override
    public void onBindError(ErrorInfo errorInfo, int result) {
        cancelProgress();
        LogC.printInfo(TAG, "bindCardFail result " + result);
        // resultCode is stored before finishWithResult because that method copies the field into
        // the result intent.
        resultCode = result;
        finishWithResult(errorInfo, false, 0);
        updateButtonState();
    }

    /**
     * bind cancel result
     *
     * @param result int
     */
    @Override
    public void onStepChanged(int result) {
        // Only stops the progress UI and re-evaluates the next button, which initNextButton turned
        // off before starting the bind.
        cancelProgress();
        LogC.printInfo(TAG, "bindCardCancel result " + result);

        updateButtonState();
    }

    /**
     * 跳转结果页
     */
    public final void finishWithResult(ErrorInfo errorInfo, boolean isControl, int code) {
        // A null errorInfo leaves errorCode and errorMessage as they were, but null is still
        // written under the chosen error key.
        if (errorInfo != null) {
            errorCode = errorInfo.getErrorCode();
            errorMessage = errorInfo.getErrorMessage();
        }
        if (isControl) {
            // Only one of "blockErrorInfo" or "errorInfo" is written per call, depending on
            // isControl.
            safeIntent.putExtra("blockErrorInfo", errorInfo);
        } else {
            safeIntent.putExtra("errorInfo", errorInfo);
        }
        safeIntent.putExtra("openHuaweiKey", 2);

        // Sends the last four digits only when the card number has at least four characters; for
        // "6222001234567890" that is "7890".
        if (!TextUtils.isEmpty(cardNum) && cardNum.length() >= 4) {
            safeIntent.putExtra("lastDigist", cardNum.substring(cardNum.length() - 4,
                    cardNum.length()));
        }

        safeIntent.putExtra("issuer_id", issuerId);

        safeIntent.putExtra("issuer_name", issuerName);

        safeIntent.putExtra("resultcode", resultCode);
        safeIntent.putExtra("isControl", isControl);

        safeIntent.putExtra("blockListSource", code);
        safeIntent.putExtra("card_type", cardType);
        safeIntent.putExtra("issuer_mode", issuerMode);
        safeIntent.putExtra("key_bi_info", cardBiInfo);
        // True whenever parseIntent found migration data, whether or not its intent parameters
        // replaced the original ones.
        safeIntent.putExtra("is_migrate_card", migrateData != null);
        // 子类不同业务通过重写putExtrasForResult传递返回数据
        putExtrasForResult(safeIntent);
        // The intent is the one wrapped from getIntent() in parseIntent, so the caller's extras
        // travel along with the ones added here; putExtrasForResult is the last place to change it
        // before it is started.
        SafeStartActivityUtil.startActivity(this, safeIntent);
    }

    /**
     * showIssuerInfo
     *
     * @param bankIssuerInfo BankIssuerInfo
     */
    @Override
    public void showIssuerInfo(BankIssuerInfo bankIssuerInfo) {
        // An empty issuer name skips showAgreement, which leaves the bank name blank and the
        // agreement text and issuerName unchanged.
        StringBuilder mDisplayIssuerName = new StringBuilder();
        if (!StringUtil.isEmpty(bankIssuerInfo.getIssuerName(), true)) {
            showAgreement(bankIssuerInfo);
            mDisplayIssuerName.append(bankIssuerInfo.getIssuerName());
        }

        String bankCardNum = "";
        // Migrated cards that were not typed in show the number exactly as the migration data
        // holds it; otherwise the tail of cardNum is shown in parentheses, for example "(7890)".
        if (null != migrateData && !migrateData.isManualInput()) {
            bankCardNum = "(" + migrateData.getCardNum() + ")";
        } else if (!TextUtils.isEmpty(cardNum) && cardNum.length() >= 4) {
            bankCardNum = "(" + BankCardCommonUtil.getCardNumTail(cardNum) + ")";
        }
        // 设置银行名称
        bankNameView.setText(mDisplayIssuerName.toString());
        // 设置卡类型显示
        if (2 == this.cardType) {
            // Card type 2 gets the debit label and every other value gets the credit label,
            // followed by the number tail.
            creditTypeView.setText(getString(R.string.nfc_card_type_debit) + bankCardNum);
        } else {
            creditTypeView.setText(getString(R.string.nfc_card_type_credit) + bankCardNum);
        }
        // Starts the icon lookup on a worker thread; the image is set later on the UI thread.
        loadBankIconAsync(bankIssuerInfo);
        // 同意协议
        if (3 == this.cardType) {
            // Card type 3 takes the credit agreement URL and type 2 the debit one; any other type
            // keeps the tcUrl that showAgreement may already have set.
            tcUrl = bankIssuerInfo.getCreditTcUrl();
        } else if (2 == this.cardType) {
            tcUrl = bankIssuerInfo.getDebitTcUrl();
        } else {
            LogC.printInfo(TAG, "unknown type = " + this.cardType);
        }

        // 仅信用卡在特殊设备上时在此初始化输入框
        if (!isCreditOnSpecialDevice()) {
            // For most cards the fields were built in onCreate and the method ends here; only
            // credit cards on special devices build them below.
            return;
        }
        // If the issuer marks either input-free flag as 1, needCVV becomes false: a credit card
        // outside migration then needs only the phone, because date and CVV follow needCVV in
        // buildRequiredElements.
        initInputView(!isInputFree(bankIssuerInfo));
        updateButtonState();
    }

    /**
     * setReportData
     *
     * @param mapParam Map 上报字段列表
     */
    @Override
    public void setReportData(Map<String, String> mapParam) {
        super.setReportData(mapParam);
        // Adds the card type and issuer id to the common report fields before the BI fields are
        // merged in.
        mapParam.put("issue_type", String.valueOf(cardType));
        mapParam.put("issue_id", issuerId);
        ConvergenceBindCardReportUtils.fillReportData(mapParam, cardBiInfo);
    }

    /**
     * update the next button state
     */
    public void setNextButtonEnabled(boolean isEnable) {
        // Every enable or disable of the next button goes through here, so updateButtonState and
        // checkAutoEnableButton share a single switch.
        nextButton.setEnabled(isEnable);
    }

    /**
     * hide the soft keyboard of the focused view
     */
    public void hideKeyboard() {
        // Works only when a view has focus; with nothing focused there is no window token and the
        // keyboard is left alone.
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * isInputFree
     *
     * @param issuerInfo BankIssuerInfo
     */
    public final boolean isInputFree(BankIssuerInfo issuerInfo) {
        // A null issuer counts as not input-free, which keeps the CVV and date fields required.
        if (null == issuerInfo) {
            return false;
        }

        // Either flag being exactly 1 is enough; any other value, including 0, means input is
        // needed.
        return (1 == issuerInfo.getInputFree() || 1 == issuerInfo.getInputSubFree());
    }

    /**
     * 信用卡且为特殊设备
     */
    public final boolean isCreditOnSpecialDevice() {
        // Card type 3 is the only type the code handles as credit in this check.
        return 3 == cardType && CommonUtil.isSpecialDevice();
    }

    /**
     * The custom keypad writes only into the CVV field at index 1; the CVV field's three-character
     * length filter still applies to these inserts, and long-press delete does nothing.
     */
    public final void initKeyBoard() {
        keyBoardView.setKeyBoardListener(new HwPayKeyBoardView.KeyBoardOnClickListener() {
            @Override
            public void onNumKeyClick(int keyCode) {
                // Digits go in at the cursor rather than being appended, so the user can edit in
                // the middle of the code.
                int index = inputViews[1].getSelectionStart();
                Editable editable = inputViews[1].getText();
                editable.insert(index, "" + keyCode);
            }

            @Override
            public void onDelKeyClick() {
                deleteCvvChar();
            }

            @Override
            public void onDelKeyLongClick() {
            }

            @Override
            public void onHideKeyClick() {
                keyBoardView.hide();
            }
        });
    }

    /**
     * use HMS location manager
     *
     * @param openCardInfo OpenCardInfo
     */
    public final void fillLocationInfo(OpenCardInfo openCardInfo) {
        // Builds the location as "latitude/longitude" with an explicit sign on each part; for
        // example, if formatDouble yields "31.23" and "-121.47", the result is "+31.23/-121.47".
        // Exact (0, 0) is treated as a failed fix and replaced with AndroidCommonUtil's location.
        // Nothing is set when the location manager is null.
        if (locationManager != null) {
            double latitude = locationManager.getLatitude();
            double longitude = locationManager.getLongitude();
            String location = "";
            /* 注:当通过HMS SDK获取地理位置经纬度失败，给一个默认经纬度。 */
            if (Double.compare(longitude, 0.0d) == 0 && Double.compare(latitude, 0.0d) == 0) {
                LogC.info(TAG, " android SDK failed to get location within the set time.", false);
                location = AndroidCommonUtil.getLocationInfo(this);
            } else {
                // 添加+号
                String strLongitude = MoneyUtil.formatDouble(longitude);
                strLongitude = strLongitude.startsWith("-") ? strLongitude : "+" + strLongitude;
                String strLatitude = MoneyUtil.formatDouble(latitude);
                strLatitude = strLatitude.startsWith("-") ? strLatitude : "+" + strLatitude;
                location = strLatitude + "/" + strLongitude;
            }
            openCardInfo.setLocation(location);
            openCardInfo.setLocationMode(WalletLocationUtil.getLocationMode());
        }
    }

    /**
     * check input data and get the open card info
     *
     * @param openCardInfo OpenCardInfo
     */
    public boolean fillOpenCardInfo(OpenCardInfo openCardInfo) {
        // Fixed card, issuer and flow fields are copied first; then the required inputs are
        // checked in the order phone, PIN, date, CVV, ID number. The first failure returns false,
        // so only that field's error shows, and the object stays partly filled. The next button
        // creates a new OpenCardInfo on every tap, so nothing leaks from one attempt to the next.
        if (migrateData != null) {
            openCardInfo.setMigrateData(migrateData);
        }
        openCardInfo.setBindOnly(true);
        openCardInfo.setOpenType(cardType);
        // The card number goes into the service code field and the issuer id into the card name
        // field, the fields this OpenCardInfo uses for them.
        openCardInfo.setServiceCode(cardNum);
        openCardInfo.setCardName(issuerId);
        openCardInfo.setCaptureMethod(CaptureMethod.getCaptureMethod());
        openCardInfo.setAid(cardAid);
        openCardInfo.setEnrollmentId(enrollmentId);
        openCardInfo.setIssuerMode(issuerMode);
        openCardInfo.setShowTips(isSupportQr);
        // 协议
        openCardInfo.setAgreeInfo(agreeInfo);
        openCardInfo.setChildAccountIdToken(childAccountIdToken);
        openCardInfo.setEntranceType(entranceType);
        // Location is added before validation, so it is present even if a later check fails.
        fillLocationInfo(openCardInfo);
        // Each check runs only when its flag in requiredElements is set; a field that is not
        // required is never read.
        if (requiredElements[2] && !checkPhone(openCardInfo)) {
            return false;
        }
        if (requiredElements[3] && !checkPwd(openCardInfo)) {
            return false;
        }

        if (requiredElements[0] && !checkDate(openCardInfo)) {
            return false;
        }

        if (requiredElements[1] && !checkCvv(openCardInfo)) {
            return false;
        }

        // The ID number is checked last; when it is not required, the result is true once all
        // earlier checks have passed.
        return requiredElements[4] ? checkIdNum(openCardInfo) : true;
    }

    /**
     * Uses the decor view's token, so the keyboard is hidden whichever field owns it.
     */
    private void hideSoftInputIfShowing() {
        if (isSoftInputShowing()) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * A plain alias for disableSoftInputOnFocus, with the same null handling.
     */
    public static void initInputEditText(EditText editText, Activity activity) {
        disableSoftInputOnFocus(editText, activity);
    }

    /**
     * 禁止输入框获取焦点时弹出系统软键盘
     *
     * @param editText EditText
     * @param activity Activity
     */
    public static void disableSoftInputOnFocus(EditText editText, Activity activity) {
        // Does nothing if either argument is null. Otherwise it sets the whole window's soft input
        // mode to hidden, then calls setShowSoftInputOnFocus(false) through reflection so that
        // focusing the field does not open the system keyboard. Any reflection failure is only
        // logged, and the field keeps its default keyboard behaviour.
        if (editText == null || activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        try {
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (NoSuchMethodException e1) {
            LogC.warn(TAG, "setShowSoftInputOnFocus NoSuchMethodException", false);
        } catch (IllegalAccessException e2) {
            LogC.warn(TAG, "setShowSoftInputOnFocus IllegalAccessException", false);
        } catch (InvocationTargetException e3) {
            LogC.warn(TAG, "setShowSoftInputOnFocus InvocationTargetException", false);
        }
    }

    /**
     * Hides the keyboard first so it cannot cover the dialog. which selects the CVV, phone or date
     * content; TIP_CVV_ALIAS has the same value as TIP_CVV and gives the CVV content. Any other
     * value gives a dialog with no title and an empty picture.
     */
    private void showInfoDialog(int which) {
        hideSoftInputIfShowing();
        HwDialogInterface dialog = WidgetBuilder.createHwDialog(this, ElderModeUtil.isElderMode());
        View dialogView = LayoutInflater.from(this).inflate(R.layout.nfc_info_dialog, null);
        ImageView bodyImage = (ImageView) dialogView.findViewById(R.id.info_body_image);
        // The image source is cleared because the explanatory pictures are set as the background
        // below.
        bodyImage.setImageResource(0);
        TextView bodyText = (TextView) dialogView.findViewById(R.id.info_body_txt);
        String title;
        if (which == TIP_CVV) {
            title = getResources().getString(R.string.huaweipay_tips_cvv2_title);
            bodyImage.setBackgroundDrawable(new BitmapDrawable(BpDecodeUtil.decodeResource(getResources(),
                    R.drawable.cvv2_tip)));
            bodyText.setText(getResources().getString(R.string.huaweipay_tips_cvv2));
        } else if (which == TIP_PHONE) {
            title = getResources().getString(R.string.hwpay_phone_img_tips_title);
            bodyImage.setVisibility(View.GONE);
            bodyText.setText(getResources().getString(R.string.hwpay_phone_img_tips));
        } else if (which == TIP_DATE) {
            title = getResources().getString(R.string.huaweipay_tips_date_title);
            bodyImage.setBackgroundDrawable(new BitmapDrawable(BpDecodeUtil.decodeResource(getResources(),
                    R.drawable.dead_date_tip)));
            bodyText.setText(getResources().getString(R.string.huaweipay_tips_date));
        } else {
            LogC.debug(TAG, "showInfoDialog, unknown which");
            title = "";
        }
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        // The one button only dismisses the dialog; with cancelling and outside touches disabled,
        // it is the only way to close it.
        dialog.setNegativeButton(getString(R.string.know_the_policy), new InfoDialogListener());
        dialog.setCustomContentView(dialogView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The order matters: requiredElements must exist before initViewStubs, because initPhoneView
     * reads the CVV flag, and the watchers can only be attached once the stubs have filled
     * inputViews.
     */
    public final void initInputView(boolean needCVV) {
        LogC.printInfo(TAG, "initInputView needCVV: " + needCVV);
        requiredElements = buildRequiredElements(needCVV);
        initViewStubs(requiredElements);
        addValidatorWatchers(requiredElements);
    }

    /**
     * Both arrays have seven slots, and every slot is cleared so that fields not required stay
     * null. Only indexes 0 to 4 are filled here, and the checks read the slots by the same
     * indexes.
     */
    public final void initViewStubs(boolean[] componentArr) {
        LogC.info(TAG, "initViewStub. EditText num is 7" + "EditText num is" + componentArr.length, false);
        if (inputViews == null) {
            inputViews = new EditText[7];
        }
        if (inputErrorLayouts == null) {
            inputErrorLayouts = new HwErrorTipTextLayout[7];
        }
        for (int count = 0; count < 7; count++) {
            inputViews[count] = null;
        }
        for (int count2 = 0; count2 < 7; count2++) {
            inputErrorLayouts[count2] = null;
        }
        // Phone is set up before the PIN because initPwdView links the phone field's next focus
        // and editor action to the PIN only when inputViews[2] already exists.
        if (componentArr[0]) {
            initValidDateView();
        }
        if (componentArr[TIP_CVV]) {
            initCvvView();
        }
        if (componentArr[TIP_PHONE]) {
            initPhoneView();
        }
        if (componentArr[3]) {
            initPwdView();
        }
        if (componentArr[4]) {
            initIdNumView();
        }
    }

    /**
     * Adds the focus-advance watchers. The date field moves on when its text matches "MM/YY", for
     * example "08/29". A date prefilled in initValidDateView is set before this watcher is
     * attached, so prefilling does not move the focus.
     */
    public final void addValidatorWatchers(boolean[] componentArr) {
        if (componentArr[0]) {
            inputViews[0].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().matches("\\d{2}/\\d{2}")) {
                        focusNextEmptyInput(0);
                        // The 300 ms delay lets focusNextEmptyInput finish before the CVV field is
                        // focused and made visible.
                        getWindow().getDecorView().postDelayed(this::focusCvv, 300L);
                    }
                }

                // Runs only when the system returns an input service and the CVV field exists;
                // otherwise the post has no effect.
                private void focusCvv() {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null && inputViews[1] != null) {
                        inputViews[1].setFocusable(true);
                        inputViews[1].requestFocus();
                        inputViews[1].setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (componentArr[TIP_CVV]) {
            // Three digits is the maximum the CVV length filter allows, so a full code moves the
            // focus to the next field.
            inputViews[TIP_CVV].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (inputViews[TIP_CVV].getText().toString().length() == 3) {
                        focusNextEmptyInput(TIP_CVV);
                    }
                }
            });
        }
        addInputWatchers(componentArr);
    }

    public final void addInputWatchers(boolean[] componentArr) {
        if (componentArr[TIP_PHONE]) {
            // The phone field gets a formatting watcher whose callback moves on once 11 digits are
            // present; bindPhoneListeners adds a second formatting watcher for validation and the
            // button state.
            EditTextUtil.addPhoneNumFormatWatcher(inputViews[TIP_PHONE], this::checkPhoneInputComplete);
        }
        if (componentArr[3]) {
            inputViews[3].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // At six PIN digits, the field title is announced for accessibility users
                    // before the focus moves on.
                    if (inputViews[3].getText().toString().length() == 6) {
                        TalkBackUtils.announce(BaseCupBindCardInputActivity.this.getString(R.string.hwpay_cardinfo_id_pwd));
                        focusNextEmptyInput(3);
                    }
                }
            });
        }
        if (componentArr[4]) {
            inputViews[4].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Focus moves only when all 18 characters are present and the ID number also
                    // passes the util's validity check.
                    if (inputViews[4].getText().toString().length() == 18
                            && BindCardInputFragmentUtil.isIdNumValid(inputViews[4])) {
                        focusNextEmptyInput(4);
                    }
                }
            });
        }
    }

    /**
     * Spaces from the formatter are removed before counting, so "123 4567 8901" counts as 11 and
     * moves the focus; both parameters are ignored.
     */
    public final void checkPhoneInputComplete(String str, String str2) {
        if (inputViews[TIP_PHONE].getText().toString().replaceAll(" ", "").length() == 11) {
            focusNextEmptyInput(TIP_PHONE);
        }
    }

    /**
     * Returns seven flags in the shared index order. Migrated cards that were not typed in use
     * their stored element list. Otherwise only issuerMode 13 sets anything: type 2 needs PIN and
     * phone, and type 3 needs phone plus date and CVV when needCVV is true. Example: mode 13, type
     * 3, needCVV false gives only index 2. Any other mode or type leaves every flag false.
     */
    public final boolean[] buildRequiredElements(boolean needCVV) {
        if (migrateData != null && !migrateData.isManualInput()) {
            return buildElementsFromBindCard(needCVV);
        }
        boolean[] resultElements = new boolean[7];
        if (issuerMode == 13) {
            if (cardType == 2) {
                // 借记卡需要支付密码和手机号
                resultElements[3] = true;
                resultElements[0] = false;
                resultElements[TIP_CVV] = false;
                resultElements[TIP_PHONE] = true;
            } else if (cardType == 3) {
                // 信用卡需要有效期、cvv和手机号
                resultElements[3] = false;
                resultElements[0] = needCVV;
                resultElements[TIP_CVV] = needCVV;
                resultElements[TIP_PHONE] = true;
            } else {
                LogC.warn(TAG, "Can not identify issuerMode! cardType = " + cardType, false);
            }
        } else {
            LogC.warn(TAG, "Can not identify issuerMode! issuerMode = " + issuerMode, false);
        }
        return resultElements;
    }

    /**
     * Credit cards (type 3) need the CVV, or on a special device only when needCVV is true. Date,
     * phone and PIN come from the "|"-separated element list; on a normal device,
     * "phoneNumber|expDate" for a credit card sets indexes 0, 1 and 2. The ID number is never
     * required here, and unknown names are only logged.
     */
    public final boolean[] buildElementsFromBindCard(boolean needCVV) {
        boolean[] resultElements = new boolean[7];
        // 信用卡在特殊的设备上不需要cvv
        if (migrateData.getCardType() == 3 && CommonUtil.isSpecialDevice()) {
            resultElements[TIP_CVV] = needCVV;
        } else if (migrateData.getCardType() == 3) {
            resultElements[TIP_CVV] = true;
        }

        if (TextUtils.isEmpty(migrateData.getBindCardElement().getBindElements())) {
            return resultElements;
        }
        // The split uses an escaped bar, because a bare "|" in a regular expression would match
        // the empty string.
        for (String elementName : migrateData.getBindCardElement().getBindElements().split("\\|")) {
            if ("phoneNumber".equals(elementName)) {
                resultElements[TIP_PHONE] = true;
            } else if ("expDate".equals(elementName)) {
                // 信用卡在特殊的设备上不需要有效期
                if (CommonUtil.isSpecialDevice() && migrateData.getCardType() == 3) {
                    resultElements[0] = needCVV;
                } else {
                    resultElements[0] = true;
                }
            } else if ("pin".equals(elementName)) {
                resultElements[3] = true;
            } else {
                LogC.printInfo(TAG, "unknown bindcard element " + elementName);
            }
        }
        return resultElements;
    }

    /**
     * Walks forward from the next index up to 5, skips fields that do not exist, and focuses the
     * first field it finds, with the cursor at the end of any existing text. Reaching a filled PIN
     * field stops the walk without changing focus. Example: from the date (0) with a CVV field
     * present, the CVV gets focus even if it already holds digits.
     */
    public final void focusNextEmptyInput(int index) {
        for (int i = index + 1; i < 6; i++) {
            if (inputViews[i] == null) {
                continue;
            }
            if (i == 3 && !TextUtils.isEmpty(inputViews[3].getText().toString())) {
                break;
            }
            String str = inputViews[i].getText().toString();
            if (!TextUtils.isEmpty(str)) {
                try {
                    // Guarded because the selection must lie inside the text; a failure is logged
                    // and the focus still moves.
                    inputViews[i].setSelection(str.length());
                } catch (IndexOutOfBoundsException e) {
                    LogC.printError(TAG, "IndexOutOfBoundsException");
                }
            }
            inputViews[i].requestFocus();
            LogC.printInfo(TAG, "focus element is " + i);
            break;
        }
    }

    /**
     * The PIN container is always made visible, but the secure PIN field is only set up when
     * issuerMode is 13; for any other mode inputViews[3] stays null and checkPwd skips it.
     */
    public void initPwdView() {
        LogC.info(TAG, "initPWD", false);

        HwAdvancedCardView payPWDView = (HwAdvancedCardView) findViewById(R.id.pwd_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UiUtil.dpToPx(this, 12.0F), 0, 0);
        payPWDView.setLayoutParams(params);
        RelativeLayout payPWDContainer = (RelativeLayout) findViewById(R.id.open_card_info_pwd);
        payPWDContainer.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.cardinfo_pwd_title_tx);
        title.setText(R.string.hwpay_cardinfo_id_pwd);

        if (issuerMode == 13) {
            CUPEditText cardInfoCvvEt = (CUPEditText) findViewById(R.id.cup_cardinfo_pwd_input_edittx);
            cardInfoCvvEt.setmScrollView(scrollView);
            cardInfoCvvEt.setRecvTouchEventActivity(this);
            cardInfoCvvEt.setVisibility(View.VISIBLE);
            applyElderEllipsize(cardInfoCvvEt);
            // The six-character limit matches the length checkPwd requires, so longer input can
            // never be typed.
            cardInfoCvvEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

            // 判断是智能bankcard转换过来的数据，还是纯手动输入的迁移数据
            if (null != migrateData && !migrateData.isManualInput()) {
                // Migrated cards that were not typed in hand the secure field the migration data's
                // fpan; otherwise the entered card number is used.
                cardInfoCvvEt.setFpan(migrateData.getBindCardElement().getFpan());
            } else {
                cardInfoCvvEt.setFpan(cardNum);
            }

            cardInfoCvvEt.setHint(R.string.hwpay_cardinfo_id_pwd_hint);
            inputViews[3] = cardInfoCvvEt;
            // The phone is typed with the system keyboard; pressing Next on it hands over to the
            // PIN field's secure keyboard through onPwdEditorAction.
            if (null != inputViews[TIP_PHONE]) {
                inputViews[TIP_PHONE].setNextFocusDownId(R.id.cup_cardinfo_pwd_input_edittx);
                // 需要先调用软键盘填写手机号，然后调用安全键盘填写刷卡密码
                inputViews[TIP_PHONE].setOnEditorActionListener(this::onPwdEditorAction);
            }
            EditTextUtil.addTextChangedCallback(inputViews[3], this::onPwdTextChanged);
            cardInfoCvvEt.setContentDesc(getString(R.string.bankcard_pwd_desc));
        } else {
            LogC.warn(TAG, "There is no this keyboard", false);
        }
    }

    /**
     * Only the Next action opens the PIN field's secure keyboard, anchored to the phone view;
     * returning false lets the system still run its own handling of the action.
     */
    public final boolean onPwdEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            CUPEditText pwdView = (CUPEditText) inputViews[3];
            pwdView.setmScrollView(scrollView);
            pwdView.showKeyboard(textView, this);
        }
        return false;
    }

    public final void onPwdTextChanged(String str, String str2) {
        updateButtonState();
    }

    /**
     * Inflates the ID number stub, restricts it to 18 numeric characters, stores it at index 4,
     * and hides the tip icon and required mark; it is validated on blur and checked by
     * updateButtonState on every change.
     */
    public final void initIdNumView() {
        LogC.info(TAG, "initIdNum", false);

        HwAdvancedCardView idNumView = (HwAdvancedCardView) findViewById(R.id.idnum_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UiUtil.dpToPx(this, 12.0F), 0, 0);
        idNumView.setLayoutParams(params);

        ViewStub idNumViewStub = (ViewStub) findViewById(R.id.card_info_idnum);
        View idNumContainer = idNumViewStub.inflate();
        TextView idNumTitle = (TextView) idNumContainer.findViewById(R.id.cardinfo_title_tx);
        idNumTitle.setText(R.string.hwpay_cardinfo_id_card_id);

        ClearEditTextWithLine idNumEditText = (ClearEditTextWithLine) idNumContainer.findViewById(R.id.cardinfo_input_edittx);
        idNumEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The 18 fills the placeholder in the hint text so it matches the length filter below.
        idNumEditText.setHint(getString(R.string.hwpay_input_id_card_tips, 18));
        idNumEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        inputViews[4] = idNumEditText;
        HwErrorTipTextLayout idNumErrorTipLayout = (HwErrorTipTextLayout) idNumContainer
                .findViewById(R.id.errortip_edittext_layout);
        inputErrorLayouts[4] = idNumErrorTipLayout;

        EditTextUtil.addTextChangedCallback(inputViews[4], this::onIdNumTextChanged);
        inputViews[4].setOnFocusChangeListener(this::onIdNumFocusChanged);
        ImageView tipIcon = (ImageView) idNumContainer.findViewById(R.id.cardinfo_tips_img);
        // No "?" for id num
        tipIcon.setVisibility(View.INVISIBLE);

        ImageView markImg = (ImageView) idNumContainer.findViewById(R.id.cardinfo_mark_img);
        View markBlank = idNumContainer.findViewById(R.id.cardinfo_mark_blank);

        // 不显示 *
        if (null != markImg) {
            markImg.setVisibility(View.GONE);
        }
        if (null != markBlank) {
            markBlank.setVisibility(View.GONE);
        }
    }

    public final void onIdNumTextChanged(String str, String str2) {
        updateButtonState();
    }

    @HAInstrumented
    public final void onIdNumFocusChanged(View view, boolean hasFocus) {
        // Validation runs only when the field loses focus; empty text is never flagged, so leaving
        // the field untouched shows no error.
        if (!hasFocus) {
            String idNumTxt = inputViews[4].getText().toString();
            boolean isIdNumValid = BindCardInputFragmentUtil.isIdNumValid(
                    inputViews[4]);
            if (!isIdNumValid && !TextUtils.isEmpty(idNumTxt)) {
                BindCardInputFragmentUtil.showError(this, R.string.hwpay_idcard_error,
                        inputErrorLayouts[4]);
            } else {
                clearError(inputErrorLayouts[4]);
            }
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * cvv的界面处理
     */
    public final void initCvvView() {
        // The CVV uses the in-app keypad: the system keyboard is suppressed, and the text is
        // masked and limited to three digits. While unfocused the field is multi-line;
        // onCvvFocusChanged switches it to single line. When shouldSkipCvvInit returns true, the
        // tip icon and click handling stay but the change and focus listeners are not added.
        LogC.info(TAG, "initCVV2", false);
        ViewStub cvvViewStub = (ViewStub) findViewById(R.id.card_info_cvv2);
        View cvvContainer = cvvViewStub.inflate();
        TextView cvvTitle = (TextView) cvvContainer.findViewById(R.id.cardinfo_title_tx);
        cvvTitle.setText(getString(com.huawei.pay.R.string.secure_code));

        final ClearEditTextWithLine cvvEditText = (ClearEditTextWithLine) cvvContainer
                .findViewById(R.id.cardinfo_input_edittx);
        cvvEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        disableSoftInputOnFocus(cvvEditText, this);
        cvvEditText.setSingleLine(false);
        cvvEditText.setHint(R.string.huaweipay_cvv2_tip);
        cvvEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        cvvEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        cvvEditText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        inputViews[TIP_CVV] = cvvEditText;
        HwErrorTipTextLayout errorTipLayout = (HwErrorTipTextLayout) cvvContainer
                .findViewById(R.id.errortip_edittext_layout);
        inputErrorLayouts[TIP_CVV] = errorTipLayout;

        ImageView cvvTipsImg = (ImageView) cvvContainer.findViewById(R.id.cardinfo_tips_img);
        cvvTipsImg.setContentDescription(getResources().getString(R.string.huaweipay_tips_cvv2_title));
        setCvvTipIcon(cvvTipsImg, (ImageView) cvvContainer.findViewById(R.id.cardinfo_mark_img),
                cvvContainer.findViewById(R.id.cardinfo_mark_blank));
        // Both tapping the tip icon and tapping the field are bound before the skip check, so they
        // work even when the subclass skips the rest.
        cvvTipsImg.setOnClickListener(this::onCvvTipClick);
        cvvEditText.setOnClickListener(this::onCvvClick);
        if (shouldSkipCvvInit(cvvEditText)) {
            return;
        }
        EditTextUtil.addTextChangedCallback(inputViews[TIP_CVV], this::onCvvTextChanged);
        inputViews[TIP_CVV].setOnFocusChangeListener((view, hasFocus) ->
            onCvvFocusChanged(cvvEditText, view, hasFocus));
    }

    public abstract boolean shouldSkipCvvInit(ClearEditTextWithLine cvvEditText);

    public final void onCvvTextChanged(String str, String str2) {
        updateButtonState();
    }

    @HAInstrumented
    public final void onCvvFocusChanged(ClearEditTextWithLine cvvEditText, View view, boolean hasFocus) {
        hideSoftInputIfShowing();
        if (!hasFocus) {
            String cvvText = inputViews[TIP_CVV].getText().toString();
            if (!BindCardInputFragmentUtil.isCvvValid(inputViews[TIP_CVV]) && !TextUtils.isEmpty(cvvText)) {
                String cvvErrorTips = CodeStandardUtil.formatText(getString(R.string.huaweipay_cvv2_error),
                        CodeStandardUtil.getDefaultLocale());
                BindCardInputFragmentUtil.showErrorText(cvvErrorTips, inputErrorLayouts[TIP_CVV]);
            } else {
                // hide error tips
                clearError(inputErrorLayouts[TIP_CVV]);
            }
            if (TextUtils.isEmpty(cvvEditText.getText().toString())) {
                cvvEditText.setInputType(
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                cvvEditText.setSingleLine(false);
                cvvEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                cvvEditText.invalidate();
            }
            keyBoardView.hide();
        } else {
            if (inputViews[TIP_CVV].getText().toString().length() != 3) {
                cvvEditText.setSingleLine(true);
                cvvEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                cvvEditText.setEllipsize(TextUtils.TruncateAt.END);
                cvvEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                cvvEditText.invalidate();
            }

            keyBoardView.show();
            ConvergenceBindCardReportUtils.reportAction(cardBiInfo, "BaseCupBindCardInputActivity",
                    "action_input_cvv2", issuerName, issuerId, 1, cardType);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @HAInstrumented
    public final void onCvvTipClick(View view) {
        showInfoDialog(TIP_CVV);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onCvvClick(View view) {
        keyBoardView.show();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Deletes the character before the cursor: "123" with the cursor at 3 becomes "12"; with the
     * cursor at 0 nothing changes.
     */
    public final void deleteCvvChar() {
        Editable editable = inputViews[TIP_CVV].getText();
        int index = inputViews[TIP_CVV].getSelectionStart();
        if (editable != null && index > 0) {
            // delete char before cursor
            editable.delete(index - 1, index);
        }
    }

    /**
     * The date field cannot be focused or typed into; tapping it opens the month picker through
     * DataListener. A credit card's preset date is stored as YYMM and shown as MM/YY: "2908"
     * becomes "08" + "/" + "29" = "08/29".
     */
    private void initValidDateView() {
        LogC.info(TAG, "initDate", false);

        HwTextView validPeriodTipText = (HwTextView) findViewById(R.id.credit_tip);
        validPeriodTipText.setVisibility(View.VISIBLE);

        HwAdvancedCardView hasReadView = (HwAdvancedCardView) findViewById(R.id.credit_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UiUtil.dpToPx(this, 12.0F), 0, 0);
        hasReadView.setLayoutParams(params);

        ViewStub dateViewStub = (ViewStub) findViewById(R.id.card_info_valid_time);
        View dateContainer = dateViewStub.inflate();
        TextView dateTitle = (TextView) dateContainer.findViewById(R.id.cardinfo_title_tx);
        dateTitle.setText(R.string.huaweipay_card_date_for_tip);

        final ClearEditTextWithLine dateEditText = (ClearEditTextWithLine) dateContainer
                .findViewById(R.id.cardinfo_input_edittx);
        dateEditText.setClickable(true);
        dateEditText.setFocusable(false);
        dateEditText.setCursorVisible(false);
        dateEditText.setClearFunctionEnable(false);
        dateEditText.setHint(R.string.bankcard_credit_card_vaild_date);
        HwErrorTipTextLayout dateErrorTipLayout = (HwErrorTipTextLayout) dateContainer
                .findViewById(R.id.errortip_edittext_layout);
        if (cardType == 3 && !TextUtils.isEmpty(cardValidDate)) {
            dateEditText.setText(cardValidDate.substring(2) + "/" + cardValidDate.substring(0, 2));
        }

        // The listener keeps the field and its error layout so the picker callback can write the
        // date and clear the error.
        dateEditText.setOnClickListener(new DataListener(dateEditText, dateErrorTipLayout));

        inputViews[0] = dateEditText;
        inputErrorLayouts[0] = dateErrorTipLayout;

        ImageView tipsIcon = (ImageView) dateContainer.findViewById(R.id.cardinfo_tips_img);
        tipsIcon.setContentDescription(getResources().getString(R.string.huaweipay_tips_date_title));
        setDateTipIcon(tipsIcon, (ImageView) dateContainer.findViewById(R.id.cardinfo_mark_img),
                dateContainer.findViewById(R.id.cardinfo_mark_blank));
        tipsIcon.setOnClickListener(this::onDateTipClick);
        isDateInputNeeded(dateEditText);
    }

    public abstract boolean isDateInputNeeded(ClearEditTextWithLine dateEditText);

    @HAInstrumented
    public final void onDateTipClick(View view) {
        showInfoDialog(TIP_DATE);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * setDateTipIcon
     *
     * @param tipImg      ImageView
     * @param hideTipImg  ImageView
     * @param markBlankImg View
     */
    public final void setDateTipIcon(ImageView tipImg, ImageView hideTipImg, View markBlankImg) {
        tipImg.setVisibility(View.VISIBLE);
        hideTipImg.setVisibility(View.GONE);
        if (null != markBlankImg) {
            markBlankImg.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rules as setDateTipIcon, applied to the CVV row.
     */
    public final void setCvvTipIcon(ImageView tipImg, ImageView hideTipImg, View markBlankImg) {
        tipImg.setVisibility(View.VISIBLE);
        hideTipImg.setVisibility(View.GONE);
        if (null != markBlankImg) {
            markBlankImg.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the phone stub and stores it at index 2. If no CVV is required, the system keyboard
     * is shown 300 ms later on the Timer's own thread, unless it is already up. When
     * shouldSkipPhoneCheck returns true, the field skips the phone lookup, migrated prefill,
     * length filter and listeners.
     */
    public final void initPhoneView() {
        LogC.info(TAG, "initPhone", false);

        HwAdvancedCardView phoneView = (HwAdvancedCardView) findViewById(R.id.phone_view);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, UiUtil.dpToPx(this, 12.0F), 0, 0);
        phoneView.setLayoutParams(params);

        phoneDescView = (TextView) findViewById(R.id.nfc_card_check_phone_desc);

        ViewStub phoneViewStub = (ViewStub) findViewById(R.id.card_info_phone);
        View phoneContainer = phoneViewStub.inflate();
        TextView phoneTitle = (TextView) phoneContainer.findViewById(R.id.cardinfo_title_tx);
        phoneTitle.setText(R.string.huaweipay_bank_telephone);

        final ClearEditTextWithLine phoneEditText = (ClearEditTextWithLine) phoneContainer
                .findViewById(R.id.cardinfo_input_edittx);
        if (!requiredElements[1]) {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!isSoftInputShowing()) {
                        inputMethodManager.showSoftInput(phoneEditText, 2);
                    }
                }
            }, 300);
        }
        ImageView tipIcon = (ImageView) phoneContainer.findViewById(R.id.cardinfo_tips_img);
        tipIcon.setContentDescription(getResources().getString(R.string.bankcard_huaweipay_bank_telephone_tip));
        tipIcon.setVisibility(View.VISIBLE);
        tipIcon.setOnClickListener(this::onPhoneTipClick);
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneEditText.setHint(R.string.huaweipay_bank_phoen_hint);
        inputViews[TIP_PHONE] = phoneEditText;
        HwErrorTipTextLayout errorTipLayout = (HwErrorTipTextLayout) phoneContainer
                .findViewById(R.id.errortip_edittext_layout);
        inputErrorLayouts[TIP_PHONE] = errorTipLayout;

        ImageView markImg = (ImageView) phoneContainer.findViewById(R.id.cardinfo_mark_img);
        View markBlank = phoneContainer.findViewById(R.id.cardinfo_mark_blank);

        // 不显示 *
        if (null != markImg) {
            markImg.setVisibility(View.GONE);
        }
        if (null != markBlank) {
            markBlank.setVisibility(View.GONE);
        }
        if (shouldSkipPhoneCheck(phoneEditText)) {
            return;
        }
        // Looks up the phone number for mobileCode; the result arrives in onPhoneCheckResult,
        // which may fill the field with a masked number.
        ConvergenceUtil.checkPhoneNum(mobileCode,
                (result, phoneNum, phoneCode) -> onPhoneCheckResult(phoneEditText, result, phoneNum, phoneCode));

        // A migrated card that was not typed in and has a stored mobile number prefills it in the
        // formatter's layout.
        if (null != migrateData && !migrateData.isManualInput()
                && !TextUtils.isEmpty(migrateData.getBindCardElement().getMobileNo())) {
            phoneEditText.setText(EditTextUtil.formatPhoneNumber(migrateData.getBindCardElement().getMobileNo()));
        }

        phoneEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        bindPhoneListeners(phoneEditText);
    }

    public abstract boolean shouldSkipPhoneCheck(ClearEditTextWithLine phoneEditText);

    /**
     * The format watcher drives onPhoneTextChanged, and the focus listener validates on blur and
     * shows the keyboard on focus.
     */
    public final void bindPhoneListeners(ClearEditTextWithLine phoneEditText) {
        EditTextUtil.addPhoneNumFormatWatcher(inputViews[TIP_PHONE], this::onPhoneTextChanged);
        inputViews[TIP_PHONE].setOnFocusChangeListener((view, hasFocus) ->
            onPhoneFocusChanged(phoneEditText, view, hasFocus));
    }

    /**
     * The looked-up number is stored straight away; the field is updated on the UI thread, and the
     * second value is read as an Integer and reported as the auto-fill flag. An empty number
     * changes nothing.
     */
    public final void onPhoneCheckResult(ClearEditTextWithLine phoneEditText, int result,
            Object object, Object object2) {
        phoneNumber = (String) object;
        if (!TextUtils.isEmpty(phoneNumber)) {
            UIUtil.runOnUiThread(() -> showMaskedPhone(phoneEditText));
            reportPhoneAutoFill((Integer) object2);
        }
    }

    /**
     * The masked form is kept in maskedPhone so needCheckPhone can tell whether the field still
     * shows it unedited.
     */
    public final void showMaskedPhone(ClearEditTextWithLine phoneEditText) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            maskedPhone = UPRealNameUtil.maskPhone(phoneNumber);
            phoneDescView.setText(getString(R.string.bankcard_bind_card_check_phone_num));
            phoneDescView.setVisibility(View.VISIBLE);
            phoneEditText.setText(maskedPhone);
        }
    }

    /**
     * The first text change after setup leaves phoneNumber as it is and clears initialPhoneFocus;
     * later edits copy the typed digits, without spaces, into phoneNumber. Each change also hides
     * the description, refreshes the button and clears any phone error.
     */
    public final void onPhoneTextChanged(String str, String str2) {
        if (!initialPhoneFocus) {
            phoneNumber = inputViews[TIP_PHONE].getText().toString().replaceAll(" ", "");
        }
        initialPhoneFocus = false;
        phoneDescView.setVisibility(View.GONE);
        updateButtonState();
        clearError(inputErrorLayouts[TIP_PHONE]);
    }

    @HAInstrumented
    public final void onPhoneFocusChanged(ClearEditTextWithLine phoneEditText, View view, boolean hasFocus) {
        if (!hasFocus) {
            String phoneNumberTxt = inputViews[TIP_PHONE].getText().toString().trim().replaceAll(
                    " ", "");
            boolean isPhoneValid = BindCardInputFragmentUtil.isPhoneValid(phoneNumberTxt);
            // 手机号不能编辑的情况下不用检验
            if (needCheckPhone() && !isPhoneValid && !TextUtils.isEmpty(phoneNumberTxt)) {
                BindCardInputFragmentUtil.showError(this, R.string.huaweipay_telephone_error,
                        inputErrorLayouts[TIP_PHONE]);
            } else {
                clearError(inputErrorLayouts[TIP_PHONE]);
            }

            inputMethodManager.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
        } else {
            reportPhoneAutoFill(0);
            inputMethodManager.showSoftInput(phoneEditText, 2);
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * The request id is the current time in milliseconds; "cardType" is always the text "1", and
     * the real card type goes under "cardGroupType".
     */
    public final void reportPhoneAutoFill(int autoFill) {
        Map<String, String> mapParam = new LinkedHashMap<String, String>();
        mapParam.put("cardRequestId", System.currentTimeMillis() + "");
        mapParam.put("pageName", "BaseCupBindCardInputActivity");
        mapParam.put("actionId", "action_input_phone_num");
        mapParam.put("cardName", issuerName);
        mapParam.put("issuerId", issuerId);
        mapParam.put("cardType", "1");
        mapParam.put("cardGroupType", cardType + "");
        mapParam.put("autoFillPhoneNum", autoFill + "");
        ConvergenceBindCardReportUtils.reportEvent(mapParam, cardBiInfo);
    }

    @HAInstrumented
    public final void onPhoneTipClick(View view) {
        showInfoDialog(TIP_PHONE);
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void initAgreeCheckBox() {
        agreeCheckBox.setOnCheckedChangeListener((button, checked) ->
            onAgreeCheckedChanged(button, checked));
    }

    @HAInstrumented
    public final void onAgreeCheckedChanged(CompoundButton button, boolean checked) {
        // The checkbox state is one of the conditions updateButtonState requires before enabling
        // the next button.
        agreeChecked = checked;
        updateButtonState();
        ViewClickInstrumentation.clickOnView(button);
    }

    /**
     * The double-click listener routes a tap to onSingleClick. Without a network only a toast
     * shows. Otherwise the step is reported, the log prefix is set, and a fresh OpenCardInfo is
     * validated; on success the button is disabled before onStartBind so it cannot start twice,
     * and the presenter's callbacks turn it back on through updateButtonState.
     */
    public final void initNextButton() {
        nextButton.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick() {
                if (!NetworkUtil.isNetworkConnected(BaseCupBindCardInputActivity.this)) {
                    SecureKeyboardUtil.showToast(BaseCupBindCardInputActivity.this,
                            getString(R.string.no_network));
                    return;
                }

                ConvergenceBindCardReportUtils.reportAction(cardBiInfo, getClass().getSimpleName(),
                        "action_next_step", issuerName, issuerId, 1,
                        cardType);

                BankCardOperateLogic.getOrCreateInstance(getApplicationContext()).setProcessPrefix(logPrefix, null);
                openCardInfo = new OpenCardInfo();
                if (!fillOpenCardInfo(openCardInfo)) {
                    LogC.error(TAG, "info filled error", false);
                    return;
                }

                nextButton.setEnabled(false);
                onStartBind(openCardInfo);

                hideKeyboard();
                keyBoardView.hide();
                // The process prefix is reset only after onStartBind returns, so logs written
                // during that call carry it.
                BankCardOperateLogic.getOrCreateInstance(getApplicationContext()).resetProcessPrefix();
                // 业务流程打点
                NfcHianalyticsUtil.reportCardOpenAction(BaseCupBindCardInputActivity.this, "",
                        issuerName, issuerId, cardType, "");
            }
        });
    }

    /**
     * Only in elder mode: stacks the title rows vertically and removes horizontal margins, so
     * larger text does not crowd one line; it sets both left/right and start/end margins so
     * right-to-left layouts match.
     */
    public final void applyElderLayout() {
        if (!ElderModeUtil.isElderMode()) {
            return;
        }
        LinearLayout titleContainer = (LinearLayout) findViewById(R.id.bank_info_title);
        titleContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bankNameContainer = (LinearLayout) findViewById(R.id.ll_bankname_content);
        LinearLayout.LayoutParams bankNameParams = (LinearLayout.LayoutParams) bankNameContainer
                .getLayoutParams();
        bankNameParams.leftMargin = 0;
        bankNameParams.setMarginStart(0);
        bankNameParams.rightMargin = 0;
        bankNameParams.setMarginEnd(0);
        bankNameParams.topMargin = UiUtil.dpToPx(this, 8.0F);
        bankNameParams.bottomMargin = UiUtil.dpToPx(this, 8.0F);
        bankNameContainer.setLayoutParams(bankNameParams);
        LinearLayout endContainer = (LinearLayout) findViewById(R.id.ll_end_content);
        endContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams endParams = (LinearLayout.LayoutParams) endContainer.getLayoutParams();
        endParams.leftMargin = 0;
        endParams.setMarginStart(0);
        endParams.rightMargin = 0;
        endParams.setMarginEnd(0);
        endContainer.setLayoutParams(endParams);
        LinearLayout.LayoutParams typeParams = (LinearLayout.LayoutParams) creditTypeView.getLayoutParams();
        typeParams.leftMargin = 0;
        typeParams.setMarginStart(0);
        creditTypeView.setLayoutParams(typeParams);
    }

    /**
     * Gets the shared location manager and asks for permission; fillLocationInfo reads coordinates
     * from it at submit time.
     */
    public final void initLocation() {
        locationManager = WalletHmsLocationManager.getInstance();
        AndroidCommonUtil.requestLocationPermission(this, locationManager);
    }

    /**
     * Finds the fixed widgets and wires the keypad, checkbox and next button. The button starts
     * disabled until updateButtonState enables it. When the agreement was already read, the
     * checkbox is treated as checked and its row is made invisible, keeping its space in the
     * layout.
     */
    public void initView() {
        keyBoardView = (HwPayKeyBoardView) findViewById(R.id.hwpay_keyboard_input);
        initKeyBoard();
        bankIconView = (ImageView) findViewById(R.id.bank_icon);

        bankNameView = (TextView) findViewById(R.id.bank_name);
        creditTypeView = (TextView) findViewById(R.id.nfc_card_type_credit);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        agreeCheckBox = (HwCheckBox) findViewById(R.id.agree_checkbox);
        agreeContentView = (TextView) findViewById(R.id.agree_context);
        initAgreeCheckBox();
        nextButton = (HwButton) findViewById(R.id.add_card_next_btn);
        if (ElderModeUtil.isElderMode()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nextButton
                    .getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            nextButton.setLayoutParams(params);
        }
        nextButton.setEnabled(false);
        if (hasReadAgreement) {
            agreeChecked = true;
            findViewById(R.id.agree_licence_layout).setVisibility(View.INVISIBLE);
        }
        initNextButton();
        applyElderLayout();
    }

    public final void applyElderEllipsize(CUPEditText editText) {
        if (ElderModeUtil.isElderMode()) {
            editText.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * The cache lookup runs on the thread pool with a fixed task id; the view update is posted
     * back to the UI thread by queryIssuerIcon.
     */
    public final void loadBankIconAsync(final BankIssuerInfo bankIssuerInfo) {
        ThreadPoolFactory.execute(10010, "BaseCupBindCardInputActivity",
                "loadBankIcon",
                () -> queryIssuerIcon(bankIssuerInfo));
    }

    public final void queryIssuerIcon(BankIssuerInfo bankIssuerInfo) {
        IssuerInfoItem issuerInfo = Router.getCardAndIssuerInfoCache(getApplicationContext())
                .getIssuerInfo(bankIssuerInfo.getIssuerId());
        UIUtil.runOnUiThread(() -> loadBankIcon(issuerInfo, bankIssuerInfo));
    }

    /**
     * Without a cached logo URL the bitmap carried in the issuer info is used; otherwise the URL
     * is loaded with corners rounded to 12 dp.
     */
    public final void loadBankIcon(IssuerInfoItem issuerInfo, BankIssuerInfo bankIssuerInfo) {
        if (null == issuerInfo || TextUtils.isEmpty(issuerInfo.getLogoUrl())) {
            bankIconView.setImageBitmap(bankIssuerInfo.getLogoIcon());
        } else {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(
                    new RoundedCorners(UiUtil.dpToPx(getApplicationContext(),
                            12.0F)));
            WalletImageLoader.load(
                    new WalletImageRequest("CupBindCardInputActivity_loadBankIcon_bank_icon", this, bankIconView)
                            .setUrl(issuerInfo.getLogoUrl()).setRequestOptions(requestOptions));
        }
    }

    /**
     * Sets issuerName and the agreement URL, builds the agreement sentence and makes the agreement
     * name inside it clickable. If the name cannot be found in the sentence, the span starts at 0
     * and covers the name's length from there. The touch listener receives the same start and end
     * pair.
     */
    public final void showAgreement(BankIssuerInfo bankIssuerInfo) {
        issuerName = bankIssuerInfo.getIssuerName();

        // 同意协议
        if (3 == this.cardType) {
            tcUrl = bankIssuerInfo.getCreditTcUrl();
        } else if (2 == this.cardType) {
            tcUrl = bankIssuerInfo.getDebitTcUrl();
        } else {
            LogC.printInfo(TAG, "unknown type = " + this.cardType);
        }
        // 协议文本拼接
        String strAgreeName = getString(R.string.wb_bankcard_user_agreement,
                issuerName);
        agreeContentView.setText(getString(R.string.nfc_virtual_agree, strAgreeName));

        String strAgreement = agreeContentView.getText().toString().trim();
        // Both strings are upper-cased with a fixed English locale, so the match does not change
        // with the device language.
        int nStart = strAgreement.toUpperCase(Locale.ENGLISH).indexOf(
                strAgreeName.toUpperCase(Locale.ENGLISH));
        if (nStart < 0) {
            nStart = 0;
        }
        int[] numArry = new int[]{nStart, nStart + strAgreeName.length()};
        SpannableString ss = new SpannableString(strAgreement);
        ss.setSpan(new TextClickSpan(this,
                        getResources().getColor(R.color.wallet_revision_theme_color)), nStart,
                nStart + strAgreeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeContentView.setOnTouchListener(new LicenseClickUtil.TvAgreeOnTouchListener(
                agreeContentView, this, () -> openUserAgreement(), ss, numArry));
        agreeContentView.setText(ss);
        agreeContentView.setMovementMethod(LocalLinkMovementMethod.getInstance());
    }

    /**
     * Double taps are ignored; with no agreement URL for this card type nothing opens, otherwise
     * the web page opens with back navigation and without wide viewport.
     */
    public final void openUserAgreement() {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        // tcUrl为空，则不进行后续处理
        if (null != tcUrl && !tcUrl.equals("")) {
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            intentData.setUrl(tcUrl);
            intentData.setTitle(getResources().getString(R.string.wb_user_agreement_short));
            intentData.setCanGoBack(true);
            intentData.setUseWideViewPort(false);
            WalletWebViewActivity.start(this, intentData);
        }
    }

    /**
     * checkCvv
     *
     * @param openCardInfo OpenCardInfo
     */
    public final boolean checkCvv(OpenCardInfo openCardInfo) {
        // The CVV text goes into OpenCardInfo through setCardHolder; a blank value sets the error
        // and fails. An absent CVV field passes.
        if (null != inputViews[TIP_CVV]) {
            openCardInfo.setCardHolder(inputViews[TIP_CVV].getText().toString());
            if (StringUtil.isEmpty(openCardInfo.getCardHolder(), true)) {
                String errorTips = getResources().getString(R.string.nfc_input_legal_cvvcode_toast);
                inputErrorLayouts[TIP_CVV].setError(errorTips);
                return false;
            }
            clearError(inputErrorLayouts[TIP_CVV]);
        }

        return true;
    }

    /**
     * checkDate
     *
     * @param openCardInfo OpenCardInfo
     */

    public final boolean checkDate(OpenCardInfo openCardInfo) {
        // The field shows "MM/YY" and the value sent is MMYY: "08/29" gives "08" + "29" = "0829".
        // An empty field never sets the auth code, so the error shows and callOnClick opens the
        // picker again.
        if (null != inputViews[0]) {
            String date = inputViews[0].getText().toString();
            // 设置给后台的格式为MMYY
            if (!StringUtil.isEmpty(date, true)) {
                // 四位数的有效期
                openCardInfo.setAuthCode(date.substring(0, 2) + date.substring(3, 5));
            }

            if (StringUtil.isEmpty(openCardInfo.getAuthCode(), true)) {
                String errorTips = getResources().getString(R.string.nfc_input_legal_date_toast);
                inputErrorLayouts[0].setError(errorTips);
                inputViews[0].callOnClick();
                return false;
            }
            clearError(inputErrorLayouts[0]);
        }
        return true;
    }

    /**
     * checkPhone
     *
     * @param openCardInfo OpenCardInfo
     */
    public final boolean checkPhone(OpenCardInfo openCardInfo) {
        // Without mobileCode the typed number, minus spaces, is sent; with mobileCode the stored
        // phoneNumber is used, so a masked display still sends the real number. The value goes in
        // through setCardFaceUrl.
        if (null != inputViews[TIP_PHONE]) {
            if (TextUtils.isEmpty(mobileCode)) {
                openCardInfo.setCardFaceUrl(inputViews[TIP_PHONE].getText().toString().replaceAll(" ", ""));
            } else {
                openCardInfo.setCardFaceUrl(phoneNumber);
            }
            if (StringUtil.isEmpty(openCardInfo.getCardFaceUrl(), true)) {
                String errorTips = getString(R.string.nfc_input_legal_phone_toast);
                inputErrorLayouts[TIP_PHONE].setError(errorTips);
                return false;
            }
            clearError(inputErrorLayouts[TIP_PHONE]);
        }

        return true;
    }

    /**
     * checkPwd
     *
     * @param openCardInfo OpenCardInfo
     */
    public final boolean checkPwd(OpenCardInfo openCardInfo) {
        // The encrypted PIN comes from the secure field before the length check; anything blank or
        // not exactly six characters sets the error and puts the focus back on the PIN.
        if (null != inputViews[3]) {
            if (inputViews[3] instanceof CUPEditText) {
                openCardInfo.setEncryptedPin(((CUPEditText) inputViews[3]).getEnctyptText());
            } else {
                LogC.warn(TAG, "keyboard type err!", false);
            }
            String pwd = inputViews[3].getText().toString();
            if (StringUtil.isEmpty(pwd, true) || pwd.length() != 6) {
                String errorTips = getResources().getString(R.string.nfc_input_legal_passwd_toast);
                inputErrorLayouts[3].setError(errorTips);
                // 密码跳转到软键盘
                inputViews[3].requestFocus();
                return false;
            }
            clearError(inputErrorLayouts[3]);
        }

        return true;
    }

    /**
     * checkIdNum
     *
     * @param openCardInfo OpenCardInfo
     */
    public final boolean checkIdNum(OpenCardInfo openCardInfo) {
        // Only blankness is checked here; the 18-character format check is made by
        // updateButtonState, which keeps the button off until it passes.
        if (null != inputViews[4]) {
            openCardInfo.setIdNumber(inputViews[4].getText().toString());
            if (StringUtil.isEmpty(openCardInfo.getIdNumber(), true)) {
                String errorTips = getResources().getString(R.string.hwpay_idcard_error);
                inputErrorLayouts[4].setError(errorTips);
                return false;
            }
            clearError(inputErrorLayouts[4]);
        }
        return true;
    }

    /**
     * Handles taps on the read-only date field: the input is reported, then the picker opens and
     * both keyboards are hidden so neither covers it.
     */
    public class DataListener implements View.OnClickListener {
        public final EditText editText;
        public final HwErrorTipTextLayout errorTipLayout;

        public DataListener(EditText editText, HwErrorTipTextLayout hwErrorTipTextLayout) {
            this.editText = editText;
            this.errorTipLayout = hwErrorTipTextLayout;
        }

        @Override
        @HAInstrumented
        public void onClick(View v) {
           ConvergenceBindCardReportUtils.reportAction(cardBiInfo, "BaseCupBindCardInputActivity",
                   "action_input_date", issuerName, issuerId, 1,
                   cardType);

           showDatePickerDialog(editText, errorTipLayout);
           hideKeyboard();
           keyBoardView.hide();
           ViewClickInstrumentation.clickOnView(v);
        }
    }

    /**
     * showDatePickerDialog
     *
     * @param dateEt            EditText
     * @param dateErrorTipLayout HwErrorTipTextLayout
     */
    public final void showDatePickerDialog(EditText dateEt, HwErrorTipTextLayout dateErrorTipLayout) {
        // The first time, the picker starts at the field's date ("08/29" gives month index 7 and
        // year "20" + "29"), or one year ahead in the current month when the field is empty. Text
        // without "/" returns without showing anything, and a parse failure falls back to the
        // empty case. Later calls dismiss the old dialog and reuse the month and year the last
        // choice stored.
        if (datePickDialog == null) {
            Calendar calendar = Calendar.getInstance();
            if (dateEt == null || TextUtils.isEmpty(dateEt.getText().toString())) {
                currentYear = calendar.get(Calendar.YEAR) + 1;
                currentMonth = calendar.get(Calendar.MONTH);
            } else {
                LogC.info(TAG, "showDatePickerDialog show EditText", false);
                String dateStr = dateEt.getText().toString();
                if (!dateStr.contains("/")) {
                    return;
                }

                String monthStr = dateStr.substring(0, dateStr.indexOf("/"));
                String yearStr = "20" + dateStr.substring(monthStr.length() + 1);
                try {
                    currentMonth = Integer.parseInt(monthStr) - 1;
                    currentYear = Integer.parseInt(yearStr);
                } catch (NumberFormatException e) {
                    currentYear = calendar.get(Calendar.YEAR) + 1;
                    currentMonth = calendar.get(Calendar.MONTH);
                    LogC.printWarn(TAG, "showDatePickerDialog NumberFormatException");
                }
            }
        } else {
            datePickDialog.dismissDialog();
        }

        LogC.info(TAG, "showDatePickerDialog currentYear = " + currentYear + " currentMonthOfYear = "
                + currentMonth, false);
        // A new dialog is built on each call. Its minimum date is now, and the hidden day is fixed
        // at 15 because only month and year matter.
        datePickDialog = new CommonDatePickDialog(this,
            new ValidDateListener(dateEt, dateErrorTipLayout));
        datePickDialog.setMinDate(System.currentTimeMillis());

        datePickDialog.hideDayPicker();
        datePickDialog.setDate(currentYear, currentMonth, 15);
        datePickDialog.show();
    }

    /**
     * Receives the picked month and year, writes them as MM/YY, clears the date error and moves
     * focus to the CVV field if there is one.
     */
    public class ValidDateListener implements CommonDatePickDialog.DateSelectCallBack {
        public final EditText editText;
        public final HwErrorTipTextLayout errorTipLayout;

        public ValidDateListener(EditText editText, HwErrorTipTextLayout hwErrorTipTextLayout) {
            this.editText = editText;
            this.errorTipLayout = hwErrorTipTextLayout;
        }

        @Override
        public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
            currentYear = year;
            currentMonth = monthOfYear;
            String month;
            // monthOfYear is zero-based, so 0 becomes "01" and 11 becomes "12".
            if (monthOfYear + 1 <= 9) {
                month = "0" + (monthOfYear + 1);
            } else {
                month = String.valueOf(monthOfYear + 1);
            }
            // Keeps the last two digits: 2031 % 1000 = 31, then % 100 = 31, giving "31"; 2005
            // gives 5, which is padded to "05". So picking March 2031 (month index 2) writes
            // "03/31".
            int twoDigitYear = year % 1000 % 100;
            String yearStr;
            if (twoDigitYear <= 9) {
                yearStr = "0" + twoDigitYear;
            } else {
                yearStr = String.valueOf(twoDigitYear);
            }
            editText.setText(month + "/" + yearStr);
            errorTipLayout.setError(null);

            updateButtonState();
            if (inputViews[TIP_CVV] != null) {
                inputViews[TIP_CVV].requestFocus();
            }
        }
    }

    /**
     * The private constructor limits creation to this class; the listener only dismisses the
     * dialog and records the click.
     */
    public static class InfoDialogListener implements DialogInterface.OnClickListener {
        private InfoDialogListener() {
        }

        @Override
        @HAInstrumented
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialog, which);
        }
    }

    /**
     * Null-safe because the layouts of fields that are not required are null.
     */
    private void clearError(HwErrorTipTextLayout errorTipsTextLayout) {
        if (null != errorTipsTextLayout) {
            errorTipsTextLayout.setError(null);
        }
    }

    /**
     * Decides whether the shown phone number is user-entered and must be format-checked. No phone
     * field means false. Without migration data and without mobileCode it is always true.
     * Migration that was typed in, or has no stored number, is true; otherwise it is true only
     * when the field differs from the stored number. When mobileCode is set, that result is
     * replaced by whether the field differs from maskedPhone, so an untouched masked number is not
     * checked.
     */
    public final boolean needCheckPhone() {
        if (null == inputViews[TIP_PHONE]) {
            return false;
        }

        String phone = inputViews[TIP_PHONE].getText().toString().replaceAll(" ", "");
        boolean isNeedCheck = (null == migrateData && TextUtils.isEmpty(mobileCode));
        if (isNeedCheck) {
            return true;
        }
        if (null != migrateData) {
            if (migrateData.isManualInput()) {
                return true;
            }

            if (TextUtils.isEmpty(migrateData.getBindCardElement().getMobileNo())) {
                return true;
            }

            // 输入的手机号和原文手机号一致，则不需要校验
            isNeedCheck = !TextUtils.equals(phone, migrateData.getBindCardElement().getMobileNo());
        }
        // 手机号特殊处理
        if (!TextUtils.isEmpty(mobileCode)) {
            isNeedCheck = !TextUtils.equals(phone, maskedPhone);
        }
        LogC.printInfo(TAG, "needCheck = " + isNeedCheck);
        return isNeedCheck;
    }

    /**
     * updateButtonState
     */
    public void updateButtonState() {
        // Before initInputView runs, the arrays are null and the button stays off.
        if (null == inputViews || requiredElements == null) {
            setNextButtonEnabled(false);
            return;
        }
        String str = null == inputViews[TIP_PHONE] ? ""
                : inputViews[TIP_PHONE].getText().toString().replaceAll(" ", "");
        boolean isPhoneNumValidate = needCheckPhone() ? BindCardInputFragmentUtil.isPhoneValid(str) : true;
        // The util checks receive the views of fields that are not required as null. The date
        // result is combined with the CVV result, and the agreement and PIN results with the ID
        // result, and all three must be true.
        boolean isCvv2Validate = BindCardInputFragmentUtil.isCvvValid(inputViews[TIP_CVV])
                && BindCardInputFragmentUtil.isDateValid(inputViews[0]);
        boolean isIdNumValidate = BindCardInputFragmentUtil.isIdNumValid(
                inputViews[4]) && agreeChecked
                && BindCardInputFragmentUtil.isPwdValid(inputViews[3]);
        boolean isValidate = isCvv2Validate && isPhoneNumValidate && isIdNumValidate;
        LogC.printInfo(TAG, "validButtonState,"
                + "isCvv2Validate:" + isCvv2Validate
                + ",isPhoneNumValidate:" + isPhoneNumValidate
                + ",isIdNumValidate:" + isIdNumValidate);

        setNextButtonEnabled(isValidate);
        // Runs after the normal result and can only switch the button on, never off.
        checkAutoEnableButton();
    }

    /**
     * Returns false only when the intent has no extras. The card number and mobileCode arrive
     * encrypted and are decrypted here. Migration data, unless it asks to keep the intent
     * parameters, replaces the issuer, card type and number and sets issuerMode to 13.
     */
    public boolean parseIntent() {
        safeIntent = new SafeIntent(getIntent());
        Bundle extras = safeIntent.getExtras();
        if (null == extras) {
            LogC.warn(TAG, logPrefix + "bundle is empty.", false);
            return false;
        }
        // 上个界面传来的数据
        referenceId = extras.getString("reference_id");
        issuerId = extras.getString("issuer_id");
        issuerName = extras.getString("issuer_name");
        cardNum = CommonAegisAESManager.getInstance().decrypt(extras.getString("card_num"));
        cardType = extras.getInt("card_type");
        issuerMode = extras.getInt("issuer_mode");
        cardBiInfo = CardBiInfo.getCardBiInfo(extras);
        entranceType = cardBiInfo.getEntranceType();
        cardAid = extras.getString("card_aid");
        childAccountIdToken = extras.getString("child_account_idToken");
        enrollmentId = extras.getString("enrollmentId");
        if (extras.containsKey("isSupportQr")) {
            isSupportQr = extras.getBoolean("isSupportQr");
        }
        cardValidDate = extras.getString("card_valid_date");

        // 同意协议
        agreeInfo = extras.getString("agree_info");
        hasReadAgreement = extras.getBoolean("hasRead");
        mobileCode = CommonAegisAESManager.getInstance().decrypt(safeIntent.getStringExtra("mobileCode"));
        // Built after cardBiInfo is read so the timestamp is known, for example
        // "WalletProcess|BindCard|<start>|BindCard|"; the presenter and the bind logic both
        // receive it.
        logPrefix = "WalletProcess|BindCard|" + cardBiInfo.getBindCardStartTimestamp() + "|BindCard|";
        // 迁移绑卡传来的数据
        Serializable serializable = extras.getSerializable("MIGRATE_BANK_CARD_INTENT_DATA_KEY");
        if (serializable instanceof MigrateBankCardIntentData) {
            LogC.printInfo(TAG, "migrate bankcard");
            migrateData = (MigrateBankCardIntentData) serializable;
            if (!migrateData.isKeepIntentParams()) {
                issuerId = migrateData.getIssuerId();
                issuerName = migrateData.getIssuerName();
                issuerMode = 13;
                cardType = migrateData.getCardType();
                cardNum = migrateData.getCardNum();
            }
        }
        return true;
    }

    /**
     * checkAutoEnableButton
     */
    public void checkAutoEnableButton() {
        // Turns the button on for issuerMode 15 when the flags at indexes 0, 1, 2, 4, 5 and 6 are
        // all false; index 3 is not read. Outside migration, buildRequiredElements leaves every
        // flag false for mode 15, so the button is then enabled whatever updateButtonState
        // decided.
        boolean cvv2Fill = !requiredElements[TIP_CVV]
                && !requiredElements[TIP_PHONE]
                && !requiredElements[4];
        boolean pwdFill = !requiredElements[5]
                && !requiredElements[6]
                && !requiredElements[0];
        if (issuerMode == 15 && cvv2Fill && pwdFill) {
            setNextButtonEnabled(true);
        }
    }
}
