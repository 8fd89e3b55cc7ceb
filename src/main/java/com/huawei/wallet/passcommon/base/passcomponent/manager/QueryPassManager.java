/*
 * Answers pass queries: whether one pass exists, what status it has, and the lists of passes for
 * one or more type groups, which are handed to a callback. An existence check looks in the
 * database first, then for a pass file in the current directory and then in the old one. A list
 * query loads each group's data and stores it in the PassQueryManager cache, keyed by group. Only
 * after that does it ask PassQueryManager to dispatch to the callback, so the caching must come
 * first. Status for passes accepted by BydCarKeyUtils.isBydCarKeyPass comes from that class, and a
 * cloud query is queued in the background.
 */
package com.huawei.wallet.passcommon.base.passcomponent.manager;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.QueryPassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.file.PassFileManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHiAnalyticsManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassHianalyticsUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class QueryPassManager {
    public static final String TAG = "pass_" + QueryPassManager.class.getSimpleName();

    public static final Object LOCK = new Object();

    /**
     * Volatile, so that a thread skipping the lock in getInstance sees a fully constructed object.
     */
    public static volatile QueryPassManager instance;

    /**
     * Taken from PayCommonContext once, at construction, and used for every database and file
     * lookup below.
     */
    public Context context;

    public QueryPassManager() {
        this.context = PayCommonContext.getInstance().getContext();
    }

    /**
     * Double-checked locking: the unlocked check avoids taking LOCK on every call, and the second
     * check inside the lock stops two racing threads from each creating an instance.
     */
    public static QueryPassManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new QueryPassManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on a pool thread when called from checkPassStatus, and fetches only when
     * shouldQueryFromCloud agrees for this type and id.
     */
    public static void queryPassFromCloud(String passType, String passId) {
        if (BydCarKeyUtils.shouldQueryFromCloud(passType, passId)) {
            BydCarKeyUtils.getPassInfoFromCloud(passType, passId);
        }
    }

    /**
     * Returns false at once if either argument is empty. The type is replaced by getRealPassType's
     * result only when that result is non-empty; otherwise the given type is kept.
     */
    public boolean checkPassExist(String passType, String passId) {
        LogC.info(TAG, "[pass]checkPassExist enter passType=" + passType, false);
        if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(passType)) {
            LogC.info(TAG, "[pass]checkPassExist passId or passType is null", false);
            return false;
        }
        String realPassType = new IPassManagerImpl().getRealPassType(passType);
        if (!TextUtils.isEmpty(realPassType)) {
            passType = realPassType;
        }
        // An id ending in ".main.id" is matched by type alone: any database row of that type, or
        // any pass file for that type in the current directory, counts as existing.
        if (passId.endsWith(".main.id")) {
            List mainSubTableInfos = PassOperateManager.getInstance(this.context).queryByPassType(passType);
            if (mainSubTableInfos != null && mainSubTableInfos.size() > 0) {
                LogC.info(TAG, "[pass]checkPassExist for car mainSubTableInfo is exist", false);
                return true;
            }
            boolean isExist = PassFileManager.getInstance(this.context).isExistByPassType(passType, PassUtil.getPassDir());
            LogC.info(TAG, "[pass]checkPassExist for car pass file exist:" + isExist, false);
            return isExist;
        } else if (PassOperateManager.getInstance(this.context).queryPass(passType, passId) != null) {
            LogC.info(TAG, "[pass]checkPassExist mainSubTableInfo is exist", false);
            return true;
        } else {
            // The file name is built from type and id plus ".hwpass". The same name is looked up
            // first in the current pass directory and then in the old one.
            String fileName = PassUtil.getPassFileName(passType, passId) + ".hwpass";
            if (PassFileManager.getInstance(this.context).isExistByPassFile(fileName, PassUtil.getPassDir())) {
                return true;
            }
            LogC.info(TAG, "[pass]checkPassExist check old dir", false);
            return PassFileManager.getInstance(this.context).isExistByPassFile(fileName, PassUtil.getOldPassDir());
        }
    }

    /**
     * Status codes set here: "3" when the pass is not found, "2" from getTAStatus for a found pass
     * that is not a white card, and otherwise whatever BydCarKeyUtils or the white-card lookup
     * returns.
     */
    public PassStatusInfo checkPassStatus(String passType, String passId) {
        LogC.info(TAG, "[pass]checkPassStatus enter passType=" + passType, false);
        PassStatusInfo passStatusInfo = new PassStatusInfo();
        passStatusInfo.setPassId(passId);
        // The car-key branch is taken only when the type is a car-key pass and car keys are
        // enabled; if either test fails, the normal existence path is used.
        if (!BydCarKeyUtils.isBydCarKeyPass(passType) || !BydCarKeyUtils.isCarKeyEnabled()) {
            if (checkPassExist(passType, passId)) {
                LogC.info(TAG, "[pass]checkPassStatus isExistPassId isExist", false);
                passStatusInfo = getTAStatus(passType, passId, passStatusInfo);
            } else {
                LogC.info(TAG, "[pass]checkPassStatus isExistPassId is not Exist", false);
                passStatusInfo.setStatus("3");
            }
            return passStatusInfo;
        }
        String status = BydCarKeyUtils.getPassStatus(passType, passId);
        // The cloud query is only queued, so the status returned is the local one read just above,
        // and this method does not wait for the refresh.
        ThreadPoolFactory.execute(10060, TAG, "getPassInfoFromCloud", () -> queryPassFromCloud(passType, passId));
        passStatusInfo.setStatus(status);
        return passStatusInfo;
    }

    /**
     * A null query yields an empty list. Rows come back ordered by pass_cardinfo.createPassTime.
     */
    public List<IPassData> getPassDataList(QueryPassStatusInfo queryPassStatusInfo) {
        List list;
        LogC.info(TAG, "getPassDataList enter", false);
        if (queryPassStatusInfo == null) {
            LogC.info(TAG, "getPassDataList queryPassStatusInfo is empty", false);
            return new ArrayList();
        }
        // Status 0 means no state filter. Otherwise both state and group are filtered, for example
        // status 1 and group "g" give the arguments {"1", "g"}.
        if (queryPassStatusInfo.getPassStatus() != 0) {
            list = PassOperateManager.getInstance(this.context).queryMainSubTableInfo(new String[]{"passState"}, new String[]{"passTypeGroup"}, new String[]{"" + queryPassStatusInfo.getPassStatus(), queryPassStatusInfo.getPassGroup()}, "pass_cardinfo.createPassTime");
        } else {
            list = PassOperateManager.getInstance(this.context).queryMainSubTableInfo((String[]) null, new String[]{"passTypeGroup"}, new String[]{queryPassStatusInfo.getPassGroup()}, "pass_cardinfo.createPassTime");
        }
        if (list == null) {
            LogC.info(TAG, "getPassDataList mainSubTableInfos size =0..." + queryPassStatusInfo.getPassGroup(), false);
            return new ArrayList();
        }
        LogC.info(TAG, "getPassDataList mainSubTableInfos size=" + list.size() + ";" + queryPassStatusInfo.getPassGroup(), false);
        List<IPassData> arrayList = new ArrayList(50);
        boolean hasInvalidData = false;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            MainSubTableInfo mainSubTableInfo = (MainSubTableInfo) it.next();
            // Null entries are skipped silently.
            if (mainSubTableInfo != null) {
                PassDBInfo passDBInfo = mainSubTableInfo.getPassDBInfo();
                // Rows whose passData fails isJson are reported and deleted. A row that passes
                // isJson but has empty passData is left out of the result yet stays in the
                // database.
                if (PassUtil.isJson(passDBInfo.getPassData())) {
                    if (!TextUtils.isEmpty(mainSubTableInfo.getPassDBInfo().getPassData())) {
                        IPassDataImpl iPassDataImpl = new IPassDataImpl();
                        iPassDataImpl.setPassDBInfo(mainSubTableInfo);
                        arrayList.add(iPassDataImpl);
                    }
                } else {
                    PassHianalyticsUtil.reportPassJsonCheck(mainSubTableInfo.getPassDBInfo().getPassData());
                    LogC.info(TAG, "getPassDataList getIPassDatas getPassData is not json", false);
                    PassOperateManager.getInstance(this.context).deletePass(passDBInfo.getPassTypeIdentifier(), passDBInfo.getOrganizationPassId());
                    hasInvalidData = true;
                }
            }
        }
        // The reload runs once after the loop, however many rows were deleted. The static loading
        // flag is reset just before loadPassData is called.
        if (hasInvalidData) {
            // Invalid entries were deleted, so the cached pass data is reloaded
            PassDataQueryManager passDataQueryManager = new PassDataQueryManager(this.context);
            PassDataQueryManager.setLoading(false);
            passDataQueryManager.loadPassData();
        }
        return arrayList;
    }

    /**
     * For a white-card pass, a new object from getWhiteCardPassStatus is returned and the passed
     * one, with its passId, is dropped. Any other pass gets status "2" set on the object it was
     * given.
     */
    public final PassStatusInfo getTAStatus(String passType, String passId, PassStatusInfo passStatusInfo) {
        LogC.info(TAG, "[pass]getTAStatus enter", false);
        if (PassUtil.isWhiteCardByPass(this.context, passType)) {
            LogC.info(TAG, "[pass]getTAStatus isWhiteCardByPass", false);
            return PassUtil.getWhiteCardPassStatus(this.context, passType, passId);
        }
        passStatusInfo.setStatus("2");
        return passStatusInfo;
    }

    /**
     * Body of one concurrent task. countDown comes only after the group's list is cached; if the
     * query throws, this group never counts down, and the waiting thread ends on its 3-second
     * timeout.
     */
    public final void subscribePassDataForTypeGroup(String passTypeGroup, CountDownLatch countDownLatch) {
        LogC.info(TAG, "subscribePassDataForConcurrentExecute passTypeGroup=" + passTypeGroup, false);
        List passDataList = new PassDataQueryManager(this.context).queryPassData(passTypeGroup);
        PassQueryManager.getInstance().putPassDataList(passTypeGroup, passDataList);
        countDownLatch.countDown();
        LogC.debug(TAG, "subscribePassDataForConcurrentExecute CountDownLatch countDown", false);
    }

    /**
     * A null or empty list gets an empty result through the callback at once, so the callback must
     * not be null. Each group is loaded on the calling thread through getPassDataList before the
     * single subscribe call.
     */
    public void queryPassStatusData(List<QueryPassStatusInfo> list, IPassDataCallback iPassDataCallback) {
        if (list == null || list.size() < 1) {
            LogC.warn(TAG, "passStatusData, passTypeGroupList is null or size <1", false);
            iPassDataCallback.onPassDataLoaded(new ArrayList());
            return;
        }
        List arrayList = new ArrayList();
        for (QueryPassStatusInfo queryPassStatusInfo : list) {
            // Null entries are skipped and their groups are left out of the list passed to
            // subscribePassData.
            if (queryPassStatusInfo != null) {
                LogC.info(TAG, "passStatusData passTypeGroup=" + queryPassStatusInfo.getPassGroup() + ";status=" + queryPassStatusInfo.getPassStatus(), false);
                arrayList.add(queryPassStatusInfo.getPassGroup());
                PassQueryManager.getInstance().putPassDataList(queryPassStatusInfo.getPassGroup(), getPassDataList(queryPassStatusInfo));
            }
        }
        PassQueryManager.getInstance().subscribePassData(arrayList, iPassDataCallback);
    }

    /**
     * Logs, opens and reports an analytics scene, and then still delivers an empty list, so the
     * caller's callback fires even on bad input.
     */
    public final void reportInvalidGroupList(IPassDataCallback iPassDataCallback, String message) {
        LogC.warn(TAG, message, false);
        HianalyticsSceneInfo sceneInfo = PassHiAnalyticsManager.createSceneInfo("Wallet_071031", null, 10);
        PassHiAnalyticsManager.startScene(sceneInfo);
        PassHiAnalyticsManager.reportScene(sceneInfo, "001", 3025, null, "Pass type group list not correct", "-1");
        iPassDataCallback.onPassDataLoaded(new ArrayList());
    }

    /**
     * Defaults to request type -1 with no refresh.
     */
    public void subscribePassData(List<String> list, IPassDataCallback iPassDataCallback) {
        subscribePassDataWithOptions(list, iPassDataCallback, -1, false);
    }

    /**
     * Every group is cached before dispatch, so the callback sees all of them.
     * monitorUnRegisteredPasses runs only after dispatch, so its changes are not in this callback's
     * data.
     */
    public void subscribePassDataWithOptions(List<String> list, IPassDataCallback iPassDataCallback, int requestType, boolean isRefresh) {
        if (list == null || list.size() < 1) {
            reportInvalidGroupList(iPassDataCallback, "subscribePassData, passTypeGroupList is null or size <1");
            return;
        }
        // Groups load one after another on the calling thread; a null result is logged as size 0
        // and cached as it is.
        for (String passTypeGroup : list) {
            List passDataList = new PassDataQueryManager(this.context).queryPassData(passTypeGroup);
            StringBuilder append = new StringBuilder().append("subscribePassData passTypeGroup = ").append(passTypeGroup);
            append.append(", iPassDataReturn size = ").append(ListUtils.isEmpty(passDataList) ? 0 : passDataList.size());
            LogC.info(TAG, append.toString(), false);
            PassQueryManager.getInstance().putPassDataList(passTypeGroup, passDataList);
        }
        PassQueryManager.getInstance().subscribePassDataWithParams(list, iPassDataCallback, requestType, isRefresh);
        // Runs once per list entry, so a group listed twice is monitored twice.
        for (String passTypeGroup : list) {
            PassOperateManager.getInstance(this.context).monitorUnRegisteredPasses(passTypeGroup);
        }
    }

    /**
     * Same flow as subscribePassDataWithOptions, except that each group loads on its own pool task
     * and the calling thread blocks until all finish or the wait times out.
     */
    public void subscribePassDataConcurrently(List<String> list, IPassDataCallback iPassDataCallback, int requestType, boolean isRefresh) {
        if (list == null || list.size() < 1) {
            reportInvalidGroupList(iPassDataCallback, "subscribePassDataForConcurrentExecute, passTypeGroupList is null or size <1");
            return;
        }
        // The latch count equals the list size, so each entry, duplicates included, needs its own
        // countDown.
        CountDownLatch countDownLatch = new CountDownLatch(list.size());
        for (String passTypeGroup : list) {
            ThreadPoolFactory.execute(10010, TAG, "subscribePassDataForConcurrentExecute", () -> subscribePassDataForTypeGroup(passTypeGroup, countDownLatch));
        }
        try {
            // Wait at most 3 seconds for all groups to be loaded
            LogC.debug(TAG, "subscribePassDataForConcurrentExecute CountDownLatch wait", false);
            // await returns false on timeout, and that value is logged here. Dispatch still
            // follows, so a group whose task has not finished may be absent or stale in the cache.
            LogC.info(TAG, "subscribePassDataForConcurrentExecute count down 0 result = " + countDownLatch.await(3, TimeUnit.SECONDS), false);
        } catch (InterruptedException e) {
            // On interruption the wait just ends, and dispatch goes ahead as after a timeout.
            LogC.warn(TAG, "subscribePassDataForConcurrentExecute InterruptedException", false);
        }
        PassQueryManager.getInstance().subscribePassDataWithParams(list, iPassDataCallback, requestType, isRefresh);
        for (String passTypeGroup : list) {
            PassOperateManager.getInstance(this.context).monitorUnRegisteredPasses(passTypeGroup);
        }
    }

    // Other names callers use for the queries above.
    public void queryPassStatusList(List<QueryPassStatusInfo> list, IPassDataCallback callback) {
        queryPassStatusData(list, callback);
    }

    /**
     * The argument order is passId then passType, the reverse of checkPassStatus, and the call
     * swaps them back.
     */
    public PassStatusInfo queryPassStatus(String passId, String passType) {
        return checkPassStatus(passType, passId);
    }

    public void queryPassData(List<String> list, IPassDataCallback callback) {
        subscribePassData(list, callback);
    }

    /**
     * Sequential loading; queryPassByTypeGroups below is the concurrent variant with the same
     * parameters.
     */
    public void queryPassByTypes(List<String> list, IPassDataCallback callback, int requestType, boolean isRefresh) {
        subscribePassDataWithOptions(list, callback, requestType, isRefresh);
    }

    public void queryPassByTypeGroups(List<String> list, IPassDataCallback callback, int requestType, boolean isRefresh) {
        subscribePassDataConcurrently(list, callback, requestType, isRefresh);
    }

    public boolean isPassExist(String passType, String passId) {
        return checkPassExist(passType, passId);
    }

    public boolean isExistPassId(String passType, String passId) {
        return checkPassExist(passType, passId);
    }
}
