/*
 * Overlay widget from the common_loading layout that shows a loading panel, shows a load-failure
 * panel, or hides itself entirely.
 */
package com.huawei.wallet.transportationcard.carrera.ridecode.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.ridecode.view.base.DataBindingLayout;
import com.huawei.wallet.transportationcard.databinding.CommonLoadingBinding;

public class CommonLoadingView extends DataBindingLayout<CommonLoadingBinding> {
    @Override
    public int getLayout() {
        return R.layout.common_loading;
    }

    public CommonLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * showLoading and showLoadError each make the widget visible and show exactly one of the two
     * panels, so the latest call decides which one is seen.
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        this.binding.loadingLayout.setVisibility(View.VISIBLE);
        this.binding.loadFailLayout.setVisibility(View.GONE);
    }

    public void showLoadError() {
        setVisibility(View.VISIBLE);
        this.binding.loadFailLayout.setVisibility(View.VISIBLE);
        this.binding.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Only the failure panel gets the listener, so a click there serves as retry; a null listener
     * leaves any earlier one in place.
     */
    public void setLoadingListener(View.OnClickListener listener) {
        if (listener != null) {
            this.binding.loadFailLayout.setOnClickListener(listener);
        }
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
