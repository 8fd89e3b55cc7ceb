/*
 * Keeps process-wide in-memory caches of supported banks and typed configuration parameters, fills
 * them from stored preferences and from a common-params server query, and answers lookups against
 * them. getAndSyncCommonParamsInfo is the main sync path. On a pool thread it first reports
 * whatever is cached, loading from preferences when memory is empty. It then queries the server
 * and, on result code "000000", writes non-empty lists to preferences through CommonParamUtil and
 * swaps them into the caches. Lookups such as findParamInfo and findBankInfoByCode read only
 * memory, so they find nothing until a sync or local load has filled the caches, while
 * queryParamByTypeAndKey, queryParamByTypeAndKeyS and sysParamWithType fetch one parameter type
 * and hand results to callbacks on the pool thread without writing the caches.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.bean.SupportBankBean;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommonParamInfoManager {
    private static final String TAG = "CommonParamInfoManager";

    /**
     * Published with volatile so the double-checked locking in getInstance never hands out a
     * partly constructed manager.
     */
    private static volatile CommonParamInfoManager instance;
    /**
     * Writers take these locks when replacing or refilling a cache; readers iterate without
     * locking and rely on the copy-on-write lists giving each iteration a stable snapshot.
     */
    private static final Object SUPPORT_BANK_INFO_LIST_LOCK = new Object();
    private static final Object PARAM_INFO_LIST_LOCK = new Object();
    private static final byte[] SYNC_LOCK = new byte[0];

    /**
     * Volatile so a list swapped in on a pool thread is seen by readers on other threads; initData
     * sets both to empty lists and every later write in this class assigns a non-null list.
     */
    private volatile List<SupportBankBean> bankInfoListCache;
    private volatile List<ParamInfo> paramInfoListCache;

    /**
     * Filled lazily by getDefaultBankInfo from the cached entry with code 999999; it stays null,
     * and is looked up again on each call, until such an entry exists.
     */
    private SupportBankBean defaultBank;
    private static final String DEFAULT_BANK_CODE = "999999";

    /**
     * Plain flag defaulting to true; this class only stores it for callers of isNeedFloatView and
     * setNeedFloatView.
     */
    private boolean mNeedFloatView = true;

    private CommonParamInfoManager() {
        initData();
    }


    /**
     * The unsynchronized check skips the lock once the instance exists, and the second check
     * inside the lock stops two racing threads from each building one.
     */
    public static CommonParamInfoManager getInstance() {
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new CommonParamInfoManager();
                }
            }
        }
        return instance;
    }


    private void initData() {
        //支持的银行列表
        bankInfoListCache = new CopyOnWriteArrayList<>();
        //参数列表
        paramInfoListCache = new CopyOnWriteArrayList<>();
    }



    /**
     * Scans every bank with a matching code and keeps the latest match, but stops at the first
     * match that has a logo URL, so a logo-bearing entry wins. Example: entries [01 without logo,
     * 01 with logo] give the second, [01 with logo, 01 without] give the first, and two logo-less
     * 01 entries give the last. With no match it falls back to the default bank.
     */
    public SupportBankBean findBankInfoByCode(String bankCode) {
        if (bankInfoListCache == null) {
            return null;
        }

        if (bankInfoListCache.size() == 0) {
            return null;
        }

        SupportBankBean bankInfo = null;
        for (SupportBankBean info : bankInfoListCache) {
            if (TextUtils.equals(info.getBankCode(), bankCode)) {
                bankInfo = info;
                if (!TextUtils.isEmpty(info.getLogoUrl())) {
                    break;
                }
            }
        }

        // 如果没有配置详细的银行卡信息  就拿默认的
        if (bankInfo == null) {
            // Without this return, getDefaultBankInfo looking up 999999 when no such entry exists
            // would call back into this method and recurse without end.
            if (TextUtils.equals(DEFAULT_BANK_CODE, bankCode)) {
                return null;
            }
            bankInfo = getDefaultBankInfo();
        }

        return bankInfo;
    }


    /**
     * Returns the first cached entry whose type and code both match, or null; only memory is
     * searched, not stored preferences.
     */
    public ParamInfo findParamInfo(String type, String code) {
        if (paramInfoListCache == null) {
            LogPetalPay.info(TAG,"findParamInfo:paramInfoListCache is null", false);
            return null;
        }

        if (paramInfoListCache.size() == 0) {
            LogPetalPay.info(TAG,"findParamInfo:paramInfoListCache.size()=0", false);
            return null;
        }

        for (ParamInfo info : paramInfoListCache) {
            if (TextUtils.equals(info.getParamType(), type)) {
                if (TextUtils.equals(info.getParamCode(), code)) {
                    return info;
                }
            }
        }

        LogPetalPay.info(TAG,"findParamInfo:not find", false);
        return null;
    }

    /**
     * Always returns a new list, empty when nothing matches or the cache is empty, so callers can
     * test isEmpty instead of null and changing it leaves the cache untouched.
     */
    public List<ParamInfo> findParamInfoList(String type) {
        List<ParamInfo> infoList = new ArrayList<>();
        if (paramInfoListCache == null || paramInfoListCache.isEmpty()) {
            LogPetalPay.info(TAG, "findParamInfo:paramInfoListCache is null", false);
            return infoList;
        }

        for (ParamInfo info : paramInfoListCache) {
            if (TextUtils.equals(info.getParamType(), type)) {
                infoList.add(info);
            }
        }

        return infoList;
    }

    /**
     * Checks the in-memory bank cache only; a list saved in preferences but not yet loaded by
     * getLocalBankInfo counts as absent.
     */
    public boolean hasLocalBankInfo() {
        return !CollectionUtil.isEmpty(bankInfoListCache);
    }

    //  获取公共参数信息，并进行本地同步
    public void getAndSyncCommonParamsInfo(Context context, SyncAllParamCallback callback) {
        // The whole sync runs on a pool thread, so every callback below is invoked there and the
        // caller returns at once. Local results are delivered before the network request starts,
        // which lets a caller show cached data while the server answers.
        ThreadPoolManagerUtils.execute(TAG, "getAndSyncCommonParamsInfo", () -> {
            if (callback != null) {
                // 回调本地的参数列表
                List<ParamInfo> localParamInfoList = getLocalParamInfo(context);
                callback.onLocalParamList(localParamInfoList);

                // 回调本地的银行卡列表
                List<SupportBankBean> localBankInfoList = getLocalBankInfo(context);
                callback.onLocalBankList(localBankInfoList);
            }

            //  从服务器获取数据
            QueryCommonParamsRequest paramsRequest = new QueryCommonParamsRequest();

            //  添加证件类型
            ParamRequestBody certParamBody = new ParamRequestBody("CERT");
            paramsRequest.addParamBody(certParamBody);

            //  添加绑卡配置信息
            ParamRequestBody bindCardParamBody = new ParamRequestBody("type_bindcard");
            paramsRequest.addParamBody(bindCardParamBody);

            //  添加提现卡的配置信息
            ParamRequestBody withdrawParamBody = new ParamRequestBody("type_withdraw");
            paramsRequest.addParamBody(withdrawParamBody);

            //  添加客户页面链接
            ParamRequestBody registerPageLink = new ParamRequestBody("CUST_PAGE_LINK");
            paramsRequest.addParamBody(registerPageLink);

            //  开户、绑卡等所需配置
            ParamRequestBody custRegisterConfig = new ParamRequestBody("CUST_REGISTER_CONFIG");
            paramsRequest.addParamBody(custRegisterConfig);

            //  获取支持的银行卡列表
            paramsRequest.setNeedBankList(true);

            //  调用同步接口
            CommonServiceImp commonService = new CommonServiceImp(context);
            // Blocking call on the pool thread; a null return is treated below as a failed
            // request.
            QueryCommonParamsResponse commonParamsResponse = commonService.queryCommonParamsInfo(paramsRequest);

            //  处理返回结果
            if (commonParamsResponse == null) {
                LogPetalPay.info(TAG, "queryParamInfo failed. result is null ", false);
                CommonParamUtil.reportGetCommParaFailed("", "");
                if (callback != null) {
                    callback.onSyncFailed();
                }
                return;
            }

            String resultCode = commonParamsResponse.getResultCode();
            // Only result code "000000" takes the success path; any other code reports failure and
            // calls onSyncFailed, and the success path never calls onSyncFailed even when both
            // lists are missing.
            if (TextUtils.equals(resultCode, "000000")) {
                LogPetalPay.info(TAG, "queryParamInfo success ", false);

                List<ParamInfo> paramList = commonParamsResponse.getParaList();
                // A non-null but empty parameter list still reaches onSyncParamList, while
                // dealWithParamInfo ignores it, so the cache keeps its previous entries.
                if (paramList != null) {

                    LogPetalPay.info(TAG," param list size = " + paramList.size(), false);
                    CommonParamUtil.reportGetCommParaSuccess(resultCode);

                    dealWithParamInfo(context, paramList);
                    if (callback != null) {
                        callback.onSyncParamList(paramList);
                    }
                }

                List<SupportBankBean> bankList = commonParamsResponse.getBankList();
                // Unlike the parameter list, an empty bank list neither updates anything nor calls
                // onSyncBankList.
                if (bankList != null && bankList.size() > 0) {

                    LogPetalPay.info(TAG," bank list size = " + bankList.size(), false);
                    dealWithSupportBankInfo(context, bankList);
                    if (callback != null) {
                        callback.onSyncBankList(bankList);
                    }
                }
            } else {
                LogPetalPay.info(TAG,"queryParamInfo failed. result code is " + commonParamsResponse.getResultCode(), false);

                CommonParamUtil.reportGetCommParaFailed(resultCode, commonParamsResponse.getDisplayMsg());
                if (callback != null) {
                    callback.onSyncFailed();
                }
            }
        });
    }

    /**
     * 获取支持银行卡列表.
     *
     */
    public List<SupportBankBean> getBankInfoFromService(Context context) {
        //  从服务器获取数据
        QueryCommonParamsRequest paramsRequest = new QueryCommonParamsRequest();
        //  添加证件类型
        ParamRequestBody certParamBody = new ParamRequestBody("CERT");
        // Certificate and bind-card parameters are requested too, but only the bank list from the
        // response is used; the parameters are neither cached nor returned.
        paramsRequest.addParamBody(certParamBody);

        //  添加绑卡配置信息
        ParamRequestBody bindCardParamBody = new ParamRequestBody("type_bindcard");
        paramsRequest.addParamBody(bindCardParamBody);
        //  获取支持的银行卡列表
        paramsRequest.setNeedBankList(true);

        //  调用同步接口
        CommonServiceImp commonService = new CommonServiceImp(context);
        // Unlike getAndSyncCommonParamsInfo, this method makes the request on the caller's own
        // thread and blocks until it returns.
        QueryCommonParamsResponse commonParamsResponse = commonService.queryCommonParamsInfo(paramsRequest);

        //  处理返回结果
        if (commonParamsResponse == null) {
            LogPetalPay.info(TAG, "getBankInfoFromService failed. result is null ", false);
            CommonParamUtil.reportGetCommParaFailed("", "");
            return null;
        }

        String resultCode = commonParamsResponse.getResultCode();
        if (TextUtils.equals(resultCode, "000000")) {
            LogPetalPay.info(TAG, "getBankInfoFromService success ", false);
            CommonParamUtil.reportGetCommParaSuccess(resultCode);
            List<SupportBankBean> bankList = commonParamsResponse.getBankList();
            // Returns null on a null response, a failure code or a missing bank list; an empty
            // list is returned as is, though dealWithSupportBankInfo leaves the cache unchanged
            // for it.
            if (bankList != null) {
                LogPetalPay.info(TAG, " bank list size = " + bankList.size(), false);
                dealWithSupportBankInfo(context, bankList);
                return bankList;
            }
        } else {
            CommonParamUtil.reportGetCommParaFailed(resultCode,commonParamsResponse.getDisplayMsg());
            LogPetalPay.info(TAG, "getBankInfoFromService failed. result code is " + commonParamsResponse.getResultCode(), false);
        }
        return null;
    }


    /**
     * Caches the first non-null result; findBankInfoByCode returns null for 999999 itself when it
     * is absent, which ends the fallback chain.
     */
    public SupportBankBean getDefaultBankInfo() {
        if (defaultBank == null) {
            defaultBank = findBankInfoByCode(DEFAULT_BANK_CODE);
        }

        return defaultBank;
    }


    public boolean isNeedFloatView() {
        return mNeedFloatView;
    }

    public void setNeedFloatView(boolean needFloatView) {
        mNeedFloatView = needFloatView;
    }

    // 获取支持的卡列表的配置信息中所支持的银行卡列表URL
    public String getLocalSupportBankListUrl() {
        // Searches memory only and returns the description of the first type_bindcard entry with
        // code support_bank_list_url, or an empty string when the cache is null or has no such
        // entry.
        if (paramInfoListCache == null) {
            LogPetalPay.info(TAG, "getSupportBankListUrl:paramInfoList is null" , false);
            return "";
        }
        for (ParamInfo info : paramInfoListCache) {
            if (TextUtils.equals(info.getParamType(), "type_bindcard")
                    && TextUtils.equals(info.getParamCode(), "support_bank_list_url")) {
                return info.getParamDesc();
            }
        }

        LogPetalPay.info(TAG, "getSupportBankListUrl: not find" , false);
        return "";
    }

    /**
     * 根据type查询配置参数信息
     *
     * @param context       上下文
     * @param type          参数type    不能为空
     * @param paramKey      参数key    不能为空
     * @param callBack      回调      不能为空
     */
    public void queryParamByTypeAndKey(Context context, @NonNull String type, @NonNull String paramKey, CommonParamCallBack callBack) {
        // With no callback the result has nowhere to go, so the call ends with only a log line.
        if (callBack == null) {
            LogPetalPay.info(TAG, "queryParamByTypeAndKey callback is null", false);
            return;
        }
        LogPetalPay.info(TAG, "queryParamByTypeAndKey start", false);
        //查询所有该type下的的配置
        queryParamInfoByType(context, type, new ParamInfoRequestCallback() {
            @Override
            public void onSuccess(@NonNull List<ParamInfo> paramInfoList) {

                String paramDesc = "";
                //查找到key下面的值
                for (int i = 0; i < paramInfoList.size(); i++) {
                    ParamInfo info = paramInfoList.get(i);
                    if (info == null) {
                        continue;
                    }

                    if (TextUtils.equals(info.getParamCode(), paramKey)) {
                        paramDesc = info.getParamDesc();
                        LogPetalPay.info(TAG, "queryParamByTypeAndKey value is empty:" + TextUtils.isEmpty(paramDesc), false);
                        break;
                    }
                }
                callBack.onSuccess(paramDesc);
            }

            @Override
            public void onFailed(String failReasonCode) {
                callBack.onFailed(failReasonCode);
            }
        });
    }

    /**
     * 根据type查询多个参数信息
     */
    public void queryParamByTypeAndKeyS(Context context, @NonNull String type, @NonNull List<String> paramKeys, CommonParamsCallBack callBack) {
        // An empty key list or a null callback ends the call with only a log line, so the callback
        // is not invoked in those cases.
        if (CollectionUtil.isEmpty(paramKeys)) {
            LogPetalPay.info(TAG, "queryParamByTypeAndKeyS keys is empty", false);
            return;
        }
        if (callBack == null) {
            LogPetalPay.info(TAG, "queryParamByTypeAndKeyS callback is null", false);
            return;
        }
        LogPetalPay.info(TAG, "queryParamByTypeAndKeyS start", false);
        //查询所有该type下的的配置
        queryParamInfoByType(context, type, new ParamInfoRequestCallback() {
            @Override
            public void onSuccess(@NonNull List<ParamInfo> paramInfoList) {
                Map<String, String> responseMap = new HashMap<>();
                // Keys with no matching entry, and empty keys, are left out of the map rather than
                // mapped to an empty string, and a key listed twice yields one map entry. Example:
                // keys [a, b] with only a in the response give {a=description of a}.
                for (String paramKey : paramKeys) {
                    //查找到key下面的值
                    String paramDesc = "";
                    for (int i = 0; i < paramInfoList.size(); i++) {
                        if (TextUtils.isEmpty(paramKey)) {
                            break;
                        }
                        ParamInfo info = paramInfoList.get(i);
                        if (info == null) {
                            continue;
                        }

                        if (TextUtils.equals(info.getParamCode(), paramKey)) {
                            paramDesc = info.getParamDesc();
                            responseMap.put(paramKey, paramDesc);
                            LogPetalPay.info(TAG, "queryParamByTypeAndKeyS value is empty:" + TextUtils.isEmpty(paramDesc), false);
                            break;
                        }
                    }
                }
                callBack.onSuccess(responseMap);
            }

            @Override
            public void onFailed(String failReasonCode) {
                callBack.onFailed(failReasonCode);
            }
        });

    }

    // 在线程池中从服务器查询该type下的参数
    private void queryParamInfoByType(Context context, @NonNull String paramType, CommonParamInfoManager.ParamInfoRequestCallback callback) {
        // A null callback stops the query before any network work.
        if (callback == null) {
            LogPetalPay.info(TAG, "queryParamInfoByType callback is null", false);
            return;
        }

        LogPetalPay.info(TAG, "queryParamInfoByType start", false);

        ThreadPoolManagerUtils.execute(TAG, "queryParamInfoByType", () -> {
            LogPetalPay.info(TAG, "queryParamInfoByType from server", false);
            //  从服务器获取数据
            QueryCommonParamsRequest paramsRequest = new QueryCommonParamsRequest();

            //  添加参数类型
            ParamRequestBody certParamBody = new ParamRequestBody(paramType);
            paramsRequest.addParamBody(certParamBody);

            //  调用同步接口
            CommonServiceImp commonService = new CommonServiceImp(context);
            QueryCommonParamsResponse commonParamsResponse = commonService.queryCommonParamsInfo(paramsRequest);

            //  处理返回结果
            String resultCode = "-99";
            String displayMsg =context.getString(R.string.petalpay_common_system_error);
            // When the service returns null, the code stays -99 and the message comes from the
            // local system-error string; an empty response is substituted so the failure log below
            // can still read a result code.
            if (commonParamsResponse != null) {
                resultCode = commonParamsResponse.getResultCode();
                displayMsg = commonParamsResponse.getDisplayMsg();
            } else {
                commonParamsResponse = new QueryCommonParamsResponse();
                commonParamsResponse.setResultCode(resultCode);
            }

            if (TextUtils.equals(resultCode, "000000")) {
                LogPetalPay.info(TAG, "queryParamInfoByType success ", false);
                List<ParamInfo> paramList = commonParamsResponse.getParaList();
                // A success code with no parameter list is passed to the caller as failure code
                // -99, and nothing is sent to the report helpers in that case.
                if (paramList != null) {
                    LogPetalPay.info(TAG, " param list size = " + paramList.size(), false);
                    CommonParamUtil.reportGetCommParaSuccess(resultCode);
                    callback.onSuccess(paramList);
                } else {
                    callback.onFailed("-99");
                }
            } else {
                LogPetalPay.info(TAG, "queryParamInfoByType failed. result code is " + commonParamsResponse.getResultCode(), false);
                CommonParamUtil.reportGetCommParaFailed(resultCode, displayMsg);
                callback.onFailed(resultCode);
            }
            LogPetalPay.info(TAG, "queryParamInfoByType end from server", false);
        });
    }

    /**
     * 同步参数  优先使用本地缓存
     *
     * @param context   上下文
     * @param paramType 参数类型
     * @param needSync  是否强制走服务器
     * @param callback  回调
     */
    public void sysParamWithType(Context context, String paramType, boolean needSync, SyncCommonParamBack callback) {
        LogPetalPay.info(TAG, " sysParamWithType start isForce is " + needSync, false);
        // needSync true skips the cache; otherwise a non-empty cached list for the type is
        // returned without a request, and an empty one falls through to the server.
        ThreadPoolManagerUtils.execute(TAG, "sysParamWithType", () -> {
            if (!needSync) {
                //优先使用本地缓存
                List<ParamInfo> paramInfoList = findParamInfoList(paramType);
                if (!paramInfoList.isEmpty()) {
                    LogPetalPay.info(TAG, "sysParamWithType end from local", false);
                    if (callback != null) {
                        callback.onSyncParamList(paramInfoList);
                    }
                    return;
                }
            }
            LogPetalPay.info(TAG, "sysParamWithType from server", false);
            //  从服务器获取数据
            QueryCommonParamsRequest paramsRequest = new QueryCommonParamsRequest();

            //  添加参数类型
            ParamRequestBody certParamBody = new ParamRequestBody(paramType);
            paramsRequest.addParamBody(certParamBody);

            //  调用同步接口
            CommonServiceImp commonService = new CommonServiceImp(context);
            QueryCommonParamsResponse commonParamsResponse = commonService.queryCommonParamsInfo(paramsRequest);

            //  处理返回结果
            String resultCode = "-99";
            String displayMsg =context.getString(R.string.petalpay_common_system_error);
            if (commonParamsResponse != null) {
                resultCode = commonParamsResponse.getResultCode();
                displayMsg = commonParamsResponse.getDisplayMsg();
            } else {
                commonParamsResponse = new QueryCommonParamsResponse();
                commonParamsResponse.setResultCode(resultCode);
            }

            // Server results go only to the callback; neither the cache nor preferences are
            // updated, so a later call without needSync still finds the older cached list.
            if (TextUtils.equals(resultCode, "000000")) {
                LogPetalPay.info(TAG, "queryParamInfo success ", false);

                List<ParamInfo> paramList = commonParamsResponse.getParaList();
                if (paramList != null) {
                    LogPetalPay.info(TAG, " param list size = " + paramList.size(), false);
                    CommonParamUtil.reportGetCommParaSuccess(resultCode);
                    if (callback != null) {
                        callback.onSyncParamList(paramList);
                    }
                } else {
                    if (callback != null) {
                        callback.onSyncFailed();
                    }
                }
            } else {
                LogPetalPay.info(TAG, "queryParamInfo failed. result code is " + commonParamsResponse.getResultCode(), false);

                CommonParamUtil.reportGetCommParaFailed(resultCode, displayMsg);
                if (callback != null) {
                    callback.onSyncFailed();
                }
            }
            LogPetalPay.info(TAG, "sysParamWithType end from server", false);
        });
    }

    /**
     * Empty or null lists are ignored so a blank response does not wipe known parameters. The list
     * is persisted first, then swapped in as a fresh copy-on-write list; assigning a new reference
     * instead of mutating the old one lets readers already iterating keep their snapshot.
     */
    private void dealWithParamInfo(Context context, List<ParamInfo> paramInfoList) {
        if (paramInfoList != null && paramInfoList.size() > 0) {
            // 更新本地存储的参数信息
            CommonParamUtil.commitParamList2Sp(context, paramInfoList);
            synchronized (PARAM_INFO_LIST_LOCK) {
                paramInfoListCache = new CopyOnWriteArrayList<>(paramInfoList);
            }
        }
    }

    /**
     * Same rule as dealWithParamInfo applied to banks: only non-empty lists are persisted and then
     * swapped in as a new copy.
     */
    private void dealWithSupportBankInfo(Context context, List<SupportBankBean> bankList) {
        if (bankList != null && bankList.size() > 0) {
            // 缓存银行卡信息列表
            CommonParamUtil.commitBankList2Sp(context, bankList);
            synchronized (SUPPORT_BANK_INFO_LIST_LOCK) {
                bankInfoListCache = new CopyOnWriteArrayList<>(bankList);
            }
        }
    }


    /**
     * Loads from preferences only when the memory cache is empty, then refills it in place under
     * the lock; it returns the cache list itself, so the callback sees the shared list and not a
     * copy.
     */
    private List<ParamInfo> getLocalParamInfo(Context context) {
        if (paramInfoListCache.size() == 0) {
            List<ParamInfo> paramInfoList = CommonParamUtil.getParamListFromSp(context);
            if (paramInfoList != null && paramInfoList.size() > 0) {
                synchronized (PARAM_INFO_LIST_LOCK) {
                    paramInfoListCache.clear();
                    paramInfoListCache.addAll(paramInfoList);
                }
            }
        }
        return paramInfoListCache;
    }

    /**
     * Bank counterpart of getLocalParamInfo, with the same load-only-when-empty rule and the same
     * shared return.
     */
    private List<SupportBankBean> getLocalBankInfo(Context context) {
        if (bankInfoListCache.size() == 0) {
            List<SupportBankBean> bankList = CommonParamUtil.getBankListFromSp(context);
            if (bankList != null && bankList.size() > 0) {
                synchronized (SUPPORT_BANK_INFO_LIST_LOCK) {
                    bankInfoListCache.clear();
                    bankInfoListCache.addAll(bankList);
                }
            }
        }
        return bankInfoListCache;
    }

    /**
     * Result channel of queryParamInfoByType; both methods are called on the pool thread, and
     * onSuccess always receives a non-null list.
     */
    public interface ParamInfoRequestCallback {
        void onSuccess(@NonNull List<ParamInfo> paramInfoList);

        void onFailed(String failReasonCode);
    }
}
