package com.huawei.petalpay.userapp.function.register.util;

/**
 * Empty class with no members, so it provides no constants.
 */
public class RegisterConstant {
}
