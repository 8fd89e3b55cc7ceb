package com.huawei.wallet.transportationcard.carrera.noprepay;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.IssueTrafficCardCallback;
import com.huawei.wallet.transportationcard.base.common.TransBaseParams;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

/**
 * Input for opening a no-prepay service. Constructors set only their arguments, and the other
 * fields keep the defaults below.
 */
public class ServiceManagerOpenParams
  extends TransBaseParams
{
  /**
   * Held weakly so these params do not keep the Activity alive, which means it may already be
   * cleared when read.
   */
  public WeakReference<Activity> activityRef;
  /**
   * Defaults: autoStart and needToast are true, isRetry is false.
   */
  public boolean autoStart = true;
  public Consumer<NoPrePayOpenBaseOperator.OperatorResult> callback;
  public String cardNo;
  public IssueTrafficCardCallback issueCallback;
  public boolean isRetry = false;
  public boolean needToast = true;
  public String orderChannel;
  public String cardType;
  /** Set when the user starts the service by hand: the sync reports mode "3" and toasts "service started". */
  public boolean isStartService = false;
  /** Where the open was asked from, and over which channel (as ServiceManagerSuspendParams). */
  public String from;
  public String channelType;
  /** The screen scene the sync was started from (the home page passes "8"). */
  public String scene;
  /** The device kind the manual sync is for (the card button passes "1"). */
  public String deviceType;
  
  public ServiceManagerOpenParams(String tag, String issuerId)
  {
    this.tag = tag;
    this.issuerId = issuerId;
  }
  
  public ServiceManagerOpenParams(String tag, String issuerId, WeakReference<Activity> activityRef, Consumer<NoPrePayOpenBaseOperator.OperatorResult> callback)
  {
    this.tag = tag;
    this.issuerId = issuerId;
    this.activityRef = activityRef;
    this.callback = callback;
  }
  
  public ServiceManagerOpenParams(String tag, String issuerId, WeakReference<Activity> activityRef, Consumer<NoPrePayOpenBaseOperator.OperatorResult> callback, IssueTrafficCardCallback issueCallback)
  {
    this.tag = tag;
    this.issuerId = issuerId;
    this.activityRef = activityRef;
    this.callback = callback;
    this.issueCallback = issueCallback;
  }
}
