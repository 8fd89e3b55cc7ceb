/*
 * Runs a face liveness check from entry to result. startFaceLive first screens the account's
 * freeze state and, for frozen accounts outside the two unfreeze transaction types, a
 * NineEssenceManager pre-check. checkAgeGroup then picks a child, underage or plain path before
 * doVerifyFaceLive queries an agreement and launches detection through GarraDorManager. Detection
 * outcomes arrive through three callers that are built per attempt and share one BI transaction
 * id, and each of them removes that id from BiTraceDataRepository. Captured data is uploaded or
 * compressed, then handed back, posted on EventBus, or verified by a background
 * PetalPayVerifyFaceTask; failures end in callbacks, dialogs or a retry screen that restarts the
 * flow.
 */
package com.huawei.petalpay.usercommon.function.facelive.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.huawei.petalpay.userapi.api.bi.CustomReport;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.entity.GarraDorEntity;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.agreement.AgreementCallback;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bi.BiTraceDataRepository;
import com.huawei.petalpay.usercommon.base.control.NineEssenceSwitchManager;
import com.huawei.petalpay.usercommon.base.dialog.CommonDialogFragmentHelper;
import com.huawei.petalpay.usercommon.base.dialog.PetalUnderageDialog;
import com.huawei.petalpay.usercommon.base.eventbus.VerifyFaceEvent;
import com.huawei.petalpay.usercommon.base.manager.NineEssenceManager;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayFreezeHelper;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayChildrenCallBack;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayFaceCallBack;
import com.huawei.petalpay.usercommon.function.facelive.callback.PetalPayReDetectCallBack;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFaceInfo;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.GarraDorFailResult;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayFaceParameter;
import com.huawei.petalpay.usercommon.function.facelive.helper.bean.PetalPayReDetectHelper;
import com.huawei.petalpay.usercommon.function.facelive.manager.GarraDorManager;
import com.huawei.petalpay.usercommon.function.facelive.model.PetalPayFaceModel;
import com.huawei.petalpay.usercommon.function.facelive.service.PetalPayVerifyFaceTask;
import com.huawei.petalpay.usercommon.function.facelive.util.PetalPayCompressUtils;
import com.huawei.petalpay.usercommon.function.facelive.util.PetalPayFaceOpsUtils;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.SafeShowDialogWrapper;
import com.huawei.petalpay.usercommon.walletapi.util.PetalPayAGConnectServicesConfig;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 活体总入口
 */
public class PetalPayFaceHelper {
    public static final int MAX_FACE_DATA = 30 * 1024;
    /**
     * Status values for PetalPayFaceModel; every failure model built in this class is given
     * VERIFY_FACE_STATUS_1.
     */
    public static final int VERIFY_FACE_STATUS_0 = 0;
    public static final int VERIFY_FACE_STATUS_1 = 1;
    /**
     * Error code on the model that backUnfreezeNotSupport sends through callBackFaceUpload,
     * separating a freeze refusal from the "-104" and "-99" failures.
     */
    public static final String NOT_SUPPORTED_AUTO_UNFREEZE = "not_auto_unfreeze"; // 不支持自助解冻

    /**
     * FACE_VERIFY_FAIL_CODE is the error code of the failure model built by callbackFailResult.
     */
    public static final String FACE_VERIFY_CANCEL_CODE = "-103";
    public static final String FACE_VERIFY_FAIL_CODE = "-104";

    private static final String TAG = "PetalPayFaceHelper";

    /**
     * 不支持活体自助解冻，错误框回调
     */
    private static void backUnfreezeNotSupport(@NonNull Context context, @NonNull PetalPayFaceCallBack faceCallBack) {
        LogPetalPay.error(TAG, "backUnfreezeNotSupport");
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        // Special-certificate accounts get the generic system-error dialog instead, which ends in
        // callBackCancel rather than in an upload result.
        if (accountInfo != null && accountInfo.isSpecialCert()) {
            showNotSupportErrorDialog(context, faceCallBack);
            return;
        }
        // Otherwise the refusal is delivered as a failed upload carrying the freeze tips text, so
        // the caller can show it without another screen.
        PetalPayFaceModel faceModel = new PetalPayFaceModel();
        faceModel.setStatus(VERIFY_FACE_STATUS_1);
        faceModel.setErrorCode(NOT_SUPPORTED_AUTO_UNFREEZE);
        faceModel.setErrorDesc(context.getString(R.string.petalpay_common_freeze_tips));
        faceCallBack.callBackFaceUpload(faceModel);
    }

