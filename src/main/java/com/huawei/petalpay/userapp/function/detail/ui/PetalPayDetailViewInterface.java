/*
 * Empty interface that declares no methods and adds no behaviour to implementing types.
 */
package com.huawei.petalpay.userapp.function.detail.ui;

public interface PetalPayDetailViewInterface {
}
