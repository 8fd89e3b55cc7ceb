/*
 * Queries and signs user agreements in background tasks and turns each outcome into one
 * AgreementCallback call. Sign status per agreement type is kept as a JSON map in shared
 * preferences, alongside per-type timestamps and no-need-show flags; cached status counts as valid
 * only while the map holds the type and its timestamp is within a day. queryAgreement skips the
 * server when every requested type has a valid cache flagged as needing no prompt; otherwise an
 * AgreementTask response rewrites the map and flags before dealCallBack picks the callback.
 * signAgreement marks all requested types signed on error code zero. The status getters read the
 * cache first and fall back to a query, one answering by callback and one by blocking on a latch.
 */
package com.huawei.petalpay.usercommon.base.agreement;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.agreement.request.QueryAgreementRequest;
import com.huawei.petalpay.usercommon.base.agreement.request.SignAgreementRequest;
import com.huawei.petalpay.usercommon.base.agreement.response.AgreementResponse;
import com.huawei.petalpay.usercommon.base.agreement.response.AgreementSignInfo;
import com.huawei.petalpay.usercommon.base.agreement.task.AgreementTask;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.webview.PetalBaseJs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 协议查询与签署管理
 */
public class AgreementManager {
    /**
     * Maximum version-name length kept by getClientVersion; a twelve-character name keeps only its
     * first ten characters.
     */
    public static final int CLIENT_VERSION_NAME_LENGTH = 10;
    /**
     * Returned when no type needs signing; dealCallBack treats any value not above zero as no
     * update version and so chooses showLicense.
     */
    public static final long DEFAULT_LATEST_VERSION = 0;
    private static final String TAG = "AgreementManager";
    /**
     * Application context used for every shared preference read and write and handed to each
     * AgreementTask.
     */
    private final Context mContext;

    private AgreementManager() {
        mContext = AppContextWrapper.getApplicationContext();
    }

    /**
     * getClientVersion
     *
     * @return client version
     */
    public static String getClientVersion() {
        String tag = AgreementConstant.CLIENT_ID + " ";
        String clientVersion = PetalPayPackageUtil.getVersionName(PetalBaseJs.getApplication());
        // A null or empty version name returns an empty string, without the client prefix.
        if (TextUtils.isEmpty(clientVersion)) {
            LogPetalPay.warn(TAG, "getClientVersion failed");
            return "";
        }
        return tag + (clientVersion.length() > CLIENT_VERSION_NAME_LENGTH
                ? clientVersion.substring(0, CLIENT_VERSION_NAME_LENGTH) : clientVersion);
    }

    /**
     * The JVM initialises the holder class on first access, so the one instance is built once
     * without explicit locking.
     */
    public static AgreementManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Returns the latest version of one type among those still needing a signature, chosen by
     * fixed priority: old domestic privacy, old domestic user, third-party privacy, third-party
     * service, else the first listed type. Example: typeList [454, 10216] picks 10216 and returns
     * its latestVersion from the response.
     */
    private static long getLatestVersion(List<Integer> typeList, AgreementResponse agreementResponse) {
        if (CollectionUtil.isEmpty(typeList)) {
            return DEFAULT_LATEST_VERSION;
        }
        List<AgreementSignInfo> signInfoList = agreementResponse.getSignInfo();
        Map<Integer, Long> type2Verson  = new HashMap<>();
        // Builds a type-to-version lookup from the response; null entries are skipped and a later
        // entry with the same type overwrites an earlier one.
        for (AgreementSignInfo agreementSignInfo : signInfoList) {
            if (agreementSignInfo == null) {
                continue;
            }
            type2Verson.put(agreementSignInfo.getAgrType(), agreementSignInfo.getLatestVersion());
        }

        Integer protocolType;
        if (typeList.contains(AgreementConstant.ID_PRIVACY_PETAL)) {
            protocolType = AgreementConstant.ID_PRIVACY_PETAL;
        } else if (typeList.contains(AgreementConstant.ID_USER_PETAL)) {
            protocolType = AgreementConstant.ID_USER_PETAL;
        } else if (typeList.contains(AgreementConstant.ID_PRIVACY_PETAL_THIRD)) {
            protocolType = AgreementConstant.ID_PRIVACY_PETAL_THIRD;
        } else if (typeList.contains(AgreementConstant.ID_USER_PETAL_THIRD)) {
            protocolType = AgreementConstant.ID_USER_PETAL_THIRD;
        } else {
            Iterator<Integer> iterator = typeList.iterator();
            if (!iterator.hasNext()) {
                return DEFAULT_LATEST_VERSION;
            }
            protocolType = iterator.next();
        }

        return type2Verson.get(protocolType);
    }

