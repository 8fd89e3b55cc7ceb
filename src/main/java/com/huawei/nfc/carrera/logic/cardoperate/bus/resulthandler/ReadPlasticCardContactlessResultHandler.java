/*
 * Delivers contactless card read results on the given Handler's thread to one of two callback
 * kinds: a ReadPlasticCardInfoCallback fed a PlasticCardInfo, or a ReadCardInfoCallback fed a
 * CardInfo. Each constructor fills only its own callback field, and each post method builds a Task
 * carrying only its own info object. When run, the Task calls every non-null callback, so the
 * callback kind chosen at construction must match the post method used for data to arrive.
 */
package com.huawei.nfc.carrera.logic.cardoperate.bus.resulthandler;

import android.os.Handler;

import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.PlasticCardInfo;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReadCardInfoCallback;
import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.ReadPlasticCardInfoCallback;

public class ReadPlasticCardContactlessResultHandler
{
  /**
   * Set only by the ReadCardInfoCallback constructor; otherwise it stays null.
   */
  public ReadCardInfoCallback cardInfoCallback;
  public Handler handler;
  public ReadPlasticCardInfoCallback plasticCallback;
  
  public ReadPlasticCardContactlessResultHandler(Handler paramHandler, ReadPlasticCardInfoCallback paramReadPlasticCardInfoCallback)
  {
    this.plasticCallback = paramReadPlasticCardInfoCallback;
    this.handler = paramHandler;
  }
  
  public ReadPlasticCardContactlessResultHandler(Handler paramHandler, ReadCardInfoCallback paramReadCardInfoCallback)
  {
    this.cardInfoCallback = paramReadCardInfoCallback;
    this.handler = paramHandler;
  }
  
  public static ReadPlasticCardInfoCallback getPlasticCallback(ReadPlasticCardContactlessResultHandler paramReadPlasticCardContactlessResultHandler)
  {
    return paramReadPlasticCardContactlessResultHandler.plasticCallback;
  }
  
  public static ReadCardInfoCallback getCardInfoCallback(ReadPlasticCardContactlessResultHandler paramReadPlasticCardContactlessResultHandler)
  {
    return paramReadPlasticCardContactlessResultHandler.cardInfoCallback;
  }
  
  public void postPlasticInfo(int paramInt, PlasticCardInfo paramPlasticCardInfo)
  {
    Task task = new Task(paramInt, paramPlasticCardInfo);
    this.handler.post(task);
  }
  
  /**
   * The argument order here is CardInfo before the code, unlike postPlasticInfo, but the Task
   * still receives the code first.
   */
  public void postCardInfo(CardInfo paramCardInfo, int paramInt)
  {
    Task task = new Task(paramInt, paramCardInfo);
    this.handler.post(task);
  }
  
  public class Task
    implements Runnable
  {
    public CardInfo cardInfo;
    public int code;
    public PlasticCardInfo plasticInfo;
    
    public Task(int paramInt, PlasticCardInfo paramPlasticCardInfo)
    {
      this.code = paramInt;
      this.plasticInfo = paramPlasticCardInfo;
    }
    
    /**
     * The overload is picked by the static type of the second argument, and the info object not
     * passed stays null.
     */
    public Task(int paramInt, CardInfo paramCardInfo)
    {
      this.code = paramInt;
      this.cardInfo = paramCardInfo;
    }
    
    @Override
    public void run()
    {
      // The two callbacks are checked independently. For example, a handler built with a
      // ReadPlasticCardInfoCallback that is given postCardInfo(info, 0) calls
      // onPlasticCardInfoRead(0, null).
      if (ReadPlasticCardContactlessResultHandler.getPlasticCallback(ReadPlasticCardContactlessResultHandler.this) != null) {
        ReadPlasticCardContactlessResultHandler.getPlasticCallback(ReadPlasticCardContactlessResultHandler.this).onPlasticCardInfoRead(this.code, this.plasticInfo);
      }
      if (ReadPlasticCardContactlessResultHandler.getCardInfoCallback(ReadPlasticCardContactlessResultHandler.this) != null) {
        ReadPlasticCardContactlessResultHandler.getCardInfoCallback(ReadPlasticCardContactlessResultHandler.this).onCardInfoRead(this.code, this.cardInfo);
      }
    }
  }
}
