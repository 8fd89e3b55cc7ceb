/*
 * Resolves the type group and NFC flag for a pass type ID, serving rows cached in the pass
 * sub-table when it can and otherwise asking the server through PassTaskServer. getPassTypeIdInfo
 * picks the path: a missing row goes through getOrFetchPassTypeIdInfo, a row with a group is
 * returned at once and refreshed on the thread pool, and a row without a group is fetched
 * synchronously. fetchPassTypeIdFromServer writes each server result and marks the row with query
 * flag "1". Rows still flagged "0" are retried by refreshUnqueriedPassTypeIds. The static map is
 * shared by all instances in the process.
 */
package com.huawei.wallet.base.pass.logic;

import android.content.Context;

import com.huawei.wallet.base.pass.constants.PassDBConstants;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassTypeIdInfoResponse;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class FetchPassTypeIdManager {
    /**
     * Holds the pass type IDs whose background refresh has started. Entries are never removed
     * here.
     */
    private static ConcurrentHashMap<String, Boolean> queryingPassTypeIds = new ConcurrentHashMap(32);
    private Context context;

    public FetchPassTypeIdManager(Context context) {
        this.context = context;
    }

    public PassTableExpandDBInfo getPassTypeIdInfo(final String passTypeId) {
        PassTableExpandDBInfo byPassTypeId;
        List<PassTableExpandDBInfo> passSubTableInfos = PassOperateManager.getInstance(this.context).queryPassSubTableData(passTypeId);
        if (passSubTableInfos == null || passSubTableInfos.size() <= 0) {
            byPassTypeId = getOrFetchPassTypeIdInfo(passTypeId);
        } else if (passSubTableInfos.get(0).getPassTypeGroup() != null) {
            byPassTypeId = passSubTableInfos.get(0);
            // Return the cached group and refresh it in the background once per process
            if (!queryingPassTypeIds.containsKey(passTypeId)) {
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    public void run() {
                        FetchPassTypeIdManager.queryingPassTypeIds.put(passTypeId, Boolean.valueOf(true));
                        FetchPassTypeIdManager.this.fetchPassTypeIdFromServer(passTypeId);
                    }
                });
            }
        } else {
            byPassTypeId = fetchPassTypeIdFromServer(passTypeId);
        }
        return byPassTypeId;
    }

    /**
     * Inserts a placeholder row with query flag "0" when none exists, so a failed server call
     * leaves it for refreshUnqueriedPassTypeIds to retry. A row already flagged "1" is returned as
     * it is.
     */
    private PassTableExpandDBInfo getOrFetchPassTypeIdInfo(final String passTypeId) {
        List<PassTableExpandDBInfo> passSubTableInfos = PassOperateManager.getInstance(this.context).queryPassSubTableData(passTypeId);
        if (passSubTableInfos == null || passSubTableInfos.size() <= 0) {
            PassTableExpandDBInfo passSubTableInfo = new PassTableExpandDBInfo();
            passSubTableInfo.setPassTypeIdentifier(passTypeId);
            passSubTableInfo.setTypeGroupQueryFlag(PassDBConstants.IS_NO_ENABLED_NFC);
            PassOperateManager.getInstance(this.context).addPassInfoForSubTable(passSubTableInfo);
        } else if ("1".equals(passSubTableInfos.get(0).getTypeGroupQueryFlag())) {
            return passSubTableInfos.get(0);
        }
        // Fetches synchronously, then sweeps every still-unqueried ID on the pool. The result is
        // null when the server call fails: for a new ID "p" the placeholder stays at "0" and null
        // is returned.
        PassTableExpandDBInfo passSubTableInfo2 = fetchPassTypeIdFromServer(passTypeId);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                FetchPassTypeIdManager.this.refreshUnqueriedPassTypeIds();
            }
        });
        return passSubTableInfo2;
    }

    private void refreshUnqueriedPassTypeIds() {
        // Selects every sub-table row whose typeGroupQueryFlag is "0" and retries each one. A
        // failure just leaves the row at "0" for the next sweep.
        List<PassTableExpandDBInfo> passSubTableInfos = PassOperateManager.getInstance(this.context).queryPassSubTableFullCondition(new String[]{"typeGroupQueryFlag"}, new String[]{PassDBConstants.IS_NO_ENABLED_NFC}, null, false);
        if (passSubTableInfos != null && passSubTableInfos.size() > 0) {
            for (PassTableExpandDBInfo passSubTableInfo : passSubTableInfos) {
                fetchPassTypeIdFromServer(passSubTableInfo.getPassTypeIdentifier());
            }
        }
    }

    private PassTableExpandDBInfo fetchPassTypeIdFromServer(String passTypeId) {
        PassTypeIdInfoResponse response = new PassTaskServer(this.context).getPassTypeGroup(passTypeId);
        PassTableExpandDBInfo passTableExpandDBInfo;
        // A null response or any non-zero return code yields null and writes nothing to the table.
        if (response == null || response.getReturnCode() != 0) {
            LogC.e("FetchPassTypeIdManager", "queryPassTypeIdInfoFromServer ,response is null or response.getReturnCode() is not successful", false);
            passTableExpandDBInfo = null;
        } else {
            passTableExpandDBInfo = new PassTableExpandDBInfo();
            // Stores NFC as "1" or "0", and sets the flag to "1" so this ID counts as queried from
            // now on.
            passTableExpandDBInfo.setEnableNFC(response.isEnableNFC() ? "1" : PassDBConstants.IS_NO_ENABLED_NFC);
            passTableExpandDBInfo.setPassTypeGroup(response.getPassTypeGroup());
            passTableExpandDBInfo.setPassTypeIdentifier(passTypeId);
            passTableExpandDBInfo.setTypeGroupQueryFlag("1");
            passTableExpandDBInfo.setReserve(response.getReserve());
            // Inserts when no row exists for the ID and otherwise updates the existing row, so
            // this path keeps one row per ID.
            List<PassTableExpandDBInfo> passSubTableInfos = PassOperateManager.getInstance(this.context).queryPassSubTableData(passTypeId);
            if (passSubTableInfos == null || passSubTableInfos.size() <= 0) {
                PassOperateManager.getInstance(this.context).addPassInfoForSubTable(passTableExpandDBInfo);
            } else {
                PassOperateManager.getInstance(this.context).updateSubPassInfo(passTableExpandDBInfo);
            }
        }
        return passTableExpandDBInfo;
    }
}
