/*
 * Single-method contract that hands a card intent and a page code to its implementation.
 */
package com.huawei.protocol;

import android.content.Context;
import android.content.Intent;

/**
 * 标准卡接口服务实现
 *
 */
public interface StandardCardManagerApi {
    void handleStandardCard(Context context, Intent data, String openPageCode);
}
