/*
 * Builds the confirmation dialog for closing the extended service and keeps a switch and a static
 * closed flag in step with the user's choice. show() unchecks the switch and sets the flag to true
 * before the dialog appears. The stop button keeps the flag true and calls the listener, while the
 * cancel button and the back key set it to false. On dismissal the switch is set to the opposite
 * of the flag, so it ends checked after a cancel and unchecked after a stop.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.Switch;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.walletmain.R;

public class StopWalletExtendServiceDialog
{
    public static final String TAG = "StopWalletExtendServiceDialog";
    
    public static final int STATE_ON = 1;
    
    public static final int STATE_OFF = 0;
    
    public Switch switchView;
    
    public HwDialogInterface dialog;
    
    /**
     * Static, so every instance and isExtendServiceClosed share the one value that the last dialog
     * left behind.
     */
    public static boolean extendServiceClosed = false;
    
    public StopExtendServiceClickListener listener;
    
    /**
     * Time of the last show() attempt in milliseconds, used by isClickAllowed.
     */
    public long lastClickTime = 0;
    
    public StopWalletExtendServiceDialog(Context context, Switch switchView, StopExtendServiceClickListener listener)
    {

        this.switchView = switchView;
        this.listener = listener;
        Resources resources = context.getResources();
        dialog = WidgetBuilder.createDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        // Child accounts get their own tip text; every other account gets the standard one.
        String hwOpenFingerMessage = AccountComonUtil.isChildAccount() ? resources
                .getString(R.string.hw_extend_service_close_dialog_tips_new_child) : resources
                .getString(R.string.hw_extend_service_close_dialog_tips_new);
        dialog.setMessage(hwOpenFingerMessage);
        String title = resources.getString(R.string.hw_close_extend_service);
        dialog.setTitle(title);
        String negativeButtonString = resources.getString(R.string.licese_dialog_no);
        String positiveButtonString = resources.getString(R.string.mine_about_stop_hw_service_stop_button);
        
        dialog.setNegativeButton(negativeButtonString, (dialog, which) -> onNegativeClick(switchView, dialog, which));
        dialog.setPositiveButton(positiveButtonString, (dialog, which) -> onPositiveClick(dialog, which));
        dialog.setOnDismissListener(dialog -> onDismiss(switchView, dialog));
        dialog.setOnKeyListener((dialog, keyCode, event) -> onKey(switchView, dialog, keyCode, event));
    }
    
    @HAInstrumented
    public final void onNegativeClick(Switch switchView, DialogInterface dialog, int which)
    {
        dialog.dismiss();
        switchView.setChecked(false);
        extendServiceClosed = false;
        this.dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog,which);
    }
    
    @HAInstrumented
    public final void onPositiveClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        extendServiceClosed = true;
        if (listener != null)
        {
            listener.onStopExtendServiceClick();
        }
        this.dialog.dismiss();
        ViewClickInstrumentation.clickOnDialog(dialog,which);
    }
    
    /**
     * The final switch state comes from the flag: a true flag leaves it unchecked, a false flag
     * checks it.
     */
    public final void onDismiss(Switch switchView, DialogInterface dialog)
    {
        dialog.dismiss();
        switchView.setChecked(!extendServiceClosed);
        if (this.dialog != null)
        {
            this.dialog.dismiss();
        }
    }
    
    /**
     * Returns false even for back, so the key is not consumed and the dialog's own back handling
     * still runs.
     */
    public final boolean onKey(Switch switchView, DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            dialog.dismiss();
            switchView.setChecked(false);
            extendServiceClosed = false;
            this.dialog.dismiss();
        }
        return false;
    }
    
    /**
     * Rechecks the switch only while the dialog is hidden, so an open dialog keeps the switch off
     * until the user decides.
     */
    public void syncSwitchState()
    {
        if (!dialog.isShowing())
        {
            if (switchView != null && !switchView.isChecked())
            {
                switchView.setChecked(true);
            }
        }
    }
    
    public static boolean isExtendServiceClosed()
    {
        return extendServiceClosed;
    }
    
    /**
     * Drops the listener and the switch and discards the dialog; afterwards show() still runs its
     * click check but shows nothing.
     */
    public void release()
    {
        listener = null;
        switchView = null;
        if (dialog != null)
        {
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
            dialog.cancel();
            dialog = null;
        }
    }
    
    public void show()
    {
        if (!isClickAllowed())
        {
            return;
        }
        if (switchView != null)
        {
            switchView.setChecked(false);
        }
        extendServiceClosed = true;
        if (dialog != null)
        {
            dialog.show();
        }
    }
    
    /**
     * Rejects calls within 500 ms of the previous one: a call at 1000 ms after one at 700 ms gives
     * 300, so it is refused. lastClickTime is updated even on refusal, so rapid taps keep being
     * refused, and abs() covers a clock that moved backwards.
     */
    public final boolean isClickAllowed()
    {
        long time = System.currentTimeMillis();
        long timeDistance = Math.abs(time - lastClickTime);
        lastClickTime = time;
        if (timeDistance < 500)
        {
            LogC.infoWithFlag(TAG, "onclick last = " + timeDistance, false);
            return false;
        }
        else
        {
            return true;
        }
    }
    
    public interface StopExtendServiceClickListener
    {
        void onStopExtendServiceClick();
    }
}
