/*
 * Receives boarding-pass data from the loader and applies it to the owning
 * BoardingPassViewManager. success posts a BoardingPassListRunnable carrying this callback and the
 * list to the activity's UI thread. setCardList, reachable from outside only through the static
 * dispatchCardList, stores the list in the manager and calls handleCardData.
 */
package com.huawei.wallet.oversea.manager;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.oversea.presenter.CardDataCallBack;

import java.util.List;

import unnamed.BoardingPassListRunnable;

public class BoardingPassViewManager$1 implements CardDataCallBack {
    final BoardingPassViewManager manager;

    BoardingPassViewManager$1(BoardingPassViewManager manager) {
        this.manager = manager;
    }

    @Override
    public void success(List<CardViewBean> returnValue) {
        this.manager.activity.runOnUiThread(new BoardingPassListRunnable(this, returnValue));
    }

    private void setCardList(List<CardViewBean> returnValue) {
        LogC.i(BoardingPassViewManager.logTag, "loadData : success", false);
        // The list is stored as given, not copied, so a null result leaves the manager's field
        // null.
        this.manager.cardViewBeans = returnValue;
        this.manager.handleCardData();
    }

    @Override
    public void fail(int errCode) {
        LogC.i(BoardingPassViewManager.logTag, "loadData : fail error is " + errCode, false);
        // On failure the manager's list and view are left as they were; only a log and a report
        // are made.
        BoardingPassViewManager.reportHianalytics("loadData : fail error is " + errCode);
    }

    public static void dispatchCardList(BoardingPassViewManager$1 callBack, List list) {
        callBack.setCardList(list);
    }
}
