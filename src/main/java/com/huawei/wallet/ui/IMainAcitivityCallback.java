package com.huawei.wallet.ui;

public abstract interface IMainAcitivityCallback
{
  /**
   * Request codes 10001 to 10005. Keep them distinct from each other and from other request codes
   * the activity uses.
   */
  public static final int REQUEST_CODE_1 = 10001;
  public static final int REQUEST_CODE_2 = 10002;
  public static final int REQUEST_CODE_3 = 10003;
  public static final int REQUEST_CODE_4 = 10004;
  public static final int REQUEST_CODE_5 = 10005;

  public abstract boolean hasPendingAction();

  public abstract boolean isBusy();

  public abstract void onBackPressedHandled();

  public abstract void onCardActionResult(String paramString1, boolean paramBoolean, String paramString2);

  public abstract void onNfcStateChanged(boolean paramBoolean);

  public abstract void onPageResumed();

  public abstract void onRefreshRequested();

  public abstract void onTabSelected(int paramInt);

  public abstract int resolveTabIndex(int paramInt);

  public abstract void setLoadingVisible(boolean paramBoolean);

  public abstract int getMessageCount(int countItemId);

  public default int getNewMsgCount(int countItemId) {
    return getMessageCount(countItemId);
  }

  public default int getStatusForCode(int countItemId) {
    return getMessageCount(countItemId);
  }

  /**
   * The coin container changed (10003: the get-coin flag shows, 10004: it is hidden). Hosts with
   * such a container override this.
   */
  public default void notifyContainerActChange(int changeType) {
  }

  /**
   * The new-version state of the mine page changed. Hosts that mark it elsewhere override this.
   */
  public default void onNewVersionStateChanged() {
  }
}
