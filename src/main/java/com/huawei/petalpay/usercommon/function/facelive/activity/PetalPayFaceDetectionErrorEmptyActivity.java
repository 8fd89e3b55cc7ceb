/*
 * Shows a face-detection error dialog built from the launching intent's error code, message and
 * face type. It routes the user's choice to PetalPayReDetectHelper. A retryable error gets a
 * try-again/exit dialog of type 310022. Any other error gets a single "known" button of type 0.
 * Each dialog action that ends the screen either reloads or cancels through the helper and then
 * finishes. Back on the activity itself reports a minor-mode cancel instead.
 */
package com.huawei.petalpay.usercommon.function.facelive.activity;

import android.os.Bundle;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.function.facelive.helper.PetalPayChildrenHelper;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayReDetectHelper;
import com.huawei.petalpay.usercommon.function.facelive.megvii.MegviiGarraDorWrapper;
import com.huawei.petalpay.usercommon.function.facelive.util.PetalPayChildrenOpsUtils;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.SecureKeyboardUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 人脸识别过程中的错误提示。
 */
public class PetalPayFaceDetectionErrorEmptyActivity extends PetalPayBaseActivity {
    private static final String TAG = "PetalPayFaceDetectionErrorEmptyActivity";

    /**
     * Extra keys that init reads. Callers must set them on the launching intent.
     */
    public static final String CODE_KEY = "errorCode";
    public static final String MESSAGE_KEY = "errorMsg";
    public static final String FACE_TYPE = "faceType";

    /**
     * Single-button dialog type. Its positive click cancels detection.
     */
    private static final int DIALOG_SHOW_WHAT_KNOW = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isNeedTransparent = true;
        SecureKeyboardUtil.setBanOverLayActivity(this);
        super.onCreate(savedInstanceState);

        init();
    }

    private void init() {
        LogPetalPay.info(TAG, "init.");
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String errorCode = safeIntent.getStringExtra(CODE_KEY);
        String errorMsg = safeIntent.getStringExtra(MESSAGE_KEY);

        String faceType = safeIntent.getStringExtra(FACE_TYPE);

        String leftBtn = "";
        String rightBtn = "";
        int type = DIALOG_SHOW_WHAT_KNOW;
        // Retry is always offered for CST310022. For MEGVII it is offered only when
        // MegviiGarraDorWrapper marks the code retryable; any other code gets a single "known"
        // button.
        if (isNeedRetryDialog(errorCode, faceType)) {
            // Retry dialog: a positive click on type 310022 reloads detection, and a negative
            // click or back cancels it.
            leftBtn = getResources().getString(R.string.petalpay_dialog_try_again);
            rightBtn = getResources().getString(R.string.petalpay_dialog_exit_the_detection);
            // 可重试的弹框类型
            type = 310022;
        } else {
            // rightBtn stays empty, so only one button text is supplied.
            leftBtn = getString(R.string.petalpay_common_known);
        }

        showDialogTip(type, "", errorMsg, leftBtn, rightBtn, false);
    }

    /**
     * Comparing against the literals keeps null inputs false. A missing faceType yields true only
     * for CST310022.
     */
    private boolean isNeedRetryDialog(String errorCode, String faceType) {
        if ("CST310022".equals(errorCode)) {
            return true;
        } else if ("MEGVII".equals(faceType)) {
            // For MEGVII codes the wrapper decides whether retry is offered.
            return MegviiGarraDorWrapper.isNeedRetryError(errorCode);
        }
        return false;
    }

    /**
     * Back on the activity reports through the minor-mode helper, not PetalPayReDetectHelper.
     */
    @Override
    public void onBackPressed() {
        LogPetalPay.info(TAG, "onBackPressed");
        // 取消时上报
        PetalPayChildrenOpsUtils.reportChildrenCancel();
        PetalPayChildrenHelper.getInstance().childrenCancel();
        super.onBackPressed();
    }


    /**
     * 取消实名认证
     */
    private void cancelFaceAlive() {
        // The helper is notified before finish.
        PetalPayReDetectHelper.getInstance().onClickCancel();
        finish();
    }

    /**
     * 重新拉起实名认证
     */
    private void reloadFaceAlive() {
        PetalPayReDetectHelper.getInstance().onClickReLoad();
        finish();
    }

    @Override
    public void onAlertDialogPositiveClick(int type) {
        super.onAlertDialogPositiveClick(type);
        // Type 0 has only the "known" button, so its positive click ends detection.
        if (type == DIALOG_SHOW_WHAT_KNOW) {
            cancelFaceAlive();
        } else if (type == 310022) {
            //重新拉起实名认证
            reloadFaceAlive();
        }
    }

    @Override
    public void onAlertDialogKeyBack(int type) {
        super.onAlertDialogKeyBack(type);
        // Back on the type 0 dialog triggers nothing here beyond the base class.
        if (type == 310022) {
            cancelFaceAlive();
        }
    }

    @Override
    public void onAlertDialogNegativeClick(int type) {
        super.onAlertDialogNegativeClick(type);
        if (type == 310022) {
            cancelFaceAlive();
        }
    }

    @Override
    public void onDestroy() {
        LogPetalPay.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Capture is blocked while in the foreground and allowed again in onPause.
        super.onResume();
        //设置不可截屏录屏
        UIUtil.setHwSecureFlag(getWindow(), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        //恢复可截屏录屏
        UIUtil.setHwSecureFlag(getWindow(), false);
    }
}
