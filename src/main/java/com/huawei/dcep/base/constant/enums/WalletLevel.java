package com.huawei.dcep.base.constant.enums;

/**
 * The wallet's level, from WL01 (fully verified) to WL04 (least verified); its name is what the
 * wallet service reports.
 */
public enum WalletLevel {
    WL01,
    WL02,
    WL03,
    WL04
}
