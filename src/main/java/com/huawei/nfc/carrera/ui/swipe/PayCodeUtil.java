/*
 * Opens the payment-code screen: startPayCodeActivity and toPocketActivity read the Huawei Pay
 * support flag from NFC preferences, and dispatchPayCode then checks the context and the owner
 * user before building and firing the intent. A user who is not the owner is stopped and sees a
 * dialog when the context is an Activity. Three flags change the jump source, the Ali state and,
 * when the launch is not from the wallet, the task flags and safe-lock state. They are
 * double-click, scan-pay and from-wallet. Callers must set these flags before starting, because
 * they are read only while the intent is built.
 */
package com.huawei.nfc.carrera.ui.swipe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.qrcode.util.PackageUtil;
import com.huawei.wallet.bankcard.utils.QuickPayUtil;
import com.huawei.wallet.R;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.PaymentCodeActivity;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.PayCodeStateByVersionCodeUtil;
import com.huawei.wallet.nfc.bankcard.safetylock.presenter.SafeLockManager;
import com.huawei.wallet.nonpay.activity.NonpayPaymentCodeActivity;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.system.gesture.GestureGuideUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.WalletActivityManager;

public class PayCodeUtil
{
  /**
   * Request code meaning no result is wanted; any other value with an Activity context goes
   * through startActivityForResult.
   */
  public static final int RETURN_NULL = -99;

  private static String logTag = "HiWallet:PayCodeUtil";

  private Context context;

  private boolean fromDoubleClickPowerBtn = false;

  private boolean scanPayMode = false;

  /**
   * Defaults to true; when false, the launch clears the task, resets safe-lock state and finishes
   * every wallet activity.
   */
  private boolean fromWallet = true;

  public PayCodeUtil(Context context)
  {
    this.context = context;
  }

  private void dispatchPayCode(boolean supportHuaweiPay)
  {
    if (this.context == null)
    {
      LogC.i(logTag, "codeMethod, mContext is null", false);
      return;
    }
    if (!ProductConfigUtil.isOwner())
    {
      LogC.e(logTag, "codeMethod, not owner", false);
      runOwnerTipsOnUiThread();
      return;
    }
    // Union state is opened only when the installed version code is above the configured
    // threshold: for threshold 100, version 101 gives opened and version 100 gives closed.
    int versionCode = PackageUtil.getVersionCode(this.context);
    PayCodeStateByVersionCodeUtil.getOpenAliPayCodeVersionCode();
    String unionState;
    if (PayCodeStateByVersionCodeUtil.getOpenUnionPayCodeVersion() < versionCode)
      unionState = "qrcode_paymentcode_opened";
    else
      unionState = "qrcode_paymentcode_closed";
    // the Ali pay code state passed on is always "opened", so this never matches
    if ("qrcode_paymentcode_opened".equals("qrcode_paymentcode_closed") && unionState.equals("qrcode_paymentcode_closed"))
    {
      LogC.i(logTag, "isOpenAli and isOpenUnion are close", false);
      return;
    }
    // The non-pay screen is chosen only when preferences say Huawei Pay is unsupported and
    // CommonUtil also reports a non-pay phone; -99 selects plain startActivity.
    jumpToPaymentCodeActivity(!supportHuaweiPay && !CommonUtil.isHuaweiPayPhone(), unionState, "qrcode_paymentcode_opened", "", "", -99);
  }

  private void runOwnerTipsOnUiThread()
  {
    Context currentContext = this.context;
    // The dialog is shown only for an Activity context, and it is posted to that activity's UI
    // thread because views must be built there.
    if (currentContext instanceof Activity)
    {
      ((Activity)currentContext).runOnUiThread(new Runnable()
      {
        public void run()
        {
          PayCodeUtil.this.showOnlyOwnerDialog();
        }
      });
    }
  }

  private void judgeSupportHuaweiPay()
  {
    // A missing preference reads as false, which sends non-pay phones to the non-pay screen.
    boolean supportHuaweiPay = NFCPreferences.getInstance(this.context).getBoolean("com.huawei.nfc.carrera.lifecycle.aidlservice.SUPPORT_HUAWEI_PAY", false);
    LogC.i(logTag, "judgeSupportHuaweiPay isSupportHuaweiPay:" + supportHuaweiPay, false);
    dispatchPayCode(supportHuaweiPay);
  }

