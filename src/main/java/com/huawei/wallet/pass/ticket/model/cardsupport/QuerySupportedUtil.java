/*
 * Looks up the flag for one issuer id among the supported cards of one issuer type. Each call runs
 * a new QuerySupportedListTask with that type, scans its map values for the first entry whose
 * issuer id equals the one asked for, and returns that entry's flag, or -1 when none matches.
 */
package com.huawei.wallet.pass.ticket.model.cardsupport;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.pass.ticket.model.bean.SupportCardInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class QuerySupportedUtil {

    public static int getSupportVersion(Context context,int issuerType,String issuerId){
        // A new task is built on every call, so results are not cached between lookups.
        QuerySupportedListTask task = new QuerySupportedListTask(context);
        task.setIssuerType(issuerType);
        Map<String, SupportCardInfo> supportedCardList = task.getSupportedCardList();
        Collection<SupportCardInfo> values = supportedCardList.values();
        Iterator<SupportCardInfo> iterator = values.iterator();
        while(iterator.hasNext()){
            SupportCardInfo cardInfo = iterator.next();
            // issuerId must not be null, because equals is called on it; the first match in the
            // map's iteration order is the one returned.
            if(issuerId.equals(cardInfo.getIssuerid())){
                LogC.i("QuerySupportedUtil","isSupport "+issuerId + " is " + cardInfo.getIssuersAndFlag(),false);
                return cardInfo.getIssuersAndFlag();
            }
        }
        LogC.i("QuerySupportedUtil","isSupport "+issuerId + " is -1.",false);
        return -1;
    }
}
