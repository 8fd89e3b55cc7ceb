/*
 * Decides whether the signed-in user's stored account needs a reminder because the ID card period
 * has expired, the contact address is invalid, or the occupation is not allowed for the user's
 * age. It also filters occupation lists by age. The config holds three switches, an occupation
 * list and age-range rules. It comes from a common-params query, is cached as JSON in shared
 * preferences, and is parsed again in the constructor, so checks can run before any network reply.
 * checkCustomerInfo is the entry point: it throttles to one reminder per 24 hours, loads the
 * account, fetches config on a worker thread when the switches are missing, and then reports the
 * first failed check.
 */
package com.huawei.petalpay.usercommon.function.idcard.helper;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayPackageUtil;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.bean.BaseSwitch;
import com.huawei.petalpay.usercommon.base.bean.CustomerInfoValidateSwitch;
import com.huawei.petalpay.usercommon.base.bean.OccupationFilterRule;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.bean.PetalPayAccountInfo;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.selectaddress.bean.PetalCareerBean;
import com.huawei.petalpay.usercommon.base.selectaddress.bean.PetalCategoryBean;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.InputValidateUtil;
import com.huawei.petalpay.usercommon.base.util.LocalResUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 客户信息的一些校验：地址有效性、证件有效期、职业校验
 */
public class CustomerInfoHelper {
    /**
     * 无需校验类型
     */
    public static final int NO_NEED_TO_CHECK = 1;

    /**
     * 地址校验结果:校验不通过
     */
    public static final int ADDRESS_INVALID = 2;

    /**
     * 证件有效期无效
     */
    public static final int ID_CARD_VALIDITY_INVALID = 3;

    /**
     * 职业不允许
     */
    public static final int OCCUPATION_INVALID = 4;

    /**
     * 校验通过
     */
    public static final int VALID = 0;

    private static final String TAG = "CustomerInfoHelper";
    private static final String CUSTOMER_INFO_CONFIG_CACHE_KEY = "CUSTOMER_INFO_CONFIG_CACHE_KEY";
    private static final String LAST_CHECK_TIME = "CUSTOMER_INFO_LAST_CHECK_TIME";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the minimum gap after a reported problem before checks
     * run again.
     */
    private static final long MIN_CHECK_INTERVAL = 24 * 60 * 60 * 1000;

    private final Context mContext;
    private final PetalPaySharePreference sp;
    private List<OccupationFilterRule> mOccupationFilterRules;
    private CustomerInfoValidateSwitch mValidateSwitch;
    private PetalCareerBean mPetalCareerBean;
    /**
     * Set only after a successful network query; loading the cache does not set it, so refresh
     * still queries once per process.
     */
    private boolean hasInit = false;

    private CustomerInfoHelper()
    {
        mContext = AppContextWrapper.getApplicationContext();
        sp = PetalPaySharePreference.getInstance(mContext);

        String cachedContent = sp.getString(CUSTOMER_INFO_CONFIG_CACHE_KEY, "");
        QueryCommonParamsResponse cachedResponse = StringUtil.fromJson(cachedContent, QueryCommonParamsResponse.class);
        if (cachedResponse != null)
        {
            // When no usable cached response comes back, every config field stays null, so each
            // switch counts as disabled until a query succeeds.
            parseParamResp(cachedResponse);
        }
    }

    public static CustomerInfoHelper getInstance()
    {
        // The holder class creates the instance on first call, and the JVM's class initialisation
        // makes that creation happen once across threads.
        return InstanceHolder.INSTANCE;
    }

    /**
     * The checks run in a fixed order: ID card period, then address, then occupation. Only the
     * first hit is reported. The reminder time is saved only on a hit, so a VALID result leaves
     * throttling unchanged and the next call checks again.
     */
    private void checkTheCustomerInfo(PetalPayAccountInfo petalPayAccountInfo, Caller.One<Integer> resultCallback)
    {
        if (mValidateSwitch == null)
        {
            LogPetalPay.info(TAG, "validate switch is null");
            resultCallback.onCall(NO_NEED_TO_CHECK);
            return;
        }

        if (isIdCardPeriodInValidHit(petalPayAccountInfo))
        {
            LogPetalPay.info(TAG, "isIdCardPeriodValidHit");
            resultCallback.onCall(ID_CARD_VALIDITY_INVALID);
            recordRemindTime();
            return;
        }

        if (isAddressInvalidHit(petalPayAccountInfo))
        {
            LogPetalPay.info(TAG, "isAddressInvalidHit");
            resultCallback.onCall(ADDRESS_INVALID);
            recordRemindTime();
            return;
        }

        if (isOccupationCodeInvalidHit(petalPayAccountInfo))
        {
            LogPetalPay.info(TAG, "isOccupationCodeInvalidHit");
            resultCallback.onCall(OCCUPATION_INVALID);
            recordRemindTime();
            return;
        }

        resultCallback.onCall(VALID);
    }

