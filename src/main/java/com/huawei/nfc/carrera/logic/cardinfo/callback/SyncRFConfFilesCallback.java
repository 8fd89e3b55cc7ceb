package com.huawei.nfc.carrera.logic.cardinfo.callback;

/**
 * Reports the RF configuration file sync outcome per id. Here success is 1, not 0 as in
 * BaseCallback.
 */
public interface SyncRFConfFilesCallback {
  public static final int RFCONF_SYNC_NONE = 0;
  
  public static final int RFCONF_SYNC_SUCCESS = 1;
  
  public static final int RFCONF_SYNC_FAILED = 2;
  
  public static final int RFCONF_SYNC_ERROR = 3;
  
  public void onRFConfFileSynced(String id, int result);
}
