package com.huawei.petalpay;

/**
 * 按钮文案配置
 */
public final class ButtonConfig {
    /**
     * 主按钮文案资源
     */
    public int primaryButtonRes;

    /**
     * 次按钮文案资源
     */
    public int secondaryButtonRes;
}
