/*
 * Exposes a call-style interface through getType: the Uri path is split into a type and a key, and
 * dispatchByType routes these to a pass device id, a device version string or an agreement update.
 * Each route checks its caller differently. The device id requires one fixed partner package with
 * a valid signature (checkCaller), the agreement update requires every package of the calling uid
 * to match a configured signature (checkCallerSignature), and the device version has no caller
 * check. The license agreement gates every type except the device version and the agreement
 * update. query, insert, update and delete only log and return empty results.
 */
package com.huawei.wallet.logic.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.util.PackageSignatureUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.wallet.agreement.CheckAgreementInterface;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.GetPassTokenResponse;
import com.huawei.wallet.system.HomePageStartManager;
import com.huawei.wallet.util.CallerCheckUtil;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.prop.PropertiesUtil;

import java.io.File;
import java.security.AccessControlException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

public class ThirdContentProvider extends ContentProvider implements CheckAgreementInterface {
    public static final String TAG = "ThirdContentProvider";

    public static final String TYPE_PASS_DEVICE_ID = "getPassDeviceId";

    public static final String TYPE_DEVICE_VERSION = "getDeviceVersion";

    public static final String TYPE_UPDATE_AGREE_STATE = "updateAgreeStateByHota";

    public static final String PARTNER_PACKAGE_NAME = "com.sunao.qm.qm_android";

    /**
     * Looks only at the first package listed for the calling uid. That package must equal
     * PARTNER_PACKAGE_NAME, and CallerCheckUtil then checks the signature of that package name.
     */
    public final boolean checkCaller(Context context) {
        int uid = Binder.getCallingUid();
        PackageManager packageManager = context.getPackageManager();
        String[] packs = packageManager.getPackagesForUid(uid);
        if (packs == null || packs.length < 1) {
            LogC.info(TAG, "checkNorthwindCaller false");
            return false;
        }
        if (!TextUtils.equals(packs[0], PARTNER_PACKAGE_NAME)) {
            LogC.info(TAG, "checkNorthwindCaller not northwind app");
            return false;
        }
        if (!CallerCheckUtil.isSignatureValid(PARTNER_PACKAGE_NAME)) {
            LogC.info(TAG, "checkNorthwindCaller check sign false");
            return false;
        } else {
            LogC.info(TAG, "checkNorthwindCaller true");
            return true;
        }
    }

