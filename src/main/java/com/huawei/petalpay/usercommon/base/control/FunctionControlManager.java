/*
 * Keeps feature-control data cached on the device and refreshes it from the server's common-params
 * query. The CUST_BUS_FLAG parameter is stored as raw JSON in shared preferences, with a save time
 * in seconds, and each read parses that JSON afresh into a ControlBean. The public read methods
 * answer from the cache at once and, on most paths, start refreshControlData. That method
 * re-queries on a thread-pool thread only when the save time is more than 600 seconds old.
 * refreshControlDataByVersion ignores that window and queries on the caller's thread whenever the
 * cached version differs.
 */
package com.huawei.petalpay.usercommon.base.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.common.util.StringUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.PetalPaySharePreference;
import com.huawei.petalpay.usercommon.base.bean.ParamInfo;
import com.huawei.petalpay.usercommon.base.bean.ParamRequestBody;
import com.huawei.petalpay.usercommon.base.bean.SuspendBankBean;
import com.huawei.petalpay.usercommon.base.control.bean.ControlBean;
import com.huawei.petalpay.usercommon.base.control.bean.FunctionControlBean;
import com.huawei.petalpay.usercommon.base.service.CommonServiceImp;
import com.huawei.petalpay.usercommon.base.service.http.request.QueryCommonParamsRequest;
import com.huawei.petalpay.usercommon.base.service.http.response.QueryCommonParamsResponse;
import com.huawei.petalpay.usercommon.base.thread.ThreadPoolManagerUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制功能使用类
 *
 */
public class FunctionControlManager {
    private static final String TAG = "FunctionControlManager";
    /**
     * Refresh window in seconds, compared with the seconds-based save time. Saved at 1000 s, a
     * refresh at 1600 s skips the query (600 is not greater than 600), while one at 1601 s runs
     * it.
     */
    private static final long MIN_TIME = 600;

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile FunctionControlManager ourInstance;
    private static final byte[] SYNC_LOCK = new byte[0];
    /**
     * Context对象
     */
    private Context mContext;

    /**
     * Shared between thread-pool tasks and callers of refreshControlDataByVersion; a call that
     * sees it set returns at once instead of sending another request.
     */
    private volatile boolean isQueryFromServiceIng;

    /**
     * 控制管理类
     * @param context 上下文
     */
    private FunctionControlManager(Context context) {
        // An Activity is swapped for its application context, so the long-lived singleton does not
        // keep the Activity; a null context falls back to the wrapper's application context. Only
        // the first caller's context is used, because later getInstance calls reuse the instance.
        this.mContext = (context instanceof Activity) ? context.getApplicationContext() : context;
        if (mContext == null) {
            mContext = AppContextWrapper.getApplicationContext();
        }
    }

    /**
     * 获取需要公示信息
     *
     * @return 公示信息，无缓存时为空字符串
     */
    private String getBulletinMsg() {
        // Returns "" when the key is absent or the parsed bean is null, so the first callback of
        // queryBulletinMsg still gets a string.
        if (hasControlCache()) {
            ControlBean controlBean = getDataFormCache();
            if (controlBean != null) {
                LogPetalPay.info(TAG, "getBulletinMsg hasCache.");
                return controlBean.getBulletinMsg();
            }
        }
        return "";
    }

    /**
     * 获取缓存中的数据
     *
     * @return ControlBean 控制返回
     */
    private ControlBean getDataFormCache() {
        // Starts from an empty bean, so an empty stored string or a JsonSyntaxException yields an
        // empty ControlBean instead of throwing; callers still null-check the parsed result.
        ControlBean controlBean = new ControlBean();
        String localControlData = PetalPaySharePreference.getInstance(mContext)
                .getString("sp_function_control_data_key", "");
        if (StringUtil.isEmpty(localControlData, true)) {
            return controlBean;
        } else {
            try {
                Gson gson = new Gson();
                controlBean = gson.fromJson(localControlData, ControlBean.class);
            } catch (JsonSyntaxException e) {
                LogPetalPay.error(TAG, "getDataFormCache JsonSyntaxException");
            }
        }
        return controlBean;
    }

    /**
     * 单例
     *
     * @param context 上下文
     * @return 单例对象
     */
    public static FunctionControlManager getInstance(Context context) {
        if (ourInstance == null) {
            synchronized (SYNC_LOCK) {
                if (ourInstance == null) {
                    ourInstance = new FunctionControlManager(context);
                }
            }
        }
        return ourInstance;
    }

    /**
     * 获取上次保存时间
     *
     * @return long
     */
    private long getSaveDate() {
        // Defaults to 0 when nothing was ever saved, so the first refreshControlData always
        // queries.
        return PetalPaySharePreference.getInstance(mContext)
                .getLong("sp_function_control_date_key", 0L);
    }

