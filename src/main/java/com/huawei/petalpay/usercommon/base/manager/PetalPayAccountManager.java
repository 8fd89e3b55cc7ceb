/*
 * Keeps one process-wide holder for the payment account session: access and refresh tokens, the
 * account profile, balance, freeze and disposal data, and the short-lived tokens used during
 * registration. Tokens and several flags are kept in fields and mirrored to
 * PetalPaySharePreference, some with AES encryption, and many getters reload a field from
 * preferences when it is empty. Authorization and query responses enter through
 * saveAuthorizeResult, saveRegisterQueryResult and updateCustomerInfoFromResponse, which pass
 * their values to the individual setters. A saved access token is bound to the HW account id
 * present when it was stored, and getPetalPayAccountAT hides the token once that id changes.
 * Callers that need fresh account info queue through getComingAccountInfo until the Runnable from
 * registerRefreshListener runs.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.bean.PetalPayUserInfo;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.ioc.PetalAccountInfo;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.HwAccountManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.LoginHwAccountCallback;
import com.huawei.petalpay.userapi.impl.walletwrapper.account.petal.PetalPayAccountManage;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.PayChangeUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.agreement.AgreementManager;
import com.huawei.petalpay.usercommon.base.bean.AccountBalanceInfo;
import com.huawei.petalpay.usercommon.base.bean.DisposalInfo;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.bean.StatusReasonInfo;
import com.huawei.petalpay.usercommon.base.util.PetalPayInfoCache;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.base.util.PublicKeyManager;
import com.huawei.petalpay.usercommon.function.account.http.request.ThirdAuthInfoRequest;
import com.huawei.petalpay.usercommon.function.account.http.response.QueryCustomerInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.RegisterQueryResponse;
import com.huawei.petalpay.usercommon.function.account.http.response.ThirdAuthInfoResponse;
import com.huawei.petalpay.usercommon.function.account.http.service.PetalPayAuthTask;
import com.huawei.petalpay.usercommon.function.account.http.service.QueryAccountTask;
import com.huawei.petalpay.usercommon.function.account.http.service.VerifyAccountServiceModel;
import com.huawei.petalpay.usercommon.function.security.model.bean.PetalPaySecurityInfo;
import com.huawei.petalpay.usercommon.ui.passwords.http.response.GenTransKeyResp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Center info of user, include login status and info of account
 * 账户中心
 */
public class PetalPayAccountManager {
    /**
     * 时间单位 s
     */
    public static final long MS_TIME_UNIT = 1000L;
    /**
     * openAt失效的效期，40min
     */
    private static final long ACCESS_TOKEN_VALIDATE_TIME = 40 * 60 * MS_TIME_UNIT;
    /**
     * 临时token注册的失效效期，8min
     */
    private static final long TEMP_TOKEN_FOR_REGISTER_VALIDATE_TIME = 8 * 60 * MS_TIME_UNIT;
    /**
     * 默认的授权验证的有效期  30 min
     */
    private static final int AUTHORIZE_DEFAULT_VALIDATE_TIME = 30 * 60;
    /**
     * 定义授权的有效期
     */
    public static final int AUTHORIZE_VALIDITY_PERIOD = 300;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile PetalPayAccountManager sInstance;
    /**
     * Guards the AT and RT refresh times: judgeNeedRefreshAT, judgeNeedRefreshRT, setRefreshATTime
     * and setRefreshRTTime all synchronize on this object.
     */
    private static final byte[] SYNC_LOCK = new byte[0];
    /**
     * 保护等待账户信息的观察者列表
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * Holds the application context taken in the constructor, so the singleton never keeps an
     * Activity reachable.
     */
    private Context mContext;

    private static final String TAG = "PetalPayAccountManager";

    /**
     * In-memory copy of the access token stored encrypted under "a_hash_key"; a null or empty
     * value makes getPetalPayAccountAT reload it from preferences.
     */
    private String petalPayAccountAT = null;
    /**
     * Written by setPetalPayOpenId, but getPetalPayOpenId reads the preference "open_id_key"
     * instead of this field.
     */
    private String petalPayOpenId;
    private String custNameMask;
    private String ctfCodeMask;
    private String authorizeMobile;
    /**
     * In-memory copy of the refresh token stored encrypted under "r_hash_key"; an empty value
     * makes getRefreshAccessToken reload it from preferences.
     */
    private String refreshAccessToken;
    private PetalPaySecurityInfo securityInfo;
    /**
     * Account profile from the last successful customer-info query; null until one arrives and
     * again after clearPetalAccountInfo, and most status getters return false, empty or null while
     * it is null.
     */
    private PetalPayAccountInfo petalPayAccountInfo;
    /**
     * Cached copy of the "sp_account_type" preference; getAccountType falls back to the preference
     * when this is empty.
     */
    private String accountType;
    /**
     * PetalPay AT刷新时间
     */
    private volatile long refreshATTime = 0;
    /**
     * Compared with PetalPayTimeUtil.getDateToTimestamp in judgeNeedRefreshRT; reset to zero by
     * clearPetalAccountInfo so the next check asks for a refresh.
     */
    private volatile long refreshRTTime = 0;
    /**
     * Written by setHasPayPwd, while isHasPayPwd reads the preference "is_has_pay_words" rather
     * than this field.
     */
    private boolean isHasPayPwd;

    /**
     * Held only in memory, so it is gone after a process restart and is not reset by
     * clearAccountInfo.
     */
    private String authSessionKey;

    /**
     * Taken from the authorize response public key and held only in memory.
     */
    private String authorizePublicKey;
    private String unionPayFlag;
    private String upIdType;
    private String upIdNoMask;
    /**
     * Cached copy of the encrypted "age_group_key" preference; needChildrenAuthorized treats the
     * value "2" as a child account.
     */
    private String ageGroupFlag;

    /**
     * Registration token from the authorize or register-query response; getTempToken requests one
     * through PetalPayAuthTask when it is empty.
     */
    private String tempToken;
    /**
     * Holds the same value as tempToken when set by saveAuthorizeResult, but carries its own set
     * time so it can expire after eight minutes; see isTempTokenForRegisterOutDated.
     */
    private String mTempTokenForRegister;
    // tempToken的更新时间
    private volatile long mTempTokenForRegisterRefreshTime;

    /**
     * Timestamp from the authorize response, returned by getTimeStampForRequest while the register
     * token is still fresh; zero means none has been stored.
     */
    private long mAuthorizeTimeStamp;

    /**
     * Cashier authorization time in milliseconds since the epoch, compared with
     * System.currentTimeMillis in isNeedAuthorize; zero makes every authorization check report
     * that the window has passed.
     */
    private long mCashierAuthorizationTime;

    /**
     * Disposal entries from the customer-info response; the disposal checks only look at the entry
     * with the highest order.
     */
    private List<DisposalInfo> disposalInfoList;
    /**
     * Account-level freeze reasons; getNoPSStatusReason searches them for the first reason other
     * than "SUSPECTED_ID_PS".
     */
    private List<StatusReasonInfo> statusReasonList;
    /**
     * Payment-account freeze reasons, consulted instead of statusReasonList when the account info
     * reports needTransStatus.
     */
    private List<StatusReasonInfo> payAccountFreezeReasonList;

    private String mGuardianToken;

    /**
     * HW account id recorded when the access token was saved, stored encrypted under "hwid_key";
     * empty means no binding is recorded and the consistency check passes.
     */
    private String mMappingHwAccountId;

    private static Map<Integer, String> accountTypeMap;

    /**
     * 是否已获取用户登录账号信息
     */
    private boolean isWalletInfoAuthorized;

    /**
     * 单个支付账号的接口开户状态
     */
    private Map<String, Object> accountOpenStatusMap = null;

    /**
     * Balance details; the balance, status and currency getters return null, and their setters do
     * nothing, while this is null.
     */
    private AccountBalanceInfo accountBalanceInfo;

    /**
     * Non-null while an account-info refresh is pending; during that time getComingAccountInfo
     * queues listeners instead of answering at once.
     */
    private volatile Runnable mRefreshUserInfoListener;

    /**
     * Listeners waiting for the pending refresh; only read or changed while holding LOCK.
     */
    private List<Caller.One<PetalPayAccountInfo>> mAccountInfoObserverList =
            new ArrayList<>();

    /**
     * Private so instances come only from getInstance; keeping getApplicationContext rather than
     * the passed context means an Activity passed on first use is not retained.
     */
    private PetalPayAccountManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Channel names describing how a user registered or signed in, kept together as string
     * constants.
     */
    public static class PetalPayAccountType {
        /**
         * 用户华为登录时注册方式
         */
        public static final String CHANNEL_PETAL_PAY_UP = "PETAL_PAY_UP";

        /**
         * 手机号注册
         */
        public static final String CHANNEL_MOBILE_PHONE_UP = "MOBILE_PHONE_UP";

        /**
         * 邮箱注册
         */
        public static final String CHANNEL_EMAIL_UP = "EMAIL_UP";

        /**
         * 微信注册
         */
        public static final String CHANNEL_WEIXIN_UP = "WEIXIN_UP";
        /**
         * huawei id登录
         */
        public static final String CHANNEL_TYPE_HUAWEI_UP = "HUAWEI_UP";
    }

