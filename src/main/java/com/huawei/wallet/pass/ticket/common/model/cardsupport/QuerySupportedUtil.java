package com.huawei.wallet.pass.ticket.common.model.cardsupport;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.common.model.bean.SupportCardInfo;

public class QuerySupportedUtil {
    public static final String TAG = "QuerySupportedUtil";

    /**
     * Returns the support state of issuer issuerId among issuers of type issuerType, or -1 when
     * none matches. A fresh task is built on every call. issuerId must be non-null, or equals
     * throws. The first match in the map's iteration order wins.
     */
    public static int querySupportState(Context context, int issuerType, String issuerId) {
        QuerySupportedListTask querySupportedListTask = new QuerySupportedListTask(context);
        querySupportedListTask.setIssuerType(issuerType);
        for (SupportCardInfo supportCardInfo : querySupportedListTask.getAllSupportedCards().values()) {
            if (issuerId.equals(supportCardInfo.getIssuerId())) {
                LogC.infoWithFlag(TAG, "isSupport " + issuerId + " is " + supportCardInfo.getSupportState(), false);
                return supportCardInfo.getSupportState();
            }
        }
        LogC.infoWithFlag(TAG, "isSupport " + issuerId + " is -1.", false);
        return -1;
    }
}
