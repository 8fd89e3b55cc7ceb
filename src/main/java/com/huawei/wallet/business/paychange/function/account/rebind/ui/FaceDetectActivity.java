/*
 * Runs the face liveness screen and reports its outcome to the calling activity through a result
 * code. The launch intent decides the mode. In pic-byte-only mode the captured image goes straight
 * to notifySuccessResult. Otherwise FaceDetectPresenter sends it for risk verification with the
 * transaction id. A success arrives through onFaceDetectSuccess, which hops to the main thread
 * through InnerHandler and finishes with result 200. A failure arrives through onFaceDetectFailed,
 * which shows a popup where the user can retry or leave with result 205 and the error details.
 */
package com.huawei.wallet.business.paychange.function.account.rebind.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeJumpPageUtil;
import com.huawei.wallet.business.paychange.function.account.rebind.presenter.FaceDetectPresenter;
import com.huawei.wallet.ui.garrador.BaseFaceDetectActivity;
import com.huawei.wallet.ui.garrador.FaceErrorInfo;
import com.huawei.wallet.util.BaseActionBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 人脸核身页面
 */
public class FaceDetectActivity extends BaseFaceDetectActivity implements FaceDetectViewInterface {
    public static final String TAG = "FaceDetectActivity";

    public static final int RESULT_TYPE_FIRST = 1;

    public static final int RESULT_TYPE_SECOND = 2;

    /**
     * Key for an ArrayList that should hold exactly two asynchronous ids; a list of any other size
     * leaves asyncId1 and asyncId2 null.
     */
    public static final String EXTRA_ASYNCHRONOUS_ID = "extra_asynchronous_id";

    /**
     * When this boolean extra is true, no transaction id is read and the face image is not sent
     * for risk verification.
     */
    public static final String EXTRA_ONLY_NEED_PIC_BYTE = "extra_only_need_pic_byte";

    public static final String EXTRA_TRANSACTION_ID = "extra_transaction_id";

    public static final String EXTRA_ERROR_CODE = "extra_error_code";

    public static final String EXTRA_ERROR_CAUSE = "extra_error_cause";

    public static final String EXTRA_FACE_RECHARGE_DATA = "extra_face_recharge_data";

    public static final int FACE_REQUEST_CODE = 10010;

    public static final int FACE_RESULT_CODE = 2;

    /**
     * Message code that InnerHandler turns into a 200 result; any other code only cancels the
     * progress indicator.
     */
    public static final int MSG_FACE_SUCCESS = 1000;

    public String asyncId1;

    public String asyncId2;

    public String transactionId;

    public String bankId;

    public FaceDetectPresenter presenter;

    public boolean onlyNeedPicByte = false;

    public PopupWindow popupWindow;

    public InnerHandler handler;

    /**
     * Posts to the main looper and holds the activity only weakly. A queued message therefore
     * neither keeps a finished activity alive nor touches it once it has been collected.
     */
    public static class InnerHandler extends Handler {
        public WeakReference<FaceDetectActivity> activityRef;

        public InnerHandler(WeakReference<FaceDetectActivity> activityRef) {
            super(Looper.getMainLooper());
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            FaceDetectActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.handleHandlerMessage(msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are parsed before super.onCreate, so bankId, transactionId and the mode flag
        // are already set when the base class's creation runs.
        parseIntentExtras();
        super.onCreate(savedInstanceState);
        presenter = new FaceDetectPresenter(FaceDetectActivity.this);
        handler = new InnerHandler(new WeakReference<>(this));
    }

    /**
     * 刷脸核身图片
     *
     * @param isLivePassed 活体检测是否通过
     * @param picBytes 人脸核身截图字节数组数据
     */
    @Override
    public void parseResult(boolean isLivePassed, byte[] picBytes) {
        LogPayChange.info(TAG, " isLivePassed= " + isLivePassed, false);
        // A failed liveness check or a missing image shows the failure dialog with an empty code
        // and cause, so leaving from it returns only the failed-detection message.
        if (!isLivePassed || picBytes == null) {
            showFailureDialog("", "", getString(R.string.common_face_detect_failed));
            return;
        }
        // handleHandlerMessage or handleFaceFailure cancels this indicator when either of them
        // runs.
        showProgress(getString(R.string.bankcard_unionpay_auth_loading_wait), false, null);
        if (onlyNeedPicByte) {
            notifySuccessResult(picBytes);
        } else if (presenter != null) {
            // transactionId is null here when the extra was missing. The authentication type sent
            // is the literal "FACE".
            presenter.faceRiskVerify(transactionId, "FACE", picBytes);
        }
    }

    /**
     * 解析传递的数据.
     *
     */
    public final void parseIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        onlyNeedPicByte = intent.getBooleanExtra(EXTRA_ONLY_NEED_PIC_BYTE, false);
        bankId = intent.getStringExtra("bankId");
        // transactionId is read only in verification mode. In pic-byte-only mode it stays null and
        // the debug line below is logged.
        if (!onlyNeedPicByte) {
            transactionId = intent.getStringExtra(EXTRA_TRANSACTION_ID);
        }
        if (transactionId == null) {
            LogPayChange.debug(TAG, "transaction id is null!plz check param", false);
        }
        ArrayList<String> asyncIds = intent.getStringArrayListExtra(EXTRA_ASYNCHRONOUS_ID);
        // Both ids are taken only when the list holds exactly two entries; otherwise they stay
        // null and jumpToResultPage passes nulls.
        if (asyncIds != null && asyncIds.size() == 2) {
            asyncId1 = asyncIds.get(0);
            asyncId2 = asyncIds.get(1);
        }
    }

