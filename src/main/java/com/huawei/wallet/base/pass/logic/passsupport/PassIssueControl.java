/*
 * Decides whether a pass group may be issued, using a code cached in user preferences under the
 * key passTypeId + passGroup. If an item in the server's supported pass list has a matching issuer
 * id, that item's code overrides the cached one. The chosen code is written back to the cache
 * whether the answer is yes or no.
 */
package com.huawei.wallet.base.pass.logic.passsupport;

import android.content.Context;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.base.pass.model.SupportedPassItem;
import com.huawei.wallet.base.pass.server.issue.QuerySupportedPassListTask;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.Map;

public class PassIssueControl {

    /**
     * client control by server
     *
     * @param context context
     * @param passTypeId  pass type id
     * @param passGroup   pass group
     * @return true for support, false is not support
     */
    public static boolean issueData(Context context, String passTypeId, String passGroup) {
        int issueCode = -1;
        // The default is -1 when nothing is cached, so with no cached code and no matching server
        // item the result is false.
        issueCode = UserCenterPreferences.getInstance(context).getValue(passTypeId + passGroup, -1);

        Map<String, SupportedPassItem> supportedCardListMap = new QuerySupportedPassListTask(context).getAllSupportedCards();
        // Every item is scanned without stopping early, so if several items match, the last one
        // wins.
        for (SupportedPassItem item : supportedCardListMap.values()) {
            if (passGroup.equals(item.getIssuerId())) {
                issueCode = item.getIssuersAndFlag();
            }
        }

        // Only the codes 0, 1 and -2 allow issuing. For example, a matching item whose code is 3
        // is stored and makes the method return false.
        if (0 != issueCode && 1 != issueCode && -2 != issueCode) {
            UserCenterPreferences.getInstance(context).setValue(passTypeId + passGroup, issueCode);
            return false;
        }
        LogC.i("PassIssueControl", "issueData is true for passGroup=" + passGroup, false);
        UserCenterPreferences.getInstance(context).setValue(passTypeId + passGroup, issueCode);
        return true;
    }
}
