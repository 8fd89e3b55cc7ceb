/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.huawei.pay.api;

public interface IAPI {
}