    // Every calling package must have signature hashes matching the configured signature.
    public final boolean checkCallerSignature() {
        int uid = Binder.getCallingUid();
        PackageManager packageManager = BaseCommonContext.getContext().getPackageManager();
        String[] packs = packageManager.getPackagesForUid(uid);
        // Each package's hash list is concatenated in list order and compared as one string, so
        // hashes ["ab", "cd"] match only a configured value of "abcd".
        String local_sign = PropertiesUtil.getProperty(BaseCommonContext.getContext(), "cfg.properties", "hm_app_sign");
        if (packs == null || packs.length == 0) {
            return false;
        }
        if (packs != null && packs.length > 0) {
            for (String pkg : packs) {
                List<String> appHash = getAppHashList(pkg);
                StringBuilder signBuff = new StringBuilder();
                if (appHash == null || appHash.isEmpty()) {
                    return false;
                }
                appHash.stream().forEach(signBuff::append);
                if (!TextUtils.equals(signBuff.toString(), local_sign)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty type or key returns "" before any routing, so even the device version route needs a
     * non-empty key segment. Unknown types and the agreement update route return ""; the update's
     * only effect is calling handleAgreementFromHota when the signature check passes.
     */
    public String dispatchByType(String type, String key) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(key)) {
            LogC.debug(TAG, "dispathByType type or key is empty ", false);
            return "";
        }
        LogC.debug(TAG, "the type is " + type, false);
        if (TYPE_PASS_DEVICE_ID.equals(type)) {
            return getPassDeviceId(key);
        } else if (TYPE_DEVICE_VERSION.equals(type)) {
            return getDeviceVersion();
        } else if (TYPE_UPDATE_AGREE_STATE.equals(type)) {
            if (checkCallerSignature()) {
                HomePageStartManager.handleAgreementFromHota(getContext());
            } else {
                LogC.warn(TAG, "checkCaller failed", false);
            }
        }
        return "";
    }

    @Override
    public int delete(Uri arg0, String arg1, String[] arg2) {
        if (!isAgreementAccepted()) {
            LogC.debug(TAG, "delete: not agree license", false);
        }
        return 0;
    }

    /**
     * On one of the caught exceptions, the empty list created first is returned, and
     * checkCallerSignature rejects it just as it rejects a null list.
     */
    public final List<String> getAppHashList(String pkg) {
        List<String> appHash = new ArrayList<>();
        try {
            appHash = PackageSignatureUtil.getSignatureHashList(getContext(), pkg);
        } catch (AccessControlException | CertificateException | NoSuchAlgorithmException e) {
            LogC.e(TAG, "getAppHashList has exception");
        }
        return appHash;
    }

    /**
     * Joins fingerprint, display version and target SDK with File.separator, giving "fp/ver/28"
     * where the separator is '/'. If any part is empty or the SDK is 0, including after a
     * NullPointerException, the result is "" rather than a partial string.
     */
    public final String getDeviceVersion() {
        String fingerPrint = "";
        String emuiVersion = "";
        long targetSdkVersion = 0;
        try {
            fingerPrint = PhoneDeviceUtil.getFingerprint();
            emuiVersion = EMUIBuildUtil.BUILD_DISPLAY_VERSION;
            targetSdkVersion = PackageUtil.getTargetSdkVersion(getContext());
        } catch (NullPointerException n) {
            LogC.warn(TAG, "getDeviceVersion exception", false);
        }
        String result = fingerPrint + File.separator + emuiVersion + File.separator + targetSdkVersion;
        if (TextUtils.isEmpty(fingerPrint) || TextUtils.isEmpty(emuiVersion) || targetSdkVersion == 0) {
            LogC.debug(TAG, "getDeviceVersion fail result:" + result, false);
            result = "";
        }
        return result;
    }

    /**
     * Needs the PayCommonContext context and a passing checkCaller. The cached push token followed
     * by the key is passed to SHA.b. While no token is cached, the method returns "" and starts a
     * background fetch that stores the token only on return code 0, so a later call can return an
     * id.
     */
    public final String getPassDeviceId(String key) {
        Context context = PayCommonContext.getInstance().getContext();
        if (context == null) {
            return "";
        }
        if (!checkCaller(getContext())) {
            return "";
        }
        String token = UserCenterPreferences.getInstance(context).getString("pushToken", "");
        String deviceId = SHA.b(token + key);
        if (TextUtils.isEmpty(token)) {
            // No token cached yet: fetch one in the background and answer empty for now.
            ThreadPoolFactory.execute(10010, TAG, "getPassToken", new WalletRunnable() {
                @Override
                public void run() {
                    GetPassTokenResponse result = new PassTaskServer(context).getPassToken(PhoneDeviceUtil.getDeviceId());
                    if (result.getReturnCode() == 0) {
                        UserCenterPreferences.getInstance(context).putString("pushToken", result.getToken());
                    }
                }
            });
            deviceId = "";
        }
        return deviceId;
    }

    @Override
    public String getType(Uri uri) {
        if (uri == null) {
            LogC.warn(TAG, "path is empty", false);
            return null;
        }
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            LogC.warn(TAG, "path is empty", false);
            return null;
        }
        char file = File.separatorChar;
        String delimiter = file == '\\' ? "\\\\" : File.separator;
        String[] pathArray = path.split(delimiter);
        if (pathArray.length < 3) {
            LogC.warn(TAG, "path is invalid", false);
            return null;
        }
        String type = pathArray[1];
        String key = pathArray[2];
        // The device version and agreement update types skip the license check; the update type
        // relies on checkCallerSignature instead.
        if (!TYPE_DEVICE_VERSION.equals(type) && !TYPE_UPDATE_AGREE_STATE.equals(type) && !isAgreementAccepted()) {
            LogC.debug(TAG, "getType: not agree license", false);
            return null;
        }
        return dispatchByType(type, key);
    }

    @Override
    public Uri insert(Uri arg0, ContentValues arg1) {
        if (!isAgreementAccepted()) {
            LogC.debug(TAG, "insert: not agree license", false);
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        BaseCommonContext.getInstance().init(getContext());
        return false;
    }

    @Override
    public Cursor query(@NonNull Uri arg0, String[] arg1, String arg2, String[] arg3, String arg4) {
        if (!isAgreementAccepted()) {
            LogC.debug(TAG, "query: not agree license", false);
        }
        return null;
    }

    @Override
    public int update(Uri arg0, ContentValues arg1, String arg2, String[] arg3) {
        if (!isAgreementAccepted()) {
            LogC.debug(TAG, "update: not agree license", false);
        }
        return 0;
    }
}
