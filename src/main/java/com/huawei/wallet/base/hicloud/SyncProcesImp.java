/*
 * Receives the cloud sync SDK's callbacks for pass data and hands each step to HiCloudManager,
 * UnstructDataManager and PassReportManager, logging an analytics event along the way. Cloud
 * additions and modifications are merged into one result list that drives unstructured-data saving
 * and reporting. Deletions and upload results are applied to local passes. Sync state is shared
 * through UserCenterPreferences: onDataSyncEnd records the error code and resets or keeps the
 * retry counter, and onSyncEnd later reads both to choose between a limit toast, a delayed retry
 * of at most two attempts, or stopping.
 */
package com.huawei.wallet.base.hicloud;

import android.content.Context;

import com.huawei.android.hicloud.sync.bean.CompareResult;
import com.huawei.android.hicloud.sync.bean.QueryResult;
import com.huawei.android.hicloud.sync.bean.ReportUpdateResult;
import com.huawei.android.hicloud.sync.bean.UpdateResult;
import com.huawei.android.hicloud.sync.exception.SyncAplicationException;
import com.huawei.android.hicloud.sync.logic.SyncProcessAdapter;
import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.service.aidl.SyncData;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;
import com.huawei.base.R;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.base.hicloud.model.RestoreWriteCardInfo;
import com.huawei.wallet.base.hicloud.unstructdata.UnstructDataManager;
import com.huawei.wallet.base.hicloud.util.HiCloudUtil;
import com.huawei.wallet.base.pass.report.PassReportManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.List;
import java.util.Map;

/**
 * hicloud 适配类
 */
public class SyncProcesImp extends SyncProcessAdapter {


    /**
     * Class-wide monitor that keeps runs of PassRestoreWhiteCardRunnable from overlapping.
     */
    private static final byte[] LOCK = new byte[0];


    /**
     * 下载开始回调
     */
    @Override
    public void onDownloadSyncStart(String syncType, Map<String, Integer> queryStatus) {

        LogC.i("SyncProcesImp", "[hicloud]onDownloadSyncStart", false);
    }


    /**
     * 处理云端新增及修改的结构化数据
     */
    @Override
    public List<UpdateResult> updateStructData(String syncType, List<SyncData> cloudAdded, List<SyncData> cloudModiﬁed) throws SyncAplicationException {

        LogC.i("SyncProcesImp", "[hicloud]updateStructData enter cloudAdded=" + cloudAdded.size() + ";cloudModiﬁed=" + cloudModiﬁed.size(), false);

        Context context = PayCommonContext.getInstance().getApplicationContext();

        // Additions and modifications are processed separately, and each yields its own
        // UpdateResult list.
        List<UpdateResult> addUpdateResults = HiCloudManager.getInstance(context)
                .dealHicloudAddData(cloudAdded);

        List<UpdateResult> modifyUpdateResults = HiCloudManager.getInstance(context)
                .dealHicloudUpdateData(cloudModiﬁed);

        // Merges the two result lists into addUpdateResults. If both are non-empty, the
        // modifications are appended to the additions list itself. If only the modifications are
        // non-empty, that list is used instead. Otherwise the additions list stays as it is. For
        // example, 2 added and 3 modified results give one list of 5.
        if (!addUpdateResults.isEmpty() && !modifyUpdateResults.isEmpty()) {
            addUpdateResults.addAll(modifyUpdateResults);
        } else if (addUpdateResults.isEmpty() && !modifyUpdateResults.isEmpty()) {
            addUpdateResults = modifyUpdateResults;
        }


        // The merged results, not the raw cloud data, decide which unstructured data is saved.
        UnstructDataManager.getInstance(context).saveUnstructData(addUpdateResults);

        LogC.i("SyncProcesImp", "[hicloud]updateStructData end addUpdateResults=" + addUpdateResults.size(), false);

        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088001", "hicloud des update struct data", "updateStructData cloudAdded=" + cloudAdded.toString() + ";cloudModiﬁed=" + cloudModiﬁed.toString() + ";addUpdateResults=" + addUpdateResults.toString());


        PassReportManager passReportManager = new PassReportManager(context);
        List<PassDBInfo> passDBInfos = passReportManager.passDBInfoByUpdateResults(addUpdateResults);
        // Reports the passes behind the merged results with code 5, while updateSyncResult reports
        // with code 4.
        passReportManager.passReportInfoByPass(passDBInfos, 5, 0);

        return addUpdateResults;
    }

