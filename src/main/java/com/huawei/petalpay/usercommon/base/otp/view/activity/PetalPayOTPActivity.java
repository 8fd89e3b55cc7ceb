/*
 * Hosts the OTP dialog in a transparent activity and turns its outcomes into activity results or
 * events. onCreate reads the parameter map from the "paramKeyMap" extra, builds and shows
 * PetalPayOtpDialog from it, and registers this activity for the dialog's dismissal, code-entered
 * and face-verification callbacks. A dismissed dialog finishes the activity with
 * ACTIVITY_CODE_OTP_CANCEL, and an entered code is posted on the default EventBus. A
 * face-verification request starts face liveness; for request type "2", a successful upload ends
 * the activity with RESULT_OK and an encrypted temporary token.
 */
package com.huawei.petalpay.usercommon.base.otp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.eventbus.SmsCodeEvent;
import com.huawei.petalpay.usercommon.base.otp.otpverify.PetalPayOtpDialog;
import com.huawei.petalpay.usercommon.base.otp.otpverify.callback.CollectOTPCallBack;
import com.huawei.petalpay.usercommon.base.otp.util.DialogDismissCallback;
import com.huawei.petalpay.usercommon.base.otp.util.SerializableMapUtil;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayFaceHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAegisAESUtil;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Unified encapsulation of verification code popup interface and business
 *
 */