    private static void callbackFailResult(@NonNull PetalPayFaceCallBack faceCallBack, @NonNull PetalPayFaceParameter params,
                                           String errorMsg) {
        if (faceCallBack == null) {
            LogPetalPay.info(TAG, "faceCallBack is null");
            return;
        }
        // In collect-only mode a detection failure is reported as a cancel, because the success
        // path in this mode also stops before any upload result would be produced.
        if (params.isJustCollectFaceData()) {
            LogPetalPay.info(TAG, "isJustCollectFaceData");
            faceCallBack.callBackCancel();
            return;
        }
        // Otherwise the caller receives a failure model with code "-104" and the detector's
        // description as its text.
        PetalPayFaceModel faceModel = new PetalPayFaceModel();
        faceModel.setStatus(VERIFY_FACE_STATUS_1);
        faceModel.setErrorCode(FACE_VERIFY_FAIL_CODE);
        faceModel.setErrorDesc(errorMsg);
        faceCallBack.callBackFaceUpload(faceModel);
    }

    /**
     * 检查年龄段，进行儿童和未成年流程
     */
    private static void checkAgeGroup(@NonNull Context context, @NonNull PetalPayFaceCallBack faceCallBack,
                                      @NonNull PetalPayFaceParameter params) {
        // The child and underage branches below apply only while params carry no guardian token. A
        // retry through startFaceLive after a token was set therefore falls to the final else and
        // verifies directly.
        String ageGroupFlag = PetalPayAccountManager.getInstance(context).getAgeGroupFlag();
        //ageGroupFlag为空直接往下走
        if (TextUtils.isEmpty(ageGroupFlag)) {
            LogPetalPay.warn(TAG, "startFaceLive: ageGroupFlag is empty", false);
            doVerifyFaceLive(context, faceCallBack, params);
            return;
        }
        //儿童流程
        if (TextUtils.equals("2", ageGroupFlag) && TextUtils.isEmpty(params.getGuardianToken())) {
            LogPetalPay.info(TAG, "startFaceLive children");
            // If reauthorization is needed, the guardian flow runs and supplies a new token.
            // Otherwise the token stored in the account manager is reused.
            if (PetalPayAccountManager.getInstance(context).isNeedAuthorize(context, 300)) {
                // 失效
                LogPetalPay.info(TAG, "Children -> Please reauthorize", false);
                gotoChildrenActivity(context, faceCallBack, params);
            } else {
                // 未失效
                LogPetalPay.info(TAG, "Children -> No reauthorization required", false);
                // The stored token is copied onto params so that it travels with the face
                // parameters into detection and upload.
                params.setGuardianToken(PetalPayAccountManager.getInstance(context).getmGuardianToken());
                doVerifyFaceLive(context, faceCallBack, params);
            }
            //未成年流程
        } else if (TextUtils.equals("1", ageGroupFlag) && TextUtils.isEmpty(params.getGuardianToken())) {
            LogPetalPay.info(TAG, "startFaceLive underage");
            // Unlike the child branch, no token is fetched here. An expired authorization only
            // requires the user to confirm the underage dialog.
            if (PetalPayAccountManager.getInstance(context).isNeedAuthorize(context, 300)) {
                //失效 - 弹框 - 确认 - 直接刷脸校验
                LogPetalPay.info(TAG, "underage -> Please reauthorize", false);
                showPetalUnderageDialog(context, faceCallBack, params);
            } else {
                //未失效 直接刷脸校验
                LogPetalPay.info(TAG, "underage -> No reauthorization required", false);
                doVerifyFaceLive(context, faceCallBack, params);
            }
        } else {
            // Reached for any other flag value, or for flag "1" or "2" when a guardian token is
            // already present.
            LogPetalPay.info(TAG, "startFaceLive else");
            doVerifyFaceLive(context, faceCallBack, params);
        }
    }

