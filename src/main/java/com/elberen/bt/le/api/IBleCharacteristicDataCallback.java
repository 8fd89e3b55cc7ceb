/*
 * Declares the Binder interface type that the matching stub implements; it adds no methods.
 */
package com.elberen.bt.le.api;

import android.os.IInterface;

public interface IBleCharacteristicDataCallback extends IInterface {
}
