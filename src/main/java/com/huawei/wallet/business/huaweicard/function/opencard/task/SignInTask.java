/*
 * Starts an HMS account sign-in with the given callback, but only when the weakly held context is
 * still an Activity.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.task;

import android.app.Activity;
import android.content.Context;

import com.huawei.wallet.logic.account.HmsAccountManager;

import java.lang.ref.WeakReference;

public class SignInTask implements Runnable
{
    public static final String TAG = SignInTask.class.getSimpleName();

    public WeakReference<Context> contextRef;

    public HmsAccountManager.SignInCallback callback;

    public SignInTask(Context context, HmsAccountManager.SignInCallback callback)
    {
        this.contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // A collected context yields null, which fails instanceof. In that case run does nothing
        // and the callback is never invoked by this task.
        if (contextRef.get() instanceof Activity)
        {
            HmsAccountManager.getInstance((Activity) contextRef.get()).signIn(callback);
        }
    }


}
