/*
 * Runs the OTP flow for a screen: code fetching, code checking and SMS auto-fill. Callers plug in
 * an OtpObtain and an OtpCodeInputComplete through the setters. Each reports back into
 * onOtpObtainResult or onOtpVerifyResult. Those report a BI event and post a Message whose what is
 * one of the four MSG constants. SMS auto-fill starts with startSmsAutoFill, which creates a
 * helper that feeds onSmsReceived. Accepted codes go out through captchaLiveData. stopSmsAutoFill
 * re-arms reading, and onCleared unregisters the observer.
 */
package com.huawei.wallet.business.huaweicard.base.view.otpverify;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.huawei.wallet.business.financialcommon.api.sms.AutoFillSmsCodeHelper;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardCommonUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;

public class CommonOtpViewModel extends ViewModel {
    /**
     * Verify otpcode success
     */
    public static final int MSG_OTP_VERIFY_SUCCESS = 1000;
    /**
     * Verify otpcode failed
     */
    public static final int MSG_OTP_VERIFY_FAILED = 1001;
    /**
     * Obtain otpcode success
     */
    public static final int MSG_OTP_OBTAIN_SUCCESS = 1002;
    /**
     * Obtain otpcode failed
     */
    public static final int MSG_OTP_OBTAIN_FAILED = 1003;

    public static final String TAG = "CommonOtpViewModel";

    public static final String BI_OBTAIN_OTP_EVENT = "COMMON_OTP_001";
    public static final String BI_VERIFY_OTP_EVENT = "COMMON_OTP_002";
    public static final String BI_OTP_EVENT_003 = "COMMON_OTP_003";

    /**
     * Receives codes taken from SMS; postValue lets the helper deliver from any thread.
     */
    public final MutableLiveData<String> captchaLiveData;
    /**
     * Carries result Messages; on failure obj holds the errorTips string for display.
     */
    public final MutableLiveData<Message> messageLiveData;
    public AutoFillSmsCodeHelper smsCodeHelper;
    /**
     * verify otpcode using custom logic
     */
    public OtpCodeInputComplete inputCompleteCallback;
    /**
     * obtain otpcode using custom logic
     */
    public OtpObtain otpObtain;
    public String bizId;
    /**
     * Once a code is accepted, later SMS are ignored until stopSmsAutoFill resets this to false.
     */
    public boolean smsHandled;

    public CommonOtpViewModel() {
        smsHandled = false;
        captchaLiveData = new MutableLiveData<>();
        messageLiveData = new MutableLiveData<>();
    }

    /**
     * Logs every arrival but accepts only the first code of exactly six characters. For example
     * "12345" is dropped and leaves smsHandled false, so a later SMS can still fill the field.
     */
    private void onSmsReceived(final String dynamicCode) {
        LogHuaweiCard.info(TAG, "receive sms of captcha...", false);

        if (smsHandled) {
            return;
        }

        if (!TextUtils.isEmpty(dynamicCode) && dynamicCode.length() == 6) {
            smsHandled = true;
            captchaLiveData.postValue(dynamicCode);
        }
    }

    /**
     * Used as the helper's verify rule, turning raw SMS text into the code passed to
     * onSmsReceived.
     */
    public static String extractSmsCode(Activity activity, String smsText) {
        String formatSmsCode = HuaweiCardCommonUtil.extractSmsCode(activity, smsText);
        return formatSmsCode;
    }

    /**
     * verify otpcode using custom logic.
     *
     * @param dynamicCode otpcode
     */
    public void verifyOtpCode(String dynamicCode) {
        // With no callback nothing is verified and no Message is posted, so observers receive no
        // result.
        if (inputCompleteCallback == null) {
            LogHuaweiCard.warn(TAG, "Verify otpcode by default.", false);
            return;
        }
        // Passing onOtpVerifyResult as the OtpVerifyResultCallback routes the custom result back
        // through BI reporting and messageLiveData.
        inputCompleteCallback.verify(dynamicCode, this::onOtpVerifyResult);
    }

    public MutableLiveData<Message> getMessageLiveData() {
        return messageLiveData;
    }