    /**
     * 压缩活体数据文件
     *
     * @param context   Context
     * @param faceBytes 活体数据
     * @param success   压缩后的数据
     * @param fail      失败回调
     */
    public static void compressedFaceData(Context context, byte[] faceBytes,
                                          Caller.One<String> success, Caller.One<String> fail) {

        // Holds a string resource id that is resolved only on failure. Exactly one of success or
        // fail is called, synchronously, before the method returns.
        int errorMsg;
        if (faceBytes == null) {
            LogPetalPay.error(TAG, "faceBytes is null ", false);
            errorMsg = R.string.petalpay_verify_face_data_empty;
        } else {
            //图片压缩 + objectToJson
            String faceImg = PetalPayCompressUtils.compressedImgBytes(faceBytes);
            // Example: non-null bytes whose compression returns an empty string lead to fail with
            // the compression-empty message; an empty JSON result leads to the same message.
            if (TextUtils.isEmpty(faceImg)) {
                LogPetalPay.error(TAG, "face compressed error is ", false);
                errorMsg = R.string.petalpay_verify_face_compression_empty;
            } else {
                String faceData = PetalPayCompressUtils.objectToJson(faceImg);
                if (!TextUtils.isEmpty(faceData)) {
                    // The return skips the shared failure call below, which handles all three
                    // failure cases.
                    success.onCall(faceData);
                    return;
                }
                LogPetalPay.error(TAG, "object to json error is ", false);
                errorMsg = R.string.petalpay_verify_face_compression_empty;
            }
        }
        //回传失败
        fail.onCall(context.getString(errorMsg));
    }

    private static void dealFaceInfo(@NonNull Context context, @NonNull GarraDorFaceInfo faceInfo,
                                     @NonNull Caller.None success, @NonNull Caller.Two<String, String> fail) {
        // Detections for which isMegviiDetect is true are uploaded through GarraDorManager, and
        // the returned bizNo is stored on faceInfo. All others have their raw bytes compressed
        // into JSON, which is stored as faceData.
        if (faceInfo.isMegviiDetect()) {
            GarraDorManager.getInstance().uploadMegviiFaceData(context, faceInfo,
                    PetalPayAGConnectServicesConfig.getString(context, "client/app_id"), "petalpay", bizNo -> {
                        LogPetalPay.info(TAG, "dealFaceInfo, uploadMegviiFaceData onSuccess");
                        faceInfo.setBizNo(bizNo);
                        success.onCall();
                    }, (errorCode, resultMsg) -> {
                        LogPetalPay.info(TAG, "dealFaceInfo, uploadMegviiFaceData onFail, "
                                + "errorCode: " + errorCode + " resultMsg: " + resultMsg);
                        fail.onCall(errorCode, resultMsg);
                    });
        } else {
            LogPetalPay.info(TAG, "start compress face data");
            compressedFaceData(context, faceInfo.getFaceBytes(), faceData -> {
                LogPetalPay.info(TAG, "dealFaceInfo, compressedFaceData onSuccess");
                faceInfo.setFaceData(faceData);
                success.onCall();
            }, errorMsg -> {
                LogPetalPay.info(TAG, "dealFaceInfo, compressedFaceData onFail, errorDes: " + errorMsg);
                // Compression failures are given code "-99" so that both branches report through
                // the same two-argument fail caller.
                fail.onCall("-99", errorMsg);
            });
        }
    }

