package com.huawei.wallet.accesscard.logic.task.base;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.issuerinfo.CardAndIssuerInfoCacheApi;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.accesscard.api.AccessCardOperator;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * An access card operation run on a worker thread: looks up the issuer named appName (none when
 * appName is empty) and hands it to executeAction.
 */
public abstract class AccessCardBaseTask implements Runnable {
    public final Context context;

    public final AccessCardOperator accessCardOperator;

    public final String appName;

    /** Event code the task records for reporting, e.g. "1199" when wallet NFC could not be switched. */
    public String eventCode;

    public AccessCardBaseTask(Context context, AccessCardOperator accessCardOperator, String appName) {
        this.context = context;
        this.accessCardOperator = accessCardOperator;
        this.appName = appName;
    }

    @Override
    public void run() {
        IssuerInfoItem issuerInfoItem = null;
        if (!TextUtils.isEmpty(appName)) {
            CardAndIssuerInfoCacheApi cacheApi = Router.getCardAndIssuerInfoCache(context);
            issuerInfoItem = cacheApi == null ? null : cacheApi.getIssuerInfoItem(appName);
        }
        executeAction(issuerInfoItem);
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventCode() {
        return eventCode;
    }

    public abstract void executeAction(IssuerInfoItem issuerInfoItem);

    public abstract String getTaskName();

    public void beforeExecute() {
        LogC.info(getTaskName(), "[AccessCard]task start", false);
    }

    public void afterExecute() {
        LogC.info(getTaskName(), "[AccessCard]task end", false);
    }
}