public class PetalPayOTPActivity extends PetalPayBaseActivity implements DialogDismissCallback,
        CollectOTPCallBack,
        PetalPayOtpDialog.DialogVerifyFaceCallback {
    /**
     * open OTPActivity failed
     */
    public static final int ACTIVITY_CODE_OTP_CANCEL = 118;

    /**
     * face live temporary token
     */
    public static final String FACE_LIVE_TEMP_TOKEN = "face_live_temp_token";
    /**
     * Dialog id passed to showDialogTip for face-verification messages.
     */
    private static final int DIALOG_WHAT_FACE_COUNT = 119;
    private static final String TAG = "PetalPayOTPActivity";
    private PetalPayOtpDialog petalPayOtpDialog;
    /**
     * Taken from the map's REQUEST_TYPE entry. It stays null when the entry is missing or not a
     * String, and then entering a code does not finish the activity.
     */
    private String otpVerifyType;

    /**
     * Left empty: this activity takes no action for this callback.
     */
    @Override
    public void getSmsCodeClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        isNeedTransparent = true;
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_petal_pay_o_t_p);

        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getExtras();
        // Without extras, or without the serialized parameter map, no dialog can be built, so the
        // activity reports ACTIVITY_CODE_OTP_CANCEL to the caller and closes.
        if (bundle == null) {
            setResult(ACTIVITY_CODE_OTP_CANCEL);
            finish();
            return;
        }
        SerializableMapUtil serializableMapUtil = (SerializableMapUtil) bundle.get("paramKeyMap");
        if (serializableMapUtil == null) {
            setResult(ACTIVITY_CODE_OTP_CANCEL);
            finish();
            return;
        }
        Map<String, Object> map = serializableMapUtil.getMap();
        if (map == null) {
            LogPetalPay.info(TAG, "map is null", false);
            return;
        }
        if (map.get("REQUEST_TYPE") instanceof String) {
            otpVerifyType = (String) map.get("REQUEST_TYPE");
        }
        petalPayOtpDialog = PetalPayOtpDialog.newInstance(map);
        // If no dialog can be created, the activity closes without setting a result of its own.
        if (petalPayOtpDialog == null) {
            LogPetalPay.info(TAG, "petalPayOtpDialog is null", false);
            finish();
            return;
        }
        petalPayOtpDialog.show(getSupportFragmentManager(), TAG);
        // All three callbacks point back to this activity, so dismissal, code entry and
        // face-verification requests are handled by the methods below.
        petalPayOtpDialog.setDismissCallback(this);
        petalPayOtpDialog.setOtpCodeInputCompleteCallback(this);
        petalPayOtpDialog.setOnVerifyFaceCallback(this);
    }

    @Override
    public void onDialogDismiss() {
        // Dismissing the dialog is treated as cancelling the whole OTP flow.
        setResult(ACTIVITY_CODE_OTP_CANCEL);
        finish();
    }

    @Override
    public void onOtpCodeInputComplete(String verifyCodeNo, String requestNo) {
        // The code and request number are not returned as an activity result. Subscribers to
        // SmsCodeEvent on the default EventBus receive them instead.
        SmsCodeEvent smsCodeEvent = new SmsCodeEvent();
        smsCodeEvent.setMessageType("type_collect_sms_code");
        smsCodeEvent.setRequestNo(requestNo);
        smsCodeEvent.setVerifyCodeNo(verifyCodeNo);
        EventBus.getDefault().post(smsCodeEvent);
        // Only request types "8" and "2" close the activity after a code is entered; for any other
        // type the activity and its dialog stay open.
        if (TextUtils.equals(otpVerifyType, "8")
                || TextUtils.equals(otpVerifyType, "2")) {
            finish();
        }
    }

    @Override
    public void onDialogVerifyFace(String verifyRequestType) {
        jumpToVerifyFace(verifyRequestType);
    }

    @Override
    public void onVerifyFaceCompleted(String message) {
        LogPetalPay.info(TAG, "onVerifyFaceCompleted start", false);
        // A null message is ignored; any other message is shown in a tip dialog with a cancel
        // button.
        if (message == null) {
            LogPetalPay.error(TAG, "onVerifyFaceCompleted message is null", false);
            return;
        }
        showDialogTip(DIALOG_WHAT_FACE_COUNT, "", message, null,
                getResources().getString(R.string.petalpay_common_cancle), false);

    }

    /**
     * this class need jump to face-swipe page.
     *
     * @param verifyRequestType verifyRequestType
     */
    private void jumpToVerifyFace(String verifyRequestType) {
        LogPetalPay.info(TAG, "jumpToVerifyFace start", false);
        String transType;
        // Request type "2" runs the face check as a transaction-password setup; every other type,
        // including null, uses the login transaction type.
        if (TextUtils.equals(verifyRequestType, "2")) {
            transType = "TRANS_PWD_SET";
        } else {
            transType = "UNION_PAY_LOGIN";
        }
        PetalPayFaceParameter bean = new PetalPayFaceParameter.FaceBeanBuilder()
                .setTranType(transType)
                .setFaceChannel("Login_HWPay")
                .setReportData(makeTraceReportData())
                .build();
        PetalPayFaceHelper.startFaceLive(this, new PetalPayFaceCallBack() {
            @Override
            public void callBackCancel() {
                LogPetalPay.info(TAG, "callBackCancel");
            }

            @Override
            public void callBackFaceDetectFinish() {
                // Only request type "2" shows a loading indicator after detection. On upload
                // failure, dealFaceUploadResult cancels it.
                if (TextUtils.equals(verifyRequestType, "2")) {
                    showProgress(getString(R.string.petalpay_bill_details_loading));
                }
            }

            @Override
            public void callBackFaceInfo(GarraDorFaceInfo garraDorFaceInfo) {

            }

            @Override
            public void callBackFaceUpload(PetalPayFaceModel model) {
                LogPetalPay.info(TAG, "callBackFaceUpload verifyRequestType=" + verifyRequestType);
                // Upload results are acted on only for type "2"; for other types the upload is
                // only logged.
                if (TextUtils.equals(verifyRequestType, "2")) {
                    dealFaceUploadResult(model);
                }
            }
        }, bean);
    }

    private void dealFaceUploadResult(PetalPayFaceModel model) {
        LogPetalPay.info(TAG, "dealFaceUploadResult start.", false);
        // Status 0 is the success case: the temporary token is encrypted before it is put in the
        // result intent under FACE_LIVE_TEMP_TOKEN.
        if (model.getStatus() == 0) {
            SafeIntent safeIntent = new SafeIntent(new Intent());
            safeIntent.putExtra(FACE_LIVE_TEMP_TOKEN,
                    PetalPayAegisAESUtil.encryptAegisPersistent(model.getTemporaryToken()));
            setResult(RESULT_OK, safeIntent);
            finish();
        } else {
            // The failure UI is posted with runOnUiThread, so the progress is cancelled and the
            // error shown on the main thread whichever thread delivers the upload callback.
            this.runOnUiThread(() -> {
                cancelProgress();
                showDialogTip(DIALOG_WHAT_FACE_COUNT, "", model.getErrorDesc(), getString(
                        R.string.petalpay_common_known), "", false);
            });
        }
    }

}