    /**
     * Gives {userId, privacyId}: 454 and 10216 normally, or 802 and 10372 on a third-party phone.
     */
    public static int[] getUserAndPrivacyIds() {
        int userId = AgreementConstant.ID_USER_PETAL;
        int privacyId = AgreementConstant.ID_PRIVACY_PETAL;
        if (PetalPayPhoneDeviceUtil.isThirdPartyPhone()) {
            userId = AgreementConstant.ID_USER_PETAL_THIRD;
            privacyId = AgreementConstant.ID_PRIVACY_PETAL_THIRD;
        }
        return new int[] {userId, privacyId};
    }

    /**
     * Per-type key for the need-show flag; saveNoNeedShowCacheData writes false here and
     * noNeedShowWithCache reads it with default true.
     */
    private static String getAgreementCacheKey(int agreementType) {
        return "need_show_agreement_" + agreementType;
    }

    /**
     * Per-type key holding the millisecond time of the last successful query or sign, compared by
     * isProtocolCacheValid against the one-day interval.
     */
    private static String getAgreementCacheTimeKey(int agreementType) {
        return "last_agreement_cache_time_" + agreementType;
    }

    /**
     * True for indication 1 (prompt) or 2 (description text); any other value means no grow-up
     * prompt.
     */
    private static boolean needShowGrowUpLicense(AgreementResponse agreementResponse) {
        return agreementResponse.getGrowUpSignIndication() == AgreementConstant.GROW_UP_INDICATION_SHOW
            || agreementResponse.getGrowUpSignIndication() == AgreementConstant.GROW_UP_INDICATION_WELCOME;
    }

