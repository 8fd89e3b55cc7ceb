/*
 * Base activity that wires up an MVP screen. onCreate sets the subclass layout, creates the toast
 * helper and presenter list, lets the subclass register presenters and attaches each one with this
 * activity as both view and context. It then calls init and starts a keyguard wake lock. onDestroy
 * detaches every registered presenter. Lifecycle callbacks are logged under the subclass's prefix
 * tag, and orientation follows the screen status from UiUtil.
 */
package com.huawei.wallet.business.huaweicard.mvp.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.ui.widget.FakeToastHelper;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.CommonBaseActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.KeyguardUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity的基类
 */
public abstract class BaseMvpActivity extends CommonBaseActivity implements IBaseView {
    public static final String TAG = "BaseMvpActivity";

    /**
     * Created in onCreate just before addPresenters runs; until then it is null and addPresenter
     * ignores its argument.
     */
    public List<IBasePresenter<?>> presenters;

    public FakeToastHelper toastHelper;

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * Runs inside onCreate after the list exists and before the attach loop, so presenters added
     * here get attached; presenters added later are not attached by this class but are still
     * detached in onDestroy.
     */
    public abstract void addPresenters();

    /**
     * Called only after every registered presenter is attached, so subclasses can use their
     * presenters here.
     */
    public abstract void init();

    @Override
    public Context getContext() {
        // The activity is its own context, which is why onCreate passes this twice to attach.
        return this;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogHuaweiCard.info(TAG, "onConfigurationChanged", false);
        updateOrientation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogHuaweiCard.info(getPrefixTag(), "onCreate", false);
        super.onCreate(savedInstanceState);
        // The layout is set before presenters attach and before init, so views already exist when
        // those run.
        setSelfContentView();
        toastHelper = new FakeToastHelper(this);
        presenters = new ArrayList<>();
        addPresenters();
        for (IBasePresenter presenter : presenters) {
            presenter.attach(this, this);
        }
        init();
        unlockKeyguard();
    }

    private void setSelfContentView() {
        // A layout id of 0 means the subclass supplies no layout here, and setContentView is
        // skipped.
        if (getLayoutId() == 0) {
            return;
        }
        setContentView(getLayoutId());
    }

    @Override
    public void onDestroy() {
        LogHuaweiCard.info(getPrefixTag(), "onDestroy", false);
        super.onDestroy();
        // presenters is null if onCreate never reached the line that creates the list.
        if (presenters != null && !presenters.isEmpty()) {
            for (IBasePresenter presenter : presenters) {
                presenter.onDetach();
            }
        }
    }

    @Override
    public void onPause() {
        LogHuaweiCard.info(getPrefixTag(), "onPause", false);
        super.onPause();
    }

    @Override
    public void onResume() {
        LogHuaweiCard.info(getPrefixTag(), "onResume", false);
        super.onResume();
    }

    @Override
    public void onStart() {
        LogHuaweiCard.info(getPrefixTag(), "onStart", false);
        super.onStart();
    }

    @Override
    public void onStop() {
        LogHuaweiCard.info(getPrefixTag(), "onStop", false);
        super.onStop();
    }

    public void addPresenter(IBasePresenter<?> presenter) {
        if (presenters != null) {
            presenters.add(presenter);
        }
    }

    public boolean isDoubleClick(int viewId) {
        return WalletDoubleClickUtil.isRepeatIntClick(viewId);
    }

    public final void updateOrientation() {
        int height = UiUtil.getScreenStatus(this);

        // A screen status of 1 lets the sensor rotate the screen; any other value locks it to
        // portrait.
        if (1 == height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    public void showToast12(CharSequence msg) {
        // The helper exists only once onCreate has run; before that the message is dropped.
        if (toastHelper != null) {
            toastHelper.showToast(msg);
        }
    }

    public void showToastWithDuration(CharSequence msg, int duration) {
        if (toastHelper != null) {
            toastHelper.showToastWithDuration(msg, duration);
        }
    }

    public void unlockKeyguard() {
        LogC.infoWithFlag(TAG, "need unlock", false);
        // Called at the end of onCreate, after init, so every start of this activity begins a wake
        // lock through KeyguardUtil.
        KeyguardUtil.beginWakeLock(this);
    }
}