    /**
     * 判断是否有数据
     *
     * @return 是否有缓存数据 boolean
     */
    private boolean hasControlCache() {
        // Checks only that the key exists, so a stored value that fails to parse still counts as
        // cached.
        boolean hasValue = PetalPaySharePreference.getInstance(mContext)
                .contains("sp_function_control_data_key");
        LogPetalPay.info(TAG, "hasValue:" + hasValue);
        return hasValue;
    }

    /**
     * Overload without a completion callback; the refresh still runs asynchronously.
     */
    public void refreshControlData() {
        refreshControlData(null);
    }

    /**
     * 刷新控制数据
     */
    public void refreshControlData(Runnable callBack) {
        // The time check and any server query run on a thread-pool thread; the callback then runs
        // on the UI thread whether a query happened or not, and whether it succeeded or not.
        ThreadPoolManagerUtils.execute(TAG, "refreshControlData", () -> {
            LogPetalPay.info(TAG, "refreshControlData start.");
            long saveDate = getSaveDate();
            // Seconds, the unit that putDataToCache stores.
            long currentDate = System.currentTimeMillis() / 1000;
            if (currentDate - saveDate > MIN_TIME) {
                LogPetalPay.info(TAG, "refreshControlData. need from service.");
                queryDataFromService();
            } else {
                LogPetalPay.info(TAG, "refreshControlData. no need");
            }
            LogPetalPay.info(TAG, "refreshControlData end.");
            if (callBack != null) {
                UIUtil.runOnUIThread(callBack);
            }
        });
    }

    /**
     * 根据版本重新刷新
     *
     * @param version 服务器返回版本号
     */
    public void refreshControlDataByVersion(String version) {
        LogPetalPay.info(TAG, "refreshControlDataByVersion start");
        // Unlike refreshControlData, this runs on the calling thread and skips the 600-second
        // window, so a version change makes the caller wait for the query.
        if (StringUtil.isEmpty(version, true)) {
            LogPetalPay.info(TAG, "refreshControlDataByVersion end. version is null");
            return;
        }
        if (!hasControlCache()) {
            LogPetalPay.info(TAG, "refreshControlDataByVersion, cache is empty");
            queryDataFromService();
        } else {
            ControlBean cacheData = getDataFormCache();
            // For example, a cached version "3" and an argument "4" trigger a query, while equal
            // strings do nothing.
            if (!TextUtils.equals(cacheData.getVersion(), version)) {
                LogPetalPay.info(TAG, "refreshControlDataByVersion. version is different");
                queryDataFromService();
            }
        }
        LogPetalPay.info(TAG, "refreshControlDataByVersion end");
    }

    /**
     * 保存缓存到本地
     *
     * @param controlJson 控制信息json
     */
    private void putDataToCache(String controlJson) {
        LogPetalPay.info(TAG, "putDataToCache");
        PetalPaySharePreference.getInstance(mContext)
                .putString("sp_function_control_data_key", controlJson);
        // Written after the JSON, in seconds, to match the subtraction in refreshControlData.
        PetalPaySharePreference.getInstance(mContext).putLong("sp_function_control_date_key",
                System.currentTimeMillis() / 1000);
    }

    /**
     * 从服务端获取控制数据
     */
    private void queryDataFromService() {
        LogPetalPay.info(TAG, "queryDataFromService start.isQueryFromServiceIng=" + isQueryFromServiceIng);
        if (isQueryFromServiceIng) {
            return;
        }
        isQueryFromServiceIng = true;
        QueryCommonParamsRequest queryCommonParamsRequest = new QueryCommonParamsRequest();
        queryCommonParamsRequest.addParamBody(new ParamRequestBody("CUST_BUS", "CUST_BUS_FLAG"));
        queryCommonParamsRequest.setNeedBankList(false);
        CommonServiceImp commonService = new CommonServiceImp(mContext);
        QueryCommonParamsResponse result = commonService.queryCommonParamsInfo(queryCommonParamsRequest);
        // A null response is turned into the failure code "-99", so it follows the same path as
        // any other failure and the busy flag is still cleared.
        if (result == null) {
            result = new QueryCommonParamsResponse();
            result.setResultCode("-99");
        }
        if (TextUtils.equals(result.getResultCode(), "000000")) {
            LogPetalPay.info(TAG, "queryDataFromService success.");
            List<ParamInfo> list = result.getParaList();
            if (list != null) {
                // Each entry with code CUST_BUS_FLAG is written to the cache, so if several match,
                // the last non-empty one wins.
                for (ParamInfo resultInfo : list) {
                    if (TextUtils.equals(resultInfo.getParamCode(), "CUST_BUS_FLAG")) {
                        LogPetalPay.info(TAG, "queryDataFromService success. goto next");
                        refreshCache(resultInfo.getParamDesc());
                    }
                }
            }
        } else {
            LogPetalPay.info(TAG, "queryDataFromService fail. returnCode=" + result.getResultCode());
        }
        // Cleared on success and failure alike, so a later refresh can query again.
        isQueryFromServiceIng = false;
        LogPetalPay.info(TAG, "queryDataFromService end.");
    }

