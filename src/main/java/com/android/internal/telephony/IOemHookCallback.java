/*
 * Binder interface for the callback; it declares no methods of its own.
 */
package com.android.internal.telephony;

import android.os.IInterface;

public interface IOemHookCallback extends IInterface {
}
