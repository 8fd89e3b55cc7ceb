/*
 * Module provider whose initialize hook does nothing.
 */
package com.huawei.petalpay.userapi;

import com.huawei.hmf.services.ModuleProvider;

public class PetalPayUserAPIDefine extends ModuleProvider {

    @Override
    public void initialize() {
    }
}
