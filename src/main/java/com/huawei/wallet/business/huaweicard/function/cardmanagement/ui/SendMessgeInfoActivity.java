/*
 * Collects an SMS one-time code and submits it, together with a face id, to unlock the account for
 * the bank id carried by the intent. init reads the intent extras and views, sets up SMS
 * auto-fill, and shows the stored phone number masked; if no hotline is known it queries the
 * supported banks. Tapping the code link requests a code and starts a countdown, and the codeId
 * that comes back is required before the confirm button sends faceId, code and codeId through the
 * unlock presenter. Presenter callbacks dismiss the progress dialog, update cached lock reasons
 * and account status, post a CardFreezeEvent and open a result page. faceId and codeId are kept
 * across recreation through the saved-instance bundle.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.event.CardFreezeEvent;
import com.huawei.wallet.business.huaweicard.base.request.GetCodeRequest;
import com.huawei.wallet.business.huaweicard.base.response.GetCodeResponse;
import com.huawei.wallet.business.huaweicard.base.response.OtpVerifyResponse;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardUiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PhoneUtil;
import com.huawei.wallet.business.huaweicard.base.util.smscode.SmsType;
import com.huawei.wallet.business.huaweicard.base.util.smscode.VerifyCodeTimer;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.presenter.HcardUnlockPresent;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.PhoneNumberUtils;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.view.CardUnlock;
import com.huawei.wallet.business.huaweicard.function.opencard.common.AccountStatus;
import com.huawei.wallet.business.huaweicard.function.opencard.entity.BankInfo;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.BanksSupportedQueryPresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.presenter.SmsCodePresenter;
import com.huawei.wallet.business.huaweicard.function.opencard.response.BanksSupportedResponse;
import com.huawei.wallet.business.huaweicard.function.opencard.view.BanksSupported;
import com.huawei.wallet.business.huaweicard.function.opencard.view.InputInfoView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.CommonAegisAESManager;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.StringUtil;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SendMessgeInfoActivity extends BaseMvpActivity implements View.OnClickListener,CardUnlock.CardUnlockView,
        InputInfoView,BanksSupported.BanksSupportedView {

    public static final String TAG = "SendMessgeInfoActivity";

    /**
     * Decrypted phone number read from preferences for this bank id; shown masked and sent with
     * every code request.
     */
    public String mobileNo;

    public HwButton ensureButton;
    public TextView codeTextView;
    public HwEditText codeEditText;
    public TextView phoneMessageView;

    /**
     * Intent extra whose value 1000001 selects the screen title; any other value, including the
     * default -1, only logs.
     */
    public static final String KEY_FLAG = "key_flag";
    public HcardUnlockPresent unlockPresenter;
    /**
     * Comes from saved state or the intent extra; the confirm button does nothing while it is
     * empty.
     */
    public String faceId;
    public static final String KEY_FACE_ID = "faceId";
    public String inputCode;
    public VerifyCodeTimer verifyCodeTimer;
    public SafeIntent intent;
    public SmsCodePresenter smsCodePresenter;
    /**
     * Set only when a code request returns a non-empty id; confirm shows a toast instead of
     * unlocking while it is empty.
     */
    public String codeId;
    /**
     * Filled from the cached hotline lookup or from the bank query result, and inserted into the
     * success tip.
     */
    public String customerHotline;
    public BanksSupportedQueryPresenter banksQueryPresenter;

    public static final String SAVE_BUNDLE_FACE_ID = "save_bundle_face_id";
    public static final String SAVE_BUNDLE_CODE_ID = "save_bundle_code_id";

    public AutoFillSmsCodeHelper autoFillHelper;

    /**
     * Guards against filling the field twice for one request; set by the first accepted code and
     * cleared when a new codeId arrives.
     */
    public boolean autoFillInProgress;

    public static final int SMS_CODE_LENGTH = 6;

    /**
     * The helper extracts a code with parseSmsCode and hands it to onSmsCodeReceived.
     */
    private void initSmsAutoFill() {
        autoFillHelper = new AutoFillSmsCodeHelper(this, this::onSmsCodeReceived);
        autoFillHelper.setVerifyRule(this::parseSmsCode);
    }

    /**
     * Only a non-empty code of exactly SMS_CODE_LENGTH characters is accepted, so "12345" is
     * ignored and leaves the guard unset. The UI update goes through runOnUiThread because the
     * field may only be changed on the main thread.
     */
    private void onSmsCodeReceived(String code) {
        LogHuaweiCard.info(TAG, "receive sms of captcha...", false);
        if (autoFillInProgress) {
            return;
        }
        if (!TextUtils.isEmpty(code) && code.length() == SMS_CODE_LENGTH) {
            autoFillInProgress = true;
            runOnUiThread(() -> fillCodeInput(code));
        }
    }

    /**
     * Created lazily on the first request and reused afterwards, so repeated taps restart the same
     * timer bound to codeTextView.
     */
    private void startCodeTimer() {
        if (verifyCodeTimer == null) {
            verifyCodeTimer = new VerifyCodeTimer(getApplicationContext(), codeTextView);
        }
        int function = 0;
        verifyCodeTimer.start(function);
    }

    /**
     * Null check is needed because the timer exists only after the first code request.
     */
    private void stopCodeTimer() {
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
    }

    /**
     * The stored number is read for the current bank id with an empty default and then decrypted.
     */
    private void initData(){
        String h5NumberEncode = HuaweiCardSPUtil.getInstance(mContext).getString("huawei_mobile_no", "", getIntentBankId());
        mobileNo = CommonAegisAESManager.getInstance().decrypt(h5NumberEncode);
        // 如果没有热线号码的本地缓存，就去查一下热线号码列表
        customerHotline = PhoneNumberUtils.getHotLine(this, getIntentBankId());
        // The query result arrives later in onBanksSupported, which fills customerHotline.
        if(TextUtils.isEmpty(customerHotline)){
            banksQueryPresenter.queryBanksByCard(getIntentBankId());
        }
        String encryptedMessage = getString(R.string.huaweicard_phone_message, PhoneUtil.maskPhoneNumber(mobileNo));
        phoneMessageView.setText(encryptedMessage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_message_info;
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * initView must run first, since initData writes into phoneMessageView and onClick needs the
     * fields it assigns.
     */
    @Override
    public void init() {
        initView();
        initSmsAutoFill();
        createProgressDialog();
        initData();
    }

    /**
     * Static accessor used by the anonymous text watcher to reach the confirm button.
     */
    public static HwButton getEnsureButton(SendMessgeInfoActivity sendMessageInfoActivity) {
        return sendMessageInfoActivity.ensureButton;
    }

    private void initView(){
        // Reads extras before the views so the title and faceId are set first.
        readIntentExtras();
        ensureButton = (HwButton)findViewById(R.id.btn_ensure);
        codeTextView = (TextView)findViewById(R.id.tv_code);
        codeEditText = (HwEditText)findViewById(R.id.ed_code);
        phoneMessageView = (TextView)findViewById(R.id.tv_phone_messege);

        ensureButton.setOnClickListener(this);
        codeTextView.setOnClickListener(this);
        // Keeps the confirm button at least half the screen width.
        ensureButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String passWord = s.toString();
                if(StringUtil.isEmpty(passWord, true) || passWord.length() < 6){
                    getEnsureButton(SendMessgeInfoActivity.this).setEnabled(false);
                }else{
                    getEnsureButton(SendMessgeInfoActivity.this).setEnabled(true);
                }
            }
        });
    }

    /**
     * click impl
     *
     * @param v clicked view
     */
    @Override
    @HAInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ensure) {
            // Ignores a repeated confirm tap that NoDoubleClickUtils reports as too fast, which
            // prevents duplicate unlock requests.
            if (NoDoubleClickUtils.isFastDoubleClick()) {
                LogHuaweiCard.info(TAG, "isFastDoubleClick", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (codeEditText == null) {
                LogHuaweiCard.info(TAG, "codeNum is null!", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            if (!TextUtils.isEmpty(codeEditText.getText())) {
                inputCode = codeEditText.getText().toString();
            }

            // The codeId check comes before the faceId and code checks, so a missing code request
            // gets a visible prompt while the other gaps return silently.
            if (StringUtil.isEmpty(codeId, true)) {
                showToast(getString(R.string.huaweicard_get_opt_notice));
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            if (StringUtil.isEmpty(faceId, true) || StringUtil.isEmpty(inputCode, true)) {
                ViewClickInstrumentation.clickOnView(v);
                return;
            }

            showProgressDialog(progressDialog, getString(R.string.nfc_loading), false, null);
            // The outcome returns through showUnlockSuccess or showUnlockFailed, which dismiss the
            // dialog opened just above.
            unlockPresenter.unlockCard(getIntentBankId(), faceId, inputCode, codeId);
            BusinessBiUtil.reportEvent(this, "action_huaweicard_thaw_sms_click",
                    getIntentBankId(), null);
        } else if (v.getId() == R.id.tv_code) {
            GetCodeRequest request = new GetCodeRequest(getIntentBankId());
            request.setCodeType(SmsType.UNLOCK_ACCOUNT);
            request.setMobileNo(mobileNo);
            smsCodePresenter.sendSmsCode(request, getIntentBankId());
            startCodeTimer();
            BusinessBiUtil.reportEvent(this, "action_huaweicard_thaw_get_sms", getIntentBankId(), null);
        } else {
            LogHuaweiCard.info(TAG, "do other", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Restores the ids written in onSaveInstanceState so a recreated screen can still submit
     * without a new code request.
     */
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        if (saveInstanceState != null) {
            faceId = saveInstanceState.getString(SAVE_BUNDLE_FACE_ID);
            codeId = saveInstanceState.getString(SAVE_BUNDLE_CODE_ID);
        }
    }

    /**
     * Stops the countdown so it no longer updates the view, and releases the auto-fill helper
     * before the activity goes away.
     */
    @Override
    public void onDestroy() {
        stopCodeTimer();
        dismissProgressDialog(progressDialog);
        BusinessBiUtil.reportEvent(this, "action_huaweicard_thaw_sms_finish",
                getIntentBankId(), null);
        if (autoFillHelper != null) {
            autoFillHelper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SAVE_BUNDLE_FACE_ID, faceId);
        outState.putString(SAVE_BUNDLE_CODE_ID, codeId);
    }

    /**
     * Dismisses the dialog on the UI thread, closes this screen and opens a result page with the
     * failure flag and the server message.
     */
    @Override
    public void showUnlockFailed(String errorMsg) {
        LogHuaweiCard.info(TAG, "unlockCardFailed", false);
        runOnUiThread(this::dismissLoadingAfterUnlockFail);
        finish();
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, false,
                getString(R.string.huaweicard_cancle_card), getString(R.string.huaweicard_card_cancel_failed),
                errorMsg, "");
    }

    /**
     * Posts CardFreezeEvent(false), then removes "1" from the stored lock-reason list for this
     * bank. If that list is null it returns at once, without finishing or opening a result page.
     */
    @Override
    public void showUnlockSuccess() {
        LogHuaweiCard.info(TAG, "unlockCardSucced", false);
        runOnUiThread(this::dismissLoadingAfterUnlockSuccess);
        EventBus.getDefault().post(new CardFreezeEvent(false));
        List lockReason = HuaweiCardSPUtil.getInstance(this).getList("huawei_lock_reason", getIntentBankId());

        if(lockReason == null){
            return;
        }
        lockReason.remove("1");
        HuaweiCardSPUtil.getInstance(this).putList("huawei_lock_reason", lockReason, getIntentBankId());
        // Example: ["1","2"] becomes ["2"] and the status stays as it was, while ["1"] becomes
        // empty and the status is set to active.
        if(lockReason.size() <= 0) {
            HuaweiCardSPUtil.getInstance(this).putString("huawei_card_account_status",
                    AccountStatus.ACCOUNT_STATUS_ACTIVE.getValue(), getIntentBankId());
        }

        finish();
        // Formatted with Locale.ROOT using the card name and whatever hotline is known at this
        // moment.
        String tip = String.format(Locale.ROOT, getString(R.string.huaweicard_succeeded_in_unfreezing_tips),
                HuaweiCardUiUtil.getCardName(this, getIntentBankId()), customerHotline);
        HuaweiCardPageJumpUtil.getInstance().jumpToResultPageWithFlag(this, true, getString(R.string.huaweicard_cancle_card),
                getString(R.string.huaweicard_card_cancle_succed), tip, "");
        BusinessBiUtil.reportEvent(this, "action_huaweicard_thaw_success", getIntentBankId(), null);
    }

    /**
     * faceId is taken from the intent only while it is still null, so a value already set is not
     * overwritten.
     */
    public final void readIntentExtras(){
        intent = new SafeIntent(getIntent());
        int flag = intent.getIntExtra(KEY_FLAG,-1);
        if(flag == 1000001){
            setTitle(getString(R.string.huaweicard_cancle_card));
        }else {
            LogHuaweiCard.info(TAG, "set other title", false);
        }
        if(faceId == null){
            faceId = intent.getStringExtra(KEY_FACE_ID);
        }
    }

    /**
     * A response with an empty codeId is only logged. A valid one re-arms auto-fill so the next
     * SMS can fill the field.
     */
    @Override
    public void showGetCodeResult(GetCodeResponse getCodeResponse) {
        LogHuaweiCard.info(TAG, "the getSmsCodeSuccess", false);
        if (!StringUtil.isEmpty(getCodeResponse.getCodeId(), true)) {
            runOnUiThread(this::resetSmsAutoFill);
            codeId = getCodeResponse.getCodeId();
        }
    }

    /**
     * Shows the message when there is one, then cancels the countdown on the UI thread so the code
     * link can be used again.
     */
    @Override
    public void showOtpError(String errStr) {
        LogHuaweiCard.info(TAG, "the getSmsCodeFail", false);
        if (!StringUtil.isEmpty(errStr, true)) {
            showToast(errStr);
        }

        runOnUiThread(this::resetCodeTimer);
    }

    public final void resetCodeTimer() {
        stopCodeTimer();
    }

    @Override
    public void showCodeError(String errCode) {

    }

    /**
     * Clears the guard before restarting so a code for the new request is accepted.
     */
    public final void resetSmsAutoFill() {
        if (autoFillHelper != null) {
            autoFillInProgress = false;
            autoFillHelper.restart();
        }
    }

    public final void fillCodeInput(String code) {
        codeEditText.setText(code);
    }

    /**
     * Verify rule for the auto-fill helper; HuaweiCardCommonUtil.extractSmsCode picks the code out
     * of the SMS text.
     */
    public final String parseSmsCode(String sms) {
        return HuaweiCardCommonUtil.extractSmsCode(this, sms);
    }

    public final void dismissLoadingAfterUnlockFail() {
        dismissProgressDialog(progressDialog);
    }

    public final void dismissLoadingAfterUnlockSuccess() {
        dismissProgressDialog(progressDialog);
    }

    @Override
    public void showOtpVerifyResult(OtpVerifyResponse response) {
    }

    /**
     * Each presenter is created only if absent and is then registered through addPresenter.
     */
    @Override
    public void addPresenters() {
        LogHuaweiCard.info(TAG, "addPresenters", false);
        if (unlockPresenter == null){
            unlockPresenter = new HcardUnlockPresent();
        }
        addPresenter(unlockPresenter);
        if (smsCodePresenter == null) {
            smsCodePresenter = new SmsCodePresenter();
        }
        addPresenter(smsCodePresenter);
        if(banksQueryPresenter == null){
            banksQueryPresenter = new BanksSupportedQueryPresenter();
        }
        addPresenter(banksQueryPresenter);
    }

    /**
     * Only the first bank info is used; its hotline is stored in the field and saved under
     * "huawei_custom_hot_line" for that bank's own id.
     */
    @Override
    public void onBanksSupported(String s, BanksSupportedResponse banksSupportedResponse) {
        LogHuaweiCard.info(TAG, "banksSupportedQuerySuccess", false);
        if (banksSupportedResponse != null) {
            if (banksSupportedResponse.getBankInfos() != null &&
                    banksSupportedResponse.getBankInfos().size() > 0) {
                BankInfo bankInfo = banksSupportedResponse.getBankInfos().get(0);
                customerHotline = bankInfo.getCustomerHotline();
                HuaweiCardSPUtil.getInstance(SendMessgeInfoActivity.this).saveString("huawei_custom_hot_line",
                        bankInfo.getCustomerHotline(), bankInfo.getBankId());
            }
        }
    }

    /**
     * Failure is only logged, so customerHotline keeps its earlier value.
     */
    @Override
    public void onBanksSupportedError(String s, String s1) {
        LogHuaweiCard.info(TAG, "banksSupportedQueryFail", false);
    }
}
