/*
 * Collects the cardholder details needed to link a bank card and submits them as a
 * NonPayOpenCardInfo through BindNonPayCardTask. onCreate reads the intent extras, sets up the
 * fixed views and queries the user's stored identity. That reply decides which ViewStub fields are
 * inflated (name, ID type and ID number, CVV and expiry for cardType 3, and phone), and only after
 * that are the listeners wired. Every field change funnels into updateNextButtonState, and the
 * phone watcher controls the verify-code link. A bind reply may ask for an extra authorization or
 * face check, each of which re-submits the same openCardInfo; the final result opens a success or
 * result screen, or shows an error dialog.
 */
package com.huawei.wallet.nonpay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.lifecycle.aidlservice.CupUtil;
import com.huawei.nfc.carrera.logic.cardinfo.callback.CommonCallBack;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.BankIssuerInfo;
import com.huawei.nfc.carrera.logic.cardoperate.model.NonPayOpenCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.AndroidCommonUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.CaptureMethod;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivity;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumActivityUtil;
import com.huawei.nfc.carrera.ui.bindcard.NonPayVerifyCodeTimer;
import com.huawei.nfc.carrera.ui.bindcard.visa.BindCardInputFragmentUtil;
import com.huawei.nfc.carrera.util.MoneyUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.response.nonpay.GetUserInfoResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.iface.callback.IEditTextChanged;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.sms.iface.IReadSmsCodeCallBack;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.account.RealNameManager;
import com.huawei.pay.util.common.NumVerifyUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.EventConvergence;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.ui.PetalAndPayResultActivity;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.server.IFaceLiveCallBack;
import com.huawei.wallet.bankcard.token2onecard.presenter.impl.QuickBindPresenter;
import com.huawei.wallet.bankcard.token2onecard.util.Token2ErrorUtils;
import com.huawei.wallet.bankcard.token2onecard.util.Token2OneCardUtils;
import com.huawei.wallet.bankcard.uprealname.model.bean.RealNameParams;
import com.huawei.wallet.bankcard.uprealname.util.UPRealNameUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.callback.InstallCardResultCallback;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.widget.CommonDatePickDialog;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.nfc.bankcard.unionpay.authmanager.model.UnionPayAuthInfo;
import com.huawei.wallet.nfc.bankcard.utils.ErrorInfoUtil;
import com.huawei.wallet.nfc.bankcard.utils.NonPayErrorInfoUtil;
import com.huawei.wallet.nonpay.activity.util.NonPayUtils;
import com.huawei.wallet.nonpay.retask.BindNonPayCardTask;
import com.huawei.wallet.nonpay.task.callback.BaseResponseCallBack;
import com.huawei.wallet.nonpay.task.callback.GetUserInfoCallBack;
import com.huawei.wallet.nonpay.task.runabletask.GetUserInfoRunnaleTask;
import com.huawei.wallet.nonpay.task.runabletask.GetVerifyCodeRunnaleTask;
import com.huawei.wallet.nonpay.view.NonPayVerifyEditext;
import com.huawei.wallet.util.CardNumUtil;
import com.huawei.wallet.util.WalletKeyBoardUtils;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.HwSecureScreen;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定非华为PAY卡Activity
 * Bind non-Huawei PAY card Activity.
 */
public class LinkNonPayCardActivity extends BaseActivity {
    public static final String TAG = "LinkNonPayCardActivity";
    /**
     * 华为Pay插入短信源key
     */
    public static final String SMS_SOURCE_KEY = "HuaWeiNonPay";
    /**
     * 信息输入项类型
     */
    public static final int PHONE_INFO_TYPE = 2;

    /**
     * Selector values for inflateFieldView, which picks the setup routine for each inflated stub;
     * applyUserInfo passes one of them with each stub it inflates.
     */
    public static final int CVV_INFO_TYPE = 4;

    public static final int VALID_DATE_INFO_TYPE = 5;

    public static final int CARD_TYPE_INFO_TYPE = 6;

    public static final int ID_NUM_INFO_TYPE = 7;

    public static final int NAME_INFO_TYPE = 8;

    /**
     * Used as the request id when showInterviewDialog calls showErrorMessage for the
     * cardholder-name help text.
     */
    public static final int INTERVIEW_ERROR_CODE = 20181128;
    /**
     * 短信验证码的位数
     */
    public static final int SMS_CODE_LENGTH = 6;
    /**
     * 手机号码的位数
     */
    public static final int PHONE_NUMBER_LENGTH = 11;
    /**
     * alertDialog 所使用的id
     */
    public static final int ALERT_DIALOG_ID = 48;
    /**
     * 上次点击有效期输入框的时间
     */
    private long lastDateClickTime = 0;
    /**
     * nextTextView and upTextView are shown only when entranceType is 18; otherwise nextButton is
     * shown instead. The enable and disable paths always switch nextTextView and nextButton
     * together, so either layout sees the same state.
     */
    private TextView nextTextView = null;
    private TextView upTextView = null;
    private InputMethodManager inputMethodManager;
    private NonPayVerifyEditext smsCodeEditor;
    private TextView smsCodeTip;

    /**
     * 第一次文本变化时为true，此时不用输入框内容覆盖bankPhone
     */
    private boolean firstPhoneInput = true;

    private AutoFillSmsCodeHelper smsCodeHelper;

    private ClearEditTextWithLine phoneEditText;
    /**
     * The unmasked phone number used for both the verify-code request and the bind. It is set
     * either by the checkPhoneNum callback or by the phone watcher (field text with spaces
     * removed). It starts empty, so phone validity checks fail until one of those fills it.
     */
    private String bankPhone = "";
    private CommonDatePickDialog datePickDialog;
    private ClearEditTextWithLine validDateEditText;
    private ClearEditTextWithLine cvv2EditText;
    private ClearEditTextWithLine idTypeEditText;
    private ClearEditTextWithLine idNumEditText;
    private HwErrorTipTextLayout idNumErrorLayout;
    private ClearEditTextWithLine nameEditText;
    private HwErrorTipTextLayout phoneErrorLayout;
    private TipDialogFragment tipDialog;

    private TextView bankNameText;
    private TextView bankNameTips;
    private ImageView bankIcon;

    /**
     * Decrypted from the "card_num" extra; fullCardNum below is decrypted from the same extra, and
     * the two are used in different places (request fields versus re-encrypted extras for later
     * screens).
     */
    private String cardNum;

    private String issuerId;
    private int cardType;
    private CardBiInfo biInfo = new CardBiInfo();

    /**
     * -1 means no expiry has been picked yet; createDatePickDialog then seeds the picker from the
     * current calendar instead of a previous choice.
     */
    private int dateYear = -1;
    private int dateMonth = -1;
    private int dateDay = -1;
    /**
     * Two-digit year followed by two-digit month, e.g. "3103" after picking March 2031. It is sent
     * in the bind request only when cardType is 3.
     */
    private String validDate = "";
    private String logPrefix = "";

    private TextView phoneDescText;

    /**
     * Copied unchanged into the request's card-status field by fillOpenCardInfo.
     */
    private String childAccountIdToken;

    private String maskedName = "";
    private NonPayVerifyCodeTimer codeTimer;
    /**
     * locationManager 用来获取 Location信息
     */
    private WalletHmsLocationManager locationManager;

    /**
     * isApplyCode and cardId come from the launching intent and are only passed through to the
     * success screen.
     */
    private boolean isApplyCode;

    private String cardId;