    @NonNull
    private Set<String> getNotAllowOccupations(int age)
    {
        Set<String> notAllowList = new HashSet<>();

        // 当年龄不合法 or 开关不开启 or 职业编码筛选规则不存在时，认为该用户允许访问所有的职业
        if (age <= 0 || isSwitchDisable(OCCUPATION_INVALID) || CollectionUtil.isEmpty(mOccupationFilterRules))
        {
            return notAllowList;
        }

        // 用户年龄限制筛选
        for (final OccupationFilterRule rule : mOccupationFilterRules)
        {
            // The bounds are inclusive: with a rule of 18 to 60, ages 18 and 60 pass and age 16
            // adds the code. If one code has several rules, any rule the age falls outside bans
            // it, even when another rule includes that age.
            if (age >= rule.getMinAge() && age <= rule.getMaxAge())
            {
                continue;
            }
            notAllowList.add(rule.getOccupationCode());
        }

        return notAllowList;
    }

    /**
     * 检查时间间隔是否够
     *
     * @return true：间隔足够，可以提醒
     */
    private boolean isCheckIntervalEnough()
    {
        Long lastCheckTime = sp.getLong(LAST_CHECK_TIME, 0L);
        // The comparison is strict: a reminder recorded at time T blocks a check at T+86,400,000
        // and allows one at T+86,400,001. A clock set back before T gives a negative gap, which
        // blocks the check.
        return System.currentTimeMillis() - lastCheckTime > MIN_CHECK_INTERVAL;
    }

    /**
     * 解析接口返回
     *
     * @param queryCommonParamsResponse 接口返回
     */
    private void parseParamResp(QueryCommonParamsResponse queryCommonParamsResponse)
    {
        final List<ParamInfo> paraList = queryCommonParamsResponse.getParaList();
        if (CollectionUtil.isEmpty(paraList))
        {
            return;
        }

        for (ParamInfo paramInfo : paraList)
        {
            String paramCode = paramInfo.getParamCode();
            String paramType = paramInfo.getParamType();

            if ("CUST_BUS".equals(paramType)
                && "CUST_INFO_VALIDITY".equals(paramCode))
            {
                mValidateSwitch = StringUtil.fromJson(paramInfo.getParamDesc(), CustomerInfoValidateSwitch.class);
            }
            else if ("CUST_OPTION_CONFIG".equals(paramType)
                && "CUST_OCCUPATION".equals(paramCode))
            {
                mPetalCareerBean = StringUtil.fromJson(paramInfo.getParamDesc(), PetalCareerBean.class);
            }
            else if ("CUST_FILTER_CONFIG".equals(paramType)
                && "OCCUPATION_CODE_TO_AGE_RANGE".equals(paramCode))
            {
                // A TypeToken is needed so the JSON is parsed into a list of OccupationFilterRule,
                // not a raw list.
                mOccupationFilterRules = StringUtil.fromJson(paramInfo.getParamDesc(),
                    new TypeToken<List<OccupationFilterRule>>() {});
            }
            else
            {
                LogPetalPay.warn(TAG, "unknown param config");
            }
        }
    }

    /**
     * 查询开关、职业、年龄配置信息
     */
    private synchronized void queryControlInfo()
    {
        final List<ParamRequestBody> list = new ArrayList<>();
        list.add(new ParamRequestBody("CUST_BUS", "CUST_INFO_VALIDITY"));
        list.add(new ParamRequestBody("CUST_OPTION_CONFIG", "CUST_OCCUPATION"));
        list.add(new ParamRequestBody("CUST_FILTER_CONFIG", "OCCUPATION_CODE_TO_AGE_RANGE"));

        final QueryCommonParamsRequest paramRequest = new QueryCommonParamsRequest();
        paramRequest.setParamBodyList(list);
        paramRequest.setNeedBankList(false);

        CommonServiceImp commonServiceImp = new CommonServiceImp(AppContextWrapper.getApplicationContext());
        final QueryCommonParamsResponse response = commonServiceImp.queryCommonParamsInfo(paramRequest);

        QueryCommonParamsResponse realResponse = response;
        // A null reply becomes a response with code "-99", so it takes the failure branch and is
        // logged instead of being dereferenced.
        if (response == null)
        {
            realResponse = new QueryCommonParamsResponse();
            realResponse.setResultCode("-99");
        }

        // Only "000000" counts as success. On any other code the cache and the current fields are
        // left as they were.
        if (TextUtils.equals(realResponse.getResultCode(), "000000"))
        {
            LogPetalPay.info(TAG, "queryControlInfo success.");
            // The whole response is cached before parsing; this JSON is what the constructor reads
            // on the next start.
            sp.putString(CUSTOMER_INFO_CONFIG_CACHE_KEY, StringUtil.toJson(realResponse));
            hasInit = true;
            parseParamResp(realResponse);
        }
        else
        {
            LogPetalPay.info(TAG, "queryControlInfo fail. returnCode=" + realResponse.getResultCode());
        }
    }

