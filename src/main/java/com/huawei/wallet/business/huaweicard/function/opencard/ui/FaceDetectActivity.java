/*
 * Activity built on the shared face-detection screen that passes each outcome to its caller in two
 * ways. Most outcomes set an activity result with its own code and extras, and each one also
 * notifies the FaceDetectHelper singleton before the activity finishes. The retry dialog is shown
 * or not according to an intent extra.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.ui;

import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.util.FaceDetectHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.garrador.BaseFaceDetectActivity;
import com.huawei.wallet.ui.garrador.FaceErrorInfo;
import com.huawei.wallet.utils.ResourceUtil;

import java.util.Locale;

/**
 * 人脸识别页面
 */
public class FaceDetectActivity extends BaseFaceDetectActivity {
    public static final String TAG = "FaceDetectActivity";

    /**
     * Intent extra read by setNeedErrorDialog; when it is absent, the error dialog is off.
     */
    public static final String EXTRA_NEED_RETRY_DIALOG = "extra_is_need_show_retry_dialog";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHuaweiCard.info(TAG, "onCreate", false);
    }

    @Override
    public boolean setNeedErrorDialog() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        return safeIntent.getBooleanExtra(EXTRA_NEED_RETRY_DIALOG, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHuaweiCard.info(TAG, "onDestroy", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHuaweiCard.info(TAG, "onPause", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHuaweiCard.info(TAG, "onResume", false);
    }

    @Override
    public void notifyRecordSuccess(String preCheckId) {
        SafeIntent safeIntent = new SafeIntent(null);
        // The pre-check id goes back both as the result extra and to the helper.
        safeIntent.putExtra("extra_face_record_data", preCheckId);
        setResult(210, safeIntent);
        FaceDetectHelper.getInstance().onFaceRecordSuccess(preCheckId);
        LogHuaweiCard.info(TAG, "face record success", false);
        finish();
    }

    @Override
    public void notifyRecordFailed(String errorMessage, FaceErrorInfo errorInfo) {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("extra_error_msg", errorMessage);
        safeIntent.putExtra("extra_full_error_info", errorInfo);
        setResult(211, safeIntent);
        // The error code is read from errorInfo, so this path needs a non-null errorInfo.
        FaceDetectHelper.getInstance().onFaceDetectStatus(String.valueOf(errorInfo.getErrorCode()));
        LogHuaweiCard.error(TAG, "face record failed", false);
        finish();
    }

    @Override
    public void notifyRecordCancel() {
        // Sets no result code, so the caller gets whatever result was set before, or the platform
        // default of RESULT_CANCELED.
        FaceDetectHelper.getInstance().onFaceRecordCanceled();
        LogHuaweiCard.warn(TAG, "face record canceled", false);
        finish();
    }

    @Override
    public void notifyCancelResult() {
        setResult(202);
        FaceDetectHelper.getInstance().onFaceDetectCanceled();
        LogHuaweiCard.warn(TAG, "face canceled", false);
        finish();
    }

    @Override
    public void notifySuccessResult(byte[] faceBytes) {
        // Null face data sets no result, but the helper still gets the null bytes and the activity
        // still finishes.
        if (faceBytes == null) {
            LogC.infoWithFlag(TAG, "faceData is null", false);
        } else {
            SafeIntent safeIntent = new SafeIntent(null);
            setResult(200, safeIntent);
        }

        FaceDetectHelper.getInstance().onFaceDetectSuccess(faceBytes);

        LogHuaweiCard.info(TAG, "face success", false);
        finish();
    }

    @Override
    public void notifyFailedResult(String errorMsg, FaceErrorInfo errorInfo) {
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.putExtra("extra_error_msg", errorMsg);
        safeIntent.putExtra("extra_full_error_info", errorInfo);
        setResult(205, safeIntent);
        // Same shape as notifyRecordFailed, but with result code 205 and the helper's
        // detect-failed callback.
        FaceDetectHelper.getInstance().onFaceDetectFailed(String.valueOf(errorInfo.getErrorCode()));
        LogHuaweiCard.error(TAG, "face failed", false);
        finish();
    }

    @Override
    public String getCameraDenyTitle() {
        // The title string is looked up by resource name at runtime rather than through R.
        return getString(ResourceUtil.getStringId(mContext, "paychange_tip_message"));
    }

    @Override
    public String getCameraDenyContent() {
        // Fills the go-to-settings template with the camera permission text.
        return String.format(Locale.ROOT, getString(R.string.huaweicard_hint_goto_setting),
                getString(R.string.common_hint_goto_setting_permission_camera));
    }

    @Override
    public String getCameraDenyNegaBtn() {
        return getString(R.string.cancel);
    }

    @Override
    public String getCameraDenyPosBtn() {
        return getString(R.string.huaweicard_btn_goto_setting);
    }
}
