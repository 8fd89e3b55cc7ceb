package com.huawei.wallet.digitalkey.hce.entity;

/**
 * Digital key APDUs by the leading CLA and INS bytes (upper-case hex) of the command.
 */
public enum CommandType {
    SELECT("00A4"),
    REQUEST("8080"),
    VERIFY("8081"),
    WRITE_DATA("84C9"),
    GET_DATA("84CA"),
    GET_RESP("84C0"),
    OP_CONTROL_FLOW("803C");

    private final String value;

    CommandType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
