/*
 * Runs the bind-card form for users who must type their own identity details: name with a
 * romanized spelling, ID number, phone and SMS code, with a bank chosen from a spinner. Text
 * watchers keep the "get code" and "next" buttons in sync through changeTextView, and a one-second
 * Timer drives the code countdown through the timerTask handler. A successful get-code response
 * supplies mCodeId and mCodeTransactionId, which the takeover apply request sends. The apply
 * result's account status picks a dialog; face detection then leads to the confirm request, and
 * confirm may lead to an active request or a user query. Every outcome ends on a result, success
 * or home page.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.util.dalravex.DalraVexHelperImpl;
import com.huawei.pay.util.dalravex.OcrResultCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.wallet.base.bi.BusinessTrackAnnotation;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.base.bi.widget.WalletImageViewWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.base.bundle.ocr.EXIDCardResult;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BasicRouteData;
import com.huawei.wallet.business.huaweicard.base.entity.FieldInfo;
import com.huawei.wallet.business.huaweicard.base.entity.HuaweiCardRiskInfo;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.event.OpenCardProcessEvent;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.EdithTextFilterUtil;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.PinyinUtils;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.view.SpellNameEditText;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.FaceVerifyPresenter;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.FaceVerifyView;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.CardDetailPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.util.StopServicesDialogManager;
import com.huawei.wallet.business.huaweicard.function.detail.view.CardDetailQuery;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.RewardOverPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.view.RewardOver;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.SwitchAccountInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindTakeoverActivePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindTakeoverApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BindTakeoverConfirmPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverActiveRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverApplyRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.request.TakeoverConfirmRequest;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.response.TakeoverApplyResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.adapter.BankAdapter;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.InputInformManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardCache;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.RetentionDialogManager;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaOpenCardInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.TaUserInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.function.opencard.view.RelationCard;
import com.huawei.wallet.business.huaweicard.function.subcard.ui.SubCardReceiveSuccessActivity;
import com.huawei.wallet.business.huaweicard.impl.fragment.EntranceJump;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.util.WalletPhoneStateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.IdcardValidatorUtils;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.widget.OtherDeviceSoftHideKeyBoardUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives callbacks from the takeover, SMS, face-verify, card-detail and reward presenters and
 * from the OCR and face-detect helpers. Most callbacks re-post their work with runOnUiThread
 * before they touch views, so view state is changed on the main thread.
 */
