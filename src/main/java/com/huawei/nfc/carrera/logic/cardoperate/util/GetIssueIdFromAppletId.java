/*
 * Maps applet aids to issuer ids using the issuer table read from WalletCardInfoDBManager. An
 * ordinary aid contributes the first issuer whose aid matches it. The one shared aid instead
 * contributes every matching issuer, and "t_yct_yct" is handled through a flag. Results keep
 * insertion order in a LinkedHashSet. A null context, a null or empty input set, or an empty
 * issuer table all give null.
 */
package com.huawei.nfc.carrera.logic.cardoperate.util;

import android.content.Context;

import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GetIssueIdFromAppletId
{
    public static final String TAG = "GetIssueIdFromAppletId";
    
    public static Set<String> getIssueIdsFromAppletIds(Context context, Set<String> appletIds)
    {
        if ((context == null) || (appletIds == null) || (appletIds.size() == 0))
        {
            LogC.info(TAG, "CardOperateUtil getIssueIdFromAppletId param empty");
            return null;
        }
        List<IssuerInfoItem> issuers = WalletCardInfoDBManager.getInstance(context).queryIssuerInfos();
        if ((issuers == null) || (issuers.size() == 0))
        {
            LogC.info(TAG, "CardOperateUtil queryIssuerInfo result empty");
            return null;
        }
        // If no applet matches any issuer, this set stays empty and is returned empty rather than
        // null.
        Set<String> issueIds = new LinkedHashSet<String>();
        try
        {
            Iterator<String> appletIterator = appletIds.iterator();
            // The flag lives outside the applet loop, so once set it stays set and "t_yct_yct" is
            // added again after every later applet. The LinkedHashSet keeps the position of the
            // first insertion, so the id sits after the shared applet's other issuers but before
            // the issuers of any later applet.
            boolean hasYctIssuer = false;
            while (appletIterator.hasNext())
            {
                String appletId = appletIterator.next();
                // Null entries in the input set are skipped.
                if (appletId == null) {
                    continue;
                }
                if ("5943542E55534552".equals(appletId))
                {
                    // This applet is shared by several issuers; "t_yct_yct" is added after the others.
                    Iterator<IssuerInfoItem> issuerIterator = issuers.iterator();
                    while (issuerIterator.hasNext())
                    {
                        IssuerInfoItem issuer = issuerIterator.next();
                        if ((issuer != null) && ("5943542E55534552".equals(issuer.getAid())))
                        {
                            if ("t_yct_yct".equals(issuer.getIssuerId()))
                            {
                                hasYctIssuer = true;
                            }
                            else
                            {
                                issueIds.add(issuer.getIssuerId());
                            }
                        }
                    }
                }
                else
                {
                    Iterator<IssuerInfoItem> issuerIterator = issuers.iterator();
                    while (issuerIterator.hasNext())
                    {
                        IssuerInfoItem issuer = issuerIterator.next();
                        if ((issuer != null) && (appletId.equals(issuer.getAid())))
                        {
                            issueIds.add(issuer.getIssuerId());
                            // Stops at the first matching issuer, so an ordinary aid yields at
                            // most one issuer id even when several rows carry that aid.
                            break;
                        }
                    }
                }
                if (hasYctIssuer) {
                    issueIds.add("t_yct_yct");
                }
            }
        }
        catch (Throwable e)
        {
            // Any exception during the lookup is logged here, and the ids gathered before it are
            // still returned.
            LogC.error(TAG, "getIssueIdFromAppletId aid is null");
        }
        LogC.info(TAG, "CardOperateUtil getIssueIdFromAppletId = " + issueIds);
        return issueIds;
    }
}
