/*
 * Shows a screen with one button that runs a wallet data sync and reports the result in a dialog.
 * A click first checks the network, then queries the wallet state. Only when that query succeeds
 * does sync() build a DcepSyncPresenter and start it under a progress indicator. Every result,
 * success or failure, ends in a single-button dialog whose button closes the activity, and
 * onDestroy releases the status helper and the latest presenter.
 */
package com.huawei.dcep.function.trade.synchronize.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.base.statusrecord.DcepStatusRecordUitls;
import com.huawei.dcep.base.statusrecord.StatusRecordInter;
import com.huawei.dcep.base.util.sync.DcepSyncViewRemindUtils;
import com.huawei.dcep.function.trade.synchronize.presenter.DcepSyncPresenter;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

import unnamed.BundleButtonClickListener;
import unnamed.SyncMsgDialogClickListener;

/**
 * 同步界面
 *
 */
public class DcepSyncActivity extends DcepBaseActivity {
    private Context context;
    /**
     * Holds the most recent presenter so that onDestroy can release it; it is null until a sync
     * gets past its checks.
     */
    private DcepSyncPresenter dcepSyncPresenter;

    @Override
    public int titleId() {
        // 同步数据
        return R.string.dcep_res_sync_data;
    }

    @Override
    public boolean isTittleBgWhite() {
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_dcep_sync;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // 带钱包按钮事件
        findViewById(R.id.dcep_bandle_btn).setOnClickListener(new BundleButtonClickListener(this));
    }

    /**
     * 处理bundle按钮点击事件
     *
     * @param view View
     */
    private void handleBundleButtonClick(View view) {
        // 监测网络
        if (NetworkUtil.isNetworkConnected(context)) {
            // 判断钱包状态
            DcepStatusRecordUitls.getInstance().getWalletState(DcepSyncActivity.this, new StatusRecordInter() {
                // The wallet status string is ignored, and any successful state query starts the
                // sync.
                @Override
                public void onSuccess(String walletStatus) {
                    sync();
                }
            });
        } else {
            // An offline click shows the no-network dialog and never queries the wallet state.
            showNoNetworkDialog();
        }
    }

    private void sync() {
        // Stops a fast repeated tap from starting a second sync, since each call builds a new
        // presenter.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }
        // 监测网络
        if (NetworkUtil.isNetworkConnected(context)) {
            // Reached only when the network is still connected after the wallet state query; the
            // progress indicator stays up until one of the callbacks cancels it.
            showProgress(getString(R.string.dcep_loading));
            dcepSyncPresenter = new DcepSyncPresenter(mContext, new DcepSyncViewInterface() {
                @Override
                public void syncCallBackSuccess(int syncType) {
                    cancelProgress();
                    syncMsg(getString(R.string.dcep_sync_success));
                    // 重置同步次数
                    DcepSyncViewRemindUtils.getInstance(context).resetSynNum();
                }

                @Override
                public void syncCallBackFailed(String errorCode, String errorMsg, int syncType) {
                    cancelProgress();
                    // 错误码以SEM0024结尾时按同步成功处理
                    if (!TextUtils.isEmpty(errorCode) && errorCode.endsWith("SEM0024")){
                        syncMsg(getString(R.string.dcep_sync_success));
                        // 重置同步次数
                        DcepSyncViewRemindUtils.getInstance(context).resetSynNum();
                        return;
                    }
                    // The sign-failure code carries a ready-made message from the presenter. Every
                    // other failure shows the wallet-unused text, for example a request error with
                    // errorCode "".
                    if (TextUtils.equals(errorCode, "http_sign_error_code")) {
                        syncMsg(errorMsg);
                    } else {
                        syncMsg(getString(R.string.dcep_wallet_unused));
                    }
                }
            });
            dcepSyncPresenter.sync();
        } else {
            showNoNetworkDialog();
        }
    }

    private void syncMsg(String msg) {
        // Every outcome goes through this dialog, and its button both dismisses it and finishes
        // the activity.
        HwDialogInterface syncMsgDialog = WidgetBuilder.createDialog(this);
        syncMsgDialog.setMessage(msg);
        syncMsgDialog.setPositiveButton(getString(R.string.dcep_res_buttonname_know),
            new SyncMsgDialogClickListener(this, syncMsgDialog));
        syncMsgDialog.show();
    }

    /**
     * 知道事件
     *
     * @param dialog HwDialogInterface
     * @param dialogInterface DialogInterface
     * @param which int
     */
    private void handleSyncMsgDialogClick(HwDialogInterface dialog, DialogInterface dialogInterface, int which) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The status helper is released even when no sync ran, but the presenter exists only after
        // sync() got past its checks.
        DcepStatusRecordUitls.getInstance().onDestroy();
        if (dcepSyncPresenter != null) {
            dcepSyncPresenter.destroy();
        }
    }

    /**
     * 知道事件
     *
     * @param activity DcepSyncActivity
     * @param dialog HwDialogInterface
     * @param dialogInterface DialogInterface
     * @param which int
     */
    public static void onSyncMsgDialogButtonClick(DcepSyncActivity activity, HwDialogInterface dialog,
                                                  DialogInterface dialogInterface, int which) {
        activity.handleSyncMsgDialogClick(dialog, dialogInterface, which);
    }

    /**
     * These static bridges let the listener classes in another package reach the private click
     * handlers.
     */
    public static void onBundleButtonClick(DcepSyncActivity activity, View view) {
        activity.handleBundleButtonClick(view);
    }
}
