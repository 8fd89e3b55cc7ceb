/*
 * Declares the two device checks a pass card client offers: one sends a device-parameter request
 * and returns the server's response, and the other takes no input and reports whether the device
 * id is valid.
 */
package com.huawei.wallet.passcommon.business.interaction.openapi;

import com.huawei.wallet.passcommon.business.interaction.server.request.CheckDeviceParameterRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.CheckDeviceIdResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.CheckDeviceParameterResponse;

public interface PassCardServerApi {
    /**
     * 检测设备号参数
     *
     * @param CheckDeviceParameterRequest 请求类
     */
    CheckDeviceParameterResponse checkDeviceParameter(CheckDeviceParameterRequest CheckDeviceParameterRequest);

    /**
     * 检测设备号标识
     */
    CheckDeviceIdResponse checkDeviceId();
}
