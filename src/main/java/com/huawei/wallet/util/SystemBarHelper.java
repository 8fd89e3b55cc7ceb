/*
 * Adds system UI visibility flags to a window in two places: its layout params right away, and its
 * decor view once that view exists. Because the decor view may not be installed yet,
 * waitForDecorView starts a fresh DecorViewFinder. The finder checks peekDecorView now and
 * re-posts itself to a handler until the view appears or the retries run out, then calls the
 * listener with the view. makeStatusBarTranslucent applies FLAG_TRANSLUCENT_STATUS both ways, and
 * setBackButtonVisible clears that bit from the decor view.
 */
package com.huawei.wallet.util;

import android.annotation.TargetApi;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.RequiresPermission;

public final class SystemBarHelper {
    public static final int DECOR_VIEW_MAX_RETRIES = 3;

    public static final int FLAG_TRANSLUCENT_STATUS = 0x400000;

    public static final String TAG = "SystemBarHelper";

    @TargetApi(value=11)
    public static void applySystemUiFlagWhenInstalled(Window window, final int flags) {
        SystemBarHelper.waitForDecorView(window, new OnDecorViewInstalledListener(){

            @Override
            public void onDecorViewInstalled(View decorView) {
                SystemBarHelper.addSystemUiVisibility(decorView, flags);
            }
        });
    }

    public static void addSystemUiVisibility(View decorView, int flags) {
        // ORs the flags into the current ones, so bits that are already set stay set.
        decorView.setSystemUiVisibility(flags | decorView.getSystemUiVisibility());
    }

    public static void addWindowSystemUiVisibility(Window window, int flags) {
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.systemUiVisibility |= flags;
        // Changing the attributes object has no effect on the window until it is passed back
        // through setAttributes.
        window.setAttributes(attr);
    }

    public static void waitForDecorView(Window window, OnDecorViewInstalledListener listener) {
        // A new finder for each call keeps its window, listener and retry count apart from any
        // other wait in progress.
        new DecorViewFinder().start(window, listener, 3);
    }

    @RequiresPermission(value="android.permission.STATUS_BAR")
    public static void makeStatusBarTranslucent(Window window) {
        SystemBarHelper.addWindowSystemUiVisibility(window, 0x400000);
        SystemBarHelper.applySystemUiFlagWhenInstalled(window, 0x400000);
    }

    public interface OnDecorViewInstalledListener {
        void onDecorViewInstalled(View decorView);
    }

    /**
     * Polls the window for its decor view, retrying on the main looper a limited number of times.
     */
    public static class DecorViewFinder {
        public final Handler handler;

        public OnDecorViewInstalledListener listener;

        public int retriesLeft;

        public Runnable retryRunnable;

        public Window window;

        private DecorViewFinder() {
            // The no-argument Handler binds to the looper of the constructing thread.
            // waitForDecorView must therefore be called on a thread that has a looper, and the
            // retries run on that thread.
            this.handler = new Handler();
            this.retryRunnable = new Runnable(){

                @Override
                public void run() {
                    View decorView = DecorViewFinder.this.window.peekDecorView();
                    if (decorView != null) {
                        DecorViewFinder.this.listener.onDecorViewInstalled(decorView);
                    } else {
                        // With maxRetries 3 the count goes 2, 1, 0 with a repost each time, and
                        // the fourth miss takes it to -1 and logs. That makes four checks in all:
                        // one immediate and three posted.
                        --DecorViewFinder.this.retriesLeft;
                        if (DecorViewFinder.this.retriesLeft >= 0) {
                            DecorViewFinder.this.handler.post(DecorViewFinder.this.retryRunnable);
                        } else {
                            Log.w(TAG, "Cannot get decor view of window: " + DecorViewFinder.this.window);
                        }
                    }
                }
            };
        }

        public void start(Window window, OnDecorViewInstalledListener listener, int maxRetries) {
            this.window = window;
            this.retriesLeft = maxRetries;
            this.listener = listener;
            // The first check runs synchronously, so a decor view that is already installed
            // reaches the listener before start returns.
            this.retryRunnable.run();
        }
    }

    /**
     * The set-up wizard may hide the system back button (bit 0x400000 of the status bar flags,
     * the flag makeStatusBarTranslucent sets); this clears it again.
     */
    public static void setBackButtonVisible(Window window) {
        if (window == null) {
            return;
        }
        // getDecorView, unlike peekDecorView, creates the decor view when none exists yet, so this
        // method neither waits nor retries.
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~FLAG_TRANSLUCENT_STATUS);
    }
}