    /**
     * 获取顶层处置信息，目前只展示最高优先级的限制信息
     *
     * @return DisposalInfo
     */
    @Nullable
    public DisposalInfo getTopPriorityDisposalInfo() {
        // A null or empty stored list gives null rather than a default entry, so callers must
        // handle null.
        if (CollectionUtil.isEmpty(disposalInfoList)) {
            return null;
        }
        DisposalInfo topDisposal = null;
        // Linear scan for the largest getOrder; because the test is >=, a later entry with an
        // equal order replaces an earlier one, e.g. orders [3, 5, 5] return the second entry with
        // order 5.
        for (DisposalInfo disposalInfo : disposalInfoList) {
            if (topDisposal == null || disposalInfo.getOrder() >= topDisposal.getOrder()) {
                topDisposal = disposalInfo;
            }
        }

        return topDisposal;
    }

    /**
     * 获取顶层处置信息，目前只展示最高优先级的限制信息
     *
     * @param disposalInfoList List of DisposalInfo
     * @return DisposalInfo
     */
    @Nullable
    public DisposalInfo getTopPriorityDisposalInfo(List<DisposalInfo> disposalInfoList) {
        // Same selection rule as the no-argument version, applied to the list passed in instead of
        // the stored one.
        if (CollectionUtil.isEmpty(disposalInfoList)) {
            return null;
        }
        DisposalInfo topDisposal = null;
        for (DisposalInfo disposalInfo : disposalInfoList) {
            if (topDisposal == null || disposalInfo.getOrder() >= topDisposal.getOrder()) {
                topDisposal = disposalInfo;
            }
        }

        return topDisposal;
    }

