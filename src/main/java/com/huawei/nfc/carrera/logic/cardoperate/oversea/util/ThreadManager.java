/*
 * Provides one lazily created background Handler, shared across the process, plus a name-keyed map
 * of wait tasks whose add and remove calls are synchronized on the ThreadManager instance.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.util;

import android.os.Handler;
import android.os.HandlerThread;

import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardBaseWaitTask;

import java.util.Map;

public class ThreadManager
{
  public static final byte[] LOCK = new byte[0];
  /**
   * volatile makes the Handler assigned inside the lock visible to threads taking the unlocked
   * fast path of getHandler.
   */
  public static volatile Handler handler;
  public Map<String, BankCardBaseWaitTask> tasks;
  
  public static Handler getHandler()
  {
    if (handler == null) {
      synchronized (LOCK)
      {
        // The check is repeated under LOCK so that two threads racing past the first check start
        // only one HandlerThread.
        if (handler == null)
        {
          HandlerThread localHandlerThread = new HandlerThread("check_cup_interrupted_thread");
          localHandlerThread.start();
          handler = new Handler(localHandlerThread.getLooper());
        }
      }
    }
    return handler;
  }
  
  public synchronized void removeTask(String paramString)
  {
    this.tasks.remove(paramString);
  }
  
  public synchronized void addTask(String paramString, BankCardBaseWaitTask paramBankCardBaseWaitTask)
  {
    this.tasks.put(paramString, paramBankCardBaseWaitTask);
  }
}