    /**
     * A missing, empty or unparsable JSON string yields a new empty map instead of null, so
     * callers can use containsKey and get directly.
     */
    private  Map<Integer, Boolean> getSignStatusMap() {
        String signStatusMapJson = PetalPaySharePreference.getInstance(mContext).getString(
            "sp_agreement_sign_status_map", "");
        Map<Integer, Boolean> map = StringUtil.fromJson(signStatusMapJson, new TypeToken<HashMap<Integer, Boolean>>() {
        });
        if (map == null) {
            LogPetalPay.warn(TAG, "getSignStatusMap, but map is null.", false);
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * 查询协议与弹窗合一
     *
     * @param agrType  agrType
     * @param callback 查询用户签署信息完成后的回调
     */
    public void queryAgreement(int agrType, AgreementCallback callback) {
        queryAgreement(new int[] {agrType}, callback);
    }

    /**
     * 协议签约与弹窗合并
     *
     * @param agrType agrType
     * @param callback 查询用户签署信息完成后的回调
     */
    public void signAgreement(int agrType, AgreementCallback callback) {
        signAgreement(new int[] {agrType}, callback);
    }

    /**
     * 获取用户是否签约协议
     * @param agreementType 协议
     * @param onCall 获取结果
     */
    public void getAgreementTypeSignStatus(int agreementType, Caller.One<Boolean> onCall) {
        // A valid cache answers at once on the caller's thread; otherwise the answer comes after
        // the query has refreshed the map.
        if (isProtocolCacheValid(agreementType)) {
            onCall.onCall(isAgreementAlreadySignFromCache(agreementType));
            return;
        }

        // Every branch answers the same way, because the query matters only for refreshing the
        // cached map; a type the response leaves out of the map reads as not signed.
        queryAgreement(agreementType, new AgreementCallback() {
            @Override
            public void showGrowLicense() {
                onCall.onCall(isAgreementAlreadySignFromCache(agreementType));
            }

            @Override
            public void showLicense() {
                onCall.onCall(isAgreementAlreadySignFromCache(agreementType));
            }

            @Override
            public void showUpdateLicense(List<Integer> agreementTypeList, long latestVersion) {
                onCall.onCall(isAgreementAlreadySignFromCache(agreementType));

            }

            @Override
            public void normalNext() {
                onCall.onCall(isAgreementAlreadySignFromCache(agreementType));
            }
        });
    }

    /**
     * 仅包含查询协议状态，无回调
     * @param agrType 查询协议
     */
    public void queryAgreement(int agrType) {
        // With a null callback the query runs only for its cache updates, and dealCallBack returns
        // early.
        queryAgreement(agrType, null);
    }

    /**
     * 仅包含签署协议操作，无回调
     * @param agrType 协议
     */
    public void signAgreement(int agrType) {
        signAgreement(new int[] {agrType});
    }

    /**
     * 获取是否签约协议(必须同步阻塞获取，不得已使用，尽量使用异步方案)
     * @param agreementType 协议
     * @return 签约状态
     */
    public boolean getAgreementTypeSignStatus(int agreementType) {
        if (isProtocolCacheValid(agreementType)) {
            return isAgreementAlreadySignFromCache(agreementType);
        }

        // dealCallBack invokes exactly one callback method per query, so this single-count latch
        // is released once the map has been updated; the calling thread blocks until then.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        queryAgreement(agreementType, new AgreementCallback() {
            @Override
            public void showGrowLicense() {
                countDownLatch.countDown();
            }

            @Override
            public void showLicense() {
                countDownLatch.countDown();
            }

            @Override
            public void showUpdateLicense(List<Integer> agreementTypeList, long latestVersion) {
                countDownLatch.countDown();
            }

            @Override
            public void normalNext() {
                countDownLatch.countDown();
            }
        });

        try {
            // On interruption, waiting stops and the map is read as it stands, which may still
            // lack the type.
            countDownLatch.await();
        } catch (InterruptedException e) {
            LogPetalPay.error(TAG, "getAgreementTypeSignStatus, wait callback interrupted");
        }

        // 直接读取map结果即可
        return isAgreementAlreadySignFromCache(agreementType);
    }

