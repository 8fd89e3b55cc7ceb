/*
 * Receives coupon data from the loader and applies it to the owning OverSeaCouponPassViewManager.
 * success posts a CouponPassListRunnable to the activity's UI thread. setCardList, reachable from
 * outside only through the static dispatchCardList, refills the manager's list and calls
 * handleCardData.
 */
package com.huawei.wallet.oversea.manager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.oversea.coupon.CouponCardDataCallBack;

import java.util.List;

import unnamed.CouponPassListRunnable;

public class OverSeaCouponPassViewManager$1 implements CouponCardDataCallBack {
    final OverSeaCouponPassViewManager manager;

    OverSeaCouponPassViewManager$1(OverSeaCouponPassViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void success(List<CardViewBean> returnValue) {
        this.manager.activity.runOnUiThread(new CouponPassListRunnable(this, returnValue));
    }

    private void setCardList(List<CardViewBean> returnValue) {
        // A null result logs an empty string where the size would be.
        Object obj = (returnValue == null ? "" : Integer.valueOf(returnValue.size()));
        LogC.i(OverSeaCouponPassViewManager.logTag, new StringBuilder().append("loadData : success list size : ").append(obj).toString(), false);
        // Clearing and refilling keeps the manager's own list instance and never sets it to null;
        // a null result leaves an empty list, so the group is hidden and 0 is reported.
        this.manager.cardViewBeans.clear();
        if (returnValue != null) {
            this.manager.cardViewBeans.addAll(returnValue);
        }
        this.manager.handleCardData();
    }

    @Override
    public void fail(int errCode) {
        // Failure changes neither the list nor the view.
        LogC.i(OverSeaCouponPassViewManager.logTag, "loadData : fail error is " + errCode, false);
        OverSeaCouponPassViewManager.reportHianalytics("loadData : fail error is " + errCode);
    }

    public static void dispatchCardList(OverSeaCouponPassViewManager$1 callBack, List list) {
        callBack.setCardList(list);
    }
}
