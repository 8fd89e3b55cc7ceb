/*
 * Base activity that picks one of two looks in onCreate. With the custom theme it removes the
 * title bar and shows titles in a header inside the layout; otherwise it uses the platform action
 * bar. The title, layout and progress helpers all branch on the same customTheme flag, so they
 * give the intended result only after onCreate. It also checks launch intents by requiring extras
 * and passing them to initBundleData, which subclasses override. It keeps one progress dialog at a
 * time, dismissed on destroy, and reports pause and resume to a lifecycle tracker.
 */
package com.huawei.oto.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.oto.R;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.system.context.AppContextManager;
import com.huawei.oto.ui.widget.ProgressDialogFactory;
import com.huawei.pay.ui.util.ActivityUtil;
import com.huawei.wallet.analytics.lifecycle.LifecycleTracker;

public class OTOBaseActivity extends Activity
{
    /**
     * Set in onCreate from the app context; true selects the in-layout header and the second
     * layout passed to setContentViewForMode.
     */
    public boolean customTheme = false;
    /**
     * The dialog created by showProgress; null before the first call and after cancelProgress.
     */
    public AlertDialog progressDialog;

    public OTOBaseActivity()
    {
    }

    /**
     * Called by setPageTitle just before the title is set, and only in action-bar mode. The
     * default does nothing.
     */
    protected void onConfigureActionBar(ActionBar actionbar)
    {
    }

    /**
     * Unlike setHeaderTitle, this also makes the header row visible in custom-theme mode and calls
     * onConfigureActionBar in action-bar mode.
     */
    public final void setPageTitle(String s)
    {
        if(this.customTheme)
        {
            LinearLayout linearlayout = (LinearLayout)findViewById(R.id.oto_net_head_linearlayout);
            if(linearlayout != null)
            {
                linearlayout.setVisibility(View.VISIBLE);
                TextView textview = (TextView)findViewById(R.id.oto_net_top_title);
                if(textview != null)
                    textview.setText(s);
                else
                    HwLog.error("HwOTO", "initNetActionBar but titleTxtView is null", false);
            } else
            {
                HwLog.error("HwOTO", "initNetActionBar but head is null", false);
            }
        } else
        {
            ActionBar actionbar = getActionBar();
            if(actionbar != null)
            {
                onConfigureActionBar(actionbar);
                actionbar.setTitle(s);
            }
        }
    }

    /**
     * Sets only the text, so in custom-theme mode the header must already be visible, for example
     * from an earlier setPageTitle.
     */
    public final void setHeaderTitle(String s)
    {
        if(this.customTheme)
        {
            TextView textview = (TextView)findViewById(R.id.oto_net_top_title);
            if(textview != null)
                textview.setText(s);
            else
                HwLog.error("HwOTO", "initNetActionBar but titleTxtView is null", false);
        } else
        {
            ActionBar actionbar = getActionBar();
            if(actionbar != null)
                actionbar.setTitle(s);
        }
    }

    /**
     * A dialog already on screen just gets the new message and keeps its earlier cancelable
     * setting. Otherwise a new dialog is created, and flag decides whether the back key can cancel
     * it. Nothing happens while the activity is finishing.
     */
    public final void showProgress(String s, boolean flag)
    {
        if(!isFinishing())
        {
            boolean flag1;
            if(progressDialog != null && progressDialog.isShowing())
                flag1 = true;
            else
                flag1 = false;
            if(flag1)
            {
                progressDialog.setMessage(s);
            } else
            {
				// A previous dialog that is no longer showing is replaced here without a dismiss
				// call.
				progressDialog = ProgressDialogFactory.create(this);
                progressDialog.setMessage(s);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(flag);
                progressDialog.show();
            }
        }
    }

    /**
     * Leaves the dialog in place while the activity is finishing; onDestroy dismisses it in that
     * case.
     */
    public final void cancelProgress()
    {
        if((this != null) && !isFinishing() && progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Relies on customTheme, so before onCreate has set the flag the first layout is always
     * chosen.
     */
    public final void setContentViewForMode(int layoutResID, int netLayoutResID)
    {
        if(customTheme)
            setContentView(netLayoutResID);
        else
            setContentView(layoutResID);
    }

    /**
     * Returns true only when the intent has extras and initBundleData accepts them. In either
     * failure case the activity is finished and false is returned, so callers should stop their
     * setup.
     */
    protected final boolean checkIntent(Intent intent)
    {
        android.os.Bundle bundle = null;
        boolean flag = false;
        if(intent != null)
            bundle = intent.getExtras();
        if(bundle == null)
        {
            HwLog.error("HwOTO", "checkIntent no bundle, finish", false);
            finish();
        } else
        if(initBundleData(bundle))
            flag = true;
        else
        {
            HwLog.error("HwOTO", "checkIntent initBunldeData failed, finish", false);
            finish();
        }
        return flag;
    }

    /**
     * The default rejects every bundle, so checkIntent fails for any subclass that does not
     * override this.
     */
    protected boolean initBundleData(Bundle bundle)
    {
        return false;
    }

    public final boolean checkCurrentIntent()
    {
        return checkIntent(getIntent());
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // The context manager is initialised before isNeedCustomTheme reads from it.
        AppContextManager.getInstance().init(this);
        customTheme = AppContextManager.getInstance().isNeedCustomTheme();
        if(customTheme)
        {
            // Window features and the theme must be set before any setContentView call, which
            // subclasses make after this returns.
            requestWindowFeature(1);
            setTheme(ActivityUtil.themeResId);
        }
    }

    protected void onDestroy()
    {
        // Dismisses any remaining dialog so its window does not outlive the activity.
        if(progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }

    protected void onPause()
    {
        super.onPause();
        LifecycleTracker.onPause();
    }

    protected void onResume()
    {
        super.onResume();
        LifecycleTracker.onResume(this);
    }
}
