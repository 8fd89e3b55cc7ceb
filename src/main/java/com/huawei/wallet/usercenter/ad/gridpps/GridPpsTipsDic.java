/*
 * Fetches a grid tip string from a remote dictionary and keeps it in user preferences under
 * SP_KEY. requestTip schedules saveTipFromDics on the thread pool, and that method runs
 * queryTipFromDics synchronously. The result is stored only when it is non-empty, so a failed or
 * empty query leaves any earlier tip in place. getCachedTip reads the stored value and returns an
 * empty string when none exists.
 */
package com.huawei.wallet.usercenter.ad.gridpps;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;

public class GridPpsTipsDic {
    public static final String DEFAULT_VALUE = "NA";
    public static final String TAG = "GridPpsTipsDic";
    public static final String DIC_NAME = "GridPpsTipDicName";
    public static final String ITEM_NAME = "GridPpsTipItemName";
    public static final String SP_KEY = "grid_pps_tip_sp";

    public static String getCachedTip(Context context) {
        return UserCenterPreferences.getInstance(context).getString(SP_KEY, "");
    }

    public final void saveTipFromDics(Context context) {
        String tip = queryTipFromDics(context);
        if (!TextUtils.isEmpty(tip)) {
            LogC.infoWithFlag(TAG, "queryGridTipFromDics success and save SP.", false);
            UserCenterPreferences.getInstance(context).putString(SP_KEY, tip);
        } else {
            LogC.infoWithFlag(TAG, "queryGridTipFromDics tip is null", false);
        }
    }

    public final String queryTipFromDics(Context context) {
        QueryDicsRequset defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName(DIC_NAME);
        defaultQueryDicsRequest.setItemName(ITEM_NAME);
        // The last flag tells the dictionary lookup whether a tip is already stored; its effect is
        // decided inside GetDicUtil.
        return GetDicUtil.getDicDataSyncWithFlags(defaultQueryDicsRequest.getDicName(), defaultQueryDicsRequest.getItemName(), true, UserCenterPreferences.getInstance(context).contains(SP_KEY));
    }

    public void requestTip(Context context) {
        // A random delay is used only when a tip is already stored.
        long delay = UserCenterPreferences.getInstance(context).contains(SP_KEY) ? ThreadPoolFactory.computeRandomDelay() : 0L;
        GridPpsTipsDic gridPpsTipsDic = this;
        // The blocking query runs as this delayed pool task rather than on the caller's thread.
        ThreadPoolFactory.executeDelayed(delay, 10020, "GridPpsTipsDic", "queryGridTipFromDics", () -> gridPpsTipsDic.saveTipFromDics(context));
    }
}
