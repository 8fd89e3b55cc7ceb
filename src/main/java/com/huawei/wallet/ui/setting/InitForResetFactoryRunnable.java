/*
 * Does factory-reset setup work in the background, choosing the work from the type given at
 * construction. With TYPE_INIT_CERT, run reads the CPLC from the eSE and checks it, initializes a
 * certificate in WalletTaManager, and uploads that certificate to the card server only if the
 * initialization succeeded. With TYPE_SAVE_ROUTE, run stores routing addresses in preferences and
 * in the TA. Any other type value only logs. Failures on the certificate path are caught and
 * logged, while saveRoute catches only WalletTaSystemErrorException.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.logic.ta.CertificationInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.CertUploadRequest;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.nfc.carrera.util.PhoneFeatureAdaptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.overseas.OverSeasManager;
import com.huawei.wallet.storage.sp.AccountPreferences;
import com.huawei.wallet.util.ResetFactoryGrsUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.Map;

/**
 *  InitForResetFactoryRunnable
 */
public class InitForResetFactoryRunnable implements WalletRunnable {
    public static final String TAG = "InitForResetFactoryRunnable";

    /**
     * The same value goes into the TA order string and into the upload request, so the two always
     * agree.
     */
    public static final String SIGN_TYPE = "RSAWithCert";

    /**
     * 上传证书标志位
     */
    public static final String SIGN_FLAG_KEY = "upload_cert_sign_flag";

    /**
     * 证书已上传标志
     */
    public static final int CERT_UPLOADED_FLAG = 1;

    /**
     * type of cert upload when factory reset
     */
    public static final int TYPE_INIT_CERT = 1;

    /**
     * type of route save when factory reset
     */
    public static final int TYPE_SAVE_ROUTE = 2;

    /**
     * Stores the application context, so the runnable does not keep the caller's own context
     * reachable.
     */
    public Context mContext = null;

    /**
     * The default of -1 matches neither type, so run does nothing except log.
     */
    public int mType = -1;

    /**
     * 进行初始化
     *
     * @param context 上下文
     * @param type 任务类型
     */
    public InitForResetFactoryRunnable(@NonNull Context context, int type) {
        mContext = context.getApplicationContext();
        mType = type;
    }

    /**
     * Throws on a null or empty value; in initAndUploadCertification this jumps to the catch block
     * and ends the whole certificate flow.
     */
    public final void checkCplc(String cplc) throws Exception {
        if (TextUtils.isEmpty(cplc)) {
            LogC.m(TAG, "fail to get cplc, stop to upload certification this time", false);
            throw new IllegalArgumentException("Query cplc failed");
        }
    }

    /**
     * Maps the TA certificate into the request: the number becomes certContent, the type becomes
     * certChain and the data becomes sign. Return codes 0 and 11 both set the upload flag, code 2
     * writes false under SIGN_FLAG_KEY, and any other code is only logged.
     */
    public final void uploadCertification(String eseInfo, String deviceId)
            throws WalletTaException.WalletTaSystemErrorException {
        LogC.m(TAG, "Begin to upload certification.", false);
        CertificationInfo certificationInfo = WalletTaManager.getInstance(mContext).getCertificate();
        String sign = certificationInfo.getCertificateType();
        String certNo = certificationInfo.getCertificateNo();
        String signInfo = certificationInfo.getCertificateData();
        CertUploadRequest request = new CertUploadRequest();
        request.setCertContent(certNo);
        request.setCertChain(sign);
        String devicetype = PhoneDeviceUtil.getDeviceType(mContext);
        // For device type "VUDID", the id comes from PhoneDeviceUtil.getDeviceIdentifier and the type is set.
        // Otherwise the passed deviceId is used and no device type is set.
        if (TextUtils.equals("VUDID", devicetype)) {
            request.setDeviceId(PhoneDeviceUtil.getDeviceIdentifier(mContext));
            request.setDeviceType(devicetype);
        } else {
            request.setDeviceId(deviceId);
        }
        request.setSignType(SIGN_TYPE);
        request.setCplc(eseInfo);
        request.setSign(signInfo);
        // If any of these four values fails StringUtil.isEmpty, the method stops before any server call
        // and writes no flag.
        if (StringUtil.isEmpty(request.getDeviceId(), true)
                || StringUtil.isEmpty(request.getSign(), true)
                || StringUtil.isEmpty(request.getCertContent(), true)
                || StringUtil.isEmpty(request.getCertChain(), true)) {
            // 无法满足获取参数的情况下，停止本次上传证书动作
            LogC.m(TAG, "upload certification fail： param is null", false);
            return;
        }
        CardServerBaseResponse baseResponse = new CommonCardServer(mContext, "VirtualCard").uploadCert(request);
        if (baseResponse.returnCode == 0) {
            LogC.m(TAG, "upload certification success", false);
            // TYPE_INIT_CERT (1) is used here as the flag value.
            WalletTaManager.getInstance(mContext).setCertUploadFlag(TYPE_INIT_CERT);
        } else if (baseResponse.returnCode == 11) {
            LogC.m(TAG, "upload certification has been done before", false);
            WalletTaManager.getInstance(mContext).setCertUploadFlag(TYPE_INIT_CERT);
        } else {
            LogC.j(TAG, "upload certification failed, returnCode=" + baseResponse.returnCode, false);
            // 针对签名错误的情况，保存标识下次再进行上传操作
            if (baseResponse.returnCode == 2) {
                LogC.m(TAG, "upload certification sign error", false);
                UserCenterPreferences.getInstance(mContext).putBoolean(SIGN_FLAG_KEY, false);
            }

        }
    }

