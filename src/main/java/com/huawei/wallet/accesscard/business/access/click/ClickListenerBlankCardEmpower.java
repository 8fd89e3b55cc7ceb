/*
 * Drives the blank-card empower click through a chain of asynchronous steps. onViewClick checks
 * the network, notifies the optional BlankEmpowerClick listener, then calls checkTSValid.
 * checkTSValid shows a progress dialog and logs into the HW account; on success, verifyName asks
 * AccesscardManager to check the real name. The progress dialog is shared state: it stays up
 * across login and verification until one of the failure or result callbacks dismisses it.
 */
package com.huawei.wallet.accesscard.business.access.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.nfc.R;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.api.VerifyNameCallback;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.click.WalletClickListener;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.SafeStartActivityUtil;

public class ClickListenerBlankCardEmpower
  extends WalletClickListener
{
  /**
   * The literal 100 passed to startActivityForResult has this same value, so the host activity can
   * match the returned result against this constant.
   */
  public static final int VERTFYNAME_REQUEST_CODE = 100;
  private static final String logTag = ClickListenerBlankCardEmpower.class.getSimpleName();
  /**
   * Stays null when the constructing Activity is not a BaseActivity, and the null-intent branch
   * then skips the password check.
   */
  private BaseActivity baseActivity;
  private BlankEmpowerClick blankEmpowerClick;
  private CardBean cardBean;
  private HwProgressDialogInterface progressDialog;
  
  public ClickListenerBlankCardEmpower(Activity paramActivity, CardBean paramCardBean)
  {
    super(paramActivity);
    this.cardBean = paramCardBean;
    if ((paramActivity instanceof BaseActivity)) {
      this.baseActivity = ((BaseActivity)paramActivity);
    }
  }
  
  private void dismissProgressDialog()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.dismiss();
    }
  }
  
  /**
   * Returns early if a dialog is already showing, so a repeated click does not stack a second
   * dialog or lose the reference to the first.
   */
  private void showProgressDialog(String paramString)
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      return;
    }
    this.progressDialog = WidgetBuilder.createProgressDialog(this.context);
    this.progressDialog.setProgressStyle(0);
    this.progressDialog.setMessage(paramString);
    // Touches outside the dialog cannot close it, so it stays until a callback in the flow
    // dismisses it.
    this.progressDialog.setCanceledOnTouchOutside(false);
    this.progressDialog.show();
  }
  
  private void verifyName()
  {
    AccesscardManager.checkVerifyName(this.context, new VerifyNameCallback()
    {
      @Override
      public void onFail(ErrorStatus paramAnonymousErrorStatus)
      {
        LogC.e(ClickListenerBlankCardEmpower.logTag, "error reason == " + paramAnonymousErrorStatus.getErrorReason() + ",code == " + paramAnonymousErrorStatus.getErrorCode(), false);
        ClickListenerBlankCardEmpower.this.dismissProgressDialog();
      }
      
      @Override
      public void onSuccess(Intent paramAnonymousIntent)
      {
        // The dialog is dismissed first in both branches, before any password check or new screen
        // appears.
        ClickListenerBlankCardEmpower.this.dismissProgressDialog();
        // A null intent leads to a password check of the current account id on the hosting
        // BaseActivity; a non-null one is started for a result.
        if (paramAnonymousIntent == null)
        {
          if (ClickListenerBlankCardEmpower.this.baseActivity != null) {
            ClickListenerBlankCardEmpower.this.baseActivity.checkHuaweiIdPassword(AccountManager.getInstance().getAccountId());
          }
          return;
        }
        SafeStartActivityUtil.startActivityForResult(ClickListenerBlankCardEmpower.this.baseActivity, paramAnonymousIntent, 100);
      }
    });
  }
  
  /**
   * Public so it can be called without a click. It skips the network check and the listener
   * notification that onViewClick performs.
   */
  public void checkTSValid()
  {
    showProgressDialog(this.context.getString(com.huawei.wallet.accesscard.R.string.CS_waiting_progress_message));
    LogC.i(logTag, "checkTSValid loginHWAccount ", false);
    AccountManager.getInstance().loginHWAccount(this.context, new AccountLoginCallback()
    {
      @Override
      public void onLoginError(int paramAnonymousInt)
      {
        ClickListenerBlankCardEmpower.this.dismissProgressDialog();
        ToastManager.show(ClickListenerBlankCardEmpower.this.context, R.string.nfc_account_system_error);
      }
      
      @Override
      public void onLoginSuccess(AccountInfo paramAnonymousAccountInfo)
      {
        // The dialog is not dismissed here; verifyName's callbacks dismiss it once the check
        // finishes.
        ClickListenerBlankCardEmpower.this.verifyName();
      }
    });
  }
  
  @Override
  public void onViewClick(View paramView)
  {
    // Without a network the method returns before the listener is notified or a dialog appears.
    if (!NetworkUtil.isNetworkConnected(this.context))
    {
      LogC.e(logTag, "onClickEvent, no network.", false);
      ToastManager.show(this.context, R.string.no_network);
      return;
    }
    // The listener is optional and is notified before the login flow starts, not after it
    // succeeds.
    if (this.blankEmpowerClick != null) {
      this.blankEmpowerClick.empowerClick(this.cardBean);
    }
    checkTSValid();
  }
  
  public void setBlankEmpowerClick(BlankEmpowerClick paramBlankEmpowerClick)
  {
    this.blankEmpowerClick = paramBlankEmpowerClick;
  }
  
  @Override
  public String getTag()
  {
    return logTag;
  }
}
