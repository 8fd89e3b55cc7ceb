/*
 * Callback with no arguments, told that an image load has been handled.
 */
package com.huawei.wallet.accesscard.business.access.click;

public interface AccessCardLoadCompleteListener
{
    void onResourceReady();
}
