/*
 * A lazily created singleton turns system-dialog-close broadcasts into home-key and recent-apps
 * callbacks for registered listeners. Adding the first listener registers the receiver and
 * removing the last one unregisters it, both through updateReceiverState under the shared lock.
 * mWatching records that watching was requested, while mRegistered records that the receiver is
 * actually registered. The two can differ because a registration requested on the main thread is
 * deferred to a worker and done by registerReceiver2.
 */
package com.huawei.wallet.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.NotificationInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.SecureCommonUtil;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeWatchManager
{
  public static final byte[] lock = new byte[0];
  public static final String logTag = HomeWatchManager.class.getSimpleName();
  public static final String reasonKey = "reason";
  public static final String recentAppsReason = "recentapps";
  public static final String homeKeyReason = "homekey";
  public static volatile HomeWatchManager sInstance;
  /**
   * The copy-on-write list lets the broadcast loop iterate while listeners are added or removed on
   * other threads.
   */
  public List<OnHomePressedListener> listeners = new CopyOnWriteArrayList();
  public boolean mWatching = false;
  private boolean mRegistered = false;
  public BroadcastReceiver receiver = new BroadcastReceiver()
  {
    @Override
    @HAInstrumented
    public void onReceive(Context context, Intent intent)
    {
      NotificationInstrumentation.handleIntentByBroadcastReceiver(this, context, intent);
      HomeWatchManager.this.handleSystemDialogIntent(intent);
    }
  };

  public static HomeWatchManager getInstance()
  {
    if (sInstance == null)
      synchronized (lock)
      {
        if (sInstance == null)
          sInstance = new HomeWatchManager();
      }
    return sInstance;
  }

  public final void handleSystemDialogIntent(Intent intent)
  {
    // Only CLOSE_SYSTEM_DIALOGS with a non-null reason is dispatched. homekey, matched
    // case-sensitively, calls onHomePressed; recentapps, matched ignoring case, calls
    // onHomeLongPressed; any other reason is only logged.
    String action = intent.getAction();
    if ((action != null) && ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)))
    {
      String reason = SecureCommonUtil.getStringExtra(intent, "reason");
      if (reason != null)
      {
        LogC.infoWithFlag(logTag, "action:" + action + ",reason:" + reason, false);
        
        Iterator iterator;
        if (reason.equals("homekey"))
            for(iterator = listeners.iterator(); iterator.hasNext(); ){
                ((OnHomePressedListener)iterator.next()).onHomePressed();
            }
        else if (reason.equalsIgnoreCase("recentapps"))
            for(iterator = listeners.iterator(); iterator.hasNext(); ){
                ((OnHomePressedListener)iterator.next()).onHomeLongPressed();
            }
      }
    }
  }

public final void updateReceiverState() {
	synchronized (lock) {
		// Example: the first listener added on the main thread sets mWatching true while
		// mRegistered stays false. If the last listener is removed before the worker runs,
		// unregistering is skipped, and registerReceiver2 then finds mWatching false and does
		// nothing.
		if (!this.mWatching && listeners.size() > 0) {
			// Registering on the main thread is moved to a worker thread
			if (Looper.getMainLooper() == Looper.myLooper()) {
				ThreadPoolFactory.executeByType(10010, logTag, "startWatch",
						() -> registerReceiver2());
			} else {
				BaseCommonContext.getContext().registerReceiver(this.receiver, this.filter);
				this.mRegistered = true;
			}
			this.mWatching = true;
		}
		if (this.mWatching && listeners.isEmpty()) {
			if (this.mRegistered) {
				BaseCommonContext.getContext().unregisterReceiver(this.receiver);
				this.mRegistered = false;
			}
			this.mWatching = false;
		}
	}
}
  
  /**
   * Rechecks both flags under the lock, so it registers only if watching is still wanted and no
   * registration has happened in the meantime.
   */
  public final void registerReceiver2()
  {
    synchronized (lock)
    {
      if (this.mWatching && !this.mRegistered)
      {
        BaseCommonContext.getContext().registerReceiver(this.receiver, this.filter);
        this.mRegistered = true;
      }
    }
  }
  /**
   * Although declared after the methods, this field is initialised with the other instance fields
   * during construction, before any method can use it.
   */
  public IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");

  public void registerHomePressedListener(OnHomePressedListener listener)
  {
    // Null and duplicate listeners are ignored, and the receiver state is updated only when the
    // list actually changes.
    if ((listener != null) && (!this.listeners.contains(listener)))
    {
      this.listeners.add(listener);
      updateReceiverState();
    }
  }

  public void unRegisterHomePressedListener(OnHomePressedListener listener)
  {
    if ((listener != null) && (this.listeners.contains(listener)))
    {
      this.listeners.remove(listener);
      updateReceiverState();
    }
  }

  public static abstract interface OnHomePressedListener
  {
    public abstract void onHomeLongPressed();

    public abstract void onHomePressed();
  }
}