    /**
     * 记录提醒时间
     */
    private void recordRemindTime()
    {
        sp.putLong(LAST_CHECK_TIME, System.currentTimeMillis());
    }

    /**
     * 校验入口
     *
     * @param resultCallback 校验结果回调
     */
    public void checkCustomerInfo(Caller.One<Integer> resultCallback)
    {
        if (resultCallback == null)
        {
            LogPetalPay.info(TAG, "resultCallback is null");
            return;
        }

        // 校验时间间隔
        if (!isCheckIntervalEnough())
        {
            LogPetalPay.info(TAG, "check interval not enough");
            resultCallback.onCall(NO_NEED_TO_CHECK);
            return;
        }

        PetalPayAccountManager accountManager = PetalPayAccountManager.getInstance(
            AppContextWrapper.getApplicationContext());
        PetalPayAccountInfo petalPayAccountInfo = accountManager.getPetalPayAccountInfo();

        // 账户信息为空返回
        if (petalPayAccountInfo == null)
        {
            LogPetalPay.info(TAG, "petalPayAccountInfo is null");
            resultCallback.onCall(NO_NEED_TO_CHECK);
            return;
        }

        // 无数据，线程查询后切换到主线程重新校验
        if (mValidateSwitch == null)
        {
            // The account info is captured before the query and reused afterwards. The switch is
            // checked again on the UI thread because the query may have failed.
            ThreadPoolManagerUtils.execute(() -> {
                queryControlInfo();
                UIUtil.runOnUIThread(() -> {
                    if (mValidateSwitch == null)
                    {
                        LogPetalPay.info(TAG, "validate switch is null");
                        resultCallback.onCall(NO_NEED_TO_CHECK);
                        return;
                    }
                    checkTheCustomerInfo(petalPayAccountInfo, resultCallback);
                });
            });
            return;
        }

        // 有数据，则正常执行校验
        checkTheCustomerInfo(petalPayAccountInfo, resultCallback);
    }

    /**
     * 通过职业和年龄筛选职业
     *
     * @param age 用户年龄
     * @param originalCategoryList 原始数据
     */
    public List<PetalCategoryBean> filterOccupationByAge(int age, List<PetalCategoryBean> originalCategoryList)
    {
        if (CollectionUtil.isEmpty(mOccupationFilterRules) || age <= 0)
        {
            return originalCategoryList;
        }

        final Set<String> notAllowlist = getNotAllowOccupations(age);

        return originalCategoryList.stream()
            .filter(it -> !notAllowlist.contains(it.getCategoryId()))
            .collect(Collectors.toList());
    }

    /**
     * 地址合法性校验
     *
     * @param petalPayAccountInfo 账户信息
     */
    public boolean isAddressInvalidHit(@NonNull PetalPayAccountInfo petalPayAccountInfo)
    {
        if (isSwitchDisable(ADDRESS_INVALID))
        {
            return false;
        }

        final String address = petalPayAccountInfo.getContactAddress();
        if (TextUtils.isEmpty(address))
        {
            return false;
        }

        // 地址无效
        return !InputValidateUtil.isAddressValid(address);
    }

    /**
     * 校验地址是否OK
     *
     * @param address 地址
     */
    public boolean isAddressValid(String address)
    {
        // Unlike isAddressInvalidHit, an empty address or one shorter than 4 characters is
        // rejected even when the switch is off. With the switch off, "abc" fails and "abcd"
        // passes.
        if (TextUtils.isEmpty(address) || address.length() < 4)
        {
            return false;
        }

        if (isSwitchDisable(ADDRESS_INVALID))
        {
            return true;
        }

        // 地址有效性校验
        return InputValidateUtil.isAddressValid(address);
    }

