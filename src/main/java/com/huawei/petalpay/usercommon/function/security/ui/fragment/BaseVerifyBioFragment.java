/*
 * Serves as a base for full-screen biometric verification dialogs that can hand off to password
 * entry. Callers set the callbacks, type and transaction type through setters, then a subclass
 * calls initPayingStatusManager with its root view. Pay status events posted on the EventBus
 * between onCreate and onDestroy update that manager and decide whether switchPassInputMode may
 * run. delayDo and postDo queue work on a handler and drop it once the fragment is no longer
 * added.
 */
package com.huawei.petalpay.usercommon.function.security.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.eventbus.PayStatusEvent;
import com.huawei.petalpay.usercommon.function.security.presenter.impl.PayStatusManager;
import com.huawei.petalpay.usercommon.walletapi.PetalPayDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseVerifyBioFragment extends PetalPayDialogFragment {
    private static final String TAG = "BaseVerifyBioFragment";

    protected PayStatusManager mPayStatusManager;

    protected int mType;

    protected boolean mAutoTransIfLock;

    protected boolean autoCloseOnVerifySuccess;

    protected View mCustomerView;

    /**
     * 用户点击"使用密码"按钮回调
     */
    protected Caller.None usePassClick;

    /**
     * 密码输入界面完成回调
     */
    protected Caller.Three<Integer, String, String> onPassWdDialogFinishCallBack;

    /**
     * 密码输入界面点击 "取消" 按钮回调
     */
    protected Caller.None onPassWdDialogNegativeClick;

    // 标识交易类型
    private String mTransType;

    /**
     * Created with no looper argument, so it binds to the looper of the thread that constructs the
     * fragment.
     */
    protected Handler mHandler = new Handler();

    protected boolean mIsCanClick = true;

    public void delayDo(final Runnable runnable, long time) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be removed between posting and running; skipping here keeps the
                // runnable from touching the views or activity of a detached fragment.
                if (!isAdded()) {
                    LogPetalPay.info(getLogTag(), "fragment is not added to activity");
                    return;
                }
                runnable.run();
            }
        }, time);
    }

    public String getLogTag() {
        return this.getClass().getSimpleName();
    }

    public void initPayingStatusManager(@NonNull View view) {
        mPayStatusManager = new PayStatusManager();
        // The third argument is true only when the transaction type equals "AGMT_WITHHOLD"
        // exactly, so setTransType must run before this; a null or any other value gives false.
        mPayStatusManager.initManager(view, view.findViewById(R.id.fix_layout), "AGMT_WITHHOLD".equals(mTransType));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogPetalPay.info(getLogTag(), "------onCreate------", false);
        // Style 0 is the normal dialog style, and the theme supplies the full-screen look.
        setStyle(0, R.style.petal_dialog_full_screen_v21);

        // Registration here pairs with unregistration in onDestroy; EventBus requires a @Subscribe
        // method, which onPayStatusEvent supplies.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayStatusEvent(PayStatusEvent event) {
        // In the auto-close scene events are ignored entirely, so mIsCanClick keeps its value and
        // the status manager is not touched.
        if (autoCloseOnVerifySuccess) {
            LogPetalPay.info("BaseVerifyBioFragment", "auto close scene");
            return;
        }

        // A null event or status 0 re-enables password switching; any other status, such as 1,
        // sets it false so switchPassInputMode returns early. The manager must already exist, so
        // initPayingStatusManager has to run before the first event when auto close is off.
        mIsCanClick = event == null || event.getStatus() == 0;
        mPayStatusManager.updateEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        final DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
        }
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            // 设置宽高，这里设置为全屏
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // 由Window绘制系统栏背景，状态栏设为透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Clearing the translucent status flag lets the transparent color set next take effect
            // on the status bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.transparent));
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void postDo(final Runnable runnable) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    LogPetalPay.info(getLogTag(), "fragment is not added to activity");
                    return;
                }
                runnable.run();
            }
        });
    }

    public void setCustomerView(View customerView) {
        mCustomerView = customerView;
    }

    public void setOnPassWdDialogFinishCallBack(Caller.Three<Integer, String, String> onPassWdDialogFinishCallBack) {
        this.onPassWdDialogFinishCallBack = onPassWdDialogFinishCallBack;
    }

    public void setOnPassWdDialogNegativeClick(Caller.None onPassWdDialogNegativeClick) {
        this.onPassWdDialogNegativeClick = onPassWdDialogNegativeClick;
    }

    public void setTransType(String transType) {
        this.mTransType = transType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setUsePassClick(Caller.None usePassClick) {
        this.usePassClick = usePassClick;
    }

    public void switchPassInputMode() {
        // Blocked while the last pay status event was non-zero; otherwise the password callback
        // runs before the dialog is dismissed.
        if (!mIsCanClick) {
            LogPetalPay.error(TAG, "switchPassInputMode: mEnablePressBack is false", false);
            return;
        }

        usePassClick.onCall();
        this.dismiss();
    }
}
