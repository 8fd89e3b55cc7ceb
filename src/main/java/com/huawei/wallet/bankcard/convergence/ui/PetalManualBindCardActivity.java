/*
 * Runs a manual bank card binding screen: the user confirms or enters the holder's name, ID number
 * and mobile number, asks for an SMS code through a pre-bind call, then submits that code to bind
 * the card and moves on to a result page. onCreate reads the encrypted card number and any
 * real-name data from the launching intent and shows a progress layout. It then reaches init in
 * one of three ways: directly, after a real-name query answered through realNameListener, or after
 * a login result arrives in onActivityResult. A successful pre-bind stores preSignNo and sets
 * preBindSuccess, which together with a six-character code enable the bind button; startBindCard
 * sends both to the pay manager, and onBindCardResult either shows an error under the code input
 * or calls jumpNext. A 60-second CountDownTimer, started through LocalHandler, limits re-sending
 * the code, and its remaining seconds, preBindSuccess and preSignNo are kept across recreation in
 * the saved instance state.
 */
package com.huawei.wallet.bankcard.convergence.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewScrollInstrumentation;
import com.huawei.nfc.carrera.logic.cardoperate.cup.check.CupServiceInitChecker;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.ui.bindcard.InputCardNumCupUtil;
import com.huawei.nfc.carrera.ui.bindcard.VerifyPasswordActivity;
import com.huawei.nfc.carrera.ui.certificate.CertificatePersonalInformation;
import com.huawei.nfc.carrera.ui.certificate.CertificateResponseInfo;
import com.huawei.nfc.carrera.ui.certificate.IDCardCallBack;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.IWalletGateCallback;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.model.WalletInfo;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.pay.util.common.AccountUtil;
import com.huawei.protocol.listener.PetalPayRealNameListener;
import com.huawei.protocol.listener.PetalPayResultCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.ConvergenceManager;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.convergence.utils.AgreementLicenseDialog;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.convergence.utils.PetalCardOpenUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.business.financialcommon.api.util.FinancialRouter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.unionpaydic.BankCardCommonUtil;
import com.huawei.wallet.nfc.bankcard.utils.CodeStandardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * isBindFlow, cardNo, cardType, bankCode and mContext are inherited fields, as are the progress,
 * dialog and agreement helpers called here. The three interfaces deliver real-name query results,
 * view clicks and clicks on agreement links inside spanned text.
 */
public class PetalManualBindCardActivity extends PetalPayBindBaseActivity implements PetalPayRealNameListener, View.OnClickListener, SpanUtil.TextClickListener {
    public static final String TAG = "PetalManualBindCardActivity";
    /**
     * Start and reset value of the resend countdown; the code writes the literal 60 in the field
     * initializer, onFinish, resetGetCodeButton and the onCreate check, so all of them must change
     * together.
     */
    public static final int DEFAULT_OTP_RETRY_SECONDS = 60;
    public static final int ONE_SECOND_MILLIS = 1000;
    /**
     * Equals the literal what value 10000 that startPreBindCard and onCreate post and handleMsg
     * tests for.
     */
    public static final int MSG_OTP_TIMER = 10000;
    /**
     * The three keys below are written in onSaveInstanceState and read back in onCreate, so a
     * recreated screen can resume the countdown and still bind using the earlier pre-sign number.
     */
    public static final String OTP_RETRY_SECONDS_KEY = "otpRetrySeconds";
    public static final String PRE_BIND_SUCCESS_KEY = "isPreBindSuccess";
    public static final String PRE_SIGN_NO_KEY = "preSignNo";
    /**
     * Equals the literal 101 used both as the guide-password dialog id and as the request code of
     * the verify-password page; dialog clicks and activity results arrive through separate
     * callbacks, so the two uses do not collide.
     */
    public static final int REQUEST_CODE_GUIDE_PWD = 101;
    /**
     * Values passed to guidePwdResult: 1 continues binding or jumps to success, while 2 and 3 both
     * finish the activity.
     */
    public static final int GUIDE_PWD_RESULT_SUCCESS = 1;
    public static final int GUIDE_PWD_RESULT_CANCEL = 2;
    public static final int GUIDE_PWD_RESULT_FAIL = 3;
    public static final int RESULT_OK_CODE = -1;
    public static final int RESULT_CANCELED_CODE = 0;
    public static final int CERT_QUERY_FLAG = 1;
    public static final int CERT_CARD_TYPE = 4;
    public static final int RESULT_SUCCESS = 1;
    /**
     * Replaced by every optCodeButton call and cancelled in resetGetCodeButton and onDestroy, so
     * at most the latest timer keeps updating the get-code button.
     */
    public CountDownTimer countDownTimer;
    public String idNo;
    /**
     * Read from the selectCovergencePay extra; "all", "pay" and "petal" pick the routing in
     * handleHuaweiPaySource, and any value other than "all" or "petal" (null included) makes the
     * bind click open the agreement dialog first.
     */
    public String selectOpen;
    public boolean isGuideHuaweiPay;
    public String cardProductId;
    public String issuerId;
    /**
     * Wraps the launching intent and is later reused as the intent for the next page, so extras
     * from launch, from onNewIntent and those added in jumpNext all travel forward together.
     */
    public SafeIntent safeIntent;
    /**
     * True when the launcher already supplied real-name data in extras; onCreate then skips
     * queryRealName and goes straight to the login check.
     */
    public boolean hasQueryRealName;
    public String sourcePetalPayOrHuaweiPay;
    public String cardCategory;
    public LinearLayout convergenceFlowProcessLayout;
    /**
     * Set from the open_retry extra in onNewIntent; in the "all" branch of handleHuaweiPaySource
     * it sends the user straight to the result page.
     */
    public boolean isRetry;
    public HwTextView certificateButton;
    /**
     * Holds the progress layout (paycode_progress_layout), assigned in showProgressLayout rather
     * than initView; each init entry point hides it before building the form.
     */
    public LinearLayout rootView;
    public HwImageView bkLogoImageView;
    public HwTextView bkNameTextView;
    public HwTextView cardTypeTextView;
    public HwTextView eidNameTextView;
    public HwErrorTipTextLayout mobileErrorTipTextLayout;
    public ClearEditTextWithLine mobileNumberEditEtView;
    public HwErrorTipTextLayout smsCodeErrorTipTextLayout;
    public ClearEditTextWithLine smsCodeEtView;
    public HwTextView getAuthCodeButton;
    public HwButton bindNewButton;
    public HwAdvancedCardView cardholderWidgetCard;
    public LinearLayout realNameWidgetCardLayout;
    public HwErrorTipTextLayout idNameEditErrorLayout;
    public ClearEditTextWithLine idNameEditEtView;
    public HwErrorTipTextLayout idNumEditErrorLayout;
    public ClearEditTextWithLine idNumEditEtView;
    /**
     * The sms_error_jump button; clicking it calls jumpNext with 15, the skip/cancel result, and
     * it is hidden again on pre-bind success, on validation failure and when the get-code button
     * is reset.
     */
    public HwButton receipDlgDiconfirmBtn;
    /**
     * Points at the same view as bindNewButton, since both are looked up with
     * R.id.manual_bind_btn; one name sets its width and text, the other its click listener and
     * enabled state.
     */
    public HwButton nextStepButton;
    public String eidName;
    public String mobileNo;
    public String bankName;
    public String bankLogo;
    /**
     * Pre-sign number returned by a successful pre-bind; startBindCard refuses to send a bind
     * request without it.
     */
    public String preSignNo;
    public AgreementLicenseDialog authDialog;
    /**
     * Whether a pay password is set. onResume, checkWalletPassword and realNameListener overwrite
     * it, and a RESULT_OK from the password-setup page sets it; startBindCard reads it to decide
     * whether to ask for password setup first.
     */
    public boolean isRegistered = false;
    public boolean preBindSuccess = false;
    /**
     * One-shot flag telling handleMsg to start the countdown; it is set just before a pre-bind (or
     * when restoring a running countdown) and cleared by handleMsg and by a failed pre-bind.
     */
    public boolean preBindFinish = false;
    public boolean authStatus = false;
    /**
     * Handler on the thread that creates the activity, used so the countdown is started from the
     * message queue after startPreBindCard returns.
     */
    public final LocalHandler localHandler = new LocalHandler(this);
    /**
     * True when the real-name query returned a non-empty name; the typed name and ID number are
     * then not validated, the cardholder card is shown instead of the input card, and eidName is
     * sent as accountName.
     */
    public boolean hasPetalPayInfo = false;
    /**
     * Seconds left on the resend countdown; 60 means no countdown is running, which is what
     * onCreate tests after a restore.
     */
    public int seconds = 60;
    public boolean isHuaweiCard = false;
    public CardBiInfo biInfo = new CardBiInfo();
    /**
     * Last error parsed from a pre-bind or bind result. Both fields keep their earlier values when
     * a later result has no parseable errorInfo, and they are also included in the cancel and skip
     * reports.
     */
    public String errorCode = "";
    public String errorMsg = "";
    /**
     * Set when a non-register bind succeeds and a fresh real-name query is issued;
     * realNameListener and guidePwdResult then jump to the success page instead of starting
     * another bind.
     */
    public boolean waitGuidePwdResult = false;

    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a destroyed
     * activity from being collected; a message that arrives after collection is only logged.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<PetalManualBindCardActivity> reference;

        public LocalHandler(PetalManualBindCardActivity instanceActivity) {
            reference = new WeakReference<>(instanceActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PetalManualBindCardActivity instanceActivity = reference.get();
            if (instanceActivity == null) {
                LogC.e(PetalManualBindCardActivity.TAG, "PetalManualBindCardActivity is null.", false);
                return;
            }
            instanceActivity.handleMsg(msg);
        }
    }