    private static void doVerifyFaceLive(@NonNull Context context, @NonNull PetalPayFaceCallBack faceCallBack,
                                         @NonNull PetalPayFaceParameter faceParameter) {
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        // Special-certificate accounts are stopped here as well, because checkAgeGroup and
        // NineEssence paths can reach this method without passing interceptionFreeze.
        if (accountInfo != null && accountInfo.isSpecialCert()) {
            LogPetalPay.warn(TAG, "not support do face live");
            showNotSupportErrorDialog(context, faceCallBack);
            reportAliveAbortResult(context, faceParameter, "notSupport");
            return;
        }
        PetalPayFaceOpsUtils.reportVerifyFaceStart(getReportEntrance(faceParameter.getFaceChannel()));
        // The channel is added to the report data before it is stored. putNew returns the id that
        // is put on liveEntity and removed later by whichever outcome caller runs.
        LinkedHashMap<String, String> reportData = faceParameter.getReportData();
        reportData.put("faceChannel", faceParameter.getFaceChannel());
        String biTransactionId = BiTraceDataRepository.putNew(reportData);
        faceParameter.getReporter(context).onEvent("action_face_live_start");
        // The failure caller is built first because the success caller sends data-processing
        // failures through it.
        final Caller.One<GarraDorFailResult> onFaceDetectFailed = getDetectFailedCaller(context, faceCallBack, faceParameter, biTransactionId);
        final Caller.One<String> onFaceDetectCanceled = getDetectCancelCaller(context, faceCallBack, faceParameter, biTransactionId);
        final Caller.One<GarraDorFaceInfo> onFaceDetectSuccess = getDetectSuccessCaller(context, faceCallBack, faceParameter,
                biTransactionId, onFaceDetectFailed);
        final GarraDorEntity liveEntity = new GarraDorEntity();
        liveEntity.setActionNum(faceParameter.getActionNum());
        liveEntity.setFaceChannel(faceParameter.getFaceChannel());
        liveEntity.setBiTransactionId(biTransactionId);
        // The masked real name is set only when it is non-empty, so an empty name leaves the
        // entity's own default.
        String realName = PetalPayAccountManager.getInstance(context).getMaskRealNameByAnyWay();
        if (!TextUtils.isEmpty(realName)) {
            liveEntity.setRealName(realName);
        }
        liveEntity.setUnFreezeFlag(faceParameter.isUnFreezeFlag());
        liveEntity.setNeedUpdateWalletInfo(faceParameter.isNeedUpdateWalletInfo());
        liveEntity.setFreezeReason(faceParameter.getFreezeReason());
        liveEntity.setNeedShowResetPwd(faceParameter.isShowResetPassword());
        liveEntity.setAppId(PetalPayAGConnectServicesConfig.getString(context, "client/app_id"));
        liveEntity.setScene("petalpay");
        final GarraDorManager manager = GarraDorManager.getInstance();
        // Both agreement outcomes launch the same detection with the same callers. They differ
        // only in whether the entity asks for the biometric agreement to be shown, and each
        // refreshes NineEssenceSwitchManager after launching.
        AgreementManager.getInstance().queryAgreement(10000037,
                new AgreementCallback() {
                    @Override
                    public void normalNext() {
                        LogPetalPay.info(TAG, "normalNext");
                        liveEntity.setNeedShowBiometricAgreement(false);
                        manager.gotoFaceDetect(context, faceParameter,
                                liveEntity, onFaceDetectSuccess, onFaceDetectFailed, onFaceDetectCanceled);
                        NineEssenceSwitchManager.getInstance().refresh();
                    }

                    @Override
                    public void showLicense() {
                        LogPetalPay.info(TAG, "showLicense");
                        liveEntity.setNeedShowBiometricAgreement(true);
                        manager.gotoFaceDetect(context, faceParameter,
                                liveEntity, onFaceDetectSuccess, onFaceDetectFailed, onFaceDetectCanceled);
                        NineEssenceSwitchManager.getInstance().refresh();
                    }
                });

    }

    private static Caller.One<String> getDetectCancelCaller(
            @NonNull final Context context,
            @NonNull final PetalPayFaceCallBack faceCallBack,
            @NonNull final PetalPayFaceParameter faceParameter,
            final String biTransactionId) {

        // The leave event is logged only when the cancel was not a user rejection. The ops cancel
        // report, BI cleanup and callBackCancel happen in every case.
        return cancelReason -> {
            LogPetalPay.warn(TAG, "onFaceDetectCanceled", false);
            PetalPayFaceOpsUtils.reportVerifyFaceCancel();
            if (!faceParameter.isCancelByUserReject()) {
                faceParameter.getReporter(context).onEvent("action_face_live_leave");
            }
            BiTraceDataRepository.remove(biTransactionId);
            if (faceCallBack != null) {
                faceCallBack.callBackCancel();
            }
        };
    }

    private static Caller.One<GarraDorFailResult> getDetectFailedCaller(
            @NonNull final Context context,
            @NonNull final PetalPayFaceCallBack faceCallBack,
            @NonNull final PetalPayFaceParameter faceParameter,
            final String biTransactionId) {

        return result -> {
            LogPetalPay.error(TAG, "onFaceDetectFailed", false);
            // A null result is replaced by the default result so that an error code and
            // description are always available below.
            if (result == null) {
                result = GarraDorFailResult.getDefaultResult(context);
            }
            String errorCode = result.getErrorCode();
            String errorDesc = result.getErrorDesc();
            // The ops report always uses "-99" as its code, while the custom reporter below
            // receives the detector's actual error code.
            PetalPayFaceOpsUtils.reportVerifyFaceFailed("-99", errorDesc, getReportEntrance(faceParameter.getFaceChannel()));
            CustomReport reporter = faceParameter.getReporter(context);
            reporter.addReportField("event_result", errorCode);
            reporter.addReportField("event_result_des", errorDesc);
            reporter.onEvent("action_face_live_failed");
            BiTraceDataRepository.remove(biTransactionId);
            // Failures of face type "MEGVII" open the retry screen. All other failures end through
            // callbackFailResult with the error description.
            if ("MEGVII".equals(result.getFaceType())) {
                showRetryDialog(context, faceCallBack, faceParameter, result);
            } else {
                callbackFailResult(faceCallBack, faceParameter, errorDesc);
            }
        };
    }

