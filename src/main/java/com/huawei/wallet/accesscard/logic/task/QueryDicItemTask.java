/*
 * Looks up a single item of a named dictionary by key through GetDicUtil's synchronous call and
 * posts the value to the handler. No operator or issuer item is used.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.logic.resulthandler.QueryDicItemHandler;
import com.huawei.wallet.accesscard.logic.task.base.AccessCardBaseTask;

public class QueryDicItemTask extends AccessCardBaseTask {
    public String dicName;
    public String itemKey;
    public final QueryDicItemHandler resultHandler;

    public QueryDicItemTask(Context context, String dicName, String itemKey, QueryDicItemHandler queryDicItemHandler) {
        super(context, null, null);
        this.resultHandler = queryDicItemHandler;
        this.dicName = dicName;
        this.itemKey = itemKey;
    }

    @Override
    public void executeAction(IssuerInfoItem issuerInfoItem) {
        beforeExecute();
        // The looked-up value is handed over unchecked, so whatever getDicDataSync returns,
        // including null, reaches the handler.
        this.resultHandler.postResult(GetDicUtil.getDicDataSync(this.dicName, this.itemKey));
        afterExecute();
    }

    @Override
    public String getTaskName() {
        return "QueryDicItemTask";
    }
}