    /**
     * 非结构化数据下载完毕回调方法。
     * succeedData：成功的数据集
     * failedData：失败的数据集
     */
    @Override
    public void onUnstructDataDownloadEnd(String syncType,
                                          List<UnstructData> succeedData, List<UnstructData> failedData,
                                          Map<Integer, List<String>> failErrorCodeMap, boolean isAllsucceed, int retryCount) {

        LogC.i("SyncProcesImp", "[hicloud]onUnstructDataDownloadEnd succeedData=" + succeedData.size() + ";failedData=" + failedData.size(), false);

        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088000", "hicloud des update struct data end", "onUnstructDataDownloadEnd succeedData=" + succeedData.toString() + ";failedData=" + failedData.toString() + ";failErrorCodeMap=" + failErrorCodeMap.toString());
        // Only succeedData is handed on for file processing; failed items and their error codes
        // are only logged and reported.
        UnstructDataManager.getInstance(PayCommonContext.getInstance().getApplicationContext()).onUnstructDataFile(succeedData);
    }


    /**
     * 删除数据
     *
     * @param s              数据类别标识
     * @param deleteDataList 删除数据
     */
    @Override
    public List<String> deleteData(String s, List<String> deleteDataList) {

        LogC.i("SyncProcesImp", "[hicloud]deleteData" + deleteDataList.toString(), false);

        Context context = PayCommonContext.getInstance().getApplicationContext();

        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088002", "hicloud des delete data", "deleteData=" + deleteDataList.toString());

        // Returns whatever list deletePassData returns for the given ids.
        return HiCloudManager.getInstance(context).deletePassData(deleteDataList);
    }


    /**
     * 查询本地localId列表
     *
     * @param s            数据类别
     * @param compareLevel 比对级别
     */
    @Override
    public List<LocalId> queryLocalIds(String s, int compareLevel) {


        LogC.i("SyncProcesImp", "[hicloud]queryLocalIds", false);

        List<LocalId> localIds = HiCloudManager.getInstance(PayCommonContext.getInstance().getApplicationContext()).getLocalListId();

        LogC.i("SyncProcesImp", "[hicloud]queryLocalIds  localIds.size()=" + localIds.size(), false);

        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088003", "hicloud des query localId", "queryLocalIds localIds.size()=" + localIds.size() + ";localIds=" + localIds.toString());


        return localIds;
    }


    /**
     * 根据id查询结构化数据
     *
     * @param list id列表
     */
    @Override
    public List<QueryResult> dataQueryByID(String s, List<String> list) {

        LogC.i("SyncProcesImp", "[hicloud]dataQueryByID idList=" + list.size(), false);

        List<QueryResult> queryResults = HiCloudManager.getInstance(PayCommonContext.getInstance().getApplicationContext()).queryData(list);

        LogC.i("SyncProcesImp", "[hicloud]dataQueryByID  queryResults=" + queryResults.size() + ";idList=" + list.size(), false);

        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088004", "hicloud des data query by id", "dataQueryByID queryResults=" + queryResults.toString() + ";idList=" + list.toString());


        return queryResults;
    }


    /**
     * 处理结构化数据同步结果
     */
    @Override
    public void updateSyncResult(String syncType, List<SyncData> addResult, List<SyncData> modifyResult, List<String> deleteResult, Map<Integer, List<String>> map) {


        LogC.i("SyncProcesImp", "[hicloud]updateSyncResult enter addResult=" + addResult.size() + ";modifyResult=" + modifyResult.size() + ";deleteResult=" + deleteResult.size() + ";map=" + map.toString(), false);

        Context context = PayCommonContext.getInstance().getApplicationContext();

        // Added and modified upload results go through the same dealUpdateSyncResult handling, and
        // ids in deleteResult are removed locally.
        HiCloudManager.getInstance(context).dealUpdateSyncResult(addResult);

        HiCloudManager.getInstance(context).dealUpdateSyncResult(modifyResult);

        HiCloudManager.getInstance(context).deletePassData(deleteResult);

        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088005", "hicloud des update sunc result", "updateSyncResult enter addResult=" + addResult.size() + ";modifyResult=" + modifyResult.size() + ";deleteResult=" + deleteResult.size() + ";map=" + map.toString());

        PassReportManager passReportManager = new PassReportManager(context);
        List<PassDBInfo> passDBInfos = passReportManager.passDBInfoBysyncData(addResult, modifyResult);
        // Reports the added and modified passes with code 4, distinct from the 5 used in
        // updateStructData.
        passReportManager.passReportInfoByPass(passDBInfos, 4, 0);

        // A 3001 key in the error map triggers a toast saying cloud space is full and the upload
        // did not finish.
        if (map.containsKey(3001)) {

            ToastManager.show(context, "云空间不足，上传未完成。请删除部分数据或升级云空间。");
        }

    }


