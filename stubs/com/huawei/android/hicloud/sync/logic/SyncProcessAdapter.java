// Stand-in for the cloud-sync SyncProcessAdapter: the app's side of a sync; each step does nothing
// unless the app overrides it.
package com.huawei.android.hicloud.sync.logic;

import com.huawei.android.hicloud.sync.bean.CompareResult;
import com.huawei.android.hicloud.sync.bean.QueryResult;
import com.huawei.android.hicloud.sync.bean.ReportUpdateResult;
import com.huawei.android.hicloud.sync.bean.UpdateResult;
import com.huawei.android.hicloud.sync.exception.SyncAplicationException;
import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.service.aidl.SyncData;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SyncProcessAdapter {
    public void onUploadSyncStart(String syncType) {
    }

    public void onDownloadSyncStart(String syncType, Map<String, Integer> queryStatus) {
    }

    public List<UpdateResult> updateStructData(String syncType, List<SyncData> added, List<SyncData> modified)
            throws SyncAplicationException {
        return new ArrayList<>();
    }

    public void onUnstructDataDownloadEnd(String syncType, List<UnstructData> succeedData,
            List<UnstructData> failedData, Map<Integer, List<String>> failErrorCodeMap, boolean isAllSucceed,
            int retryCount) {
    }

    public List<String> deleteData(String syncType, List<String> ids) {
        return new ArrayList<>();
    }

    public List<LocalId> queryLocalIds(String syncType, int compareLevel) {
        return new ArrayList<>();
    }

    public List<QueryResult> dataQueryByID(String syncType, List<String> ids) {
        return new ArrayList<>();
    }

    public void updateSyncResult(String syncType, List<SyncData> addResult, List<SyncData> modifyResult,
            List<String> deleteResult, Map<Integer, List<String>> failed) {
    }

    public void onDataSyncEnd(String syncType, int errorCode) {
    }

    public void onSyncEnd() {
    }

    public void hiCloudVersionTooLow(int version) {
    }

    public List<CompareResult> processLocalModifyCloudDelete(String syncType, List<String> ids)
            throws SyncAplicationException {
        return new ArrayList<>();
    }

    public CompareResult addCompare(String syncType, List<String> ids, SyncData syncData)
            throws SyncAplicationException {
        return null;
    }

    public CompareResult conflictCompare(String syncType, String id, SyncData syncData)
            throws SyncAplicationException {
        return null;
    }

    public List<ReportUpdateResult> getUpdateDataResults() throws SyncAplicationException {
        return new ArrayList<>();
    }
}
