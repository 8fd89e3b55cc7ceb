/*
 * A screen that checks an SMS code before opening PayPasswordActivity to reset the pay password.
 * onCreate builds the views and starts a wallet-info query whose reply comes back through
 * LocalHandler and refreshes the masked phone tip. Tapping the code field's right-hand text asks
 * RxqSmsCodeHelper for an SMS, and its callback updates that text and can fill in the received
 * code. The next button is enabled only for 4 to 6 digits and sends the code for verification. On
 * success the returned ticket becomes the consumer info's old password, and the flow moves on.
 * phoneNumber, set by updatePhoneTips, is shared by the SMS request and the verification.
 */
package com.huawei.pay.ui.setting.security;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.R;
import com.huawei.pay.logic.ReturnCodeStatus;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.RxqSmsCodeUtil;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.iface.listener.IPayEvent;
import com.huawei.pay.logic.sms.ISmsReqCallBack;
import com.huawei.pay.logic.sms.RxqSmsCodeHelper;
import com.huawei.pay.model.ReportEntity;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.pay.server.payapi.iface.consumerinfo.CInfoResetPwd;
import com.huawei.pay.server.payapi.iface.sms.SmsCodeResponse;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.EditTextUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.view.EditTextWithRightText;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.lang.ref.WeakReference;

/**
 * Listens for its own next-button clicks. Every asynchronous result is delivered either to the SMS
 * callback or to the handler field, and both end up on the UI thread.
 */
public class VerifySmsActivity extends SecuritySettingsBaseActivity implements View.OnClickListener
{
    public static final String LOG_TAG = "VerifySmsActivity";
    
    /**
     * The four MSG_ values are the Message.what codes given to the verify and query helpers and
     * dispatched in handleResultMessage.
     */
    public static final int MSG_SMS_VERIFIED = 1011;
    
    public static final int MSG_SMS_VERIFY_FAILED = 1012;
    
    public static final int MSG_QUERY_SUCCESS = 1021;
    
    public static final int MSG_QUERY_FAILED = 1022;
    
    public static final int NETWORK_ERROR_CODE = 29;
    
    /**
     * Caps input length through an InputFilter, so the button's 4 to 6 digit rule can only be
     * broken by too few digits.
     */
    public static final int SMS_CODE_MAX_LENGTH = 6;
    
    public static final int RETURN_CODE_SMS_ERROR = 3003;
    
    public static final int RETURN_CODE_SMS_SENT = 2011;
    
    public EditTextWithRightText smsCodeEdit;
    
    public TextView tipsView;
    
    public HwButton nextButton;
    
    public TextView errorHintView;
    
    public String phoneNumber;
    
    public String maskedPhoneNumber;
    
    public RxqSmsCodeHelper smsCodeHelper;
    
    /**
     * Time in milliseconds of the last accepted right-text tap; a tap within 200 ms of it is
     * ignored.
     */
    public long lastRightTextClickTime = 0L;
    
