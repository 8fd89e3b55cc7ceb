/*
 * Click handler that hides the business-error and no-network views. Then, if the activity is
 * neither finishing nor destroyed, it calls onResume when needResume is set, reloads support
 * conditions and refreshes the content.
 */
package com.huawei.wallet.view;

import android.app.Activity;
import android.view.View;

import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.customview.network.NoNetworkView;
import com.huawei.wallet.logic.supportbusiness.ui.nobusinessview.BusinessErrorViewManager;

public class MainActivityRefreshListener extends WalletClickListener {
    public static final String TAG = "MainActivityRefreshListener";
    public BusinessErrorViewManager errorViewManager;
    public IMainActivity mainActivity;
    public NoNetworkView noNetworkView;

    /**
     * Either view may be null, since onViewClick skips a null one; activity must not be null
     * because getActivity is called on it here.
     */
    public MainActivityRefreshListener(IMainActivity activity, BusinessErrorViewManager errorViewManager, NoNetworkView noNetworkView) {
        super(activity.getActivity());
        this.mainActivity = activity;
        this.errorViewManager = errorViewManager;
        this.noNetworkView = noNetworkView;
    }

    @Override
    public void onViewClick(View v) {
        if (this.errorViewManager != null) {
            // 8 is the value of View.GONE.
            this.errorViewManager.setErrorVisibility(8);
        }
        if (this.noNetworkView != null) {
            this.noNetworkView.setVisibility(View.GONE);
        }
        if (!this.mainActivity.getActivity().isFinishing() && !this.mainActivity.getActivity().isDestroyed()) {
            if (this.mainActivity.getActivity().needResume) {
                this.mainActivity.getActivity().onResume();
            }
            // this.context, held by WalletClickListener, is cast to Activity for
            // loadSupportCondition.
            this.mainActivity.getMainActivityView().loadSupportCondition((Activity) this.context, false);
            this.mainActivity.getActivity().refreshContent();
        }
    }

    @Override
    public String getTag() {
        return "MainActivityRefreshListener";
    }
}
