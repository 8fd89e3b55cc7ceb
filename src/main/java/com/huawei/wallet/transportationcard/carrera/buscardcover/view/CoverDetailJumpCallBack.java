/*
 * Receives the cover detail load result and posts each UI step to the activity's UI thread. The
 * progress dialog is dismissed first; then either the activity finishes on a null item or it opens
 * the detail page. The static run methods let the posted task classes call the private steps.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.view;

import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCoverItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.callback.LoadCoverDetailCallBack;

import unnamed.DismissProgressTask2;
import unnamed.FinishActivityTask;
import unnamed.JumpToDetailTask;

public class CoverDetailJumpCallBack implements LoadCoverDetailCallBack {

    /**
     * Kept so the callback can reach the activity's progress dialog and navigation when the load
     * reports back.
     */
    final CoverDetailJumpActivity activity;

    CoverDetailJumpCallBack(final CoverDetailJumpActivity activity) {
        this.activity = activity;
    }

    /**
     * 关闭进度条
     */
    private void dismissProgressDialog() {
        activity.dismissProgress(activity.progressDialog);
    }

    @Override
    public void loadCoverDetailCallBack(final TrafficCoverItem trafficCoverItem) {
        // Posted before the other task, so the dialog is gone before the activity finishes or
        // jumps.
        activity.runOnUiThread(new DismissProgressTask2(this));
        if (trafficCoverItem == null) {
            activity.runOnUiThread(new FinishActivityTask(this));
        } else {
            activity.runOnUiThread(new JumpToDetailTask(this, trafficCoverItem));
        }
    }

    /**
     * 结束界面
     */
    private void finishActivity() {
        activity.finish();
    }

    /**
     * 跳转到盖板详情界面
     */
    private void jumpToDetail(final TrafficCoverItem trafficCoverItem) {
        activity.jumpToCoverDetail(trafficCoverItem);
    }

    // Entry points for the UI-thread tasks
    public static void runJumpToDetail(CoverDetailJumpCallBack callBack, TrafficCoverItem trafficCoverItem) {
        callBack.jumpToDetail(trafficCoverItem);
    }

    public static void runFinishActivity(CoverDetailJumpCallBack callBack) {
        callBack.finishActivity();
    }

    public static void runDismissProgressDialog(CoverDetailJumpCallBack callBack) {
        callBack.dismissProgressDialog();
    }
}
