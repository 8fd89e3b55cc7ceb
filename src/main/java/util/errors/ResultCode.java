package util.errors;

// Result of a provisioning step.
public enum ResultCode {
    COMPLETED, FAILED
}
