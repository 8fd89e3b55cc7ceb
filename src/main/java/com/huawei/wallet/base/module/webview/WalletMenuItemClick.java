/*
 * Menu item callback whose plain onMenuItemClick defaults to false, so implementers handle clicks
 * in onActivityMenuItemClick with the hosting activity.
 */
package com.huawei.wallet.base.module.webview;

import android.app.Activity;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract interface WalletMenuItemClick
  extends MenuItemData.MenuItemClick
{
  @Override
  default boolean onMenuItemClick(MenuItem item)
  {
    return false;
  }
  
  public abstract boolean onActivityMenuItemClick(@Nullable Activity activity, @NonNull MenuItem item);
}
