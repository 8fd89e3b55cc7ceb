/*
 * Builds a confirmation dialog that guards stopping the service from a settings switch, and keeps
 * that switch's checked state in step with the user's choice. showStopDialog debounces rapid
 * calls, checks the switch, sets the static clickedStopButton flag and shows the dialog. The
 * click, dismiss and back-key listeners then update the switch and the flag, and onDismiss sets
 * the switch from whatever the flag holds. The flag is static, so every instance and listener
 * reads and writes the same value.
 */
package com.huawei.wallet.ui.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.widget.Switch;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.util.LoginAccountUtil;

public class StopHwServiceDialog
{
  private static final String TAG = StopHwServiceDialog.class.getSimpleName();
  
  private static boolean clickedStopButton = false;
  private HwDialogInterface dialog;
  private Switch switchView;
  private long lastClickTime = 0L;
  
  public StopHwServiceDialog(Context context, Switch switchView)
  {
    this.switchView = switchView;
    
    Resources resources = context.getResources();
    String dialogMessage = resources.getString(R.string.mine_about_stop_hw_service_message_content_new);
    String dialogTitle = resources.getString(R.string.mine_about_stop_hw_service_title);
    String positiveTitle = resources.getString(R.string.mine_about_stop_hw_service_stop_button);
    String negativeTitle = resources.getString(R.string.licese_dialog_no);
    
    this.dialog = WidgetBuilder.createDialog(context);
    // Button -1 is DialogInterface.BUTTON_POSITIVE, so the stop button's text is shown in the red
    // functional color.
    this.dialog.getButton(-1).setTextColor(resources.getColor(R.color.emui_functional_red));
    // With outside taps disabled, the dialog can only be left through a button or the back key,
    // and each of these has a listener that updates the switch.
    this.dialog.setCanceledOnTouchOutside(false);
    
    this.dialog.setMessage(dialogMessage);
    this.dialog.setTitle(dialogTitle);
    // Button type 0 marks the cancel button and type 1 marks the stop button; onClick branches on
    // this value.
    this.dialog.setNegativeButton(negativeTitle, new StopServiceDialogOnClickListener(context, 0, this.switchView));
    this.dialog.setPositiveButton(positiveTitle, new StopServiceDialogOnClickListener(context, 1, this.switchView));
    
    this.dialog.setOnDismissListener(new DialogDismissListener(this.switchView));
    this.dialog.setOnKeyListener(new DialogKeyListener(this.switchView));
  }
  
  public void showStopDialog()
  {
    // The helper returns true only when the gap is at least 500 ms, so a second call within 500 ms
    // does nothing.
    if (!isClickTooFrequent()) {
      return;
    }
    // The switch stays on while the dialog is open, and the flag is set so that a dismiss not
    // caused by cancel or back leaves it on.
    this.switchView.setChecked(true);
    clickedStopButton = true;
    this.dialog.show();
  }
  
  // Returns true when at least 500 ms have passed since the previous call, false otherwise.
  private boolean isClickTooFrequent()
  {
    long nowTime = System.currentTimeMillis();
    // With lastClickTime starting at 0, the first call gives a huge gap and passes; abs keeps the
    // gap positive if the clock moves backwards.
    long clickDiffTime = Math.abs(nowTime - this.lastClickTime);
    // The time is saved even when a call is rejected, so taps 300 ms apart keep being rejected.
    this.lastClickTime = nowTime;
    if (clickDiffTime < 500L)
    {
      LogC.i(TAG, "onclick last = " + clickDiffTime, false);
      return false;
    }
    return true;
  }
  
  public void closeSwitch()
  {
    // The switch is unchecked only while no dialog is showing, so an open confirmation keeps the
    // switch on.
    if ((!this.dialog.isShowing()) && (this.switchView.isChecked())) {
      this.switchView.setChecked(false);
    }
  }
  
  public static boolean isIsClickStopButton()
  {
    return clickedStopButton;
  }
  
  public static void setIsClickStopButton(boolean isClickStopButton)
  {
    clickedStopButton = isClickStopButton;
  }
  
  static class StopServiceDialogOnClickListener
    implements DialogInterface.OnClickListener
  {
    private int buttonType;
    private Context context;
    private Switch switchView;
    
    public StopServiceDialogOnClickListener(Context context, int buttonType, Switch switchView)
    {
      this.context = context;
      this.buttonType = buttonType;
      this.switchView = switchView;
    }
    
    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
      // Cancel: close the dialog, turn the switch off and clear the shared flag.
      if (this.buttonType == 0)
      {
        dialogInterface.dismiss();
        this.switchView.setChecked(false);
        StopHwServiceDialog.setIsClickStopButton(false);
      }
      else if (1 == this.buttonType)
      {
        dialogInterface.dismiss();
        // Without a logged-in account, nothing is stopped remotely: the switch is reset and local
        // app data is cleared instead.
        if (!AccountManager.getInstance().hasLoginHWAccount(this.context))
        {
          this.switchView.setChecked(false);
          StopHwServiceDialog.setIsClickStopButton(false);
          LoginAccountUtil.clearAppData(this.context);
        }
        else if (!Util.isNetworkAvailable(this.context))
        {
          // Without a network, the user is told and the switch is reset.
          ToastManager.show(this.context, R.string.no_network);
          this.switchView.setChecked(false);
          StopHwServiceDialog.setIsClickStopButton(false);
        }
        else if ((this.context instanceof AboutActivity))
        {
          // The stop task runs only when the context is an AboutActivity; for other contexts, the
          // switch and flag are left unchanged.
          this.switchView.setChecked(true);
          StopHwServiceDialog.setIsClickStopButton(true);
          StopHwServiceTask.stopHwService((AboutActivity)this.context, this.switchView);
        }
      }
    }
  }
  
  static class DialogDismissListener
    implements DialogInterface.OnDismissListener
  {
    private Switch switchView;
    
    public DialogDismissListener(Switch switchView)
    {
      this.switchView = switchView;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
      // The switch's final state after any dismiss follows the shared flag, which the click and
      // key handlers set.
      if (StopHwServiceDialog.isIsClickStopButton()) {
        this.switchView.setChecked(true);
      } else {
        this.switchView.setChecked(false);
      }
    }
  }
  
  static class DialogKeyListener
    implements DialogInterface.OnKeyListener
  {
    private Switch switchView;
    
    public DialogKeyListener(Switch switchView)
    {
      this.switchView = switchView;
    }
    
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
    {
      // Only ACTION_DOWN is handled, so one back press resets the switch once rather than again on
      // key up.
      if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
      {
        this.switchView.setChecked(false);
        StopHwServiceDialog.setIsClickStopButton(false);
      }
      // Returning false leaves the key unconsumed, so the dialog still handles back itself.
      return false;
    }
  }
}
