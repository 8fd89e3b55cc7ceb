/*
 * Empty public class with no fields or methods.
 */
package com.huawei.wallet;

public class DataBindingInfo {}
