/*
 * Runs a face liveness check by starting GarraDorActivity for a result and reporting the outcome
 * to the caller as one of three codes: 200 with the captured picture bytes, 202 for cancel, or 205
 * with an error message. onCreate asks for the camera permission first and starts detection right
 * away only when requestPermission returns true; otherwise onRequestPermissionsResult starts it
 * after a grant. If the result has no bundle or no picture, a retry popup appears, and its buttons
 * come back through the static entry points to either start detection again or finish with the
 * failure code. The popup is kept in dialogRetry so that back presses and dialog clicks can
 * dismiss it.
 */
package com.huawei.dcep.base.activity.face;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepMvpBaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.garrador.application.GarraDorActivity;

import unnamed.RetryDialogShowRunnable;
import unnamed.RetryDialogRetryClickListener;
import unnamed.RetryDialogFailClickListener;
import unnamed.RetryDialogCancelClickListener;

public class DcepFaceDetectActivity extends DcepMvpBaseActivity {


    /**
     * Caller-supplied boolean extra, read by resolveIntent with a default of true; a returned
     * picture finishes with success only while this is true.
     */
    public static final String EXTRA_ONLY_NEED_PIC_BYTE = "extra_only_need_pic_byte";

    /**
     * Key for the failure message that notifyFailedResult places in the result intent.
     */
    public static final String EXTRA_ERROR_MSG = "extra_error_msg";

    /**
     * Key for the picture bytes that notifySuccessResult places in the result intent.
     */
    public static final String EXTRA_FACE_DATA = "extra_face_data";

    /**
     * Request code that links startActivityForResult to the matching case in onActivityResult;
     * results with any other code are ignored there.
     */
    private static final int START_GARRADOR = 123;

    private static final String TAG = "tag-" + DcepFaceDetectActivity.class.getSimpleName();

    /**
     * Result codes sent to the caller: success carries EXTRA_FACE_DATA, failed carries
     * EXTRA_ERROR_MSG, and cancel carries no intent.
     */
    public static final int RESULT_FACE_DETECT_SUCCESS = 200;

    public static final int RESULT_FACE_DETECT_CANCEL = 202;

    public static final int RESULT_FACE_DETECT_FAILED = 205;

    private boolean onlyNeedPicByte;

    /**
     * The current retry popup, replaced on each showRetryDialog call; every dismiss checks it for
     * null and isShowing first.
     */
    private PopupWindow dialogRetry;

