package com.huawei.wallet.passcommon.business.whitecard.base;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.passcommon.business.whitecard.logic.operator.common.WhiteCardOperatorApi;

/**
 * A white card operation run on the operate thread; no task reads the issuer, so none is looked up.
 */
public abstract class WhiteCardBaseTask implements Runnable {
    protected Context context;
    protected WhiteCardOperatorApi operatorApi;
    protected String aid;

    public WhiteCardBaseTask(Context context, WhiteCardOperatorApi operatorApi, String aid) {
        this.context = context;
        this.operatorApi = operatorApi;
        this.aid = aid;
    }

    @Override
    public void run() {
        execute(null);
    }

    public abstract void execute(IssuerInfoItem issuerInfo);

    public abstract String getTaskName();

    protected void preExecute() {
        LogC.info(getTaskName(), "[WhiteCard]task start");
    }

    protected void postExecute() {
        LogC.info(getTaskName(), "[WhiteCard]task end");
    }
}
