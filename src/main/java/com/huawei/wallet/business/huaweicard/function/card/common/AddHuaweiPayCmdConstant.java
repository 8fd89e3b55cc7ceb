package com.huawei.wallet.business.huaweicard.function.card.common;

/**
 * Holder of command name constants, written as dotted lowercase strings.
 */
public class AddHuaweiPayCmdConstant {

    /**
     * Command for applying an NFC token.
     */
    public static final String TOKEN_APPLY_CMD = "hcard.nfc.token.apply";
}