    @Override
    public void onDataSyncEnd(String syncType, int errorCode) {

        LogC.i("SyncProcesImp", "[hicloud]onDataSyncEnd=" + errorCode, false);

        Context context = PayCommonContext.getInstance().getApplicationContext();
        // Only the paycard sync type is handled; any other type leaves preferences and sync state
        // untouched.
        if (syncType.equals("paycard") && errorCode == 0) {

            // A successful sync clears the recorded error, the retry counter and the throw-tip
            // flag, so the next failure starts its retries from zero.
            UserCenterPreferences.getInstance(context).setValue("error_record", 0);
            UserCenterPreferences.getInstance(context).setValue("retry_count", 0);
            UserCenterPreferences.getInstance(context).setValue("sync_throw_tip", false);

            List<PassDBInfo> passDBInfos = HiCloudManager.getInstance(context).queryNoDirtyPassData();


            // Both branches call endSync with the same code; the query only decides which message
            // is logged.
            if (passDBInfos != null && passDBInfos.size() > 0) {
                LogC.i("SyncProcesImp", "[hicloud]onDataSyncEnd endSync continue", false);
                HiCloudManager.getInstance(context).endSync(errorCode + "");
            } else {
                LogC.i("SyncProcesImp", "[hicloud]onDataSyncEnd endSync success", false);
                HiCloudManager.getInstance(context).endSync(errorCode + "");
            }


            //筛选passinfo生成本地恢复文件
            HiCloudOperatorManager.getInstance(context).recoverPassToFile();

            // Runs after the recovery file has been rewritten, so pending unstructured data is
            // processed only once a successful sync has been recorded to the file.
            UnstructDataManager.getInstance(context).operatorUnstructData();

        } else if (syncType.equals("paycard")) {

            // Error code -3 resets the cloud sync before the sync is ended.
            if (errorCode == -3) {
                HiCloudManager.getInstance(context).resetCloudSync();
            }

            LogC.i("SyncProcesImp", "[hicloud]onDataSyncEnd endSync error", false);
            HiCloudManager.getInstance(context).endSync(errorCode + "");

            // The raw error code is kept for onSyncEnd, which reads it to decide whether to retry.
            UserCenterPreferences.getInstance(context).setValue("error_record", errorCode);
        }

    }

    @Override
    public void onSyncEnd() {

        Context context = PayCommonContext.getInstance().getApplicationContext();

        // Both values were stored by onDataSyncEnd. Missing keys default to 0, which means no
        // error and no retry yet.
        int errorCode = UserCenterPreferences.getInstance(context).getValue("error_record", 0);
        int retryCount = UserCenterPreferences.getInstance(context).getValue("retry_count", 0);

        LogC.i("SyncProcesImp", "onSyncEnd enter errorCode=" + errorCode, false);

        // Marks the sync as no longer running and clears hicloud_throw_away before any retry is
        // scheduled.
        UserCenterPreferences.getInstance(context).setValue("current_sync_state", false);

        int parseCode = HiCloudManager.getInstance(context).parseException(errorCode);

        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088006", "hicloud des sync end", "onSyncEnd errorCode=" + errorCode + ";parseCode=" + parseCode);

        UserCenterPreferences.getInstance(PayCommonContext.getInstance().getApplicationContext())
                .setValue("hicloud_throw_away", "");

        // The checks run in order. -6 only logs, parse code 100 shows the limit toast, a retryable
        // parse code schedules a retry, and anything else stops.
        if (errorCode == -6) {

            LogC.i("SyncProcesImp", "[hicoud]onSyncEnd sync aplication exception", false);
        } else if (parseCode == 100) {

            ToastManager.show(context, context.getResources().getString(R.string.wb_hicloud_sync_exceed_limit_tip));
        } else if (isRetrySyncByErrorCode(parseCode)) {

            LogC.i("SyncProcesImp", "onSyncEnd retry", false);
            int delayTime;
            // The counter allows two retries: 0 becomes 1, 1 becomes 2, and at 2 or more the
            // method reports the maximum and returns without syncing. Only a successful paycard
            // sync in onDataSyncEnd resets it. For example, errorCode 2026 with a retryable parse
            // code and counter 0 gives a delay of 10000 and counter 1.
            if (retryCount == 0) {
                delayTime = getRetryDelayTime(context, errorCode);
                LogC.i("SyncProcesImp", "[hicloud]onSyncEnd retry one delayTime=" + delayTime, false);

                UserCenterPreferences.getInstance(context).setValue("retry_count", 1);
            } else if (retryCount == 1) {
                delayTime = getRetryDelayTime(context, errorCode);
                LogC.i("SyncProcesImp", "[hicloud]onSyncEnd retry two delayTime=" + delayTime, false);

                UserCenterPreferences.getInstance(context).setValue("retry_count", 2);
            } else {
                LogC.i("SyncProcesImp", "[hicloud]onSyncEnd retry max", false);

                HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088007", "hicloud des sync retry max", "");

                return;
            }

            // Schedules the next sync after the chosen delay.
            HiCloudManager.getInstance(context).syncData(delayTime);

        } else {

            LogC.i("SyncProcesImp", "[hicloud]onSyncEnd not retry", false);
        }
    }


