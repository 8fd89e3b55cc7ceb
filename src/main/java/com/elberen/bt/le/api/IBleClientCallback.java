/*
 * Declares the Binder interface type that the client callback stub implements, with no methods.
 */
package com.elberen.bt.le.api;

import android.os.IInterface;

public interface IBleClientCallback extends IInterface {
}
