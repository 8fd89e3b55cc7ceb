/*
 * Drives a screen that links the user's card to a payment channel through a phone number, an SMS
 * one-time code and a live face check. On init the activity reads intent extras and builds its
 * views. It then queries the card account, the binding license and a face-retry action; the
 * account result triggers a promotion query whose statuses either close the page or choose the
 * agreement text. Tapping the code button sends an SMS request and starts a one-second Timer that
 * posts the remaining seconds to a main-thread Handler, and the count is mirrored into the
 * OpenCardManage singleton so it can resume later. Tapping next verifies the code, success starts
 * face detection, and the face image is sent with the code token and transaction id in a bind
 * request whose callbacks open a success or result page. Presenter callbacks that touch views pass
 * through runOnUiThread first.
 */
package com.huawei.wallet.business.huaweicard.function.bindpetalpay.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwedittext.widget.HwErrorTipTextLayout;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.bi.widget.WalletButtonBi;
import com.huawei.wallet.base.bi.widget.WalletClearEditTextWithLineWithBi;
import com.huawei.wallet.base.bi.widget.WalletTextViewWithBi;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.financialcommon.api.util.AgreementJumpUtil;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.entity.FieldInfo;
import com.huawei.wallet.business.huaweicard.base.entity.License;
import com.huawei.wallet.business.huaweicard.base.entity.LicenseConstant;
import com.huawei.wallet.business.huaweicard.base.entity.OtpInfo;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.request.GetLicenseRequest;
import com.huawei.wallet.business.huaweicard.base.request.OtpVerifyRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.KeyBoardUtils;
import com.huawei.wallet.business.huaweicard.base.util.GarraDorActionHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.cloudres.HuaweiCardCloudRes;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.presenter.BindPayPresenter;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.presenter.PromotionQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayBindCardPromotionRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.request.PayChannelBindRequest;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.response.PayBindCardPromotionResponse;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.view.BindPayView;
import com.huawei.wallet.business.huaweicard.function.bindpetalpay.view.PromotionQueryView;
import com.huawei.wallet.business.huaweicard.function.card.presenter.LicenseQueryPresenterBase;
import com.huawei.wallet.business.huaweicard.function.card.view.LicenseView;
import com.huawei.wallet.business.huaweicard.function.cardcustomization.util.CardGlManger;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.CardDetailPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.view.CardDetailQuery;
import com.huawei.wallet.business.huaweicard.function.entitycard.utils.NfcEntityCardActivateUtil;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.FaceAuthInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.model.HCardBasicDetail;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.HCardUserQueryResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.ui.OpenCardNaviActivity;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.OpenCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.utils.PhysicalCardManage;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.RtlUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡绑定花瓣支付页面
 */
