/*
 * Fetches a named dictionary list through GetDicUtil and posts it to the handler as one string,
 * with a pipe after each item. It needs no operator or issuer item; both are ignored.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.accesscard.logic.resulthandler.QueryDicArraysHandler;
import com.huawei.wallet.accesscard.logic.task.base.AccessCardBaseTask;

import java.util.List;

public class QueryDicArraysTask extends AccessCardBaseTask {
    public String dicName;
    public final QueryDicArraysHandler resultHandler;

    public QueryDicArraysTask(Context context, String dncName, QueryDicArraysHandler resultHandler) {
        // No operator or app name is passed to the base task, since dictionary lookups do not use
        // them.
        super(context, null, null);
        this.resultHandler = resultHandler;
        this.dicName = dncName;
    }

    @Override
    public void executeAction(IssuerInfoItem issuerInfoItem) {
        beforeExecute();
        List<String> dicList = GetDicUtil.getDicList(this.dicName, null);
        StringBuffer stringBuffer = new StringBuffer();
        // A null or empty list posts an empty string. For ["a","b"] the posted string is "a|b|",
        // with a trailing pipe.
        if (!Util.isListEmpty(dicList)) {
            for (String dicDataItem : dicList) {
                stringBuffer.append(dicDataItem).append("|");
            }
        }
        this.resultHandler.postResult(stringBuffer.toString());
        afterExecute();
    }

    @Override
    public String getTaskName() {
        return "QueryDicArraysTask";
    }
}
