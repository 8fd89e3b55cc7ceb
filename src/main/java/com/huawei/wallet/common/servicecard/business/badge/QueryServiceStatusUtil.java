/*
 * Refreshes each badge bean's business-support flag from the server's service status. It persists
 * the flag under "badge_<serviceCardId>" in user preferences and reports whether any stored value
 * changed. updateBadgeInfo queries at most once per service entry id per call and reuses the
 * answer for later beans with the same id. It considers only beans whose badge item has a
 * non-empty entry id and display rule 5. It returns false without any query or write when the user
 * is not logged in or the list is null or empty.
 */
package com.huawei.wallet.common.servicecard.business.badge;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.card.request.QueryServiceStatusRequest;
import com.huawei.nfc.carrera.server.card.response.QueryServiceStatusResponse;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.manager.QueryServiceStatusManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryServiceStatusUtil {
    public static final String LOG_TAG = "QueryServiceStatusUtil";

    public static boolean updateBadgeInfo(List<? extends BaseServiceCardBean> list) {
        Context context = BaseCommonContext.getContext();
        if (AccountManager.getInstance().isLogin(context)) {
            boolean dataChangeFlag = false;
            if (ListUtils.isEmpty(list)) {
                LogC.info(LOG_TAG, "updateBadgeInfo : param list is null or empty.");
                return false;
            }
            // Per-call memo from service entry id to the status already resolved. It starts empty
            // on every call.
            Map<String, Boolean> serviceCardMap = new HashMap();
            for (BaseServiceCardBean baseServiceCardBean : list) {
                if (!(baseServiceCardBean == null || baseServiceCardBean.getBadgeItem() == null || TextUtils.isEmpty(baseServiceCardBean.getBadgeItem().getServiceEntryID()) || baseServiceCardBean.getBadgeItem().getDisplayRules().intValue() != 5)) {
                    String serviceEntryID = baseServiceCardBean.getBadgeItem().getServiceEntryID();
                    if (serviceCardMap.containsKey(serviceEntryID)) {
                        // A memoized true is copied onto both the bean and its badge item. A
                        // memoized false leaves both flags as they were, for example as restored
                        // from preferences.
                        if (!(serviceCardMap.get(serviceEntryID) == null || !serviceCardMap.get(serviceEntryID).booleanValue() || baseServiceCardBean == null)) {
                            baseServiceCardBean.setBadgeBusinessSupport(serviceCardMap.get(serviceEntryID).booleanValue());
                            baseServiceCardBean.getBadgeItem().setBadgeBusinessSupport(serviceCardMap.get(serviceEntryID).booleanValue());
                        }
                    } else {
                        QueryServiceStatusRequest request = new QueryServiceStatusRequest(serviceEntryID);
                        QueryServiceStatusResponse response = new QueryServiceStatusManager().queryServiceStatus(request);
                        // A missing response or a false status counts as unsupported. Only the
                        // bean's flag is cleared here, not the badge item's.
                        if (response == null || !response.getStatus() || baseServiceCardBean == null) {
                            serviceCardMap.put(serviceEntryID, Boolean.valueOf(false));
                            baseServiceCardBean.setBadgeBusinessSupport(false);
                        } else {
                            // This branch runs only when the status is true, so true is stored and
                            // set.
                            serviceCardMap.put(serviceEntryID, response.getStatus());
                            baseServiceCardBean.setBadgeBusinessSupport(response.getStatus());
                            baseServiceCardBean.getBadgeItem().setBadgeBusinessSupport(response.getStatus());
                        }
                    }
                    // Must run before the putBoolean below. Once the new value is written, the
                    // stored and current values always match and no change would be seen.
                    dataChangeFlag = isBadgeStatusChanged(dataChangeFlag, baseServiceCardBean);
                    UserCenterPreferences.getInstance(BaseCommonContext.getContext()).putBoolean("badge_" + baseServiceCardBean.getServiceCardId(), baseServiceCardBean.isBadgeBusinessSupport());
                }
            }
            LogC.info(LOG_TAG, "updateBadgeInfo : dataChangeFlag " + dataChangeFlag);
            return dataChangeFlag;
        }
        LogC.info(LOG_TAG, "updateBadgeInfo : user not login.");
        return false;
    }

    /**
     * Works as a running OR: it returns true when this bean's stored flag differs from its current
     * one, otherwise the flag passed in. Stored false with current true gives true, and a true
     * passed in stays true.
     */
    public static boolean isBadgeStatusChanged(boolean dataChangeFlag, BaseServiceCardBean baseServiceCardBean) {
        if (UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean("badge_" + baseServiceCardBean.getServiceCardId(), false) != baseServiceCardBean.isBadgeBusinessSupport()) {
            return true;
        }
        return dataChangeFlag;
    }
}
