package at.privatra.sdk.token.hms;

/** How the SDK was last unlocked; the name goes to the wallet request as pin_entry_mode. */
public enum BCUnlockType {
    BCUnlockTypeUnknown(null), BCUnlockTypePin("pin"), BCUnlockTypePin4("pin4"), BCUnlockTypePin6("pin6"),
    BCUnlockTypePin8("pin8"), BCUnlockTypeTouchId("biometric");

    private final String unlockTypeName;

    BCUnlockType(String unlockTypeName) {
        this.unlockTypeName = unlockTypeName;
    }

    public String getUnlockTypeName() {
        return unlockTypeName;
    }
}