    /**
     * Root layout that anchors the popup and receives the posted show step.
     */
    private LinearLayout mainLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dcep_activity_live_detect);
        // Both run before any launch, so onlyNeedPicByte and mainLayout are already set when a
        // result or a retry popup needs them.
        resolveIntent();
        initView();

        // Request code 10 matches the check in onRequestPermissionsResult; on a false return,
        // detection starts only through onPermissionGrantedSuccess.
        if (!requestPermission(Manifest.permission.CAMERA, 10)) {
            return;
        }

        autoLanchFaceDetect();
    }

    /**
     * Builds the detection settings and starts GarraDorActivity for a result. It runs again for
     * every retry from the dialog.
     */
    private void autoLanchFaceDetect() {
        SafeIntent garraDorTaskIntent = new SafeIntent(new Intent(this, GarraDorActivity.class));
        Bundle comBundle = new Bundle();
        comBundle.putBoolean("isRandomable", true);
        comBundle.putString("actions", "01279");
        comBundle.putString("selectActionsNum", "1");
        comBundle.putString("singleActionDectTime", "8");
        comBundle.putBoolean("isWaterable", false);
        comBundle.putBoolean("openSound", false);
        garraDorTaskIntent.putExtra("comprehensive_set", comBundle);

        // Every retry calls this again with the same request code, so each new result goes back
        // through parseResult.
        SafeStartActivityUtil.startActivityForResult(this, garraDorTaskIntent, START_GARRADOR);
    }

    private void resolveIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // A missing extra counts as true, so by default a picture alone is enough to succeed.
        onlyNeedPicByte = safeIntent.getBooleanExtra(EXTRA_ONLY_NEED_PIC_BYTE, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The raw data is also checked for null below, because a null intent means nothing was
        // returned.
        SafeIntent resultIntent = new SafeIntent(data);
        switch (requestCode) {
            case START_GARRADOR:
                // Any outcome other than RESULT_OK with data, including leaving the detection
                // screen, is reported as cancel and is not retried.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    parseResult(resultIntent);
                } else {
                    setResult(RESULT_FACE_DETECT_CANCEL);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only the picture bytes decide the outcome; check_pass, mMove and mRezion are just logged.
     * For example, a 5000-byte pic_result with onlyNeedPicByte true finishes with 200 and those
     * bytes, while a null pic_result or a missing result bundle shows the retry popup.
     */
    private void parseResult(Intent data) {
        Bundle b = data.getBundleExtra("result");
        if (b != null) {
            String mMove = b.getString("mMove");
            String mRezion = b.getString("mRezion");
            boolean isPass = b.getBoolean("check_pass");
            byte[] picByte = b.getByteArray("pic_result");
            if (!TextUtils.isEmpty(mMove)) {
                LogC.i(TAG, " mMove = " + mMove, false);
            }

            if (!TextUtils.isEmpty(mRezion)) {
                LogC.i(TAG, " mRezion = " + mRezion, false);
            }

            LogC.i(TAG, " isLivePassed= " + isPass, false);

            if (picByte != null) {
                LogC.i(TAG, " picbyte = " + picByte.length, false);
                if (onlyNeedPicByte) {
                    notifySuccessResult(picByte);
                }
            } else {
                showRetryDialog(getString(R.string.dcep_face_detect_failed));
            }
        } else {
            showRetryDialog(getString(R.string.dcep_face_detect_failed));
        }
    }

    private void initView() {
        mainLayout = findViewById(R.id.dcep_face_main_layout);
    }


    @Override
    public void onBackPressed() {
        // The cancel result is set before finishing, and a visible popup is then dismissed so it
        // does not outlive the activity.
        setResult(RESULT_FACE_DETECT_CANCEL);
        DcepFaceDetectActivity.this.finish();
        if (dialogRetry != null && dialogRetry.isShowing()) {
            dialogRetry.dismiss();
        }
    }


    @Override
    public int setLayoutId() {
        return R.layout.dcep_activity_live_detect;
    }

    @Override
    public boolean isTittleBgWhite() {
        return false;
    }

    @Override
    public int titleId() {
        return R.string.dcep_res_face_check;
    }

    /**
     * Builds a new popup from the failure layout, colours it for dark or light theme, and shows
     * failMsg when it is non-empty. It then wires the click targets and posts the show step to
     * mainLayout's queue instead of showing the popup inline.
     */
    private void showRetryDialog(final String failMsg) {
        View dialogStyle = LayoutInflater.from(this).inflate(R.layout.dcep_dialog_face_detect_fail, null);
        dialogRetry = new PopupWindow(dialogStyle, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dialogRetry.setContentView(dialogStyle);

        // The popup is built focusable and then switched to non-focusable; a transparent
        // background is set together with outside touchability so that touches outside the popup
        // can dismiss it.
        dialogRetry.setFocusable(false);
        ColorDrawable dw = new ColorDrawable(0);
        dialogRetry.setBackgroundDrawable(dw);
        dialogRetry.setOutsideTouchable(true);

        TextView retry = (TextView) dialogStyle.findViewById(R.id.dialog_positive);
        TextView fail = (TextView) dialogStyle.findViewById(R.id.dialog_negative);
        View mask = dialogStyle.findViewById(R.id.mask_view);
        View bkg = dialogStyle.findViewById(R.id.bkg_view);
        TextView mTitle = (TextView) dialogStyle.findViewById(R.id.dialog_title);
        TextView mContent = (TextView) dialogStyle.findViewById(R.id.dialog_content);
        if (BaseActionBarUtil.getDarkTheme(this)) {
            bkg.setBackgroundResource(R.drawable.dcep_bkg_dark_gray_round_rect);
            mTitle.setTextColor(getResources().getColor(R.color.dcep_white));
            mContent.setTextColor(getResources().getColor(R.color.dcep_white));
        } else {
            bkg.setBackgroundResource(R.drawable.dcep_bkg_white_round_rect);
            mTitle.setTextColor(getResources().getColor(R.color.emui_black));
            mContent.setTextColor(getResources().getColor(R.color.emui_black));
        }
        // An empty message leaves the layout's own content text in place.
        if (!TextUtils.isEmpty(failMsg)) {
            mContent.setText(failMsg);
        }
        initDialogListener(retry, fail, mask, failMsg);
        mainLayout.post(new RetryDialogShowRunnable(this));
    }

    private void showDialogAtLocation() {
        dialogRetry.showAtLocation(mainLayout, Gravity.TOP, 0, 0);
    }

    /**
     * Listeners go on the positive button, the negative button and the mask; the last two also
     * receive failMsg so a failed result can carry it.
     */
    private void initDialogListener(TextView retry, TextView fail, View mask, final String failMsg) {
        retry.setOnClickListener(new RetryDialogRetryClickListener(this));
        fail.setOnClickListener(new RetryDialogFailClickListener(this, failMsg));
        mask.setOnClickListener(new RetryDialogCancelClickListener(this, failMsg));
    }

    /**
     * Detection starts again before the popup is dismissed; if the new result also fails, a fresh
     * popup replaces dialogRetry.
     */
    private void retryFromDialog(View v) {
        autoLanchFaceDetect();
        if (dialogRetry != null && dialogRetry.isShowing()) {
            dialogRetry.dismiss();
        }
    }

    /**
     * Same outcome as failFromDialog: code 205 with failMsg, then the popup is dismissed.
     */
    private void cancelFromDialog(String failMsg, View v) {
        notifyFailedResult(failMsg);
        if (dialogRetry != null && dialogRetry.isShowing()) {
            dialogRetry.dismiss();
        }
    }

    private void failFromDialog(String failMsg, View v) {
        notifyFailedResult(failMsg);
        if (dialogRetry != null && dialogRetry.isShowing()) {
            dialogRetry.dismiss();
        }
    }

    /**
     * With null data it only logs, and neither sets a result nor finishes.
     */
    private void notifySuccessResult(byte[] faceData) {
        if (faceData == null) {
            LogC.i(TAG, "notifySuccessResult faceData is null", false);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_FACE_DATA, faceData);
        setResult(RESULT_FACE_DETECT_SUCCESS, intent);
        finish();
    }

    /**
     * Both dialog paths that end the flow come here, finishing with 205 and errorMsg under
     * EXTRA_ERROR_MSG.
     */
    private void notifyFailedResult(String errorMsg) {
        SafeIntent intent = new SafeIntent(null);
        intent.putExtra(EXTRA_ERROR_MSG, errorMsg);
        setResult(RESULT_FACE_DETECT_FAILED, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10 is the code passed to requestPermission in onCreate, and other codes go to the
        // superclass. On denial, detection is not started and a dialog pointing to the camera
        // permission setting is shown instead.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogC.i(TAG, "camera permission has granted!", false);
                onPermissionGrantedSuccess();
            } else {
                onPermissionGrantedFailed();
                showOpenSettingDialog(getString(R.string.dcep_hint_goto_setting_permission_camera));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Hook for a granted camera permission; it starts detection, which onCreate skipped.
     */
    protected void onPermissionGrantedSuccess() {
        LogC.i(TAG, "callback permission granted success!", false);
        autoLanchFaceDetect();
    }

    protected void onPermissionGrantedFailed() {
        LogC.i(TAG, "callback permission granted failed!", false);
    }

    // Entry points used by the retry dialog's runnable and click listeners.
    public static void showRetryDialogAtLocation(DcepFaceDetectActivity activity) {
        activity.showDialogAtLocation();
    }

    public static void onFailureDialogClick(DcepFaceDetectActivity activity, String msg, View v) {
        activity.failFromDialog(msg, v);
    }

    public static void onCancelDialogClick(DcepFaceDetectActivity activity, String msg, View v) {
        activity.cancelFromDialog(msg, v);
    }

    public static void onRetryDialogClick(DcepFaceDetectActivity activity, View v) {
        activity.retryFromDialog(v);
    }

}
