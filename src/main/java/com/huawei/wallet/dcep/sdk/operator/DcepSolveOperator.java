/*
 * Checks, in order, that the user has accepted the license agreement and is logged into an
 * account, and makes the caller of solve wait until one outcome is known. When a step is missing,
 * it opens the license screen or the login page and hands the result to a listener, a login
 * callback or a 500 ms poll on its own handler thread. solve replaces the shared latch and
 * loginState on each call. Every outcome is reported by setting loginState and then counting the
 * latch down: 0 for success, 5 when the agreement is declined, 8 on a login error, and 1 if the
 * wait is interrupted.
 */
package com.huawei.wallet.dcep.sdk.operator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.dcep.base.util.DcepBaseUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.event.EventDispatchManager;
import com.huawei.wallet.logic.event.IEventListener;
import com.huawei.wallet.logic.event.IEventType;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public class DcepSolveOperator {
    public static final String DCEP_EVENT_KEY = "DCEP";

    public static final String LICENSE_ACTIVITY = "com.huawei.wallet.ui.setting.LicenseActivity";

    public static final String MAIN_ACTIVITY = "com.huawei.wallet.view.MainActivity";

    public static final String OPEN_ENTRANCE_KEY = "key_dcep_open_entrance";

    public static final String TAG = "DcepSolveOperator";

    /**
     * Zero-length array used only as the monitor for creating the singleton in getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile DcepSolveOperator instance;

    /**
     * Opened once per solve call by whichever path learns the outcome first; a CountDownLatch
     * cannot be reset, so solve swaps in a new one.
     */
    public CountDownLatch latch = new CountDownLatch(1);

    public Handler handler;

    /**
     * Outcome code that solve reads after the latch opens; it starts at 1 and paths overwrite it
     * with 0, 5 or 8.
     */
    public AtomicReference<Integer> loginState = new AtomicReference<>(1);

    /**
     * 构造函数：实例化handler。
     */
    public DcepSolveOperator() {
        // The poll in checkLoginState runs on this background looper, so the caller of solve
        // should not be this thread, or its own await would block the poll.
        HandlerThread mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        handler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * getInstance of DcepSolveOperator.
     *
     * @return DcepSolveOperator
     */
    public static DcepSolveOperator getInstance() {
        // The second null check inside the lock stops two threads that both saw null from creating
        // two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DcepSolveOperator();
                }
            }
        }

        return instance;
    }

    /**
     * Re-posts itself every 500 ms until the account is logged in or the latch is already open;
     * for example, a login that completes after 1.2 s is seen on the check at 1.5 s.
     */
    public final void checkLoginState() {
        LogC.info(TAG, "checkLoginState");
        // 登入登出状态更新,如果登入了.
        if (AccountManager.getInstance().isAccountLogin(getContext())) {
            LogC.info(TAG, "checkLoginState, hasLoginHWAccount");
            loginState.set(0);
            latch.countDown();
        } else if (latch.getCount() > 0) {
            // Reads the current latch field, so a login callback or listener that opened the latch
            // ends the poll at its next tick.
            handler.postDelayed(this::checkLoginState, 500);
        }
    }

    public final Context getContext() {
        return BaseCommonContext.getContext();
    }

    public final void jumpToAgreement() {
        LogC.info(TAG, "jumpAgreement");
        // The listener is registered before the screen opens so that the license result event
        // cannot arrive with no one listening.
        EventDispatchManager.getInstance().registerListener(DCEP_EVENT_KEY, new EventListener());
        Intent intent = new Intent();
        intent.setClassName(getContext(), LICENSE_ACTIVITY);
        Bundle bundle = new Bundle();
        bundle.putBoolean(OPEN_ENTRANCE_KEY, true);
        intent.putExtras(bundle);
        SafeStartActivityUtil.startContextActivity(getContext(), intent);
    }

    public final void loginAccount() {
        LogC.info(TAG, "loginAccount");
        WalletActivityManager.finishActivitiesByClassName(MAIN_ACTIVITY);
        // The callback and the poll started just after it can both report; the first countDown
        // opens the latch, and further countDown calls on an open latch do nothing.
        AccountManager.getInstance()
                .loginHWAccountNeedPage(getContext(), false, new AccountLoginCallback() {
                    @Override
                    public void onLoginError(int code) {
                        LogC.info(TAG, "loginAccount, onLoginError");
                        loginState.set(8);
                        latch.countDown();
                    }

                    @Override
                    public void onLoginSuccess(AccountInfo accountInfo) {
                        LogC.info(TAG, "loginAccount, onLoginSuccess");
                        loginState.set(0);
                        latch.countDown();
                    }
                });
        // 登入登出状态更新,如果登入了.
        checkLoginState();
    }

    /**
     * solve.
     *
     * @return int
     */
    public int solve() {
        LogC.info(TAG, "solve");
        // A previous call left the old latch at 0, and await on it would return at once with a
        // stale state.
        latch = new CountDownLatch(1);
        loginState = new AtomicReference<>(1);
        solveConstraints();

        try {
            // Blocks until some path counts down; an interrupt returns 1, the initial state.
            latch.await();
        } catch (InterruptedException e) {
            return 1;
        }
        return loginState.get();
    }

    public final void solveConstraints() {
        LogC.info(TAG, "solveConstraints");

        // Each missing precondition opens a screen and returns without touching the latch, leaving
        // the result to that screen's listener or callback.
        if (!LicenseCommonUtil.isAcceptAgreement()) {
            LogC.info(TAG, "solveConstraints, not accept agreement");
            this.jumpToAgreement();
            return;
        }

        if (!AccountManager.getInstance().isAccountLogin(getContext())) {
            LogC.info(TAG, "solveConstraints, account not login");
            this.loginAccount();
            return;
        }
        // Reached only when both the agreement and the login hold; other-account cards are handled
        // before success is reported.
        if (DcepBaseUtil.hasOtherAccountDcepCards()) {
            BaseLibUtil.handleOtherAccountDcepCards(getContext());
        }
        loginState.set(0);
        latch.countDown();
    }

    /**
     * Non-static inner class so that it can set the enclosing operator's loginState and latch.
     */
    public final class EventListener implements IEventListener {
        private EventListener() {
        }

        @Override
        public void onEventCallBack(IEventType type, Object param) {
            LogC.info(TAG, "onEventCallBack");
            // Removes itself under DCEP_EVENT_KEY before acting, so each registration made in
            // jumpToAgreement serves one event.
            if (EventDispatchManager.getInstance().containsListener(DCEP_EVENT_KEY)) {
                EventDispatchManager.getInstance().unregisterListener(DCEP_EVENT_KEY);
            }

            // Acceptance requires this event type and an Intent whose flag_allow_into_this_time
            // extra is true; a null or non-Intent param, or any other type, counts as declined and
            // gives 5.
            if (IEventType.TYPE_THIRD_INVOKE_LICENSE == type
                    && param instanceof Intent && SecureCommonUtil
                    .getBooleanExtra((Intent) param, "flag_allow_into_this_time", false)) {
                LogC.info(TAG, "onEventCallBack, accept agreement");
                if (AccountManager.getInstance().isAccountLogin(getContext())) {
                    LogC.info(TAG, "onEventCallBack, account login");
                    loginState.set(0);
                    latch.countDown();
                } else {
                    LogC.info(TAG, "onEventCallBack, account not login");
                    // Hands off to the login flow, which reports through its own callback and
                    // poll.
                    DcepSolveOperator.this.loginAccount();
                }
            } else {
                LogC.info(TAG, "onEventCallBack, not accept agreement");
                loginState.set(5);
                latch.countDown();
            }
        }
    }
}
