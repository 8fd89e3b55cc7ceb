package com.huawei.wallet.transportationcard.generated.callback;

import android.view.View;

/**
 * The binding classes' click listener: forwards each click with the position fixed at
 * construction, so one listener can serve many views.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener listener;

    public final int position;

    public interface Listener {
        void _internalCallbackOnClick(int position, View view);
    }

    public OnClickListener(Listener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.listener._internalCallbackOnClick(this.position, view);
    }
}