    public final boolean initCertification(String eseInfo, String deviceId) {
        try {
            LogC.m(TAG, "initCertification data begin", false);
            // Example: deviceId "D1" and eseInfo "C1" give "nfc.upload.cert|D1|RSAWithCert|C1|",
            // including the trailing pipe.
            String orderInfo = "nfc.upload.cert|" + deviceId + "|" + SIGN_TYPE + "|" + eseInfo + "|";
            WalletTaManager.getInstance(mContext).initCertification(orderInfo);
            LogC.m(TAG, "initCertification success", false);
            return true;
        } catch (Exception e) {
            LogC.j(TAG, "initCertification failed while hit exception", false);
        }
        return false;
    }

    public final void saveRoute() {
        try {
            Map<String, String> addresses = OverSeasManager.e(mContext).c();
            // An empty map falls back to addresses for the stored service country code, which
            // defaults to "CN".
            if (addresses.isEmpty()) {
                LogC.m(TAG, "saveRoute, getAddressMap is null", false);
                String regionCode = AccountPreferences.y(mContext).B("service_country_code", "CN");
                addresses = OverSeasManager.e(mContext).f(regionCode, mContext);
            }
            LogC.m(TAG,"saveRoute, size=" + addresses.size(), false);
            String routes = ResetFactoryGrsUtil.getResetFactoryAddress(addresses);
            // Stores only the hash of the route string, as decimal text that can be negative (for
            // example "-123"). The hash is written before setRouterInfo, so it stays stored even
            // if the TA call throws.
            AccountPreferences.y(mContext).o("reset_factory_grs_key", "" + routes.hashCode());
            WalletTaManager.getInstance(mContext).setRouterInfo(routes);
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.m(TAG, "saveRoute WalletTaSystemErrorException", false);
        }
    }

    public final void initAndUploadCertification() {
        try {
            String cplc = ESEInfoManager.getInstance(mContext).queryCplc();
            checkCplc(cplc);
            if (PhoneFeatureAdaptUtil.isNfcCheckDisabled()) {
                // When isNfcCheckDisabled is true, a second CPLC is queried and checked. Example:
                // "A" and "B" are joined into "A|B", and that joined value is used for both init
                // and upload.
                String seCplc = ESEInfoManager.getInstance(mContext).queryCplc();
                checkCplc(seCplc);
                cplc = cplc + "|" + seCplc;
            }

            String deviceId = PhoneDeviceUtil.getDeviceIdentifier(mContext);
            // When K returns empty, the id from PhoneDeviceUtil.getDeviceIdentifier is used instead.
            if (TextUtils.isEmpty(deviceId)) {
                LogC.m(TAG, "fail to get UDID, use IMEI instead", false);
                deviceId = PhoneDeviceUtil.getDeviceIdentifier(mContext);
            }
            // The upload runs only after the TA initialization has succeeded.
            if (initCertification(cplc, deviceId)) {
                uploadCertification(cplc, deviceId);
            }
        } catch (Exception e) {
            LogC.j(TAG, "invoke TA to init and upload certification failed when init cert", false);
        }
    }

    @Override
    public void run() {
        LogC.m(TAG, "Init for Reset Factory start , mType is " + mType, false);
        // The two checks are independent, but the type constants differ, so at most one branch
        // runs.
        if (mType == TYPE_INIT_CERT) {
            initAndUploadCertification();
        }
        if (mType == TYPE_SAVE_ROUTE) {
            saveRoute();
        }
        LogC.m(TAG, "Init for Reset Factory done", false);
    }
}