    /**
     * 身份证有效期校验
     *
     * @param petalPayAccountInfo 账户信息
     */
    public boolean isIdCardPeriodInValidHit(@NonNull PetalPayAccountInfo petalPayAccountInfo)
    {
        if (isSwitchDisable(ID_CARD_VALIDITY_INVALID))
        {
            return false;
        }

        // 证件有效期无效
        return !petalPayAccountInfo.isIdCardPeriodValidFlag();
    }

    /**
     * 校验 OCR 算出来的证件有效期
     *
     * @param certValidStartDate 有效开始日期
     * @param certValidEndDate 有效结束日期
     */
    public boolean isIdCardPeriodValidFromOCR(String certValidStartDate, String certValidEndDate)
    {
        // With the switch off, any OCR dates are accepted; otherwise InputValidateUtil decides.
        if (isSwitchDisable(ID_CARD_VALIDITY_INVALID))
        {
            return true;
        }

        if (InputValidateUtil.isIdCardPeriodValidFromOCR(certValidStartDate, certValidEndDate))
        {
            return true;
        }

        return false;
    }

    /**
     * 职业信息合法性校验
     *
     * @param petalPayAccountInfo 账户信息
     */
    public boolean isOccupationCodeInvalidHit(@NonNull PetalPayAccountInfo petalPayAccountInfo)
    {
        final String occupationId = petalPayAccountInfo.getOccupationCode();
        final int age = petalPayAccountInfo.getAge();

        // 职业编码为空或年龄不合法时，认为不做校验
        if (TextUtils.isEmpty(occupationId) || age <= 0)
        {
            return false;
        }

        return !isOccupationCodeValid(age, occupationId);
    }

    /**
     * 职业合法性校验
     *
     * @param age 用户年龄
     * @param occupationCode 职业编号
     */
    public boolean isOccupationCodeValid(int age, String occupationCode)
    {
        // With the switch off, even an empty code counts as valid; with it on, an empty code is
        // invalid.
        if (isSwitchDisable(OCCUPATION_INVALID))
        {
            return true;
        }

        if (TextUtils.isEmpty(occupationCode))
        {
            return false;
        }

        final Set<String> notAllowlist = getNotAllowOccupations(age);
        return !notAllowlist.contains(occupationCode);
    }

    /**
     * 是否不需要校验
     *
     * @param erroCode 错误类型
     */
    public boolean isSwitchDisable(int erroCode)
    {
        if (mValidateSwitch == null)
        {
            return true;
        }

        final BaseSwitch baseSwitch;
        switch (erroCode)
        {
            case ADDRESS_INVALID:
                baseSwitch = mValidateSwitch.getAddressSwitch();
                break;
            case ID_CARD_VALIDITY_INVALID:
                baseSwitch = mValidateSwitch.getIdCardValiditySwitch();
                break;
            case OCCUPATION_INVALID:
                baseSwitch = mValidateSwitch.getOccupationSwitch();
                break;
            default:
                return true;
        }

        final boolean ret;
        // The app's version code is passed as a string so each switch can enable itself for chosen
        // client versions.
        final String clientVersion = String.valueOf(PetalPayPackageUtil.getVersionCode(mContext));
        if (baseSwitch == null || !baseSwitch.isEnable(clientVersion))
        {
            ret = true;
        }
        else
        {
            ret = false;
        }

        return ret;
    }

    /**
     * 加载职业数据
     *
     * @param context 上下文
     * @param onLoadFinishListener 读取完成监听
     */
    public void obtainOccupationList(Context context, final Caller.One<List<PetalCategoryBean>> onLoadFinishListener)
    {
        if (onLoadFinishListener != null && mPetalCareerBean != null && !CollectionUtil.isEmpty(
            mPetalCareerBean.getCategory()))
        {
            onLoadFinishListener.onCall(mPetalCareerBean.getCategory());
            return;
        }

        LocalResUtil.loadOccupationList(context, onLoadFinishListener);
    }

    /**
     * 刷新配置信息
     *
     * @param immediate 是否强制刷新
     */
    public void refresh(boolean immediate)
    {
        // Queries when no network query has succeeded yet in this process, or when a refresh is
        // forced. The query always runs on the thread pool, so this returns at once.
        if (!hasInit || immediate)
        {
            // 如果未完成初始化，需要尽快获取信息
            ThreadPoolManagerUtils.execute(() -> queryControlInfo());
        }
    }

    /**
     * 单例
     */
    public static class InstanceHolder
    {
        private static final CustomerInfoHelper INSTANCE = new CustomerInfoHelper();

        private InstanceHolder()
        {
        }
    }
}