    /**
     * 查询协议与弹窗合一
     * @param agrTypeList 协议列表
     * @param callback 查询用户签署信息完成后的回调
     */
    public void queryAgreement(int[] agrTypeList, AgreementCallback callback) {
        // 所有协议都有有效的本地缓存且无需弹窗时，直接回调
        boolean allCached = true;
        // A single type without a valid no-prompt cache is enough to send the whole list to the
        // server.
        for (int type : agrTypeList) {
            if (!noNeedShowWithCache(type)) {
                allCached = false;
                break;
            }
        }
        if (allCached) {
            // Reports no prompt, so a non-null callback gets normalNext immediately on the calling
            // thread.
            dealCallBack(false, false, 0L, null, callback);
            LogPetalPay.info(TAG, "queryAgreement, use cache.", false);
            return;
        }

        final QueryAgreementRequest queryAgreementRequest = new QueryAgreementRequest(agrTypeList);
        ThreadPoolManagerUtils.execute(TAG, "queryAgreement",
            new AgreementTask(mContext, queryAgreementRequest, agreementResponse -> {
                // These defaults give the failure outcome: with no response or no sign info,
                // needShow stays true and latestVersion stays 0, so showLicense is called.
                boolean needShow = true;
                boolean needGrowUp = false;
                long latestVersion = 0;
                List<Integer> typeList = null;
                if (agreementResponse != null && agreementResponse.getSignInfo() != null) {
                    List<AgreementSignInfo> signInfoList = agreementResponse.getSignInfo();
                    if (!signInfoList.isEmpty()) {
                        List<Integer> haveAgrTypeList = new ArrayList<>();
                        typeList =  new ArrayList<>();
                        for (AgreementSignInfo agreementSignInfo : signInfoList) {
                            if (agreementSignInfo == null) {
                                continue;
                            }
                            // 将签署信息记录到map中
                            int agrType = agreementSignInfo.getAgrType();
                            // Types that need a signature are stored as unsigned and collected for
                            // the version pick; the rest are stored as signed.
                            if (agreementSignInfo.isNeedSign()) {
                                typeList.add(agrType);
                                setSignStatusMap(agrType, false);
                            } else {
                                haveAgrTypeList.add(agreementSignInfo.getAgrType());
                                setSignStatusMap(agrType, true);
                            }
                        }

                        // 弹慢充政策
                        needGrowUp = needShowGrowUpLicense(agreementResponse);
                        // Timestamps and no-prompt flags are written only when no grow-up prompt
                        // is due, so in the grow-up case the cache stays invalid and the next call
                        // queries again.
                        if (!needGrowUp) {
                            // 存本地,不进行取缓存再校验
                            for (Integer agrType : haveAgrTypeList) {
                                saveNoNeedShowCacheData(agrType);
                            }
                        }
                        // A prompt is needed when fewer types come back signed than were
                        // requested. Example: requesting [454, 10216] with only 454 signed gives 2
                        // > 1, so needShow is true; a requested type absent from the response also
                        // counts against it.
                        needShow = agrTypeList.length > haveAgrTypeList.size();
                        // When this is above 0, the prompt becomes showUpdateLicense with typeList
                        // instead of showLicense.
                        latestVersion = getLatestVersion(typeList, agreementResponse);
                    } else {
                        LogPetalPay.info(TAG, "needShowLicense, but signInfo is empty.", false);
                    }
                } else {
                    LogPetalPay.info(TAG, "needShowLicense, but response is null.", false);
                }
                dealCallBack(needShow, needGrowUp, latestVersion, typeList, callback);
            }));
    }

    /**
     * 仅包含查询协议签署情况与协议签署操作，无回调
     * @param agrTypeList 协议列表
     */
    public void signAgreement(int[] agrTypeList) {
        signAgreement(agrTypeList, null);
    }
    /**
     * signAgreement
     *
     * @param agrTypeList agrTypeList
     * @param callback    callback
     */
    public void signAgreement(int[] agrTypeList, AgreementCallback callback) {
        // Signing never consults the cache; each call sends a request.
        final SignAgreementRequest signAgreementRequest = new SignAgreementRequest(agrTypeList);
        ThreadPoolManagerUtils.execute(TAG, "signAgreement",
            new AgreementTask(mContext, signAgreementRequest, response -> {
                // On error code 0 every requested type gets a fresh timestamp, a no-prompt flag
                // and a signed entry, so queries within the next day can be answered from cache.
                if (response.getErrorCode() == 0) {
                    LogPetalPay.info(TAG, "signAgreement success");
                    // 存本地
                    for (int agrType : agrTypeList) {
                            saveNoNeedShowCacheData(agrType);
                            // 更新map，记录签署成功
                            setSignStatusMap(agrType, true);
                        }

                    if (callback != null) {
                        callback.normalNext();
                    }
                } else {
                    LogPetalPay.error(TAG, "signAgreement fail, code: " + response.getErrorCode());
                    if (callback != null) {
                        callback.showErrorDialog();
                    }
                }
            }));
    }