  private void showOnlyOwnerDialog()
  {
    if (this.context != null)
    {
      Resources resources = this.context.getResources();
      if (resources != null)
      {
        HwDialogInterface dialog = WidgetBuilder.createDialog(this.context);
        dialog.setMessage(resources.getString(R.string.only_owner_use_tips));
        dialog.setPositiveButton(resources.getString(com.huawei.oto.R.string.alert_dialog_delivery_address_expired_confirm), null);
        dialog.show();
      }
    }
  }

  public boolean isFromDoubleClickPowerBtn()
  {
    return this.fromDoubleClickPowerBtn;
  }

  public void jumpToPaymentCodeActivity(boolean nonpay, String unionOpen, String aliOpen, String payChangeOpen, String jumpSrc, int requestCode)
  {
    Intent intent = new Intent();
    if (nonpay)
      intent.setClass(this.context, NonpayPaymentCodeActivity.class);
    else
      intent.setClass(this.context, PaymentCodeActivity.class);
    Bundle bundle = new Bundle();
    // An empty or null jumpSrc becomes MainActivity; double-click mode then overrides it and also
    // forces the Ali state to closed, taking precedence over scan-pay mode.
    if (TextUtils.isEmpty(jumpSrc))
      jumpSrc = "MainActivity";
    if (this.fromDoubleClickPowerBtn)
    {
      jumpSrc = "double_click";
      aliOpen = "qrcode_paymentcode_closed";
    }
    else if (this.scanPayMode)
    {
      jumpSrc = "fast_fp";
    }
    else
    {
      LogC.i(logTag, "jumpToPaymentCodeActivity other jumpSrc", false);
    }
    LogC.i(logTag, "jumpSrc: " + jumpSrc + " isOpenUnion: " + unionOpen + " isOpenAli: " + aliOpen + " isOpenPayChange: " + payChangeOpen + " isFromWallet: " + this.fromWallet, false);
    bundle.putString("qrcode_jump_source", jumpSrc);
    bundle.putString("qrcode_union_isopen", unionOpen);
    bundle.putString("qrcode_ali_isopen", aliOpen);
    bundle.putString("qrcode_paychange_isopen", payChangeOpen);
    bundle.putBoolean("is_from_wallet", this.fromWallet);
    intent.putExtras(bundle);
    // Outside the wallet the task is cleared; with WalletTaManager initialised the safe-lock token
    // and gesture-input flag are reset, otherwise the last verify time is set to 0.
    if (!this.fromWallet)
    {
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      if (WalletTaManager.getInitFlag())
      {
        SafeLockManager.getInstance().clearToken(this.context, true);
        GestureGuideUtil.setGestruePwdInputed(false);
      }
      else
      {
        SafeLockManager.getInstance().setLastVerifyTime(0L);
      }
    }
    // NEW_TASK is added on every path; a non-Activity context needs it to start an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    SwipeCardProcessUtil.addStartUpTime("before PaymentCodeActivity");
    // Only a real request code combined with an Activity context asks for a result; every other
    // case uses plain startActivity.
    if ((requestCode != -99) && (this.context instanceof Activity))
    {
      ((Activity)this.context).startActivityForResult(intent, requestCode);
    }
    else
    {
      // Launch failures are logged and swallowed, so the finishing steps below still run.
      try
      {
        this.context.startActivity(intent);
      }
      catch (Exception exception)
      {
        LogC.e(logTag, "jumpToPaymentCodeActivity startActivity exception", false);
      }
    }
    // Wallet activities are finished only after a launch from outside the wallet, while
    // QuickPayUtil.finishMiddleActivity is called in every case.
    if (!this.fromWallet)
      WalletActivityManager.finishAll();
    QuickPayUtil.getInstance().finishMiddleActivity();
  }

  public void setFromDoubleClickPowerBtn(boolean fromDoubleClickPowerBtn)
  {
    this.fromDoubleClickPowerBtn = fromDoubleClickPowerBtn;
  }

  public void setFromWallet(boolean fromWallet)
  {
    this.fromWallet = fromWallet;
  }

  public void setScanPayMode(boolean scanPayMode)
  {
    this.scanPayMode = scanPayMode;
  }

  /**
   * Same effect as toPocketActivity; both only call judgeSupportHuaweiPay.
   */
  public void startPayCodeActivity()
  {
    toPocketActivity();
  }

  public void toPocketActivity()
  {
    judgeSupportHuaweiPay();
  }
}
