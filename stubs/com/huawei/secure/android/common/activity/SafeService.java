/*
 * Stand-in for the platform vendor's secure-utility library: the base class of the app's
 * services; it adds nothing to Service that the callers use.
 */
package com.huawei.secure.android.common.activity;

import android.app.Service;

public abstract class SafeService extends Service {
}
