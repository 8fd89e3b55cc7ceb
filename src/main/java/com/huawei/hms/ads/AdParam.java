package com.huawei.hms.ads;

/**
 * The parameters of one ad request, handed to the loader as a value.
 */
public class AdParam {
}
