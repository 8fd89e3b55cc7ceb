/*
 * Switches one view between a loading state and a load-failure state, and can hide it. showLoading
 * and showFailed both make the whole view visible and swap the two inner layouts so only one
 * shows. showFailed picks its message from the network state at the moment it is called.
 */
package com.huawei.wallet.transportationcard.function.ridecode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.pay.ui.util.UiUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.transportationcard.R;

/**
 * 刷新界面
 * This module's version of the transportationridecode loading view, which binds the same
 * common_loading layout: a layout that both modules bind names this class, which is both.
 */

public class CommonLoadingView extends com.huawei.wallet.transportationridecode.view.widget.CommonLoadingView {

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayout() {
        return R.layout.common_loading;
    }

    @Override
    public void inflateLayout() {
        super.inflateLayout();
        // After the base inflation, the refresh button's minimum width is set to half the screen
        // width with integer division: a width of 1081 gives 540.
        binding.refreshBtn.setMinWidth(UiUtil.getScreenWith(getContext()) / 2);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        binding.loadingLayout.setVisibility(VISIBLE);
        binding.loadFailLayout.setVisibility(GONE);
    }

    public void showFailed() {
        setVisibility(VISIBLE);
        binding.loadFailLayout.setVisibility(VISIBLE);
        binding.loadingLayout.setVisibility(GONE);
        // Connectivity is read on every call: no connection shows the no-network text, any
        // connection shows the server-load-failure tip.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            binding.tvNetError.setText(R.string.hwpay_common_no_network_error);
        } else {
            binding.tvNetError.setText(R.string.transportation_server_load_fail_tip);
        }
    }

    public void setLoadingListener(View.OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays on both the failure area
        // and the refresh button.
        if (listener != null) {
            binding.loadFailLayout.setOnClickListener(listener);
            binding.refreshBtn.setOnClickListener(listener);
        }
    }

    /**
     * Only the outer view is hidden; the inner layouts keep their last visibility until the next
     * show call sets them again.
     */
    public void dismiss() {
        setVisibility(GONE);
    }
}
