/*
 * Reports an item tap by its position, tagged with one of two sources from the nested enum, LINE
 * or STATION.
 */
package com.huawei.wallet.transportationridecode.callback;

import androidx.annotation.NonNull;

public abstract interface ItemClickCallback
{
  public abstract void onItemClick(@NonNull ClickEventSource source, @NonNull int position);
  
  public static enum ClickEventSource
  {
    LINE,  STATION;
    
    private ClickEventSource() {}
  }
}
