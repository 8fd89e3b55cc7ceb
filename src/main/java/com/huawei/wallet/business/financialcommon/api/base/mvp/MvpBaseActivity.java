/*
 * Ties an MVP presenter to the activity lifecycle. onCreate builds the presenter from the start
 * intent through the subclass's createPresenter and attaches this activity as its view. onDestroy
 * detaches it before the superclass teardown runs. The activity also fulfils the view contract:
 * toasts go through ToastManager on the UI thread, and finishActivity finishes the activity.
 */
package com.huawei.wallet.business.financialcommon.api.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.pay.ui.util.ToastManager;
import com.huawei.wallet.business.financialcommon.api.base.activity.ProgressBaseDialogActivity;

/**
 * MVP base activity
 *
 */
public abstract class MvpBaseActivity<P extends BasePresenter> extends ProgressBaseDialogActivity implements IBaseView {
    public P presenter;

    /**
     * Create presenter
     *
     * @param intent activity start intent
     * @return presenter
     */
    public abstract P createPresenter(Intent intent);

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void showToastResId(int resId, int type) {
        ToastManager.showToastOnUiThread(getApplicationContext(), getString(resId), type);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean isInMultiWindowMode() {
        return super.isInMultiWindowMode();
    }

    @Override
    public void showToastText(String text, int type) {
        ToastManager.showToastOnUiThread(getApplicationContext(), text, type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createPresenter may return null; then nothing is attached and getPresenter returns null
        // for the activity's lifetime.
        P tempPresenter = createPresenter(getIntent());
        presenter = tempPresenter;
        if (tempPresenter != null) {
            tempPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
