/*
 * Turns the init presenter's outcomes into view changes on the owning DcepMainActivity, writing to
 * its package-private view fields directly. Each method posts its work through runOnUiThread, so
 * the presenter may call these from any thread. A success passes the type code to the activity's
 * setTabSelection, which swaps in a fragment. A failure shows the HTTP error layout and a dialog.
 * A network error or a loading state switches between the no-network view and the progress bar.
 */
package com.huawei.dcep.function.account.main.view;

import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.dcep.R;

/**
 * Updates the main activity's views from the init results.
 */
public class DcepInitViewImpl implements DcepInitViewInterface {
    /**
     * The activity's views are read when each callback runs, so they must already be bound by the
     * activity's initView.
     */
    final DcepMainActivity activity;

    DcepInitViewImpl(DcepMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void initNetWorkError() {
        activity.runOnUiThread(() -> {
            activity.noNetworkView.setVisibility(View.VISIBLE);
            activity.body.setVisibility(View.VISIBLE);
            activity.initProgressBar.setVisibility(View.GONE);
            activity.httpErrorViewRlayout.setVisibility(View.GONE);
        });
    }

    @Override
    public void showLoadingView() {
        activity.runOnUiThread(() -> {
            activity.initProgressBar.setVisibility(View.VISIBLE);
            activity.noNetworkView.setVisibility(View.GONE);
            activity.httpErrorViewRlayout.setVisibility(View.GONE);
        });
    }

    @Override
    public void initWalletInfoSuccess(int type) {
        activity.runOnUiThread(() -> {
            // The type is passed on unchanged. Only the codes that setTabSelection recognises swap
            // in a fragment; any other code only hides the current views.
            activity.setTabSelection(type);
        });
    }

    @Override
    public void initWalletInfoFailed() {
        activity.runOnUiThread(() -> {
            // The same button reads as a login prompt for signed-out users, so it is relabelled
            // here before it is shown as a retry action.
            activity.retryBtn.setText(R.string.try_again_cancel);
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.body.setVisibility(View.VISIBLE);
            activity.httpErrorViewRlayout.setVisibility(View.VISIBLE);
            activity.initProgressBar.setVisibility(View.GONE);
            activity.noNetworkView.setVisibility(View.GONE);
            HwDialogInterface hdi = WidgetBuilder.createDialog(activity.mContext);
            hdi.setMessage(activity.getResources().getString(R.string.dcep_main_http_error_tips));
            hdi.setNegativeButton(R.string.dcep_res_buttonname_know, (dialog, which) -> dialog.dismiss());
            // Taps outside the dialog are ignored, so it is closed through its button.
            hdi.setCanceledOnTouchOutside(false);
            hdi.show();
        });
    }
}
