/*
 * Runnable that asks UnCardTransRecordSyncUtil for one card's transaction records and, when its
 * callback delivers them, stores them through LocalSPTransUtil under the same card id. The util
 * and its callback are created on the first run and reused when the same task object runs again.
 * The caller's log tag prefixes every log line the callback writes.
 */
package com.huawei.nfc.carrera.ui.carddetail.runnable;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.BankCardTransRecord;
import com.huawei.nfc.carrera.ui.carddetail.util.LocalSPTransUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.transactionhistory.task.callback.QueryUnCardTransRecordCallback;
import com.huawei.wallet.nfc.bankcard.transactionhistory.util.UnCardTransRecordSyncUtil;

import java.util.List;

public class SyncTMSTransTask
        implements Runnable
{
  private String cardId;

  private Context context;

  private String logTag;

  private UnCardTransRecordSyncUtil syncUtil;

  public SyncTMSTransTask(Context context, String cardId, String logTag)
  {
    this.cardId = cardId;
    this.context = context;
    this.logTag = logTag;
  }

  public void run()
  {
    LogC.i("SyncTMSTransTask", this.logTag + " SyncTMSTransTask run", false);
    // Lazy creation keeps one util and one callback per task object; a second run reuses them
    // instead of building a new pair.
    if (this.syncUtil == null)
    {
      this.syncUtil = new UnCardTransRecordSyncUtil(this.context, new QueryUnCardTransRecordCallback()
      {
        public void onQueryRecordsResult(boolean flag, int serverResultCode, int unionResultCode, List<BankCardTransRecord> records)
        {
          LogC.i("SyncTMSTransTask", SyncTMSTransTask.this.logTag + "queryRecordsListCallback serverResultCode:" + serverResultCode + ", unionResultCode" + unionResultCode + ", flag:" + flag, false);
          // Records are saved whatever flag and the two result codes say; those values are only
          // logged.
          LocalSPTransUtil.getInstance().saveTrans(SyncTMSTransTask.this.context, records, SyncTMSTransTask.this.cardId);
        }

        public void onSwitchResult(int status, int code)
        {
          LogC.i("SyncTMSTransTask", SyncTMSTransTask.this.logTag + "setUnTransSwitchCallback", false);
        }
      });
    }
    // The result arrives through the callback above rather than as a return value, so saving
    // happens whenever the util invokes it.
    this.syncUtil.queryTransRecord(this.cardId);
  }
}
