/*
 * Creates BaseResponse objects: createEmptyResponse returns one exactly as constructed, which
 * FastRange and Range use as their error reply, and createSuccessResponse also sets status code
 * "00".
 */
package com.huawei.wallet.passcommon.business.uwb.command.util;

import com.huawei.wallet.passcommon.business.uwb.command.model.BaseResponse;

/**
 * 指令工具类
 */
public class CommandUtil {

    /**
     * 创建空response
     * @return response
     */
    public static BaseResponse createEmptyResponse() {
        return new BaseResponse();
    }

    /**
     * 创建成功response
     * @return response
     */
    public static BaseResponse createSuccessResponse() {
        final BaseResponse response = new BaseResponse();
        response.setStatusCode("00");
        return response;
    }

}
