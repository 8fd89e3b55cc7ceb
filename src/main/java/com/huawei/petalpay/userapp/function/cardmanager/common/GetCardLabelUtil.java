/*
 * Declares an empty class with no fields or methods.
 */
package com.huawei.petalpay.userapp.function.cardmanager.common;

public class GetCardLabelUtil {
}