    /**
     * 更新缓存
     *
     * @param controlJson 控制信息
     */
    private void refreshCache(String controlJson) {
        // Empty data writes nothing and keeps the old JSON and save time; because the save time is
        // not bumped, later refreshes are not held back by the window.
        if (TextUtils.isEmpty(controlJson)) {
            LogPetalPay.error(TAG, "refreshCache but jsonData is empty");
            return;
        }
        putDataToCache(controlJson);
    }

    /**
     * 获取挂起的银行列表
     *
     * @return List<SuspendBankBean> 银行列表
     */
    public List<SuspendBankBean> getSuspendBankList() {
        LogPetalPay.info(TAG, "getSuspendBankList start.");
        List<SuspendBankBean> res = new ArrayList<>();
        // With no cache the list comes back empty and a background refresh starts, so its result
        // only shows on a later call.
        if (!hasControlCache()) {
            LogPetalPay.info(TAG, "getSuspendBankList end.");
            refreshControlData();
            return res;
        }
        ControlBean cacheData = getDataFormCache();
        if (cacheData == null || cacheData.getBanklist() == null) {
            refreshControlData();
            LogPetalPay.info(TAG, "getSuspendBankList end.");
            return res;
        }
        long currentDate = System.currentTimeMillis();
        // A bank is kept only when its status is "1" and the current millisecond time lies within
        // its parsed start and end dates, both bounds inclusive.
        for (SuspendBankBean bankBean : cacheData.getBanklist()) {
            if (TextUtils.equals("1", bankBean.getStatus())
                    && currentDate >= PetalPayTimeUtil.dateByFormat(bankBean.getStartDate(), "yyyy-MM-dd HH:mm:ss")
                    && currentDate <= PetalPayTimeUtil.dateByFormat(bankBean.getEndDate(), "yyyy-MM-dd HH:mm:ss")) {
                res.add(bankBean);
            }
        }

        // When the cache holds a usable bank list, this path starts no refresh.
        return res;
    }

    /**
     * 查询需要公示信息
     *
     * @param callback 回调
     */
    public void queryBulletinMsg(@NonNull Caller.One<String> callback) {
        LogPetalPay.info(TAG, "queryBulletinMsg start.");
        // The callback fires twice: first at once on the calling thread with the cached message or
        // "", then on the UI thread after the refresh attempt, even when no query was needed.
        callback.onCall(getBulletinMsg());
        refreshControlData(() -> {
            callback.onCall(getBulletinMsg());
            LogPetalPay.info(TAG, "queryBulletinMsg end.");
        });
    }

    /**
     * 查询功能的控制
     *
     * @param type 功能类型
     * @return FunctionControlBean 功能控制数据
     */
    public FunctionControlBean queryControl(String type) {
        LogPetalPay.info(TAG, "queryControl start. function=" + type);
        // Val "0" is the answer when there is no cache, no list, or no entry whose tp equals type.
        FunctionControlBean functionStatus = new FunctionControlBean();
        functionStatus.setVal("0");
        if (!hasControlCache()) {
            LogPetalPay.info(TAG, "queryControl end. functionStatus=" + functionStatus.getVal());
            refreshControlData();
            return functionStatus;
        }
        ControlBean cacheData = getDataFormCache();
        if (cacheData == null || cacheData.getList() == null) {
            refreshControlData();
            LogPetalPay.info(TAG, "queryControl end. functionStatus=" + functionStatus.getVal());
            return functionStatus;
        }
        // Returns the first entry whose tp matches, so any later duplicates are never reached.
        for (FunctionControlBean function : cacheData.getList()) {
            if (TextUtils.equals(function.getTp(), type)) {
                // The default message is filled only into this freshly parsed bean and is not
                // written back, because getDataFormCache parses the stored JSON again on each
                // call.
                if (StringUtil.isEmpty(function.getMsg(), true)) {
                    LogPetalPay.info(TAG, "queryControl, set defaultMsg");
                    function.setMsg(cacheData.getDefaultMsg());
                }
                // Every exit path starts refreshControlData, which itself skips the query inside
                // the 600-second window.
                refreshControlData();
                LogPetalPay.info(TAG, "queryControl end.form cache functionStatus=" + function.getVal());
                return function;
            }
        }
        refreshControlData();
        LogPetalPay.info(TAG, "queryControl end. functionStatus=" + functionStatus.getVal());
        return functionStatus;
    }
}
