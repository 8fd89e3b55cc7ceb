/*
 * Builds the default MCServiceInitMsg from the caller's home country, the current locale string
 * from LocaleUtils and fixed grs app and service names, creating a new message on every call.
 */
package com.huawei.membership.business.web.contracts;

import androidx.annotation.NonNull;

import com.huawei.membership.business.web.LocaleUtils;
import com.huawei.membership.sdk.business.messages.MCServiceInitMsg;

public final class GrsConstants {
    /***
     * 默认的初始化消息
     * @param homeCountry   国家码
     * @return 默认的初始化消息
     */
    public static MCServiceInitMsg getDefaultInitMsg(@NonNull String homeCountry) {
        return MCServiceInitMsg.builder()
                .setGrsAppName("mycenter")  // grs appName
                .setGrsHomeCountry(homeCountry)
                .setLang(LocaleUtils.getLocaleString())
                .setGrsServiceName("com.huawei.mycenter")  // grs serviceName
                .build();
    }
}
