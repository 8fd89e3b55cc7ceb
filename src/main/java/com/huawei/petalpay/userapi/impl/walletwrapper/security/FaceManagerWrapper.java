/*
 * Static face-recognition helpers built on FaceManager. isSupportFace combines a hardware check, a
 * pay-certificate check and, unless told to skip it, a version gate read from the
 * sysinfo/face_payment dictionary item. judgeFacePaymentByDics compares that remote version with
 * the installed app's version code, and queryFaceDicForFacePaymentVersion queries the same item
 * asynchronously. The remaining methods forward authentication, enrolled-id, lockout and tip-text
 * requests to FaceManager, using the application context where no caller context is passed in.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.security;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.huawei.pay.FaceManager;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 人脸管理类
 *
 */
public class FaceManagerWrapper {
    private static final String TAG = "FaceManagerWrapper";
    /**
     * Fallback passed to StringUtil.parseInt when the dictionary version is read in
     * judgeFacePaymentByDics.
     */
    private static final int DEFAULT_VERSION = 801043070;

    /**
     * 检查是否支持人脸识别
     *
     * @param context 上下文
     * @return 返回是否支持
     */
    public static boolean isSupportFace(Context context) {
        return isSupportFace(context, true);
    }

    /**
     * 检查是否支持人脸识别
     *
     * @param context 上下文
     * @param needQueryDics 是否检查dic配置
     * @return 返回是否支持
     */
    public static boolean isSupportFace(Context context, boolean needQueryDics) {
        //检查是否支持人脸硬件
        boolean hardWareSupport = FaceManager.getInstance(context).checkHardwareSupport();
        LogPetalPay.info(TAG, " check if hardware support: " + hardWareSupport, false);

        //检查证书是否支持
        boolean isSupportCet = HccmWrapper.isSupportPayCertificate();
        LogPetalPay.info(TAG, " isSupportCet: " + isSupportCet, false);

        // Hardware and certificate support are both required; if either fails, the result is false
        // whatever the dictionary check says.
        boolean isOpen = hardWareSupport && isSupportCet;

        // Callers that pass false skip the dictionary lookup entirely and get only the
        // hardware-and-certificate result.
        if (!needQueryDics) {
            LogPetalPay.info(TAG, " isOpen: " + isOpen, false);
            return isOpen;
        }

        //检查dic项是否支持人脸
        boolean judgeResult = judgeFacePaymentByDics(context);
        LogPetalPay.info(TAG, " checkByDics: " + judgeResult, false);

        // Combines two booleans that are already evaluated, so the result is true only when all
        // three checks passed.
        isOpen = isOpen & judgeResult;
        LogPetalPay.info(TAG, " isOpen: " + isOpen, false);
        return isOpen;
    }

    /**
     * 执行人脸识别
     *
     * @param fragmentActivity activity
     * @param cryptoObject     crypto
     * @param authenticationCallback authenticationCallback
     */
    public static void authenticate(FragmentActivity fragmentActivity,
            com.tencent.soter.core.biometric.FaceManager.CryptoObject cryptoObject,
            com.tencent.soter.core.biometric.FaceManager.AuthenticationCallback authenticationCallback) {
        // Passes the caller's activity, crypto object and callback to authenticateWithSoter, so
        // the outcome is handled by the given AuthenticationCallback, not by this class.
        FaceManager.getInstance(fragmentActivity).authenticateWithSoter(
                fragmentActivity, cryptoObject, authenticationCallback);
    }

    /**
     * 检查相机权限
     *
     * @param context 上下文
     * @return 是否有权限
     */
    public static boolean checkCameraPermissionPreFacePay(Context context) {
        return CommonUtil.checkCameraPermission(context);
    }

    /**
     * 获取录入的人脸标识Id集合
     *
     * @param context the context
     * @return 人脸标识Id集合
     */
    public static int[] getEnrolledFaceIDs(Context context) {
        return FaceManager.getInstance(context).getEnrolledFaceIds();
    }

    /**
     * 查询人脸失败剩余锁定次数
     *
     * @return 查询人脸失败剩余锁定次数
     */
    public static int getRemainingNum() {
        // Uses the application context because no caller context is passed in; the same holds for
        // getRemainingTime.
        return FaceManager.getInstance(AppContextWrapper.getApplicationContext()).getRemainingNum();
    }

    /**
     * 查询人脸失败剩余锁定时间
     *
     * @return 查询人脸失败剩余锁定时间
     */
    public static long getRemainingTime() {
        return FaceManager.getInstance(AppContextWrapper.getApplicationContext()).getRemainingTime();
    }

    /**
     * 人脸识别失败提示信息
     *
     * @param context     the context
     * @param returnValue 提示信息对应的返回值
     * @return 人脸识别失败提示信息
     */
    public static String getReturnStr(Context context, int returnValue) {
        return FaceManager.getInstance(context).getFaceTipText(context, returnValue);
    }

    /**
     * 是否是A方案
     *
     * @param context 上下文
     * @return 结果
     */
    public static boolean isProgramA(Context context) {
        return FaceManager.getInstance(context).isFaceSupported();
    }

    /**
     * 检查当前设备是否支持人脸支付
     *
     * @param context 上下文
     * @return 当前设备是否支持人脸支付
     */
    public static boolean judgeFacePaymentByDics(Context context) {
        String faceVersion = GetDicUtil.getDicValue(
            "sysinfo", "face_payment", "");
        LogPetalPay.info(TAG, "judgeFacePaymentByDics remoteVersion: " + faceVersion,
            false);
        // An empty dictionary value turns face payment off before any version comparison.
        if (TextUtils.isEmpty(faceVersion)) {
            return false;
        }

        int localVersion = PackageUtil.getVersionCode(context);
        LogPetalPay.info(TAG, "judgeFacePaymentByDics localVersion: " + localVersion, false);
        // A local version code of 0 also yields false, so no comparison is made against it.
        if (localVersion == 0) {
            return false;
        }
        int remoteVersion = StringUtil.parseInt(faceVersion, DEFAULT_VERSION);
        // Enabled when the installed version is at least the remote one. For example, remote 100
        // with local 120 gives true, remote 130 with local 120 gives false, and equal versions
        // give true.
        return (remoteVersion <= localVersion);
    }

    /**
     * 查询dics中人脸支付版本号
     *
     * @param context 上下文
     * @param callback 回调
     */
    public static void queryFaceDicForFacePaymentVersion(Context context, final Caller.None callback) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("sysinfo");
        request.setItemName("face_payment");
        PortDicsManager dicsManager = PortDicsManager.getInstance(context);
        // Only success invokes callback, with no arguments. On failure the error code is logged
        // and callback is never called, so callers must not wait for it.
        dicsManager.asyncQueryDics(request, new QueryDicsResponseCallback() {
            @Override
            public void onSuccess(Object response, int responseCode) {
                LogPetalPay.info(TAG, "getFacePaymentVersion onSuccess ");
                if (callback != null) {
                    callback.onCall();
                }
            }

            @Override
            public void onFail(int errorCode) {
                LogPetalPay.info(TAG, "getFacePaymentVersion onFail errorCode is " + errorCode);
            }
        });
    }
}
