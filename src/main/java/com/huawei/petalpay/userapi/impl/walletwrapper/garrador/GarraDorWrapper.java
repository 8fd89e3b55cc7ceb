/*
 * Starts the face liveness-detection screen and routes its outcome to three caller-supplied
 * callbacks. gotoFaceDetect first registers a result listener on the shared FaceGarraDorHelper
 * instance, then builds an intent for PetalPayFaceGarraDorActivity from a GarraDorEntity and
 * starts it. The listener turns detection success, failure and cancel into calls on the success,
 * error and cancel callers. Face-record events are only logged and reach no caller.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.garrador;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.activity.PetalPayFaceGarraDorActivity;
import com.huawei.petalpay.userapi.impl.walletwrapper.entity.GarraDorEntity;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.ui.helper.FaceGarraDorHelper;
import com.huawei.wallet.ui.garrador.FaceErrorInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

/**
 * 活体检测封装类
 *
 */
public class GarraDorWrapper {
    private static final String TAG = "GarraDorWrapper";
    public static final String CASHIER_FACE_CHANNEL = "CASHIER_FACE_CHANNEL";
    /**
     * Key for the entity's action number in the launch intent; UNFREEZE_FLAG through FACE_CHANNEL
     * below are likewise extra keys that gotoFaceDetect writes.
     */
    public static final String EXTRA_ACTION_NUMBER_KEY = "extra_action_number";
    public static final String REAL_NAME_KEY = "real_name";
    // 动作数字的最小值
    public static final int ACTION_NUMBER_MIN_VALUE = 1;
    // 动作数字的最大值
    public static final int ACTION_NUMBER_MAX_VALUE = 3;
    public static final String UNFREEZE_FLAG = "unfreeze_flag";
    public static final String IS_UPDATE_WALLET_INFO = "isUpdateWalletInfo";
    public static final String BI_TRANSACTION_ID = "biTransactionId";
    public static final String FACE_CHANNEL = "face_channel";

    /**
     * 跳转到活体认证界面
     *
     * @param context 上下文
     * @param info 活体认证信息
     * @param success 活体认证成功
     * @param error 活体认证错误信息
     * @param cancel 活体认证取消
     */
    public static void gotoFaceDetect(Context context, GarraDorEntity info, @NonNull final Caller.One<byte[]> success,
                                      @NonNull final Caller.Two<String, String> error, @NonNull final Caller.None cancel) {
        // The listener is set before the activity starts, so it is in place when the screen
        // reports a result; the method itself returns right after launching.
        FaceGarraDorHelper.getInstance().setResultCallBack(new FaceGarraDorHelper.FaceGarraDorResultCallBack() {
            @Override
            public void onFaceDetectSuccess(byte[] bytes) {
                success.onCall(bytes);
            }

            @Override
            public void onFaceDetectFailed(String s) {
                // A string-only failure carries no code, so the caller receives an empty code and
                // the string as the description.
                error.onCall("", s);
            }

            @Override
            public void onFaceDetectFailed(FaceErrorInfo faceErrorInfo) {
                LogPetalPay.error(TAG, "onFaceDetectFailed(faceErrorInfo)", false);
                // Code and description stay empty unless both the info and its message are
                // non-null. For example, code 1001 with message "timeout" calls error("1001",
                // "timeout"), while a null message calls error("", "") even when a code exists.
                String resultCode = "";
                String desc = "";
                if (faceErrorInfo != null && faceErrorInfo.getErrorMsg() != null) {
                    LogPetalPay.warn(TAG, "faceErrorInfo code: " + faceErrorInfo.getErrorCode());
                    LogPetalPay.warn(TAG, "faceErrorInfo msg: " + faceErrorInfo.getErrorMsg());
                    resultCode = "" + faceErrorInfo.getErrorCode();
                    desc = faceErrorInfo.getErrorMsg();
                }
                error.onCall(resultCode, desc);
            }

            @Override
            public void onFaceDetectCanceled() {
                cancel.onCall();
            }

            @Override
            public void onFaceRecordSuccess(String s) {
                // Record outcomes are only logged; none of the caller's callbacks fire for them.
                LogPetalPay.info(TAG, "onFaceRecordSuccess", false);
            }

            @Override
            public void onFaceRecordFailed(FaceErrorInfo faceErrorInfo) {
                LogPetalPay.warn(TAG, "onFaceRecordFailed(faceErrorInfo)", false);
            }

            @Override
            public void onFaceRecordCanceled() {
                LogPetalPay.warn(TAG, "onFaceRecordCanceled", false);
            }
        });
        // 构造intent，跳转到活体检测界面
        SafeIntent intent = new SafeIntent(null);
        // An explicit class target selects PetalPayFaceGarraDorActivity directly; every extra
        // below is filled in by this method.
        intent.setClass(context, PetalPayFaceGarraDorActivity.class);
        // 设置启动模式
        intent.putExtra("extra_launch_mode", 1);
        // 设置开启重试弹框
        intent.putExtra("extra_is_need_show_retry_dialog", true);
        // 解冻标志位
        intent.putExtra(UNFREEZE_FLAG, info.isUnFreezeFlag());
        // 真实名字
        intent.putExtra(REAL_NAME_KEY, info.getRealName());
        // 更新钱包信息标志
        intent.putExtra(IS_UPDATE_WALLET_INFO, info.isNeedUpdateWalletInfo());
        // 动作编号
        intent.putExtra(EXTRA_ACTION_NUMBER_KEY, info.getActionNum());
        // The transaction id and face channel are passed through from the entity as they are, with
        // no checks here.
        intent.putExtra(BI_TRANSACTION_ID, info.getBiTransactionId());
        intent.putExtra(FACE_CHANNEL, info.getFaceChannel());
        // The launch goes through SafeStartActivityUtil with the given context; results arrive
        // later only through the listener registered above.
        SafeStartActivityUtil.startActivity(context, intent);
    }

}
