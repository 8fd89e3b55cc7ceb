/*
 * Turns issuer records into supported access card entries and delivers the resulting map to a
 * callback. The two build overrides convert one IssuerInfoItem into a SupportAccessCardInfo
 * holding the issuer id, the wallet version and an integer flag, or return null for a null item or
 * an issuer that is not an access card issuer. run fetches the map from the inherited
 * getSupportedCardList and passes it on, so the callback runs on whatever thread executes the
 * task.
 */
package com.huawei.wallet.accesscard.logic.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.impl.QuerySupportedCardListTask;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.wallet.accesscard.logic.callback.QuerySupportedAccessCardListCallback;
import com.huawei.wallet.accesscard.logic.model.SupportAccessCardInfo;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class QuerySupportedAccessCardCallbackTask
  extends QuerySupportedCardListTask<SupportAccessCardInfo>
  implements Runnable {
    private QuerySupportedAccessCardListCallback callback;

    public QuerySupportedAccessCardCallbackTask(Context context, QuerySupportedAccessCardListCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public SupportAccessCardInfo buildCardFromIssuer(IssuerInfoItem item) {
        // With no flag string supplied, the entry gets flag 0, because "0" parses to 0.
        return buildCardFromIssuerAndFlag(item, "0");
    }

    @Override
    public SupportAccessCardInfo buildCardFromIssuerAndFlag(IssuerInfoItem item, String issuersAndFlag) {
        // Only issuers of type 4 are access cards
        if (item == null || item.getIssuerType() != 4) {
            LogC.i("QuerySupportedAccessCardCallbackTask", "getSupportedCard item is null", false);
            return null;
        } else {
            SupportAccessCardInfo supportAccessCardInfo = new SupportAccessCardInfo();
            supportAccessCardInfo.setIssuerid(item.getIssuerId());
            // A null or empty flag maps to -1, a non-numeric one such as "abc" also ends at -1 in
            // the catch, and "3" gives 3.
            if (TextUtils.isEmpty(issuersAndFlag)) {
                supportAccessCardInfo.setIssuersAndFlag(-1);
            } else {
                try {
                    supportAccessCardInfo.setIssuersAndFlag(Integer.parseInt(issuersAndFlag));
                } catch (Exception e) {
                    LogC.i("QuerySupportedAccessCardCallbackTask", "getSupportedCard Exception when parseInt", false);
                    supportAccessCardInfo.setIssuersAndFlag(-1);
                }
            }
            supportAccessCardInfo.setWalletVersion(item.getWalletVersion());
            return supportAccessCardInfo;
        }
    }

    @Override
    public void run() {
        Map<String, SupportAccessCardInfo> supportedCardList = getSupportedCardList();
        // With a null callback, run still computes the list and then discards it.
        if (this.callback != null) {
            this.callback.querySupportedAccessCardListCallback(supportedCardList);
        }
    }
}