    /**
     * Copied unchanged into the request's trade-number field by fillOpenCardInfo.
     */
    private String agreeInfo;
    private int entranceType;
    private GetUserInfoResponse userInfo;
    private TextView cardInfoTipText;
    private String issuerName = "";
    /**
     * Decrypted "mobileCode" extra. When it contains "****", isPhoneChanged treats the field as
     * unchanged while the field still holds exactly this value, and it also seeds checkPhoneNum in
     * setupPhoneField.
     */
    private String mobileCode;
    private String convergencePayType = "";
    private boolean guidePetalPay;
    /**
     * Read in initData (only in convergence mode "4") and again in onNewIntent. A value of 2 makes
     * initData also load the failure reason, suggestion and ErrorInfo extras. It is forwarded to
     * the result screens, with the failure extras added whenever it is not 1.
     */
    private int petalKey;
    private LinearLayout scrollInnerLayout;
    private RelativeLayout payButtonLayout;
    private HwButton nextButton;
    private RelativeLayout bottomLayout;
    private LinearLayout flowProcessLayout;
    /**
     * One instance is reused for every submission, so fields set outside fillOpenCardInfo, such as
     * the transfer token from an enhanced check, carry into the retry.
     */
    private NonPayOpenCardInfo openCardInfo = new NonPayOpenCardInfo();
    private String petalFailureReason;
    private String petalFailureSuggestion;
    private ErrorInfo petalErrorInfo;
    /**
     * Filled from the "petalName" and "petalIdno" extras in initData.
     */
    private final RealNameParams realNameParams = new RealNameParams();
    private String fullCardNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters. initData must run before initView because initView reads
        // entranceType. configureLayout needs convergencePayType and the views found by initView.
        // queryUserInfo comes last because its reply inflates the field stubs.
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.initSecureKeyboard(this);
        setContentView(R.layout.bank_card_activity_non_pay_link_card);
        com.huawei.wallet.customview.util.UiUtil.adaptRootView(findViewById(R.id.root));
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
        initView();
        configureLayout();
        queryUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the verify-code countdown, which was built around smsCodeEditor, before the
        // activity goes away. The EventBus registration made in initData is released here as well.
        stopCodeTimer();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 订阅聚合事件，更新引导开通状态
     * @param eventConvergence eventConvergence
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventConvergence eventConvergence) {
        // Sticky, main-thread subscriber. Because initData registers on the main thread, an
        // already-posted sticky event is delivered during register(), before initData reads
        // "isGuidePetalPay" from the intent. The intent value therefore wins for non-child
        // accounts.
        LogC.i(TAG, "onEvent");
        if (eventConvergence != null) {
            String leaglString = eventConvergence.getEventName();
            boolean guideStatus = eventConvergence.getEnabled();
            // Only the event named "isGuidePetalPay" changes state; every other name is just
            // logged.
            if (TextUtils.equals(leaglString, "isGuidePetalPay")) {
                guidePetalPay = guideStatus;
            } else {
                LogC.info(TAG, "onEvent other guide",false);
            }
        } else {
            LogC.info(TAG, "onEvent event is null",false);
        }
    }

    @Override
    public void onHomeRetrunArrowClick() {
        // Shared exit path for the action-bar arrow and the back key. It hides the soft keyboard
        // first, then either asks for confirmation or reports the cancel and finishes straight
        // away.
        LogC.info(TAG, logPrefix + "Quit LinkNonPayCardActivity on HomeRetrunArrowClick.", false);
        boolean needHideKeyboard = WalletKeyBoardUtils.isKeyboardShown(this);
        if (needHideKeyboard) {
            LogC.info(TAG, logPrefix + "hide Keyboard", false);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        // In convergence mode "4" with pay type "all", leaving needs confirmation. The negative
        // button only closes the dialog and keeps the user on this page.
        if (TextUtils.equals("4", ConvergenceManager.getInstance().getConvergenceMode())
                && TextUtils.equals("all", convergencePayType)) {
            HwDialogInterface dialog = WidgetBuilder.createDialog(this);
            dialog.setTitle("");
            dialog.setMessage(R.string.bankcard_guide_qrcode_cancel);
            dialog.setCancelable(false);
            dialog.setPositiveButton(R.string.huaweipay_sure, (dialog2, which) -> {
                    LogC.i(TAG, "onHomeRetrunArrowClick positiveButton click ");
                // When petalKey is non-zero, the positive button opens PetalAndPayResultActivity
                // with openHuaweiKey 0 and the re-encrypted full card number before finishing.
                // When petalKey is 0, it just reports the cancel and finishes.
                if (petalKey != 0) {
                    SafeIntent intent = new SafeIntent(getIntent());
                    intent.putExtra("selectCovergencePay", convergencePayType);
                    intent.putExtra("card_num", CommonAegisAESManager.getInstance().encryptAegisPersistentString(fullCardNum));
                    intent.putExtra("openHuaweiKey", 0);
                    intent.setClass(LinkNonPayCardActivity.this, PetalAndPayResultActivity.class);
                        SafeStartActivityUtil.startActivity(LinkNonPayCardActivity.this, intent);
                }
                dialog.dismiss();
                reportBindCardCancel();

                    finish();
                    ViewClickInstrumentation.clickOnDialog(dialog2, which);
                });
            dialog.setNegativeButton(R.string.cancel, (dialog1, which) -> {
                    LogC.i(TAG, "onHomeRetrunArrowClick negativeButton click");
                    dialog.dismiss();
                    ViewClickInstrumentation.clickOnDialog(dialog1, which);
                });
            dialog.show();
        } else {
            // Outside the "all" convergence flow there is no dialog: the cancel is reported and
            // the page closes at once.
            reportBindCardCancel();
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through onHomeRetrunArrowClick so both exits behave the same, and
        // returns true so the default back handling does not also finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            LogC.i(TAG, "onKeyDown back");
            onHomeRetrunArrowClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存自定义信息
     *
     * @param reportData 上报数据
     */
    @Override
    public void setReportData(Map<String, String> reportData) {
        // Adds the card type and issuer id to the page's report map, then lets
        // ConvergenceBindCardReportUtils add fields from biInfo.
        super.setReportData(reportData);
        reportData.put("issue_type", String.valueOf(cardType));
        reportData.put("issue_id", issuerId);
        ConvergenceBindCardReportUtils.fillReportData(reportData, biInfo);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A retry arriving for an already-running page refreshes petalKey from the new intent. In
        // the "all" flow it also hides the flow-process header, which configureLayout only found
        // and showed in that same flow.
        SafeIntent safeIntent = new SafeIntent(intent);
        final boolean isRetry = safeIntent.getBooleanExtra("open_retry", false);
        petalKey = intent.getIntExtra("openPetalKey", 0);
        if (isRetry && TextUtils.equals(convergencePayType, "all")) {
            LogC.i(TAG, " onNewIntent ; isRetry = " + isRetry);
            flowProcessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The secure-window flag is passed true in onResume and false in onPause, so it applies
        // only while the page is in the foreground.
        HwSecureScreen.init();
        HwSecureScreen.setSecure(getWindow(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        HwSecureScreen.init();
        HwSecureScreen.setSecure(getWindow(), true);
    }

    /**
     * 判断当前编辑的手机号码是否与下发的掩码手机号不同
     *
     * @return 当前编辑的手机号码是否被修改
     */
    private boolean isPhoneChanged() {
        // With no "****" mask in mobileCode, any input counts as changed. Otherwise the field is
        // compared with spaces removed: mobileCode "138****1234" and field "138 ****1234" give
        // false, meaning the prefilled masked number is treated as untouched.
        if (TextUtils.isEmpty(mobileCode) || !mobileCode.contains("****")) {
            return true;
        }

        String phoneInput = phoneEditText.getText().toString().replaceAll(" ", "");
        return !TextUtils.equals(phoneInput, mobileCode);
    }

    private boolean isCardNumValid() {
        // Returns false for a missing card number or one shorter than 13 characters; otherwise it
        // returns the current guidePetalPay flag.
        if (TextUtils.isEmpty(fullCardNum)
            || fullCardNum.length() < 13) {
            LogC.info(TAG, "cardNum is null or not full", false);
            return false;
        }
        return guidePetalPay;
    }

    @NonNull
    private NonPayOpenCardInfo fillOpenCardInfo() {
        // Copies the page state into the shared request object. Several generic fields carry other
        // values: bank name holds the issuer id, card name holds the ID number, card type name
        // holds the holder name, and card image holds the SMS code.
        openCardInfo.setCardNo(cardNum);
        openCardInfo.setCardType(cardType);
        openCardInfo.setBankName(issuerId);
        openCardInfo.setCardStatus(childAccountIdToken);
        // A stored identity of a supported ID type takes priority over the typed fields. Otherwise
        // ID type "01" is sent with the name and ID number typed into the inflated name and ID
        // fields.
        if (userInfo != null && RealNameManager.isSupportedIdType(userInfo.getIdType())) {
            openCardInfo.setAid(userInfo.getIdType());
            openCardInfo.setCardName(userInfo.getIdNumber());
            openCardInfo.setCardTypeName(userInfo.getName());
        } else {
            openCardInfo.setAid("01");
            openCardInfo.setCardName(idNumEditText.getText().toString());
            openCardInfo.setCardTypeName(nameEditText.getText().toString());
        }
        // The phone is sent only if bankPhone is a valid number or the field still shows the
        // untouched masked mobileCode. Otherwise the card description keeps whatever an earlier
        // submission left in it.
        if (phoneEditText != null
            && (BindCardInputFragmentUtil.isValidPhone(bankPhone)
                || !isPhoneChanged())) {
            openCardInfo.setCardDesc(bankPhone);
        }
        openCardInfo.setCardImage(smsCodeEditor.getText().toString());
        // Location is attached only when a location manager was obtained in initData;
        // getLocationString supplies a fallback when no fix is available.
        if (locationManager != null) {
            String locationString = getLocationString();
            openCardInfo.setCardNoMasked(locationString);
        }
        openCardInfo.setOpenCardUrl(CaptureMethod.getCaptureMethod());
        // Only cardType 3 sends the CVV (in the app id field) and the YYMM expiry (in the order id
        // field), matching the extra stubs applyUserInfo inflates for that type.
        if (cardType == 3) {
            openCardInfo.setAppId(cvv2EditText.getText().toString());
            openCardInfo.setOrderId(validDate);
        }
        openCardInfo.setTradeNo(agreeInfo);

        openCardInfo.setErrorCode(entranceType);
        return openCardInfo;
    }

    /**
     * 验证用户输入的合法性，合法时激活下一步
     *
     * @return true:输入非法， false:输入合法，已激活下一步
     */
    private boolean checkInputAndToggleNext() {
        // Enables the next controls and returns false only when the phone is acceptable, the SMS
        // code check reports "YES", and the name and ID inputs pass. In every other case it
        // returns true and leaves the controls untouched for the caller to disable.
        if ((BindCardInputFragmentUtil.isValidPhone(bankPhone) || !isPhoneChanged())
            && "YES".equals(NonPayUtils.getSixDigitCode(smsCodeEditor))
            && NonPayUtils.isInputValid(nameEditText, idNumEditText)) {
            Util.enableTextView(nextTextView);
            nextButton.setEnabled(true);
            return false;
        }
        return true;
    }

    public void checkRealNameAndAuth(NonPayOpenCardInfo cardInfo) {
        LogC.info(TAG, logPrefix + "token1.0 checkRealnameAndAuth", false);
        // Second step after a bind reply that asks for an enhanced check. If
        // InputCardNumActivityUtil returns no auth info, the flow goes straight to the face check.
        // Otherwise authorization runs first, and onUnionPayAuthResult re-submits the bind when it
        // succeeds.
        UnionPayAuthInfo unionPayAuthInfo = InputCardNumActivityUtil.getUnionPayAuthInfo(this, biInfo);
        if (unionPayAuthInfo == null) {
            LogC.i(TAG, logPrefix + "token1.0 checkRealnameAndAuth isAuthed");
            startFaceCheck(cardInfo);
        } else {
            QuickBindPresenter quickBindPresenter = new QuickBindPresenter(mContext);
            quickBindPresenter.authorizeUnionPay(this, unionPayAuthInfo,
                (resultCode, unionPayAuthInfo1, errorInfo) -> onUnionPayAuthResult(cardInfo, resultCode, unionPayAuthInfo1, errorInfo));
        }
    }

    @SuppressLint("NewApi")
    private CommonDatePickDialog createDatePickDialog() {
        // Without a prior choice, the picker opens on next year with dateMonth set to the current
        // month plus one. Once a date is picked, dateYear and dateMonth keep that choice for the
        // next opening.
        if (dateYear == -1 || dateMonth == -1) {
            Calendar calendar = Calendar.getInstance();
            dateYear = calendar.get(Calendar.YEAR) + 1;
            dateMonth = calendar.get(Calendar.MONTH) + 1;
            dateDay = 0;
        }
        CommonDatePickDialog datePickDialog =
                new CommonDatePickDialog(this, dateSelectCallback);
        // The minimum date is now, so past expiry months cannot be chosen; the day column is
        // hidden because only month and year are used.
        datePickDialog.setMinDate(System.currentTimeMillis());
        datePickDialog.hideDayPicker();
        datePickDialog.setDate(dateYear, dateMonth, dateDay);
        return datePickDialog;
    }

    private CommonDatePickDialog.DateSelectCallBack dateSelectCallback = new CommonDatePickDialog.DateSelectCallBack() {
        @Override
        public void onDateSet(int year, int month, int dayOfMonth) {
            // The picker reports a zero-based month. Example: year 2031, month 2 gives dateMonth
            // 3, monthString "03", 2031 % 1000 = 31, then 31 % 100 = 31, so the field shows
            // "03/31" and validDate becomes "3103".
            dateYear = year;
            dateMonth = month + 1;
            String monthString = dateMonth <= 9 ? "0" + dateMonth : dateMonth + "";
            int mod = dateYear % 1000;
            mod = mod % 100;
            String yearString = mod <= 9 ? "0" + mod : mod + "";
            if (validDateEditText != null) {
                validDateEditText.setText(monthString + "/" + yearString);
                validDate = yearString + monthString;
                updateNextButtonState();
                // Once an expiry is set, focus moves to the CVV field when it exists, which is the
                // next input in the credit flow.
                if (cvv2EditText != null) {
                    cvv2EditText.requestFocus();
                }
            }
        }
    };

    private void queryUserInfo() {
        // The progress indicator stays up until the user-info reply arrives; the task runs on the
        // thread pool, and its callback hops back to the UI thread before touching views.
        showProgress("");
        GetUserInfoRunnaleTask getUserInfoRunnaleTask = new GetUserInfoRunnaleTask(LinkNonPayCardActivity.this,
                new GetUserInfoCallBack() {
                    @Override
                    public void onResponse(final int resultCode, GetUserInfoResponse getUserInfoResponse) {
                        runOnUiThread(() -> handleUserInfo(getUserInfoResponse, resultCode));
                    }

                    private void handleUserInfo(GetUserInfoResponse getUserInfoResponse, int resultCode) {
                        cancelProgress();
                        if (getUserInfoResponse != null) {
                            LogC.info(TAG, "getUserInfo|onGetInfoResult type = " + getUserInfoResponse.getIdType(), false);
                        }
                        // Only a successful reply with a non-empty name is used, and the masked
                        // name is stored at that point. A failure or a reply without a name is
                        // handled as "no stored identity", which inflates the manual name and ID
                        // fields.
                        if (resultCode == 0) {
                            if (getUserInfoResponse != null && !TextUtils.isEmpty(getUserInfoResponse.getName())) {
                                maskedName = maskName(getUserInfoResponse.getName());
                                applyUserInfo(getUserInfoResponse);
                            } else {
                                applyUserInfo(null);
                            }
                        } else {
                            applyUserInfo(null);
                        }
                    }
                });
        ThreadPoolFactory.execute(10010, TAG, "GetUserInfoRunnaleTask", getUserInfoRunnaleTask);
    }

    private void applyUserInfo(GetUserInfoResponse getUserInfoResponse) {
        // Each ViewStub can be inflated only once; after inflation it is no longer found by its
        // id, so this method must run exactly once per page.
        ViewStub nameStub = findViewById(R.id.bank_card_info_name);
        ViewStub typeStub = findViewById(R.id.bank_card_info_type);
        ViewStub idStub = findViewById(R.id.bank_card_info_idnum);
        ViewStub creditInfoStub = findViewById(R.id.bank_card_info_valid_time);
        ViewStub creditCVV2Stub = findViewById(R.id.bank_card_info_cvv2);
        ViewStub phoneStub = findViewById(R.id.bank_card_info_phone);

        // One margin layout-params object is applied to each card view made visible here, giving
        // each a 12 dp top margin.
        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, com.huawei.wallet.customview.util.UiUtil.dp2px(this, 12.0f), 0, 0);
        HwAdvancedCardView phoneCard = findViewById(R.id.phone_cardview);
        phoneCard.setLayoutParams(layoutParams);
        HwAdvancedCardView cardCardView = findViewById(R.id.cardinfo_cardview);
        HwAdvancedCardView creditCardView = findViewById(R.id.credit_cardview);

        // userInfo must be set before the stubs are inflated, because setupNameField prefills the
        // name from it when the stored ID type is unsupported but a name exists.
        userInfo = getUserInfoResponse;
        if (getUserInfoResponse == null || !RealNameManager.isSupportedIdType(getUserInfoResponse.getIdType())) {
            inflateFieldView(typeStub, CARD_TYPE_INFO_TYPE);
            inflateFieldView(idStub, ID_NUM_INFO_TYPE);
            inflateFieldView(nameStub, NAME_INFO_TYPE);
            cardInfoTipText.setVisibility(View.VISIBLE);
            cardCardView.setLayoutParams(layoutParams);
            cardCardView.setVisibility(View.VISIBLE);
        } else {
            cardInfoTipText.setVisibility(View.GONE);
            cardCardView.setVisibility(View.GONE);
        }

        // The CVV stub is inflated before the phone stub on purpose: setupPhoneField attaches a
        // watcher to cvv2EditText for cardType 3, so that field must already exist.
        if (cardType == 3) {
            inflateFieldView(creditCVV2Stub, CVV_INFO_TYPE);
            inflateFieldView(creditInfoStub, VALID_DATE_INFO_TYPE);
            creditCardView.setVisibility(View.VISIBLE);
            creditCardView.setLayoutParams(layoutParams);
        } else {
            creditCardView.setVisibility(View.GONE);
        }

        inflateFieldView(phoneStub, PHONE_INFO_TYPE);
        smsCodeTip.setVisibility(View.VISIBLE);
        smsCodeEditor.setVisibility(View.VISIBLE);
        smsCodeEditor.getEditText().setVisibility(View.VISIBLE);
        smsCodeEditor.getEditText().requestLayout();

        // The issuer lookup is asynchronous. Only a zero error code with a non-null result updates
        // the header, and it is posted to the UI thread; failures leave the default bank name and
        // icon.
        Router.getCardInfoManager(this).queryBankIssuerInfo(issuerId, new QueryBankIssuerInfoCallback() {
            @Override
            public void onBankIssuerInfo(final int errorcode, final BankIssuerInfo info) {
                if (errorcode == 0 && info != null) {
                    LinkNonPayCardActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showIssuerInfo(info);
                        }
                    });
                }
            }
        });
        // Listeners are wired only after inflation, because bindPhoneTextWatcher and the other
        // handlers need phoneEditText and the other inflated fields to exist.
        bindClickListeners();
    }

    private void initData() {
        // The registration check avoids a duplicate register call if the page is somehow
        // initialised twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SafeIntent intent = new SafeIntent(getIntent());
        cardNum = intent.getStringExtra("card_num");
        // The card number arrives encrypted in the intent and is decrypted before any use.
        cardNum = CommonAegisAESManager.getInstance().decryptAegisPersistentString(cardNum);
        issuerId = intent.getStringExtra("issuer_id");
        cardType = intent.getIntExtra("card_type", 0);
        biInfo = CardBiInfo.getCardBiInfo(intent);
        childAccountIdToken = intent.getStringExtra("child_account_idToken");
        entranceType = biInfo.getEntranceType();
        cardId = intent.getStringExtra("card_id");
        isApplyCode = intent.getBooleanExtra("is_apply_code", false);
        // The start timestamp is kept if an earlier step already set it, so the whole bind flow
        // shares one timestamp, which also forms part of logPrefix.
        if (TextUtils.isEmpty(biInfo.getBindCardStartTimestamp())) {
            biInfo.setBindCardStartTimestamp(String.valueOf(System.currentTimeMillis()));
        }
        realNameParams.setName(intent.getStringExtra("petalName"));
        realNameParams.setIdNo(intent.getStringExtra("petalIdno"));

        logPrefix = "WalletProcess|" + "NonPayBindCard|" + biInfo.getBindCardStartTimestamp() + "|LinkNonPayCard|";
        LogC.info(TAG, logPrefix + " onCreate", false);

        agreeInfo = intent.getStringExtra("agree_info");
        // Child accounts never take guidePetalPay from the intent; for them it can only come from
        // a sticky event.
        if (!AccountComonUtil.isChildAccount()) {
            guidePetalPay = intent.getBooleanExtra("isGuidePetalPay", false);
        }
        fullCardNum = CommonAegisAESManager.getInstance().decryptAegisPersistentString(intent.getStringExtra("card_num"));
        // Convergence extras are read only in mode "4"; in other modes convergencePayType stays
        // empty and petalKey stays 0.
        if (TextUtils.equals("4", ConvergenceManager.getInstance().getConvergenceMode())) {
            convergencePayType = intent.getStringExtra("selectCovergencePay");
            petalKey = intent.getIntExtra("openPetalKey", 0);
            if (petalKey == 2) {
                petalFailureReason = intent.getStringExtra("openPatalPayFailureReason");
                petalFailureSuggestion = intent.getStringExtra("openPatalPayFailureSuggestion");
                petalErrorInfo = (ErrorInfo) intent.getSerializableExtra("PetalErrorInfo");
            }
        }

        mobileCode = CommonAegisAESManager.getInstance().decryptAegisPersistentString(intent.getStringExtra("mobileCode"));
        // The location manager is fetched and permission requested early so a fix may already be
        // available when fillOpenCardInfo calls getLocationString.
        locationManager = WalletHmsLocationManager.getInstance();
        AndroidCommonUtil.requestLocationPermission(this, locationManager);
    }

    private void initView() {
        UiUtil.initActionBar(this, false);
        setTitle(R.string.bankcard_guide_qrcode_title);
        scrollInnerLayout = findViewById(R.id.scroll_inner_view);
        payButtonLayout = findViewById(R.id.huaweipay_cardpay_btnlayout);
        bottomLayout = findViewById(R.id.bottom_layout);
        nextButton = findViewById(R.id.next_step_button);
        nextTextView = findViewById(R.id.huaweipay_cardpay_nextbtn);
        upTextView = findViewById(R.id.huaweipay_cardpay_upbtn);
        // Entrance type 18 uses the text-style previous/next pair; every other entrance uses the
        // single next button.
        if (entranceType == 18) {
            nextTextView.setVisibility(View.VISIBLE);
            upTextView.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
        } else {
            nextTextView.setVisibility(View.GONE);
            upTextView.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        }
        bankNameText = findViewById(R.id.bank_name);
        bankNameTips = findViewById(R.id.bank_name_tips);
        bankIcon = findViewById(R.id.bank_icon);
        smsCodeEditor = findViewById(R.id.huaweipay_smscode_edittext);
        smsCodeTip = findViewById(R.id.sms_code_tip);
        cardInfoTipText = findViewById(R.id.cardinfo_bind_tips);

        // The SMS field is capped at six characters. Its "get code" link starts disabled and
        // greyed, and stays that way until the phone logic enables it; the next controls also
        // start disabled.
        InputFilter smsCodeFilters[] = {new InputFilter.LengthFilter(SMS_CODE_LENGTH)};
        smsCodeEditor.getEditText().setFilters(smsCodeFilters);
        smsCodeEditor.setRightText(R.string.nfc_get_verify_code);
        smsCodeEditor.setRightTextColor(getResources().getColorStateList(R.color.wallet_revision_theme_color_40));
        smsCodeEditor.setRightTextEnable(false);
        Util.disableTextView(nextTextView);
        nextButton.setEnabled(false);
    }

    private void configureLayout() {
        // The flow-process header exists only in the "all" convergence flow, so flowProcessLayout
        // stays null in every other flow.
        if (TextUtils.equals(convergencePayType, "all")) {
            flowProcessLayout = findViewById(R.id.convergence_flow_process_layout);
            flowProcessLayout.setVisibility(View.VISIBLE);
            HwTextView tv = flowProcessLayout.findViewById(R.id.pay_process_tv);
            tv.setText(R.string.bankcard_guide_qrcode_title);
            ConvergenceUtil.showFlowProcess(this, petalKey, 0);
        }
        // Landscape margins are adjusted only when orientation is supported and both required
        // containers were found.
        if (getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation)
            && scrollInnerLayout != null
            && payButtonLayout != null) {
            UIUtil.adaptLandscapeMargin(this, scrollInnerLayout, true);
            UIUtil.adaptLandscapeMargin(this, bottomLayout, true);
            UIUtil.adaptLandscapeButton(this, payButtonLayout);
        }
    }

    private void showIssuerInfo(BankIssuerInfo info) {
        String right4Card = "";
        // The tip shows the card kind and the last four digits, e.g. a card type 2 number ending
        // 4321 gives the debit label followed by "(4321)"; numbers shorter than four characters
        // show "()".
        if (!TextUtils.isEmpty(cardNum) && cardNum.length() >= 4) {
            right4Card = CardNumUtil.getLastFourDigits(cardNum);
        }
        if (!StringUtil.isEmpty(info.getIssuerName(), true)) {
            bankNameText.setText(info.getIssuerName());
            issuerName = info.getIssuerName();
        }

        // cardType 2 gets the debit label, and every other value gets the credit label.
        String cardTypeStr = 2 == cardType ? getString(com.huawei.base.R.string.nfc_card_type_debit)
                : getString(com.huawei.base.R.string.nfc_card_type_credit);
        bankNameTips.setText(cardTypeStr + "(" + right4Card + ")");
        // A logo URL stored in the local issuer table is preferred and loaded remotely; without
        // one, the bitmap carried in the lookup result is used.
        IssuerInfoItem issuerInfoItem = WalletCardInfoDBManager.getInstance(this).queryIssuerInfo(issuerId);
        if (issuerInfoItem == null || TextUtils.isEmpty(issuerInfoItem.getLogoUrl())) {
            LogC.warn(TAG, "LogoUrl is empty", false);
            bankIcon.setImageBitmap(info.getLogoIcon());
        } else {
            WalletImageLoader.load(new WalletImageRequest(TAG + "_refreshCardNameIconInfo_bank_icon", mContext, bankIcon)
                    .setUrl(issuerInfoItem.getLogoUrl()));
        }
    }

    private void bindClickListeners() {
        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Repeated taps on the same view id are ignored, so one tap cannot launch two bind
                // tasks; the analytics hook still records the click.
                if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                    LogC.i(TAG, "nextTextView double click ");
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                Util.hideKeyboard(LinkNonPayCardActivity.this, smsCodeEditor);
                bindNonPayCard();
                // The next-step action is reported after the bind task has been started, using the
                // issuer name, which showIssuerInfo may have filled.
                ConvergenceBindCardReportUtils.reportAction(biInfo, TAG, "action_next_step",
                        issuerName, issuerId, 1,
                        cardType);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                    LogC.i(TAG, "nextButton double click ");
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                Util.hideKeyboard(LinkNonPayCardActivity.this, smsCodeEditor);
                bindNonPayCard();
                ConvergenceBindCardReportUtils.reportAction(biInfo, TAG, "action_next_step",
                        issuerName, issuerId, 1,
                        cardType);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        upTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                if (WalletDoubleClickUtil.isDoubleClick(v.getId())) {
                    LogC.i(TAG, "upTextView double click ");
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // The "up" control behaves like the plain back path: report the cancel and finish,
                // without any confirmation dialog.
                reportBindCardCancel();
                finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        smsCodeEditor.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Requesting the code also moves focus to the SMS field and forces the keyboard
                // open with the cursor at the start, ready for typing the code.
                requestVerifyCode();
                smsCodeEditor.getEditText().setFocusable(true);
                smsCodeEditor.getEditText().setFocusableInTouchMode(true);
                smsCodeEditor.getEditText().requestFocus();
                smsCodeEditor.getEditText().setSelection(0);
                inputMethodManager.showSoftInput(smsCodeEditor.getEditText(), InputMethodManager.SHOW_FORCED);
                LogC.debug(TAG, "smsEditText RightTextOnClick: ", false);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // Every SMS-code edit re-evaluates the next controls.
        EditTextUtil.addTextChangedCallback(smsCodeEditor.getEditText(), new IEditTextChanged() {
            @Override
            public void onTextChanged(String s, String previous) {
                updateNextButtonState();
            }
        });
        bindPhoneTextWatcher();
    }

    private void startAutoFill() {
        // A new helper is created for each successful code request, and the SMS template is
        // queried under the SMS_SOURCE_KEY source; a matched code comes back through
        // SmsMatchSuccessCallBack.
        smsCodeHelper = new AutoFillSmsCodeHelper(this, new SmsMatchSuccessCallBack());
        smsCodeHelper.querySmsTemplate(this, SMS_SOURCE_KEY);
    }

    private void bindNonPayCard() {
        // Refreshes openCardInfo from the current inputs before each submission, including
        // re-submissions after an authorization or face check.
        fillOpenCardInfo();

        showProgress(getString(R.string.nfc_waiting_for_active_card));
        BindNonPayCardTask exe = new BindNonPayCardTask(this, openCardInfo, new InstallCardResultCallback() {
            @Override
            public void onInstallCardResult(final int result, Map<String, String> outInfo, ErrorInfo errorInfo) {
                // The progress dismissal is posted to the UI thread because the result callback is
                // not assumed to run there.
                runOnUiThread(() -> dismissProgress());
                ErrorInfo errorInfo1;
                if (errorInfo == null) {
                    errorInfo1 = new ErrorInfo();
                } else {
                    errorInfo1 = errorInfo;
                }
                // The reply is handled in one of three branches, checked in order: a control flag
                // goes to the control result path; otherwise an enhanced-check request starts the
                // extra verification; otherwise the plain result is shown. Missing flags parse as
                // false.
                boolean controlFlag = StringUtil.parseBoolean(outInfo.get("controlFlag"), false);
                boolean needEnhancedCheck = StringUtil.parseBoolean(outInfo.get("needEnhance"), false);
                if (controlFlag) {
                    LogC.i(TAG, "bind card is control");
                    errorInfo1.setBlockCode(outInfo.get("blockCode"));
                    showBindResult(result, outInfo.get("refId"), errorInfo1, true,
                            StringUtil.parseInt(
                                    outInfo.get("blockListSource")));
                } else if (needEnhancedCheck) {
                    // The session id from the reply is stored as the transfer token on the shared
                    // openCardInfo, so the re-submission after the extra check carries it.
                    cancelProgress();
                    LogC.i(TAG, "bind card is needEnhance");
                    openCardInfo.setTransferToken(outInfo.get("sessionId"));
                    checkRealNameAndAuth(openCardInfo);
                } else {
                    runOnUiThread(() -> handleBindResult(result, outInfo, errorInfo1));
                }
            }

            private void dismissProgress() {
                cancelProgress();
            }

            private void handleBindResult(int result, Map<String, String> outInfo, ErrorInfo errorInfo) {
                showBindResult(result, outInfo.get("refId"), errorInfo, false, 0);
            }
        });
        ThreadPoolFactory.execute(10010, TAG, "BindNonPayCardTask", exe);
    }

    /**
     * Authorization failure clears the transfer token and stops there with no retry; success
     * re-submits the bind, with the token still in openCardInfo.
     */
    private void onUnionPayAuthResult(NonPayOpenCardInfo cardInfo, int resultCode, UnionPayAuthInfo unionAuthInfo, ErrorInfo errorInfo) {
        LogC.i(TAG, logPrefix + "token1.0 unionPayAuth: " + resultCode);
        if (resultCode != 0) {
            cardInfo.setTransferToken("");
        } else {
            bindNonPayCard();
        }
    }

    /**
     * Keeps the first character and stars the rest: "Alice" becomes "A****", and a one-character
     * name is returned unchanged.
     */
    private String maskName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        StringBuilder start = new StringBuilder();

        for (int i = 0; i < name.length() - 1; i++) {
            start.append("*");
        }
        return builder.append(name.substring(0, 1)).append(start).toString();
    }

    private void reportPhoneInput(int autoFillResult) {
        // autoFillPhoneNum is 0 when the user focuses the phone field, and the checkPhoneNum extra
        // result when a number was filled in automatically.
        Map<String, String> reportData = new LinkedHashMap<String, String>();
        reportData.put("cardRequestId", System.currentTimeMillis() + "");
        reportData.put("pageName", TAG);
        reportData.put("actionId", "action_input_phone_num");
        reportData.put("cardName", issuerName);
        reportData.put("issuerId", issuerId);
        reportData.put("cardType", "1");
        reportData.put("cardGroupType", "" + cardType);
        reportData.put("autoFillPhoneNum", "" + autoFillResult);
        ConvergenceBindCardReportUtils.reportActionData(reportData, biInfo);
    }

    private void startFaceCheck(NonPayOpenCardInfo cardInfo) {
        LogC.trace(TAG, "token1.0 startFace", false);
        // Face check for the enhanced-check branch. Error and dismiss clear the transfer token, so
        // no retry carries it; success re-submits the bind.
        Token2OneCardUtils.startFaceLive(mContext, new IFaceLiveCallBack() {
            @Override
            public void onError(String code, String msg) {
                LogC.i(TAG, "token1.0 face check failed:" + code);
                cardInfo.setTransferToken("");
                // Error code "9999" is reported as "-2" and shows no dialog. Every other code
                // shows the face error dialog and is reported as received.
                if (TextUtils.equals(code, "9999")) {
                    code = "-2";
                } else {
                    Token2ErrorUtils.showFaceErrorDialog(LinkNonPayCardActivity.this, msg);
                }
                ConvergenceBindCardReportUtils.reportFaceCheck(code, msg, cardInfo.getBankName(), cardInfo.getCardType());
            }

            @Override
            public void onDismiss() {
                LogC.info(TAG, "token1.0 face check emptyCallBack", false);
                cardInfo.setTransferToken("");
                ConvergenceBindCardReportUtils.reportFaceCheck("-2", "token1.0 face cancel"
                        , cardInfo.getBankName(), cardInfo.getCardType());
            }

            @Override
            public void onFaceToken(String sessionId) {
                LogC.info(TAG, "token1.0 face check success bindCard", false);
                // The sessionId handed to this callback is not used; the retry relies on the
                // transfer token already stored from the bind reply.
                bindNonPayCard();
                ConvergenceBindCardReportUtils.reportFaceCheck(String.valueOf(0), "token1.0 face check success bindCard"
                        , cardInfo.getBankName(), cardInfo.getCardType());
            }
        });
    }

    private void startCodeTimer() {
        // The timer is created once and reused, so repeated requests restart the same countdown
        // instead of stacking new ones.
        if (codeTimer == null) {
            codeTimer = new NonPayVerifyCodeTimer(getApplicationContext(), smsCodeEditor);
        }
        codeTimer.start();
    }

    public void stopCodeTimer() {
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    private String getLocationString() {

        double latitude = locationManager.getLatitude();
        double longitude = locationManager.getLongitude();

        String combinedLocation;

        // Exactly 0.0 for both coordinates is treated as "no fix", and a fallback location string
        // is used. Otherwise each value is formatted and given an explicit sign, giving e.g.
        // "+31.230000/-121.470000".
        if (Double.compare(longitude, 0.0) == 0 && Double.compare(latitude, 0.0) == 0) {
            LogC.info(TAG, " android SDK failed to get location within the set time.", false);
            combinedLocation = AndroidCommonUtil.getLocationInfo(this);
        } else {
            String strLongitude = MoneyUtil.formatSixDecimals(longitude);
            if (!strLongitude.startsWith("-")) {
                strLongitude = "+" + strLongitude;
            }
            String strLatitude = MoneyUtil.formatSixDecimals(latitude);
            if (!strLatitude.startsWith("-")) {
                strLatitude = "+" + strLatitude;
            }

            combinedLocation = strLatitude + "/" + strLongitude;
        }
        return combinedLocation;
    }

    private void requestVerifyCode() {
        // Without a network connection only a toast is shown, and no request is sent and no
        // countdown starts.
        if (!NetworkUtil.isNetworkConnected(this)) {
            SecureKeyboardUtil.showToast(this, getString(R.string.no_network));
            return;
        }
        String mobile = bankPhone;
        String cvv2 = "";
        // 信用卡需要携带cvv2
        if (cardType == 3) {
            cvv2 = cvv2EditText.getText().toString();
        }
        ThreadPoolFactory.execute(10010, TAG, "GetVerifyCodeRunnaleTask", new GetVerifyCodeRunnaleTask(this, cardNum, mobile, cvv2, new BaseResponseCallBack() {
            @Override
            public void onResponse(int resultCode, CardServerBaseResponse cardServerBaseResponse) {
                if (resultCode == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startAutoFill();
                        }
                    });
                } else {
                    // On failure, a toast is shown only when a response object came back; a null
                    // response fails silently.
                    if (null != cardServerBaseResponse) {
                        SecureKeyboardUtil.showToast(mContext, ErrorInfoUtil.getErrorMessage(cardServerBaseResponse.getErrorInfo()));
                    }
                }
            }
        }));
        // The countdown starts as soon as the request is queued, without waiting for the reply.
        startCodeTimer();
    }

    private class SmsMatchSuccessCallBack implements IReadSmsCodeCallBack {
        @Override
        public void onSmsCodeRead(final String smsCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A null code is ignored. Otherwise the code is written into the field with
                    // the cursor at its end, which in turn triggers the SMS watcher and the
                    // next-button check.
                    if (smsCode != null) {
                        smsCodeEditor.setText(smsCode);
                        smsCodeEditor.setSelection(smsCode.length());
                    }
                }
            });
        }
    }

    /**
     * 根据各输入项的校验结果更新下一步按钮状态
     */
    private void updateNextButtonState() {
        // The checks run in order and the first failure disables both controls. The expiry and CVV
        // checks are skipped when those stubs were never inflated, e.g. for a debit card.
        if (nextTextView != null && nextButton != null) {
            if (validDateEditText != null && !"YES".equals(NonPayUtils.checkEditTextValue(validDateEditText))) {
                Util.disableTextView(nextTextView);
                nextButton.setEnabled(false);
                return;
            }
            if (cvv2EditText != null && !"YES".equals(NonPayUtils.getThreeDigits(cvv2EditText))) {
                Util.disableTextView(nextTextView);
                nextButton.setEnabled(false);
                return;
            }
            if (smsCodeEditor != null) {
                if (smsCodeEditor.getVisibility() == View.VISIBLE) {
                    // A false result means checkInputAndToggleNext already enabled the controls; a
                    // true result falls through to the shared disable at the end.
                    if (!checkInputAndToggleNext()) {
                        return;
                    }
                } else {
                    // With the SMS field hidden, only the name and ID inputs decide the state.
                    if (!NonPayUtils.isInputValid(nameEditText, idNumEditText)) {
                        Util.disableTextView(nextTextView);
                        nextButton.setEnabled(false);
                        return;
                    }
                    Util.enableTextView(nextTextView);
                    nextButton.setEnabled(true);
                    return;
                }
            }
            Util.disableTextView(nextTextView);
            nextButton.setEnabled(false);
        }
    }

    private void inflateFieldView(ViewStub statusStub, int type) {
        // Every stub layout shares the title and input ids, so one lookup serves all types; the
        // type decides which field reference is stored and how it is configured.
        View view = statusStub.inflate();
        TextView title = view.findViewById(com.huawei.base.R.id.cardinfo_title_tx);
        switch (type) {
            case PHONE_INFO_TYPE:
                setupPhoneField(view, title);
                break;
            case CVV_INFO_TYPE:
                setupCvv2Field(view, title);
                break;
            case VALID_DATE_INFO_TYPE:
                setupValidDateField(view);
                break;
            case NAME_INFO_TYPE:
                setupNameField(view, title);
                break;
            case ID_NUM_INFO_TYPE:
                setupIdNumField(view, title);
                break;
            case CARD_TYPE_INFO_TYPE:
                title.setText(com.huawei.base.R.string.hwpay_cardinfo_id_card_type);
                // The ID-type field is read-only and fixed to the ID-card label.
                idTypeEditText = view.findViewById(com.huawei.base.R.id.cardinfo_input_edittx);
                setEditTextEditable(idTypeEditText, false);
                idTypeEditText.setText(com.huawei.base.R.string.hwpay_cardinfo_id_card_id);
                EditTextUtil.addTextChangedCallback(idTypeEditText, new IEditTextChanged() {
                    @Override
                    public void onTextChanged(String s, String previous) {
                        updateNextButtonState();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void setupCvv2Field(View v, TextView title) {
        title.setText(R.string.secure_code);
        cvv2EditText = v.findViewById(R.id.cardinfo_input_edittx);
        // Numeric input, masked, limited to three digits; focusing it also reports the CVV action
        // and forces the keyboard open.
        cvv2EditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        cvv2EditText.setHint(com.huawei.base.R.string.huaweipay_cvv2_tip);
        cvv2EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        InputFilter lengthfilter[] = {new InputFilter.LengthFilter(3)};
        cvv2EditText.setFilters(lengthfilter);
        cvv2EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ConvergenceBindCardReportUtils.reportAction(biInfo, TAG, "action_input_cvv2",
                        issuerName, issuerId, 1,
                        cardType);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(cvv2EditText, InputMethodManager.SHOW_FORCED);
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);

            }
        });
        EditTextUtil.addTextChangedCallback(cvv2EditText, new IEditTextChanged() {
            @Override
            public void onTextChanged(String s, String previous) {
                updateNextButtonState();
            }
        });
        ImageView tips = v.findViewById(com.huawei.base.R.id.cardinfo_tips_img);
        tips.setVisibility(View.VISIBLE);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                tipDialog = TipDialogFragment.newInstance(2);
                showDialogFragment(tipDialog);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    private void setupValidDateField(View v) {
        TextView title = v.findViewById(R.id.cardinfo_title_tx);
        title.setText(R.string.huaweipay_card_date_for_tip);
        validDateEditText = v.findViewById(R.id.cardinfo_input_edittx);
        validDateEditText.setClickable(true);
        // The field cannot take focus, so no keyboard appears; a tap opens the date picker
        // instead.
        validDateEditText.setFocusable(false);
        validDateEditText.setCursorVisible(false);
        validDateEditText.setClearFunctionEnable(false);
        validDateEditText.setHint(R.string.bankcard_credit_card_vaild_date);
        validDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                ConvergenceBindCardReportUtils.reportAction(biInfo, TAG, "action_input_date",
                    issuerName, issuerId, 1,
                    cardType);
                final long thisTime = System.currentTimeMillis();
                // Taps within 200 ms of the last accepted tap are ignored, so a quick double tap
                // cannot open two date pickers.
                if (Math.abs(thisTime - lastDateClickTime) > 200) {
                    lastDateClickTime = thisTime;
                    showDatePickDialog();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        ImageView tips = v.findViewById(com.huawei.base.R.id.cardinfo_tips_img);
        tips.setVisibility(View.VISIBLE);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                tipDialog = TipDialogFragment.newInstance(1);
                showDialogFragment(tipDialog);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    private void setupNameField(View v, TextView title) {
        title.setText(com.huawei.base.R.string.hwpay_cardinfo_name);
        nameEditText = v.findViewById(com.huawei.base.R.id.cardinfo_input_edittx);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
            nameEditText.setText(userInfo.getName());
        }
        nameEditText.setHint(com.huawei.base.R.string.hwpay_cardinfo_name_hint);
        EditTextUtil.addTextChangedCallback(nameEditText, new IEditTextChanged() {
            @Override
            public void onTextChanged(String s, String previous) {
                updateNextButtonState();
            }
        });
        ImageView tips = v.findViewById(com.huawei.base.R.id.cardinfo_tips_img);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                showInterviewDialog();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    private void setupIdNumField(View v, TextView title) {
        title.setText(com.huawei.base.R.string.hwpay_cardinfo_id_card_id_num);
        idNumEditText = v.findViewById(com.huawei.base.R.id.cardinfo_input_edittx);
        idNumErrorLayout = v.findViewById(com.huawei.base.R.id.cardinfo_input_edit_error_tv);
        // ID input is capped at 18 characters, and the same 18 is substituted into the hint.
        idNumEditText.setHint(getString(com.huawei.base.R.string.hwpay_input_id_card_tips, 18));
        InputFilter filter[] = {new InputFilter.LengthFilter(18)};
        idNumEditText.setFilters(filter);
        idNumEditText.setKeyListener(new UiUtil.MyIdNumberKeyListener());
        EditTextUtil.addTextChangedCallback(idNumEditText, new IEditTextChanged() {
            @Override
            public void onTextChanged(String s, String previous) {
                updateNextButtonState();
            }
        });
        idNumEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View v, boolean hasFocus) {
                // Validation runs only on losing focus. An empty field clears the error rather
                // than flagging it, so the error appears only for non-empty invalid numbers.
                if (!hasFocus) {
                    String testIdNumber = idNumEditText.getText().toString();
                    if (!TextUtils.isEmpty(testIdNumber) && !NumVerifyUtil.isValidIdCard(testIdNumber)) {
                        idNumErrorLayout.setError(getString(com.huawei.base.R.string.hwpay_idcard_error));
                    } else {
                        idNumErrorLayout.setError("");
                    }
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
        idNumEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's "next" action jumps to the expiry picker when that field is
                // present and visible; otherwise the default editor action handling applies.
                if (actionId == EditorInfo.IME_ACTION_NEXT && validDateEditText != null && validDateEditText.getVisibility() == View.VISIBLE) {
                    validDateEditText.performClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void setupPhoneField(View v, TextView title) {
        title.setText(com.huawei.base.R.string.huaweipay_bank_telephone);
        phoneEditText = v.findViewById(com.huawei.base.R.id.cardinfo_input_edittx);
        phoneErrorLayout = v.findViewById(com.huawei.base.R.id.cardinfo_input_edit_error_tv);
        phoneDescText = findViewById(R.id.nfc_card_check_phone_desc);
        phoneEditText.setHint(com.huawei.base.R.string.huaweipay_bank_phoen_hint);
        phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        InputFilter filter[] = {new InputFilter.LengthFilter(PHONE_NUMBER_LENGTH)};
        phoneEditText.setFilters(filter);
        // The field is forced visible only for cardType 2.
        if (2 == cardType) {
            phoneEditText.setVisibility(View.VISIBLE);
        }

        // checkPhoneNum reports a phone number for the prefill; an empty result leaves the field
        // untouched. On a non-empty one the masked number is shown, the code link is enabled, and
        // any phone error is cleared.
        ConvergenceUtil.checkPhoneNum(mobileCode, new CommonCallBack() {
            private void showBankPhone() {
                phoneEditText.setText(UPRealNameUtil.maskPhone(bankPhone));
                phoneDescText.setText(getString(R.string.bankcard_bind_card_check_phone_num));
                phoneDescText.setVisibility(View.VISIBLE);
                smsCodeEditor.setRightTextEnable(true);
                smsCodeEditor.setRightTextColor(getResources().getColorStateList(R.color.wallet_revision_theme_color));
                phoneErrorLayout.setError("");
            }

            @Override
            public void onResult3(int result, Object resultObject, Object extraResult) {
                bankPhone = (String) resultObject;
                if (!TextUtils.isEmpty(bankPhone)) {
                    UIUtil.runOnUiThread(() -> showBankPhone());
                    // The extra result is cast to int and passed to the report as the auto-fill
                    // result.
                    reportPhoneInput((int) extraResult);
                }
            }
        });
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @HAInstrumented
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputMethodManager.showSoftInput(phoneEditText, InputMethodManager.SHOW_FORCED);
                    reportPhoneInput(0);
                } else {
                    inputMethodManager.hideSoftInputFromWindow(
                            phoneEditText.getWindowToken(), 0);
                }
                ViewScrollInstrumentation.focusChangeOnView(v, hasFocus);
            }
        });
        if (3 == cardType) {
            // For cardType 3, three valid CVV digits move focus on to the phone field. This relies
            // on the CVV stub having been inflated before this one.
            EditTextUtil.addTextChangedCallback(cvv2EditText, new IEditTextChanged() {
                @Override
                public void onTextChanged(String s, String previous) {
                    if ("YES".equals(NonPayUtils.getThreeDigits(cvv2EditText))) {
                        phoneEditText.setFocusable(true);
                        phoneEditText.setFocusableInTouchMode(true);
                        phoneEditText.requestFocus();
                        inputMethodManager.showSoftInput(phoneEditText, InputMethodManager.SHOW_FORCED);
                    }
                }
            });
        }
        // The scroll container takes focus, so no input field starts focused with the keyboard
        // open.
        scrollInnerLayout.setFocusable(true);
        scrollInnerLayout.setFocusableInTouchMode(true);
        scrollInnerLayout.requestFocus();

        ImageView tips = v.findViewById(com.huawei.base.R.id.cardinfo_tips_img);
        tips.setVisibility(View.VISIBLE);
        tips.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(
                        phoneEditText.getWindowToken(), 0);
                tipDialog = TipDialogFragment.newInstance(3);
                showDialogFragment(tipDialog);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Turns editing features on or off together, while keeping the view clickable either way.
     */
    private void setEditTextEditable(ClearEditTextWithLine edit, boolean editable) {
        edit.setClearFunctionEnable(editable);
        edit.setCursorVisible(editable);
        edit.setFocusable(editable);
        edit.setFocusableInTouchMode(editable);
        edit.setLongClickable(editable);
        edit.setClickable(true);
    }

    private void showInterviewDialog() {
        // Reuses the base error dialog with INTERVIEW_ERROR_CODE as its request id to show the
        // cardholder explanation.
        showErrorMessage(INTERVIEW_ERROR_CODE, getString(R.string.hwpay_card_holder_interview),
                getString(R.string.hwpay_card_holder_interview_detail),
                getString(R.string.know_the_policy), null, true);
    }

    private void showDatePickDialog() {
        // Any open picker is closed first, so only one is ever on screen, and a new one is built
        // from the last chosen date.
        if (null != datePickDialog) {
            datePickDialog.dismissDialog();
        }
        datePickDialog = createDatePickDialog();
        datePickDialog.show();
    }

    private void bindPhoneTextWatcher() {
        // The first callback skips copying the field into bankPhone, so a masked value written
        // into the field is not mistaken for the real number. Later edits copy the text with
        // spaces removed.
        EditTextUtil.addPhoneNumFormatWatcher(phoneEditText, (text, previousText) -> {
            // 复制转换过的文本
            if (!firstPhoneInput) {
                String phoneStr = phoneEditText.getText().toString();
                bankPhone = phoneStr.replaceAll(" ", "");
            }
            firstPhoneInput = false;
            phoneDescText.setVisibility(View.GONE);

            // The code link is enabled only for a valid number that differs from the prefilled
            // masked value; otherwise it is greyed out and disabled.
            if (BindCardInputFragmentUtil.isValidPhone(bankPhone) && isPhoneChanged()) {
                // 激活验证码点击
                smsCodeEditor.setRightTextEnable(true);
                smsCodeEditor.setRightTextColor(getResources().getColorStateList(R.color.wallet_revision_theme_color));
                phoneErrorLayout.setError("");
            } else {
                // 灰色验证码（无效点击）
                smsCodeEditor.setRightTextEnable(false);
                smsCodeEditor.setRightTextColor(getResources().getColorStateList(R.color.wallet_revision_theme_color_40));

                String replacePhoneStr = phoneEditText.getText().toString();
                replacePhoneStr = replacePhoneStr.replaceAll(" ", "");
                // An error is shown only once eleven digits have been entered; shorter input just
                // keeps the link disabled. Focus then moves to the SMS field.
                if (!TextUtils.isEmpty(replacePhoneStr) && PHONE_NUMBER_LENGTH == replacePhoneStr.length()) {
                    LogC.info(TAG, "phone number is invalid", false);
                    phoneErrorLayout.setError(getString(R.string.huaweipay_telephone_error));
                    smsCodeEditor.getEditText().setFocusable(true);
                    smsCodeEditor.getEditText().setFocusableInTouchMode(true);
                    smsCodeEditor.getEditText().requestFocus();
                    smsCodeEditor.getEditText().setSelection(0);
                    inputMethodManager.showSoftInput(smsCodeEditor.getEditText(), InputMethodManager.SHOW_FORCED);
                }
            }
            updateNextButtonState();
        });
    }

    /**
     * 统计数据，弹窗提示失败原因信息
     *
     * @param resultCode 当前的响应状态码
     * @param orderId    refId
     */
    private void showBindResult(int resultCode, String orderId, ErrorInfo errorinfo, boolean isControl, int listSource) {
        // Success here means result 0 outside the control path. The success screen receives a copy
        // of the launching intent plus the issuer, refId, BI info and pass-through extras; then
        // both the card-number page and this page are finished.
        if (0 == resultCode && !isControl) {
            SafeIntent intent = new SafeIntent(getIntent());
            intent.putExtra("openHuaweiKey", 1);
            intent.setClass(LinkNonPayCardActivity.this, BindCardSuccessActvity.class);
            // In convergence mode "4" the success intent also carries the pay type and the
            // re-encrypted full card number. In the "all" flow it adds petalKey and, when petalKey
            // is not 1, the earlier failure details.
            if (TextUtils.equals("4", ConvergenceManager.getInstance().getConvergenceMode())) {
                intent.putExtra("selectCovergencePay", convergencePayType);
                if (TextUtils.equals(convergencePayType, "all")) {
                    intent.putExtra("openHuaweiKey", 1);
                    intent.putExtra("openPetalKey", petalKey);
                    if (petalKey != 1) {
                        intent.putExtra("openPatalPayFailureReason", petalFailureReason);
                        intent.putExtra("openPatalPayFailureSuggestion", petalFailureSuggestion);
                        intent.putExtra("PetalErrorInfo", petalErrorInfo);
                    }
                }
                intent.putExtra("card_num",
                        CommonAegisAESManager.getInstance().encryptAegisPersistentString(fullCardNum));
            }
            intent.putExtra("issuer_id", issuerId);
            intent.putExtra("issuer_name", bankNameText.getText().toString());
            intent.putExtra("refId", orderId);
            intent.putExtra("key_bi_info", biInfo);
            intent.putExtra("is_apply_code", isApplyCode);
            intent.putExtra("card_id", cardId);

            SafeStartActivityUtil.startActivity(LinkNonPayCardActivity.this, intent);
            WalletActivityManager.finishActivity(InputCardNumActivity.class.getName());
            finish();
        } else {
            SafeIntent intent = new SafeIntent(getIntent());
            // Control results carry the raw ErrorInfo and block list source; other failures
            // convert the ErrorInfo first, and that converted value is also what gets reported at
            // the end.
            if (isControl) {
                intent.putExtra("isControl", isControl);
                intent.putExtra("blockErrorInfo", errorinfo);
                intent.putExtra("blockListSource", listSource);
            } else {
                errorinfo = NonPayErrorInfoUtil.convertErrorInfo(errorinfo);
                intent.putExtra("errorInfo", errorinfo);
            }
            // In the "all" convergence flow, failures go to the combined result screen with
            // openHuaweiKey 2. Control results go to the bind-result screen, and other failures
            // show an alert on this page, which stays open.
            if (TextUtils.equals("4", ConvergenceManager.getInstance().getConvergenceMode())
                    && TextUtils.equals(convergencePayType, "all")) {
                intent.putExtra("openHuaweiKey", 2);
                intent.setClass(LinkNonPayCardActivity.this, PetalAndPayResultActivity.class);
                intent.putExtra("resultcode", resultCode);
                intent.putExtra("openPetalKey", petalKey);
                if (petalKey != 1) {
                    intent.putExtra("openPatalPayFailureReason", petalFailureReason);
                    intent.putExtra("openPatalPayFailureSuggestion", petalFailureSuggestion);
                    intent.putExtra("PetalErrorInfo", petalErrorInfo);
                }
                SafeStartActivityUtil.startActivity(LinkNonPayCardActivity.this, intent);
            } else if (isControl) {
                CupUtil.startBindCardResultActivity(this, errorinfo, fullCardNum, listSource, resultCode);
            } else {
                showDialogTip(ALERT_DIALOG_ID, getResources().getString(R.string.huaweipay_note),
                        NonPayErrorInfoUtil.getErrorTip(this, errorinfo),
                        getResources().getString(R.string.nfc_quick_pass_button_text), "", false);
            }
            // Every failure path reports the entrance type with the error code and message.
            Router.getInstance(getApplicationContext()).reportBindFail(entranceType, errorinfo.getErrorCode(), errorinfo.getErrorMsg());
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int requestId) {
        LogC.info(TAG, "onAlertDialogPositiveClick", false);
        // Only the alert raised by showBindResult is hidden here; other request ids go straight to
        // the base handling.
        if (ALERT_DIALOG_ID == requestId) {
            hideDialogFragment();
        }
        super.onAlertDialogPositiveClick(requestId);
    }

    private void reportBindCardCancel() {
        LogC.info(TAG, "reportBindCardCancel", false);
        // Reports the user cancel as result "-2" with the convergence info, then records the
        // "action_up_step" action for the same issuer and card type.
        HianalyticsSceneInfo hianalyticsSceneInfo = BankHianalyticsUtil.createSceneInfo("Wallet_023002", issuerId,
                10);
        BankHianalyticsUtil.fillBaseInfo(hianalyticsSceneInfo);
        hianalyticsSceneInfo.setSubEventId("Wallet_023002002");
        hianalyticsSceneInfo.setResultCode("-2");
        hianalyticsSceneInfo.setResultDesc("User cancel bind card.");
        hianalyticsSceneInfo.setConvergenceInfo(ConvergenceUtil.getConvergenceInfo(this));
        BankHianalyticsUtil.report(hianalyticsSceneInfo);
        ConvergenceBindCardReportUtils.reportAction(biInfo, TAG, "action_up_step",
                issuerName, issuerId, 1, cardType);
    }
}
