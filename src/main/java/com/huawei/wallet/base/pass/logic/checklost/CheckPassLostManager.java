/*
 * Re-downloads passes that the server lists for the account but that have no matching row in the
 * local pass database. Callers get the single instance through a double-checked lock and call
 * checkPassLostByServer, which returns at once and does its work on a pool thread. That thread
 * reads every local main-table row, asks the server for all cards, and scans the server list only
 * when the two counts differ. Each listed card with a non-empty type and number is looked up
 * locally, and only a null lookup result leads to a download, whose outcome is logged and reported
 * to analytics.
 */
package com.huawei.wallet.base.pass.logic.checklost;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.base.pass.logic.downloadpass.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassCardInfo;
import com.huawei.wallet.base.pass.server.PassTaskServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.passserver.response.PassAllHmsCardsResponse;
import com.huawei.wallet.base.pass.storage.db.PassOperateManager;
import com.huawei.wallet.base.pass.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class CheckPassLostManager {
    private static final String TAG = "CheckPassLostManager";
    /**
     * Marked volatile so that a thread reading the field outside the lock sees a fully constructed
     * instance.
     */
    private static volatile CheckPassLostManager instance = null;
    private static final Object lock = new Object();
    /**
     * Read once when the singleton is built, then shared by the background task for database,
     * server and download calls.
     */
    private Context context = PayCommonContext.getInstance().getApplicationContext();

    public static CheckPassLostManager getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new CheckPassLostManager();
                }
            }
        }
        return instance;
    }

    public void checkPassLostByServer() {
        LogC.i(TAG, "[pass]checkPassLostByServer enter", false);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<PassDBInfo> passDBInfoList = PassOperateManager.getInstance(CheckPassLostManager.this.context).queryAllPassMainTableData();
                // Points to the queried list, or to an empty one when the query returns null.
                // Example: null local data gives size 0, so a server count of 2 still triggers the
                // scan.
                List<PassDBInfo> mPassDBInfoList = passDBInfoList;
                if (null == passDBInfoList) {
                    LogC.i(CheckPassLostManager.TAG, "[pass]checkPassLostByServer passDBInfoList is null", false);
                    mPassDBInfoList = new ArrayList<>();
                }
                LogC.i(CheckPassLostManager.TAG, "checkPassLostByServer mPassDBInfoList.size = " + mPassDBInfoList.size(), false);
                PassAllHmsCardsResponse passAllHmsCardsResponse = new PassTaskServer(CheckPassLostManager.this.context).queryAllHmsCards();
                if (null != passAllHmsCardsResponse) {
                    if (passAllHmsCardsResponse.returnCode == 0) {
                        LogC.i(CheckPassLostManager.TAG, "checkPassLostByServer  passAllHmsCardsResponse returnCode = " + passAllHmsCardsResponse.returnCode + ", count = " + passAllHmsCardsResponse.getCount(), false);
                        // The check compares counts only. Example: 3 local rows and a server count
                        // of 3 skip the scan even if the two sets hold different passes. When
                        // counts differ but getData() is null, control falls through to the count
                        // log below.
                        if (mPassDBInfoList.size() != passAllHmsCardsResponse.getCount() && passAllHmsCardsResponse.getData() != null) {
                            List<PassCardInfo> passCardInfos = passAllHmsCardsResponse.getData();
                            LogC.i(CheckPassLostManager.TAG, "[pass]checkPassLostByServer passCardInfos size = " + passCardInfos.size(), false);
                            for (int i = 0; i < passCardInfos.size(); i++) {
                                PassCardInfo passCardInfo = passCardInfos.get(i);
                                // Entries that are null or lack a type or number are skipped
                                // silently, because the local lookup and the download both need
                                // them.
                                if (passCardInfo != null && !TextUtils.isEmpty(passCardInfo.getPassType()) && !TextUtils.isEmpty(passCardInfo.getPassNumber())) {
                                    LogC.i(CheckPassLostManager.TAG, "[pass]checkPassLostByServer passCardInfo passType = " + passCardInfo.getPassType() + ", passNumber = " + passCardInfo.getPassNumber(), false);
                                    List<PassDBInfo> passDBInfos = PassOperateManager.getInstance(CheckPassLostManager.this.context).queryPassMainTableDataBySerialNumber(passCardInfo.getPassType(), passCardInfo.getPassNumber());
                                    // Only null means missing. A non-null list, even an empty one,
                                    // is just logged and nothing is downloaded.
                                    if (null == passDBInfos) {
                                        LogC.i(CheckPassLostManager.TAG, "[pass]checkPassLostByServer passDBInfos = null", false);
                                        // Runs synchronously on the pool thread, so cards are
                                        // fetched one after another. Two empty strings fill the
                                        // first arguments, and a false result is logged and
                                        // reported but not retried.
                                        boolean isLoad = new DownLoadPassManager(CheckPassLostManager.this.context).downLoadPassData("", "", passCardInfo.getPassDownLoadURL(), passCardInfo.getPassType(), passCardInfo.getPassNumber(), passCardInfo.getPassToken());
                                        LogC.i(CheckPassLostManager.TAG, "[pass]checkPassLostByServer is downLoad,passType is " + passCardInfo.getPassType() + ";passNum is " + passCardInfo.getPassNumber() + ";download result is " + isLoad, false);
                                        CheckPassLostManager.reportTrusteeLog("[pass]checkPassLostByServer is downLoad,passType is " + passCardInfo.getPassType() + ";passNum is " + passCardInfo.getPassNumber() + ";download result is " + isLoad);
                                    } else {
                                        LogC.i(CheckPassLostManager.TAG, "[pass]checkPassLostByServer passDBInfos size = " + passDBInfos.size(), false);
                                    }
                                }
                            }
                            // Returns after the scan so the failure log below is reached only when
                            // the response is null or its returnCode is non-zero.
                            return;
                        }
                        LogC.i(CheckPassLostManager.TAG, "[pass]checkPassLostByServer count is true,count is " + passAllHmsCardsResponse.getCount(), false);
                        return;
                    }
                }
                LogC.i(CheckPassLostManager.TAG, "[pass]checkPassLostByServer passAllHmsCardsResponse is false", false);
            }
        });
    }

    /**
     * Sends the message, prefixed with the tag, under a fixed analytics key. Every download
     * attempt goes through here.
     */
    private static void reportTrusteeLog(String log) {
        BaseHianalyticsUtil.reportLog("key_report_trustee_download_pass_info", TAG + " : " + log);
    }
}
