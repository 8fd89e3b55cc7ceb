/*
 * Checked exception type with no fields or constructors of its own.
 */
package com.alipay.android.phone.inside.h5container;

public class InterceptException extends Exception {}
