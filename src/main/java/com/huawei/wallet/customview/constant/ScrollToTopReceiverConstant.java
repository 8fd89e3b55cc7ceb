/*
 * Fetches, once when the class loads, the permission and action strings for status-bar taps from
 * the platform helper classes and exposes them as constants.
 */
package com.huawei.wallet.customview.constant;

import com.huawei.wallet.platform.PlatformActionUtil;
import com.huawei.wallet.platform.PlatformPermissionUtil;

/**
 * 平板点击状态栏回顶部公共常量
 *
 */
public class ScrollToTopReceiverConstant {
    public static final String scrollToTopPermission = PlatformPermissionUtil.getClickStatusbarPermission();
    public static final String scrollToTopAction = PlatformActionUtil.getClickStatusbarAction();
}