public class NonIdentityBindCardActivity extends BasicBindCardActivity implements View.OnClickListener, InputInfoView, OcrResultCallBack, RelationCard.TakeoverApply, FaceVerifyView, RelationCard.TakeoverApplyConfirm, RewardOver, RelationCard.TakeoverApplyActive, FaceDetectHelper.FaceDetectResultCallBack, CardDetailQuery.CardDetailQueryView {
    /**
     * CARD_NAME_IN, ID_CARD_NUM_IN, INPUT_CODE and INPUT_TELPHONE are tags that the text watchers
     * write into mCurrentInput; mInputTask reads the tag to choose which BI input action to
     * report.
     */
    public static final String CARD_NAME_IN = "input_edithname";
    /**
     * CHANGE_BANK (-10), FACE_DETECT_RETRY_DIALOG (-7) and FINISH_ACTIVITY (-9) have the same
     * values as the literal dialog tags passed to showDialogTip and tested in
     * onAlertDialogPositiveClick, so changing one means changing the literals too.
     */
    public static final int CHANGE_BANK = -10;
    /**
     * Only LocalHandler.handleTimerMessage acts on this value, and only while mTimerRun is true.
     */
    public static final int CODE_TIMER_MESSAGE = 10000;
    public static final int FACE_DETECT_RETRY_DIALOG = -7;
    /**
     * Same value as the literal record type that onFaceDetectSuccess sends with the face image.
     */
    public static final String FACE_RECORD_TYPE = "8";
    public static final int FINISH_ACTIVITY = -9;
    public static final int FIRST_BANK = 0;
    public static final int FORMAT_NUMBER_LENGTH = 6;
    public static final String ID_CARD_NUM_IN = "input_certifid";
    public static final String INPUT_CODE = "input_edcode";
    public static final String INPUT_TELPHONE = "input_phonenumber";
    public static final String KEY_LOGIN_SERVICE_NAME = "certifId";
    public static final String KEY_NAME = "name";
    public static final String LOG_TAG = "NonIdentityBindCardActivity";
    public static final int RECORD_FACE = 1;
    public static final int TIMES_RATE = 1000;
    public BankAdapter bankAdapter;
    /**
     * Starts as an empty list, but initData replaces it with the intent extra, which can be null;
     * findBankIndex and selectBank both check for null before they index into it.
     */
    public List<BankInfo> bankList = new ArrayList<>();
    public AutoFillSmsCodeHelper smsCodeHelper;
    public CardDetailPresenter cardDetailPresenter;
    public FaceVerifyPresenter faceVerifyPresenter;
    public HwErrorTipTextLayout idCardNumErrorTip;
    public WalletClearEditTextWithLineWithBi idCardNumTextView;
    public Spinner mBankSpinner;
    public WalletTextViewWithBi mGetCodeTextView;
    public BindTakeoverActivePresenter mTakeoverActivePresenter;
    public HwErrorTipTextLayout mTelErrorTip;
    /**
     * Holds the activity only through a WeakReference, so a pending message cannot keep a
     * destroyed activity reachable.
     */
    public final LocalHandler mWeakHandler = new LocalHandler(this);
    public String mIdCardNum;
    public String mPhoneNumber;
    /**
     * Seconds left in a fresh countdown. startCodeTimer and the negative tick reset it to 60,
     * clearTimer sets it to 0, and the timer thread post-decrements it on each tick.
     */
    public int total = 60;
    /**
     * Becomes true on the first get-code click that passes validation, and nothing in this class
     * sets it back to false; the next-step click refuses to go on while it is false.
     */
    public boolean mOtpClick = false;
    /**
     * Index of the selected bank in bankList. toOpenAccount reads it to get the bank's hotline and
     * name, and the change-bank dialog removes the entry at this index.
     */
    public int mPosition = 0;
    public WalletButtonBi mNextButton;
    /**
     * True while a countdown is shown. changeTextView forces it to false whenever the code button
     * shows its default caption, so the caption and this flag cannot drift apart.
     */
    public boolean mTimerRun = false;
    public WalletClearEditTextWithLineWithBi mTelNumTextView;
    public WalletClearEditTextWithLineWithBi mOtpCodeTextView;
    public String mFaceId;
    public WalletImageViewWithBi mScanImage;
    public BindTakeoverApplyPresenter mTakeoverApplyPresenter;
    public BindTakeoverConfirmPresenter mTakeoverConfirmPresenter;
    public String mSpellName;
    public WalletTextViewWithBi mNameHint;
    public DalraVexHelperImpl mHelper;
    public HwErrorTipTextLayout mOtpErrorTip;
    public SpellNameEditText mTextNameEditFirst;
    public SpellNameEditText mTextNameEditLast;
    public WalletClearEditTextWithLineWithBi mTextNameIn;
    /**
     * Code id from the last successful get-code response. It is emptied when a new code is
     * requested or the timer is cleared, and the next button stays disabled while it is empty.
     */
    public String mCodeId;
    /**
     * Remaining seconds taken from OpenCardManage when a countdown is resumed; the resumed
     * TimerTask post-decrements it once per tick.
     */
    public int mCacheTime;
    public String mRealNameType;
    public String mLoginUserName;
    /**
     * Transaction id from the takeover apply response. Face verification, confirm and active
     * requests reuse it, while mCodeTransactionId from the get-code response is only sent in the
     * apply request.
     */
    public String mTransactionId;
    public Timer mTimer;
    /**
     * Account status string from the apply response. toOpenAccount and onTakeoverConfirmSuccess
     * both branch on it, so it must be set before either runs.
     */
    public String mAccountStatus;
    public String mCardType;
    public String mBankId;
    /**
     * Non-null when the intent carries "key_receive_sub_card". It switches the title and makes
     * back navigation offer a listener that returns to the open-card navigation page.
     */
    public String subCardFlag;
    /**
     * Set in onCreate so that the first onStart skips the orientation check; later starts apply
     * it.
     */
    public boolean skipFirstStart;
    public Boolean mFirstNameFilled;
    public Boolean mLastNameFilled;
    public boolean mNameFilled;
    public Boolean mIdCardFilled;
    public boolean mTelValid;
    public boolean mOtpCodeFull;
    public SmsCodePresenter smsCodePresenter;
    public String mCodeTransactionId;
    public String mCreditLimit;
    /**
     * Tag of the field edited most recently, read by mInputTask when the debounced report fires.
     */
    public String mCurrentInput = "";
    public final Handler mHandler = new Handler();
    /**
     * Sends exactly one BI action for the field named in mCurrentInput, or only logs for an
     * unknown tag. Each watcher removes any pending run and posts this task again with an 800 ms
     * delay, so a burst of typing produces one report 800 ms after the last keystroke.
     */
    public final Runnable mInputTask = new Runnable() {
        @Override
        public void run() {
            if (!TextUtils.equals(NonIdentityBindCardActivity.this.mCurrentInput, NonIdentityBindCardActivity.INPUT_TELPHONE)) {
                if (TextUtils.equals(NonIdentityBindCardActivity.this.mCurrentInput, NonIdentityBindCardActivity.INPUT_CODE)) {
                    NonIdentityBindCardActivity nonIdentityBindCardActivity = NonIdentityBindCardActivity.this;
                    BusinessBiUtil.reportAction(nonIdentityBindCardActivity, "action_accountbind_otpcode_input", nonIdentityBindCardActivity.mBankId, NonIdentityBindCardActivity.this.getBiParams());
                } else if (TextUtils.equals(NonIdentityBindCardActivity.this.mCurrentInput, NonIdentityBindCardActivity.CARD_NAME_IN)) {
                    NonIdentityBindCardActivity nonIdentityBindCardActivity2 = NonIdentityBindCardActivity.this;
                    BusinessBiUtil.reportAction(nonIdentityBindCardActivity2, "action_accountbind_name_input", nonIdentityBindCardActivity2.mBankId, NonIdentityBindCardActivity.this.getBiParams());
                } else if (TextUtils.equals(NonIdentityBindCardActivity.this.mCurrentInput, NonIdentityBindCardActivity.ID_CARD_NUM_IN)) {
                    NonIdentityBindCardActivity nonIdentityBindCardActivity3 = NonIdentityBindCardActivity.this;
                    BusinessBiUtil.reportAction(nonIdentityBindCardActivity3, "action_accountbind_certifyid_input", nonIdentityBindCardActivity3.mBankId, NonIdentityBindCardActivity.this.getBiParams());
                } else {
                    LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "nothing to report", false);
                }
            } else {
                NonIdentityBindCardActivity nonIdentityBindCardActivity4 = NonIdentityBindCardActivity.this;
                BusinessBiUtil.reportAction(nonIdentityBindCardActivity4, "action_accountbind_phonenumber_input", nonIdentityBindCardActivity4.mBankId, NonIdentityBindCardActivity.this.getBiParams());
            }
        }
    };
    @SuppressLint("HandlerLeak")
    public final Handler timerTask = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The button is looked up in initView, so a tick that arrives before then is dropped.
            if (NonIdentityBindCardActivity.this.mGetCodeTextView == null) {
                return;
            }
            // With total starting at 60 and the task running at once and then every 1000 ms, ticks
            // carry 60, 59 … 1, then 0 at about 60 s and -1 at about 61 s. That last tick cancels
            // the Timer, restores the button caption and colour, and clears the shared
            // counting-down flag.
            if (msg.what < 0) {
                NonIdentityBindCardActivity.this.mTimer.cancel();
                NonIdentityBindCardActivity.this.total = 60;
                NonIdentityBindCardActivity.this.mGetCodeTextView.setEnabled(true);
                NonIdentityBindCardActivity.this.mGetCodeTextView.setText(NonIdentityBindCardActivity.this.getResources().getString(R.string.huaweipay_sms_code_button));
                NonIdentityBindCardActivity.this.mGetCodeTextView.setTextColor(NonIdentityBindCardActivity.this.mContext.getResources().getColor(R.color.wallet_theme_color, NonIdentityBindCardActivity.this.getTheme()));
                NonIdentityBindCardActivity.this.mTimerRun = false;
                OpenCardManage.getInstance().setCountingDown(false);
                // Calls changeTextView after the reset, so the button is enabled again only if the
                // form inputs still allow a new code.
                NonIdentityBindCardActivity.this.changeTextView();
            } else if (msg.what == 0) {
                LogHuaweiCard.warn(NonIdentityBindCardActivity.LOG_TAG, "what is 0", false);
            } else {
                // The "%1$s" placeholder is replaced by plain string substitution rather than
                // String.format, so the resource string must contain that exact token.
                String codeTimer = NonIdentityBindCardActivity.this.getResources().getString(R.string.card_open_account_code_timer);
                NonIdentityBindCardActivity.this.mGetCodeTextView.setText(codeTimer.replace("%1$s", "" + msg.what));
                NonIdentityBindCardActivity.this.mTimerRun = true;
                NonIdentityBindCardActivity.this.mGetCodeTextView.setEnabled(false);
                NonIdentityBindCardActivity nonIdentityBindCardActivity2 = NonIdentityBindCardActivity.this;
                nonIdentityBindCardActivity2.setCodeButtonColor(nonIdentityBindCardActivity2.mGetCodeTextView);
                super.handleMessage(msg);
            }
        }
    };

    /**
     * Forwards messages to the activity while it is still reachable; after the activity is
     * collected it only logs.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<NonIdentityBindCardActivity> mActivityRef;

        public LocalHandler(NonIdentityBindCardActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NonIdentityBindCardActivity activity = this.mActivityRef.get();
            if (activity == null) {
                LogHuaweiCard.debug(LOG_TAG, "NonIdentityBindCardActivity is null.", false);
                return;
            }
            activity.handleTimerMessage(msg);
        }
    }

    /**
     * Gives the disabled code button a grey or translucent black text colour, chosen by the
     * dark-mode setting of mContext.
     */
    private void setCodeButtonColor(TextView textView) {
        if (BaseActionBarUtil.isDarkMode(this.mContext)) {
            textView.setTextColor(this.mContext.getResources().getColor(R.color.wallet_color_gray_5, getTheme()));
        } else {
            textView.setTextColor(this.mContext.getResources().getColor(R.color.color_black_alpha_20, getTheme()));
        }
    }

    // Starts the code countdown once the "get code" click has switched the timer on.
    private void handleTimerMessage(Message message) {
        // The get-code click sets mTimerRun to true before it calls waitForTimeOut, so a tick that
        // reaches this point starts a new countdown; a CODE_TIMER_MESSAGE that arrives with the
        // flag off is ignored.
        if (message.what == CODE_TIMER_MESSAGE && this.mTimerRun) {
            LogHuaweiCard.log("otp timer start!", false);
            startCodeTimer();
        }
    }

    /**
     * Cancels any Timer still running before it creates a new one, so two tasks cannot decrement
     * total at the same time. The first tick is sent at once, with no delay.
     */
    private void startCodeTimer() {
        if (this.mTimer != null) {
            this.mTimer.cancel();
        }
        this.total = 60;
        this.mTimer = new Timer();
        TimerTask countDown = new TimerTask() {
            @Override
            public void run() {
                Message showCode = Message.obtain();
                // Post-decrement sends the current value and then lowers it, so with total at 60
                // the first message shows 60 and total becomes 59.
                showCode.what = NonIdentityBindCardActivity.this.total--;
                NonIdentityBindCardActivity.this.timerTask.sendMessage(showCode);
            }
        };
        this.mTimer.schedule(countDown, 0L, 1000L);
    }

    /**
     * Reads the current form values into the shared fields, builds the OTP info from the typed
     * code and mCodeId, starts the apply request and shows a loading dialog. The result arrives in
     * onTakeoverApplySuccess or onTakeoverApplyFail.
     */
    private void onNextStepClick() {
        LogHuaweiCard.info(LOG_TAG, "next_step_button", false);
        this.mLoginUserName = this.mTextNameIn.getText().toString().trim();
        // The spelled name is the first and last romanized fields joined by one space, for example
        // "ZHANG" and "SAN" give "ZHANG SAN"; requestTakeoverApply sends this value for one bank
        // id.
        this.mSpellName = this.mTextNameEditFirst.getText().toString().trim() + " " + this.mTextNameEditLast.getText().toString().trim();
        this.mIdCardNum = this.idCardNumTextView.getText().toString().trim();
        String otpCode = this.mOtpCodeTextView.getText().toString().trim();
        OtpInfo otpInfo = new OtpInfo();
        otpInfo.setOtpValue(otpCode);
        otpInfo.setCodeId(this.mCodeId);
        // The protocol checkbox state is stored per bank before the request is built, because
        // requestTakeoverApply reads the agreement flag back from this store rather than from the
        // view.
        HuaweiCardSPUtil.getInstance(this.mContext).putBooleanMultiBank("huaweicard_open_flower_pay", protocolView.isProtocolChecked(), this.mBankId);
        requestTakeoverApply(otpInfo);
        showProgress(getString(R.string.loading));
        BusinessBiUtil.reportAction(this, "action_accountbind_apply_click", this.mBankId, getBiParams());
    }

    /**
     * Builds the apply request from the typed name and phone, mIdCardNum, the stored agreement
     * flag ("1" or "0") and the transaction id of the get-code step. It does nothing when the
     * apply presenter has not been created.
     */
    public final void requestTakeoverApply(OtpInfo otpInfo) {
        TakeoverApplyRequest request = new TakeoverApplyRequest(this.mBankId);
        request.setOtpInfo(otpInfo);
        request.setCertifId(this.mIdCardNum);
        request.setName(this.mTextNameIn.getText().toString().trim());
        request.setMobileNo(this.mTelNumTextView.getText().toString().trim());
        request.setAgreePetalPayProtocol(HuaweiCardSPUtil.getInstance(this.mContext).getBankBoolean("huaweicard_open_flower_pay", Boolean.FALSE, this.mBankId).booleanValue() ? "1" : "0");
        request.setTransactionId(this.mCodeTransactionId);
        // The spelled name goes into the request only when the bank id is exactly "CGB".
        if (TextUtils.equals(this.mBankId, "CGB")) {
            request.setSpellName(this.mSpellName);
        }
        request.setRiskInfo(new HuaweiCardRiskInfo(this.mContext, "unknow", HuaweiCardCommonUtil.getLocationInfo(this.mContext), "0"));
        BindTakeoverApplyPresenter bindTakeoverApplyPresenter = this.mTakeoverApplyPresenter;
        if (bindTakeoverApplyPresenter != null) {
            bindTakeoverApplyPresenter.takeoverApply(request);
        }
    }

    /**
     * Does not cancel the Timer. Setting total to 0 makes the next tick carry 0 and the one after
     * carry -1, so the countdown resets the button within about two seconds. Emptying mCodeId
     * keeps the next button disabled until a new code id arrives.
     */
    private void clearTimer() {
        this.mTimerRun = false;
        this.total = 0;
        this.mCodeId = "";
    }

    /**
     * Accepts only an untrimmed length of exactly 6, so "12345" or a code with a trailing space
     * fails.
     */
    private boolean checkCode() {
        String otpCode = this.mOtpCodeTextView.getText().toString();
        if (TextUtils.isEmpty(otpCode)) {
            return false;
        }
        return otpCode.length() == 6;
    }

    /**
     * Each presenter is created only when its field is null, so a second call reuses the same
     * instances. Only the face-verify, SMS, card-detail and reward presenters are handed to
     * addPresenter.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(LOG_TAG, "addPresenters", false);
        if (this.mTakeoverApplyPresenter == null) {
            this.mTakeoverApplyPresenter = new BindTakeoverApplyPresenter(this, this);
        }
        if (this.smsCodePresenter == null) {
            this.smsCodePresenter = new SmsCodePresenter();
        }
        if (this.cardDetailPresenter == null) {
            this.cardDetailPresenter = new CardDetailPresenter();
        }
        if (rewardPresenter == null) {
            rewardPresenter = new RewardOverPresenter(PayCommonContext.getInstance().getContext(), this);
        }
        if (this.mTakeoverConfirmPresenter == null) {
            this.mTakeoverConfirmPresenter = new BindTakeoverConfirmPresenter(this, this);
        }
        if (this.faceVerifyPresenter == null) {
            this.faceVerifyPresenter = new FaceVerifyPresenter();
        }
        if (this.mTakeoverActivePresenter == null) {
            this.mTakeoverActivePresenter = new BindTakeoverActivePresenter(this, this);
        }
        addPresenter(this.faceVerifyPresenter);
        addPresenter(this.smsCodePresenter);
        addPresenter(this.cardDetailPresenter);
        addPresenter(rewardPresenter);
    }

    /**
     * mBankId must be read first, because initView uses it for the protocol view, the input
     * filters and the spinner selection. initView runs before textNameWatcher, so text written
     * into the fields during setup does not run any watcher.
     */
    @Override
    public void init() {
        this.mBankId = getIntentBankId();
        PinyinUtils.registerCustomDict();
        LogHuaweiCard.info(LOG_TAG, "init", false);
        // Asks for the camera permission as soon as the page opens with request code 123;
        // openCamera asks again through PermissionsManager before it starts the scanner.
        requestPermissions(new String[]{"android.permission.CAMERA"}, 123);
        this.mHelper = new DalraVexHelperImpl();
        this.mHelper.setActivity(this);
        this.mHelper.addOcrCallBack(this);
        this.mHelper.setPlainResult(false);
        initData();
        initView();
        queryRewardPackages();
        initSmsCodeHelper();
        initRealNameView();
        textNameWatcher();
        querySignLicense();
    }

    /**
     * The helper reports received SMS text to onSmsCodeReceive after formatSmsCode has pulled out
     * the code; listening only starts in handleGetCodeResponse.
     */
    private void initSmsCodeHelper() {
        this.smsCodeHelper = new AutoFillSmsCodeHelper(this, smsCode -> onSmsCodeReceive(smsCode));
        this.smsCodeHelper.setVerifyRule(smsCode -> formatSmsCode(smsCode));
    }

    /**
     * For real-name type "3" with a known name, the name field is filled, locked and the spelling
     * hint is shown; any other type hides the hint. With no type at all the method returns and
     * leaves the hint as the layout set it.
     */
    public final void initRealNameView() {
        if (TextUtils.isEmpty(this.mRealNameType)) {
            return;
        }
        if (this.mRealNameType.equalsIgnoreCase("3") && !TextUtils.isEmpty(this.mLoginUserName)) {
            this.mTextNameIn.setText(this.mLoginUserName);
            this.mTextNameIn.setEnabled(false);
            this.mTextNameIn.setFocusable(false);
            this.mNameHint.setVisibility(View.VISIBLE);
        } else {
            this.mNameHint.setVisibility(View.GONE);
        }
    }

    /**
     * A bank id that is not in the list gives -1, and the spinner then falls back to the first
     * entry.
     */
    public final void buildBankAdapter() {
        this.bankAdapter = new BankAdapter(this, this.bankList);
        this.mBankSpinner.setAdapter(this.bankAdapter);
        this.mPosition = findBankIndex(this.mBankId);
        Spinner spinner = this.mBankSpinner;
        int i = this.mPosition;
        if (i <= -1) {
            i = 0;
        }
        spinner.setSelection(i);
    }

    /**
     * Scans the whole list and keeps the last match, so with duplicate ids the later index wins.
     * It returns -1 for a null list, a null id or no match.
     */
    public final int findBankIndex(String bankId) {
        int selected = -1;
        List<BankInfo> list = this.bankList;
        if (list == null || bankId == null) {
            return -1;
        }
        for (int i = 0; i < this.bankList.size(); i++) {
            if (TextUtils.equals(this.bankList.get(i).getBankId(), bankId)) {
                selected = i;
            }
        }
        return selected;
    }

    /**
     * An empty or null list leaves the index and bank id unchanged, but licenses and reward
     * packages are still queried for whatever mBankId holds. With entries, the new bank id is also
     * pushed into the global route parameters.
     */
    public final void selectBank(int position) {
        List<BankInfo> list = this.bankList;
        if (list != null && !list.isEmpty()) {
            this.mPosition = position;
            this.mBankId = this.bankList.get(position).getBankId();
            setGlobalParameters(new BasicRouteData(this.mBankId, null));
        }
        protocolView.queryLicenses(this, this.mBankId);
        changeTextView();
        queryRewardPackages();
    }

    /**
     * Adds the watchers for the name field and the two romanized fields, then calls cardNumWatcher
     * for the remaining fields and the spinner, so every input shares the same button refresh and
     * BI debounce.
     */
    private void textNameWatcher() {
        this.mTextNameIn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                NonIdentityBindCardActivity.this.changeTextView();
                // The romanized fields are rebuilt from the name on every change: one character
                // fills only the first field and clears the last; two characters split 1 + 1;
                // longer names put character 1 in the first field and the rest in the last, joined
                // with spaces. An empty name clears both.
                String trim = InputInformManage.removeBulletChars(editable.toString());
                int toLength = trim.length();
                LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "editable.toString().length()" + toLength, false);
                if (toLength == 1) {
                    NonIdentityBindCardActivity.this.mTextNameEditLast.setText("");
                    NonIdentityBindCardActivity.this.mTextNameEditFirst.setText(Pinyin.toPinyin(trim, ""));
                } else if (toLength == 2) {
                    String firstName = trim.substring(0, 1);
                    String lastName = trim.substring(1, toLength);
                    NonIdentityBindCardActivity.this.mTextNameEditLast.setText(Pinyin.toPinyin(lastName, ""));
                    NonIdentityBindCardActivity.this.mTextNameEditFirst.setText(Pinyin.toPinyin(firstName, ""));
                } else if (toLength > 2) {
                    String firstName2 = trim.substring(0, 1);
                    NonIdentityBindCardActivity.this.mTextNameEditFirst.setText(Pinyin.toPinyin(firstName2, ""));
                    String lastNameNext2 = trim.substring(1, toLength);
                    NonIdentityBindCardActivity.this.mTextNameEditLast.setText(Pinyin.toPinyin(lastNameNext2, " "));
                } else {
                    NonIdentityBindCardActivity.this.mTextNameEditLast.setText("");
                    NonIdentityBindCardActivity.this.mTextNameEditFirst.setText("");
                }
                NonIdentityBindCardActivity.this.mCurrentInput = NonIdentityBindCardActivity.CARD_NAME_IN;
                // Removing the pending task before posting again is what makes the 800 ms delay
                // act as a debounce.
                if (NonIdentityBindCardActivity.this.mInputTask != null) {
                    NonIdentityBindCardActivity.this.mHandler.removeCallbacks(NonIdentityBindCardActivity.this.mInputTask);
                    NonIdentityBindCardActivity.this.mHandler.postDelayed(NonIdentityBindCardActivity.this.mInputTask, 800L);
                }
            }
        });
        this.mTextNameEditLast.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "edNameMing beforeTextChanged", false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "edNameMing onTextChanged", false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "edNameMing afterTextChanged", false);
                // The listener is removed while it rewrites its own text and added back
                // afterwards; without this, setText would call afterTextChanged again from inside
                // itself.
                NonIdentityBindCardActivity.this.mTextNameEditLast.removeTextChangedListener(this);
                // The text is upper-cased with Locale.ROOT so the result does not depend on the
                // device language, and it is only rewritten when it differs, with the cursor moved
                // to the end.
                String str = NonIdentityBindCardActivity.this.mTextNameEditLast.getText().toString().trim().toUpperCase(Locale.ROOT);
                if (!TextUtils.isEmpty(str) && !str.equals(NonIdentityBindCardActivity.this.mTextNameEditLast.getText().toString().trim())) {
                    NonIdentityBindCardActivity.this.mTextNameEditLast.setText(NonIdentityBindCardActivity.this.mTextNameEditLast.getText().toString().trim().toUpperCase(Locale.ROOT));
                    NonIdentityBindCardActivity.this.mTextNameEditLast.setSelection(NonIdentityBindCardActivity.this.mTextNameEditLast.getText().toString().length());
                }
                NonIdentityBindCardActivity.this.mTextNameEditLast.addTextChangedListener(this);
                NonIdentityBindCardActivity.this.changeTextView();
            }
        });
        this.mTextNameEditFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "edNameXin beforeTextChanged", false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "edNameXin onTextChanged", false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                NonIdentityBindCardActivity.this.mTextNameEditFirst.removeTextChangedListener(this);
                String str = NonIdentityBindCardActivity.this.mTextNameEditFirst.getText().toString().trim().toUpperCase(Locale.ROOT);
                if (!TextUtils.isEmpty(str) && !str.equals(NonIdentityBindCardActivity.this.mTextNameEditFirst.getText().toString().trim())) {
                    NonIdentityBindCardActivity.this.mTextNameEditFirst.setText(str);
                    NonIdentityBindCardActivity.this.mTextNameEditFirst.setSelection(NonIdentityBindCardActivity.this.mTextNameEditFirst.getText().toString().length());
                }
                NonIdentityBindCardActivity.this.mTextNameEditFirst.addTextChangedListener(this);
                NonIdentityBindCardActivity.this.changeTextView();
            }
        });
        cardNumWatcher();
    }

    /**
     * Adds the watchers for the ID number, phone and code fields and the bank-selection listener;
     * each watcher ends by calling changeTextView so button state follows the latest input.
     */
    public final void cardNumWatcher() {
        this.idCardNumTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "edCardNum afterTextChanged", false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "edCardNum afterTextChanged", false);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "edCardNum afterTextChanged", false);
                // A non-empty ID number hides the scan icon, and reaching 18 characters clears the
                // ID error; an empty field shows the icon again and clears the error.
                if (NonIdentityBindCardActivity.this.idCardNumTextView.getText().toString().trim().length() != 0) {
                    NonIdentityBindCardActivity.this.mScanImage.setVisibility(View.GONE);
                    if (NonIdentityBindCardActivity.this.idCardNumTextView.getText().toString().trim().length() == 18) {
                        NonIdentityBindCardActivity.this.idCardNumErrorTip.setError(null);
                    }
                    // Lowercase x is turned into X through the Editable with this listener
                    // removed, so the replacement does not start this watcher again.
                    NonIdentityBindCardActivity.this.idCardNumTextView.removeTextChangedListener(this);
                    editable.replace(0, NonIdentityBindCardActivity.this.idCardNumTextView.getText().length(), NonIdentityBindCardActivity.this.idCardNumTextView.getText().toString().replaceAll("x", "X"));
                    NonIdentityBindCardActivity.this.idCardNumTextView.addTextChangedListener(this);
                } else {
                    NonIdentityBindCardActivity.this.mScanImage.setVisibility(View.VISIBLE);
                    NonIdentityBindCardActivity.this.idCardNumErrorTip.setError(null);
                }
                NonIdentityBindCardActivity.this.changeTextView();
                NonIdentityBindCardActivity.this.mCurrentInput = NonIdentityBindCardActivity.ID_CARD_NUM_IN;
                if (NonIdentityBindCardActivity.this.mInputTask != null) {
                    NonIdentityBindCardActivity.this.mHandler.removeCallbacks(NonIdentityBindCardActivity.this.mInputTask);
                    NonIdentityBindCardActivity.this.mHandler.postDelayed(NonIdentityBindCardActivity.this.mInputTask, 800L);
                }
            }
        });
        this.mTelNumTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                NonIdentityBindCardActivity.this.mTelErrorTip.setError(null);
                // Changing the phone number during a countdown ends it through clearTimer and
                // empties the code field, so a code and code id sent to the previous number cannot
                // be used with the new one.
                if (NonIdentityBindCardActivity.this.mTimerRun) {
                    NonIdentityBindCardActivity.this.clearTimer();
                    NonIdentityBindCardActivity.this.mOtpCodeTextView.setText("");
                }
                NonIdentityBindCardActivity.this.changeTextView();
                NonIdentityBindCardActivity.this.mCurrentInput = NonIdentityBindCardActivity.INPUT_TELPHONE;
                if (NonIdentityBindCardActivity.this.mInputTask != null) {
                    NonIdentityBindCardActivity.this.mHandler.removeCallbacks(NonIdentityBindCardActivity.this.mInputTask);
                    NonIdentityBindCardActivity.this.mHandler.postDelayed(NonIdentityBindCardActivity.this.mInputTask, 800L);
                }
            }
        });
        this.mOtpCodeTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end of the code, including after the SMS helper fills it
                // in.
                NonIdentityBindCardActivity.this.mOtpCodeTextView.setSelection(NonIdentityBindCardActivity.this.mOtpCodeTextView.getText().length());
                NonIdentityBindCardActivity.this.changeTextView();
                NonIdentityBindCardActivity.this.mCurrentInput = NonIdentityBindCardActivity.INPUT_CODE;
                if (NonIdentityBindCardActivity.this.mInputTask != null) {
                    NonIdentityBindCardActivity.this.mHandler.removeCallbacks(NonIdentityBindCardActivity.this.mInputTask);
                    NonIdentityBindCardActivity.this.mHandler.postDelayed(NonIdentityBindCardActivity.this.mInputTask, 800L);
                }
            }
        });
        // A new selection runs selectBank, which swaps the bank id and refreshes the bank's
        // protocols, buttons and rewards.
        this.mBankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @HAInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                NonIdentityBindCardActivity.this.selectBank(position);
                ViewClickInstrumentation.clickOnListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Picks the code hint by locale language ("bo" uses a different string), prefills the name and
     * ID number from data already loaded, applies input limits and resumes any countdown. Because
     * the watchers are not yet registered, the romanized fields are set here directly.
     */
    public final void changeOtpGetButton() {
        if ("bo".equals(getResources().getConfiguration().locale.getLanguage())) {
            this.mOtpCodeTextView.setHint(R.string.huaweipay_sms_code_edit);
        } else {
            this.mOtpCodeTextView.setHint(R.string.huaweicard_phone_code_hint);
        }
        if (!TextUtils.isEmpty(this.mLoginUserName)) {
            String name = this.mLoginUserName = InputInformManage.removeBulletChars(this.mLoginUserName);
            this.mTextNameIn.setText(name);
            // Same split as the name watcher, except that a one-character name leaves the
            // romanized fields untouched.
            if (this.mLoginUserName.length() == 2) {
                String firstName = this.mLoginUserName.substring(0, 1);
                String lastNameNext = this.mLoginUserName.substring(1);
                this.mTextNameEditFirst.setText(Pinyin.toPinyin(firstName, ""));
                this.mTextNameEditLast.setText(Pinyin.toPinyin(lastNameNext, ""));
            } else if (this.mLoginUserName.length() > 2) {
                String firstName2 = this.mLoginUserName.substring(0, 1);
                String lastNameNext2 = this.mLoginUserName.substring(1);
                this.mTextNameEditFirst.setText(Pinyin.toPinyin(firstName2, ""));
                this.mTextNameEditLast.setText(Pinyin.toPinyin(lastNameNext2, " "));
            } else {
                LogHuaweiCard.log("else", false);
            }
        }
        if (!TextUtils.isEmpty(this.mIdCardNum)) {
            this.idCardNumTextView.setText(this.mIdCardNum);
            this.mScanImage.setVisibility(View.GONE);
        }
        // The romanized fields get the bank-specific length limit and a newline filter; the name
        // field is capped at 30 characters.
        EdithTextFilterUtil.applyNewlineFilter(this.mTextNameEditFirst, InputInformManage.getLengthLimit(this.mBankId));
        EdithTextFilterUtil.applyNewlineFilter(this.mTextNameEditLast, InputInformManage.getLengthLimit(this.mBankId));
        EdithTextFilterUtil.setMaxLength(this.mTextNameIn, 30);
        setCountDownTime();
    }

    // Resumes a countdown that was still running when the page was left.
    public final void setCountDownTime() {
        // The resumed task sends mCacheTime to the same timerTask handler, so with 25 seconds left
        // it shows 25 … 1, then 0, then -1 resets the button, exactly as a fresh countdown does.
        this.mCacheTime = OpenCardManage.getInstance().getRemainSeconds();
        if (OpenCardManage.getInstance().isCountingDown() && !TextUtils.isEmpty(String.valueOf(this.mCacheTime))) {
            this.mTimer = new Timer();
            LogHuaweiCard.debug(LOG_TAG, "startTimer", false);
            TimerTask delayTxTime = new TimerTask() {
                @Override
                public void run() {
                    Message showCode = Message.obtain();
                    showCode.what = NonIdentityBindCardActivity.this.mCacheTime--;
                    NonIdentityBindCardActivity.this.timerTask.sendMessage(showCode);
                }
            };
            this.mTimer.schedule(delayTxTime, 0L, 1000L);
        }
    }

    /**
     * Called only after a successful apply without an account switch. The status string picks one
     * dialog; the dialog's tag decides what its positive button does in
     * onAlertDialogPositiveClick. A status outside the branches below only logs.
     */
    public final void toOpenAccount() {
        // Indexes bankList with mPosition, so the list must still hold the selected bank when this
        // runs.
        BankInfo bankInfo = this.bankList.get(this.mPosition);
        if ("0".equals(this.mAccountStatus)) {
            if (this.bankList.size() == 1) {
                showDialogTip(-9, null, getString(R.string.huaweicard_bindcard_error_reject_onebank, bankInfo.getCustomerHotline()), getString(R.string.huaweicard_common_know), null, false);
                return;
            } else {
                // With several banks, the message names a different bank: index 1 when the current
                // bank is at 0, otherwise index 0. For example, banks [A, B, C] with C selected
                // suggest A.
                showDialogTip(-10, null, getString(R.string.huaweicard_bindcard_error_reject, bankInfo.getCustomerHotline(), this.bankList.get(this.mPosition == 0 ? 1 : 0).getBankName()), getString(R.string.huaweicard_common_know), null, false);
                return;
            }
        }
        // Status "5" shows an abnormal-account message with the bank hotline and a cancel button;
        // the positive button closes the page (tag -9).
        if ("5".equals(this.mAccountStatus)) {
            showDialogTip(getString(R.string.huaweicard_repay_auto_tips), getString(R.string.huaweicard_bindcard_error_abnormal, bankInfo.getCustomerHotline()), getString(R.string.huaweicard_common_know), -9);
        } else if ("1".equals(this.mAccountStatus) || "4".equals(this.mAccountStatus) || "3".equals(this.mAccountStatus) || "2".equals(this.mAccountStatus)) {
            showDialogTip(getString(R.string.huaweicard_bindcard_verify_title), getString(R.string.huaweicard_bindcard_verify_tip), getString(R.string.huaweicard_first_login_btn), -7);
            maybeOpenPetalPay(this.mTransactionId, this.mBankId);
        } else if ("6".equals(this.mAccountStatus)) {
            if (this.bankList.size() == 1) {
                showDialogTip(-9, null, getString(R.string.huaweicard_bindcard_error_nocard_onebank, bankInfo.getBankName()), getString(R.string.huaweicard_common_know), null, false);
            } else {
                showDialogTip(-10, null, getString(R.string.huaweicard_bindcard_error_nocard, bankInfo.getBankName()), getString(R.string.huaweicard_common_know), null, false);
            }
        } else {
            LogHuaweiCard.info(LOG_TAG, "others", false);
        }
    }

    /**
     * Shorthand for a dialog with the standard cancel button and the given tag.
     */
    private void showDialogTip(String title, String content, String okStr, int tag) {
        showDialogTip(tag, title, content, okStr, getString(R.string.hwpay_cancel), false);
    }

    /**
     * Reads the real-name type, prefilled name, ID number and supported bank list from the intent;
     * any of them may be null, and later code checks for that.
     */
    private void initData() {
        LogHuaweiCard.info(LOG_TAG, "initData", false);
        SafeIntent intent = new SafeIntent(getIntent());
        this.mRealNameType = intent.getStringExtra("key_real_name_type");
        this.mLoginUserName = intent.getStringExtra("key_name");
        this.mIdCardNum = intent.getStringExtra("key_certifId");
        this.bankList = intent.getParcelableArrayListExtra("key_supportbanklist");
    }

    /**
     * Finds and wires the views, sets the title by sub-card flag, then restores stored user data,
     * prefills fields, fills the bank spinner and sets the first button state. restoreTaUserInfo
     * must run before changeOtpGetButton, because it can supply mLoginUserName and mIdCardNum that
     * the prefill step reads.
     */
    private void initView() {
        initProtocolView(this.mBankId);
        this.mBankSpinner = (Spinner) findViewById(R.id.bindcard_sp_bankname);
        this.mNameHint = (WalletTextViewWithBi) findViewById(R.id.tv_name_pinyin_hint);
        this.mTextNameIn = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_Name);
        this.mTextNameEditFirst = (SpellNameEditText) findViewById(R.id.ed_Name_Pinyin1);
        this.mTextNameEditLast = (SpellNameEditText) findViewById(R.id.ed_Name_Pinyin2);
        this.idCardNumTextView = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_CardNum);
        this.mNextButton = (WalletButtonBi) findViewById(R.id.next_step_button);
        this.mTelNumTextView = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_phone_number);
        this.mOtpCodeTextView = (WalletClearEditTextWithLineWithBi) findViewById(R.id.ed_code);
        this.mGetCodeTextView = (WalletTextViewWithBi) findViewById(R.id.tv_code);
        this.mTelErrorTip = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_phone);
        this.mOtpErrorTip = (HwErrorTipTextLayout) findViewById(R.id.add_card_tip_code);
        this.idCardNumErrorTip = (HwErrorTipTextLayout) findViewById(R.id.hw_error_layout_id_card_num);
        this.mScanImage = (WalletImageViewWithBi) findViewById(R.id.iv_idcard_scan);
        this.mScanImage.setOnClickListener(this);
        this.mGetCodeTextView.setOnClickListener(this);
        this.mNextButton.setOnClickListener(this);
        this.mOtpCodeTextView.setClearFunctionEnable(false);
        this.mTextNameIn.setClearFunctionEnable(false);
        this.mTextNameEditFirst.setClearFunctionEnable(false);
        this.mTextNameEditLast.setClearFunctionEnable(false);
        this.idCardNumTextView.setClearFunctionEnable(false);
        this.mTelNumTextView.setClearFunctionEnable(false);
        this.subCardFlag = new SafeIntent(getIntent()).getStringExtra("key_receive_sub_card");
        if (this.subCardFlag != null) {
            setTitle(getString(R.string.huaweicard_relation_subCard));
        } else {
            setTitle(getString(R.string.huaweicard_relation_head));
        }
        restoreTaUserInfo();
        changeOtpGetButton();
        buildBankAdapter();
        changeTextView();
        // Shows the bank's stop-service dialog, if any, after the page content is ready.
        StopServicesDialogManager.showActivityStopDialog(this, this.mBankId);
    }

    // Enables the "get code" and "next" buttons once the required inputs are complete.
    private void changeTextView() {
        // Recomputes every fill flag from the views on each call; it holds no state of its own
        // beyond those flags and mTimerRun.
        String name = this.mTextNameEditLast.getText().toString().trim();
        String first = this.mTextNameEditFirst.getText().toString().trim();
        String floatName = this.mTextNameIn.getText().toString().trim();
        boolean nextEnabled = true;
        this.mLastNameFilled = !TextUtils.isEmpty(name);
        this.mFirstNameFilled = !TextUtils.isEmpty(first);
        this.mNameFilled = !TextUtils.isEmpty(floatName);
        this.mIdCardFilled = !TextUtils.isEmpty(this.idCardNumTextView.getText().toString().trim());
        if (!TextUtils.isEmpty(this.mTelNumTextView.getText().toString().trim())) {
            this.mTelValid = PhoneUtil.isValidPhoneNumber(this.mTelNumTextView.getText().toString().trim());
        } else {
            this.mTelValid = false;
        }
        this.mOtpCodeFull = !TextUtils.isEmpty(this.mOtpCodeTextView.getText().toString().trim()) && checkCode();
        this.mSpellName = this.mTextNameEditFirst.getText().toString().trim() + " " + this.mTextNameEditLast.getText().toString().trim();
        // The spelled name, including its joining space, must be shorter than the bank limit; with
        // a limit of 10, "ZHANG SAN" (9) passes and "ZHANG SANF" (10) fails.
        boolean spellNameInLimit = this.mSpellName.length() < InputInformManage.getLengthLimit(this.mBankId);
        boolean bankIdEmpty = TextUtils.isEmpty(this.mBankId);
        // If the button shows its default caption, no countdown is on screen, so mTimerRun is
        // cleared.
        if (TextUtils.equals(this.mGetCodeTextView.getText(), getResources().getString(R.string.huaweipay_sms_code_button))) {
            this.mTimerRun = false;
        }
        boolean nameIncomplete = (this.mNameFilled && this.mFirstNameFilled.booleanValue() && this.mLastNameFilled.booleanValue()) ? false : true;
        boolean infoIncomplete = (spellNameInLimit && this.mIdCardFilled.booleanValue() && this.mTelValid) ? false : true;
        // The code button also needs no running countdown and a known bank id; a disabled button
        // is drawn at half alpha.
        boolean canGetCode = !this.mTimerRun && !bankIdEmpty;
        if (!nameIncomplete && !infoIncomplete && canGetCode) {
            this.mGetCodeTextView.setEnabled(true);
            this.mGetCodeTextView.setAlpha(1.0f);
        } else {
            this.mGetCodeTextView.setEnabled(false);
            this.mGetCodeTextView.setAlpha(0.5f);
        }
        // The next button needs everything the code button needs except the countdown check, plus
        // a 6-character code and a non-empty mCodeId from a successful get-code response.
        boolean otpReady = this.mOtpCodeFull && !TextUtils.isEmpty(this.mCodeId) && !bankIdEmpty;
        WalletButtonBi walletButtonBi = this.mNextButton;
        if (nameIncomplete || infoIncomplete || !otpReady) {
            nextEnabled = false;
        }
        walletButtonBi.setEnabled(nextEnabled);
    }

    @Override
    public void showFaceVerifyResult(String msg) {
        LogHuaweiCard.info(LOG_TAG, "VERIFYFACEFAILED", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NonIdentityBindCardActivity.this.isShowingProgress()) {
                    NonIdentityBindCardActivity.this.cancelProgress();
                }
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(NonIdentityBindCardActivity.this, false, msg, NonIdentityBindCardActivity.this.getString(R.string.huaweicard_relation_head), NonIdentityBindCardActivity.this.getString(R.string.huaweicard_relation_bindcard_fail));
                NonIdentityBindCardActivity.this.finish();
            }
        });
    }

    /**
     * The OTP verify success and failure callbacks only log; the code is checked as part of the
     * apply request instead.
     */
    @Override
    public void showOtpVerifyResult(OtpVerifyResponse response) {
        LogHuaweiCard.info(LOG_TAG, "GETOTPVERIFYSUCCESS", false);
    }

    @Override
    public void showOtpError(String msg) {
        LogHuaweiCard.info(LOG_TAG, "GETOTPVERIFYFAIL", false);
    }

    @Override
    public void showUserQueryResult(HCardUserQueryResponse response) {
        LogHuaweiCard.debug(LOG_TAG, "ACCOUNTQUERYSUCCESS", false);
        // Success and failure of the account query both go to closeAndGoHome on the UI
        // thread.
        runOnUiThread(this::closeAndGoHome);
    }

    @Override
    public void showCardDetailQuery(HCardUserQueryResponse response) {
        LogHuaweiCard.debug(LOG_TAG, "ACCOUNTQUERYFAIL", false);
        runOnUiThread(this::closeAndGoHome);
    }

    /**
     * Writes the typed user data to stored card info on the calling thread, then handles the
     * response on the UI thread. A null response only dismisses the progress dialog.
     */
    @Override
    public void onTakeoverApplySuccess(TakeoverApplyResponse takeoverApplyResponse) {
        LogHuaweiCard.info(LOG_TAG, "takeoverApplySuccess", false);
        saveTaOpenCardInfo();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NonIdentityBindCardActivity.this.cancelProgress();
                TakeoverApplyResponse takeoverApplyResponse2 = takeoverApplyResponse;
                if (takeoverApplyResponse2 != null) {
                    // The apply has consumed the code, so the shared counting-down flag is cleared
                    // and a later page will not resume the countdown.
                    OpenCardManage.getInstance().setCountingDown(false);
                    NonIdentityBindCardActivity.this.mTransactionId = takeoverApplyResponse2.getTransactionId();
                    String spellStr = takeoverApplyResponse2.getIsSwitchAccount();
                    NonIdentityBindCardActivity.this.mAccountStatus = takeoverApplyResponse2.getAccountStatus();
                    NonIdentityBindCardActivity.this.mCardType = takeoverApplyResponse2.getCardType();
                    NonIdentityBindCardActivity.this.mCreditLimit = String.valueOf(takeoverApplyResponse2.getCreditLimit());
                    // An isSwitchAccount value of exactly "true" opens the switch-account dialog
                    // with the romanized names and the new transaction id; any other value goes
                    // through toOpenAccount.
                    if (TextUtils.equals(spellStr, "true")) {
                        NonIdentityBindCardActivity nonIdentityBindCardActivity = NonIdentityBindCardActivity.this;
                        nonIdentityBindCardActivity.maybeOpenPetalPay(nonIdentityBindCardActivity.mTransactionId, NonIdentityBindCardActivity.this.mBankId);
                        LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "accountStatus is" + NonIdentityBindCardActivity.this.mAccountStatus, false);
                        SwitchAccountInfo switchAccountInfo = takeoverApplyResponse2.getAccountInfo();
                        NonIdentityBindCardActivity nonIdentityBindCardActivity2 = NonIdentityBindCardActivity.this;
                        nonIdentityBindCardActivity2.showSwitchAccountDialog(switchAccountInfo, nonIdentityBindCardActivity2.mBankId, NonIdentityBindCardActivity.this.mTextNameEditFirst.getText().toString().trim(), NonIdentityBindCardActivity.this.mTextNameEditLast.getText().toString().trim(), NonIdentityBindCardActivity.this.mTransactionId);
                    } else {
                        NonIdentityBindCardActivity.this.toOpenAccount();
                    }
                }
            }
        });
    }

    /**
     * Reads the error code from the response before posting to the UI thread, so the response must
     * not be null.
     */
    @Override
    public void onTakeoverApplyFail(TakeoverApplyResponse takeoverApplyResponse) {
        String errorcode = takeoverApplyResponse.getErrorCode();
        LogHuaweiCard.info(LOG_TAG, "takeoverApplyFail:" + errorcode, false);
        runOnUiThread(() -> handleTakeoverApplyFail(errorcode, takeoverApplyResponse));
    }

    /**
     * Error "E01014501" only puts the message on the phone field and keeps the page open.
     * "I01040408" shows the service-update text and reports an event; any other code shows the
     * server message, falling back to a generic error. These two cases open the failure result
     * page without finishing this page.
     */
    public final void handleTakeoverApplyFail(String errorcode, TakeoverApplyResponse takeoverApplyResponse) {
        cancelProgress();
        if (TextUtils.equals(errorcode, "E01014501")) {
            this.mTelErrorTip.setError(takeoverApplyResponse.getErrorCodeMsg(getString(R.string.huaweicard_phone_not_legal_hint)));
            return;
        }
        String showErrorMsg;
        if (StringUtil.isEqual(errorcode, "I01040408")) {
            showErrorMsg = getString(R.string.huaweicard_service_update);
            BusinessBiUtil.reportEvent(BaseCommonContext.getContext(), "HuaweiCard_033002", this.mBankId);
        } else {
            showErrorMsg = takeoverApplyResponse.getErrorCodeMsg(getString(R.string.bankcard_pos_server_error));
        }
        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(this, false, showErrorMsg, getString(R.string.huaweicard_relation_head), getString(R.string.huaweicard_relation_bindcard_fail));
    }

    @Override
    public void onTakeoverConfirmSuccess(final HuaweiCardBaseResponse baseResponse) {
        LogHuaweiCard.info(LOG_TAG, "TAKEOVERAPPLYCONFIRMSUCCESS", false);
        // Saves the bank id and syncs card art before the status switch, so they happen for every
        // status, including null.
        HuaweiCardSPUtil.getInstance(getContext()).putString("huawei_card_bank", this.mBankId);
        CardGlManger.syncUserCardArt(this, true, null);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // After confirm, the status decides the next step. "1" and "2" query the card
                // user, whose success and failure both go to closeAndGoHome. "3"
                // activates with the face id, "4" opens the success page directly, and other
                // values only cancel progress. A null status only logs.
                if (NonIdentityBindCardActivity.this.mAccountStatus == null) {
                    LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "accountStatus is null", false);
                } else if (!NonIdentityBindCardActivity.this.mAccountStatus.equals("2") && !NonIdentityBindCardActivity.this.mAccountStatus.equals("1")) {
                    if (NonIdentityBindCardActivity.this.mAccountStatus.equals("3")) {
                        LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "TAKEOVER_APPLY_CONFIRM_SUCCESS_ACTIVE", false);
                        TakeoverActiveRequest request = new TakeoverActiveRequest(NonIdentityBindCardActivity.this.mBankId);
                        request.setFaceId(NonIdentityBindCardActivity.this.mFaceId);
                        request.setTransactionId(NonIdentityBindCardActivity.this.mTransactionId);
                        if (NonIdentityBindCardActivity.this.mTakeoverActivePresenter != null) {
                            NonIdentityBindCardActivity.this.mTakeoverActivePresenter.takeoverActive(request);
                        }
                    } else if (NonIdentityBindCardActivity.this.mAccountStatus.equals("4")) {
                        NonIdentityBindCardActivity.this.cancelProgress();
                        SafeIntent intent = new SafeIntent(null);
                        intent.setClass(NonIdentityBindCardActivity.this, SubCardReceiveSuccessActivity.class);
                        intent.putExtra("key_spell_name", NonIdentityBindCardActivity.this.mSpellName);
                        intent.putExtra("key_card_type", NonIdentityBindCardActivity.this.mCardType);
                        intent.putExtra("key_credit_limit", NonIdentityBindCardActivity.this.mCreditLimit);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        NonIdentityBindCardActivity.this.startActivity(intent);
                        EventBus.getDefault().post(new OpenCardProcessEvent());
                        NonIdentityBindCardActivity.this.finish();
                    } else {
                        NonIdentityBindCardActivity.this.cancelProgress();
                        LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "other status" + NonIdentityBindCardActivity.this.mAccountStatus, false);
                    }
                    // For status "4" this runs after finish(); finish only schedules the close, so
                    // the bank id, cache clear and BI report still happen.
                    HuaweiCardSPUtil.getInstance(NonIdentityBindCardActivity.this.getContext()).putString("huawei_card_bank", NonIdentityBindCardActivity.this.mBankId);
                    OpenCardCache.getInstance().clear();
                    BusinessBiUtil.reportAction(NonIdentityBindCardActivity.this, "action_accountbind_confirm_success", NonIdentityBindCardActivity.this.mBankId, NonIdentityBindCardActivity.this.getBiParams());
                } else {
                    LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "TAKEOVER_APPLY_CONFIRM_SUCCESS_FACE", false);
                    if (NonIdentityBindCardActivity.this.cardDetailPresenter != null) {
                        NonIdentityBindCardActivity.this.cardDetailPresenter.queryCardUser(NonIdentityBindCardActivity.this.mBankId);
                    }
                    HuaweiCardSPUtil.getInstance(NonIdentityBindCardActivity.this.getContext()).putString("huawei_card_bank", NonIdentityBindCardActivity.this.mBankId);
                    OpenCardCache.getInstance().clear();
                    BusinessBiUtil.reportAction(NonIdentityBindCardActivity.this, "action_accountbind_confirm_success", NonIdentityBindCardActivity.this.mBankId, NonIdentityBindCardActivity.this.getBiParams());
                }
            }
        });
    }

    /**
     * Any confirm failure ends the flow: the progress dialog is closed, the failure result page is
     * opened and this page finishes.
     */
    @Override
    public void onTakeoverConfirmFail(String msg) {
        LogHuaweiCard.info(LOG_TAG, "TAKEOVERAPPLYCONFIRMFAIL", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NonIdentityBindCardActivity.this.cancelProgress();
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(NonIdentityBindCardActivity.this, false, msg, NonIdentityBindCardActivity.this.getString(R.string.huaweicard_relation_head), NonIdentityBindCardActivity.this.getString(R.string.huaweicard_relation_bindcard_fail));
                NonIdentityBindCardActivity.this.finish();
            }
        });
    }

    /**
     * Opens the success page with the spelled name, card type and credit limit, posts
     * OpenCardProcessEvent on the default EventBus so other listeners learn the flow ended, and
     * finishes; the same steps run for status "4" in onTakeoverConfirmSuccess.
     */
    @Override
    public void onTakeoverActiveSuccess(final HuaweiCardBaseResponse baseResponse) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NonIdentityBindCardActivity.this.cancelProgress();
                SafeIntent intent = new SafeIntent(null);
                intent.setClass(NonIdentityBindCardActivity.this, SubCardReceiveSuccessActivity.class);
                intent.putExtra("key_spell_name", NonIdentityBindCardActivity.this.mSpellName);
                intent.putExtra("key_card_type", NonIdentityBindCardActivity.this.mCardType);
                intent.putExtra("key_credit_limit", NonIdentityBindCardActivity.this.mCreditLimit);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                NonIdentityBindCardActivity.this.startActivity(intent);
                EventBus.getDefault().post(new OpenCardProcessEvent());
                NonIdentityBindCardActivity.this.finish();
            }
        });
    }

    /**
     * Any active failure ends the flow the same way a confirm failure does.
     */
    @Override
    public void onTakeoverActiveFail(String msg) {
        LogHuaweiCard.info(LOG_TAG, "TAKEOVERAPPLYACTIVEFAIL", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NonIdentityBindCardActivity.this.cancelProgress();
                HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(NonIdentityBindCardActivity.this, false, msg, NonIdentityBindCardActivity.this.getString(R.string.huaweicard_relation_head), NonIdentityBindCardActivity.this.getString(R.string.huaweicard_relation_bindcard_fail));
                NonIdentityBindCardActivity.this.finish();
            }
        });
    }

    @Override
    public void showGetCodeResult(GetCodeResponse getCodeResponse) {
        LogHuaweiCard.info(LOG_TAG, "GETSMSCODESUCCESS", false);
        runOnUiThread(() -> handleGetCodeResponse(getCodeResponse));
    }

    /**
     * A response without a code id is ignored, so the next button stays disabled. Otherwise SMS
     * listening starts and the code id and transaction id are stored for the apply request.
     */
    public final void handleGetCodeResponse(final GetCodeResponse getCodeResponse) {
        if (!TextUtils.isEmpty(getCodeResponse.getCodeId())) {
            AutoFillSmsCodeHelper helper = this.smsCodeHelper;
            if (helper != null) {
                helper.startListen();
            }
            this.mCodeId = getCodeResponse.getCodeId();
            this.mCodeTransactionId = getCodeResponse.getTransactionId();
            changeTextView();
        }
    }

    /**
     * Returns early if the views are not set up. On the UI thread it ends the countdown through
     * clearTimer, refreshes the buttons and shows the message only when it is non-empty.
     */
    @Override
    public void showCodeError(String msg) {
        LogHuaweiCard.info(LOG_TAG, "GETSMSCODEFAIL", false);
        HwErrorTipTextLayout hwErrorTipTextLayout = this.mOtpErrorTip;
        if (hwErrorTipTextLayout == null) {
            return;
        }
        final String replyMsg = msg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NonIdentityBindCardActivity.this.clearTimer();
                NonIdentityBindCardActivity.this.changeTextView();
                if (!TextUtils.isEmpty(replyMsg)) {
                    NonIdentityBindCardActivity.this.mOtpErrorTip.setError(replyMsg);
                }
            }
        });
    }

    /**
     * Calls handleMessage directly instead of sending the message, so the countdown starts
     * synchronously on the caller's thread.
     */
    private void waitForTimeOut() {
        Message showCode = Message.obtain();
        showCode.what = CODE_TIMER_MESSAGE;
        this.mWeakHandler.handleMessage(showCode);
    }

    /**
     * Only a 6-character code is filled in, matching checkCode; anything else is dropped without a
     * message.
     */
    private void onSmsCodeReceive(String smsCode) {
        LogHuaweiCard.info(LOG_TAG, "receive sms of captcha...", false);
        if (!TextUtils.isEmpty(smsCode) && smsCode.length() == 6) {
            runOnUiThread(() -> fillOtpCode(smsCode));
        }
    }

    private void fillOtpCode(String smsCode) {
        this.mOtpCodeTextView.setText(smsCode);
    }

    /**
     * Used as the helper's verify rule, so the SMS body is reduced to the code before
     * onSmsCodeReceive sees it.
     */
    private String formatSmsCode(String smsCode) {
        return HuaweiCardCommonUtil.extractSmsCode(this, smsCode);
    }

    /**
     * Each branch and early return calls ViewClickInstrumentation.clickOnView so every click is
     * recorded once. Fast double clicks are ignored for all three buttons.
     */
    @Override
    @HAInstrumented
    @BusinessTrackAnnotation(widgetType = BusinessTrackAnnotation.BiAnnotationType.CLICKABLE_VIEW)
    public void onClick(View view) {
        if (view.getId() == R.id.next_step_button) {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.log("next_step_button isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else if (!changeNextButton()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else if (!this.mOtpClick) {
                showToast(R.string.huaweicard_get_opt_notice);
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else if (TextUtils.isEmpty(this.mCodeId)) {
                showToast(R.string.huaweicard_please_input_sms_get);
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else {
                onNextStepClick();
            }
        } else if (view.getId() == R.id.tv_code) {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.log("tv_code isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            LogHuaweiCard.info(LOG_TAG, "Click tvPhoneCode", false);
            String idNum = this.idCardNumTextView.getText().toString().trim();
            // The ID number is validated before any network check, so an invalid number shows only
            // the ID error.
            if (!IdcardValidatorUtils.isValidIdCard(idNum)) {
                this.idCardNumErrorTip.setError(getString(ResourceUtil.getStringId(this.mContext, "paychange_open_account_error_idcard")));
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else if (!this.networkConnected) {
                LogHuaweiCard.info(LOG_TAG, "network is not avaliable", false);
                this.mOtpErrorTip.setError(getString(R.string.card_network_fail));
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else {
                SmsCodePresenter smsCodePresenter = this.smsCodePresenter;
                if (smsCodePresenter != null) {
                    smsCodePresenter.sendSmsCode(buildGetCodeRequest(), this.mBankId);
                    // The old code id is emptied so the next button stays disabled until
                    // handleGetCodeResponse stores the new one.
                    this.mCodeId = "";
                }
                // The shared counting-down flag lets setCountDownTime resume the countdown when
                // the page is set up again.
                OpenCardManage.getInstance().setCountingDown(true);
                this.mOtpCodeTextView.requestFocus();
                this.mOtpClick = true;
                this.mOtpCodeTextView.setText("");
                this.mGetCodeTextView.setEnabled(false);
                // mTimerRun must be true before waitForTimeOut, or handleTimerMessage will not
                // start the countdown.
                this.mTimerRun = true;
                this.mOtpErrorTip.setError("");
                waitForTimeOut();
                BusinessBiUtil.reportAction(this, "action_accountbind_otpcode_click", this.mBankId, getBiParams());
            }
        } else if (view.getId() == R.id.iv_idcard_scan) {
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.log("iv_idcard_scan isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else if (UiUtil.isDisplayModeGlobalFull()) {
                LogHuaweiCard.info(LOG_TAG, "scan | isDisplayModeGlobalFull", false);
                SecureKeyboardUtil.showTip(this, getString(R.string.bankcard_global_full_tips));
                ViewClickInstrumentation.clickOnView(view);
                return;
            } else {
                LogHuaweiCard.info(LOG_TAG, "click iv_idcard_scan", false);
                openCamera();
            }
        } else {
            LogHuaweiCard.info(LOG_TAG, "nothing click", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Sends the name field first and then the ID number, upper-cased with Locale.ROOT, with "" for
     * null text; the phone and the takeover SMS type complete the request.
     */
    private GetCodeRequest buildGetCodeRequest() {
        FieldInfo name = new FieldInfo();
        FieldInfo idCard = new FieldInfo();
        idCard.setKey("certifId");
        idCard.setValue(this.idCardNumTextView.getText() == null ? "" : this.idCardNumTextView.getText().toString().trim().toUpperCase(Locale.ROOT));
        name.setKey("name");
        name.setValue(this.mTextNameIn.getText().toString().trim());
        List<FieldInfo> fieldInfos = new ArrayList<>();
        fieldInfos.add(name);
        fieldInfos.add(idCard);
        GetCodeRequest getCodeRequest = new GetCodeRequest(this.mBankId);
        getCodeRequest.setFieldInfos(fieldInfos);
        getCodeRequest.setMobileNo(this.mTelNumTextView.getText().toString().trim());
        getCodeRequest.setCodeType(SmsType.TAKEOVER);
        return getCodeRequest;
    }

    /**
     * Starts the live scan only when a result array is present and its first entry is 0, the
     * platform's granted value; a denial only logs.
     */
    public final void openCamera() {
        PermissionsManager.getInstance().requestPermissions(new PermissionsManager.PermissionsResultsCallback() {
            @Override
            public void onRequestPermissionsResult(int[] result) {
                LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "onRequestPermissionsResult", false);
                if (result != null && result.length > 0 && result[0] == 0) {
                    NonIdentityBindCardActivity.this.mHelper.startLiveRecord(NonIdentityBindCardActivity.this, true);
                } else {
                    LogHuaweiCard.info(NonIdentityBindCardActivity.LOG_TAG, "no CAMERA permission start Camera", false);
                }
            }
        }, this, "android.permission.CAMERA");
    }

    /**
     * Checks the phone first: a 10-character phone sets the phone error and the ID number is not
     * checked. With an 11-character phone, an ID number that is not 18 characters sets the ID
     * error. Lengths are counted on the untrimmed text.
     */
    public final boolean changeNextButton() {
        String phoneValue = this.mTelNumTextView.getText().toString();
        String idValue = this.idCardNumTextView.getText().toString();
        if (!TextUtils.isEmpty(phoneValue) && phoneValue.length() == 11) {
            if (!TextUtils.isEmpty(idValue) && idValue.length() == 18) {
                return true;
            }
            this.idCardNumErrorTip.setError(getString(ResourceUtil.getStringId(this.mContext, "paychange_open_account_error_idcard")));
            return false;
        }
        this.mTelErrorTip.setError(getString(R.string.huaweicard_phone_not_legal_hint));
        return false;
    }

    /**
     * Sends the face image for verification with the apply transaction id and shows a loading
     * dialog; the result returns through showFaceVerifyFailed or showFaceVerifyResult.
     */
    @Override
    public void onFaceDetectSuccess(byte[] bitmap) {
        LogHuaweiCard.info(LOG_TAG, "ONFACEDETECTSUCCESS", false);
        FaceVerifyPresenter faceVerifyPresenter = this.faceVerifyPresenter;
        if (faceVerifyPresenter != null) {
            faceVerifyPresenter.verifyFaceWithUse(this.mBankId, bitmap, "8", this.mTransactionId);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NonIdentityBindCardActivity nonIdentityBindCardActivity = NonIdentityBindCardActivity.this;
                nonIdentityBindCardActivity.showProgress(nonIdentityBindCardActivity.getString(R.string.loading));
            }
        });
    }

    /**
     * Cancel, failure, record cancel and status callbacks all show the same tag -7 dialog, whose
     * positive button starts face detection again.
     */
    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.info(LOG_TAG, "ONFACEDETECTCANCELED", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NonIdentityBindCardActivity nonIdentityBindCardActivity = NonIdentityBindCardActivity.this;
                nonIdentityBindCardActivity.showDialogTip("", nonIdentityBindCardActivity.getString(R.string.huaweicard_security_face_fail_tips), NonIdentityBindCardActivity.this.getString(R.string.hwpay_sure), -7);
            }
        });
    }

    @Override
    public void onFaceDetectFailed(String msg) {
        LogHuaweiCard.info(LOG_TAG, "ONFACEDETECTFAILED", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NonIdentityBindCardActivity nonIdentityBindCardActivity = NonIdentityBindCardActivity.this;
                nonIdentityBindCardActivity.showDialogTip("", nonIdentityBindCardActivity.getString(R.string.huaweicard_security_face_fail_tips), NonIdentityBindCardActivity.this.getString(R.string.hwpay_sure), -7);
            }
        });
    }

    /**
     * Stores the face id and sends the takeover confirm request with it and the apply transaction
     * id; the face id is reused by the active request for status "3".
     */
    @Override
    public void showFaceVerifyFailed(String faceId) {
        LogHuaweiCard.info(LOG_TAG, "ONFACEDETECTSUCCESS", false);
        this.mFaceId = faceId;
        TakeoverConfirmRequest takeoverConfirmRequest = new TakeoverConfirmRequest(this.mBankId);
        takeoverConfirmRequest.setTransactionId(this.mTransactionId);
        takeoverConfirmRequest.setFaceId(this.mFaceId);
        BindTakeoverConfirmPresenter bindTakeoverConfirmPresenter = this.mTakeoverConfirmPresenter;
        if (bindTakeoverConfirmPresenter != null) {
            bindTakeoverConfirmPresenter.takeoverConfirm(takeoverConfirmRequest);
        }
    }

    /**
     * Only a result with side equal to 1 is applied: its name field is written into the ID number
     * field on the UI thread. Other sides are ignored.
     */
    @Override
    public void onOcrRecSuccess(boolean result, String frontImage, String backImage, EXIDCardResult exidCardResult) {
        LogHuaweiCard.log("ONOCRRECSUCCESS", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (exidCardResult.side == 1) {
                    NonIdentityBindCardActivity.this.idCardNumTextView.setText(exidCardResult.name);
                }
            }
        });
    }

    /**
     * OCR failure and cancel only log; the ID field keeps whatever it held.
     */
    @Override
    public void onOcrRecFailed(String error) {
        LogHuaweiCard.log("ONOCRRECFAILED", false);
    }

    @Override
    public void onOcrRecCanceled() {
        LogHuaweiCard.log("ONOCRRECCANCELED", false);
    }

    @Override
    public void onFaceRecordSuccess(String result) {
        LogHuaweiCard.info(LOG_TAG, "ONFACERECORDSUCCESS", false);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.info(LOG_TAG, "ONFACERECORDCANCELED", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NonIdentityBindCardActivity nonIdentityBindCardActivity = NonIdentityBindCardActivity.this;
                nonIdentityBindCardActivity.showDialogTip("", nonIdentityBindCardActivity.getString(R.string.huaweicard_security_face_fail_tips), NonIdentityBindCardActivity.this.getString(R.string.hwpay_sure), -7);
            }
        });
    }

    @Override
    public void onFaceDetectStatus(String msg) {
        LogHuaweiCard.info(LOG_TAG, "ONFACERECORDFAILED", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NonIdentityBindCardActivity nonIdentityBindCardActivity = NonIdentityBindCardActivity.this;
                nonIdentityBindCardActivity.showDialogTip("", nonIdentityBindCardActivity.getString(R.string.huaweicard_security_face_fail_tips), NonIdentityBindCardActivity.this.getString(R.string.hwpay_sure), -7);
            }
        });
    }

    /**
     * Stores the bank id under "bankId" before the base class saves its own state.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("bankId", this.mBankId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Skips the first start after onCreate. On later starts in landscape, small screens are locked
     * to portrait and large screens get an unspecified orientation.
     */
    @Override
    public void onStart() {
        super.onStart();
        Configuration config = getResources().getConfiguration();
        if (this.skipFirstStart) {
            this.skipFirstStart = false;
        } else if (config != null && config.orientation == 2) {
            if (!WalletPhoneStateUtil.isLargeScreen()) {
                setRequestedOrientation(1);
            } else {
                setRequestedOrientation(-1);
            }
        }
    }

    /**
     * Any typed code is cleared when the page comes back from being stopped, which also disables
     * next through the code watcher.
     */
    @Override
    public void onRestart() {
        LogHuaweiCard.info(LOG_TAG, "onRestart", false);
        super.onRestart();
        if (!TextUtils.isEmpty(this.mOtpCodeTextView.getText().toString().trim())) {
            this.mOtpCodeTextView.setText("");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_non_identify_bindcard;
    }

    @Override
    public String getPrefixTag() {
        return LOG_TAG;
    }

    /**
     * Tag -7 runs face detection once, -9 closes the page, -10 drops the rejected bank and selects
     * the first remaining one, and 10086 starts the license update. The base class always gets the
     * click afterwards.
     */
    @Override
    public void onAlertDialogPositiveClick(final int actionDialogId) {
        if (-7 == actionDialogId) {
            FaceDetectHelper.getInstance().routeFaceDetectOnce(this, 1, false, this);
            BusinessBiUtil.reportAction(this, "action_accountbind_face_verify", this.mBankId, getBiParams());
        } else if (-9 == actionDialogId) {
            finish();
        } else if (-10 == actionDialogId) {
            LogHuaweiCard.info(LOG_TAG, "CHANGE_BANK", false);
            clearTimer();
            // For example, banks [A, B] with A rejected become [B] and B is selected. selectBank
            // is called directly because selecting the index the spinner already shows does not
            // fire onItemSelected.
            this.bankList.remove(this.mPosition);
            this.bankAdapter.setBankList(this.bankList);
            this.bankAdapter.notifyDataSetChanged();
            this.mBankSpinner.setSelection(0);
            selectBank(0);
        } else if (10086 == actionDialogId) {
            startLicenseUpdateTask(false);
        } else {
            LogHuaweiCard.info(LOG_TAG, "anything is click", false);
        }
        super.onAlertDialogPositiveClick(actionDialogId);
    }

    /**
     * Declining dialog 10086 goes to the card home page and closes this page.
     */
    @Override
    public void onAlertDialogNegativeClick(int actionDialogId) {
        if (10086 == actionDialogId) {
            HuaweiCardPageJumpUtil.getInstance().jumpToHuaweiCardHome(this);
            finish();
        }
        super.onAlertDialogNegativeClick(actionDialogId);
    }

    /**
     * Back is routed through onBackPressed and consumed, so the retention dialog appears instead
     * of the default back action.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    /**
     * Shows the retention dialog for the intent's bank id. In the sub-card flow its cancel button
     * opens the open-card navigation page with "0", and its confirm button does nothing.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(this.subCardFlag)) {
            RetentionDialogManager.showRetentionDialog(this, getIntentBankId());
        } else {
            RetentionDialogManager.showRetentionDialogWithListener(this, getIntentBankId(), new RetentionDialogManager.BtnListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardNavi(NonIdentityBindCardActivity.this, "0");
                }
            }, false);
        }
    }

    /**
     * The home arrow behaves exactly like the back key.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        if (TextUtils.isEmpty(this.subCardFlag)) {
            RetentionDialogManager.showRetentionDialog(this, getIntentBankId());
        } else {
            RetentionDialogManager.showRetentionDialogWithListener(this, getIntentBankId(), new RetentionDialogManager.BtnListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                    HuaweiCardPageJumpUtil.getInstance().jumpToOpenCardNavi(NonIdentityBindCardActivity.this, "0");
                }
            }, false);
        }
    }

    /**
     * Removes the OCR callback, releases the scanner, stops SMS listening and cancels any
     * countdown Timer before the base class is torn down.
     */
    @Override
    public void onDestroy() {
        DalraVexHelperImpl dalraVexHelperImpl = this.mHelper;
        if (dalraVexHelperImpl != null) {
            dalraVexHelperImpl.removeOcrCallBack(this);
            this.mHelper.release();
        }
        AutoFillSmsCodeHelper autoFillSmsCodeHelper = this.smsCodeHelper;
        if (autoFillSmsCodeHelper != null) {
            autoFillSmsCodeHelper.stopListen();
        }
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * skipFirstStart is set here so the first onStart leaves the orientation alone.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PhoneDeviceUtil.isOtherDevice()) {
            OtherDeviceSoftHideKeyBoardUtil.assistActivity(this);
        }
        HuaweiCardSPUtil.getInstance(this).putBankLong("", System.currentTimeMillis(), this.mBankId);
        this.skipFirstStart = true;
    }

    /**
     * Request code 39033 sends the user home with a scene extra and closes this page; other
     * results are left to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 39033) {
            SafeIntent intent = new SafeIntent(new Intent());
            intent.putExtra("business_scence", "after confirm success");
            EntranceJump.jumpToHomeWithIntent(this, intent);
            finish();
        }
    }

    /**
     * Loads the stored card info, starts a new one when the store is empty or holds
     * "accountRemove", and replaces its user info with the phone text, mIdCardNum and
     * mLoginUserName plus the account user id. TA and JSON errors only log.
     */
    public final void saveTaOpenCardInfo() {
        TaOpenCardInfo taOpenCardInfo;
        TaUserInfo taUserInfo;
        try {
            String cardInfo = WalletTaManager.getInstance(this).getHuaweiCardInfo();
            if (TextUtils.isEmpty(cardInfo) || TextUtils.equals("accountRemove", cardInfo)) {
                LogHuaweiCard.info(LOG_TAG, "getHuaweiCardInfo empty or info is accountRemove", false);
                taOpenCardInfo = null;
            } else {
                taOpenCardInfo = new Gson().fromJson(cardInfo, TaOpenCardInfo.class);
            }
            TaOpenCardInfo taOpenCardInfo2 = taOpenCardInfo == null ? new TaOpenCardInfo() : taOpenCardInfo;
            taUserInfo = new TaUserInfo();
            taUserInfo.setPhoneNumber(this.mTelNumTextView.getText().toString());
            taUserInfo.setUserCertNo(this.mIdCardNum);
            taUserInfo.setUserName(this.mLoginUserName);
            taOpenCardInfo2.setTaUserInfo(taUserInfo);
            taOpenCardInfo2.setUserId(AccountManager.getInstance().getUserId(this));
            String cardTaInfo = new Gson().toJson(taOpenCardInfo2);
            WalletTaManager.getInstance(this).setHuaweiCardInfo(cardTaInfo);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogHuaweiCard.info(LOG_TAG, "getHuaweiCardInfo exception", false);
        } catch (JsonSyntaxException e) {
            LogHuaweiCard.info(LOG_TAG, "getHuaweiCardInfo jsonSyntaxException", false);
        }
        // The cache user id is set even when the write failed, so restoreTaUserInfo will try to
        // read the stored data for this account next time.
        OpenCardCache.getInstance().setUserId(AccountManager.getInstance().getUserId(this));
    }

    /**
     * Restores data only when the signed-in user matches the cached user id; otherwise it resets
     * the cache. Stored data for a different user is replaced by the "accountRemove" marker and
     * nothing is filled.
     */
    public final void restoreTaUserInfo() {
        if (TextUtils.equals(AccountManager.getInstance().getUserId(this), OpenCardCache.getInstance().getUserId())) {
            try {
                String cardInfo = WalletTaManager.getInstance(this).getHuaweiCardInfo();
                if (TextUtils.isEmpty(cardInfo) || TextUtils.equals("accountRemove", cardInfo)) {
                    LogHuaweiCard.info(LOG_TAG, "getHuaweiCardInfo empty or info is accountRemove", false);
                    return;
                }
                TaOpenCardInfo taOpenCardInfo = new Gson().fromJson(cardInfo, TaOpenCardInfo.class);
                if (!TextUtils.equals(taOpenCardInfo.getUserId(), AccountManager.getInstance().getUserId(this))) {
                    try {
                        WalletTaManager.getInstance(this).setHuaweiCardInfo("accountRemove");
                    } catch (WalletTaException.WalletTaSystemErrorException e) {
                        LogHuaweiCard.info(LOG_TAG, "getHuaweiCardInfo exception userId not equal", false);
                    }
                    return;
                }
                if (taOpenCardInfo.getTaUserInfo() != null) {
                    this.mPhoneNumber = taOpenCardInfo.getTaUserInfo().getPhoneNumber();
                    this.mIdCardNum = taOpenCardInfo.getTaUserInfo().getUserCertNo();
                }
                // The scan icon is hidden together with filling the ID number, because the ID
                // watcher is not registered yet to do it.
                if (!TextUtils.isEmpty(this.mIdCardNum)) {
                    this.mScanImage.setVisibility(View.GONE);
                    this.idCardNumTextView.setText(this.mIdCardNum);
                }
                if (!TextUtils.isEmpty(this.mPhoneNumber)) {
                    this.mTelNumTextView.setText(this.mPhoneNumber);
                }
                // The stored name is used only when the intent did not provide one.
                if (TextUtils.isEmpty(this.mLoginUserName) && taOpenCardInfo.getTaUserInfo() != null) {
                    this.mLoginUserName = taOpenCardInfo.getTaUserInfo().getUserName();
                }
            } catch (WalletTaException.WalletTaSystemErrorException e) {
                LogHuaweiCard.info(LOG_TAG, "getHuaweiCardInfo exception", false);
            } catch (JsonSyntaxException e) {
                LogHuaweiCard.info(LOG_TAG, "getHuaweiCardInfo jsonSyntaxException", false);
            }
        } else {
            OpenCardCache.getInstance().reset();
        }
    }

    /**
     * Every BI action from this page carries bindCardIdentityStatus "1" in a new map.
     */
    private LinkedHashMap<String, String> getBiParams() {
        LinkedHashMap<String, String> biParams = new LinkedHashMap<>();
        biParams.put("bindCardIdentityStatus", "1");
        return biParams;
    }
}
