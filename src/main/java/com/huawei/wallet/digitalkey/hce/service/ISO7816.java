package com.huawei.wallet.digitalkey.hce.service;

public interface ISO7816 {
    final static byte CLA_ISO7816 = (byte) 0x00;

    final static byte OFFSET_CLA = 0x00;
    final static byte OFFSET_INS = 0x01;
    final static byte OFFSET_P1 = 0x02;
    final static byte OFFSET_P2 = 0x03;
    final static byte OFFSET_LC = 0x04;
    final static byte OFFSET_CDATA = 0x05;

    final static byte INS_EXTERNAL_AUTHENTICATE = (byte) 0x82;
    final static byte INS_SELECT = (byte) 0xA4;

    final static short SW_COMMAND_CHAINING_NOT_SUPPORTED = 0x6884;
    final static short SW_FILE_FULL = 0x6A84;
    final static short SW_LAST_COMMAND_EXPECTED = 0x6883;
    final static short SW_LOGICAL_CHANNEL_NOT_SUPPORTED = 0x6881;
    final static short SW_SECURE_MESSAGING_NOT_SUPPORTED = 0x6882;
    final static short SW_INCORRECT_P1P2 = (short) 0x6A86;

    /**
     * No error.
     */
    public final static short SW_NO_ERROR = (short) 0x9000;

    /**
     * Command successfully executed; 'XX' bytes of data are
     * available and can be requested using GET RESPONSE.
     */
    public final static short SW_BYTES_REMAINING_00 = 0x6100;

    /**
     * Warning; state of non-volatile memory unchanged.
     */
    public final static short SW_WARNING_STATE_UNCHANGED = 0x6200;

    /**
     * File invalid.
     */
    public final static short SW_FILE_INVALID = 0x6983;

    /**
     * Data invalid.
     */
    public final static short SW_DATA_INVALID = 0x6984;

    /**
     * Conditions of use not satisfied.
     */
    public final static short SW_CONDITIONS_NOT_SATISFIED = 0x6985;

    /**
     * Command not allowed (no current EF).
     */
    public final static short SW_COMMAND_NOT_ALLOWED = 0x6986;
    public final static short SW_SECURITY_STATUS_NOT_SATISFIED = 0x6982;

    /**
     * Wrong length.
     */
    public final static short SW_WRONG_LENGTH = 0x6700;

    /**
     * Wrong data.
     */
    public final static short SW_WRONG_DATA = 0x6A80;

    /**
     * Wrong Le; the low byte gives the correct length.
     */
    public final static short SW_CORRECT_LENGTH_00 = 0x6C00;

    /**
     * Applet selection failed.
     */
    public final static short SW_APPLET_SELECT_FAILED = 0x6999;

    /**
     * Incorrect parameters P1, P2.
     */
    public final static short SW_WRONG_P1P2 = 0x6B00;


    /**
     * File not found.
     */
    public final static short SW_FILE_NOT_FOUND = 0x6A82;

    /**
     * Record not found.
     */
    public final static short SW_RECORD_NOT_FOUND = 0x6A83;

    /**
     * No precise diagnosis.
     */
    public final static short SW_UNKNOWN = 0x6F00;

    /**
     * Function not supported.
     */
    public final static short SW_FUNC_NOT_SUPPORTED = 0x6A81;

    /**
     * INS value not supported.
     */
    public final static short SW_INS_NOT_SUPPORTED = 0x6D00;

    /**
     * CLA value not supported.
     */
    public final static short SW_CLA_NOT_SUPPORTED = 0x6E00;
}