    /**
     * Grow-up takes precedence; otherwise needShow chooses showUpdateLicense for a positive
     * version or showLicense for 0, and normalNext when nothing needs showing. Example: needShow
     * true with latestVersion 0 gives showLicense.
     */
    private void dealCallBack(boolean needShow, boolean needGrowUp, long latestVersion,
        List<Integer> typeList, AgreementCallback callback) {
        LogPetalPay.info(TAG, "licenseCallback, needShow: " + needShow + ", needGrowUp: " + needGrowUp);
        if (callback == null) {
            // 没有回调
            return;
        }
        if (needGrowUp) {
            callback.showGrowLicense();
            return;
        }

        if (needShow) {
            if (latestVersion > 0) {
                callback.showUpdateLicense(typeList, latestVersion);
            } else {
                callback.showLicense();
            }
        } else {
            callback.normalNext();
        }
    }

    /**
     * 本地缓存有效时，根据本地记录判断该协议是否无需弹窗
     * @param agrType 协议
     * @return 标识该协议是否无需弹窗
     */
    private boolean noNeedShowWithCache(int agrType) {
        // Requires both a valid cache and a stored false flag; the default true makes an unset
        // flag count as needing a prompt.
        if (!isProtocolCacheValid(agrType)) {
            return false;
        }
        // 判断是否需要弹窗
        return !PetalPaySharePreference.getInstance(mContext).getBoolean(getAgreementCacheKey(agrType), true);
    }

    private void saveNoNeedShowCacheData(int agrType) {
        long currentTime = System.currentTimeMillis();
        // 保存查询协议成功的时间
        PetalPaySharePreference.getInstance(mContext).putLong(
            getAgreementCacheTimeKey(agrType), currentTime);
        // 不需要再弹窗，保存到本地
        PetalPaySharePreference.getInstance(mContext).putBoolean(getAgreementCacheKey(agrType), false);
    }

    /**
     * The cache is valid only while the status map holds the type and the stored time is less than
     * a day from now in either direction, because of Math.abs. A missing timestamp reads as 0 and
     * is therefore far outside the interval.
     */
    private boolean isProtocolCacheValid(int agrType) {
        if (!getSignStatusMap().containsKey(agrType)) {
            LogPetalPay.info(TAG, "isProtocolCacheValid, but map is not contain.", false);
            return false;
        }

        // 获取距上次缓存的时间并判断是否超过检查间隔
        long lastAgreementCacheTime = Math.abs(System.currentTimeMillis()
            - PetalPaySharePreference.getInstance(mContext).getLong(getAgreementCacheTimeKey(agrType),
            0L));
        if (lastAgreementCacheTime >= AgreementConstant.CHECK_QUERY_PROTOCOL_FROM_SERVER_INTERVAL) {
            LogPetalPay.info(TAG, "isAcceptAgreementBySP, but distance is over", false);
            return false;
        }
        LogPetalPay.info(TAG, "isProtocolCacheValid, use cache.", false);
        return true;
    }

    /**
     * synchronized serialises the read-modify-write of the JSON map on the single instance, so
     * concurrent task callbacks do not drop each other's entries.
     */
    private synchronized void setSignStatusMap(int agrType, boolean isSigned) {
        Map<Integer, Boolean> signStatusMap = getSignStatusMap();
        signStatusMap.put(agrType, isSigned);
        PetalPaySharePreference.getInstance(mContext)
            .putString("sp_agreement_sign_status_map", StringUtil.toJson(signStatusMap));
    }

    /**
     * 获取缓存的某一款协议的签约状态
     * @param agrType 协议类型
     * @return 是否已经缓存为已签约
     */
    public boolean isAgreementAlreadySignFromCache(int agrType) {
        Map<Integer, Boolean> signStatusMap = getSignStatusMap();
        // A missing type and a type stored as false both give false.
        return Boolean.TRUE.equals(signStatusMap.get(agrType));
    }

    public static class Singleton {
        private static final AgreementManager INSTANCE = new AgreementManager();

        private Singleton() {
        }
    }
}
