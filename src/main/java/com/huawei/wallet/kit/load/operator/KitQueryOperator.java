/*
 * Finds out which kits are installed, with their version and state, by asking the kit install
 * manager and blocking until its callback answers or a timeout passes. queryAllKit gathers the raw
 * list through onQueryResult and a latch. queryKitInfo picks one package from that list, and
 * queryKit adds one retry and reports each result to analytics. Failures are carried as KitInfo
 * entries whose state is 30000 or more, which KitUpdateUtil.isErrorState recognises.
 * queryKitFromMarket works apart from this: it asks the app-market update SDK about one package
 * and answers through the given callback.
 */
package com.huawei.wallet.kit.load.operator;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.kitinstall.KitInstallManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.Param;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateParams;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.kit.load.model.KitInfo;
import com.huawei.wallet.kit.load.util.KitUpdateUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Kit查询状态操作类
 */
public class KitQueryOperator {

    /**
     * Pause before the retry in queryKit, used only when the first state is 30101.
     */
    public static final long retryDelaySeconds = 5;

    /**
     * Longest wait in queryAllKit for the manager's callback: 20000 ms, which is 20 seconds.
     */
    public static final long queryTimeoutMillis = 20000;

    public static final String logTag = KitQueryOperator.class.getSimpleName();

    public static volatile KitQueryOperator instance = null;

    public static final byte[] lock = new byte[0];