    /**
     * 人脸核身失败，统一展示的dialog
     *
     * @param errCode 错误码
     * @param cause   错误原因
     * @param errMsg  错误原因
     */
    public final void showFailureDialog(final String errCode, final String cause, final String errMsg) {
        // Inflated against mainLayout for its layout parameters but not attached to it; the popup
        // window holds the view.
        View root = LayoutInflater.from(this).inflate(R.layout.dialog_face_detect_fail, mainLayout, false);
        showPopupWindow(root);
        TextView positive = root.findViewById(R.id.dialog_positive);
        TextView negative = root.findViewById(R.id.dialog_negative);
        View mask = root.findViewById(R.id.mask_view);
        View bkg = root.findViewById(R.id.bkg_view);
        TextView title = root.findViewById(R.id.dialog_title);
        TextView content = root.findViewById(R.id.dialog_content);
        if (BaseActionBarUtil.isDarkTheme(this)) {
            bkg.setBackgroundResource(R.drawable.bkg_dark_gray_round_rect);
            title.setTextColor(getResources().getColor(R.color.white, getTheme()));
            content.setTextColor(getResources().getColor(R.color.white, getTheme()));
        } else {
            bkg.setBackgroundResource(R.drawable.bkg_white_round_rect);
            title.setTextColor(getResources().getColor(R.color.wallet_black, getTheme()));
            content.setTextColor(getResources().getColor(R.color.wallet_black, getTheme()));
        }

        if (!TextUtils.isEmpty(errMsg)) {
            content.setText(errMsg);
        }
        positive.setOnClickListener((v) -> onRetryClicked(v));
        // Both the negative button and the mask close the screen with the original code, cause and
        // message, so the caller gets the same error either way.
        negative.setOnClickListener((v) -> onNegativeClicked(errCode, cause, errMsg, v));
        mask.setOnClickListener((v) -> onMaskClicked(errCode, cause, errMsg, v));
        // Showing is posted to mainLayout's queue, so it runs after the current UI work rather
        // than inside this call.
        mainLayout.post(() -> showPopupAtBottom());
    }

    @HAInstrumented
    public final void onRetryClicked(View v) {
        // Starts detection again with the inherited mode, then dismisses the popup.
        // ViewClickInstrumentation reports the click to analytics.
        autoLanchFaceDetect(mode);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onMaskClicked(String errCode, String cause, String errMsg, View v) {
        finishWithError(errCode, cause, errMsg);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onNegativeClicked(String errCode, String cause, String errMsg, View v) {
        finishWithError(errCode, cause, errMsg);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    private void handleHandlerMessage(Message msg) {
        int what = msg.what;
        boolean isObjNull = msg.obj == null;
        LogPayChange.info(TAG, "dealHandlerMsg what = " + what + " msg.obj is null ? " + isObjNull, false);
        cancelProgress();
        switch (what) {
            case FaceDetectActivity.MSG_FACE_SUCCESS:
                // With no payload the caller sees 200 and no intent. With a payload, the caller
                // reads its text from EXTRA_FACE_RECHARGE_DATA.
                if (msg.obj == null) {
                    setResult(200);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_FACE_RECHARGE_DATA, msg.obj.toString());
                    setResult(200, intent);
                }
                finish();
                break;
            default:
                break;
        }
    }

    public final void showPopupWindow(View ad) {
        popupWindow = new PopupWindow(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setContentView(ad);
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(true);
    }

    public final void showPopupAtBottom() {
        // showPopupWindow must run first, because popupWindow is null until then. The popup is
        // placed with Gravity.TOP and zero offsets in mainLayout's window.
        popupWindow.showAtLocation(mainLayout, Gravity.TOP, 0, 0);
    }

    public final void finishWithError(String errCode, String cause, String errMsg) {
        // Result 205 carries the message, code and cause as extras, which tells the caller apart
        // from the 200 success result.
        SafeIntent errIntent = new SafeIntent(null);
        errIntent.putExtra("extra_error_msg", errMsg);
        errIntent.putExtra(EXTRA_ERROR_CODE, errCode);
        errIntent.putExtra(EXTRA_ERROR_CAUSE, cause);
        setResult(205, errIntent);
        finish();
    }

    @Override
    public void jumpToResultPage() {
        // Passes the two asynchronous ids from the launch intent; they are null when the extra was
        // absent or did not hold exactly two entries.
        PaychangeJumpPageUtil.getInstance().jumpToTimeOut(this, asyncId1, asyncId2);
    }

    @Override
    public void onFaceDetectFailed(final String errCode, final String cause, final String errMsg) {
        LogPayChange.debug(TAG, "face detect failed", false);
        // Runs on the UI thread so it can be called from any thread; the handler cancels progress
        // and shows the retry dialog.
        runOnUiThread(() -> handleFaceFailure(errCode, cause, errMsg));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifyFailedResult(String commandType, FaceErrorInfo failedResultInfo) {
        finishWithError("", "", failedResultInfo.getErrorTag());
    }

    @Override
    public void notifyRecordFailed(String commandType, FaceErrorInfo failedResultInfo) {
        super.notifyRecordFailed(commandType, failedResultInfo);
    }

    @Override
    public void onFaceDetectSuccess(@Nullable String extraData) {
        LogPayChange.info(TAG, "face detect success", false);
        // Goes through the main-looper handler, so the result is set and the activity finished on
        // the main thread whichever thread calls this.
        Message message = handler.obtainMessage();
        message.what = FaceDetectActivity.MSG_FACE_SUCCESS;
        message.obj = extraData;
        message.sendToTarget();
    }

    /**
     * 返回启动时传入的银行标识
     *
     */
    @Override
    public String getBankId6() {
        return bankId;
    }

    public final void handleFaceFailure(String errCode, String cause, String errMsg) {
        cancelProgress();
        showFailureDialog(errCode, cause, errMsg);
    }
}
