/*
 * Shows the collection-limit result screen. An intent flag picks either a message with a sync
 * button or a different message with the button hidden. The sync button runs a sync presenter when
 * a network is connected, and every sync outcome ends in a dialog whose button closes the screen.
 * The other button simply closes the screen.
 */
package com.huawei.dcep.function.trade.collection.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;
import com.huawei.dcep.base.activity.DcepBaseActivity;
import com.huawei.dcep.function.trade.synchronize.presenter.DcepSyncPresenter;
import com.huawei.dcep.function.trade.synchronize.view.DcepSyncViewInterface;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;

/**
 * 收款受限
 */
public class DcepCollectionFailedActivity extends DcepBaseActivity {
    private Button mDcepSyncBtn;
    private TextView tipErrorTv;
    private Button mDcepButtonnameKnow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        mDcepSyncBtn = (Button) findViewById(R.id.dcep_bandle_btn);
        tipErrorTv = (TextView) findViewById(R.id.dcep_collection_failed_tips);
        mDcepButtonnameKnow = (Button) findViewById(R.id.dcep_buttonname_know);
        // The flag defaults to false when the extra is absent. That hides the sync button and
        // shows the other-limit text.
        final boolean isCurrentNeedMobileSync = getIntent().getBooleanExtra(
                "current_need_mobile_sync", false);
        if (isCurrentNeedMobileSync) {
            mDcepSyncBtn.setVisibility(View.VISIBLE);
            tipErrorTv.setText(R.string.dcep_current_collection_count_max_error);
        } else {
            mDcepSyncBtn.setVisibility(View.GONE);
            tipErrorTv.setText(R.string.dcep_other_collection_count_max_error);
        }

        mDcepSyncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sync();
            }
        });

        mDcepButtonnameKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void sync() {
        // Quick repeat taps are ignored, so a burst of taps starts one sync.
        if (NoDoubleClickUtils.isFastDoubleClick()) {
            return;
        }

        if (NetworkUtil.isNetworkConnected(this)) {
            showProgress(getString(R.string.dcep_loading));
            // Both callbacks cancel the progress shown above before opening the result dialog, so
            // the loading indicator is gone when the dialog appears.
            DcepSyncPresenter dcepSyncPresenter = new DcepSyncPresenter(mContext, new DcepSyncViewInterface() {
                @Override
                public void syncCallBackSuccess(int syncStatus) {
                    cancelProgress();
                    syncMsg(getString(R.string.dcep_sync_success));
                }

                @Override
                public void syncCallBackFailed(String errorCode, String errorMessage, int syncStatus) {
                    cancelProgress();
                    // An error code ending in SEM0024 shows the same success text as a real
                    // success. Any other failure, including an empty code, shows the wallet-unused
                    // text.
                    if (!TextUtils.isEmpty(errorCode)
                            && errorCode
                            .endsWith("SEM0024")) {
                        syncMsg(getString(R.string.dcep_sync_success));
                    } else {
                        syncMsg(getString(R.string.dcep_wallet_unused));
                    }
                }
            });

            dcepSyncPresenter.sync();
        } else {
            // Without a network, no presenter is created and no progress is shown.
            showNoNetworkDialog();
        }
    }

    private void syncMsg(String msg) {
        HwDialogInterface dialogInterface = WidgetBuilder.createDialog(this);
        dialogInterface.setMessage(msg);
        dialogInterface.setPositiveButton(getString(R.string.dcep_res_buttonname_know),
                (dialog, which) -> dismissAndFinish(dialogInterface, dialog, which));
        dialogInterface.show();
    }

    /**
     * Only the first argument is used; the dialog and button id passed by the callback are
     * ignored.
     */
    private void dismissAndFinish(HwDialogInterface dialogInterface, DialogInterface dialogInterface1, int paramInt) {
        dialogInterface.dismiss();
        DcepCollectionFailedActivity.this.finish();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_collection_failed;
    }

    @Override
    public int titleId() {
        return R.string.dcep_collection_result;
    }

    @Override
    public boolean isTittleBgWhite() {
        return false;
    }
}
