/*
 * Loads the ride QR codes to show as cards and hands them to a refresh listener. queryData asks
 * the ride-code logic singleton for the codes. Its callback, on a zero return code, drops codes
 * that duplicate ones from other devices, merges the offline and online lists and calls
 * refreshCardList. The register and unregister methods add the same listener to the shared list
 * refresher or remove it.
 */
package com.huawei.wallet.usercenter.cards.ridecode.data;

import android.app.Activity;

import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.logic.RideCodeOperateLogic;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.ridecode.callback.RideCodeCardRefreshListener;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeCardListRefresher;
import com.huawei.wallet.transportationcard.function.ridecode.util.RideCodeUtil;

import java.util.List;

public class RideCodeCardDataManager {

    private Activity activity;

    private RideCodeCardRefreshListener refreshListener;

    public RideCodeCardDataManager(Activity activity, RideCodeCardRefreshListener listener) {
        this.activity = activity;
        this.refreshListener = listener;
    }

    public void registerRefreshListener() {
        RideCodeCardListRefresher.getInstance().registerRefreshListener(this.refreshListener);
    }

    public void unregisterRefreshListener() {
        RideCodeCardListRefresher.getInstance().unRegisterRefreshListener(this.refreshListener);
    }

    public void queryData() {
        RideCodeOperateLogic rideCodeOperateLogic = RideCodeOperateLogic.getInstance(this.activity);
        rideCodeOperateLogic.getRideQRCodeInfos(new QueryRideQRCodeCallbackImpl());
    }

    /**
     * A non-static inner class, so it can reach refreshListener and the merge method of the
     * enclosing manager. Any non-zero code is only logged, and no refresh happens.
     */
    class QueryRideQRCodeCallbackImpl implements QueryRideQRCodeCallback {

        @Override
        public void onRideQRCodesQueried(int retCode, List<RideQRCodeInfo> offlineList, List<RideQRCodeInfo> onlineList) {
            LogC.i("RideCodeCardDataManager", "QueryRideQRCodeCallbackImpl, returnCode = " + retCode);
            if (retCode == 0) {
                // 移除其他设备上相同的乘车码
                RideCodeUtil.removeOtherDeviceSameCode(offlineList, onlineList);

                refreshListener.refreshCardList(false, mergeRideQRCodeInfos(offlineList, onlineList));
            }
        }
    }

    /**
     * Appends online entries into the offline list object itself. For example, offline [A] and
     * online [B, C] give that same list as [A, B, C]. Null offline with online [B] gives the
     * online list. Null offline with empty or null online gives null.
     */
    private List<RideQRCodeInfo> mergeRideQRCodeInfos(List<RideQRCodeInfo> offlineList, List<RideQRCodeInfo> onlineList) {
        List<RideQRCodeInfo> retList = null;

        if (offlineList != null) {
            retList = offlineList;
            if (!ListUtils.isEmpty(onlineList)) {
                retList.addAll(onlineList);
            }
        } else if (!ListUtils.isEmpty(onlineList)) {
            retList = onlineList;
        }

        return retList;
    }

}