    /**
     * Key listener for the ID number field: it accepts digits plus X in either case and rejects
     * every other character as it is typed.
     */
    public static class IdNoInputListener extends NumberKeyListener {
        public static final int INPUT_TYPE = 3;

        private IdNoInputListener() {
        }

        @Override
        @NonNull
        public char[] getAcceptedChars() {
            return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'X', 'x'};
        }

        @Override
        public int getInputType() {
            // 3 is InputType.TYPE_CLASS_PHONE, so the soft keyboard offers a phone-style keypad
            // while getAcceptedChars still limits what is accepted.
            return 3;
        }
    }

    /**
     * Handles the get-code, bind, skip and certificate buttons. Every exit path reports the click
     * to the analytics instrumentation before returning.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        // The double-click check is done per view id, so a quick second tap on the same button is
        // dropped, while a tap on a different button still goes through.
        if (WalletDoubleClickUtil.isRepeatIntClick(viewId)) {
            LogC.i(TAG, "click isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // When offline, no branch runs; only a toast is shown, and this applies to the skip and
        // certificate buttons as well.
        if (!NetworkUtil.isNetworkConnected(this)) {
            ToastManager.showPopToast(this, ResourceUtil.getStringByName("petalpay_network_fail"), "", 1, null);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (viewId == R.id.manual_bind_btn_getcode) {
            LogC.i(TAG, "Click get sms code", false);
            // The old code is cleared before preBindFinish is set, so the message posted by
            // startPreBindCard starts a fresh countdown; if validation fails, startPreBindCard
            // returns before posting that message.
            smsCodeEtView.requestFocus();
            smsCodeEtView.setText("");
            preBindFinish = true;
            startPreBindCard();
            BankCardPackageReportUtil.reportSceneEvent("fromWalletPetalpayPreBind", TAG, "reportPetalPayPreBindCard", BaseCommonContext.getContext());
            ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "startPreBindCard", bankName, issuerId, 1, getCardTypeInt());
        } else if (viewId == R.id.manual_bind_btn) {
            LogC.i(TAG, "bind next click");
            // TextUtils.equals treats null as a distinct value, so a missing selectOpen also shows
            // the agreement dialog; onAgreementConfirmed then starts the bind. If authDialog is
            // null, the click only produces the reports below.
            if (!TextUtils.equals(selectOpen, "all") && !TextUtils.equals(selectOpen, "petal")) {
                AgreementLicenseDialog dialog = authDialog;
                if (dialog != null) {
                    dialog.show();
                    authDialog.setTitleText(ResourceUtil.getStringByName("petalpay_sign_pay_dialog_i_agreement"));
                }
            } else {
                startBindCard(isBindFlow);
            }
            BankCardPackageReportUtil.reportSceneEvent("fromWalletPetalpayBind", TAG, "reportPetalPayBindCard", BaseCommonContext.getContext());
            ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "startBindCard", bankName, issuerId, 1, getCardTypeInt());
        } else if (viewId == R.id.sms_error_jump) {
            // 15 is the skip/cancel result: jumpNext sets openPetalKey to 0 and finishes instead
            // of reporting a failure.
            jumpNext(15, "", "");
            ConvergenceBindCardReportUtils.reportPetalPayJumpScene(this, TAG, errorCode, "petalPayJumpCancel:" + errorMsg, bankCode, InputCardNumCupUtil.mapCardTypeCode(cardType));
            ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "petalPayJumpCancel", bankName, issuerId, 1, getCardTypeInt());
        } else if (viewId == R.id.petal_bind_card_certificate_button) {
            loadCertificateInfo();
        } else {
            LogC.e(TAG, "Click other branch.", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Click on an agreement link inside spanned text; it only sends reports, and
     * NoDoubleClickUtils drops rapid repeats.
     */
    @Override
    public void onClick(String value) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        BankCardPackageReportUtil.reportSceneEvent("fromWalletPetalpayClickAgreement", TAG, "reportPetalPayClickAgreement", BaseCommonContext.getContext());
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "petalClickAgreement", bankName, issuerId, 1, getCardTypeInt());
    }

    /**
     * Wires the buttons, text watchers, focus listeners and the ID field's scan icon; init calls
     * it, so the listeners are attached only after the views exist.
     */
    private void executeInputLayer() {
        getAuthCodeButton.setOnClickListener(this);
        bindNewButton.setOnClickListener(this);
        initSmsCodeListener();
        initIdNameListener();
        initIdNumListener();
        initMobileNumberListener();
        // The scan icon on the ID field leads to requestOcrPermission through onScanIdCardClick;
        // the scanned number is later written into the field by onReturnIdNoCode.
        idNumEditEtView.setStaticRightEndImg(ResourceUtil.getDrawableId(this, "ic_scan"), view -> onScanIdCardClick(view));
        idNumEditEtView.setKeyListener(new IdNoInputListener());
        idNumEditEtView.setRightDrableDesc(ResourceUtil.getStringByName("huaweicard_scan_idcard"));
    }

    /**
     * Uses the cached wallet info when it already has a security object; otherwise it first passes
     * the wallet gate and checks the password only in onGatePassed. A failed gate is only logged
     * and leaves isRegistered unchanged.
     */
    private void checkPayPassword() {
        LogC.i(TAG, "checkPayPassWord walletInfo .", false);
        String userId = AccountManager.getInstance().getUserId();
        WalletInfo walletInfo = WalletInfoManager.getInstance().getWalletInfo(userId);
        if (walletInfo != null && walletInfo.securityObj != null) {
            LogC.i(TAG, "checkPayPassWord walletInfo exist", false);
            checkWalletPassword(userId);
        } else {
            LogC.e(TAG, "walletInfo is null or securityObj is null", false);
            WalletInfoManager.getInstance().checkWalletGate(userId, WalletInfoManager.createGateParams(false, true), new IWalletGateCallback() {
                @Override
                public void onGatePassed() {
                    checkWalletPassword(userId);
                }

                @Override
                public void onGateFailed(String reason) {
                    LogC.e(TAG, "checkPayPassWord ...... onWalletAuthFailed fail", false);
                }
            });
        }
    }

    /**
     * The timer length comes from the current seconds, so a countdown restored after recreation
     * continues from where it was: with seconds at 42, the new timer runs 42000 ms and ticks every
     * second.
     */
    private void optCodeButton() {
        (countDownTimer = new CountDownTimer(1000L * seconds, 1000L) {
            @Override
            public void onFinish() {
                // Restores the full 60 seconds for the next request and shows the retry text; the
                // padding is recomputed because the button text, and so its width, has changed.
                seconds = 60;
                getAuthCodeButton.setEnabled(true);
                getAuthCodeButton.setText(ResourceUtil.getStringByName("petalpay_open_account_code_again_btn"));
                reCountDownTime();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive while the activity is finishing leave the views untouched.
                if (PetalManualBindCardActivity.this.isFinishing()) {
                    LogC.i(TAG, "CountDownTimer nothing", false);
                    return;
                }
                // The cast applies before the division, so a tick at 41850 ms gives 41850 / 1000 =
                // 41 seconds, which is also the value saved if the activity is recreated now.
                seconds = (int) millisUntilFinished / 1000;
                String leftTime = ResourceUtil.getPluralsByNameWithArgs("petalpay_otp_canretry_lefttime", seconds, seconds);
                getAuthCodeButton.setText(leftTime);
                getAuthCodeButton.setEnabled(false);
                // The remaining-time text changes width from tick to tick, so the code input's
                // padding is measured again on each tick.
                reCountDownTime();
            }
        }).start();
    }

    /**
     * Integer.parseInt also throws NumberFormatException for null, so a missing or non-numeric
     * cardType reports as 0, and so does a value such as "01a".
     */
    private int getCardTypeInt() {
        int cardTypeInt;
        try {
            cardTypeInt = Integer.parseInt(cardType);
        } catch (NumberFormatException e) {
            LogC.e(TAG, "NumberFormatException");
            cardTypeInt = 0;
        }
        return cardTypeInt;
    }

    private void adjustGetCodeButtonForElderMode() {
        if (ElderModeUtil.isElderMode()) {
            // In elder mode the get-code button moves below the sms code input.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getAuthCodeButton.getLayoutParams();
            // -2 is WRAP_CONTENT. Rule 3 is BELOW the code input, rule 21 (ALIGN_PARENT_END) is
            // removed by passing 0, and rule 20 (ALIGN_PARENT_START) is set with -1,
            // RelativeLayout.TRUE.
            layoutParams.width = -2;
            layoutParams.height = -2;
            layoutParams.addRule(3, R.id.manual_bind_edit_smscode);
            layoutParams.addRule(21, 0);
            layoutParams.addRule(20, -1);
            getAuthCodeButton.setLayoutParams(layoutParams);
        }
    }

    /**
     * Static entry points so the lambdas set in initView go through an instrumented method before
     * reaching onClick(View), where the view id picks the branch.
     */
    @HAInstrumented
    public static void dispatchSmsErrorJumpClick(PetalManualBindCardActivity activity, View view) {
        activity.onClick(view);
    }

    @HAInstrumented
    public static void dispatchCertificateClick(PetalManualBindCardActivity activity, View view) {
        activity.onClick(view);
    }

    /**
     * Reads the launch extras into fields. The card number arrives encrypted under card_num, and
     * the activity finishes if it is empty or cannot be decrypted to a non-empty value.
     */
    private void getIntentData() {
        selectOpen = (safeIntent = new SafeIntent(getIntent())).getStringExtra("selectCovergencePay");
        isGuideHuaweiPay = safeIntent.getBooleanExtra("isGuideHuaweiPay", false);
        cardCategory = safeIntent.getStringExtra("CardCategory");
        isHuaweiCard = safeIntent.getBooleanExtra("isHuaweiCard", false);
        cardProductId = safeIntent.getStringExtra("CardProductId");
        LogC.i(TAG, "mHCardProductId: " + cardProductId);
        issuerId = safeIntent.getStringExtra("issuerId");
        biInfo = CardBiInfo.getCardBiInfo(safeIntent);
        BaseBundle extras = safeIntent.getExtras();
        if (extras != null) {
            bankCode = extras.getString("bankCode");
            String encryptCardNum = extras.getString("card_num");
            if (TextUtils.isEmpty(encryptCardNum)) {
                LogC.e(TAG, "crypt CNob is null.");
                finish();
                return;
            }
            // cardNo now holds the decrypted number; it is masked for the result page, cut to its
            // last four digits for display, and sent as-is in the pre-bind bundle.
            if (TextUtils.isEmpty(cardNo = CommonAegisAESManager.getInstance().decrypt(encryptCardNum))) {
                LogC.e(TAG, "simple CNob is null.");
                finish();
                return;
            }
            // When the launcher already queried real-name data, the same fields that
            // realNameListener would set are filled from extras, and reportRealNameState sends the
            // matching scene.
            if (hasQueryRealName = extras.getBoolean("petalHasQueryReal")) {
                isRegistered = extras.getBoolean("hasSetPwd");
                eidName = extras.getString("eidName");
                isBindFlow = extras.getBoolean("isRegister");
                hasPetalPayInfo = !TextUtils.isEmpty(eidName);
                reportRealNameState();
                idNo = extras.getString("idNo");
                mobileNo = extras.getString("mobileNo");
            }
            cardType = extras.getString("cardType");
            bankName = extras.getString("bankName");
            bankLogo = extras.getString("bankLogo");
        }
        // Defaults to an empty string, so jumpNext can call source.equals without a null check;
        // ConvergenceManager keeps the value and onCreate reads it back to choose the title.
        sourcePetalPayOrHuaweiPay = extras != null ? extras.getString("sourcePetalPayOrHuaweiPay", "") : "";
        ConvergenceManager.getInstance().setSource(sourcePetalPayOrHuaweiPay);
    }

    private void initAfterRouterCheck() {
        rootView.setVisibility(View.GONE);
        init();
    }

    /**
     * Starts the countdown only if a pre-bind, or a restore, asked for it, then clears the flag,
     * so the same message posted twice starts only one timer.
     */
    private void handleMsg(Message msg) {
        if (msg.what == 10000) {
            if (preBindFinish) {
                LogC.i(TAG, "otp timer start!", false);
                optCodeButton();
            }
            preBindFinish = false;
        }
    }

    /**
     * Finds the form views and fills their labels and hints from string resources looked up by
     * name; the bind button is found twice, once as bindNewButton and once as nextStepButton.
     */
    private void initView() {
        convergenceFlowProcessLayout = (LinearLayout) findViewById(R.id.convergence_flow_process_layout);
        bkLogoImageView = (HwImageView) findViewById(R.id.manual_bind_banklogo);
        bkNameTextView = (HwTextView) findViewById(R.id.manual_bind_bankname);
        cardTypeTextView = (HwTextView) findViewById(R.id.manual_bind_cardType);
        eidNameTextView = (HwTextView) findViewById(R.id.manual_bind_holder_name);
        mobileErrorTipTextLayout = (HwErrorTipTextLayout) findViewById(R.id.manual_bind_tip_mobileno);
        int mobileEditId = R.id.manual_bind_edit_mobileno;
        mobileNumberEditEtView = (ClearEditTextWithLine) findViewById(mobileEditId);
        smsCodeErrorTipTextLayout = (HwErrorTipTextLayout) findViewById(R.id.manual_bind_tip_smscode);
        int smsCodeEditId = R.id.manual_bind_edit_smscode;
        (smsCodeEtView = (ClearEditTextWithLine) findViewById(smsCodeEditId)).setClearFunctionEnable(false);
        int getCodeButtonId = R.id.manual_bind_btn_getcode;
        getAuthCodeButton = (HwTextView) findViewById(getCodeButtonId);
        int bindButtonId = R.id.manual_bind_btn;
        bindNewButton = (HwButton) findViewById(bindButtonId);
        cardholderWidgetCard = (HwAdvancedCardView) findViewById(R.id.manual_bind_card_holder_layout);
        realNameWidgetCardLayout = (LinearLayout) findViewById(R.id.manual_bind_real_name_layout);
        idNameEditErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.real_name_tip_name);
        int realNameEditId = R.id.real_name_name;
        idNameEditEtView = (ClearEditTextWithLine) findViewById(realNameEditId);
        idNumEditErrorLayout = (HwErrorTipTextLayout) findViewById(R.id.real_name_tip_idno);
        int idNoEditId = R.id.real_name_idno;
        (idNumEditEtView = (ClearEditTextWithLine) findViewById(idNoEditId)).setClearFunctionEnable(true);
        PetalManualBindCardActivity activity = this;
        (receipDlgDiconfirmBtn = (HwButton) findViewById(R.id.sms_error_jump)).setOnClickListener(view -> dispatchSmsErrorJumpClick(activity, view));
        (certificateButton = (HwTextView) findViewById(R.id.petal_bind_card_certificate_button))
                .setOnClickListener(view -> dispatchCertificateClick(activity, view));
        ((HwTextView) findViewById(R.id.real_name_title_name)).setText(ResourceUtil.getStringByName("petalpay_add_card_holder"));
        ((HwTextView) findViewById(R.id.real_name_title_idno)).setText(ResourceUtil.getStringByName("petalpay_common_eid_certificate_number"));
        (nextStepButton = (HwButton) findViewById(bindButtonId)).setText(ResourceUtil.getStringByName("petalpay_add_card_next"));
        ((HwTextView) findViewById(R.id.add_card_holder)).setText(ResourceUtil.getStringByName("petalpay_add_card_holder"));
        ((HwTextView) findViewById(R.id.sign_userid_sub_title)).setText(ResourceUtil.getStringByName("petalpay_sign_userid_sub_title"));
        ((HwTextView) findViewById(R.id.add_card_phoneno)).setText(ResourceUtil.getStringByName("petalpay_add_card_phoneno"));
        ((HwTextView) findViewById(R.id.add_card_authcode)).setText(ResourceUtil.getStringByName("petalpay_add_card_authcode"));
        ((HwTextView) findViewById(getCodeButtonId)).setText(ResourceUtil.getStringByName("petalpay_add_card_get_authcode"));
        ((ClearEditTextWithLine) findViewById(smsCodeEditId)).setHint(ResourceUtil.getStringByName("petalpay_add_card_input_authcode_tip"));
        ((ClearEditTextWithLine) findViewById(mobileEditId)).setHint(ResourceUtil.getStringByName("petalpay_add_card_input_phoneno_tip"));
        ((ClearEditTextWithLine) findViewById(realNameEditId)).setHint(ResourceUtil.getStringByName("petalpay_real_name_input_name_tip"));
        ((ClearEditTextWithLine) findViewById(idNoEditId)).setHint(ResourceUtil.getStringByName("petalpay_real_name_input_idno_tip"));
        ((HwTextView) findViewById(R.id.service_provide_tv)).setText(ResourceUtil.getStringByName("petalpay_account_balance_title_bottom"));
    }

    /**
     * Reports whether the real-name query returned a holder name; it needs hasPetalPayInfo to be
     * set first, as both callers do.
     */
    public final void reportRealNameState() {
        String scene = hasPetalPayInfo ? "petalHasRealName" : "petalHasNoRealName";
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, scene, bankName, issuerId, 1, getCardTypeInt());
    }

    /**
     * Pre-bind results are handled on whatever thread delivers them, so resetting the button is
     * posted to the UI thread.
     */
    public final void postResetGetCodeButton() {
        runOnUiThread(() -> resetGetCodeButton());
    }

    /**
     * Once the trimmed ID reaches 18 characters the keyboard hides and any error clears; an
     * emptied field also clears the error. Lengths in between leave any error for the focus
     * listener to handle.
     */
    public final void initIdNumListener() {
        idNumEditEtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (idNumEditEtView.getText().toString().trim().length() != 0) {
                    if (idNumEditEtView.getText().toString().trim().length() == 18) {
                        CodeStandardUtil.hideKeyboard(PetalManualBindCardActivity.this);
                        idNumEditErrorLayout.setError(null);
                    }
                } else {
                    idNumEditErrorLayout.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count > 0 limits the check to inserted text, so deletions never trigger the
                // stripping below.
                if (count > 0 && idNumEditEtView != null) {
                    String idCode = idNumEditEtView.getText().toString();
                    // Only the last (18th) character of an ID number may be an X.
                    int indexOf = idCode.replace("x", "X").indexOf("X");
                    // indexOf finds the first X in either case. When that X is not at index 17,
                    // every X of either case is removed, including one that was already correctly in
                    // the last place.
                    if (indexOf != 17 && indexOf >= 0) {
                        idNumEditEtView.setText(idCode.replace("x", "").replace("X", ""));
                        // The cursor goes back to where the insertion began: typing X at index 5
                        // of "12345" gives an X at index 5, not 17, so the text returns to "12345"
                        // with the cursor at 5.
                        idNumEditEtView.setSelection(start);
                    }
                }
            }
        });
        idNumEditEtView.setOnFocusChangeListener((view, hasFocus) -> onIdNumFocusChange(view, hasFocus));
    }

    /**
     * Reports the cancel together with the last error seen on this screen, then finishes without
     * opening any result page.
     */
    @Override
    public void onCancelBind() {
        ConvergenceBindCardReportUtils.reportPetalPayBackCancelScene(this, TAG, errorCode, "petalPayBackCancle:" + errorMsg, bankCode, InputCardNumCupUtil.mapCardTypeCode(cardType));
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "petalCancelBind", bankName, issuerId, 1, getCardTypeInt());
        finish();
    }

    /** Back and the home arrow cancel the bind, the same as the cancel button. */
    public final void handleBackPressed() {
        onCancelBind();
    }

    /**
     * The bind button is enabled only when exactly six characters are typed and the pre-bind
     * succeeded: a six-character code before any pre-bind, or a five-character code after one,
     * both leave it disabled.
     */
    public final void refreshNextButtonState() {
        boolean enableStatus;
        if (smsCodeEtView.getText().toString().length() == 6 && preBindSuccess) {
            enableStatus = true;
        } else {
            enableStatus = false;
        }
        bindNewButton.setEnabled(enableStatus);
        LogC.i(TAG, "NextButtonEnableStatus is : " + enableStatus, false);
    }

    /**
     * Writes the error directly on the main thread and otherwise posts it, because the text change
     * callback is not guaranteed to run on the UI thread.
     */
    public final void setMobileError(String error) {
        if (UIUtil.isMainThread()) {
            mobileErrorTipTextLayout.setError(error);
        } else {
            runOnUiThread(() -> showMobileError(error));
        }
    }

    public final void initMobileNumberListener() {
        EditTextUtil.addTextChangeCallback(mobileNumberEditEtView, (oldText, newText) -> onMobileTextChanged(oldText, newText));
        mobileNumberEditEtView.setOnFocusChangeListener((view, hasFocus) -> onMobileFocusChange(view, hasFocus));
    }

    /**
     * An over-long name shows an error, but cutting it back to 20 characters does not clear that
     * error here; only emptying the field or a focus change (onIdNameFocusChange) removes it.
     */
    public final void initIdNameListener() {
        idNameEditEtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = idNameEditEtView.getText().toString().trim().length();
                if (length != 0) {
                    if (length > 20) {
                        idNameEditErrorLayout.setError(ResourceUtil.getStringByName("petalpay_add_card_error_holder"));
                    }
                } else {
                    idNameEditErrorLayout.setError(null);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        idNameEditEtView.setOnFocusChangeListener((view, hasFocus) -> onIdNameFocusChange(view, hasFocus));
    }

    public final void initSmsCodeListener() {
        smsCodeEtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshNextButtonState();
                // Any edit clears an error left by a failed pre-bind or bind, and re-evaluates the
                // bind button after each change.
                smsCodeErrorTipTextLayout.setError("");
                if (s != null && s.toString().length() == 6) {
                    CodeStandardUtil.hideKeyboard(PetalManualBindCardActivity.this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        smsCodeEtView.setOnFocusChangeListener((view, hasFocus) -> onSmsCodeFocusChange(view, hasFocus));
    }

    /**
     * Skipped in elder mode, because the button is then placed below the input. The measure with
     * an UNSPECIFIED spec gives the button's natural width for its current text, which becomes the
     * input's end padding (left in right-to-left layouts).
     */
    public final void reCountDownTime() {
        if (ElderModeUtil.isElderMode()) {
            return;
        }
        // Keep the sms code text clear of the get-code button drawn over the input.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        getAuthCodeButton.measure(measureSpec, measureSpec);
        if (UiUtil.isRtlLayoutDefault()) {
            smsCodeEtView.setPadding(getAuthCodeButton.getMeasuredWidth(), 0, 0, 0);
        } else {
            smsCodeEtView.setPadding(0, 0, getAuthCodeButton.getMeasuredWidth(), 0);
        }
    }

    /**
     * Reached when the verify-password page, opened with request code 101, returns 10001; the
     * result arrives in onOpenHuaweiCardResult.
     */
    public final void openHuaweiCard() {
        showProgress(getString(R.string.nfc_waiting_for_active_card));
        FinancialRouter.getInstance(BaseCommonContext.getContext())
                .openHuaweiCard(this, cardProductId, "NopayCardForHuaWeiCard", "", (step, refId, info) -> onOpenHuaweiCardResult(step, refId, info));
    }

    /**
     * Keeps the bind button at least half the screen width; onConfigurationChanged calls this
     * again because the screen width can change.
     */
    public final void adjustBindButtonWidth() {
        int minWidth = ScreenUtil.getScreenWidth(this) / 2;
        nextStepButton.setMinWidth(minWidth);
    }

    /**
     * Both checks run so every field error is shown at once: with a 10-digit phone and no typed
     * name, the name error comes from checkPhoneNoAndIdNoEditLegal and the phone error from
     * checkPhoneNoLegal. Name and ID are skipped when hasPetalPayInfo is true.
     */
    public boolean isInputValid() {
        boolean legalName = hasPetalPayInfo || checkPhoneNoAndIdNoEditLegal();
        return checkPhoneNoLegal() ? legalName : false;
    }

    public final void enableMobileNumberEdit() {
        mobileNumberEditEtView.setEnabled(true);
    }

    /**
     * With isReGuide, shows dialog 101 asking the user to set a password, and the positive button
     * calls back here without it; without it, the password page opens only if no password is
     * registered yet.
     */
    public void showGuidePwdDialog(boolean isReGuide) {
        if (!isReGuide) {
            if (!isRegistered) {
                runOnUiThread(() -> showPayPassword());
            }
            return;
        }
        showDialogTip(101, "", ResourceUtil.getStringByName("petalpay_guide_pwd_tip"),
                ResourceUtil.getStringByName("petalpay_guide_dialog_setting"), ResourceUtil.getStringByName("petalpay_common_cancle"), false);
    }

    /**
     * The agreement dialog shown by the bind click ends here, so binding starts only after the
     * user accepts.
     */
    @Override
    public void onAgreementConfirmed() {
        super.onAgreementConfirmed();
        startBindCard(isBindFlow);
    }

    /**
     * Counts characters after removing spaces, so a number typed in 3-4-4 groups still counts as
     * 11. A valid number does not clear an earlier error here; the text and focus listeners do
     * that.
     */
    public final boolean checkPhoneNoLegal() {
        if (mobileNumberEditEtView.getText().toString().trim().replaceAll(" ", "").length() != 11) {
            mobileErrorTipTextLayout.setError(ResourceUtil.getStringByName("petalpay_add_card_error_phone"));
            return false;
        }
        return true;
    }

    /**
     * Opens the password verification page for a result; with request code 101 and result 10001,
     * onActivityResult continues to openHuaweiCard.
     */
    public final void showVerifyPasswordPage(int requestCode) {
        LogC.i(TAG, "showPasswordDialog", false);
        Intent putLabelCard = new SafeIntent(new Intent());
        putLabelCard.setClass(this, VerifyPasswordActivity.class);
        SafeStartActivityUtil.startActivityForResultPlain(this, putLabelCard, requestCode);
    }

    @Override
    public void onReturnIdNoCode(String idNoCode) {
        LogC.i(TAG, "onReturnIdNoCode", false);
        idNumEditEtView.setText(idNoCode);
    }

    /**
     * Stores whether a pay password exists, and in the register flow prompts for one right away
     * through dialog 101.
     */
    public final void checkWalletPassword(String userId) {
        boolean hasPwd = isRegistered = WalletInfoManager.getInstance().hasSetPayPassword(userId);
        if (isBindFlow && !hasPwd) {
            showGuidePwdDialog(true);
        }
    }

    /**
     * Before sending anything, checks the phone number and, in the register flow, the pay
     * password. The progress dialog is shown before checking that a pre-sign number and a code are
     * present.
     */
    public final void startBindCard(boolean isBindFlow2) {
        LogC.i(TAG, "startBindCard " + isBindFlow2);
        if (!checkPhoneNoLegal()) {
            LogC.i(TAG, "startBindCard : checkAllElementValid failed .return", false);
            return;
        }
        if (isBindFlow2 && !isRegistered) {
            showGuidePwdDialog(true);
            return;
        }
        String verifyCode2 = smsCodeEtView.getText().toString();
        showProgress(ResourceUtil.getStringByName("petalpay_addcard_loading"));
        // preSignNo exists only after a successful pre-bind, in this instance or restored from
        // saved state, so pressing bind earlier only logs.
        if (!TextUtils.isEmpty(preSignNo) && !TextUtils.isEmpty(verifyCode2)) {
            Bundle bundle = new Bundle();
            bundle.putString("preSignNo", preSignNo);
            bundle.putString("verifyCode", verifyCode2);
            bundle.putString("transType", "COLLECTION");
            bundle.putString("channel", biInfo.getThirdInvokeChannel());
            bundle.putString("channelPage", "HUAWEI_PAY_208_01");
            LogC.i(TAG, "startBindCard : deeplinkChannel = " + biInfo.getThirdInvokeChannel(), false);
            ConvergenceManager.getInstance().putChannelAndChannelPage(bundle);
            PetalPayResultCallBack result = (resultCode, resultBundle) -> onBindCardResult(isBindFlow2, resultCode, resultBundle);
            // The register flow uses bindAndRegister, other flows use bindCard; both report back
            // to onBindCardResult with the same flag, which chooses how success is handled.
            if (isBindFlow2) {
                Router.getRouterPetalPayManager(this).bindAndRegister(this, bundle, result);
            } else {
                Router.getRouterPetalPayManager(this).bindCard(this, bundle, result);
            }
            return;
        }
        LogC.e(TAG, "startBindCard : param is not ready.", false);
    }

    @Override
    public void onReturnProtocolName(String protocolName) {
        LogC.i(TAG, "onReturnProtocolName", false);
        if (TextUtils.isEmpty(protocolName)) {
            LogC.i(TAG, "protocolName is empty.", false);
        }
    }

    /**
     * Checks the holder name (non-empty, at most 20 characters) and the ID number (exactly 18
     * characters), setting an error on each failing field; for example, an empty name with an
     * 18-character ID returns false with only the name error.
     */
    public final boolean checkPhoneNoAndIdNoEditLegal() {
        boolean empty = TextUtils.isEmpty(idNameEditEtView.getText().toString());
        boolean legal = false;
        boolean nameLegal;
        if (empty) {
            idNameEditErrorLayout.setError(ResourceUtil.getStringByName("petalpay_add_card_no_holder"));
            nameLegal = false;
        } else {
            nameLegal = true;
        }
        if (idNameEditEtView.getText().toString().length() > 20) {
            idNameEditErrorLayout.setError(ResourceUtil.getStringByName("petalpay_add_card_error_holder"));
            nameLegal = false;
        }
        if (TextUtils.isEmpty(idNumEditEtView.getText().toString())) {
            idNumEditErrorLayout.setError(ResourceUtil.getStringByName("petalpay_add_card_no_idno"));
        } else if (idNumEditEtView.getText().toString().length() != 18) {
            idNumEditErrorLayout.setError(ResourceUtil.getStringByName("petalpay_add_card_error_idno"));
        } else {
            legal = nameLegal;
        }
        return legal;
    }

    /**
     * Validates the input, locks the mobile field, builds the pre-bind bundle, posts the countdown
     * message and turns on SMS auto-fill before sending the request.
     */
    public final void startPreBindCard() {
        LogC.i(TAG, "startPreBindCard " + hasPetalPayInfo);
        if (!isInputValid()) {
            LogC.i(TAG, "startPreBindCard : checkPhoneNoEditLegal failed .return", false);
            getAuthCodeButton.setEnabled(true);
            // A failed validation also hides the skip button and re-enables the get-code button,
            // so the user can fix the input and try again.
            receipDlgDiconfirmBtn.setVisibility(View.GONE);
            return;
        }
        // Clears the SMS error and disables the mobile field until the pre-bind fails, where
        // handlePreBindError turns it back on.
        refreshRealNameUi();
        Bundle bundle = new Bundle();
        bundle.putString("encryptCardNum", cardNo);
        bundle.putString("cardType", cardType);
        bundle.putString("bankCode", bankCode);
        bundle.putString("bankName", bankName);
        bundle.putString("mobileRegion", "86");
        String mobileNo2 = mobileNumberEditEtView.getText().toString().trim().replaceAll(" ", "");
        // The mobile number is sent only when it differs from the one returned by the real-name
        // query, so keeping the prefilled number leaves the key out of the bundle.
        if (!TextUtils.equals(mobileNo, mobileNo2)) {
            bundle.putString("mobileNo", mobileNo2);
        }
        bundle.putString("idType", "01");
        bundle.putString("idNo", idNumEditEtView.getText().toString());
        bundle.putString("channel", biInfo.getThirdInvokeChannel());
        bundle.putString("channelPage", "HUAWEI_PAY_208_01");
        ConvergenceManager.getInstance().putChannelAndChannelPage(bundle);
        LogC.i(TAG, "startPreBindCard : channel = " + biInfo.getThirdInvokeChannel(), false);
        // A known real-name holder overrides whatever is in the name input, which is hidden in
        // that case.
        if (hasPetalPayInfo) {
            bundle.putString("accountName", eidName);
        } else {
            bundle.putString("accountName", idNameEditEtView.getText().toString());
        }
        // Posting instead of calling optCodeButton directly lets handleMsg check preBindFinish,
        // which a quick failure callback may already have cleared.
        Message msg = Message.obtain();
        msg.what = 10000;
        localHandler.sendMessage(msg);
        startAutoFillSmsCode();
        Router.getRouterPetalPayManager(this).processPetalPayResult(this, bundle, (resultCode, resultBundle) -> onPreBindCardResult(resultCode, resultBundle)); // RouterPetalPayManager: runs the service's preBindCard
    }

    /**
     * Routes for source "4" by selectOpen. It returns true only when it has already finished or
     * opened another page itself; otherwise it returns false and jumpNext starts safeIntent with
     * the class set here.
     */
    public final boolean handleHuaweiPaySource(int finishNumber) {
        String openSelect;
        if (TextUtils.isEmpty(selectOpen)) {
            openSelect = "";
        } else {
            openSelect = selectOpen;
        }
        selectOpen = openSelect;
        switch (openSelect) {
            case "all": {
                if (isRetry) {
                    safeIntent.setClass(this, PetalAndPayResultActivity.class);
                    break;
                }
                // When payments are not supported and the card is flagged isHuaweiCard, the
                // password page opens first; jumpNext returns without starting safeIntent or
                // finishing.
                if (!CommonUtil.isPaySupported() && isHuaweiCard) {
                    LogC.i(TAG, "nopay activeCard goToOpenHuaweiCard");
                    showVerifyPasswordPage(101);
                    return true;
                }
                String phoneNo = mobileNumberEditEtView.getText().toString().trim().replaceAll(" ", "");
                if (!TextUtils.isEmpty(phoneNo)) {
                    safeIntent.putExtra("mobileCode", CommonAegisAESManager.getInstance().encrypt(phoneNo));
                }
                safeIntent.putExtra("petalName", idNameEditEtView.getText().toString());
                safeIntent.putExtra("petalIdno", idNumEditEtView.getText().toString());
                // The phone number is encrypted before it is placed in the intent, while the typed
                // name and ID number are passed as plain text.
                ConvergenceUtil.jumpToPayCardOpen(this, safeIntent);
                break;
            }
            case "pay": {
                safeIntent.putExtra("openHuaweiKey", 0);
                safeIntent.setClass(this, PetalAndPayResultActivity.class);
                break;
            }
            case "petal": {
                if (finishNumber == 1) {
                    safeIntent.setClass(this, PetalAndPayResultActivity.class);
                    break;
                }
                // In the "petal" case a skip ends the screen without opening a page; success and
                // failures both go to the result page.
                if (finishNumber == 15) {
                    finish();
                    return true;
                }
                safeIntent.setClass(this, PetalAndPayResultActivity.class);
                break;
            }
            default: {
                LogC.e(TAG, "selectOpen is null, but open end go default.");
                safeIntent.setClass(this, PetalAndPayResultActivity.class);
                break;
            }
        }
        return false;
    }

    /**
     * Called just before a pre-bind is sent: clears the old SMS error and locks the mobile number
     * for that request.
     */
    @Override
    public void refreshRealNameUi() {
        HwErrorTipTextLayout errorLayout = smsCodeErrorTipTextLayout;
        if (errorLayout != null) {
            errorLayout.setError("");
        }
        mobileNumberEditEtView.setEnabled(false);
    }

    /**
     * For source "3", only a skip (15) leaves the intent's class unchanged; jumpNext then finishes
     * instead of starting it.
     */
    public final void handlePetalPaySource(int finishNumber) {
        if (finishNumber == 15) {
            LogC.e(TAG, "error branch.");
        } else {
            safeIntent.setClass(this, PetalAndPayResultActivity.class);
        }
    }

    /**
     * Only in the register flow does CST600005 lead to a login with request 10003 instead of
     * showing the error. The get-code button stays disabled until onActivityResult receives that
     * login's result.
     */
    public final boolean checkNeedPetalLogin(String code) {
        if (isBindFlow && TextUtils.equals("CST600005", code)) {
            Router.getRouterPetalPayManager(this).loginPetal(this, 10003);
            showProgress("");
            getAuthCodeButton.setEnabled(false);
            return true;
        }
        return false;
    }

    /**
     * Fills the code only when it has exactly six characters, then updates the bind button, since
     * a programmatic setText also runs the text watcher.
     */
    @Override
    public void smsCodeReceive(String smsCode) {
        LogC.i(TAG, "smsCodeReceive", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isEmpty(smsCode, true) && smsCode.length() == 6) {
                    smsCodeEtView.setText(smsCode);
                    smsCodeEtView.setSelection(6);
                    refreshNextButtonState();
                }
            }
        });
    }

    /**
     * Asks for stored ID certificates and writes the result into the name and ID fields. The
     * callback posts all view changes to the UI thread.
     */
    public final void loadCertificateInfo() {
        LogC.i(TAG, "getCertificateInfo list.");
        Router.getCertificationManagerUtil(this).getIDCardCertificateInfo(this, 1, 4, 1, new IDCardCallBack() {
            @Override
            public void onResult(CertificateResponseInfo certificateResponseInfo) {
                LogC.i(TAG, "getCertificateInfo list getInfo callback.");
                if (certificateResponseInfo == null) {
                    return;
                }
                if (Util.isListEmpty(certificateResponseInfo.getPassIdList())) {
                    LogC.e(TAG, "certificateResponseInfo or list is null.");
                    // An empty list with any return code except 93008 hides the certificate
                    // button; with 93008 the button stays visible.
                    if (certificateResponseInfo.getReturnCode() != 93008) {
                        runOnUiThread(() -> hideCertificateButton());
                    }
                    return;
                }
                LogC.i(TAG, "getCertificateInfo list getInfo ReturnCode " + certificateResponseInfo.getReturnCode());
                if (certificateResponseInfo.getReturnCode() == 0) {
                    LogC.i(TAG, "getCertificateInfo list getInfo callback success.");
                    // Each entry overwrites the same two fields, so when several certificates come
                    // back the last one posted is what remains.
                    for (CertificatePersonalInformation cpi : certificateResponseInfo.getPassIdList()) {
                        runOnUiThread(() -> fillCertificateInfo(cpi));
                    }
                }
            }

            public final void hideCertificateButton() {
                certificateButton.setVisibility(View.GONE);
            }

            public final void fillCertificateInfo(CertificatePersonalInformation cpi) {
                idNameEditEtView.setText(cpi.getNameValue());
                idNumEditEtView.setText(cpi.getIdNumberValue());
                idNameEditErrorLayout.setError(null);
                idNumEditErrorLayout.setError(null);
            }
        });
    }

    /**
     * Outside the register flow, init asks for the bind-and-register agreement;
     * queryCardInfoAfterLogin below is used in the register flow instead.
     */
    public final void queryCardInfo() {
        handleBindRegisterAgreement(bankCode, true);
    }

    public final void queryCardInfoAfterLogin() {
        handleBindAgreement(bankCode, true);
    }

    /**
     * switch on a String throws for null; the only caller checks the code for emptiness first.
     */
    public final boolean isSpecialErrorCode(String code) {
        boolean isSpecial = true;
        switch (code) {
            case "UNP200042":
            case "UNP200043":
            case "CST210006":
            case "CST326016":
            case "CST326017":
                break;
            default:
                isSpecial = false;
                break;
        }
        return isSpecial;
    }

    /**
     * A code is shown under the input when it is one of the listed ones or parses to a negative
     * number: "UNP200042" or "-5" stay on the page, while "0", "12" or an unlisted text code
     * return false so the caller moves to the failure page.
     */
    public final boolean handleSmsCodeError(String code, String message) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        // Listed codes and negative numeric codes are shown under the sms code input instead of leaving the page.
        int codeValue = StringUtil.toInt(code, -99999);
        if (!isSpecialErrorCode(code) && (codeValue == -99999 || codeValue >= 0)) {
            return false;
        }
        UIUtil.runOnUiThread(() -> showSmsCodeError(message));
        return true;
    }

    /**
     * finishNumber 1 means success, 15 means skip, and any other value means failure. The result
     * sets openPetalKey to 1, 0 or 2, and only a failure attaches the reason and an ErrorInfo.
     */
    public final void jumpNext(int finishNumber, String errorCode2, String failureReason) {
        LogC.i(TAG, "jumpNext source " + sourcePetalPayOrHuaweiPay + "; openSelect " + selectOpen + "; result " + finishNumber + "; isGuidePay " + isGuideHuaweiPay);
        safeIntent.putExtra("lastDigist", BankCardCommonUtil.getMaskedCardNum(cardNo));
        safeIntent.putExtra("openPetalKey", 1);
        if (finishNumber != 1 && finishNumber != 15) {
            safeIntent.putExtra("openPetalKey", 2);
            safeIntent.putExtra("openPatalPayFailureReason", failureReason);
            safeIntent.putExtra("openPatalPayFailureSuggestion", "");
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.setErrorCode(errorCode2);
            errorInfo.setErrorMessage(failureReason);
            errorInfo.setSuggestion("");
            safeIntent.putExtra("PetalErrorInfo", errorInfo);
        }
        safeIntent.putExtra("petal_bank_code", bankCode);
        safeIntent.putExtra("petal_bank_name", bankName);
        safeIntent.putExtra("petal_card_type", cardType);
        if (finishNumber == 15) {
            safeIntent.putExtra("openPetalKey", 0);
        }
        String source = sourcePetalPayOrHuaweiPay;
        // Sources other than "3" and "4" go straight to the result page; after the start, the
        // screen finishes on success or skip and stays open after a failure.
        if (!source.equals("3")) {
            if (!source.equals("4")) {
                safeIntent.setClass(this, PetalAndPayResultActivity.class);
            } else if (handleHuaweiPaySource(finishNumber)) {
                return;
            }
        } else {
            handlePetalPaySource(finishNumber);
            if (finishNumber == 15) {
                finish();
                return;
            }
        }
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        if (finishNumber == 1 || finishNumber == 15) {
            finish();
        }
    }

    /**
     * The callback may come from any thread, so everything runs on the UI thread. A non-zero step
     * with a reference id opens the result page; a zero step opens the bind-success page only when
     * payments are not supported.
     */
    public final void onOpenHuaweiCardResult(int step, String refId, String info) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                LogC.i(TAG, "openHuaweiCard step " + step + ",info " + info);
                if (step != 0) {
                    if (!TextUtils.isEmpty(refId)) {
                        new ErrorInfo().setErrorDetail(refId);
                        safeIntent.putExtra("openHuaweiKey", 2);
                        safeIntent.putExtra("issuer_id", issuerId);
                        safeIntent.putExtra("key_bi_info", biInfo);
                        safeIntent.setClass(PetalManualBindCardActivity.this, PetalAndPayResultActivity.class);
                        SafeStartActivityUtil.startActivityPlain(PetalManualBindCardActivity.this, safeIntent);
                    }
                    return;
                }
                if (!CommonUtil.isPaySupported()) {
                    // The target is named by package and class string, so the page is resolved at
                    // run time rather than through a class reference.
                    safeIntent.setClassName("com.huawei.wallet", "com.huawei.nfc.carrera.ui.bindcard.BindCardSuccessActvity");
                    safeIntent.putExtra("issuer_id", issuerId);
                    safeIntent.putExtra("refId", refId);
                    safeIntent.putExtra("openHuaweiKey", 1);
                    safeIntent.putExtra("key_bi_info", biInfo);
                    SafeStartActivityUtil.startActivityPlain(PetalManualBindCardActivity.this, safeIntent);
                    finish();
                }
            }
        });
    }

    /**
     * Re-enables the get-code button so a new code can be requested once the error is shown.
     */
    public final void showSmsCodeError(String message) {
        getAuthCodeButton.setEnabled(true);
        smsCodeErrorTipTextLayout.setError(message);
    }

    public final void initAfterLogin() {
        rootView.setVisibility(View.GONE);
        init();
    }

    public final void cancelLoginProgress() {
        cancelProgress();
    }

    /**
     * A failed real-name query goes to the failure page with result 2 and the query's error, then
     * the screen finishes.
     */
    @Override
    public void errorListener(String errorCode2, String errorMessage) {
        LogC.e(TAG, "realName errorListener.");
        cancelProgress();
        jumpNext(2, errorCode2, errorMessage);
        ConvergenceBindCardReportUtils.reportPetalPayRealNameScene(mContext, TAG, errorCode2, "get petalpay realname error is : " + errorMessage, bankCode,
                InputCardNumCupUtil.mapCardTypeCode(cardType));
        finish();
    }

    public int getLayoutId() {
        return R.layout.activity_bankcard_petal_manual_bindcard;
    }

    /**
     * Results 2 and 3 finish the screen. Result 1 either completes a bind that already succeeded
     * while waiting for password setup, or retries startBindCard now that a password exists.
     */
    public void guidePwdResult(int resultCode) {
        if (resultCode == 2 || resultCode == 3) {
            finish();
        }
        if (resultCode == 1) {
            if (waitGuidePwdResult) {
                waitGuidePwdResult = false;
                jumpNext(1, "", "");
                ConvergenceBindCardReportUtils.reportPetalPayBindCardScene(mContext, TAG, 1, "", "get petalpay bindCard successfully.", bankCode,
                        InputCardNumCupUtil.mapCardTypeCode(cardType));
            } else {
                startBindCard(isBindFlow);
            }
        }
    }

    public final void showCertificateButton() {
        certificateButton.setVisibility(View.VISIBLE);
    }

    /**
     * Called from three entry points. Each caller first hides the
     * progress layout, rootView.
     */
    public void init() {
        // Layout adjustments come first, then listeners; the agreement query depends on the flow,
        // and loadViewData fills the views from the fields set earlier.
        adjustBindButtonWidth();
        reCountDownTime();
        adjustGetCodeButtonForElderMode();
        executeInputLayer();
        if (isBindFlow) {
            queryCardInfoAfterLogin();
        } else {
            queryCardInfo();
        }
        loadViewData();
    }

    /**
     * Shows the certificate button only when the query returns code 0; other codes and a null
     * result leave it as it is.
     */
    public final void onInquireIdCardResult(CertificateResponseInfo certificateResponseInfo) {
        if (certificateResponseInfo == null) {
            return;
        }
        LogC.i(TAG, "inquireIsExistIDCardCallBack ReturnCode " + certificateResponseInfo.getReturnCode());
        if (certificateResponseInfo.getReturnCode() == 0) {
            LogC.i(TAG, "getCertificateInfo is exited.");
            runOnUiThread(() -> showCertificateButton());
        }
    }

    public final void cancelRealNameProgress() {
        cancelProgress();
    }

    public final void initAfterRealName() {
        rootView.setVisibility(View.GONE);
        init();
    }

    /**
     * Cancels any running countdown and puts the button back to its first-request state; used
     * after a pre-bind failure.
     */
    public final void resetGetCodeButton() {
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
        }
        seconds = 60;
        getAuthCodeButton.setEnabled(true);
        receipDlgDiconfirmBtn.setVisibility(View.GONE);
        getAuthCodeButton.setText(ResourceUtil.getStringByName("petalpay_add_card_get_authcode"));
        reCountDownTime();
    }

    /**
     * An 18-character ID clears the error, and leaving the field with any other length sets it;
     * the focus change is reported either way.
     */
    @HAInstrumented
    public final void onIdNumFocusChange(View view, boolean hasFocus) {
        int len = idNumEditEtView.getText().toString().length();
        if (len == 18) {
            idNumEditErrorLayout.setError(null);
        } else if (len != 18 && !hasFocus) {
            idNumEditErrorLayout.setError(ResourceUtil.getStringByName("petalpay_add_card_error_idno"));
        } else if (len == 0 && hasFocus) {
            idNumEditErrorLayout.setError(null);
        }
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "eIdInputGetFocus", bankName, issuerId, 1, getCardTypeInt());
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * A quick repeat tap on the scan icon is dropped; otherwise the OCR permission request starts
     * the scan.
     */
    @HAInstrumented
    public final void onScanIdCardClick(View view) {
        LogC.i(TAG, "etInputIdno StaticRight onClick.");
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.i(TAG, "click isFastDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        requestOcrPermission();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 10001 is password setup, 10002 the login started from onCreate or realNameListener, 10003
     * the login started after a pre-bind error, and 101 with result 10001 the verify-password
     * page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.i(TAG, "onActivityResult, requestCode:" + requestCode + ", resultCode:" + resultCode, false);
        if (10001 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                isRegistered = true;
                guidePwdResult(1);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                guidePwdResult(2);
            } else {
                guidePwdResult(3);
            }
        } else if (10002 == requestCode) {
            LogC.i(TAG, "petal login result = " + resultCode);
            // For the first login, results 5 and 1 count as success and lead to init; any other
            // result ends the screen.
            if (5 != resultCode && 1 != resultCode) {
                finish();
            } else {
                authStatus = true;
                runOnUiThread(() -> initAfterLogin());
            }
        } else if (10003 == requestCode) {
            runOnUiThread(() -> cancelLoginProgress());
            // For the login started after a pre-bind error, result 5 repeats the same steps as the
            // get-code click, so the countdown and pre-bind begin again without another tap.
            if (5 == resultCode) {
                getAuthCodeButton.setEnabled(true);
                authStatus = true;
                smsCodeEtView.requestFocus();
                smsCodeEtView.setText("");
                preBindFinish = true;
                startPreBindCard();
            } else if (4 == resultCode) {
                LogC.i(TAG, "petal login cancel.");
            } else {
                LogC.i(TAG, "petal login failed.");
            }
        } else if (requestCode == 101 && resultCode == 10001) {
            openHuaweiCard();
        }
    }

    /**
     * Cancelling the password prompt (dialog 101) abandons the bind and finishes the screen after
     * reporting it.
     */
    @Override
    public void onAlertDialogNegativeClick(int dialogId) {
        super.onAlertDialogNegativeClick(dialogId);
        if (dialogId == 101) {
            LogC.i(TAG, "cancel register", false);
            ConvergenceBindCardReportUtils.reportPetalPayBackCancelScene(this, TAG, "-2", "petalPay bindAndRegister setps Cancel.", bankCode,
                    InputCardNumCupUtil.mapCardTypeCode(cardType));
            ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "registerCancel", bankName, issuerId, 1, getCardTypeInt());
            finish();
        }
    }

    @Override
    public void onAlertDialogPositiveClick(int dialogId) {
        super.onAlertDialogPositiveClick(dialogId);
        if (dialogId == 20004) {
            LogC.i(TAG, " onAlertDialogPositiveClick back.");
        }
        if (dialogId == 101) {
            showGuidePwdDialog(false);
        }
    }

    /**
     * super is not called, so the activity is closed by the finish inside onCancelBind after the
     * cancel is reported.
     */
    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Same title rule as onCreate, re-applied here since the title text is set again after a
        // configuration change.
        if (TextUtils.equals("4", ConvergenceManager.getInstance().getSource()) && TextUtils.equals(selectOpen, "all")) {
            setTitle(R.string.nfc_add_bank_card);
        } else {
            setTitle(R.string.bankcard_guide_online_title);
        }
        // Layout-dependent widths and padding are recomputed after a configuration change.
        adjustBindButtonWidth();
        reCountDownTime();
        adjustGetCodeButtonForElderMode();
    }

    /**
     * Restores the countdown and pre-bind state before reading the intent, and calls initView
     * before anything touches the views. showProgressLayout must run before any init path, because
     * init hides rootView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.enableSecureMode(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            seconds = savedInstanceState.getInt(OTP_RETRY_SECONDS_KEY);
            preBindSuccess = savedInstanceState.getBoolean(PRE_BIND_SUCCESS_KEY);
            preSignNo = savedInstanceState.getString(PRE_SIGN_NO_KEY);
        }
        getIntentData();
        if (TextUtils.equals("4", ConvergenceManager.getInstance().getSource()) && TextUtils.equals(selectOpen, "all")) {
            setTitle(R.string.nfc_add_bank_card);
        } else {
            setTitle(R.string.bankcard_guide_online_title);
        }
        setContentView(getLayoutId());
        initView();
        showProgressLayout();
        // Without real-name data the query runs first and realNameListener or errorListener
        // continues; with it, the register flow needs a login (10002) and other flows go straight
        // to init.
        if (!hasQueryRealName) {
            Router.getRouterPetalPayManager(this).queryRealName(this, this);
        } else {
            boolean hasLogin = authStatus = Router.getRouterPetalPayManager(this).hasLogin(this);
            if (isBindFlow && !hasLogin) {
                Router.getRouterPetalPayManager(this).loginPetal(this, 10002);
            } else {
                runOnUiThread(() -> initAfterRouterCheck());
            }
        }
        // A restored value below 60 means a countdown was running, so the button stays disabled
        // and the timer restarts from the remaining seconds through handleMsg.
        if (seconds < 60) {
            getAuthCodeButton.setEnabled(false);
            preBindFinish = true;
            Message msg = Message.obtain();
            msg.what = 10000;
            localHandler.sendMessage(msg);
        }
        // Checks whether a stored ID certificate exists so that onInquireIdCardResult can show the
        // certificate button.
        Router.getCertificationManagerUtil(this).inquireIsExistIDCardCallBack(this, 1, certificateResponseInfo -> onInquireIdCardResult(certificateResponseInfo));
    }

    /**
     * Cancelling the timer stops ticks that would otherwise keep updating the button after
     * destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
            countDownTimer = null;
        }
        Router.getCertificationManagerUtil(this).onDestroy(this);
    }

    @Override
    public void onHomePressed() {
        super.onHomePressed();
        LogC.i(TAG, "Quit PetalManualBindCardActivity on HomeRetrunArrowClick.", false);
        BankCardPackageReportUtil.reportSceneEvent("huaweipayOrPetalPayGuideClickBack", TAG, "reportPetalPayBindCardClickBack",
                BaseCommonContext.getContext());
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "petalHomePressed", bankName, issuerId, 1, getCardTypeInt());
    }

    @Override
    public void onHomeRetrunArrowClick() {
        handleBackPressed();
    }

    /**
     * New extras are merged into safeIntent rather than replacing it. A retry in the "all" flow
     * hides the process layout and clears the code, and isRetry later routes handleHuaweiPaySource
     * to the result page.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        safeIntent.putExtras(intent);
        if ((isRetry = safeIntent.getBooleanExtra("open_retry", false)) && TextUtils.equals(selectOpen, "all")) {
            LogC.i(TAG, " onNewIntent ; isRetry = " + isRetry);
            convergenceFlowProcessLayout.setVisibility(View.GONE);
            smsCodeEtView.setText("");
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Refreshes isRegistered on each resume, so a password set in another screen is picked up;
     * only when none is found does the slower wallet check run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!(isRegistered = CupServiceInitChecker.isSetPayPassWord(this))) {
            checkPayPassword();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogC.i(TAG, "onSaveInstanceState", false);
        outState.putInt(OTP_RETRY_SECONDS_KEY, seconds);
        outState.putBoolean(PRE_BIND_SUCCESS_KEY, preBindSuccess);
        outState.putString(PRE_SIGN_NO_KEY, preSignNo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void showMobileError(String error) {
        mobileErrorTipTextLayout.setError(error);
    }

    /**
     * Typing clears the error once the number is valid or the field is empty, but never sets one;
     * losing focus with the wrong length does that in onMobileFocusChange.
     */
    public final void onMobileTextChanged(String oldText, String newText) {
        if (StringUtil.isEmpty(newText, true)) {
            setMobileError(null);
            return;
        }
        String phoneNo = newText.trim().replaceAll(" ", "");
        if (phoneNo.length() == 11 && AccountUtil.isValidPhoneNumber(phoneNo)) {
            setMobileError(null);
        }
    }

    @HAInstrumented
    public final void onMobileFocusChange(View view, boolean hasFocus) {
        if (!hasFocus && 11 != mobileNumberEditEtView.getText().toString().trim().replaceAll(" ", "").length()) {
            setMobileError(ResourceUtil.getStringByName("petalpay_add_card_error_phone"));
        }
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "eMobileNoInputGetFocus", bankName, issuerId, 1, getCardTypeInt());
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * Stores the real-name results and then either completes a bind that already succeeded
     * (waitGuidePwdResult) or continues start-up through login or init. The report of a successful
     * query is sent only on the start-up path.
     */
    @Override
    public void realNameListener(boolean hasPwd, boolean isRegister, String eidName2, String idNo2, String mobileNo2) {
        LogC.i(TAG, "realNameListener.");
        runOnUiThread(() -> cancelRealNameProgress());
        isRegistered = hasPwd;
        eidName = eidName2;
        isBindFlow = isRegister;
        hasPetalPayInfo = !TextUtils.isEmpty(eidName2);
        reportRealNameState();
        idNo = idNo2;
        mobileNo = mobileNo2;
        // This path follows a successful non-register bind; success is shown only once a pay
        // password exists, otherwise the password prompt comes first.
        if (waitGuidePwdResult) {
            if (isRegistered) {
                jumpNext(1, "", "");
                ConvergenceBindCardReportUtils.reportPetalPayBindCardScene(mContext, TAG, 1, "", "get petalpay bindCard successfully.", bankCode,
                        InputCardNumCupUtil.mapCardTypeCode(cardType));
            } else {
                showGuidePwdDialog(true);
            }
        } else {
            boolean hasLogin = authStatus = Router.getRouterPetalPayManager(this).hasLogin(this);
            if (isBindFlow && !hasLogin) {
                Router.getRouterPetalPayManager(this).loginPetal(this, 10002);
            } else {
                runOnUiThread(() -> initAfterRealName());
            }
            ConvergenceBindCardReportUtils.reportPetalPayRealNameScene(mContext, TAG, "0", "get petalpay realname successfully.", bankCode,
                    InputCardNumCupUtil.mapCardTypeCode(cardType));
        }
    }

    /**
     * Leaving or entering the name field clears its error only when the name is at most 20
     * characters.
     */
    @HAInstrumented
    public final void onIdNameFocusChange(View view, boolean hasFocus) {
        if (idNameEditEtView.getText().toString().length() <= 20) {
            idNameEditErrorLayout.setError(null);
        }
        ConvergenceBindCardReportUtils.reportWithInfo(biInfo, TAG, "eNameInputGetFocus", bankName, issuerId, 1, getCardTypeInt());
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    @Override
    public void setReportData(Map<String, String> reportData) {
        super.setReportData(reportData);
        ConvergenceBindCardReportUtils.fillReportParams(reportData, biInfo);
    }

    /**
     * The code error clears on a focus change only when a full six-character code is present.
     */
    @HAInstrumented
    public final void onSmsCodeFocusChange(View view, boolean hasFocus) {
        if (smsCodeEtView.getText().toString().length() == 6) {
            smsCodeErrorTipTextLayout.setError("");
        }
        ViewScrollInstrumentation.focusChangeOnView(view, hasFocus);
    }

    /**
     * With a password already set, the user is asked to verify it; otherwise the setup page opens
     * with request code 10001, which is handled in onActivityResult.
     */
    public final void showPayPassword() {
        InitParams payParam = InitParams.createForPackage(getApplicationContext().getPackageName());
        payParam.setUserId(AccountManager.getInstance().getAccountInfo().getUserId());
        String packageName = payParam.getPackageName();
        if (SecureUtil.hasPayPassSetted(packageName)) {
            showVerifyPayPass(packageName, "", true, true);
        } else {
            SecureUtil.jumpToGuideSetPwdForResult(this, packageName, payParam, 10001);
        }
    }

    /**
     * Success refreshes the card list. A non-register bind re-queries real-name data and waits for
     * the password check; the register flow jumps to success at once. Failures parse errorInfo and
     * either stay on the page or jump to the failure result.
     */
    public final void onBindCardResult(boolean isBindFlow2, int resultCode, Bundle bundle) {
        if (resultCode == 1) {
            Router.getCardInfoManager(this).refreshCardList("bankCard");
            if (!isBindFlow2) {
                waitGuidePwdResult = true;
                Router.getRouterPetalPayManager(this).queryRealName(this, this);
            } else {
                cancelProgress();
                jumpNext(resultCode, "", "");
                ConvergenceBindCardReportUtils.reportPetalPayBindCardScene(mContext, TAG, resultCode, "", "get petalpay bindCard successfully.", bankCode,
                        InputCardNumCupUtil.mapCardTypeCode(cardType));
            }
        } else {
            cancelProgress();
            if (bundle != null) {
                LogC.d(TAG, "1.10 errorInfo " + bundle.getString("errorInfo"));
                String errorInfoRes = bundle.getString("errorInfo");
                if (!TextUtils.isEmpty(errorInfoRes)) {
                    try {
                        // Missing keys or malformed JSON leave errorCode and errorMsg unchanged,
                        // so the values from an earlier failure are used below.
                        JSONObject errorObj = new JSONObject(errorInfoRes);
                        errorCode = errorObj.getString("errorCode");
                        errorMsg = errorObj.getString("errorMsg");
                    } catch (JSONException e) {
                        LogC.e(TAG, "error json can't get.");
                    }
                }
                ConvergenceBindCardReportUtils.reportPetalPayBindCardScene(mContext, TAG, resultCode, errorCode, "get petalpay bindCard error is " + errorInfoRes, bankCode,
                        InputCardNumCupUtil.mapCardTypeCode(cardType));
            }
            if (handleSmsCodeError(errorCode, errorMsg)) {
                return;
            }
            jumpNext(resultCode, errorCode, errorMsg);
        }
    }

    public final void hideSmsErrorJump() {
        receipDlgDiconfirmBtn.setVisibility(View.GONE);
    }

    /**
     * Only a non-null bundle is handled. The login check comes first, and when it does not apply
     * the message is shown under the code input and the mobile field is unlocked for editing.
     */
    public final void handlePreBindError(Bundle bundle, int resultCode) {
        if (bundle != null) {
            LogC.d(TAG, "1.8/1.9 errorInfo " + bundle.getString("errorInfo"));
            String errorInfoRes = bundle.getString("errorInfo");
            if (!TextUtils.isEmpty(errorInfoRes)) {
                try {
                    JSONObject errorObj = new JSONObject(errorInfoRes);
                    errorCode = errorObj.getString("errorCode");
                    errorMsg = errorObj.getString("errorMsg");
                } catch (JSONException e) {
                    LogC.e(TAG, "error json can't get.");
                }
            }
            if (checkNeedPetalLogin(errorCode)) {
                return;
            }
            getAuthCodeButton.setEnabled(true);
            HwErrorTipTextLayout errorLayout = smsCodeErrorTipTextLayout;
            if (errorLayout != null) {
                errorLayout.setError(errorMsg);
            }
            enableMobileNumberEdit();
            ConvergenceBindCardReportUtils.reportPetalPayPreBindCardScene(mContext, TAG, resultCode, errorCode, "get petalpay preBindCard error is " + errorInfoRes, bankCode,
                    InputCardNumCupUtil.mapCardTypeCode(cardType));
        }
    }

    /**
     * Success keeps preSignNo for the bind step and hides the skip button; any failure resets the
     * countdown and clears preBindFinish, but only result 2 parses and shows an error.
     */
    public final void onPreBindCardResult(int resultCode, Bundle bundle) {
        cancelProgress();
        if (resultCode == 1) {
            preBindSuccess = true;
            runOnUiThread(() -> hideSmsErrorJump());
            if (bundle != null) {
                preSignNo = bundle.getString("preSignNo");
            }
            ConvergenceBindCardReportUtils.reportPetalPayPreBindCardScene(mContext, TAG, resultCode, "", "get petalpay preBindCard successfully.", bankCode,
                    InputCardNumCupUtil.mapCardTypeCode(cardType));
        } else {
            LogC.i(TAG, "preBindCardFailed.errorCode:" + resultCode, false);
            preBindSuccess = false;
            postResetGetCodeButton();
            preBindFinish = false;
            if (resultCode == 2) {
                runOnUiThread(() -> handlePreBindError(bundle, resultCode));
            }
        }
    }

    /**
     * Looks up and shows the progress layout, assigning rootView; init depends on this having run
     * first.
     */
    public final void showProgressLayout() {
        (rootView = (LinearLayout) findViewById(R.id.paycode_progress_layout)).setVisibility(View.VISIBLE);
    }

    /**
     * Fills the form from the fields set during start-up: the process strip for "all", either the
     * cardholder card or the real-name inputs, prefilled values, the bank logo and name, and the
     * card type label.
     */
    public final void loadViewData() {
        boolean isOpenAll = TextUtils.equals(selectOpen, "all");
        int visible = 0;
        if (isOpenAll) {
            (convergenceFlowProcessLayout = (LinearLayout) findViewById(R.id.convergence_flow_process_layout)).setVisibility(View.VISIBLE);
            TextView processTextView = (HwTextView) convergenceFlowProcessLayout.findViewById(R.id.pay_process_tv);
            if (!CommonUtil.isPaySupported()) {
                processTextView.setText(R.string.bankcard_guide_qrcode_title);
            }
            ConvergenceUtil.updatePetalProcessView(this, 0);
        }
        cardholderWidgetCard.setVisibility(hasPetalPayInfo ? View.VISIBLE : View.GONE);
        // 8 is View.GONE and visible stays 0, View.VISIBLE, so exactly one of the cardholder card
        // and the real-name input card is shown.
        realNameWidgetCardLayout.setVisibility(hasPetalPayInfo ? 8 : visible);
        eidNameTextView.setText(eidName);
        // The mobile number is prefilled only in the register flow; the ID number is set in every
        // flow, and null simply leaves the field empty.
        if (isBindFlow) {
            mobileNumberEditEtView.setText(mobileNo);
        }
        idNumEditEtView.setText(idNo);
        bkNameTextView.setText(bankName);
        // The label shows the last four characters of the decrypted number, for example a card
        // ending in 1234 appears as the type name followed by "(1234)".
        int length = cardNo.length();
        String lastDigits = cardNo.substring(length - 4);
        String displayBankName = bankName;
        RoundedCorners corners = new RoundedCorners(UiUtil.dp2px(getApplicationContext(), 12.0F));
        // Category "2" uses a local logo resource as placeholder and error image and adds a name
        // prefix; other cards load bankLogo by URL with the default logo, and with no URL the
        // image view is left as it is.
        if (TextUtils.equals(cardCategory, "2")) {
            int logoResId = ConvergenceUtil.getCardLogoResId(cardCategory, cardProductId, getCardTypeInt());
            RequestOptions options = RequestOptions.bitmapTransform(corners).placeholder(logoResId).error(logoResId);
            WalletImageLoader.load(new WalletImageRequest("PetalManualBindCardActivity_loadViewData_manual_bind_banklogo",
                    mContext, bkLogoImageView).setPlaceholder(logoResId).setRequestOptions(options));
            displayBankName = ConvergenceUtil.getCardNamePrefix(cardProductId) + displayBankName;
        } else if (!TextUtils.isEmpty(bankLogo)) {
            BaseRequestOptions options = RequestOptions.bitmapTransform(corners);
            int defaultLogo = R.drawable.bank_default_logo;
            RequestOptions logoOptions = ((RequestOptions) options.placeholder(defaultLogo)).error(defaultLogo);
            WalletImageLoader.load(new WalletImageRequest("PetalManualBindCardActivity_loadViewData_manual_bind_banklogo",
                    mContext, bkLogoImageView).setUrl(bankLogo).setRequestOptions(logoOptions));
        }
        bkNameTextView.setText(displayBankName);
        String cardTypeName = PetalCardOpenUtil.getCardTypeName(cardType);
        cardTypeTextView.setText(cardTypeName + "(" + lastDigits + ")");
    }
}
