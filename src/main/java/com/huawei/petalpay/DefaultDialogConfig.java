package com.huawei.petalpay;

/**
 * 默认Dialog配置
 */
public final class DefaultDialogConfig implements DialogFactory.DialogConfig {
}
