/*
 * Base activity that resolves a context when created and gives subclasses a shared progressDialog,
 * a way to dismiss it while it shows, a static check for intent extras, and a back-key listener
 * bound to this activity.
 */
package com.huawei.nfc.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.nfc.util.AppContextHelper;
import com.huawei.nfc.util.HwNfcLog;

/**
 * basic activity. Provides some basic members for inherited classes,
 * such as cancelProgress and a key listener.
 * 
 */
public class NFCActivity extends Activity
{
    private static final String TAG = NFCActivity.class.getSimpleName();
    
    /**
     * Assigned in onCreate through AppContextHelper, so it is null until onCreate runs.
     */
    public Context context = null;
    
    protected ProgressDialog progressDialog;
    
    public static boolean hasExtras(Intent intent)
    {
        // False for a null intent and for an intent that has no extras bundle.
        return intent != null && intent.getExtras() != null;
    }
    
    /**
     * cancel Progress
     */
    public final void cancelProgress()
    {
        // The isShowing guard makes repeated calls harmless; the field is not cleared, so a
        // subclass can show the same dialog again.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
    
    public final DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context = AppContextHelper.getActivityContext(this);
        HwNfcLog.info("HwNFC", "onCreate", false);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }
}
