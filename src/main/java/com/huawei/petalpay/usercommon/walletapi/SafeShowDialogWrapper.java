/*
 * Runs a caller-supplied dialog routine either directly on a PetalPayBaseActivity or inside a
 * freshly started stub activity. Callers set consumer, abortHandler and uiModeChangedHandler
 * fluently, then call start; the consumer receives the activity and a done callback. In the stub
 * path, done finishes the stub activity, the abort handler runs when the work is interrupted, and
 * the UI-mode handler gets done so it can close the page. In the direct path done has no effect,
 * because no work exists.
 */
package com.huawei.petalpay.usercommon.walletapi;

import android.content.Context;
import android.content.Intent;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

public class SafeShowDialogWrapper {

    private static final String TAG = "SafeShowDialogWrapper";

    private final Context mContext;

    private final boolean mWithNewPage;

    private Work mStubActivityWork;

    private Caller.None mAbortHandler;

    private Caller.One<Caller.None> mOnUiModeChanged;

    private Caller.Two<PetalPayBaseActivity, Caller.None> mConsumer;

    public SafeShowDialogWrapper(Context context) {
        this(context, isUnSafeContext(context));
    }

    public SafeShowDialogWrapper(Context context, boolean withNewPage) {
        this.mContext = context;
        this.mWithNewPage = withNewPage;
    }

    /**
     * Returns true for any context that is not a PetalPayBaseActivity, for the stub activity
     * itself, and for an activity whose class name is ThirdPartyEntranceControlActivity. These
     * contexts get a new stub page by default.
     */
    private static boolean isUnSafeContext(Context context) {
        if (context instanceof PetalPayBaseActivity) {
            PetalPayBaseActivity baseActivity = (PetalPayBaseActivity) context;
            return baseActivity instanceof PetalPayStubActivity ||
                    baseActivity.getClassName().equals("ThirdPartyEntranceControlActivity");
        } else {
            return true;
        }
    }

    private void done() {
        if (mStubActivityWork != null) {
            mStubActivityWork.finishStubActivity();
        }
    }

    public SafeShowDialogWrapper consumer(Caller.Two<PetalPayBaseActivity, Caller.None> onShow) {
        this.mConsumer = onShow;
        return this;
    }

    public SafeShowDialogWrapper abortHandler(Caller.None abortHandler) {
        this.mAbortHandler = abortHandler;
        return this;
    }

    public SafeShowDialogWrapper uiModeChangedHandler(Caller.One<Caller.None> onUiModeChanged) {
        this.mOnUiModeChanged = onUiModeChanged;
        return this;
    }

    public void start() {
        if (mConsumer == null) {
            LogPetalPay.warn(TAG, "onShow is null");
            return;
        }
        if (mContext == null) {
            LogPetalPay.warn(TAG, "mContext is null");
            return;
        }
        // The direct path needs both a PetalPayBaseActivity and withNewPage set to false; a plain
        // Context goes through the stub activity even when withNewPage is false.
        if (mContext instanceof PetalPayBaseActivity && !mWithNewPage) {
            LogPetalPay.info(TAG, "direct show dialog");
            PetalPayBaseActivity activity = (PetalPayBaseActivity) mContext;
            activity.runOnUiThread(() -> {
                mConsumer.onCall(activity, this::done);
            });
        } else {
            LogPetalPay.info(TAG, "use stub activity to show dialog");
            mStubActivityWork = new Work() {
                @Override
                public void onCreate(PetalPayBaseActivity activity, Intent intent) {
                    super.onCreate(activity, intent);
                    mConsumer.onCall(activity, SafeShowDialogWrapper.this::done);
                }

                @Override
                public void onInterrupt() {
                    // Reached from the dialog callbacks, from onFreezeHintDisplayFinish, and from
                    // onDestroy when done was never called.
                    if (mAbortHandler != null) {
                        mAbortHandler.onCall();
                    }
                }

                @Override
                public void onUiModeChanged() {
                    if (mOnUiModeChanged != null) {
                        mOnUiModeChanged.onCall(SafeShowDialogWrapper.this::done);
                    }
                }
            };
            WorkManager.getInstance().startWork(mContext, mStubActivityWork);
        }
    }
}