    private static Caller.One<GarraDorFaceInfo> getDetectSuccessCaller(
            @NonNull final Context context,
            @NonNull final PetalPayFaceCallBack faceCallBack,
            @NonNull final PetalPayFaceParameter faceParameter,
            final String biTransactionId,
            final Caller.One<GarraDorFailResult> onFaceDetectFailed) {

        return faceInfo -> {
            LogPetalPay.info(TAG, "onFaceDetectSuccess", false);
            PetalPayFaceOpsUtils.reportVerifyFaceSuccess(getReportEntrance(faceParameter.getFaceChannel()));
            faceParameter.getReporter(context).onEvent("action_face_live_success");
            // The BI entry is removed as soon as detection succeeds, before the captured data is
            // processed.
            BiTraceDataRepository.remove(biTransactionId);
            if (faceCallBack != null) {
                LogPetalPay.info(TAG, "callBackFaceDetectFinish");
                // Detection finish is signalled on the UI thread before dealFaceInfo starts
                // uploading or compressing.
                UIUtil.runOnUIThread(faceCallBack::callBackFaceDetectFinish);
            }
            // After processing succeeds, faceInfo is delivered on the UI thread. Collect-only mode
            // stops there, "UNION_PAY_LOGIN" posts an EventBus event, and every other transaction
            // type uploads for verification.
            dealFaceInfo(context, faceInfo, () -> {
                faceParameter.getReporter(context).onEvent("action_face_data_deal_success");
                if (faceCallBack != null) {
                    LogPetalPay.info(TAG, "callBackFaceInfo");
                    UIUtil.runOnUIThread(() -> faceCallBack.callBackFaceInfo(faceInfo));
                }
                if (faceParameter.isJustCollectFaceData()) {
                    LogPetalPay.info(TAG, "isJustCollectFaceData");
                    return;
                }
                if ("UNION_PAY_LOGIN".equals(faceParameter.getTranType())) {
                    verifyAccountByAlive(faceInfo);
                    return;
                }
                uploadFaceData(context, faceCallBack, faceParameter, faceInfo);
            }, (errorCode, errorDesc) -> {
                CustomReport reporter = faceParameter.getReporter(context);
                reporter.addReportField("event_result", errorCode);
                reporter.addReportField("event_result_des", errorDesc);
                reporter.onEvent("action_face_data_deal_failed");
                GarraDorFailResult result = new GarraDorFailResult();
                result.setFaceType(faceInfo.getFaceType());
                result.setErrorCode(errorCode);
                result.setErrorDesc(errorDesc);
                // Processing code "CST310022" goes straight to the retry screen. Any other code,
                // such as the "-99" from a compression failure, goes through onFaceDetectFailed,
                // where the face type decides between the retry screen and callbackFailResult.
                if ("CST310022".equals(errorCode)) {
                    showRetryDialog(context, faceCallBack, faceParameter, result);
                } else {
                    onFaceDetectFailed.onCall(result);
                }
            });
        };
    }