    /**
     * 获取KitQueryOperator实例
     *
     * @return KitQueryOperator实例
     */
    public static KitQueryOperator getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new KitQueryOperator();
                }
            }
        }

        return instance;
    }


    /**
     * 查询所有已安装的Kit
     * 会阻塞等待查询结果，最长20秒，不要在主线程中调用
     *
     * @return 所有Kit信息列表
     */
    public List<KitInfo> queryAllKit() {
        LogC.info(logTag, "queryAllKit");
        List<KitInfo> kitList = new ArrayList<>();
        // Each path in onQueryResult counts this down once, so await returns as soon as the
        // manager answers.
        CountDownLatch countDownLatch = new CountDownLatch(1);

        KitInstallManager kitInstallManager = new KitInstallManager(BaseCommonContext.getContext(),
                (resultCode, bundle) -> onQueryResult(kitList, countDownLatch, resultCode, bundle));
        kitInstallManager.setInnerHms(); // 设置当前运行环境为境内版HMS
        kitInstallManager.queryAllKit();

        boolean isCountDown = false;
        try {
            // await returns false if the 20 seconds pass with no countdown; a timeout then yields
            // a single error entry in place of the list.
            isCountDown = countDownLatch.await(queryTimeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogC.error(logTag, "queryAllKit, InterruptedException");
            List<KitInfo> interruptedList = new ArrayList<>();
            // An interruption becomes one entry with an empty package name and state 30004, which
            // queryKitInfo then reports as an error.
            interruptedList.add(new KitInfo("", -1L, 30004));
            return interruptedList;
        }

        LogC.info(logTag, "queryAllKit, isTimeOut: " + !isCountDown);
        if (!isCountDown) {
            List<KitInfo> timeoutList = new ArrayList<>();
            // On timeout the result is one entry with state 30005, which queryKit retries because
            // it is above 30001.
            timeoutList.add(new KitInfo("", -1L, 30005));
            return timeoutList;
        }

        return kitList;
    }

    /**
     * Listener body for queryAllKit: it fills the shared list and releases the latch once on every
     * path. A nonzero manager code is moved into the error range by adding 30000, so code 7
     * becomes state 30007; a null bundle gives 30002.
     */
    public static void onQueryResult(List<KitInfo> kitList, CountDownLatch countDownLatch,
                                     int resultCode, Bundle bundle) {
        LogC.debug(logTag, "queryAllKit, resultCode is: " + resultCode + ", bundle is: " + bundle);
        if (resultCode != 0) {
            LogC.error(logTag, "queryAllKit fail. resultCode is: " + resultCode);
            kitList.add(new KitInfo("", -1L, resultCode + 30000));
            countDownLatch.countDown();
            return;
        }

        if (bundle == null) {
            LogC.error(logTag, "queryAllKit fail. bundle is null");
            kitList.add(new KitInfo("", -1L, 30002));
            countDownLatch.countDown();
            return;
        }

        try {
            // pub_data holds a JSON array of objects with packageName, versionCode and state, and
            // each object becomes one KitInfo in array order.
            JSONArray jsonArray = new JSONArray(bundle.getString("pub_data"));
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                kitList.add(new KitInfo(jsonObject.getString("packageName"),
                        jsonObject.getLong("versionCode"),
                        jsonObject.getInt("state")));
            }
        } catch (JSONException e) {
            LogC.error(logTag, "queryAllKit, JSONException");
            // A parse error throws away entries already added, so callers see only the single
            // 30003 entry and not a partial list.
            kitList.clear();
            kitList.add(new KitInfo("", -1L, 30003));
        }

        countDownLatch.countDown();
    }

    /**
     * 查询Kit信息
     *
     * @param packageName 包名
     * @return Kit信息
     */
    public KitInfo queryKit(String packageName) {
        KitInfo kitInfo = queryKitInfo(packageName);
        String message = "queryKit, packageName: " + kitInfo.getPackageName()
                + ", versionCode: " + kitInfo.getVersionCode()
                + ", state: " + kitInfo.getState();

        LogC.info(logTag, message);
        BaseHianalyticsUtil.reportLogImmediately(logTag, message);

        // shouldRetryQuery is true only for states above 30001, so an empty package name (30001)
        // and normal install states are queried once. Only state 30101 also waits
        // retryDelaySeconds first. The retry's result replaces the first result even when it is an
        // error too.
        if (KitUpdateUtil.shouldRetryQuery(kitInfo.getState())) {
            if (kitInfo.getState() == 30101) {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                try {
                    // No code counts this fresh latch down, so await just pauses for the full 5
                    // seconds unless the thread is interrupted.
                    countDownLatch.await(retryDelaySeconds, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    LogC.error(logTag, "InterruptedException");
                }
            }
            kitInfo = queryKitInfo(packageName);
            message = "queryKit, retry, packageName: " + kitInfo.getPackageName()
                    + ", versionCode: " + kitInfo.getVersionCode()
                    + ", state: " + kitInfo.getState();
            LogC.info(logTag, message);
            BaseHianalyticsUtil.reportLogImmediately(logTag, message);
        }

        return kitInfo;
    }

    /**
     * 从应用市场查询Kit信息
     *
     * @param packageName 包名
     * @param versionCode 本地版本号
     * @param callBack    回调函数
     */
    public void queryKitFromMarket(String packageName, int versionCode, CheckUpdateCallBack callBack) {
        LogC.info(logTag, "queryKitFromMarket");

        UpdateParams.Builder builder = new UpdateParams.Builder();

        // set service zone
        String serviceZone = AccountManager.getInstance().getAccountInfo2().getServiceCountryCode();
        // The service zone is the account's service country code and is set only when it is not
        // blank; otherwise the builder keeps its default.
        if (!StringUtil.isEmpty(serviceZone, true)) {
            builder.setServiceZone(serviceZone);
        }

        // One Param carries the package and the caller's local version code as the query to the
        // market.
        List<Param> paramList = new ArrayList<>();
        Param queryParam = new Param();
        queryParam.setPackageName(BaseCommonContext.getContext(), packageName);
        queryParam.setVersionCode(versionCode);
        paramList.add(queryParam);
        builder.setParamList(paramList);
        UpdateParams params = builder.build();
        // 发送查询请求
        UpdateSdkAPI.checkAppUpdateForHMSKit(BaseCommonContext.getContext(), params, callBack);
    }

    /**
     * 查询Kit信息
     *
     * @param packageName 包名
     * @return Kit信息
     */
    public KitInfo queryKitInfo(String packageName) {
        // An empty name skips the manager query and returns state 30001, which is an error state
        // that queryKit does not retry.
        if (TextUtils.isEmpty(packageName)) {
            return new KitInfo(packageName, -1L, 30001);
        }

        List<KitInfo> kitInfoList = queryAllKit();

        // queryAllKit returns any error as the list's only entry, so the first check catches it;
        // the error keeps its state but is relabelled with the requested package name.
        for (KitInfo kitInfo : kitInfoList) {
            if (KitUpdateUtil.isErrorState(kitInfo.getState())) {
                return new KitInfo(packageName, -1L, kitInfo.getState());
            }
            if (TextUtils.equals(packageName, kitInfo.getPackageName())) {
                return kitInfo;
            }
        }

        // No matching package gives version -1 and state 5, which is below 30000 and so is not an
        // error state.
        return new KitInfo(packageName, -1L, 5);
    }

    // Other names under which callers query one kit.
    public KitInfo query(String packageName) { return queryKit(packageName); }
}
