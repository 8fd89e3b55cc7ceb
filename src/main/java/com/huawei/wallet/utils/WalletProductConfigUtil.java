/*
 * Decides and caches device facts for a wallet feature set: whether the current Android user is
 * the owner, a product configuration read from a system property, and whether the device is
 * rooted. Root status comes from the Safety Detect system-integrity check when mobile services and
 * the network are available. Otherwise, or on failure or timeout, it comes from a local check of
 * ro.secure and RootUtil. Both paths store a 0/1 tag in NFCPreferences under root_sp, which later
 * calls return at once while a background refresh runs. Each integrity query also keeps the
 * returned JWS and error state in shared fields and reports them through WalletHiAnalytics.
 */
package com.huawei.wallet.utils;

import android.annotation.SuppressLint;
import android.os.UserHandle;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.safetydetect.SysIntegrityResp;
import com.huawei.hms.support.api.safetydetect.SafetyDetect;
import com.huawei.hms.support.api.safetydetect.SafetyDetectStatusCodes;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.server.uniwallet.base.CommTwoCallback;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.NFCPreferences;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletProductConfigUtil implements ProductConfigUtilApi {
    public static final String TAG = "WalletProductConfigUtil";

    public static final String EVENT_SAFETY_DETECT_RESULT = "SAFETY_DETECT_RESULT";

    /**
     * Lazily created singleton; it is volatile so the double-checked locking in getInstance sees a
     * fully built object.
     */
    public static volatile WalletProductConfigUtil instance = null;

    /**
     * Written to preferences as the root tag when the device is judged rooted; notRootedValue is
     * the other stored value.
     */
    public static final int rootedValue = 1;

    public static final int notRootedValue = 0;

    public static final int rootedTagValue = 1;

    /**
     * Error code recorded when the integrity call fails without an ApiException status or the wait
     * is interrupted.
     */
    public static final int errorCodeFailed = -99;

    /**
     * Default for a missing root_sp entry, so getRootTagFromSp returns -1 before any check has
     * stored 0 or 1.
     */
    public static final int noValue = -1;

    /**
     * Zero-length array used only as a monitor; it guards singleton creation, the owner check and
     * the product config load.
     */
    public static final byte[] initLock = new byte[0];

    /**
     * Serialises updateRootTag so only one root check with its latch wait runs at a time.
     */
    public static final byte[] rootCheckLock = new byte[0];

    public static final String rootSpKey = "root_sp";

    /**
     * Parts of the ro.product.wallet.nfc property split on "|"; it stays null if the property is
     * empty or unreadable.
     */
    public String[] productConfig;

    public String errorDesc = "";

    public String detailJson = "";

    /**
     * Last JWS string from a successful integrity check; it is null until one succeeds and is
     * reused by querySafetyDetect.
     */
    public String jwsResult;

    /**
     * Start time of the current query, used by reportSafetyDetectResult to compute the duration
     * field.
     */
    public long queryStartTime = 0;

    public int errorCode;

    public static final String secureOffValue = "0";

    public static final String defaultAppId = "YOUR_APP_ID";

    /**
     * Set by a successful integrity response or a rooted local result; once set, updateRootTag
     * returns the stored tag instead of querying again.
     */
    public volatile boolean rootUpdated = false;

    /**
     * The three volatile flags below mark one-time work as done, so readers outside the lock see
     * the finished result.
     */
    public volatile boolean productConfigLoaded = false;

    public volatile boolean ownerChecked = false;

    /**
     * Set once a background refresh has been scheduled from setProductFlag, so later calls on this
     * instance do not schedule another.
     */
    public volatile boolean rootUpdating = false;

    public boolean rooted = false;

    /**
     * Default user is owner.
     */
    public boolean owner = true;

    /**
     * Double-checked locking: the unsynchronised null test avoids the lock after creation, and the
     * second test stops two threads that both saw null from creating two instances.
     */
    public static WalletProductConfigUtil getInstance() {
        if (instance == null) {
            synchronized (initLock) {
                if (instance == null) {
                    instance = new WalletProductConfigUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Determine owner or not.
     *
     * @return true means user is owner while false means user is a secondary.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean isFeatureSupported() {
        if (!ownerChecked) {
            synchronized (initLock) {
                if (!ownerChecked) {
                    try {
                        // myUserId is reached by reflection. A non-zero user id marks a secondary
                        // user; any reflection failure leaves owner at its default of true.
                        Method myUserIdMethod = UserHandle.class.getDeclaredMethod("myUserId");
                        int userId = (Integer) myUserIdMethod.invoke(null);
                        if (userId != 0) {
                            owner = false;
                        }
                    } catch (NoSuchMethodException e) {
                        LogC.errorWithFlagRaw("WalletProductConfigUtil", "isOwner NoSuchMethodException.", false);
                    } catch (SecurityException e) {
                        LogC.errorWithFlagRaw("WalletProductConfigUtil", "isOwner SecurityException.", false);
                    } catch (IllegalAccessException e) {
                        LogC.errorWithFlagRaw("WalletProductConfigUtil", "isOwner IllegalAccessException.", false);
                    } catch (IllegalArgumentException e) {
                        LogC.errorWithFlagRaw("WalletProductConfigUtil", "isOwner IllegalArgumentException.", false);
                    } catch (InvocationTargetException e) {
                        LogC.errorWithFlagRaw("WalletProductConfigUtil", "isOwner InvocationTargetException.", false);
                    }
                    LogC.infoWithFlag("WalletProductConfigUtil", "isOwner " + owner, false);
                    // Set after the try, so a failed lookup is not retried and the default answer
                    // is cached.
                    ownerChecked = true;
                }
            }
        }
        return owner;
    }

    @Override
    public boolean setProductFlag(boolean onlyQueryCache) {
        LogC.info("WalletProductConfigUtil", "isRooted onlyQueryCache " + onlyQueryCache);
        boolean isDebuggable = EnvironmentUtil.isDebuggable();
        // Debuggable builds are always reported as not rooted, and no cached or live check is
        // made.
        if (isDebuggable) {
            return false;
        }
        int saveTagFromSp = getRootTagFromSp();
        // A stored tag is returned at once, while the check runs again in the background to keep
        // the stored value current.
        if (saveTagFromSp != noValue) {
            if (!rootUpdating) {
                rootUpdating = true;
                ThreadPoolFactory.execute(ThreadPoolFactory.getDefaultPool(), 10020, "WalletProductConfigUtil", "updateRootTag", new WalletRunnable() {
                    @Override
                    public void run() {
                        updateRootTag();
                    }
                });
            }
            return saveTagFromSp == rootedTagValue;
        }
        // With no stored tag, a cache-only query returns false without checking; otherwise the
        // caller blocks in updateRootTag for up to two seconds.
        return !onlyQueryCache && updateRootTag();
    }

    public final boolean updateRootTag() {
        LogC.infoWithFlag("WalletProductConfigUtil", "updateRootTag", false);
        synchronized (rootCheckLock) {
            LogC.infoWithFlag("WalletProductConfigUtil", "updateRootTag get lock ;isRootUpdate=" + rootUpdated, false);
            // A prior successful integrity response or rooted local result makes the stored tag
            // authoritative, so no new query is made.
            if (rootUpdated) {
                int saveTagFromSp = getRootTagFromSp();
                if (saveTagFromSp != noValue) {
                    return saveTagFromSp == rootedTagValue;
                }
            }
            CountDownLatch countDownLatch = new CountDownLatch(1);
            int s = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(BaseCommonContext.getContext());
            boolean isNetWorkAvailable = NetworkUtil.isNetworkConnected(BaseCommonContext.getContext());
            LogC.infoWithFlag("WalletProductConfigUtil", "isHuaweiMobileServicesAvailable is " + s + " and isConnectNet is " + isNetWorkAvailable, false);
            // The remote check needs both mobile services and a network connection. Otherwise the
            // local check runs on this thread and the latch is released at once, so the await
            // below returns immediately.
            if (s == ConnectionResult.SUCCESS && isNetWorkAvailable) {
                requestSysIntegrity(countDownLatch, "updateRootTag");
            } else {
                rooted = localRootCheck(isNetWorkAvailable);
                countDownLatch.countDown();
            }

            try {
                // If neither integrity callback releases the latch within two seconds, the local
                // check decides. A callback arriving later still overwrites rooted and the stored
                // tag.
                if (!countDownLatch.await(2, TimeUnit.SECONDS)) {
                    rooted = localRootCheck(isNetWorkAvailable);
                }
            } catch (InterruptedException e) {
                // On interrupt, the current value of rooted is returned, which may be from an
                // earlier check.
                LogC.infoWithFlag("WalletProductConfigUtil", "CountDownLatch error", false);
            }

        }
        LogC.infoWithFlag("WalletProductConfigUtil",
            "isRooted release lock .IsRooted is " + rooted + " ;isRootUpdate=" + rootUpdated, false);
        // Read after the lock is released, so it is the value written by whichever path finished
        // the check.
        return rooted;
    }


    @Override
    public String[] getAllowedCodes() {
        if (!productConfigLoaded) {
            synchronized (initLock) {
                // The property is read once. The flag is set in finally, so a failed read is not
                // retried and later calls return null.
                if (!productConfigLoaded) {
                    String tempValue = null;
                    try {
                        Class<?> cl = Class.forName("android.os.SystemProperties");
                        Method method = cl.getDeclaredMethod("get", String.class);
                        Object object = method.invoke(cl, "ro.product.wallet.nfc");
                        tempValue = (String) object;
                        LogC.infoWithFlag("WalletProductConfigUtil", "getProductConfig, product config info: " + tempValue,
                            false);
                        if (!StringUtil.isEmpty(tempValue, true)) {
                            // For example, "01|abc" becomes ["01", "abc"]. The first element is
                            // compared with "01" by isProductEnabled and getProductVersion.
                            productConfig = tempValue.split("\\|");
                        }
                    } catch (ClassNotFoundException e) {

                        LogC.errorWithFlagRaw("WalletProductConfigUtil", "getProductConfig, ClassNotFoundException.",
                            false);
                    } catch (NoSuchMethodException e) {

                        LogC.errorWithFlagRaw("WalletProductConfigUtil", "getProductConfig NoSuchMethodException.",
                            false);
                    } catch (IllegalArgumentException e) {

                        LogC.errorWithFlagRaw("WalletProductConfigUtil",
                            "getProductConfig IllegalArgumentException.", false);
                    } catch (IllegalAccessException e) {

                        LogC.errorWithFlagRaw("WalletProductConfigUtil", "getProductConfig IllegalAccessException.",
                            false);
                    } catch (InvocationTargetException e) {

                        LogC.errorWithFlagRaw("WalletProductConfigUtil",
                            "getProductConfig InvocationTargetException.", false);
                    } finally {
                        productConfigLoaded = true;
                    }
                }
            }
        }
        // A copy is returned so callers cannot change the cached array.
        return productConfig != null ? productConfig.clone() : null;

    }

    @Override
    public boolean isProductEnabled() {
        String[] productInfo = getAllowedCodes();
        if (productInfo != null && productInfo.length != 0) {
            // Only the first part of the config is checked; any value other than "01" counts as
            // disabled.
            return productInfo[0].equals("01");
        }

        LogC.debugWithFlag("WalletProductConfigUtil", "isPhoneSupportSE, no product config exist.", false);
        return false;
    }

    @Override
    public String getProductId() {
        // The ro.secure property is read on every call with no caching, and null is returned if
        // reflection fails.
        String rootProperty = null;
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Method method = cl.getDeclaredMethod("get", String.class);
            Object object = method.invoke(cl, "ro.secure");
            rootProperty = (String) object;
            LogC.infoWithFlag("WalletProductConfigUtil", "getRootProperty, Root Property info: " + rootProperty, false);
        } catch (ClassNotFoundException e) {
            LogC.errorWithFlagRaw("WalletProductConfigUtil", "getProductConfig, ClassNotFoundException.", false);
        } catch (NoSuchMethodException e) {
            LogC.errorWithFlagRaw("WalletProductConfigUtil", "getProductConfig NoSuchMethodException.", false);
        } catch (IllegalArgumentException e) {
            LogC.errorWithFlagRaw("WalletProductConfigUtil", "getProductConfig IllegalArgumentException.", false);
        } catch (IllegalAccessException e) {
            LogC.errorWithFlagRaw("WalletProductConfigUtil", "getProductConfig IllegalAccessException.", false);
        } catch (InvocationTargetException e) {
            LogC.errorWithFlagRaw("WalletProductConfigUtil", "getProductConfig InvocationTargetException.", false);
        }
        return rootProperty;
    }

    @Override
    public boolean isCustomProduct() {
        // Same as setProductFlag(false): the cached tag if present, otherwise a blocking check.
        return setProductFlag(false);
    }

    @Override
    public String getProductVersion() {
        String[] productInfo = getAllowedCodes();
        if (productInfo != null && productInfo.length >= 2) {
            // Needs at least two parts and a leading "01". For example, ["01", "abc"] gives "abc",
            // while ["02", "abc"] gives null.
            if ("01".equals(productInfo[0])) {
                return productInfo[1];
            }
            return null;
        }

        LogC.debugWithFlag("WalletProductConfigUtil", "geteSEManufacturer, no product config exist.", false);
        return null;
    }

    public final void requestSysIntegrity(final CountDownLatch countDownLatch, final String source) {
        // Sets the start time that reportSafetyDetectResult later subtracts from to compute
        // duration.
        queryStartTime = System.currentTimeMillis();
        byte[] nonce = new byte[0];
        try {
            // The nonce combines a fixed prefix with the current time, so each request sends
            // different bytes.
            nonce = ("HuaweiPay" + System.currentTimeMillis()).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogC.debugWithFlag("WalletProductConfigUtil", "UnsupportedEncoding", false);
        }

        AGConnectServicesConfig config = AGConnectServicesConfig.fromContext(BaseCommonContext.getContext());
        String appId = config.getString("client/app_id");
        LogC.debugWithFlag("WalletProductConfigUtil", "sysIntegrity client/app_id " + appId, false);
        // Falls back to defaultAppId when the services config has no client/app_id entry.
        if (TextUtils.isEmpty(appId)) {
            appId = defaultAppId;
        }
        LogC.infoWithFlag("WalletProductConfigUtil", "safety check begin", false);
        final byte[] finalNonce = nonce;
        // The call is asynchronous and this method returns at once. The success and failure
        // handlers update the shared fields and release the caller's latch.
        SafetyDetect.getClient(BaseCommonContext.getContext()).sysIntegrity(finalNonce, appId)
            .addOnSuccessListener(new OnSuccessListener<SysIntegrityResp>() {
                @Override
                public void onSuccess(SysIntegrityResp sysIntegrityResp) {
                    onSysIntegritySuccess(sysIntegrityResp, countDownLatch, source);
                }
            }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                onSysIntegrityFailure(e, countDownLatch, source);
            }
        });
    }

    public final int getRootTagFromSp() {
        LogC.infoWithFlag("WalletProductConfigUtil", "getRootTagFromSP", false);
        // Returns 1 (rooted), 0 (not rooted) or -1 when no check has stored a tag yet.
        return NFCPreferences.getInstance(BaseCommonContext.getContext()).getInt(rootSpKey, noValue);
    }

    public String getJwsResult() {
        return jwsResult;
    }

    /** The last safety detect JWS, "" or null before any successful check. */
    public String getSafetyDetectData() { return getJwsResult(); }

    public void requestSafetyDetect(String source, CommTwoCallback<Integer, String> callback, boolean needUpDate) { querySafetyDetect(source, callback, needUpDate); }

    public final boolean localRootCheck(boolean isNetWorkAvailable) {
        LogC.infoWithFlag("WalletProductConfigUtil", "localRootCheck", false);
        boolean isRoot;
        // ro.secure equal to "0" is treated as rooted without running RootUtil. A null property
        // falls through to RootUtil.
        if (secureOffValue.equals(getProductId())) {
            isRoot = true;
        } else {
            isRoot = RootUtil.isRooted();
        }
        LogC.infoWithFlag("WalletProductConfigUtil", "set root result " + isRoot, false);
        // Only a rooted result sets rootUpdated. A not-rooted local result is still stored but
        // does not stop updateRootTag from querying again.
        if (isRoot) {
            rootUpdated = true;
        }
        NFCPreferences.getInstance(BaseCommonContext.getContext()).putInt(rootSpKey, isRoot ? rootedValue : notRootedValue);
        return isRoot;
    }

    public void querySafetyDetect(final String source, CommTwoCallback<Integer, String> callback, boolean needUpDate) {
        // A fresh query runs when asked for or when no JWS is cached. It waits with no timeout,
        // because the caller needs the JWS rather than just a root flag.
        if (needUpDate || TextUtils.isEmpty(jwsResult)) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            requestSysIntegrity(countDownLatch, source);
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                errorCode = errorCodeFailed;
                errorDesc = "querySafetyDetectJWS InterruptedException";
                LogC.error("WalletProductConfigUtil", errorDesc);
                // On interrupt the error is reported here, because the success or failure handler
                // may not have run yet.
                reportSafetyDetectResult(source);
            }

            // A non-empty JWS is passed with code 0. Otherwise code -1 carries the error code as
            // text, for example "-99".
            if (!TextUtils.isEmpty(jwsResult)) {
                callback.callback(0, jwsResult);
            } else {
                callback.callback(-1, errorCode + "");
            }
        } else {
            // The cached path restarts the timer so the reported duration covers only this call,
            // which is near zero.
            queryStartTime = System.currentTimeMillis();
            callback.callback(0, jwsResult);
            reportSafetyDetectResult(source);
        }

    }

    public final void reportSafetyDetectResult(String source) {
        // A LinkedHashMap keeps the fields in insertion order in the analytics event.
        LinkedHashMap<String, String> resultMap =
            new LinkedHashMap<String, String>();
        resultMap.put("source", source);
        resultMap.put("external_errcode", errorCode + "");
        resultMap.put("openType", detailJson);
        resultMap.put("duration", String.valueOf(System.currentTimeMillis() - queryStartTime));

        // Success is judged only by a non-empty cached JWS, so an earlier JWS can mark a later
        // failed query as successful.
        if (!TextUtils.isEmpty(jwsResult)) {
            resultMap.put("event_result_des", "querySafetyDetectJWS successfully");
            resultMap.put("scene_result", "0");

        } else {
            resultMap.put("event_result_des", "querySafetyDetectJWS failed,errorCode " + errorCode + ",errorDesc " + errorDesc);
            resultMap.put("scene_result", "001");
        }
        WalletHiAnalytics.reportOperationEvent(0, EVENT_SAFETY_DETECT_RESULT, resultMap);
    }

    public final void onSysIntegrityFailure(Exception e, CountDownLatch countDownLatch, String source) {
        errorCode = WalletProductConfigUtil.errorCodeFailed;
        errorDesc = "sysIntegrity onFailure";
        // An ApiException replaces the generic -99 with the service status code and appends its
        // status string to the message.
        if (e instanceof ApiException) {
            // An error occurred during communication with the service.
            ApiException apiException = (ApiException) e;
            errorCode = apiException.getStatusCode();
            errorDesc = apiException.getMessage() + SafetyDetectStatusCodes.getStatusCodeString(apiException.getStatusCode());

        }
        LogC.errorWithFlagRaw("WalletProductConfigUtil", errorDesc + ":" + errorCode, false);
        // A failed remote check falls back to the local check, which stores its own tag.
        rooted = localRootCheck(true);

        // Released before reporting, so a waiting caller can continue while the report is built.
        countDownLatch.countDown();
        reportSafetyDetectResult(source);
    }

    public final void onSysIntegritySuccess(SysIntegrityResp sysIntegrityResp, CountDownLatch countDownLatch, String source) {
        //  Indicates communication with the service was successful.
        //  Use resp.getResult() to get the result data.
        errorCode = 0;
        errorDesc = "sysIntegrity onSuccess";
        LogC.infoWithFlag("WalletProductConfigUtil", "sysIntegrity onSuccess", false);
        // Set before parsing, so even an unparseable response makes updateRootTag return the
        // stored tag on later calls.
        rootUpdated = true;
        jwsResult = sysIntegrityResp.getResult();
        try {
            // A JWS has dot-separated header, payload and signature parts; the second part is
            // decoded as JSON.
            final String[] jwsSplit = jwsResult.split("\\.");
            if (jwsSplit.length > 1) {
                final String signString = jwsSplit[1];
                // decode content
                String temp = new String(Base64.decode(signString), StandardCharsets.UTF_8);
                JSONObject jwsPayloadObj = new JSONObject(temp);
                // Rooted is the inverse of basicIntegrity. A missing key throws JSONException,
                // which leaves rooted and the stored tag unchanged.
                rooted = !jwsPayloadObj.getBoolean("basicIntegrity");
                // The tag is stored before detail is read, so a response without a detail array
                // still updates the stored tag.
                NFCPreferences.getInstance(BaseCommonContext.getContext())
                    .putInt(rootSpKey, rooted ? rootedValue : notRootedValue);
                detailJson = new JSONObject(temp).getJSONArray("detail").toString();

            }
        } catch (JSONException e) {
            LogC.infoWithFlag("WalletProductConfigUtil", "safety check result error", false);
        } catch (IllegalArgumentException e) {
            LogC.infoWithFlag("WalletProductConfigUtil", "safety check result IllegalArgumentException", false);
        }
        // Reached after any handled parse error as well, so a waiting caller is always released by
        // a successful response.
        countDownLatch.countDown();
        reportSafetyDetectResult(source);
    }

}
