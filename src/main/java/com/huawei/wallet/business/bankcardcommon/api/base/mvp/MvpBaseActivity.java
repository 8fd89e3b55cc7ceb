/*
 * Activity base that builds its presenter from the launching Intent in onCreate, after the
 * superclass setup, and attaches itself as the view; onDestroy detaches before the superclass
 * teardown. A subclass supplies createPresenter and may return null, which skips both attach and
 * detach and leaves getPresenter returning null. The view calls are served by ToastManager on the
 * application context, by finish(), and by the platform multi-window check.
 */
package com.huawei.wallet.business.bankcardcommon.api.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.bankcardcommon.api.base.activity.ProgressBaseDialogActivity;

public abstract class MvpBaseActivity<P extends BasePresenter>
        extends ProgressBaseDialogActivity
        implements IBaseView {
    private P presenter;

    protected abstract P createPresenter(Intent paramIntent);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = createPresenter(getIntent());
        if (this.presenter != null) {
            this.presenter.attachView(this);
        }
    }

    public void onDestroy() {
        if (this.presenter != null) {
            this.presenter.detachView();
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return this.presenter;
    }

    /**
     * pTextId is a string resource id that is resolved with getString before showing; pDuration is
     * passed straight to ToastManager.
     */
    public void showToastRes(int pTextId, int pDuration) {
        ToastManager.show(getApplicationContext(), getString(pTextId), pDuration);
    }

    public void showToast(String msg, int type) {
        ToastManager.show(getApplicationContext(), msg, type);
    }

    public void closeView() {
        finish();
    }

    public boolean isInMultiWindowMode() {
        return super.isInMultiWindowMode();
    }
}
