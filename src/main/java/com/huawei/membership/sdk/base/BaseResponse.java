package com.huawei.membership.sdk.base;

import com.huawei.membership.sdk.contracts.CommonRes;

/**
 * The common part of every membership answer: its result code ("0" for success) and message.
 */
public class BaseResponse extends CommonRes {
    private String resultMessage;

    public String getResultMessage() {
        return resultMessage;
    }
}
