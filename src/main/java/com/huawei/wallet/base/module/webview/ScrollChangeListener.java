/*
 * Scroll callbacks with empty defaults, so implementers override only the events they need.
 */
package com.huawei.wallet.base.module.webview;

public abstract interface ScrollChangeListener
{
  default void onScrollChange(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {}
  
  default void onScrollEnd(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {}
}
