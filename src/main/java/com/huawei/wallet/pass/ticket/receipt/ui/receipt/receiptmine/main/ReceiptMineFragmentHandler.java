/*
 * Carries load results from the list manager's background thread to the receipt fragment on the
 * thread that created the handler. The fragment is held weakly. handleMessage drops a message when
 * the fragment is gone, not added or has no activity, and otherwise passes it to dispatchMessage.
 */
package com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptmine.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.huawei.wallet.commonbase.log.LogC;

import java.lang.ref.WeakReference;

public class ReceiptMineFragmentHandler
  extends Handler
{
  public static final String TAG = "ReceiptMineFragmentHandler";
  
  public static final int WHAT_DATA_FAILED = 101;
  
  public static final int WHAT_DATA_LOADED = 100;
  
  public final Activity activity;
  
  /**
   * Held weakly so queued messages do not keep a destroyed fragment alive.
   */
  public final WeakReference<ReceiptMineFragment> fragmentRef;
  
  public ReceiptMineFragmentHandler(ReceiptMineFragment fragment, Activity activity)
  {
    this.activity = activity;
    this.fragmentRef = new WeakReference<>(fragment);
  }
  
  /**
   * Both known codes go to the same fragment method, which tells them apart by msg.obj; any other
   * code is ignored.
   */
  public final void dispatchMessage(ReceiptMineFragment fragment, Message message)
  {
    int i = message.what;
    if (i == 100)
    {
      LogC.infoWithFlag(TAG, "receipts data get end.", false);
      fragment.onDataReceived(message);
    }
    else if (i == 101)
    {
      LogC.infoWithFlag(TAG, "receipts data get failed.", false);
      fragment.onDataReceived(message);
    }
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    
    ReceiptMineFragment fragment = this.fragmentRef.get();
    if (fragment == null)
    {
      LogC.errorWithFlagRaw(TAG, "fragment is null", false);
      // The target is this handler, so every queued message is discarded once the fragment has
      // been collected.
      message.getTarget().removeCallbacksAndMessages(null);
      return;
    }
    if (!fragment.isAdded())
    {
      LogC.errorWithFlagRaw(TAG, "fragment.isAdded() is " + fragment.isAdded(), false);
      return;
    }
    if (this.activity == null)
    {
      LogC.errorWithFlagRaw(TAG, "context is null", false);
      return;
    }
    dispatchMessage(fragment, message);
  }
}
