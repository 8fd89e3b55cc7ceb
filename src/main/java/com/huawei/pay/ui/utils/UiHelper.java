package com.huawei.pay.ui.utils;

/**
 * The pay screens' window set-up under the name the settings screens import.
 */
public class UiHelper extends com.huawei.pay.ui.util.ActivityUtil {
}
