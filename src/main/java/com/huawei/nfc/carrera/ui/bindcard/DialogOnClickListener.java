/*
 * Dialog button handler that starts a stored Intent from a stored Context and then closes that
 * context when it is an Activity. Callers fill both fields through the setters before the dialog
 * can be clicked. Every click is passed to the analytics instrumentation, whatever happens to the
 * launch.
 */
package com.huawei.nfc.carrera.ui.bindcard;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class DialogOnClickListener implements DialogInterface.OnClickListener
{
    public static final String TAG = "DialogOnClickListener";

    public Intent intent;

    public Context context;

    public Context getContext()
    {
        return context;
    }

    public Intent getIntent()
    {
        return intent;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public void setIntent(Intent intent)
    {
        this.intent = intent;
    }

    @Override
    @HAInstrumented
    public void onClick(DialogInterface dialog, int which)
    {
        // A null or non-Activity context skips both the launch and the finish, so the click does
        // nothing but get recorded.
        if (null != context && context instanceof Activity)
        {
            try
            {
                // Start comes before finish; if the start throws a RuntimeException, finish is
                // skipped and the Activity stays open, with only a log line left behind.
                SafeStartActivityUtil.safeStartActivity(context, intent);
                ((Activity)context).finish();
            }
            catch (RuntimeException e)
            {
                LogC.info(TAG, "onClick RuntimeException", false);
            }
        }
        
        // Placed after the branch so the click is recorded even when nothing was launched or the
        // launch failed.
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

}
