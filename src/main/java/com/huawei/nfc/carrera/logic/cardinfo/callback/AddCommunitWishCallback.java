/*
 * A listener told whether adding a community wish succeeded or failed.
 */
package com.huawei.nfc.carrera.logic.cardinfo.callback;

public interface AddCommunitWishCallback {
  public void onWishAdded();
  
  public void onWishAddFailed();
}
