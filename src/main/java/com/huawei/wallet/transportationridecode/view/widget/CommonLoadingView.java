/*
 * Overlay that switches one view between a loading panel and a load-failure panel. showLoading and
 * showLoadFailed both make the whole view visible and set one panel visible and the other gone.
 * hide only hides the outer view and leaves the panels as they were, which is why isLoading and
 * isLoadFailed check the outer visibility first. startLoading, showFailed, hideLoading and
 * setLoading only forward to these three.
 */
package com.huawei.wallet.transportationridecode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.transportationridecode.R;
import com.huawei.wallet.transportationridecode.databinding.CommonLoadingBinding;
import com.huawei.wallet.transportationridecode.view.base.DataBindingLayout;

public class CommonLoadingView extends DataBindingLayout<CommonLoadingBinding> {
    public CommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds nothing to the base inflation; the binding is ready once the constructor returns.
     */
    @Override
    public void inflateLayout() {
        super.inflateLayout();
    }

    @Override
    public int getLayout() {
        return R.layout.common_loading;
    }

    public void showLoadFailed() {
        this.setVisibility(View.VISIBLE);
        binding.loadFailLayout.setVisibility(View.VISIBLE);
        binding.loadingLayout.setVisibility(View.GONE);
        // The message depends on connectivity at the moment of failure: no network shows the
        // no-network text, otherwise the server-load-failure tip.
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            binding.tvNetError.setText(com.huawei.pay.R.string.hwpay_common_no_network_error);
        } else {
            binding.tvNetError.setText(
                com.huawei.wallet.transportationcard.R.string.transportation_server_load_fail_tip);
        }
    }

    public void showLoading() {
        this.setVisibility(View.VISIBLE);
        binding.loadingLayout.setVisibility(View.VISIBLE);
        binding.loadFailLayout.setVisibility(View.GONE);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * Because hide leaves the panels untouched, a hidden view that last failed still has its
     * failure panel visible; the outer check keeps this false in that case.
     */
    public boolean isLoadFailed() {
        return this.getVisibility() == View.VISIBLE && binding.loadFailLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isLoading() {
        return this.getVisibility() == View.VISIBLE && binding.loadingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * A null listener is ignored and earlier listeners stay. One listener serves the failure panel
     * and both refresh buttons, only one of which setIndicatorVisible leaves visible.
     */
    public void setLoadingListener(View.OnClickListener listener) {
        if (listener != null) {
            binding.loadFailLayout.setOnClickListener(listener);
            binding.refreshBtn.setOnClickListener(listener);
            binding.btnRefreshNoDark.setOnClickListener(listener);
        }
    }

    /**
     * True shows the normal progress bar and refresh button, false the white bar and
     * no-dark refresh button; one of each pair is always hidden.
     */
    public void setIndicatorVisible(boolean isNormal) {
        binding.processNormal.setVisibility(isNormal ? VISIBLE : GONE);
        binding.processWhite.setVisibility(isNormal ? GONE : VISIBLE);
        binding.btnRefreshNoDark.setVisibility(isNormal ? GONE : VISIBLE);
        binding.refreshBtn.setVisibility(isNormal ? VISIBLE : GONE);
    }

    /**
     * A full-screen loading view fills its parent's height; an embedded one wraps its content.
     */
    public void setFullScreen(boolean isFullScreen) {
        // Without layout params, for example before the view has been added to a parent, the call
        // does nothing.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = isFullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
    }

    public void startLoading() {
        showLoading();
    }

    public void showFailed() {
        showLoadFailed();
    }

    public void hideLoading() {
        hide();
    }

    /**
     * False hides the whole view; it does not show the failure panel.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            showLoading();
        } else {
            hide();
        }
    }
}