public class HcardBindPetalPayActivity extends BaseMvpActivity
        implements InputInfoView, FaceDetectHelper.FaceDetectResultCallBack, PromotionQueryView, CardDetailQuery.CardDetailQueryView, GarraDorActionHelper.QueryActionCallBack, BindPayView, LicenseView {
    /**
     * Page name passed to DevOpsBiUtil.reportEvent when loadCardArt cannot parse the card-art
     * JSON.
     */
    private static final String BI_PAGE_NAME = "LiteLinkPetalPay";

    /**
     * Event name for that same card-art parse failure report.
     */
    private static final String BI_EVENT_GET_CARD_ART = "GetCardArt";

    private static final int NO_ERROR_CODE = 0;

    /**
     * Dialog id handled in onAlertDialogPositiveClick; confirming simply finishes the page.
     */
    private static final int ERROR_FINISH_ACTIVITY = -1001;

    /**
     * Dialog id for the bind-status notice from handlePromotionResponse; confirming finishes the
     * page just like ERROR_FINISH_ACTIVITY.
     */
    private static final int ERROR_BIND_PAY_FAILED = -1002;

    /**
     * Dialog id for the no-account prompt from handleAccountQuery; the positive button opens the
     * card-application flow and the negative button finishes the page.
     */
    private static final int ERROR_NO_ACCOUNT = -1003;

    /**
     * Period of both countdown Timers; each tick lowers the remaining seconds by one.
     */
    private static final int ONE_SECOND_MS = 1 * 1000;

    /**
     * Corner radius shared by the parsed card art and the fallback card face image in loadCardArt.
     */
    private static final int CARD_ART_CORNER_RADIUS = 6;

    private static final String TAG = "HcardBindPetalPayActivity";

    /**
     * Exact length required by isSmsCodeComplete and by onCaptchaSmsReceived before an auto-read
     * code is filled in; a 5- or 7-character code keeps next disabled.
     */
    private static final int SMS_CODE_LENGTH = 6;

    /**
     * Message code that handlerMsg accepts as the signal to start the SMS countdown; it goes to
     * localHandler, whereas the countdown handler's messages carry seconds left.
     */
    private static final int MSG_COUNTDOWN_TICK = 10000;

    /**
     * Main-looper handler holding the activity only weakly; onClick calls its handleMessage
     * directly, so starting the countdown runs synchronously within the click instead of being
     * queued.
     */
    private final LocalHandler localHandler = new LocalHandler(HcardBindPetalPayActivity.this);

    /**
     * 点击获取验证码文本框
     */
    private WalletTextViewWithBi codeButton;

    /**
     * 下一步按钮
     */
    private WalletButtonBi nextButton;

    /**
     * 手机号码输入
     */
    private WalletClearEditTextWithLineWithBi phoneInput;

    /**
     * 手机号码输入异常
     */
    private HwErrorTipTextLayout phoneErrorLayout;

    /**
     * 验证码输入框
     */
    private WalletClearEditTextWithLineWithBi codeInput;

    /**
     * 验证码输入框异常
     */
    private HwErrorTipTextLayout codeErrorLayout;

    /**
     * 隐私协议文本框
     */
    private HwTextView agreementText;

    /**
     * 隐私协议选择框
     */
    private HwCheckBox agreeCheckBox;

    /**
     * 卡号
     */
    private TextView cardNumText;

    /**
     * 是否正在获取验证码（倒计时中）
     */
    private boolean codeSending = false;

    /**
     * 点击验证码剩余时间
     */
    private int countdownSeconds = 60;

    /**
     * sms验证码
     */
    private String codeId = "";

    /**
     * 发送获取验证码计数器
     */
    private Timer countdownTimer;

    /**
     * 发送otp验证码凭据
     */
    private String codeToken = "";

    /**
     * 业务唯一标识码
     */
    private String transactionId;

    /**
     * 业务code
     */
    private String activityCode = "";

    /**
     * 获取otp验证码
     */
    private SmsCodePresenter smsCodePresenter;

    /**
     * 短信验证码自动填充
     */
    private AutoFillSmsCodeHelper smsAutoFillHelper;

    /**
     * 卡详情查询
     */
    private CardDetailPresenter cardDetailPresenter;

    /**
     * 人脸重试次数
     */
    private int faceRetryCount = -1;

    /**
     * 人脸重试次数
     */
    private final int maxFaceRetry = 3;

    /**
     * 营销查询
     */
    private PromotionQueryPresenter promotionPresenter;

    /**
     * 关联花瓣支付
     */
    private BindPayPresenter bindPayPresenter;

    /**
     * Fetches the binding license; showLicenses keeps the first entry's URL for the agreement
     * links.
     */
    private LicenseQueryPresenterBase licensePresenter;

    /**
     * 是否请求过验证码
     */
    private boolean codeRequested = false;

    /**
     * 支付模式
     */
    private boolean payMode;

    /**
     * True while the phone number came from the account query; then mobileNo holds the real number
     * and the input shows only a masked copy, so phoneWatcher must not copy the field into
     * mobileNo.
     */
    private boolean phoneFromAccount = false;

    /**
     * Number used for validation and for the SMS request; taken from the account when
     * phoneFromAccount is set, otherwise mirrored from the input by phoneWatcher. Empty means no
     * number yet.
     */
    private String mobileNo = "";

    /**
     * URL opened when the user taps the binding-license link; it stays null until showLicenses
     * receives a non-empty list.
     */
    private String licenseUrl;

    /**
     * 检查手机号码格式是否有效
     *
     * @return 是否有效
     */
    private boolean checkPhoneValid() {
        // An account-supplied number is checked instead of the masked input, because the field
        // then shows a masked copy rather than the real digits. Only the length is tested: 11
        // characters pass, while a 10-character entry fails and puts the hint under the phone
        // field. The format check through PhoneUtil lives in updateButtonState.
        String phoneNumber = phoneFromAccount ? mobileNo : phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber) || 11 != phoneNumber.length()) {
            phoneErrorLayout.setError(getString(R.string.huaweicard_phone_not_legal_hint));
            return false;
        }
        return true;
    }

    /**
     * Seconds left of a countdown carried over through OpenCardManage, posted and decremented by
     * the timer that startServerCountdown creates.
     */
    private int serverCountdown;

    /**
     * Holds the activity through a WeakReference so a pending message cannot keep a finished
     * activity alive; when the reference is cleared the message is logged and dropped.
     */
    private static class LocalHandler extends Handler {
        private final WeakReference<HcardBindPetalPayActivity> activityRef;

        LocalHandler(HcardBindPetalPayActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LogHuaweiCard.warn(TAG, "handleMessage", false);
            final HcardBindPetalPayActivity activity = this.activityRef.get();
            if (null == activity) {
                LogHuaweiCard.warn(TAG, "PayChangeCardListActivity is null.", false);
                return;
            }
            // Forwards to the activity, where only MSG_COUNTDOWN_TICK with codeSending set starts
            // the timer.
            activity.handlerMsg(msg);
        }
    }

    /**
     * Restarts the SMS countdown; an existing Timer is cancelled first so two tasks never post
     * ticks at once. The task runs immediately and then each second on the Timer's own thread,
     * posting the current countdownSeconds before decrementing it. Starting from 60 it posts 60,
     * 59, and so on down to 0, and the handler stops the timer on 0, so the button stays locked
     * about one minute.
     */
    private void startSmsTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        LogHuaweiCard.warn(TAG, "startTimerForCode", false);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = countdownSeconds--;
                // Ticks go through the main-looper handler because the Timer thread must not touch
                // views.
                handler.sendMessage(message);
            }
        };
        countdownTimer.schedule(timerTask, 0, ONE_SECOND_MS);
    }

    private void handlerMsg(Message msg) {
        int msgType = msg.what;
        // Every message resets the counter to 60 before a possible restart, so each new code
        // request counts down the full minute.
        countdownSeconds = 60;
        LogHuaweiCard.warn(TAG, "handleMessage1", false);
        // Both conditions must hold: onClick sets codeSending just before handing over
        // MSG_COUNTDOWN_TICK, and any other code or a cleared flag leaves the timer untouched.
        if (msgType == MSG_COUNTDOWN_TICK && codeSending) {
            LogHuaweiCard.infoNoTag("otp timer start!", false);
            startSmsTimer();
        }
    }

    /**
     * Countdown handler on the main looper in which msg.what is the number of seconds left, not a
     * message type: 0 or less ends the countdown, and a positive value updates the button label.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Guards against a tick landing while codeButton is still unset.
            if (null == codeButton) {
                return;
            }
            // End of countdown: stop the timer, restore the default label and theme colour, clear
            // both the local and the shared sending flags, then let updateButtonState recompute
            // which buttons are enabled. showSmsCodeError forces this branch by zeroing
            // countdownSeconds, so the next tick carries 0.
            if (msg.what <= 0) {
                countdownTimer.cancel();
                countdownSeconds = 60;
                codeButton.setEnabled(true);
                // 加载字符串资源
                codeButton.setText(getResources().getString(R.string.huaweipay_sms_code_button));
                codeButton.setTextColor(mContext.getResources().getColor(R.color.wallet_theme_color, getTheme()));
                codeSending = false;
                // 更新发送短信标记
                OpenCardManage.getInstance().setSmsSending(false);
                updateButtonState();
            } else {
                // The remaining seconds are saved to OpenCardManage on each tick so
                // startServerCountdown can resume them when the screen opens again. The template's
                // %1$s placeholder is replaced by plain substitution, so a tick of 42 puts "42" in
                // the label.
                String time = getResources().getString(R.string.card_open_account_code_timer);
                OpenCardManage.getInstance().setCountdown(msg.what);
                LogHuaweiCard.info(TAG, "msg.what" + msg.what, false);
                codeButton.setText(time.replace("%1$s", String.valueOf(msg.what)));
                codeButton.setEnabled(false);
                setCodeButtonTextColor(codeButton);
                super.handleMessage(msg);
            }
        }
    };

    // 监听手机号码输入，判断是否可以可以点击免费获取验证码
    private final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Once the field shows an account number, any edit that moves its length away from 11
            // discards the whole masked value: the field is cleared, the account number is
            // dropped, and the user must type a number.
            if (phoneFromAccount) {
                if (phoneInput.getText().toString().length() != 11) {
                    // The watcher is detached around setText("") because that call would otherwise
                    // re-enter afterTextChanged while the flag is still set.
                    phoneInput.removeTextChangedListener(phoneWatcher);
                    phoneInput.setText("");
                    phoneFromAccount = false;
                    mobileNo = "";
                    phoneInput.addTextChangedListener(phoneWatcher);
                }
            } else {
                // For typed input mobileNo mirrors the raw, untrimmed text; updateButtonState then
                // decides whether it is a usable number.
                mobileNo = TextUtils.isEmpty(phoneInput.getText().toString()) ? ""
                        : phoneInput.getText().toString();
            }

            updateButtonState();
        }
    };

    /**
     * 初始化数据
     */
    private void initData() {
        // activityCode feeds the promotion request; pay_mode, false by default, only switches the
        // channel page sent in the bind request.
        if (getIntent() != null) {
            SafeIntent safeIntent = new SafeIntent(getIntent());
            activityCode = safeIntent.getStringExtra("activityCode");
            payMode = safeIntent.getBooleanExtra("pay_mode", false);
        }
    }

    /**
     * 监听点击事件
     */
    private void initListener() {
        // The activity is the click listener for both buttons; onClick dispatches on the view id.
        codeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Phone edits, code edits and the agreement checkbox all lead into updateButtonState, so
        // both buttons follow the current input.
        phoneInput.addTextChangedListener(phoneWatcher);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        });
        agreeCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            onAgreeCheckedChanged(compoundButton, checked);
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        showHead(ResourceUtil.getStringId(this, "bankcard_bind_petal"));
        TextView title = this.findViewById(R.id.bank_card_title);
        cardNumText = findViewById(R.id.bank_card_num);
        HwImageView headIcon = this.findViewById(R.id.wallet_icon);
        phoneInput = this.findViewById(R.id.bindcard_ed_phonenumber);
        phoneErrorLayout = findViewById(R.id.bindcard_layout_phonenumber);
        codeInput = this.findViewById(R.id.bindcard_ed_code);
        codeButton = this.findViewById(R.id.bindcard_tv_code);
        codeErrorLayout = findViewById(R.id.bindcard_layout_code);
        nextButton = this.findViewById(R.id.bindcard_bt_next);
        agreementText = this.findViewById(R.id.repay_setting_auto_protocol);
        agreeCheckBox = findViewById(R.id.agree_checkbox);
        HwImageView icon = this.findViewById(R.id.hcard_ic);
        HwImageView iconImage = this.findViewById(R.id.hcard_image);

        title.setText(ResourceUtil.getStringId(this, "hwpay_bank_card_text"));
        headIcon.setImageResource(ResourceUtil.getDrawableId(this, "about_center_icon_new"));
        phoneInput.setClearFunctionEnable(false);
        codeInput.setClearFunctionEnable(false);
        // The first configured locale picks the code hint; the "bo" language gets a different hint
        // resource than every other language.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        if ("bo".equals(locale.getLanguage())) {
            codeInput.setHint(R.string.huaweipay_sms_code_edit);
        } else {
            codeInput.setHint(R.string.huaweicard_phone_code_hint);
        }

        // For the "LITE" bank id the icon background is cleared and card art is fetched
        // asynchronously, with its JSON result handed to loadCardArt.
        if ("LITE".equals(getIntentBankId())) {
            icon.setBackground(null);
            CardGlManger.getCardArtPath2(this, cardArt -> loadCardArt(icon, cardArt), "LITE", false);
        }

        // In dark mode, cards other than LITE get a night icon from cloud resources, while LITE
        // keeps the card art requested above.
        if (BaseActionBarUtil.isDarkMode(getContext())) {
            // 暗黑模式下加载暗色资源
            if (!"LITE".equals(getIntentBankId())) {
                GlideUtils.loadImage(this, HuaweiCardCloudRes.nightIcon, icon);
            }
            iconImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.arrow_toggle_night));
        }

        // 根据验证码按钮的文字宽度动态设置EditText的右侧内边距，避免文字重叠
        adjustCodeButtonPadding();

        // Resumes any countdown recorded in OpenCardManage; its first tick is posted to the main
        // handler, so it takes effect only after this method returns.
        startServerCountdown();

        // Initial refresh: with no number yet, both the code button and next start disabled.
        updateButtonState();
    }

    /**
     * 初始化短信服务
     */
    private void initSmsAutoFill() {
        // The helper reports a received code to onCaptchaSmsReceived and uses formatSmsCode as the
        // rule that pulls a code out of message text. Listening starts only once a code request
        // succeeds, in handleSmsCodeResponse.
        smsAutoFillHelper = new AutoFillSmsCodeHelper(this, this::onCaptchaSmsReceived);
        smsAutoFillHelper.setVerifyRule(this::formatSmsCode);
    }

    private void onCaptchaSmsReceived(String code) {
        LogHuaweiCard.info(TAG, "receive sms of captcha...", false);
        // Only a six-character code is filled in, and filling goes through runOnUiThread before
        // the text is set.
        if (!TextUtils.isEmpty(code) && code.length() == SMS_CODE_LENGTH) {
            runOnUiThread(() -> fillSmsCode(code));
        }
    }

    private String formatSmsCode(String msg) {
        return HuaweiCardCommonUtil.extractSmsCode(HcardBindPetalPayActivity.this, msg);
    }

    /**
     * Retry count supplied by the GarraDorActionHelper query; startFaceDetect uses it only when it
     * is positive.
     */
    @Override
    public void onActionNumber(int faceRetryCount) {
        this.faceRetryCount = faceRetryCount;
    }

    /**
     * -1 marks that no count was configured, so startFaceDetect falls back to maxFaceRetry.
     */
    @Override
    public void onNoAction() {
        this.faceRetryCount = -1;
    }

    /**
     * Expects JSON with a cardArtPath string. Any parse error, including a missing key, is
     * reported as a BI event with the raw JSON, and the generic LITE card face URL is loaded
     * instead with the same rounded-corner options.
     */
    private void loadCardArt(HwImageView icon, String json) {
        try {
            JSONObject cardArtInfo = new JSONObject(json);
            WalletImageLoader.load(
                    new WalletImageRequest(HcardBindPetalPayActivity.TAG, this.mContext, icon)
                            .setUrl(cardArtInfo.getString("cardArtPath"))
                            .setOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(this.mContext, CARD_ART_CORNER_RADIUS))
            );
        } catch (JSONException e) {
            LogHuaweiCard.warn(TAG, "Get CardArt Filed", false);
            DevOpsBiUtil.reportEvent(BI_PAGE_NAME, BI_EVENT_GET_CARD_ART, e.getMessage(), "Card Art JSON:" + json,
                    "Get CardArt Filed", "", new BiExtendData(getIntentBankId(),
                    null));

            WalletImageLoader.load(
                    new WalletImageRequest(HcardBindPetalPayActivity.TAG, this.mContext, icon)
                            .setUrl(PhysicalCardManage.getInstance().getCardFaceUrl("LITE"))
                            .setOptions(WalletGlideOptionsUtil.getRoundedCornersOptions(this.mContext, CARD_ART_CORNER_RADIUS))
            );
        }
    }

    /**
     * Hides the keyboard, then shows the loading dialog that every bind callback later closes with
     * cancelProgress.
     */
    private void showVerifyProgress() {
        hideKeyboard();
        showProgress(getString(R.string.loading));
    }

    @Override
    public void showUserQueryResult(HCardUserQueryResponse response) {
        LogHuaweiCard.debug(TAG, "accountQuerySuccess", false);
        runOnUiThread(() -> handleAccountQuery(response));
    }

    @Override
    public void showCardDetailQuery(HCardUserQueryResponse response) {
        // Only logged; this result does not change the screen.
        LogHuaweiCard.debug(TAG, "accountQueryFail", false);
    }

    @Override
    public void showPromotion(PayBindCardPromotionResponse response) {
        LogHuaweiCard.debug(TAG, "promotionQuerySuccess", false);
        // The promotion result decides between the bind-status dialog and the agreement layout.
        runOnUiThread(() -> handlePromotionResponse(response));
    }

    @Override
    public void onPromotionQueryFailed(String errorDes) {
        // A failed promotion query is only logged, so setupAgreementText is not called.
        LogHuaweiCard.debug(TAG, "promotionQueryFail", false);
    }

    @Override
    public void showOtpError(String errorDes) {
        LogHuaweiCard.info(TAG, "getSmsCodeFail", false);
        // Error text cannot be shown before the views exist, so the failure is dropped.
        if (codeErrorLayout == null) {
            return;
        }
        runOnUiThread(() -> showSmsCodeError(errorDes));
    }

    @Override
    public void showCodeError(String errorDes) {
        LogHuaweiCard.debug(TAG, "getOtpVerifyFail", false);
        // A failed code verification opens the common result page; this activity stays open
        // underneath.
        runOnUiThread(() -> showOtpVerifyError(errorDes));
    }

    /**
     * 验证码校验成功，开始人脸检测
     *
     * @param response response
     */
    @Override
    public void showOtpVerifyResult(OtpVerifyResponse response) {
        LogHuaweiCard.debug(TAG, "getOtpVerifySuccess", false);
        // Verified code: startFaceDetect keeps the returned code token for the later bind request.
        runOnUiThread(() -> startFaceDetect(response));
    }

    @Override
    public void showErrorMessage(String errorCode) {
        // A license failure is only logged, so licenseUrl keeps its earlier value.
        LogHuaweiCard.warn(TAG, "getLicenseFail", false);
    }

    @Override
    public void showLicenses(List<License> licenseList) {
        LogHuaweiCard.debug(TAG, "getLicenseSuccess", false);
        // Only the first license is used; an empty list leaves licenseUrl unchanged.
        if (!ListUtils.isEmpty(licenseList)) {
            licenseUrl = licenseList.get(0).getLicenseUrl();
        }
    }

    @Override
    public void onFaceRecordSuccess(String transactionId) {
        LogHuaweiCard.debug(TAG, "onFaceRecordSuccess", false);
    }

    @Override
    public void onFaceDetectStatus(String code) {
        LogHuaweiCard.debug(TAG, "onFaceRecordFailed", false);
        // Face status, failure and cancel only hide the keyboard; the user stays on this page.
        runOnUiThread(this::hideKeyboard);
    }

    @Override
    public void onFaceRecordCanceled() {
        LogHuaweiCard.debug(TAG, "onFaceRecordCanceled", false);
    }

    @Override
    public void onFaceDetectSuccess(byte[] data) {
        LogHuaweiCard.debug(TAG, "onFaceDetectSuccess", false);

        // Builds the bind request from three earlier steps: the face image encoded by BitMapUtils,
        // codeToken from code verification and transactionId from the SMS code response. The
        // compression flag and image-type values are sent as given.
        FaceAuthInfo faceAuthInfo = new FaceAuthInfo();
        faceAuthInfo.setIsCompressed("true");
        faceAuthInfo.setImageType("03");
        faceAuthInfo.setImageContent(BitMapUtils.encode(data));
        PayChannelBindRequest request = new PayChannelBindRequest(getIntentBankId());
        request.setCodeToken(codeToken);
        request.setFaceAuthInfo(faceAuthInfo);
        request.setTransactionId(transactionId);
        // The channel page has a default value, and payMode, read from the pay_mode extra, swaps
        // in the alternative one.
        request.setChannelPage("HUAWEI_CARD_203_04");
        if (payMode) {
            request.setChannelPage("HUAWEI_CARD_204_04");
        }
        // The request is sent before the progress dialog is posted; every bind callback calls
        // cancelProgress.
        bindPayPresenter.queryBindPayStatus(request);
        runOnUiThread(this::showVerifyProgress);
    }

    @Override
    public void onFaceDetectFailed(String code) {
        LogHuaweiCard.debug(TAG, "onFaceDetectFailed", false);
        runOnUiThread(this::hideKeyboard);
    }

    @Override
    public void onFaceDetectCanceled() {
        LogHuaweiCard.debug(TAG, "onFaceDetectCanceled", false);
        runOnUiThread(this::hideKeyboard);
    }

    /**
     * 获取验证码返回
     *
     * @param response response
     */
    @Override
    public void showGetCodeResult(GetCodeResponse response) {
        LogHuaweiCard.info(TAG, "getSmsCodeSuccess", false);
        // Stores codeId and transactionId only when the response carries a code id.
        runOnUiThread(() -> handleSmsCodeResponse(response));
    }

    @Override
    public void onPayBindFailed(String errorMsg) {
        LogHuaweiCard.debug(TAG, "queryBindPayFail", false);
        // A final failure shows the common result page without finishing this activity.
        runOnUiThread(() -> showBindPayFailure(errorMsg));
    }

    @Override
    public void onBindProgress(String errorMsg) {
        LogHuaweiCard.debug(TAG, "queryBindPayAsyncTimeOut", false);
        // This outcome is handled as an error: progress closes and the page finishes behind a
        // result screen.
        runOnUiThread(() -> handleQueryBindPayTimeout(errorMsg));
    }

    @Override
    public void onBindWarning(String errorMsg) {
        LogHuaweiCard.debug(TAG, "queryBindPayAsyncFail", false);
        // Handled the same way as onBindProgress: progress closes and the page finishes with the
        // error message.
        runOnUiThread(() -> handleQueryBindPayAsyncFail(errorMsg));
    }

    @Override
    public void onBindError(String transactionId) {
        LogHuaweiCard.debug(TAG, "queryBindPayAsyncSuccess", false);
        // Routes to the same success page as onBindResponse.
        runOnUiThread(this::onBindPayAsyncSuccessUi);
    }

    @Override
    public void onBindResponse(HuaweiCardBaseResponse response) {
        LogHuaweiCard.debug(TAG, "queryBindPaySuccess", false);
        runOnUiThread(this::onBindPayQuerySuccessUi);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hcard_bind_petal_pay;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * Null checks keep presenters created earlier if this runs again. Only the SMS, card-detail
     * and license presenters are registered through addPresenter; the promotion and bind
     * presenters receive the activity as their view in their constructors instead.
     */
    @Override
    public void addPresenters() {
        if (smsCodePresenter == null) {
            smsCodePresenter = new SmsCodePresenter();
        }
        this.addPresenter(smsCodePresenter);

        if (promotionPresenter == null) {
            promotionPresenter = new PromotionQueryPresenter(this, this);
        }

        if (bindPayPresenter == null) {
            bindPayPresenter = new BindPayPresenter(this, this);
        }

        if (cardDetailPresenter == null) {
            cardDetailPresenter = new CardDetailPresenter();
        }
        this.addPresenter(cardDetailPresenter);

        if (licensePresenter == null) {
            licensePresenter = new LicenseQueryPresenterBase();
        }
        this.addPresenter(licensePresenter);
    }

    /**
     * Order matters: views must exist before the listeners attach and before
     * loadLicenseAndGarraDor, whose account result writes into them.
     */
    @Override
    public void init() {
        // 初始化界面数据
        initData();
        // 初始化布局
        initView();
        // 初始化短信自动填充服务
        initSmsAutoFill();
        // 监听器定义
        initListener();
        loadLicenseAndGarraDor();
    }

    /**
     * Greys out the code button text while counting down, with a separate colour for dark mode.
     */
    public void setCodeButtonTextColor(TextView button) {
        if (BaseActionBarUtil.isDarkMode(mContext)) {
            button.setTextColor(mContext.getResources().getColor(R.color.wallet_color_gray_5, getTheme()));
        } else {
            button.setTextColor(mContext.getResources().getColor(R.color.color_black_alpha_20, getTheme()));
        }
    }

    /**
     * mobileNo is the real number even when the input shows a masked copy, so the SMS goes to the
     * account's phone.
     */
    private GetCodeRequest buildSmsCodeRequest() {
        GetCodeRequest request = new GetCodeRequest(getIntentBankId());
        List<FieldInfo> fieldInfos = new ArrayList<>();
        FieldInfo cardNumInfo = new FieldInfo();
        FieldInfo cardNumEndInfo = new FieldInfo();
        fieldInfos.add(cardNumInfo);
        fieldInfos.add(cardNumEndInfo);
        request.setFieldInfos(fieldInfos);
        request.setCodeType(SmsType.BIND_PETAL_PAY);
        request.setMobileNo(mobileNo);
        return request;
    }

    private PayBindCardPromotionRequest buildPromotionRequest() {
        PayBindCardPromotionRequest request = new PayBindCardPromotionRequest(getIntentBankId());
        request.setActivityCode(activityCode);
        return request;
    }

    /**
     * Pairs codeId from the code response with the trimmed typed code; the two must come from the
     * same request, which is why a new request clears codeId.
     */
    private OtpVerifyRequest buildOtpVerifyRequest() {
        OtpVerifyRequest request = new OtpVerifyRequest(getIntentBankId());
        OtpInfo info = new OtpInfo();
        info.setCodeId(codeId);
        info.setOtpValue(codeInput.getText().toString().trim());
        request.setOtpInfo(info);
        request.setCodeType(SmsType.BIND_PETAL_PAY);
        return request;
    }

    private void hideKeyboard() {
        KeyBoardUtils.hideKeyboard(HcardBindPetalPayActivity.this);
    }

    /**
     * 倒计时显示服务开启
     */
    private void startServerCountdown() {
        // Resumes a countdown started earlier: when OpenCardManage reports an SMS still sending,
        // serverCountdown is seeded from the saved value and ticks go to the same handler, which
        // stops the timer and clears the shared flag at 0.
        serverCountdown = OpenCardManage.getInstance().getCountdown();
        if (!OpenCardManage.getInstance().isSmsSending() || TextUtils.isEmpty(String.valueOf(serverCountdown))) {
            return;
        }
        // Unlike startSmsTimer this does not cancel a previous timer; it is called only from
        // initView, before any timer of this activity exists.
        countdownTimer = new Timer();
        LogHuaweiCard.warn(TAG, "startTimerForCode", false);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = serverCountdown--;
                handler.sendMessage(message);
            }
        };
        countdownTimer.schedule(timerTask, 0, ONE_SECOND_MS);
    }

    /**
     * Dialog ids come from the showDialogTip calls in this activity; the base class handling still
     * runs after each branch.
     */
    @Override
    public void onAlertDialogPositiveClick(int what) {
        if (ERROR_FINISH_ACTIVITY == what || ERROR_BIND_PAY_FAILED == what) {
            finish();
        } else if (ERROR_NO_ACCOUNT == what) {
            // Opens the card-application flow and passes this bank id on as diversionBankId; a
            // missing activity is only logged.
            Intent intent = new SafeIntent(null);
            intent.setClass(this, OpenCardNaviActivity.class);
            intent.putExtra("channel", "");
            intent.putExtra("diversionBankId", getIntentBankId());
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogHuaweiCard.warn(TAG, "onAlertDialogPositiveClick + no account - no activity found",
                        false);
            }
        }
        super.onAlertDialogPositiveClick(what);
    }

    /**
     * Declining the no-account prompt leaves nothing to bind, so the page closes.
     */
    @Override
    public void onAlertDialogNegativeClick(int what) {
        if (ERROR_NO_ACCOUNT == what) {
            finish();
        }
        super.onAlertDialogNegativeClick(what);
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // Next runs four checks in order, each stopping with a message: phone length, a code
        // having been requested, a code id having arrived, and the agreement being ticked. Every
        // early return repeats the instrumentation call that the last line of the method would
        // otherwise make.
        if (v.getId() == R.id.bindcard_bt_next) {
            // 检查手机号码
            if (!checkPhoneValid()) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (!codeRequested) {
                showToast12(getString(R.string.huaweicard_get_opt_notice));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (TextUtils.isEmpty(codeId)) {
                showToast12(getString(R.string.huaweicard_please_input_sms_get));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (!agreeCheckBox.isChecked()) {
                showToast12(getString(R.string.huaweicard_agree_to_agreement_contents));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            LogHuaweiCard.info(TAG, "next_step_button", false);
            // The result arrives in showOtpVerifyResult or showCodeError.
            smsCodePresenter.verifyOtp(buildOtpVerifyRequest());
        } else if (v.getId() == R.id.bindcard_tv_code) {
            LogHuaweiCard.info(TAG, "click tvCode", false);
            // networkConnected comes from the base activity; when offline the error shows under
            // the code field and nothing is sent.
            if (!this.networkConnected) {
                LogHuaweiCard.info(TAG, "network is not available", false);
                codeErrorLayout.setError(getString(R.string.card_network_fail));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The old codeId is cleared right after the request so next stays blocked until
            // handleSmsCodeResponse stores the new one.
            if (smsCodePresenter != null) {
                // 重置短信平台ID
                smsCodePresenter.sendSmsCode(buildSmsCodeRequest(),getIntentBankId());
                codeId = "";
            }
            codeRequested = true;
            codeInput.requestFocus();
            codeInput.setText("");
            codeButton.setEnabled(false);
            codeErrorLayout.setError("");
            // codeSending must be true when the tick message is handled, since handlerMsg starts
            // the timer only then.
            codeSending = true;
            Message message = Message.obtain();
            message.what = MSG_COUNTDOWN_TICK;
            // handleMessage is called directly instead of sending the message, so the timer starts
            // synchronously within this click.
            localHandler.handleMessage(message);
        } else {
            LogHuaweiCard.info(TAG, "no click", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (smsAutoFillHelper != null) {
            smsAutoFillHelper.release();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        LogHuaweiCard.info(TAG, "onRestart", false);
    }

    /**
     * Only warns when offline; the code button still checks networkConnected on each tap.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtil.isNetworkAvailable(BaseCommonContext.getContext())) {
            ToastManager.show(BaseCommonContext.getContext(), R.string.huaweipay_network_error);
        }
    }

    /**
     * 根据验证码按钮实际宽度动态设置EditText的右侧内边距，防止文字重叠
     */
    private void adjustCodeButtonPadding() {
        // 测量caption内容以获取真实宽度
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED in both directions yields the button's natural size for the label it has at
        // init time; later labels are not measured again.
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        codeButton.measure(widthMeasureSpec, heightMeasureSpec);
        // Padding goes on the side where the button sits, left in RTL and right otherwise, so
        // typed digits do not run under it; the other paddings become zero.
        if (RtlUtil.isRtl()) {
            codeInput.setPadding(codeButton.getMeasuredWidth(), 0, 0, 0);
        } else {
            codeInput.setPadding(0, 0, codeButton.getMeasuredWidth(), 0);
        }
    }

    /**
     * 下一步按钮状态刷新
     */
    private void updateButtonState() {
        // Format check through PhoneUtil on mobileNo, whereas checkPhoneValid tests only the
        // length.
        final boolean isPhoneValid = !TextUtils.isEmpty(mobileNo) && PhoneUtil.isMobileNumber(mobileNo);
        // A default label means no countdown is showing, so the sending flag is cleared.
        if (TextUtils.equals(codeButton.getText(), getResources().getString(R.string.huaweipay_sms_code_button))) {
            codeSending = false;
        }
        // The trimmed text must be non-empty and the raw text exactly six characters: "123456"
        // passes, "12345" fails.
        final boolean isSmsCodeValid = !TextUtils.isEmpty(codeInput.getText().toString().trim()) && isSmsCodeComplete();
        // The code button is usable only for a valid number with no countdown running; 0.5 alpha
        // marks the disabled state.
        if (isPhoneValid && !codeSending) {
            codeButton.setAlpha(1.0f);
            codeButton.setEnabled(true);
        } else {
            codeButton.setAlpha(0.5f);
            codeButton.setEnabled(false);
        }
        // Next needs all four: a valid number, a six-character code, a code id from the server and
        // the ticked agreement; onClick still rechecks some of these.
        nextButton.setEnabled(isPhoneValid
                && isSmsCodeValid
                && !TextUtils.isEmpty(codeId)
                && agreeCheckBox.isChecked());
    }

    private boolean isSmsCodeComplete() {
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.length() == SMS_CODE_LENGTH;
    }

    /**
     * Shows the common failure page with the given message and closes this one, unlike
     * showBindPayFailure, which keeps it open.
     */
    private void finishWithError(String errorMsg) {
        String errorFixSugg = getString(R.string.huaweicard_bind_pay_fail);
        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(HcardBindPetalPayActivity.this, false,
                errorMsg, getString(ResourceUtil.getStringId(this, "bankcard_bind_petal")), errorFixSugg);
        finish();
    }

    /**
     * The success page replaces this one.
     */
    private void goToBindSuccessPage() {
        Intent addSucIntent = new SafeIntent(new Intent());
        addSucIntent.setClass(HcardBindPetalPayActivity.this, BindPetalPaySuccessActivity.class);
        SafeStartActivityUtil.startActivity(HcardBindPetalPayActivity.this, addSucIntent);
        finish();
    }

    /**
     * No account details: prompt to apply for a card under ERROR_NO_ACCOUNT. Otherwise only the
     * first detail is used: its card number is shown anonymised and, when it has a phone, that
     * number becomes mobileNo while the field shows a masked copy. The promotion query runs only
     * when details exist.
     */
    private void handleAccountQuery(HCardUserQueryResponse response) {
        if (response == null) {
            return;
        }
        List<HCardBasicDetail> detailList = response.getHcardBasicDetails();
        if (detailList == null || detailList.isEmpty()) {
            showDialogTip(HcardBindPetalPayActivity.ERROR_NO_ACCOUNT,
                    getString(R.string.huaweicard_repay_auto_tips),
                    getString(R.string.huaweicard_bind_pay_applycard_tips,
                            HuaweiCardUiUtil.getBankName(this, getIntentBankId())),
                    getString(R.string.huaweicard_bind_pay_applycard),
                    getString(R.string.nfc_cancel), false, false);
        } else {
            HCardBasicDetail detail = detailList.get(0);
            if (detail != null) {
                cardNumText.setText(NfcEntityCardActivateUtil.anonymizeCardNo(detail.getAccountNo()));
                if (!TextUtils.isEmpty(detail.getMobileNo())) {
                    // phoneFromAccount is set before setText, so phoneWatcher, fired by that call,
                    // keeps the real number rather than copying the masked text, as long as the
                    // masked text is 11 characters long.
                    phoneFromAccount = true;
                    mobileNo = detail.getMobileNo();
                    phoneInput.setText(HuaweiCardUiUtil.maskMobile(mobileNo));
                } else {
                    phoneFromAccount = false;
                }
                updateButtonState();
            }
            if (promotionPresenter != null) {
                promotionPresenter.queryBindPromotion(buildPromotionRequest());
            }
        }
    }

    /**
     * bindStatus "1" shows a notice whose confirmation finishes the page. Otherwise accountStatus
     * "0" or "1" picks the agreement layout, and any other value is logged and sets no agreement
     * text.
     */
    private void handlePromotionResponse(PayBindCardPromotionResponse response) {
        if (response == null) {
            return;
        }
        String accountStatus = response.getAccountStatus();
        String bindStatus = response.getBindStatus();
        if (TextUtils.equals("1", bindStatus)) {
            showDialogTip(HcardBindPetalPayActivity.ERROR_BIND_PAY_FAILED, getString(R.string.huaweipay_nice_suggest),
                    getString(R.string.huaweicard_bind_pay_binded_tips),
                    getString(R.string.huaweicard_common_know),
                    null, false, false);
        } else {
            if (TextUtils.equals("0", accountStatus)) {
                setupAgreementText(false);
            } else if (TextUtils.equals("1", accountStatus)) {
                setupAgreementText(true);
            } else {
                LogHuaweiCard.warn(TAG, "system error for accountStatus", false);
            }
        }
    }

    /**
     * A response without a codeId changes nothing, so next stays disabled; auto-fill starts
     * listening only once a code has been issued.
     */
    private void handleSmsCodeResponse(GetCodeResponse response) {
        if (!TextUtils.isEmpty(response.getCodeId())) {
            if (smsAutoFillHelper != null) {
                smsAutoFillHelper.start();
            }
            codeId = response.getCodeId();
            transactionId = response.getTransactionId();
        }
    }

    private void handleQueryBindPayAsyncFail(String errorMsg) {
        cancelProgress();
        finishWithError(errorMsg);
    }

    private void onBindPayQuerySuccessUi() {
        cancelProgress();
        goToBindSuccessPage();
    }

    private void onBindPayAsyncSuccessUi() {
        cancelProgress();
        goToBindSuccessPage();
    }

    private void showOtpVerifyError(String msg) {
        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(HcardBindPetalPayActivity.this,
                false, msg, getString(ResourceUtil.getStringId(this, "bankcard_bind_petal")),
                getString(R.string.huaweicard_non_pay_open_card_verify_code_error));
    }

    private void handleQueryBindPayTimeout(String errorMsg) {
        cancelProgress();
        finishWithError(errorMsg);
    }

    /**
     * 查询关联花瓣支付失败处理
     *
     * @param errorCode errorCode
     */
    private void showBindPayFailure(String errorCode) {
        // Shows the failure page without finishing, so the user returns here afterwards.
        cancelProgress();
        String errorDesc = getString(ResourceUtil.getStringId(this, "bankcard_bind_petal"));
        String errorFixSugg = getString(R.string.huaweicard_bind_pay_fail);
        HuaweiCardPageJumpUtil.getInstance().jumpToCommonResult(HcardBindPetalPayActivity.this, false,
                errorCode, errorDesc, errorFixSugg);
    }

    /**
     * Stops the countdown early: zeroing countdownSeconds makes the next timer tick carry 0, which
     * runs the handler's reset branch and cancels the timer.
     */
    private void showSmsCodeError(String errorMsg) {
        countdownSeconds = 0;
        codeSending = false;
        codeButton.setEnabled(true);
        if (!TextUtils.isEmpty(errorMsg)) {
            codeErrorLayout.setError(errorMsg);
        }
    }

    private void fillSmsCode(String code) {
        codeInput.setText(code);
    }

    /**
     * A positive count from GarraDorActionHelper wins, otherwise maxFaceRetry: a count of 2 gives
     * 2 retries, while -1 or 0 gives 3. The outcome arrives in this activity's
     * FaceDetectResultCallBack methods.
     */
    private void startFaceDetect(OtpVerifyResponse response) {
        codeToken = response.getCodeToken();
        int count = faceRetryCount;
        if (faceRetryCount <= 0) {
            count = maxFaceRetry;
        }

        FaceDetectHelper.LiveParamConfig faceConfig = new FaceDetectHelper.LiveParamConfig();
        faceConfig.setLiveType(1);
        faceConfig.setRetryCount(count);

        FaceDetectHelper.getInstance().startLiveFaceDetectOnce(HcardBindPetalPayActivity.this, faceConfig,
                HcardBindPetalPayActivity.this);
    }

    /**
     * Fires three queries: the card account, answered in showUserQueryResult; the license for the
     * bind-card scene, answered in showLicenses; and the face-retry action for the verify scene,
     * answered in onActionNumber or onNoAction.
     */
    private void loadLicenseAndGarraDor() {
        cardDetailPresenter.queryCardUser(getIntentBankId());
        GetLicenseRequest request = new GetLicenseRequest(getIntentBankId());
        request.setUseScene(LicenseConstant.UseScene.USE_CARD_SP_BIND_CARD);
        licensePresenter.getLicense(request);
        GarraDorActionHelper garraDorActionHelper
                = new GarraDorActionHelper("scene_petalpay_verify");
        garraDorActionHelper.setCallBack(HcardBindPetalPayActivity.this);
        garraDorActionHelper.queryAction();
    }

    /**
     * isOpened true shows a single link to the binding license; false adds the user agreement and
     * privacy statement links from AgreementJumpUtil. The LITE bank id uses its own license name
     * string, and each span click passes the tapped text for the handlers to compare against the
     * link names.
     */
    private void setupAgreementText(boolean isOpened) {
        LocalLinkMovementMethod httpLinkMovementMethod = LocalLinkMovementMethod.getInstance();
        httpLinkMovementMethod.setPressedColor(getApplication().getResources().getColor(R.color.wt_license_click_h5, getTheme()));
        agreementText.setMovementMethod(httpLinkMovementMethod);
        int color = getApplication().getResources().getColor(R.color.wallet_revision_theme_color, getTheme());
        if (WidgetBuilder.isHonor()) {
            color =
                    getApplication().getResources().getColor(R.color.wallet_revision_theme_color, getTheme());
        }
        String liscenName = getString(R.string.huaweicard_bind_pay_bindliscen,
                HuaweiCardUiUtil.getBankName(this, getIntentBankId()));
        if (TextUtils.equals("LITE", getIntentBankId())) {
            liscenName = getString(R.string.huaweicard_lite_bind_pay_bindliscen,
                    HuaweiCardUiUtil.getBankName(this, getIntentBankId()));
        }
        if (isOpened) {
            String agreeDesc = getString(R.string.huaweicard_repay_protocol_agreement_1, liscenName);
            SpannableString agreeStr = new SpannableString(agreeDesc);
            String finalLiscenName = liscenName;
            SpanUtil.setClickableSpan(agreeStr, color, select ->
                    onLicenseClick(finalLiscenName, select), liscenName);
            agreementText.setText(agreeStr);

        } else {
            final String PETAL_PRIVACY_STATEMENT_TAG = "PetalPay";
            String privacyTip = AgreementJumpUtil.getAgreementTitle(this,
                    PETAL_PRIVACY_STATEMENT_TAG, 1);
            String userTip = AgreementJumpUtil.getAgreementTitle(this,
                    PETAL_PRIVACY_STATEMENT_TAG, 0);
            String agreeDesc = getString(R.string.huaweicard_inputinform_license_cgb_no_tax,
                    userTip, privacyTip, liscenName);
            SpannableString agreeStr = new SpannableString(agreeDesc);
            String finalLiscenName = liscenName;
            SpanUtil.setClickableSpan(agreeStr, color, select
                            -> onAgreementClick(userTip, privacyTip,
                            finalLiscenName, select),
                    userTip, privacyTip, liscenName);
            agreementText.setText(agreeStr);
        }
    }

    /**
     * After the double-tap guard, opens licenseUrl only when the tapped text is the license name.
     */
    private void onLicenseClick(String bindCardLiscen, String selectItem) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.warn(TAG, "isFastDoubleClick one", false);
            return;
        }
        if (TextUtils.equals(bindCardLiscen, selectItem)) {
            LogHuaweiCard.debug(TAG, "jump to bindLicense", false);
            HuaweiCardPageJumpUtil.getInstance().openWebPageWithOptions(HcardBindPetalPayActivity.this, this.licenseUrl,
                    bindCardLiscen, true, getIntentBankId());
        }
    }

    /**
     * Dispatches by matching the tapped text: the user agreement title opens agreement 0, the
     * privacy title opens agreement 1, and the license name opens licenseUrl. If two titles were
     * equal, the first match wins.
     */
    private void onAgreementClick(String userTip, String privacyTip,
                                  String bindCardLiscen, String selectItem) {
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            LogHuaweiCard.warn(TAG, "isFastDoubleClick", false);
            return;
        }
        if (TextUtils.equals(userTip, selectItem)) {
            LogHuaweiCard.debug(TAG, "jump to petalUserAgreement", false);
            AgreementJumpUtil.openAgreement(HcardBindPetalPayActivity.this,
                    "PetalPay", 0);
        } else if (TextUtils.equals(privacyTip, selectItem)) {
            LogHuaweiCard.debug(TAG, "jump to petalPolicy", false);
            AgreementJumpUtil.openAgreement(HcardBindPetalPayActivity.this,
                    "PetalPay", 1);
        } else if (TextUtils.equals(bindCardLiscen, selectItem)) {
            LogHuaweiCard.debug(TAG, "jump to bindLicense", false);
            HuaweiCardPageJumpUtil.getInstance().openWebPageWithOptions(HcardBindPetalPayActivity.this, this.licenseUrl,
                    bindCardLiscen, true, getIntentBankId());
        } else {
            LogHuaweiCard.debug(TAG, "nothing  click the protocol", false);
        }
    }

    /**
     * Re-evaluates next for the new checkbox state and records the toggle for click analytics.
     */
    @HAInstrumented
    private void onAgreeCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        updateButtonState();
        ViewClickInstrumentation.clickOnView(compoundButton);
    }
}
