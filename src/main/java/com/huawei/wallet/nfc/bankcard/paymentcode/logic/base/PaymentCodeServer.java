/*
 * Base class for payment-code servers. It holds the application context, the account id, the
 * channel and a list of listeners. Subclasses report events through the protected on* methods,
 * which move onto the UI thread and then call the matching method on each registered listener.
 * Most public operations here are empty hooks that subclasses override. registerServerCallBack and
 * unRegisterServerCallBack maintain the listener list and ignore null and duplicate listeners.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.logic.base;

import android.content.Context;

import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.utils.UIUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PaymentCodeServer extends WalletProcessTrace
{
  /**
   * Values for the pushType argument of pushMessageProccess; the base implementation ignores both.
   */
  public static final int PUSHTYPE_MESSAGE = 1;
  public static final int PUSHTYPE_TOKEN = 0;
  protected String accountId = null;
  protected String channel = null;
  protected Context mContext = null;
  /**
   * Iteration works on a snapshot, so a listener can unregister itself or be added from another
   * thread while a notify loop runs without a ConcurrentModificationException. A listener added
   * during a loop is not called by that loop.
   */
  protected List<PaymentCodeServerCallback> mServerCallbackList = new CopyOnWriteArrayList();
  
  public PaymentCodeServer(Context context, String accountId, String channel)
  {
    // Only the application context is kept, so the server does not hold a reference to an
    // Activity; a null context throws here.
    this.mContext = context.getApplicationContext();
    this.accountId = accountId;
    this.channel = channel;
  }
  
  private void notifyPayJumpbyActionComplete(PaymentCodeResponse response)
  {
    // Calls each listener in registration order and skips null entries; a listener that throws
    // stops the rest of the loop.
    Iterator iterator = this.mServerCallbackList.iterator();
    while (iterator.hasNext())
    {
      PaymentCodeServerCallback callback = (PaymentCodeServerCallback)iterator.next();
      if (callback != null) {
        callback.onPayJumpbyActionComplete(response);
      }
    }
  }
  
  private void notifyPaycodeDoauthLicense()
  {
    Iterator iterator = this.mServerCallbackList.iterator();
    while (iterator.hasNext())
    {
      PaymentCodeServerCallback callback = (PaymentCodeServerCallback)iterator.next();
      if (callback != null) {
        callback.onPaycodeDoauthLicense();
      }
    }
  }
  
  private void notifyPaycodePayComplete(PaymentCodeResponse response)
  {
    Iterator iterator = this.mServerCallbackList.iterator();
    while (iterator.hasNext())
    {
      PaymentCodeServerCallback callback = (PaymentCodeServerCallback)iterator.next();
      if (callback != null) {
        callback.onPaycodePayComplete(response);
      }
    }
  }
  
  private void notifyPaycodeRequestComplete(PaymentCodeResponse response)
  {
    Iterator iterator = this.mServerCallbackList.iterator();
    while (iterator.hasNext())
    {
      PaymentCodeServerCallback callback = (PaymentCodeServerCallback)iterator.next();
      if (callback != null) {
        callback.onPaycodeRequestComplete(response);
      }
    }
  }
  
  public void accountLoginOut() {}
  
  public void checkAccountStateChange(String value, String extra) {}
  
  public void clearMessageWhenPause() {}
  
  public void init() {}
  
  public void jumpByPayResultAction(String action) {}
  
  /**
   * Runs the listeners synchronously when already on the UI thread; otherwise it posts them, so
   * this method returns before they run. The other three on* methods follow the same pattern.
   */
  protected void onPayCodeComplete(final PaymentCodeResponse response)
  {
    if (UIUtil.isUIThread()) {
      notifyPaycodeRequestComplete(response);
    } else {
      UIUtil.runOnUIThread(() -> notifyPaycodeRequestComplete(response));
    }
  }
  
  protected void onPayCodeNeedDoauth()
  {
    if (UIUtil.isUIThread()) {
      notifyPaycodeDoauthLicense();
    } else {
      UIUtil.runOnUIThread(() -> notifyPaycodeDoauthLicense());
    }
  }
  
  protected void onPayJumpByActionResult(final PaymentCodeResponse response)
  {
    if (UIUtil.isUIThread()) {
      notifyPayJumpbyActionComplete(response);
    } else {
      UIUtil.runOnUIThread(() -> notifyPayJumpbyActionComplete(response));
    }
  }
  
  protected void onPayResultComplete(final PaymentCodeResponse response)
  {
    if (UIUtil.isUIThread()) {
      notifyPaycodePayComplete(response);
    } else {
      UIUtil.runOnUIThread(() -> notifyPaycodePayComplete(response));
    }
  }
  
  public void pauseQueryAndRefreshCode() {}
  
  public void pushMessageProccess(int pushType, String message) {}
  
  /**
   * The base server never issues a request and reports false; subclasses supply the real
   * behaviour.
   */
  public boolean requestPaymentCode(boolean refresh)
  {
    return false;
  }
  
  public void registerServerCallBack(PaymentCodeServerCallback callback)
  {
    if (callback == null) {
      return;
    }
    // Duplicates are rejected so that each listener is called at most once per event.
    if ((this.mServerCallbackList == null) || (this.mServerCallbackList.contains(callback))) {
      return;
    }
    this.mServerCallbackList.add(callback);
  }
  
  public void switchPayChannel() {}
  
  public void unRegisterServerCallBack(PaymentCodeServerCallback callback)
  {
    if (callback == null) {
      return;
    }
    if (this.mServerCallbackList == null) {
      return;
    }
    // Removing a listener that is not registered has no effect.
    this.mServerCallbackList.remove(callback);
  }
  
  public void updateChannel(String channel)
  {
    this.channel = channel;
  }
}