    // 错误码2026、2027先处理非结构化数据并10秒后重试，其余5分钟后重试
    private int getRetryDelayTime(Context context, int errorCode) {

        // The delay depends on the raw error code, not the parsed one.
        LogC.i("SyncProcesImp", "[hicloud]delayTime enter errorCode=" + errorCode, false);

        int delayTime;
        // Codes 2026 and 2027 first trigger unstructured-data processing, so computing the delay
        // has that side effect. They give 10000; any other code gives 300000. Both values are
        // milliseconds, matching the ten seconds and five minutes named above.
        if (errorCode == 2026 || errorCode == 2027) {

            UnstructDataManager.getInstance(context).operatorUnstructData();

            delayTime = 10000;
        } else {

            delayTime = 300000;
        }
        return delayTime;
    }


    // 判断解析后的错误码是否需要重试同步
    private boolean isRetrySyncByErrorCode(int parseCode) {


        LogC.i("SyncProcesImp", "[hicloud]isRrtrySyncByErrorCode enter parseCode=" + parseCode, false);


        // Retryable parse codes are 120, 122, 123, 125, 126, 127 and 128; 121 and 124 fall through
        // to no retry.
        return (parseCode == 120

                || parseCode == 122

                || parseCode == 123

                || parseCode == 126

                || parseCode == 125

                || parseCode == 127

                || parseCode == 128);
    }


    @Override
    public void hiCloudVersionTooLow(int curVersion) {

        LogC.i("SyncProcesImp", "[hicloud]hiCloudVersionTooLow", false);

        Context context = PayCommonContext.getInstance().getApplicationContext();
        // Tells the user to upgrade the cloud service and reports the event; no retry is scheduled
        // here.
        ToastManager.show(context, context.getResources().getString(R.string.wb_hicloud_please_upgrade_the_cloud_service_version));

        HiCloudUtil.hicloudHiAnalyticsSuccess("Wallet_088008", "hicloud des sync low version", "");
    }


    /**
     * Restores each pending white-card entry from HiCloudUtil, using a new PassFactoryManager for
     * each entry.
     */
    public static class PassRestoreWhiteCardRunnable implements Runnable {
        public PassRestoreWhiteCardRunnable() {

        }

        @Override
        public void run() {

            // The static lock makes runnables started together restore their entries one run at a
            // time rather than interleaved.
            synchronized (LOCK) {

                List<RestoreWriteCardInfo> passRestoreWriteCardInfo = HiCloudUtil.getRestoreWriteCardInfo();
                for (int i = 0; i < passRestoreWriteCardInfo.size(); i++) {

                    PassFactoryManager passFactoryManager = new PassFactoryManager();
                    passFactoryManager.passRestoreWhiteCard(passRestoreWriteCardInfo.get(i));
                }

            }
        }
    }


    @Override
    public List<CompareResult> processLocalModifyCloudDelete(String syncType, List<String> idList) throws SyncAplicationException {

        LogC.i("SyncProcesImp", "[hicloud]processLocalModifyCloudDelete", false);

        // This method and the two compare callbacks below only log and keep the SDK adapter's
        // default behaviour.
        return super.processLocalModifyCloudDelete(syncType, idList);
    }

    @Override
    public CompareResult addCompare(String syncType, List<String> idList, SyncData syncData) throws SyncAplicationException {

        LogC.i("SyncProcesImp", "[hicloud]addCompare", false);

        return super.addCompare(syncType, idList, syncData);
    }

    @Override
    public CompareResult conflictCompare(String syncType, String id, SyncData syncData) throws SyncAplicationException {

        LogC.i("SyncProcesImp", "[hicloud]conflictCompare", false);

        return super.conflictCompare(syncType, id, syncData);
    }


    @Override
    public List<ReportUpdateResult> getUpdateDataResults() throws SyncAplicationException {


        return null;
    }


    @Override
    public void onUploadSyncStart(String s) {


    }


}
