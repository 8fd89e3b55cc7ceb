package com.huawei.wallet.transportationcard.carrera.cardmanager.operator;

import com.huawei.wallet.transportationcard.base.common.TransBaseParams;

import java.util.function.BiConsumer;

/**
 * Inputs of {@link MoveOutPreCheckOperator}: the card, the log and report tags of the caller, and
 * the callback that gets the check's result code and message.
 */
public class MoveOutPreCheckParams extends TransBaseParams {
    public String cardNo;

    public String logTag;

    public String logPrefix;

    public String reportTag;

    public String source;

    public BiConsumer<Integer, String> resultCallback;

    /** The transfer-out reason handed on to the transfer-out condition check; empty when unset. */
    public String transferOutParam = "";
}
