package com.huawei.petalpay.userapp.function.unfreeze.been;

/**
 * unfreeze element.
 */
public class UnfreezeElement {
}
