package com.huawei.nfc.carrera.logic.swipe.listener;

public abstract interface SwipeDoneCallback
{
  public abstract void onSwipeAborted(byte[] data, byte[] extraData);
  
  public abstract void onSwipeCancelled(byte[] data, byte[] extraData);
  
  /**
   * Unlike the other outcomes, this one carries text fields instead of extraData, matching
   * SwipeTransactionResult.setSuccessWithInfo.
   */
  public abstract void onSwipeDoneWithInfo(byte[] data, String extraInfo, String traceId, String message);
  
  public abstract void onSwipeError(byte[] data);
  
  public abstract void onSwipeSuccess(byte[] data, byte[] extraData);

  /**
   * The swipe with this card (AID) finished; tlvData is what the terminal reported.
   */
  public abstract void onSwipeDone(byte[] aid, byte[] tlvData);

  /**
   * The terminal selected this application.
   */
  public abstract void onSelectAid(byte[] aid);

  /**
   * The terminal asks for the card of this pass to be switched to.
   */
  public abstract void onSwitchTargetCard(byte[] aid, String passType, String subPassType, String passId);
}
