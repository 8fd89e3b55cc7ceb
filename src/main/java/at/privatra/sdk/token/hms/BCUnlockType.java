package at.privatra.sdk.token.hms;

/** How the SDK was last unlocked. */
public enum BCUnlockType {
    BCUnlockTypeUnknown, BCUnlockTypePin, BCUnlockTypeTouchId
}