    /**
     * 检查账号是否与启动时的账号一致
     *
     * @return 账号是否一致
     */
    private boolean checkAccountConsistence() {
        // Compares the HW account id signed in now with the one recorded when the access token was
        // saved.
        String currentHwId = HwAccountManagerWrapper.getAccountId();
        if (TextUtils.isEmpty(currentHwId)) {
            // With no current id the comparison cannot be made yet, so a login is started and the
            // comparison moves into its callback while this call lets the token through.
            HwAccountManagerWrapper.loginHWAccountNeedAuth(mContext, new LoginHwAccountCallback() {
                @Override
                public void onLoginSuccess() {
                    LogPetalPay.info(TAG, "refresh hwAccount success");
                    String mappingHwId = getMappingHwId();
                    String curHwId = HwAccountManagerWrapper.getAccountId();
                    // A mismatch found after login clears the cache, but a token already returned
                    // by the earlier call is not withdrawn.
                    if (!TextUtils.isEmpty(mappingHwId) && !TextUtils.isEmpty(curHwId) &&
                            !TextUtils.equals(mappingHwId, curHwId)) {
                        LogPetalPay.warn(TAG, "hw account has change");
                        PetalPayInfoCache.getInstance(mContext).deleteAllCacheInfo();
                    }
                }

                @Override
                public void onLoginError(int code) {
                    LogPetalPay.warn(TAG, "refresh hwAccount fail: " + code);
                }
            });
            // 当前AT可能不合法，先返回有值
            return true;
        }
        String mappingHwId = getMappingHwId();
        // No recorded binding, for example when no HW id was available at save time, leaves
        // nothing to compare against.
        if (TextUtils.isEmpty(mappingHwId)) {
            // 未记录映射账号，视为一致
            return true;
        }
        if (!TextUtils.equals(mappingHwId, currentHwId)) {
            LogPetalPay.warn(TAG, "hw account has change");
            // 清除所有的缓存，并返回AT为空
            PetalPayInfoCache.getInstance(mContext).deleteAllCacheInfo();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 清空AT和RT值
     */
    public void clearATAndRT() {
        LogPetalPay.info(TAG, "clearATAndRT", false);
        // Passing an empty token skips the refresh-time and mapping writes inside
        // setPetalPayAccountAT, which is why the mapping is cleared separately afterwards.
        setPetalPayAccountAT("");
        setRefreshAccessToken("");
        // With the mapping cleared, the next saved token is bound to whichever HW account is
        // signed in at that moment.
        clearMappingHwId();
    }

    private void clearMappingHwId() {
        mMappingHwAccountId = "";
        PetalPaySharePreference.getInstance(mContext)
                .putStringWithAESEncrypt("hwid_key", "");
    }

    /**
     * 清除个人账户信息
     */
    private void clearPetalAccountInfo() {
        LogPetalPay.info(TAG, "clearPetalAccountInfo", false);
        // Resets profile, balance, masks and both refresh times; the zeroed times make
        // judgeIsAccessTokenExpired and judgeNeedRefreshAT report that a refresh is due. Disposal
        // and reason lists, security info and the cashier time are not reset here;
        // clearAccountInfo handles the last two.
        petalPayAccountInfo = null;
        accountBalanceInfo = null;
        petalPayOpenId = null;
        refreshATTime = 0;
        refreshRTTime = 0;
        custNameMask = null;
        ctfCodeMask = null;
        authorizeMobile = null;
        // Also drops both tokens and the HW id mapping, then clears the separate
        // PetalPayAccountManage holder so both holders agree.
        clearATAndRT();
        PetalPayAccountManage.getInstance().clearAccountInfo();
        mTempTokenForRegister = "";
        // An empty register token already makes isTempTokenForRegisterOutDated return true,
        // whatever this time holds.
        mTempTokenForRegisterRefreshTime = 0;
    }

    /**
     * 获取单例对象
     *
     * @param context application context
     * @return PetalPayAccountManager
     */
    public static PetalPayAccountManager getInstance(Context context) {
        // Double-checked locking: the unsynchronized read skips the lock once the instance exists,
        // and the second read inside the lock stops two threads from each creating one. Only the
        // context given on the first call is used.
        if (sInstance == null) {
            synchronized (PetalPayAccountManager.class) {
                if (sInstance == null) {
                    sInstance = new PetalPayAccountManager(context);
                }
            }
        }
        return sInstance;
    }

    private String getMappingHwId() {
        // Lazy load; when nothing is stored the field stays empty and the preference is read again
        // on every call.
        if (TextUtils.isEmpty(mMappingHwAccountId)) {
            mMappingHwAccountId = PetalPaySharePreference.getInstance(mContext)
                    .getStringWithAESDecrypt("hwid_key", "");
        }
        return mMappingHwAccountId;
    }

    /**
     * 获取无保荐人冻结原因
     *
     * @param statusReasonList statusReasonList
     * @return StatusReasonInfo
     */
    private StatusReasonInfo getNoPSStatusReason(List<StatusReasonInfo> statusReasonList) {
        if (CollectionUtil.isEmpty(statusReasonList)) {
            return null;
        }
        // Returns the first non-null entry whose reason is not "SUSPECTED_ID_PS", e.g.
        // [SUSPECTED_ID_PS, STOLEN] gives the STOLEN entry; null when every entry is skipped.
        for (int i = 0; i < statusReasonList.size(); i++) {
            StatusReasonInfo statusReasonInfo = statusReasonList.get(i);
            if (statusReasonInfo != null && !"SUSPECTED_ID_PS".equals(
                    statusReasonInfo.getStatusReason())) {
                return statusReasonInfo;
            }
        }
        return null;
    }

    /**
     * 判断账户是否开通
     *
     * @param context context
     * @return boolean
     */
    public static boolean isAccountOpened(Context context) {
        // Static so callers without the singleton can read the persisted flag; false when the flag
        // was never written.
        boolean isOpened = PetalPaySharePreference.getInstance(context)
                .getBoolean("sp_is_open_petal_pay", false);
        LogPetalPay.info(TAG, "isAccountOpened, isOpen=" + isOpened, false);
        return isOpened;
    }

    /**
     * Requires accountInfo to be non-null. Its only caller checks this first. "STOLEN"
     * always blocks facial unfreeze, whatever the app-unfreeze flag says.
     */
    private boolean isFacialUnfreezeReason(PetalPayAccountInfo accountInfo) {
        if ("STOLEN".equals(accountInfo.getAllAccountStatusReason())) {
            return false;
        } else {
            return accountInfo.getAllAccountIsAppUnfreezeAllowed();
        }
    }

    /**
     * 是否设置过开通状态
     *
     * @param context context
     * @return boolean
     */
    public static boolean isSetAccountOpened(Context context) {
        // Tells "never recorded" apart from "recorded false", which isAccountOpened cannot do
        // since both read as false there.
        boolean isHasValue = PetalPaySharePreference.getInstance(context)
                .contains("sp_is_open_petal_pay");
        LogPetalPay.info(TAG, "isSetAccountOpened, isHasValue:" + isHasValue, false);
        return isHasValue;
    }

    /**
     * 判断是否儿童授权
     *
     * @param activity activity
     * @return boolean
     */
    public static boolean needChildrenAuthorized(Activity activity) {
        if (activity == null) {
            LogPetalPay.warn(TAG, "activity is null", false);
            return false;
        }
        // Uses the fixed 300-second window; e.g. a cashier authorization 400 seconds ago gives 400
        // > 300, so the age flag is examined next.
        boolean isChildrenAuthorized =
                PetalPayAccountManager.getInstance(activity).isNeedAuthorize(activity,
                        PetalPayAccountManager.AUTHORIZE_VALIDITY_PERIOD);
        if (!isChildrenAuthorized) {
            LogPetalPay.info(TAG, "This account does not need authorize", false);
            return false;
        }
        String ageFlag = PetalPayAccountManager.getInstance(activity).getAgeGroupFlag();
        // Only the exact flag "2" counts as a child account; any other value, empty included,
        // returns false.
        if (TextUtils.equals(ageFlag, "2")) {
            LogPetalPay.info(TAG, "the account is children", false);
            return true;
        }
        return false;
    }

    /**
     * 标记开通状态
     *
     * @param context context
     * @param isOpen  is opened
     */
    public static void setAccountOpened(Context context, boolean isOpen) {
        LogPetalPay.info(TAG, "setAccountOpened, isOpen=" + isOpen, false);
        // 保存到内存
        PayChangeUtil.setPetalPayOpenStatusCache(context, isOpen);
        // 保存到文件
        PetalPaySharePreference.getInstance(context)
                .putBoolean("sp_is_open_petal_pay", isOpen);
    }

    private void setUpIdNoMask(String upIdNoMask) {
        this.upIdNoMask = upIdNoMask;
    }

    private void setUpIdType(String upIdType) {
        this.upIdType = upIdType;
    }


    /**
     * 清除账户信息
     */
    public void clearAccountInfo() {
        LogPetalPay.info(TAG, "clearAccountInfo", false);
        // Resets the items that clearPetalAccountInfo leaves alone, then delegates the rest,
        // including tokens and the HW id mapping.
        securityInfo = null;
        mCashierAuthorizationTime = 0;
        mGuardianToken = null;
        clearPetalAccountInfo();
    }

    /**
     * 是否存在证件信息
     */
    public boolean existIdInformation() {
        // True only when both the id type and the masked id number from the authorize response are
        // non-empty by StringUtil.isEmpty with its flag set.
        return !StringUtil.isEmpty(getUpIdType(), true) && !StringUtil.isEmpty(
                getUpIdNoMask(), true);
    }

    /**
     * 获取账户余额
     *
     * @return 账户余额，null表示异常
     */
    public Long getAccountBalance() {
        // Null signals that no balance info has been loaded, which callers can tell apart from a
        // zero balance.
        if (accountBalanceInfo == null) {
            LogPetalPay.warn(TAG, "getAccountBalance|accountInfo is null", false);
            return null;
        }

        return accountBalanceInfo.getAvailableBalance();
    }

    /**
     * 获取用户所在的处置维度
     *
     * @return 处置维度
     */
    public String getAccountFreezeReason() {
        if (petalPayAccountInfo == null) {
            return "";
        }
        return petalPayAccountInfo.getAllAccountStatusReason();
    }

    /**
     * 获取所有的账户开通状态
     *
     * @return accountOpenStatusMap
     */
    public Map<String, Object> getAccountOpenStatusMap() {
        return accountOpenStatusMap;
    }

    /**
     * 获取账户状态
     *
     * @return 账户的状态，null表示异常
     */
    public String getAccountStatus() {
        if (accountBalanceInfo == null) {
            LogPetalPay.warn(TAG, "getAccountStatus|accountInfo is null", false);
            return null;
        }

        return accountBalanceInfo.getAccountStatus();
    }

    /**
     * 获取用户类型
     *
     * @return 用户类型
     */
    public String getAccountType() {
        // Memory first, then the persisted value, so the type survives a restart; the preference
        // read does not refill the field.
        if (!TextUtils.isEmpty(accountType)) {
            return accountType;
        }
        return PetalPaySharePreference.getInstance(mContext)
                .getString("sp_account_type", "");
    }

    /**
     * 返回用户Age标志符
     *
     * @return Age标志符
     */
    public String getAgeGroupFlag() {
        // Reloads from the encrypted preference when the cached flag is empty, so the value
        // written by setAgeGroupFlag is available after a restart.
        if (StringUtil.isEmpty(ageGroupFlag, true)) {
            ageGroupFlag = PetalPaySharePreference.getInstance(mContext)
                    .getStringWithAESDecrypt("age_group_key", "");
        }
        return ageGroupFlag;
    }

    /**
     * 判断无保证人是否可以解冻APP
     */
    public boolean getAllAccountAppUnfreeAllowedFoSuspectedPS() {
        // Picks which freeze list to consult, then reports whether the first non-suspected reason
        // allows unfreezing in the app; no such reason gives false.
        List<StatusReasonInfo> curReasonList = statusReasonList;
        // 支付waitTrans为1，或者payAccountStatus为阻断的时候信息在payAccountFreezeReasonList中
        if (petalPayAccountInfo != null && petalPayAccountInfo.needTransStatus()) {
            curReasonList = payAccountFreezeReasonList;
        }
        final StatusReasonInfo freezeInfo = getNoPSStatusReason(curReasonList);
        return freezeInfo != null && freezeInfo.isAppUnfreezeAllowed();
    }

    /**
     * 获取无保荐人冻结原因
     */
    public String getAllAccountStatusReasonForSuspectedPS() {
        // 支付waitTrans为1需要从payAccountFreezeReasonList取
        if (petalPayAccountInfo != null && petalPayAccountInfo.needTransStatus()) {
            // Uses the same list choice as getAllAccountAppUnfreeAllowedFoSuspectedPS, so the
            // reason and the unfreeze flag come from the same list.
            return getPayAccountNoPSFreezeReason();
        }
        return getStatusNoPSReason();
    }

    /**
     * 获取授权会话密钥
     *
     * @return authSessionKey
     */
    public String getAuthSessionKey() {
        return authSessionKey;
    }

    /**
     * 认证授权的手机号码
     *
     * @return 注册的手机号
     */
    public String getAuthorizeMobile() {
        // The field itself is passed as the default, so when the preference is missing the result
        // stays empty or null.
        if (StringUtil.isEmpty(authorizeMobile, true)) {
            authorizeMobile = PetalPaySharePreference.getInstance(mContext)
                    .getStringWithAESDecrypt("sp_mask_num", authorizeMobile);
        }
        return authorizeMobile;
    }

    /**
     * 认证授权的公钥
     *
     * @return 公钥
     */
    public String getAuthorizePublicKey() {
        return authorizePublicKey;
    }

    /**
     * 获取本地缓存的传输密钥
     *
     * @return 本地缓存的传输密钥
     */
    public GenTransKeyResp getCacheTransKey() {
        String publicKeyJson = PetalPaySharePreference.getInstance(mContext)
                .getString("sp_trans_public_key", "");
        // Null when saveCacheTransKey has not stored anything.
        if (TextUtils.isEmpty(publicKeyJson)) {
            return null;
        } else {
            // Parses the JSON written by saveCacheTransKey back into a GenTransKeyResp.
            return StringUtil.fromJson(publicKeyJson, GenTransKeyResp.class);
        }
    }

    /**
     * 获取授权的时间
     *
     * @return 收银授权的时间
     */
    public long getCashierAuthorizationTime() {
        return mCashierAuthorizationTime;
    }

    /**
     * 获取获取基本信息后再返回
     *
     * @param listener AccountInfoHandler
     */
    public void getComingAccountInfo(@NonNull Caller.One<PetalPayAccountInfo> listener) {
        LogPetalPay.info(TAG, "getComingAccountInfo");
        // Checking the pending flag and adding to the list under LOCK pairs with the notifier from
        // registerRefreshListener, which clears the flag and drains the list under the same lock,
        // so a listener cannot be added after the drain and left unanswered.
        synchronized (LOCK) {
            if (mRefreshUserInfoListener != null) {
                LogPetalPay.info(TAG, "wait for coming accountInfo");
                mAccountInfoObserverList.add(listener);
            } else {
                // With no refresh pending the listener is answered at once on the caller's thread,
                // with whatever account info is held, possibly null.
                listener.onCall(getPetalPayAccountInfo());
            }
        }
    }

    /**
     * 获取证件编码掩码
     *
     * @return 证件编码掩码
     */
    public String getCtfCodeMask() {
        return ctfCodeMask;
    }

    /**
     * 获取账户货币单位
     *
     * @return 货币单位，null表示异常
     */
    public String getCurrency() {
        if (accountBalanceInfo == null) {
            LogPetalPay.warn(TAG, "getAccountType|accountInfo is null", false);
            return null;
        }

        return accountBalanceInfo.getCurrency();
    }

    /**
     * 获取实名认证姓名掩码
     *
     * @return 实名认证姓名掩码
     */
    public String getCustNameMask() {
        return custNameMask;
    }

    /**
     * 获取实名认证证件编号掩码，优先从账户信息获取，如果账户信息当前无实名信息，则从握手接口中获取
     *
     * @return 实名认证证件编号掩码
     */
    public String getMaskCtfCodeByAnyWay() {
        final PetalPayAccountInfo temp = getPetalPayAccountInfo();

        // Account-info mask first; falls back to the handshake value stored by saveAuthorizeResult
        // when account info is absent or its mask is empty.
        return (temp != null && !TextUtils.isEmpty(temp.getIdNoMask()))
                ? temp.getIdNoMask() : getCtfCodeMask();
    }

    /**
     * 获取实名认证姓名，优先从账户信息获取，如果账户信息当前无实名信息，则从握手接口中获取
     *
     * @return 实名认证姓名
     */
    public String getMaskRealNameByAnyWay() {
        final PetalPayAccountInfo temp = getPetalPayAccountInfo();
        // Same fallback order as getMaskCtfCodeByAnyWay, using the masked name instead.
        return (temp != null && !TextUtils.isEmpty(temp.getCustNameMask()))
                ? temp.getCustNameMask() : getCustNameMask();
    }

    /**
     * 获取所有的冻结原因
     *
     * @return List of StatusReasonInfo
     */
    public List<StatusReasonInfo> getPayAccountFreezeReasonList() {
        return payAccountFreezeReasonList;
    }

    /**
     * 获取交易账户无保荐人冻结原因
     */
    public String getPayAccountNoPSFreezeReason() {
        StatusReasonInfo freezeInfo = getNoPSStatusReason(payAccountFreezeReasonList);
        // Empty string rather than null when no qualifying reason exists, so callers can test the
        // result with isEmpty.
        return freezeInfo == null ? "" : freezeInfo.getStatusReason();
    }

    /**
     * 获取交易账户APP冻结原因
     */
    public String getPaymentAccountFreezeReason() {
        if (petalPayAccountInfo == null) {
            return "";
        }
        return petalPayAccountInfo.getPayAccountFreezeReason();
    }

    /**
     * 获取交易账户状态
     */
    public String getPaymentAccountStatus() {
        if (petalPayAccountInfo == null) {
            return "";
        }
        return petalPayAccountInfo.getPayAccountStatus();
    }

    /**
     * 获取AT
     *
     * @return AT
     */
    public String getPetalPayAccountAT() {
        // Lazy load from the encrypted "a_hash_key" preference when the field is empty.
        if (TextUtils.isEmpty(petalPayAccountAT)) {
            petalPayAccountAT =
                    PetalPaySharePreference.getInstance(mContext)
                            .getStringWithAESDecrypt("a_hash_key", "");
        }
        // An empty token needs no account-consistency check and is returned as is.
        if (TextUtils.isEmpty(petalPayAccountAT)) {
            return petalPayAccountAT;
        }
        // A non-empty token is handed out only while the signed-in HW account still matches the
        // one recorded when it was saved; see checkAccountConsistence.
        if (checkAccountConsistence()) {
            return petalPayAccountAT;
        } else {
            return "";
        }
    }

    /**
     * 获取个人账户信息
     *
     * @return PetalPayAccountInfo
     */
    public PetalPayAccountInfo getPetalPayAccountInfo() {
        return petalPayAccountInfo;
    }

    /**
     * 获取open id
     *
     * @return open id
     */
    public String getPetalPayOpenId() {
        // Reads the persisted open id on every call instead of the petalPayOpenId field, so the
        // value is available after a restart.
        return PetalPaySharePreference.getInstance(mContext)
                .getString("open_id_key", "");
    }

    /**
     * 获取RT
     *
     * @return RT
     */
    public String getRefreshAccessToken() {
        // Reloads from the encrypted "r_hash_key" preference when the cached token is empty.
        if (StringUtil.isEmpty(refreshAccessToken, true)) {
            refreshAccessToken = PetalPaySharePreference.getInstance(mContext)
                    .getStringWithAESDecrypt("r_hash_key", "");
        }
        return refreshAccessToken;
    }

    /**
     * 获取注册手机号掩码
     *
     * @return 注册手机号掩码
     */
    public String getRegisterMobileNoMask() {
        final PetalPayAccountInfo temp = getPetalPayAccountInfo();
        // Empty string, never null, when no account info or no mask is available.
        return (temp != null && !TextUtils.isEmpty(temp.getLoginMobileNoMask()))
                ? temp.getLoginMobileNoMask() : "";
    }

    /**
     * 获取安全认证初始化密钥
     *
     * @return PetalPaySecurityInfo
     */
    public PetalPaySecurityInfo getSecurityInfo() {
        return securityInfo;
    }

    /**
     * 获取账号无保荐人冻结原因
     */
    public String getStatusNoPSReason() {
        StatusReasonInfo freezeInfo = getNoPSStatusReason(statusReasonList);
        return freezeInfo == null ? "" : freezeInfo.getStatusReason();
    }

    /**
     * 获取所有的冻结原因
     *
     * @return List of StatusReasonInfo
     */
    public List<StatusReasonInfo> getStatusReasonList() {
        return statusReasonList;
    }

    /**
     * 获取注册时的临时凭证
     */
    public String getTempToken() {
        // When empty, a register token is requested through PetalPayAuthTask before returning; the
        // result is whatever tempToken holds afterwards, still empty if that call did not set it.
        if (TextUtils.isEmpty(tempToken)) {
            PetalPayAuthTask petalPayAuthTask = new PetalPayAuthTask(mContext);
            petalPayAuthTask.syncGenRegisterToken();
        }
        return tempToken;
    }

    /**
     * 获取注册时的临时凭证
     */
    public String getTempTokenForRegister() {
        // Same pattern for the register token, using the authorize-login call; an existing token
        // is returned here even when it is older than eight minutes.
        if (TextUtils.isEmpty(mTempTokenForRegister)) {
            Context context = mContext;
            PetalPayAuthTask petalPayAuthTask = new PetalPayAuthTask(context);
            petalPayAuthTask.syncAuthorizeLogin();
        }
        return mTempTokenForRegister;
    }

    /**
     * 获取授权验证的时间戳
     *
     * @return 时间戳
     */
    public long getTimeStampForRequest() {
        // Falls back to the current time when no authorize timestamp is stored or the register
        // token has expired; e.g. a token set nine minutes ago is outdated, so this returns
        // System.currentTimeMillis.
        if (mAuthorizeTimeStamp == 0 || isTempTokenForRegisterOutDated()) {
            return System.currentTimeMillis();
        } else {
            return mAuthorizeTimeStamp;
        }
    }

    /**
     * 获取union_pay_flag
     *
     * @return 注册时标记值
     */
    public String getUnionPayFlag() {
        // Reads the preference on every call and overwrites the field with it.
        unionPayFlag = PetalPaySharePreference.getInstance(mContext)
                .getString("union_pay_flag", "");
        return unionPayFlag;
    }

    /**
     * 获取证件编码
     *
     * @return 证件编码
     */
    public String getUpIdNoMask() {
        return upIdNoMask;
    }

    /**
     * 获取证件类型
     *
     * @return 证件类型
     */
    public String getUpIdType() {
        return upIdType;
    }

    /**
     * 获取是否改过身份证信息的状态
     *
     * @return 身份证信息的状态
     */
    public String getUploadIDCardFlag() {
        return PetalPaySharePreference.getInstance(mContext)
                .getString("upload_id_card_code", "");
    }

    /**
     * 获取有效的AT
     *
     * @return 有效的AT，空表示为失效
     */
    public String getValidPetalPayAccountAT() {
        // Uses the save time written by setPetalPayAccountAT, not refreshATTime.
        Long lastRefreshTime = PetalPaySharePreference.getInstance(mContext)
                .getLong("a_hash_refresh_key", 0L);
        // Forty minutes is 2,400,000 ms; a token saved 41 minutes ago (2,460,000 ms) returns
        // empty, and a missing time reads as 0, so any token without a recorded save time counts
        // as expired.
        if (System.currentTimeMillis() - lastRefreshTime > ACCESS_TOKEN_VALIDATE_TIME) {
            LogPetalPay.info(TAG, "AT maybe expired");
            return "";
        }
        // Inside the window the token still has to pass the HW account consistency check.
        return getPetalPayAccountAT();
    }

    /**
     * 获取微应用监护人token
     *
     * @return token
     */
    public String getmGuardianToken() {
        return mGuardianToken;
    }

    /**
     * 判断是否存在无保荐人的冻结原因
     */
    public boolean hasNoPsFreezeReason() {
        // True when either the account-level list or the payment-account list holds a reason other
        // than "SUSPECTED_ID_PS".
        return !TextUtils.isEmpty(getStatusNoPSReason())
                || !TextUtils.isEmpty(getPayAccountNoPSFreezeReason());
    }

    /**
     * 判断用户是否设置过密码但是没有开户
     *
     * @return true表示用户设置过密码但是没有开户，false表示用户没有设置密码
     */
    public boolean hasPwdButNotRegister() {
        // Both flags come from preferences, so this answer reflects persisted state rather than
        // the loaded account info.
        return !isAccountOpen() && isHasPayPwd();
    }

    /**
     * 判断用户是否进行过实名认证，优先从账户信息获取，如果账户信息当前无实名信息，则从握手接口中获取
     * true表示已实名，false表示未实名
     */
    public boolean hasRealNameByAnyWay() {
        final PetalPayAccountInfo temp = getPetalPayAccountInfo();
        // With account info present all three conditions must hold, and the handshake masks are
        // ignored even if they are set.
        if (temp != null) {
            // 表示已开通
            return temp.isRealNameFlag()
                    && !StringUtil.isEmpty(temp.getCustNameMask(), true)
                    && !StringUtil.isEmpty(temp.getIdNoMask(), true);
        } else {
            // Without account info only the two masks stored from the authorize response are
            // checked.
            final String custNameMask = getCustNameMask();
            final String ctfCodeMask = getCtfCodeMask();
            return !StringUtil.isEmpty(custNameMask, true) && !StringUtil
                    .isEmpty(ctfCodeMask, true);
        }
    }

    /**
     * 是否处于处置状态
     *
     * @return true表示处置中
     */
    public boolean isAccountDisposal() {
        // Only a disposal flag of exactly 1 counts; null account info gives false.
        return petalPayAccountInfo != null && petalPayAccountInfo.getDisposalFlag() == 1;
    }

    /**
     * 账号是否冻结
     *
     * @return true表示账号冻结，false表示账号未被冻结
     */
    public boolean isAccountFrozen() {
        if (petalPayAccountInfo == null) {
            return false;
        }
        // Only status "2" counts as frozen; null account info gives false.
        return "2".equals(petalPayAccountInfo.getAllAccountCustStatus());
    }

    /**
     * 账户是否开通
     *
     * @return account status
     */
    public boolean isAccountOpen() {
        // Reads the same preference, with the same default, as the static isAccountOpened.
        boolean isOpened = PetalPaySharePreference.getInstance(mContext)
                .getBoolean("sp_is_open_petal_pay", false);
        LogPetalPay.info(TAG, "isAccountOpened, isOpen=" + isOpened, false);
        return isOpened;
    }

    /**
     * 判断是否需要上传资料
     *
     * @return true需要，false不需要
     */
    public boolean isEddUploadFlag() {
        return petalPayAccountInfo !=  null && petalPayAccountInfo.isEddUpload();
    }

    /**
     * 获取是否设置过支付密码
     *
     * @return true表示设置过，false表示没有设置过
     */
    public boolean isHasPayPwd() {
        // Reads the preference rather than the isHasPayPwd field, so it reflects the last
        // setHasPayPwd even after a restart.
        boolean isSet = PetalPaySharePreference.getInstance(mContext)
                .getBoolean("is_has_pay_words", false);
        LogPetalPay.info(TAG, "isHasPayPwd isSet is " + isSet);
        return isSet;
    }

    /**
     * 是否是有效的图片
     *
     * @return true是有效，false非有效
     */
    public boolean isImageValidFlag() {
        return petalPayAccountInfo != null && petalPayAccountInfo.isImageValidFlag();
    }

    /**
     * 是否处于反欺诈处置状态
     *
     * @return true表示处于反欺诈处置状态，false表示否
     */
    public boolean isInAntiFraudDisposal() {
        // Only the top-priority disposal is inspected, so an "ONLY_IN" entry with a lower order
        // than another entry does not count.
        DisposalInfo disposalInfo = getTopPriorityDisposalInfo();
        if (disposalInfo == null) {
            return false;
        }
        String disposalType = disposalInfo.getDisposalType();
        final boolean isInAntiFraudDisposal = "ONLY_IN".equals(disposalType);
        LogPetalPay.info(TAG, "user isInAntiFraudDisposal: " + isInAntiFraudDisposal
                + ", disposalType: " + disposalType);
        return isInAntiFraudDisposal;
    }

    /**
     * 是否处于edd处置状态
     *
     * @return true表示处于edd，false否
     */
    public boolean isInEddDisposal() {
        DisposalInfo disposalInfo = getTopPriorityDisposalInfo();
        if (disposalInfo == null) {
            return false;
        }
        String disposalType = disposalInfo.getDisposalType();
        // Either of the two disposal types counts; again only the top-priority entry is inspected.
        final boolean isInEddDisposal = "manual_review".equals(disposalType)
                || "supply_id".equals(disposalType);
        LogPetalPay.info(TAG, "user isInEddDisposal: " + isInEddDisposal
                + ", disposalType: " + disposalType);
        return isInEddDisposal;
    }

    /**
     * 判断是否需要重新授权
     *
     * @param context          context
     * @param authorizeTimeout 授权的超时时间(秒)，0表示30分钟
     * @return boolean
     */
    public boolean isNeedAuthorize(Context context, int authorizeTimeout) {
        // A missing context returns true, so callers go through authorization.
        if (context == null) {
            LogPetalPay.warn(TAG, "activity is null", false);
            return true;
        }
        // Reads from this same singleton; the stored time is in milliseconds and the elapsed value
        // is divided down to whole seconds below.
        final long cashierAuthTime =
                PetalPayAccountManager.getInstance(context).getCashierAuthorizationTime();
        if (authorizeTimeout == 0) {
            LogPetalPay.info(TAG, "Default validity period", false);
            // Zero selects the 1800-second default; e.g. 20 minutes since authorization gives 1200
            // > 1800, false, while a 300-second timeout with the same elapsed time gives true.
            return (System.currentTimeMillis() - cashierAuthTime) / MS_TIME_UNIT
                    > AUTHORIZE_DEFAULT_VALIDATE_TIME;
        } else {
            // Integer division truncates and the test is strict, so 300,900 ms elapsed becomes 300
            // seconds, which is not over a 300-second timeout.
            return (System.currentTimeMillis() - cashierAuthTime) / MS_TIME_UNIT
                    > authorizeTimeout;
        }
    }

    /**
     * 返回是否需要再次上传图片
     *
     * @return 图片状态不为1时返回true
     */
    public boolean isNeedUploadImage() {
        // Any image status other than 1 requires an upload, including whatever
        // PetalPayAccountManage reports when no status has been set.
        return 1 !=
                PetalPayAccountManage.getInstance().getIdImageStatus();
    }

    /**
     * 是否为身份证过期冻结 NINE_ELEMENTS_INCOMPLETE 九要素信息缺失冻结 IDCARD_EXPIRE 证件过期冻结
     */
    public boolean isPaymentAccountNineElementsFreeze() {
        // Reason and status both come from account info and are empty when it is null, so no
        // account info gives false.
        String paymentAccountStatus = getPaymentAccountFreezeReason();
        return "2".equals(getPaymentAccountStatus()) && ("NINE_ELEMENTS_INCOMPLETE"
                .equals(paymentAccountStatus) || "IDCARD_EXPIRE".equals(paymentAccountStatus));
    }

    /**
     * 账户交易子账户是否开通
     *
     * @return payment account open flag
     */
    public boolean isPaymentAccountOpen() {
        if (petalPayAccountInfo == null) {
            return false;
        }
        // Only "0" means not open; any other status, null included, counts as open once account
        // info exists.
        return !"0".equals(petalPayAccountInfo.getPayAccountStatus());
    }

    /**
     * 是否用指定的手机号注册的
     *
     * @param mobileNo 待检查的手机号
     * @return false表示不是用这个手机号注册的 true表示是用这个手机号注册的
     */
    public boolean isRegisterMobileNo(String mobileNo) {
        if (TextUtils.isEmpty(mobileNo)) {
            LogPetalPay.info(TAG, "mobile number is empty.", false);
            return false;
        } else {
            // Compares exact strings against masked numbers, so the argument only matches when it
            // is in the same masked form.
            String curAuthMobileNo = "";
            PetalPayAccountInfo accountInfo =
                    PetalPayAccountManager.getInstance(mContext).getPetalPayAccountInfo();
            if (accountInfo != null) {
                curAuthMobileNo = accountInfo.getLoginMobileNoMask();
            }
            // Falls back to the mobile stored from the authorize response when account info is
            // absent or carries no mask.
            if (TextUtils.isEmpty(curAuthMobileNo)) {
                curAuthMobileNo = PetalPayAccountManager.getInstance(mContext).getAuthorizeMobile();
            }
            return TextUtils.equals(curAuthMobileNo, mobileNo);
        }
    }

    /**
     * 获取是否是匿名账号
     *
     * @return true表示是匿名账号，false表示不是匿名账号
     */
    public boolean isSpecialCert() {
        final boolean isSpecialCert;
        // Account info takes priority; the preference written by setSpecialCert covers the period
        // before account info is loaded.
        if (petalPayAccountInfo != null) {
            isSpecialCert = petalPayAccountInfo.isSpecialCert();
        } else {
            isSpecialCert =
                    PetalPaySharePreference.getInstance(mContext).getBoolean(
                            "sp_is_special_cert_petal_account", false);
        }

        LogPetalPay.info(TAG, "isSpecialCert, specialCert=" + isSpecialCert, false);
        return isSpecialCert;
    }

    /**
     * 判断注册使用的临时token是否过期， 过期为true，不过期为false
     *
     * @return token是否过期
     */
    public boolean isTempTokenForRegisterOutDated() {
        if (TextUtils.isEmpty(mTempTokenForRegister)) {
            return true;
        } else {
            // Eight minutes is 480,000 ms; e.g. a token set 500,000 ms ago is outdated, one set
            // 400,000 ms ago is not.
            return System.currentTimeMillis() - mTempTokenForRegisterRefreshTime
                    > TEMP_TOKEN_FOR_REGISTER_VALIDATE_TIME;
        }
    }

    /**
     * 返回用户是否额度信息的标志
     *
     * @return true表示有限制，false否
     */
    public boolean isTenThousandLimitFlag() {
        return petalPayAccountInfo != null && petalPayAccountInfo.isTenThousandLimitFlag();
    }

    /**
     * OCR图片是否过期
     *
     * @return true 过期
     */
    public boolean isValidateExpired() {
        if (petalPayAccountInfo == null) {
            return false;
        }
        // Only expire status 2 counts as expired; null account info gives false.
        return petalPayAccountInfo.getIdImageExpireStatus() == 2;
    }

    /**
     * 获取是否是否进行了钱包授权
     *
     * @return true表示已经进行授权
     */
    public boolean isWalletInfoAuthorized() {
        return isWalletInfoAuthorized;
    }

    /**
     * 判断当前系统时间与刷新时间是否超过有效时间
     *
     * @return true表示超过有效时间
     */
    public boolean judgeIsAccessTokenExpired() {
        // refreshATTime is compared with System.currentTimeMillis here, so a zero time, as after
        // clearPetalAccountInfo, reports expired.
        boolean judgeIsOutDate = (System.currentTimeMillis() - refreshATTime)
                > ACCESS_TOKEN_VALIDATE_TIME;
        LogPetalPay.info(TAG, "judgeIsAccessTokenExpired result is " + judgeIsOutDate, false);
        return judgeIsOutDate;
    }


    /**
     * 判断是否需要刷新AT
     *
     * @return true表示是需要刷新的
     */
    public boolean judgeNeedRefreshAT() {
        synchronized (SYNC_LOCK) {
            // A refresh is due once PetalPayTimeUtil.getDateToTimestamp passes refreshATTime plus
            // 5, in the unit that utility returns, or when no usable token is held.
            boolean flag = PetalPayTimeUtil.getDateToTimestamp() > (refreshATTime + 5);
            // getPetalPayAccountAT also runs the HW account consistency check, which may start a
            // login while SYNC_LOCK is held; a token bound to another account counts as empty.
            boolean isAtEmpty = TextUtils.isEmpty(getPetalPayAccountAT());
            boolean judgeResult = flag || isAtEmpty;
            LogPetalPay.info(TAG, "judgeNeedRefreshAT: " + judgeResult + "; flag: " + flag
                    + "; isAtEmpty: " + isAtEmpty);
            return judgeResult;
        }
    }

    /**
     * 判断是否需要刷新RT
     *
     * @return true表示是需要刷新的
     */
    public boolean judgeNeedRefreshRT() {
        synchronized (SYNC_LOCK) {
            boolean flag = PetalPayTimeUtil.getDateToTimestamp() > (refreshRTTime + 5);
            boolean isRtEmpty = TextUtils.isEmpty(getRefreshAccessToken());
            boolean isOpenIdEmpty = TextUtils.isEmpty(getPetalPayOpenId());
            boolean isAtEmpty = TextUtils.isEmpty(getPetalPayAccountAT());
            // Any one of four conditions forces an RT refresh, including a missing access token or
            // open id.
            boolean judgeResult = flag || isRtEmpty || isOpenIdEmpty || isAtEmpty;
            LogPetalPay.info(TAG, "judgeNeedRefreshRT: " + judgeResult + "; flag: " + flag
                    + "; isRtEmpty: " + isRtEmpty + "; isOpenIdEmpty: " + isOpenIdEmpty
                    + "; isAtEmpty: " + isAtEmpty);
            return judgeResult;
        }
    }

    /**
     * 将账户信息封装为PetalAccountInfo
     *
     * @return PetalAccountInfo
     */
    public PetalAccountInfo makePetalAccountInfo() {
        // All three values are read from preferences or the authorize-response id fields, not from
        // the loaded account info.
        PetalAccountInfo info = new PetalAccountInfo();
        info.setAccountOpen(isAccountOpen());
        info.setHasPayPwd(isHasPayPwd());
        info.setExistIdInformation(existIdInformation());
        return info;
    }

    /**
     * make PetalPay user info
     *
     * @return PetalPayUserInfo
     */
    public PetalPayUserInfo makePetalPayUserInfo() {
        PetalPayUserInfo userInfo = new PetalPayUserInfo();
        userInfo.setAccountOpened(isAccountOpen());
        userInfo.setSetPwd(isHasPayPwd());
        // Goes through the consistency check, so the token is empty when the HW account has
        // changed.
        userInfo.setAccessToken(getPetalPayAccountAT());
        userInfo.setCallerId(getPetalPayOpenId());
        userInfo.setPrivateKey(PublicKeyManager.getInstance(mContext).getPrivateKey());
        userInfo.setUnionPayFlag(getInstance(mContext).getUnionPayFlag());
        userInfo.setHwIdChildAccount(HwAccountManagerWrapper.isHwIdChildAccount());
        userInfo.setHwAccessToken(HwAccountManagerWrapper.syncQueryAccountAT(mContext));
        userInfo.setAnonymousAccountName(HwAccountManagerWrapper.getAnonymousAccountName());
        // Reads the field once into a local so all profile values below come from the same object
        // even if another thread replaces it; when it is null those values keep PetalPayUserInfo's
        // defaults.
        PetalPayAccountInfo accountInfo = this.petalPayAccountInfo;
        if (accountInfo != null) {
            userInfo.setServiceCountry(accountInfo.getRegionCode());
            userInfo.setRealNameFlag(accountInfo.isRealNameFlag() ? "1" : "0");
            // The numeric customer level is turned into a string by concatenation.
            userInfo.setAccountType(accountInfo.getCustLevel() + "");
            userInfo.setContactMobileMask(accountInfo.getLoginMobileNoMask() == null
                    ? "" : accountInfo.getLoginMobileNoMask());
            userInfo.setAccountStatus(accountInfo.getAllAccountCustStatus());
            userInfo.setAppUnfreezeAllowed(accountInfo.getAllAccountIsAppUnfreezeAllowed());
            userInfo.setAgeGroupFlag(accountInfo.getAgeGroupFlag());
            userInfo.setSpecialCert(accountInfo.isSpecialCert());
            // Facial unfreeze requires a non-special cert and an unfreeze-allowed reason other
            // than "STOLEN".
            userInfo.setAllowFacialUnfreeze(
                    !accountInfo.isSpecialCert() && isFacialUnfreezeReason(accountInfo));
        }
        return userInfo;
    }

    /**
     * 注册成功后刷新
     */
    public void refreshAfterRegisterSuccess() {
        // Both register tokens are cleared first; setTempTokenForRegister("") still stamps a time,
        // but the empty value makes the token count as outdated.
        setTempToken("");
        setTempTokenForRegister("");
        PetalPayAuthTask petalPayAuthTask = new PetalPayAuthTask(mContext);
        // Asynchronous: the callback only logs the result code, and this method returns without
        // waiting for it.
        petalPayAuthTask.authorizeLogin((s, s1) -> {
            LogPetalPay.info(TAG, "refreshAfterRegister, resultCode: " + s);
        });
        // Agreement signing starts right away, not after the login above completes.
        AgreementManager.getInstance().signAgreement(AgreementManager.getUserAndPrivacyIds());

    }

    /**
     * 注册刷新监听
     *
     * @return 监听
     */
    public Runnable registerRefreshListener() {
        // Installing the Runnable marks a refresh as pending so getComingAccountInfo starts
        // queueing; the caller runs the returned Runnable once new info has been stored.
        mRefreshUserInfoListener =
                () -> {
                    LogPetalPay.info(TAG, "notify observer with latest accountInfo");
                    synchronized (LOCK) {
                        // Cleared under LOCK before notifying, so listeners arriving afterwards
                        // are answered directly instead of being added to a list about to be
                        // emptied.
                        mRefreshUserInfoListener = null;
                        for (Caller.One<PetalPayAccountInfo> listener :
                                mAccountInfoObserverList) {
                            // Each listener receives the current account info, null if the refresh
                            // stored none; listeners run while LOCK is held.
                            listener.onCall(getPetalPayAccountInfo());
                        }
                        // Emptying the list after notification means each queued listener is
                        // called exactly once per refresh.
                        mAccountInfoObserverList.clear();
                    }
                };
        return mRefreshUserInfoListener;
    }

    /**
     * 保存授权之后结果
     *
     * @param request  请求对象，可能为null
     * @param response 授权结果
     */
    public void saveAuthorizeResult(ThirdAuthInfoRequest request, ThirdAuthInfoResponse response) {
        if (response == null) {
            LogPetalPay.warn(TAG, "saveAuthorizeResult but response is null", false);
            return;
        } else {
            // Only result code "000000" is accepted; any other code, like a null response, leaves
            // all state unchanged.
            if (!"000000".equals(response.getResultCode())) {
                LogPetalPay.warn(TAG, "saveAuthorizeResult but resultCode is "
                        + response.getResultCode(), false);
                return;
            }
        }
        boolean hasRegister = TextUtils.equals(response.getRegisterFlag(), "true");
        LogPetalPay.info(TAG, "authorize result, hasRegister = " + hasRegister);
        // The open flag follows "true" exactly; any other value, null included, means not
        // registered and also clears profile and tokens.
        setAccountOpen(hasRegister);
        if (!hasRegister) {
            clearPetalAccountInfo();
        }
        // The password flag is taken only for registered users or when the request scope was
        // "PWD_STATUS"; otherwise the stored flag is kept.
        if (hasRegister || (request != null && "PWD_STATUS"
                .equals(request.getScope()))) {
            boolean isHasPayPwd = TextUtils.equals(response.getTransPwdFlag(), "true");
            LogPetalPay.info(TAG, "authorize result, hasPwd = " + isHasPayPwd);
            getInstance(mContext).setHasPayPwd(isHasPayPwd);
        }
        if (hasRegister) {
            // The special-cert flag is only recorded for registered users.
            setSpecialCert(response.isSpecialCert());
        }
        // The setters from here on run for every accepted response and overwrite earlier values,
        // with null when the response leaves a field out.
        setAgeGroupFlag(response.getAgeGroupFlag());
        setAuthorizeMobile(response.getMobileNo());

        setTempToken(response.getTempToken());
        // The same token fills both fields; setTempTokenForRegister starts its eight-minute window
        // now, replacing the empty value clearPetalAccountInfo may have just set.
        setTempTokenForRegister(response.getTempToken());

        setAccountType(response.getAccountType());
        setAuthorizePublicKey(response.getPublicKey());

        setCustNameMask(response.getRealName());
        setCtfCodeMask(response.getCtfCode());
        setUpIdType(response.getUpIdType());
        setUpIdNoMask(response.getUpIdNoMask());
        // getTimeStampForRequest returns this value while the register token set just above
        // remains fresh.
        setAuthorizeTimeStamp(response.getTimestamp());
    }

    /**
     * 保存传输密钥到本地
     *
     * @param genTransKeyResp 缓存信息
     */
    public void saveCacheTransKey(GenTransKeyResp genTransKeyResp) {
        // Stored as plain JSON in preferences and read back by getCacheTransKey.
        String keyJson = StringUtil.toJson(genTransKeyResp);
        PetalPaySharePreference.getInstance(mContext)
                .putString("sp_trans_public_key", keyJson);
    }

    /**
     * 保存注册查询结果
     */
    public void saveRegisterQueryResult(RegisterQueryResponse response) {
        String errorMsg = "";
        // Only result code "000000" changes state; a failure or null response is just logged.
        if (response != null && "000000".equals(response.getResultCode())) {
            boolean hasRegister = TextUtils.equals(response.getRegisterFlag(), "true");
            LogPetalPay.info(TAG, "registerQuery result, hasRegister = " + hasRegister);
            setAccountOpen(hasRegister);
            if (!hasRegister) {
                // When not registered, AT and RT are cleared but, unlike clearATAndRT, the HW id
                // mapping and the profile stay in place.
                setPetalPayAccountAT("");
                setRefreshAccessToken("");
            }
            // An empty temp token in the response keeps the existing one.
            if (!TextUtils.isEmpty(response.getTempToken())) {
                setTempToken(response.getTempToken());
            }
        } else {
            if (response == null) {
                errorMsg = "saveRegisterQueryResult but response is null";
            } else {
                errorMsg = "saveRegisterQueryResult but resultCode is "
                        + response.getResultCode();
            }
            LogPetalPay.warn(TAG, errorMsg, false);
        }
    }

    /**
     * set account balance
     *
     * @param balanceInfo balance info
     */
    public void setAccountBalance(Long balanceInfo) {
        // Does nothing while no balance info is loaded, so the value is dropped rather than
        // creating new balance info.
        if (accountBalanceInfo == null) {
            LogPetalPay.warn(TAG, "setAccountBalance|accountInfo is null", false);
            return;
        }
        accountBalanceInfo.setAvailableBalance(balanceInfo);
    }

    /**
     * 设置账号详情
     *
     * @param balanceInfo balance info
     */
    public void setAccountBalanceInfo(AccountBalanceInfo balanceInfo) {
        this.accountBalanceInfo = balanceInfo;
    }

    /**
     * 记录账号是否已开户
     *
     * @param value value
     */
    public void setAccountOpen(boolean value) {
        LogPetalPay.info(TAG, "setAccountOpen, isOpen=" + value, false);
        // Writes only the preference; the PayChangeUtil cache is not updated here, unlike the
        // static setAccountOpened.
        PetalPaySharePreference.getInstance(mContext)
                .putBoolean("sp_is_open_petal_pay", value);
    }

    /**
     * 保存所有支付账号信息的map
     *
     * @param statusMap statusMap
     */
    public void setAccountOpenStatusMap(Map<String, Object> statusMap) {
        this.accountOpenStatusMap = statusMap;
    }

    /**
     * 设置账户状态
     *
     * @param statusInfo status info
     */
    public void setAccountStatus(String statusInfo) {
        if (accountBalanceInfo == null) {
            LogPetalPay.warn(TAG, "setAccountStatus|accountInfo is null", false);
            return;
        }
        accountBalanceInfo.setAccountStatus(statusInfo);
    }

    /**
     * 设置用户类型
     */
    public void setAccountType(String type) {
        accountType = type;
        // Field and plain preference are written together so getAccountType can fall back after a
        // restart.
        PetalPaySharePreference.getInstance(mContext)
                .putString("sp_account_type", type);
    }

    /**
     * 设置用户age标识符
     */
    public void setAgeGroupFlag(String age) {
        this.ageGroupFlag = age;
        // Persisted encrypted so getAgeGroupFlag can reload it when the field is empty.
        PetalPaySharePreference.getInstance(mContext)
                .putStringWithAESEncrypt("age_group_key", age);
    }

    /**
     * 保存授权会话密钥
     *
     * @param authSessionKey authSessionKey
     */
    public void setAuthSessionKey(String authSessionKey) {
        this.authSessionKey = authSessionKey;
    }

    /**
     * 认证授权的手机号码
     *
     * @param authorizeMobile 手机号码
     */
    public void setAuthorizeMobile(String authorizeMobile) {
        // Persisted encrypted so getAuthorizeMobile can reload it after a restart.
        PetalPaySharePreference.getInstance(mContext)
                .putStringWithAESEncrypt("sp_mask_num", authorizeMobile);
        this.authorizeMobile = authorizeMobile;
    }

    /**
     * 认证授权的公钥
     *
     * @param authorizePublicKey authorize public key
     */
    public void setAuthorizePublicKey(String authorizePublicKey) {
        this.authorizePublicKey = authorizePublicKey;
    }

    /**
     * 设置授权验证的时间戳
     *
     * @param timeStamp 时间戳
     */
    public void setAuthorizeTimeStamp(long timeStamp) {
        this.mAuthorizeTimeStamp = timeStamp;
    }

    /**
     * 设置授权的时间
     *
     * @param cashierAuthorizationTime 收银授权的时间
     */
    public void setCashierAuthorizationTime(long cashierAuthorizationTime) {
        // Expects milliseconds since the epoch, because isNeedAuthorize subtracts it from
        // System.currentTimeMillis.
        mCashierAuthorizationTime = cashierAuthorizationTime;
    }

    /**
     * 掩码的证件号码
     *
     * @param ctfCodeMask ctfCodeMask
     */
    public void setCtfCodeMask(String ctfCodeMask) {
        this.ctfCodeMask = ctfCodeMask;
    }

    /**
     * set account currency
     *
     * @param currencyInfo type
     */
    public void setCurrency(String currencyInfo) {
        if (accountBalanceInfo == null) {
            LogPetalPay.warn(TAG, "setAccountType|accountInfo is null", false);
            return;
        }
        accountBalanceInfo.setCurrency(currencyInfo);
    }

    /**
     * 掩码的客户姓名
     *
     * @param custNameMask customer name
     */
    public void setCustNameMask(String custNameMask) {
        this.custNameMask = custNameMask;
    }

    /**
     * 设置处置维度
     *
     * @param disposalInfoList List of DisposalInfo
     */
    public void setDisposalInfoList(List<DisposalInfo> disposalInfoList) {
        this.disposalInfoList = disposalInfoList;
    }

    /**
     * 设置是否设置过支付密码
     *
     * @param isSet true表示设置过，false表示没有设置过
     */
    public void setHasPayPwd(boolean isSet) {
        // Field and preference are updated together; isHasPayPwd reads only the preference.
        isHasPayPwd = isSet;
        LogPetalPay.info(TAG, "setHasPayPwd result is " + isSet);
        PetalPaySharePreference.getInstance(mContext)
                .putBoolean("is_has_pay_words", isHasPayPwd);
    }

    public void setMappingHwId() {
        // Records the signed-in HW account id as the owner of the saved token, for later
        // comparison in checkAccountConsistence.
        mMappingHwAccountId = HwAccountManagerWrapper.getAccountId();
        PetalPaySharePreference sharePreference = PetalPaySharePreference.getInstance(mContext);
        if (!TextUtils.isEmpty(mMappingHwAccountId)) {
            LogPetalPay.info(TAG, "set setMappingHwId");
            sharePreference.putStringWithAESEncrypt("hwid_key",
                    mMappingHwAccountId);
        } else {
            // If no id is available yet the field stays empty and a login is started; on success
            // the id is recorded, on failure nothing is stored, and the consistency check then
            // passes for any account.
            HwAccountManagerWrapper.loginHWAccountNeedAuth(mContext, new LoginHwAccountCallback() {
                @Override
                public void onLoginSuccess() {
                    LogPetalPay.info(TAG,
                            "refresh hw account info success and set mapping id");
                    // Reads the id again after login, since it was empty when this method began.
                    mMappingHwAccountId = HwAccountManagerWrapper.getAccountId();
                    sharePreference.putStringWithAESEncrypt("hwid_key",
                            mMappingHwAccountId);
                }

                @Override
                public void onLoginError(int code) {
                    LogPetalPay.warn(TAG, "refresh hw account info fail: " + code);
                }
            });
        }
    }

    /**
     * 设置所有的冻结原因
     *
     * @param payAccountFreezeReasonList List of StatusReasonInfo
     */
    public void setPayAccountFreezeReasonList(
            List<StatusReasonInfo> payAccountFreezeReasonList) {
        this.payAccountFreezeReasonList = payAccountFreezeReasonList;
    }

    /**
     * 保存AToken值，可以设置为空，表示清除，空表示没有AT
     *
     * @param token AToken
     */
    public void setPetalPayAccountAT(String token) {
        // Field first, then encrypted preference; an empty token is written too, which is how
        // clearing works.
        petalPayAccountAT = token;
        PetalPaySharePreference sharePref = PetalPaySharePreference.getInstance(mContext);
        sharePref.putStringWithAESEncrypt(
                "a_hash_key", token);
        // Only a non-empty token records the save time used by getValidPetalPayAccountAT and binds
        // the current HW account.
        if (!TextUtils.isEmpty(petalPayAccountAT)) {
            long hashRefreshTime = System.currentTimeMillis();
            sharePref.putLong("a_hash_refresh_key", hashRefreshTime);
            setMappingHwId();
        }
    }

    /**
     * 保存个人账户信息
     *
     * @param accountInfo PetalPayAccountInfo
     */
    public void setPetalPayAccountInfo(PetalPayAccountInfo accountInfo) {
        // accountInfo must be non-null, since it is dereferenced right below.
        petalPayAccountInfo = accountInfo;
        // Derived flags are persisted so they survive a restart even before account info is loaded
        // again.
        setHasPayPwd(accountInfo.isTransPwdFlag());
        setAgeGroupFlag(accountInfo.getAgeGroupFlag());
        setUnionPayFlag(accountInfo.getUnionPayFlag());
        // Runs after the new account info is stored, so that call sees the updated state.
        QueryAccountTask.updateImageApproveStatus(mContext);
    }

    /**
     * 存储open_id
     *
     * @param accountName 账号名(open_id)
     */
    public void setPetalPayOpenId(String accountName) {
        // Both field and preference are written; getPetalPayOpenId reads only the preference.
        this.petalPayOpenId = accountName;
        PetalPaySharePreference.getInstance(mContext)
                .putString("open_id_key", accountName);
    }

    /**
     * 设置AT刷新时间
     *
     * @param time time
     */
    public void setRefreshATTime(long time) {
        // Written under SYNC_LOCK so the value cannot change while judgeNeedRefreshAT is
        // evaluating it.
        synchronized (SYNC_LOCK) {
            refreshATTime = time;
        }
    }

    /**
     * 保存RToken值，可以设置为空，表示清除，空表示没有AT
     *
     * @param token RToken
     */
    public void setRefreshAccessToken(String token) {
        refreshAccessToken = token;
        PetalPaySharePreference.getInstance(mContext)
                .putStringWithAESEncrypt("r_hash_key", token);
    }

    /**
     * 设置RT刷新时间
     *
     * @param time time
     */
    public void setRefreshRTTime(long time) {
        synchronized (SYNC_LOCK) {
            // Written under SYNC_LOCK so the value cannot change while judgeNeedRefreshRT is
            // evaluating it.
            refreshRTTime = time;
        }
    }

    /**
     * 设置安全认证初始化密钥
     *
     * @param securityInfo PetalPaySecurityInfo
     */
    public void setSecurityInfo(PetalPaySecurityInfo securityInfo) {
        this.securityInfo = securityInfo;
    }

    /**
     * 设置是否是匿名用户
     *
     * @param specialCert 是否是匿名用户
     */
    public void setSpecialCert(boolean specialCert) {
        LogPetalPay.info(TAG, "setSpecialCert, specialCert=" + specialCert, false);
        // Written only to the preference; isSpecialCert reads it only while no account info is
        // loaded.
        PetalPaySharePreference.getInstance(mContext)
                .putBoolean("sp_is_special_cert_petal_account", specialCert);
    }

    /**
     * 设置所有的冻结原因
     *
     * @param statusReasonList List of StatusReasonInfo
     */
    public void setStatusReasonList(List<StatusReasonInfo> statusReasonList) {
        this.statusReasonList = statusReasonList;
    }

    /**
     * 设置用户注册时的临时凭证
     *
     * @param tempToken tempToken
     */
    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    /**
     * 设置用户注册时的临时凭证
     *
     * @param tempToken tempToken
     */
    public void setTempTokenForRegister(String tempToken) {
        // The time is stamped even for an empty token; emptiness alone already marks the token
        // outdated.
        mTempTokenForRegisterRefreshTime = System.currentTimeMillis();
        mTempTokenForRegister = tempToken;
    }

    /**
     * 设置union_pay_flag
     *
     * @param unionPayFlag 注册时标记值
     */
    public void setUnionPayFlag(String unionPayFlag) {
        this.unionPayFlag = unionPayFlag;
        LogPetalPay.info(TAG, "setUnionPayFlag result is " + unionPayFlag);
        // Stored as a plain preference; getUnionPayFlag reads it back on every call.
        PetalPaySharePreference.getInstance(mContext)
                .putString("union_pay_flag", unionPayFlag);
    }

    /**
     * 设置 更新身份证图片状态
     *
     * @param uploadIDCardCode 身份证信息的状态
     */
    public void setUploadIDCardFlag(String uploadIDCardCode) {
        PetalPaySharePreference.getInstance(mContext)
                .putString("upload_id_card_code", uploadIDCardCode);
    }

    /**
     * 设置是否已获取用户登录账号信息
     *
     * @param authorized true已获取
     */
    public void setWalletInfoAuthorized(boolean authorized) {
        isWalletInfoAuthorized = authorized;
    }

    /**
     * 设置微应用监护人token
     *
     * @param mGuardianToken token
     */
    public void setmGuardianToken(String mGuardianToken) {
        this.mGuardianToken = mGuardianToken;
    }

    /**
     * 通过QueryCustomerInfo的响应设置各属性
     *
     * @param response response
     */
    public void updateCustomerInfoFromResponse(@NonNull QueryCustomerInfoResponse response) {
        // A failed response leaves all state untouched.
        if (!response.isSuccess()) {
            LogPetalPay.warn(TAG, "updateCustomerInfoFromResponse abort with fail response");
            return;
        }

        LogPetalPay.info(TAG, "updateCustomerInfoFromResponse");
        final PetalPayAccountInfo temp = response.getPetalPayAccountInfo();
        // The three lists are replaced for any successful response, even with null, which drops
        // earlier entries.
        setDisposalInfoList(response.getDisposalInfoList());
        setStatusReasonList(response.getStatusReasonList());
        setPayAccountFreezeReasonList(response.getPayAccountFreezeReasonList());
        // Account info is only replaced when present, so a response without it keeps the previous
        // profile.
        if (temp != null) {
            setPetalPayAccountInfo(temp);
            setHasPayPwd(temp.isTransPwdFlag());
            setAgeGroupFlag(temp.getAgeGroupFlag());
            // Mirrors identity and status fields into the shared PetalPayAccountManage holder so
            // code reading that holder sees the same values.
            PetalPayAccountManage.getInstance().setAccountIdCard(temp.getIdNoMask());
            PetalPayAccountManage.getInstance().setAccountName(temp.getCustNameMask());
            PetalPayAccountManage.getInstance().setAccountMobile(temp.getLoginMobileNoMask());
            PetalPayAccountManage.getInstance().setAccountStatus(temp.getAllAccountCustStatus());
            PetalPayAccountManage.getInstance().setStatusReason(temp.getAllAccountStatusReason());
            PetalPayAccountManage.getInstance().setIdImageStatus(temp.getIdImageStatus());
        }
    }

    /**
     * 判断用户是否异常登出
     *
     * @param activity activity
     * @param requestToken request token
     * @return false表示异常登出或未开户，true表示没有异常登出
     */
    public boolean userLoginCheck(Activity activity, String requestToken) {
        boolean isOpen = isAccountOpen();
        // An account that is not open returns false without any verification call.
        if (!isOpen) {
            LogPetalPay.info(TAG, "account not open, no need to check user login status");
            return false;
        }
        // Delegates to VerifyAccountServiceModel.reLoginVerify with the activity, true and the
        // request token, and returns its result.
        return VerifyAccountServiceModel.getInstance().reLoginVerify(activity, true, requestToken);
    }
}