    /**
     * Returns a new map on each call. For example, channel "pay" gives {entrance=pay}, while a
     * null or empty channel gives an empty map.
     */
    public static LinkedHashMap<String, String> getReportEntrance(String faceChanel) {
        LinkedHashMap<String, String> reportData = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(faceChanel)) {
            reportData.put("entrance", faceChanel);
        }
        return reportData;
    }

    /**
     * 儿童流程
     */
    private static void gotoChildrenActivity(@NonNull Context context, @NonNull PetalPayFaceCallBack faceCallBack,
                                             @NonNull PetalPayFaceParameter params) {
        PetalPayChildrenHelper.getInstance().gotoChildrenActivity(context, new PetalPayChildrenCallBack() {
            @Override
            public void childrenSuccess(String guardianToken, String guardianInfo) {
                LogPetalPay.info(TAG, "childrenSuccess guardianToken is empty: " + TextUtils.isEmpty(guardianToken));
                // The guardian token is stored on params, and verification starts directly without
                // passing through checkAgeGroup again.
                params.setGuardianToken(guardianToken);
                doVerifyFaceLive(context, faceCallBack, params);
            }

            @Override
            public void childrenCancel() {
                LogPetalPay.info(TAG, "childrenCancel");
                if (faceCallBack != null) {
                    // A cancelled guardian flow ends as a cancel, and a failed one ends as an
                    // upload failure with code "-99". Each also reports its own abort reason.
                    faceCallBack.callBackCancel();
                }
                reportAliveAbortResult(context, params, "childrenAuthorizeCancel");
            }

            @Override
            public void childrenFailed(String errorCode, String errorDesc) {
                LogPetalPay.warn(TAG, "childrenFailed errorCode is " + errorCode, false);
                if (faceCallBack != null) {
                    PetalPayFaceModel faceModel = new PetalPayFaceModel();
                    faceModel.setStatus(VERIFY_FACE_STATUS_1);
                    faceModel.setErrorCode("-99");
                    faceModel.setErrorDesc(errorDesc);
                    faceCallBack.callBackFaceUpload(faceModel);
                }
                reportAliveAbortResult(context, params, "childrenAuthorizeFail");
            }
        });
    }

    /**
     * 校验是否支持自助解冻
     *
     * @return 不支持自助解冻时为true
     * @brief 账户冻结状态处理
     * 1.如果是盗刷冻结，则支持自助解冻
     * 2.若客户被风险冻结，不支持自助解冻
     * 3.司法冻结，不支持自助解冻
     */
    private static boolean interceptionFreeze(@NonNull Context context, @NonNull PetalPayFaceParameter params) {
        // Returns true only when account info exists, the customer status is "2", neither unfreeze
        // grant below set the flag, and notSupportFaceUnFreeze refuses. A flag already true on
        // params also skips the refusal check.
        LogPetalPay.error(TAG, "interceptionFreeze");
        boolean notSupportFaceUnFreeze = false;
        PetalPayAccountInfo accountInfo = PetalPayAccountManager.getInstance(context).getPetalPayAccountInfo();
        if (accountInfo != null) {
            boolean isFrozen = TextUtils.equals(accountInfo.getAllAccountCustStatus(), "2");
            LogPetalPay.info(TAG, "interceptionFreeze isFrozen=" + accountInfo.getAllAccountCustStatus()
                    + "IsAppUnfreezeAllowed=" + accountInfo.getAllAccountIsAppUnfreezeAllowed());
            if (!isFrozen) {
                return false;
            }
            // There are two independent grants: the account allows app unfreeze, or all three
            // suspected-PS conditions hold. When both apply, the second one's freeze reason
            // overwrites the first.
            if (accountInfo.getAllAccountIsAppUnfreezeAllowed()) {
                params.setUnFreezeFlag(true);
                params.setFreezeReason(accountInfo.getAllAccountStatusReason());
            }
            if (PetalPayFreezeHelper.isIdCardSuspectedPSFreeze(context)
                    && PetalPayAccountManager.getInstance(context).hasNoPsFreezeReason()
                    && PetalPayAccountManager.getInstance(context).getAllAccountAppUnfreeAllowedFoSuspectedPS()) {
                params.setUnFreezeFlag(true);
                params.setFreezeReason(PetalPayAccountManager.getInstance(context).getAllAccountStatusReasonForSuspectedPS());
            }
            if (!params.isUnFreezeFlag()) {
                notSupportFaceUnFreeze = notSupportFaceUnFreeze(params.getTranType(), accountInfo);
            }
        }
        return notSupportFaceUnFreeze;
    }

    /**
     * This is the plain negation, so null account info counts as supported.
     */
    public static boolean isSupportFaceUnFreeze(String tranType, PetalPayAccountInfo accountInfo) {
        return !notSupportFaceUnFreeze(tranType, accountInfo);
    }

    public static boolean notSupportFaceUnFreeze(String tranType, PetalPayAccountInfo accountInfo) {
        // Null account info is treated as no refusal, so interception does not block on missing
        // data.
        if (accountInfo == null) {
            LogPetalPay.warn(TAG, "notSupportFaceUnFreeze accountInfo is null", false);
            return false;
        }
        if (accountInfo.isSpecialCert()) {
            return true;
        }
        // A customer status of "2" without app-unfreeze permission is refused before the frozen
        // reason and type are looked at.
        if (TextUtils.equals(accountInfo.getAllAccountCustStatus(), "2")
                && !accountInfo.getAllAccountIsAppUnfreezeAllowed()) {
            LogPetalPay.info(TAG, "notSupportFaceUnFreeze IsAppUnfreezeAllowed=false");
            return true;
        }
        boolean isReasonStolen = TextUtils.equals(accountInfo.getAllAccountStatusReason(), "STOLEN");
        boolean isTranTypeStolen = TextUtils.equals(tranType, "APP_STOLEN_UNFREEZE");
        boolean isRisk = TextUtils.equals(accountInfo.getAllAccountFrozenType(), "RISK");
        boolean isJudicial = TextUtils.equals(accountInfo.getAllAccountFrozenType(), "JUDICIAL");
        LogPetalPay.info(TAG, "interceptionFreeze isReasonStolen=" + isReasonStolen
                + "isTranTypeStolen=" + isTranTypeStolen + "isRisk=" + isRisk + "isJudicial=" + isJudicial);
        // Example on reaching this line: reason "STOLEN" with tranType "APP_UNFREEZE" gives true,
        // while reason "STOLEN" with "APP_STOLEN_UNFREEZE" gives false unless the frozen type is
        // "RISK" or "JUDICIAL".
        return (isReasonStolen && !isTranTypeStolen) || isRisk || isJudicial;
    }

    private static void reportAliveAbortResult(@NonNull Context context, @NonNull PetalPayFaceParameter params,
                                               String abortReason) {
        // The abort reason is recorded as event_result on the "action_face_live_abort" event.
        CustomReport reporter = params.getReporter(context);
        reporter.addReportField("event_result", abortReason);
        reporter.onEvent("action_face_live_abort");
    }

    private static void showNotSupportErrorDialog(Context context, PetalPayFaceCallBack faceCallBack) {
        // SafeShowDialogWrapper supplies the activity and a done signal. Both dialog buttons share
        // doneCall, which dismisses, cancels and signals done; if the dialog cannot be shown,
        // abortHandler still delivers callBackCancel.
        new SafeShowDialogWrapper(context).consumer((activity, done) -> {
                    Caller.One<DialogFragment> doneCall = dialog -> {
                        dialog.dismissAllowingStateLoss();
                        faceCallBack.callBackCancel();
                        done.onCall();
                    };
                    activity.showDialogFragment(CommonDialogFragmentHelper.newInstance("",
                            context.getString(R.string.petalpay_common_system_error),
                            context.getString(R.string.petalpay_common_known),
                            doneCall, doneCall, false));
                })
                .abortHandler(faceCallBack::callBackCancel)
                .start();
    }

    private static void showPetalUnderageDialog(@NonNull Context context, @NonNull PetalPayFaceCallBack faceCallBack,
                                                @NonNull PetalPayFaceParameter params) {
        new SafeShowDialogWrapper(context).consumer((activity, done) -> {
            PetalUnderageDialog dialog = new PetalUnderageDialog(activity,
                    new PetalUnderageDialog.IUnderageDialogCallBack() {
                        @Override
                        public void clickSure() {
                            // The current time is saved as the cashier authorization time before
                            // verification starts, then done releases the wrapper.
                            PetalPayAccountManager.getInstance(context).setCashierAuthorizationTime(System.currentTimeMillis());
                            doVerifyFaceLive(context, faceCallBack, params);
                            done.onCall();
                        }

                        @Override
                        public void clickCancel() {
                            LogPetalPay.info(TAG, "underage -> Cancel Authorization", false);
                            faceCallBack.callBackCancel();
                            reportAliveAbortResult(context, params, "underageAuthorizeCancel");
                            done.onCall();
                        }
                    }, true);
            dialog.show();
        }).abortHandler(() -> {
            LogPetalPay.info(TAG, "underage -> abort Authorization", false);
            faceCallBack.callBackCancel();
            reportAliveAbortResult(context, params, "underageAuthorizeCancel");
        }).start();
    }

    private static void showRetryDialog(@NonNull Context context, @NonNull PetalPayFaceCallBack faceCallBack,
                                        @NonNull PetalPayFaceParameter faceParameter, GarraDorFailResult result) {
        LogPetalPay.warn(TAG, "callBackLoadFaceErrorDialog: errorCode="
                + result.getErrorCode(), false);
        // Any progress indicator on a PetalPayBaseActivity context is cancelled before the error
        // screen opens.
        if (context instanceof PetalPayBaseActivity) {
            ((PetalPayBaseActivity) context).cancelProgress();
        }
        PetalPayReDetectCallBack reDetectCallBack = new PetalPayReDetectCallBack() {
            @Override
            public void onClickReLoad() {
                LogPetalPay.info(TAG, "onClickReLoad", false);
                // Reload restarts from startFaceLive with the same faceParameter, so the freeze,
                // pre-check and age steps run again using any flags and guardian token set during
                // the earlier pass.
                startFaceLive(context, faceCallBack, faceParameter);
            }

            @Override
            public void onClickCancel() {
                LogPetalPay.info(TAG, "onClickCancel", false);
                if (faceCallBack != null) {
                    faceCallBack.callBackCancel();
                }
            }
        };
        PetalPayReDetectHelper.getInstance().gotoDetectErrorActivity(context, result, reDetectCallBack);
    }

    /**
     * 开始进行刷脸操作
     */
    public static void startFaceLive(@NonNull Context context, @NonNull PetalPayFaceCallBack faceCallBack,
                                     @NonNull PetalPayFaceParameter faceParameter) {
        LogPetalPay.info(TAG, "startFaceLive allowedUnFreezeFlag=" + faceParameter.isAllowedUnFreezeFlag());
        faceParameter.getReporter(context).onEvent("action_face_live_come");
        // interceptionFreeze runs only when isAllowedUnFreezeFlag is true, and it can set the
        // unfreeze flag and freeze reason on faceParameter. Those values are later copied into
        // GarraDorEntity, so this check has to run before checkAgeGroup.
        if (faceParameter.isAllowedUnFreezeFlag() && interceptionFreeze(context, faceParameter)) {
            backUnfreezeNotSupport(context, faceCallBack);
            reportAliveAbortResult(context, faceParameter, "notSupport");
            return;
        }
        // Frozen accounts on non-unfreeze transactions must pass the NineEssence pre-check first.
        // onUnfreeze continues to the age check, and onCancel ends the flow with a cancel and an
        // abort report.
        if (!"APP_UNFREEZE".equals(faceParameter.getTranType())
                && !"APP_STOLEN_UNFREEZE".equals(faceParameter.getTranType())
                && PetalPayAccountManager.getInstance(context).isAccountFrozen()) {
            LogPetalPay.info(TAG, "check nine essence before face alive");
            NineEssenceManager.getInstance().checkBeforeFaceAliveUnfreeze(context, new NineEssenceManager.UnfreezeCallback() {
                @Override
                public void onUnfreeze() {
                    checkAgeGroup(context, faceCallBack, faceParameter);
                }

                @Override
                public void onCancel() {
                    faceCallBack.callBackCancel();
                    reportAliveAbortResult(context, faceParameter, "nineEssenceCancel");
                }
            });
            return;
        }
        checkAgeGroup(context, faceCallBack, faceParameter);
    }

    private static void uploadFaceData(@NonNull Context context, @NonNull PetalPayFaceCallBack faceCallBack,
                                       @NonNull PetalPayFaceParameter faceParameter, GarraDorFaceInfo faceInfo) {
        //APP_UNFREEZE 交易上传时不携带解冻标记
        if ("APP_UNFREEZE".equals(faceParameter.getTranType())) {
            // faceParameter is shared with any later retry, so after this reset the flag stays
            // false unless interceptionFreeze sets it again.
            faceParameter.setUnFreezeFlag(false);
        }
        // Every upload failure is turned into a result without a face type and opens the retry
        // screen.
        Caller.Two<String, String> onFail = (errorCode, errorDesc) -> {
            GarraDorFailResult result = new GarraDorFailResult();
            result.setErrorCode(errorCode);
            result.setErrorDesc(errorDesc);
            showRetryDialog(context, faceCallBack, faceParameter, result);
        };
        // Verification runs on the thread pool. The task receives faceCallBack for its result and
        // onFail for errors.
        ThreadPoolManagerUtils.execute(TAG, "startChildrenFaceLive",
                new PetalPayVerifyFaceTask(context, faceCallBack, faceInfo, faceParameter, onFail::onCall));
    }

    private static void verifyAccountByAlive(GarraDorFaceInfo faceInfo) {
        if (faceInfo == null) {
            LogPetalPay.error(TAG, "faceInfo is null ", false);
            return;
        }
        // The face data is posted on the default EventBus with type "type_collect_face_code".
        // Nothing further reaches faceCallBack beyond the earlier callBackFaceInfo.
        VerifyFaceEvent faceEvent = new VerifyFaceEvent();
        faceEvent.setMessageType("type_collect_face_code");
        faceEvent.setFaceInfo(faceInfo);
        EventBus.getDefault().post(faceEvent);
    }

}
