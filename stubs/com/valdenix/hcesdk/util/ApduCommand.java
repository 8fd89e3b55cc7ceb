// Stand-in for com.valdenix.hcesdk.util.ApduCommand (the partner's HCE payment SDK): the base of
// the SDK's command handlers, with the ISO 7816 status words they answer.
package com.valdenix.hcesdk.util;

public abstract class ApduCommand {
    /** Warning: selected file invalidated. */
    public static final byte[] SW1SW2_6283 = {0x62, (byte) 0x83};
    /** Conditions of use not satisfied. */
    public static final byte[] SW1SW2_6985 = {0x69, (byte) 0x85};
    /** Command not allowed. */
    public static final byte[] SW1SW2_6986 = {0x69, (byte) 0x86};
    /** Function not supported. */
    public static final byte[] SW1SW2_6A81 = {0x6A, (byte) 0x81};
}