    public MutableLiveData<String> getCaptchaLiveData() {
        return captchaLiveData;
    }

    public void startSmsAutoFill(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Each call builds a new helper; only the latest is kept, and stopSmsAutoFill and
        // onCleared act on it.
        this.smsCodeHelper = new AutoFillSmsCodeHelper(activity, this::onSmsReceived);
        smsCodeHelper.setVerifyRule(sms -> extractSmsCode(activity, sms));
    }

    /**
     * A returnCode of 0 counts as success; any other value is a failure.
     */
    public final void onOtpVerifyResult(int returnCode, String errorMsg, String errorTips) {
        LogHuaweiCard.info(TAG, "onCustOtpVerifyResult returnCode " + returnCode + " errorMsg " + errorMsg, false);
        // Message.obtain takes a pooled instance; it is handed to observers through
        // messageLiveData.
        Message message = Message.obtain();
        String biDevMsg = returnCode == 0 ? "otp verify success" : "otp verify fail errorTips: " + errorTips + "errorMsg: " + errorMsg;
        // bizId is null until setBizId is called. The return code is sent in two fields, plus "0"
        // or "-1" as a success flag.
        DevOpsBiUtil.reportBiAsync(bizId,
                BI_VERIFY_OTP_EVENT,
                String.valueOf(returnCode),
                biDevMsg,
                String.valueOf(returnCode),
                returnCode == 0 ? "0" : "-1",
                new BiExtendData(null, null));

        if (returnCode == 0) {
            message.what = MSG_OTP_VERIFY_SUCCESS;
        } else {
            message.what = MSG_OTP_VERIFY_FAILED;
            message.obj = errorTips;
        }
        // postValue hands the value to the main thread; if two results are posted before it runs,
        // observers see only the last.
        messageLiveData.postValue(message);
    }

    /**
     * Follows the same path as onOtpVerifyResult, but with the obtain event and the MSG_OTP_OBTAIN
     * codes.
     */
    public final void onOtpObtainResult(int returnCode, String errorMsg, String errorTips) {
        String biDevMsg = returnCode == 0 ? "obtainOtpCode success " : "obtainOtpCode fail errorTips: " + errorTips + "errorMsg: " + errorMsg;
        DevOpsBiUtil.reportBiAsync(bizId,
                BI_OBTAIN_OTP_EVENT,
                String.valueOf(returnCode),
                biDevMsg,
                String.valueOf(returnCode),
                returnCode == 0 ? "0" : "-1",
                new BiExtendData(null, null));

        Message message = Message.obtain();
        if (returnCode == 0) {
            message.what = MSG_OTP_OBTAIN_SUCCESS;
        } else {
            // Only failures are logged here; the error text also goes into the BI message above.
            LogHuaweiCard.warn(TAG, "obtainOtpCode fail:" + errorMsg, false);
            message.what = MSG_OTP_OBTAIN_FAILED;
            message.obj = errorTips;
        }
        messageLiveData.postValue(message);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // The helper stays null when startSmsAutoFill was never called with an activity, so there
        // is nothing to unregister.
        if (smsCodeHelper != null) {
            smsCodeHelper.unregisterSmsObserver();
        }
    }

    /**
     * A no-op when no OtpObtain is set, so no Message is posted.
     */
    public void obtainOtpCode() {
        if (otpObtain != null) {
            otpObtain.obtain(this::onOtpObtainResult);
        }
    }

    /**
     * restarts reading sms and allows a new sms code to be handled.
     */
    @UiThread
    public void stopSmsAutoFill() {
        if (smsCodeHelper != null) {
            // Reading restarts and smsHandled is cleared together, so the next valid six-character
            // code is posted again; without a helper the flag is left as is.
            smsCodeHelper.beginReadSms();
            smsHandled = false;
        }
    }

    public void setOtpObtain(OtpObtain otpObtain) {
        this.otpObtain = otpObtain;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setInputCompleteCallback(OtpCodeInputComplete inputCompleteCallback) {
        this.inputCompleteCallback = inputCompleteCallback;
    }
}
