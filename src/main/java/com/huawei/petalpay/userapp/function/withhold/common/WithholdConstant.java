/*
 * Declares a class with no fields, constants or methods in it.
 */
package com.huawei.petalpay.userapp.function.withhold.common;

public class WithholdConstant {

}
