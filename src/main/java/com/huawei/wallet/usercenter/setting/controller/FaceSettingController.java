/*
 * Drives turning face payment on and off in wallet settings and decides whether it may be offered.
 * Turning on or off takes the first enrolled face ID from the FaceManager, wraps it with the
 * merchant key and secretData from the view's InitParams, and sends it through
 * SetBiometricFeatureHelper on the view's Handler. The matching success and fail methods then read
 * the SecurityEnhanceRequestResponseBase in the returned Message, report analytics and update the
 * view through IFaceViewCallback. Availability combines hardware support, certificate support, a
 * remote dictionary version and, when required, the business map. After every turn-on result,
 * stored face IDs ahead of the local one are closed silently.
 */
package com.huawei.wallet.usercenter.setting.controller;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.constant.EventOpenAccount;
import com.huawei.pay.FaceManager;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.pay.logic.bi.FaceOperationAnlytics;
import com.huawei.pay.logic.biometric.BiometricSecurityEnhanceManager;
import com.huawei.pay.logic.biometric.securityenhance.SecurityEnhanceRequestResponseBase;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.SetBiometricFeatureHelper;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.logic.hccm.PayHccmUtil;
import com.huawei.protocol.ApiManager;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.base.bundle.privatra.PrivaTraManagerApi;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.usercenter.walletcard.fragment.WalletCardViewQueryManager;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletmain.R;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FaceSettingController {
    public static final String TAG = "FaceSettingController";

    public static final int FACE_PAYMENT_MIN_VERSION = 801043070;

    /**
     * The view this controller reads its InitParams, FaceManager and Handler from and reports to;
     * every flow dereferences it, so it must be non-null.
     */
    public IFaceViewCallback viewCallback;

    public FaceSettingController(IFaceViewCallback viewCallback) {
        this.viewCallback = viewCallback;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns null for an empty face ID, and every caller treats that as a reason to stop.
     * Otherwise it builds a fresh InitParams that copies only the merchant key and secretData from
     * the view's params and sets bindId to the face ID. The view's own params object is not
     * changed.
     */
    public final InitParams buildInitParams(String faceId) {
        InitParams initParams = null;
        if (!StringUtil.isEmpty(faceId)) {
            initParams = new InitParams();
            initParams.setMerchantKey(viewCallback.getInitParams().getMerchantKey());
            initParams.secretData = viewCallback.getInitParams().secretData;
            LogC.info(TAG, "FaceSettingController buildInitParams face id", false);
            initParams.bindId = faceId;
        } else {
            LogC.info(TAG, "FaceSettingController face is null", false);
        }
        return initParams;
    }

    /**
     * Only the first enrolled ID is used: enrolled IDs {7, 12} give "7". A null manager, a null
     * array or no enrolled faces all give "", which then makes buildInitParams return null.
     */
    public final String getFaceId(FaceManager faceManager) {
        if (faceManager == null) {
            return "";
        }
        int[] faceArray = faceManager.getEnrolledFaceIds();
        if (faceArray != null && faceArray.length > 0) {
            return String.valueOf(faceArray[0]);
        }
        return "";
    }

    /**
     * Starts an asynchronous query of the sysinfo/face_payment dictionary item and returns at
     * once. FaceQueryDicsResponseCallback posts a type 9 EventOpenAccount when the query succeeds
     * with a non-null result.
     */
    public void queryFacePaymentVersion(Context context) {
        DefaultQueryDicsRequest request = new DefaultQueryDicsRequest();
        request.setDicName("sysinfo");
        request.setItemName("face_payment");
        PortDicsManager.getInstance(context).asyncQueryDics(request, new FaceQueryDicsResponseCallback());
    }

    /**
     * Every check runs and is logged before the results are combined. The business-map result
     * counts only when AccountComonUtil.isBusinessMapCheckNeeded returns true; otherwise hardware,
     * certificate and dictionary checks alone decide.
     */
    @Deprecated
    public boolean isFacePaymentOpen(Context context, FaceManager faceManager, Map<String, String> map) {
        boolean faceHardwareSupport = faceManager.checkHardwareSupport();
        LogC.info(TAG, "facemanager check if hardware support: " + faceHardwareSupport, false);
        boolean isSupportCet = PayHccmUtil.getInstance().isSupportPayCertificate();
        LogC.info(TAG, "facemanager isSupportCet: " + isSupportCet, false);
        boolean isOpen;
        boolean checkByDics = judgeFacePaymentByDics(context);
        LogC.info(TAG, "facemanager checkByDics: " + checkByDics, false);
        boolean checkByBusinessMap = judgeFacePaymentByBusinessMap(map);
        LogC.info(TAG, "facemanager checkByBusinessMap: " + checkByBusinessMap, false);
        if (AccountComonUtil.isBusinessMapCheckNeeded(context)) {
            isOpen = checkByBusinessMap &&faceHardwareSupport && isSupportCet && checkByDics;
        } else {
            isOpen = faceHardwareSupport && isSupportCet && checkByDics;
        }
        // When PrivaTra is supported, its face-detection support becomes an extra requirement;
        // otherwise isOpen is returned unchanged.
        if (SupportBusinessManager.getInstance(BaseCommonContext.getContext()).isPrivaTraSupported()) {
            PrivaTraManagerApi privaTraManager = ApiManager.getApi(PrivaTraManagerApi.class);
            boolean isSupportPrivaTraFaceDect = privaTraManager.isSupportPrivaTraFaceDetection();
            LogC.print(TAG, "isSupportPrivaTraFaceDect: " + isSupportPrivaTraFaceDect);
            return isSupportPrivaTraFaceDect && isOpen;
        } else {
            LogC.info(TAG, "facemanager isOpen: " + isOpen, false);
            return isOpen;
        }
    }

    /**
     * Face payment is allowed only when a remote version value exists, the local app version code
     * is known (non-zero), and the local code is at least the remote one.
     */
    public final boolean judgeFacePaymentByDics(Context context) {
        String remoteVersion = GetDicUtil.getDicValue("sysinfo", "face_payment", "");
        LogC.info(TAG, "judgeFacePaymentByDics remoteVersion: " + remoteVersion, false);
        if (TextUtils.isEmpty(remoteVersion)) {
            return false;
        }
        int localVersion = PackageUtil.getVersionCode(context);
        LogC.info(TAG, "judgeFacePaymentByDics localVersion: " + localVersion, false);
        if (localVersion == 0) {
            return false;
        }
        // With remote "801043070" and local 801050000 this gives true; with remote "801060000" and
        // the same local code it gives false. FACE_PAYMENT_MIN_VERSION is the second argument
        // passed to StringUtil.parseInt with the remote text.
        return StringUtil.parseInt(remoteVersion, FACE_PAYMENT_MIN_VERSION) <= localVersion;
    }

    public final boolean judgeFacePaymentByBusinessMap(Map<String, String> map) {
        return WalletCardViewQueryManager.isBusinessSupported("Face_Payment", map);
    }

    /**
     * Walks the face IDs stored for the merchant key in order and sends a closeFP request for each
     * one. It stops at the currently enrolled local ID, so that ID and every ID after it are left
     * alone. For stored [3, 5, 9] and local "5", only 3 is closed. A null or empty list ends the
     * method at once, and an empty ID yields null params, which also ends the loop.
     */
    public final void silenceDeleteFaceIds() {
        ArrayList<String> faceIds = WalletInfoManager.queryFaceIds(viewCallback.getInitParams().getMerchantKey());
        if (faceIds == null || faceIds.isEmpty()) {
            return;
        }
        String localId = getFaceId(viewCallback.getFaceManager());
        for (String id : faceIds) {
            String faceId = id;
            LogC.info(TAG, "silenceDeleteFaceId id: " + faceId, false);
            if (TextUtils.equals(faceId, localId)) {
                LogC.info(TAG, "silenceDeleteFaceId localId is old", false);
                return;
            }
            InitParams initParams = buildInitParams(faceId);
            if (initParams == null) {
                LogC.warn(TAG, "silenceDeleteFaceId params is null: ", false);
                return;
            }
            // Each request gets its own InitParams; no nonce is created here, unlike
            // turnOnFacePwd.
            SetBiometricFeatureHelper.sendSetBiometricFeature(viewCallback.getHandler(), 0x3f3, 0x3f4, initParams, "closeFP");
        }
    }

    /**
     * Loading is shown before the params are built, so the early exit must hide it again. On the
     * send path, loading stays up until a result handler deals with it.
     */
    public void turnOnFacePwd(FaceManager faceManager) {
        LogC.info(TAG, "turnOnFacePwd", false);
        viewCallback.showLoading();
        String faceId = getFaceId(faceManager);
        InitParams initParams = buildInitParams(faceId);
        if (initParams == null) {
            LogC.info(TAG, "FaceSettingController turnOnFacePwd params is null", false);
            viewCallback.hideLoading();
            return;
        }
        // A nonce is created only for the setupFP request, not for closeFP requests.
        initParams.createNonce();
        SetBiometricFeatureHelper.sendSetBiometricFeature(viewCallback.getHandler(), 0x3ef, 0x3f0, initParams, "setupFP");
    }

    /**
     * On return code "0", the response is saved in BiometricSecurityEnhanceManager. The payment
     * guide is shown only when the guide is enabled and the view reports face available, and
     * Wallet_088005 is reported with true or false to match. Any other code, or a payload of
     * another type, hides loading and shows the set-failed string.
     */
    public void turnOnFaceSuccess(Message message) {
        LogC.info(TAG, "turnOnFaceSuccess", false);
        Object object = message.obj;
        if (object instanceof SecurityEnhanceRequestResponseBase) {
            SecurityEnhanceRequestResponseBase response = (SecurityEnhanceRequestResponseBase) object;
            if ("0".equals(response.getReturnCode())) {
                BiometricSecurityEnhanceManager instance = BiometricSecurityEnhanceManager.getInstance();
                instance.saveEnhanceResponse(response);
                if (AccountComonUtil.isPaymentGuideEnabled() && viewCallback.isFaceAvailable()) {
                    viewCallback.showPaymentGuide();
                    FaceOperationAnlytics.reportSceneWallet088(
                            "Wallet_088005",
                            "",
                            "",
                            "0",
                            true);
                } else {
                    FaceOperationAnlytics.reportSceneWallet088(
                            "Wallet_088005",
                            "",
                            "",
                            "0",
                            false);
                }
                // When account info exists, the card list refresh follows and loading is not
                // hidden here; otherwise loading is hidden directly.
                if (PayAccountManager.queryAccountInfo(viewCallback.getInitParams().getMerchantKey()) != null) {
                    viewCallback.refreshCardList();
                } else {
                    viewCallback.hideLoading();
                }
            } else {
                LogC.info(TAG, "turnOnFaceSuccess fail", false);
                viewCallback.hideLoading();
                viewCallback.showErrorString(R.string.wallet_finger_print_set_failed);
            }
        } else {
            LogC.info(TAG, "turnOnFaceSuccess fail", false);
            viewCallback.hideLoading();
            viewCallback.showErrorString(R.string.wallet_finger_print_set_failed);
        }
        // Runs after every outcome, including failures, so stored IDs ahead of the local one are
        // closed even when setup did not return "0".
        silenceDeleteFaceIds();
    }

    /**
     * A null message is accepted. The return code is reported under Wallet_088004 only when the
     * payload is a SecurityEnhanceRequestResponseBase, and the error string is shown in either
     * case.
     */
    public void turnOnFaceFail(Message message) {
        viewCallback.hideLoading();
        LogC.info(TAG, "turnOnFaceFail", false);
        if (message != null) {
            Object object = message.obj;
            if (object instanceof SecurityEnhanceRequestResponseBase) {
                FaceOperationAnlytics.reportSceneWallet088("Wallet_088004",
                        ((SecurityEnhanceRequestResponseBase) object).getReturnCode(),
                        "",
                        "0",
                        false);
            }
        }
        viewCallback.showErrorString(R.string.wallet_finger_print_set_failed);
    }

    /**
     * Follows the same steps as turnOnFacePwd but sends closeFP and creates no nonce.
     */
    public void turnOffFacePwd(FaceManager faceManager) {
        LogC.info(TAG, "turnOffFacePwd", false);
        viewCallback.showLoading();
        String faceId = getFaceId(faceManager);
        InitParams initParams = buildInitParams(faceId);
        if (initParams == null) {
            LogC.info(TAG, "FaceSettingController turnOffFacePwd params is null", false);
            viewCallback.hideLoading();
            return;
        }
        SetBiometricFeatureHelper.sendSetBiometricFeature(viewCallback.getHandler(), 0x3f1, 0x3f2, initParams, "closeFP");
    }

    /**
     * There are three outcomes. Return code "0" reports Wallet_089002 and, if account info exists,
     * calls queryWalletInfo5(true) without hiding loading here. Codes "900230" or "900231" hide
     * loading and pass the response to showLockedPassError. Any other code or payload hides
     * loading and shows the set-failed string.
     */
    public void turnOffFaceSuccess(Context context, Message message) {
        Object object = message.obj;
        if (object instanceof SecurityEnhanceRequestResponseBase) {
            SecurityEnhanceRequestResponseBase response = (SecurityEnhanceRequestResponseBase) object;
            // Computed before the "0" check but used only when the code is not "0".
            boolean isLocked = "900230".equals(response.getReturnCode())
                    || "900231".equals(response.getReturnCode());
            if ("0".equals(response.getReturnCode())) {
                LogC.info(TAG, "turnOffFaceSuccess", false);
                FaceOperationAnlytics.reportSceneWallet089(
                        "Wallet_089002",
                        "",
                        "",
                        "0");
                if (PayAccountManager.queryAccountInfo(viewCallback.getInitParams().getMerchantKey()) != null) {
                    LogC.info(TAG, "FaceSettingController close face success and query walletinfo", false);
                    viewCallback.queryWalletInfo5(true);
                    return;
                }
                viewCallback.hideLoading();
                return;
            }
            if (isLocked) {
                viewCallback.hideLoading();
                viewCallback.showLockedPassError(response);
                LogC.info(TAG, "FaceSettingController turnOffFaceSuccess locked pass", false);
                return;
            }
            viewCallback.hideLoading();
            viewCallback.showErrorString(R.string.wallet_finger_print_set_failed);
            LogC.info(TAG, "FaceSettingController set face error", false);
            return;
        }
        viewCallback.hideLoading();
        viewCallback.showErrorString(R.string.wallet_finger_print_set_failed);
        LogC.info(TAG, "FaceSettingController set face error", false);
    }

    /**
     * Unlike turnOnFaceFail, this reads message.obj without a null check, so message must be
     * non-null. The return code is reported with "001" as the last argument.
     */
    public void turnOffFaceFail(Message message) {
        viewCallback.hideLoading();
        LogC.info(TAG, "turnOffFaceFail", false);
        Object object = message.obj;
        if (object instanceof SecurityEnhanceRequestResponseBase) {
            FaceOperationAnlytics.reportSceneWallet089("Wallet_089002",
                    ((SecurityEnhanceRequestResponseBase) object).getReturnCode(),
                    "",
                    "001");
        }
        viewCallback.showErrorString(R.string.wallet_finger_print_set_failed);
    }

    /**
     * Static nested class, so it holds no controller reference and logs through getTag().
     * onSuccess posts a type 9 EventOpenAccount on the default EventBus only for a non-null
     * result; onFail only logs.
     */
    public static class FaceQueryDicsResponseCallback implements QueryDicsResponseCallback {

        @Override
        public void onFail(int i) {
            LogC.info(FaceSettingController.getTag(), "getFacePaymentVersion error", false);
        }

        @Override
        public void onSuccess(Object o, int i) {
            LogC.info(FaceSettingController.getTag(), "getFacePaymentVersion onSuccess", false);
            if (o != null) {
                EventOpenAccount event = new EventOpenAccount();
                event.setType(9);
                EventBus.getDefault().post(event);
            }
        }
    }
}