    /**
     * Both callbacks post their work with runOnUiThread because they touch views; parameters are
     * final so the Runnable can capture them.
     */
    public ISmsReqCallBack smsReqCallBack = new ISmsReqCallBack()
    {
        @Override
        public void onSmsRequestFail(final int code, final RequestResponseBase response)
        {
            // Read before posting; this string is only checked when code is neither the SMS-error
            // code nor the network code, since those branches come first.
            final String returnCode = response.getReturnCode();
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    LogC.info(LOG_TAG, "smsCodeHelper callback returnCode= " + code, false);
                    if (RETURN_CODE_SMS_ERROR == code)
                    {
                        cancelProgress();
                        String msg = ReturnCodeStatus.getErrorMessage(mContext, response);
                        if (!TextUtils.isEmpty(msg))
                        {
                            SecureKeyboardUtil.showToast(VerifySmsActivity.this, msg);
                        }
                    }
                    else if (NETWORK_ERROR_CODE == code)
                    {
                        cancelProgress();
                        // For the network code the toast depends on whether connectivity is
                        // currently available: no network, or server unavailable.
                        if (!Util.isNetworkAvailable(VerifySmsActivity.this))
                        {
                            SecureKeyboardUtil.showToast(VerifySmsActivity.this,
                                getResources().getString(R.string.no_network));
                        }
                        else
                        {
                            SecureKeyboardUtil.showToast(VerifySmsActivity.this,
                                getResources().getString(R.string.hwpay_net_server_unavailable));
                        }
                    }
                    else if ("client10009".equals(returnCode))
                    {
                        SecureKeyboardUtil.showToast(VerifySmsActivity.this,
                            getResources().getString(R.string.unobtain_sms));
                    }
                    else
                    {
                        LogC.error(LOG_TAG, "requestSmsCode returnCode is not exists",
                            907118155,
                            LogErrorConstant.buildErrorMessage("VerifySmsActivity.onSmsReqError", "" + code), false);
                    }
                }
            });
        }
        
        @Override
        public void onSmsStatusChanged(final int code, final String value)
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Code 0 cancels the progress shown by sendSmsCodeRequest, focuses the field
                    // and disables the right text, so it cannot be tapped again until code 3001
                    // re-enables it with the "again" label.
                    if (0 == code)
                    {
                        LogC.info(LOG_TAG, "smsCodeHelper callback returnCode= " + code, false);
                        cancelProgress();
                        smsCodeEdit.requestFocus();
                        smsCodeEdit.setRightTextEnable(false);
                    }
                    else if (3001 == code)
                    {
                        LogC.info(LOG_TAG, "smsCodeHelper callback returnCode= " + code, false);
                        smsCodeEdit.setRightText(R.string.huaweipay_sms_code_button_again);
                        smsCodeEdit.setRightTextEnable(true);
                    }
                    else if (3002 == code)
                    {
                        // Count stays 0 when value is null. For example, value "45" gives count
                        // 45, and the plurals resource picks its form for 45 and shows "45".
                        int count = 0;
                        if (null != value)
                        {
                            count = StringUtil.parseInt(value, 0);
                        }
                        smsCodeEdit.setRightText(getResources().getQuantityString(R.plurals.huaweipay_smscode_obtaincode,
                            count,
                            String.valueOf(count)));
                    }
                    else if (RETURN_CODE_SMS_SENT == code)
                    {
                        LogC.info(LOG_TAG, "smsCodeHelper callback returnCode= " + code, false);
                        // A null value is turned into an empty string, which fillSmsCode ignores.
                        fillSmsCode(null != value ? value : "");
                    }
                    else
                    {
                        LogC.error(LOG_TAG, "requestSmsCode returnCode is not exists",
                            907118155,
                            LogErrorConstant.buildErrorMessage("VerifySmsActivity.onSmsReqSuccess", "" + code), false);
                    }
                }
            });
        }
    };
    
    /**
     * Builds fresh params for this package but copies the session and transaction id from the
     * screen's params, so the request joins the current session. A new transaction id is created
     * only when the copied one is null or empty. The helper is created once and reused for later
     * taps until onDestroy releases it.
     */
    private void sendSmsCodeRequest()
    {
        InitParams initParams = InitParams.createForPackage(mContext.getPackageName());
        initParams.sessionInfo = mInitParams.sessionInfo;
        initParams.setTransactionId(mInitParams.getTransactionId());
        String transactionId = initParams.getTransactionId();
        if (transactionId == null || "".equals(transactionId))
        {
            initParams.setTransactionId(com.huawei.pay.server.payapi.util.Util.createTransactionId());
        }
        if (null == smsCodeHelper)
        {
            smsCodeHelper = new RxqSmsCodeHelper(VerifySmsActivity.this, smsReqCallBack);
        }
        smsCodeHelper.requestSmsCodeOfType(initParams, phoneNumber, 0);
        // The progress shown here is cancelled by the callback's code 0, the SMS-error code or the
        // network code.
        showProgress(getString(R.string.huaweipay_sms_geting));
    }
    
    private void fillSmsCode(String smsCode)
    {
        // Nothing is done for an empty code or one equal to the current text, which avoids a
        // redundant setText and another text-watcher pass.
        if (!TextUtils.isEmpty(smsCode) && !smsCode.equals(smsCodeEdit.getText().toString()))
        {
            smsCodeEdit.setText(smsCode);
            // Any error from an earlier verification is cleared where it was shown: in the
            // separate hint view on isOtherPhone devices, otherwise on the field itself.
            if (smsCodeEdit.getError() != null)
            {
                if (PhoneDeviceUtil.isOtherPhone())
                {
                    errorHintView.setText(null);
                }
                else
                {
                    smsCodeEdit.setError(null);
                }
            }
        }
    }
    
    public TextWatcher smsCodeTextWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }
        
        @Override
        public void afterTextChanged(Editable s)
        {
            updateNextButtonState();
        }
    };
    
    /**
     * Runs after every edit and once at the end of initViews, so the button starts disabled for an
     * empty field.
     */
    private void updateNextButtonState()
    {
        if (null == nextButton)
        {
            return;
        }
        // matchViewText gives "YES" when the text matches the pattern. For example, "1234" and
        // "123456" enable the button, while "123" disables it.
        if ("YES".equals(EditTextUtil.matchViewText(smsCodeEdit.getEditText(),
            "[0-9]{4,6}")))
        {
            nextButton.setEnabled(true);
        }
        else
        {
            nextButton.setEnabled(false);
        }
    }
    
    /**
     * findViewById calls come first because every later step uses these fields. The method ends by
     * showing the locally known phone number, before queryConsumerInfo replaces it.
     */
    private void initViews()
    {
        tipsView = (TextView)findViewById(R.id.sms_confirm_layout_tips);
        smsCodeEdit = (EditTextWithRightText)findViewById(R.id.smscode_edittext);
        nextButton = (HwButton)findViewById(R.id.next_step_btn);
        errorHintView = (TextView)findViewById(R.id.smscode_error_hint);
        int width = UiUtil.getScreenWidth(VerifySmsActivity.this) / 2;
        nextButton.setMinWidth(width);
        smsCodeEdit.setRightTextOnClickListener(new EditTextWithRightText.OnRightTextClickListener()
        {
            @Override
            public void onClick()
            {
                // get sms
                if (Math.abs(System.currentTimeMillis() - lastRightTextClickTime) < 200)
                {
                    return;
                }
                lastRightTextClickTime = System.currentTimeMillis();
                sendSmsCodeRequest();
            }
        });
        // On these devices errors appear in errorHintView rather than on the field, so any edit
        // clears that hint.
        if (PhoneDeviceUtil.isOtherPhone())
        {
            smsCodeEdit.setErrorEditTextChangeListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }
                
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }
                
                @Override
                public void afterTextChanged(Editable s)
                {
                    errorHintView.setText(null);
                }
            });
        }
        nextButton.setOnClickListener(this);
        // Only outside the isChina2 case is the hint replaced with the NFC verify-code string.
        if (!AccountComonUtil.isChina2())
        {
            smsCodeEdit.setHint(com.huawei.nfc.R.string.nfc_verify_code_hint);
        }
        smsCodeEdit.setRightText(R.string.huaweipay_sms_code_button);
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(SMS_CODE_MAX_LENGTH);
        smsCodeEdit.getEditText().setFilters(filters);
        smsCodeEdit.getEditText().addTextChangedListener(smsCodeTextWatcher);
        // Both this branch and the isOtherPhone branch apply the same theme colour and background;
        // other devices keep the defaults.
        if (WidgetBuilder.isEmui40())
        {
            smsCodeEdit.setRightTextColor(getResources().getColorStateList(
                R.color.wallet_revision_theme_color));
            smsCodeEdit.getEditText().setBackgroundResource(R.drawable.edittext_bg_emui9);
        }
        else
        {
            if (PhoneDeviceUtil.isOtherPhone())
            {
                smsCodeEdit.setRightTextColor(getResources().getColorStateList(
                    R.color.wallet_revision_theme_color));
                smsCodeEdit.getEditText().setBackgroundResource(R.drawable.edittext_bg_emui9);
            }
        }
        updateNextButtonState();
        updatePhoneTips(true);
        adjustLayoutForOrientation();
    }
    
    /**
     * Passes the consumer info, which now carries the SMS ticket, on to the next step.
     */
    public final void startPayPasswordActivity()
    {
        Intent intent = new Intent(VerifySmsActivity.this, PayPasswordActivity.class);
        attachConsumerInfo(intent, consumerInfo);
        SafeStartActivityUtil.startActivityPlain(this, intent);
    }
    
    /**
     * Called by LocalHandler on the UI thread. Every branch cancels the progress shown by onClick
     * or queryConsumerInfo before acting.
     */
    public final void handleResultMessage(Message msg)
    {
        final int what = msg.what;
        if (MSG_SMS_VERIFIED == what)
        {
            cancelProgress();
            Object object = msg.obj;
            // A missing or wrongly typed payload leaves the screen as it is, without navigating.
            if (null == object || !(object instanceof SmsCodeResponse))
            {
                return;
            }
            // set sms ticket to old password;
            SmsCodeResponse smsCodeResponse = (SmsCodeResponse)object;
            String smsTicket = smsCodeResponse.getSmsTicket();
            ((CInfoResetPwd)consumerInfo).setOldPassword(smsTicket);
            
            startPayPasswordActivity();
        }
        else if (MSG_SMS_VERIFY_FAILED == what)
        {
            cancelProgress();
            Object obj = msg.obj;
            if (null == obj || !(obj instanceof RequestResponseBase))
            {
                return;
            }
            RequestResponseBase res = (RequestResponseBase)obj;
            // This return code shows a dialog instead of an inline error message.
            if ("client10007".equals(res.getReturnCode()))
            {
                UiUtil.showApkIllegalDialog(VerifySmsActivity.this);
            }
            else
            {
                // The failure text goes to errorHintView or to the field's error, matching where
                // fillSmsCode and the watcher later clear it.
                if (null != smsCodeEdit)
                {
                    if (PhoneDeviceUtil.isOtherPhone())
                    {
                        errorHintView.setText(ReturnCodeStatus.getErrorMessage(mContext, res));
                    }
                    else
                    {
                        smsCodeEdit.setError(ReturnCodeStatus.getErrorMessage(mContext, res));
                    }
                }
            }
        }
        else if (MSG_QUERY_SUCCESS == what)
        {
            cancelProgress();
            updatePhoneTips(false);
        }
        else if (MSG_QUERY_FAILED == what)
        {
            cancelProgress();
            
        }
    }
    
    /**
     * Asks for wallet info of the consumer's user id with flag 16. The reply arrives as
     * MSG_QUERY_SUCCESS or MSG_QUERY_FAILED through handler.
     */
    public final void queryConsumerInfo()
    {
        String cardId = consumerInfo.getUserId();
        int flag = 16;
        WalletInfoManager.getInstance().queryWalletInfo(cardId, flag, handler, MSG_QUERY_SUCCESS, MSG_QUERY_FAILED);
        showProgress(getString(R.string.loading));
    }
    
    /**
     * Runs at start and on every configuration change, and only when the IsSupportOrientation
     * resource is true.
     */
    public final void adjustLayoutForOrientation()
    {
        if (getResources().getBoolean(com.huawei.base.R.bool.IsSupportOrientation))
        {
            ViewGroup rootView = (ViewGroup)findViewById(R.id.smscode_confirm_layout);
            
            UIUtil.adjustLayoutMargin(VerifySmsActivity.this, rootView, true);
            UIUtil.adjustButtonLayout(VerifySmsActivity.this, findViewById(R.id.ll_btn_layout));
        }
    }
    
    /**
     * With boolFromLocal true the number is always applied, even when empty. With false it is
     * applied only when non-empty, so a refresh that finds no number keeps the earlier tip and
     * phoneNumber.
     */
    public final void updatePhoneTips(boolean boolFromLocal)
    {
        String cardNumber = consumerInfo.getUserId();
        String newPhoneNumber = WalletInfoManager.getPhoneNumber(cardNumber);
        if (boolFromLocal || !TextUtils.isEmpty(newPhoneNumber))
        {
            phoneNumber = newPhoneNumber;
            maskedPhoneNumber = Util.maskAccountNumber(phoneNumber);
            tipsView.setText(getString(R.string.forget_pass_verify_sms_tip, maskedPhoneNumber));
        }
    }
    
    @Override
    public void onPayEvent(IPayEvent event, ReportEntity reportEntity)
    {
        super.onPayEvent(event, reportEntity);
        // Event code 9 closes the screen after the base class has handled the event.
        if (9 == event.getEventCode())
        {
            finish();
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Check init data
        if (null == consumerInfo)
        {
            LogC.warn(LOG_TAG, "paramsBase is null.", false);
            finish();
            return;
        }
        // The secure-window setting is applied before the content view is set.
        SecureKeyboardUtil.setSecureWindow(this);
        setContentView(R.layout.smscode_confirm_layout);
        showHead(R.string.hwpay_verify_sms_title);
        
        // initViews must run before queryConsumerInfo because the query reply writes to tipsView.
        initViews();
        queryConsumerInfo();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        adjustLayoutForOrientation();
    }
    
    @Override
    @HAInstrumented
    public void onClick(View v)
    {
        int id = v.getId();
        if (R.id.next_step_btn == id)
        {
            // Verification is sent only for reset-password consumer info, using the current
            // phoneNumber and the field text. Any other case just logs the class name, or "null".
            if (consumerInfo != null && consumerInfo instanceof CInfoResetPwd)
            {
                showProgress(getString(R.string.loading));
                RxqSmsCodeUtil.verifySmsCode(RxqSmsCodeUtil.buildResetPassParams(
                    mInitParams, phoneNumber, smsCodeEdit.getText().toString()), handler, MSG_SMS_VERIFIED,
                    MSG_SMS_VERIFY_FAILED);
            }
            else
            {
                String message = null;
                if (consumerInfo != null)
                {
                    message = consumerInfo.getClass().getName();
                }
                else
                {
                    message = "null";
                }
                LogC.error(LOG_TAG, "error:param mSetConsumerInfo is null.",
                    907118154,
                    LogErrorConstant.buildErrorMessage("VerifySmsActivity.onCreate",
                        message), false);
            }
        }
        // Every click, including on other views, is also passed to the analytics click
        // instrumentation.
        ViewClickInstrumentation.clickOnView(v);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The helper exists only if an SMS was ever requested, hence the null check.
        if (smsCodeHelper != null)
        {
            smsCodeHelper.release();
        }
    }
    
    /**
     * Holds the activity through a WeakReference so queued result messages do not keep a finished
     * activity alive. Messages that arrive after it has been collected are logged and dropped.
     */
    public static class LocalHandler extends Handler
    {
        public WeakReference<VerifySmsActivity> activityRef;
        
        public LocalHandler(VerifySmsActivity activity)
        {
            this.activityRef = new WeakReference<VerifySmsActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            VerifySmsActivity activity = activityRef.get();
            if (null == activity)
            {
                LogC.debug(LOG_TAG, "activity is null", false);
                return;
            }
            activity.handleResultMessage(msg);
        }
    }
    
    /**
     * Created with the activity instance and shared by the verification and wallet-query requests.
     */
    public LocalHandler handler = new LocalHandler(VerifySmsActivity.this);
}
