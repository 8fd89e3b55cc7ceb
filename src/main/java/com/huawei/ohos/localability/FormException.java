package com.huawei.ohos.localability;

/**
 * A failed call to the form manager or bundle manager service, with the kind of failure.
 */
public class FormException extends Exception {
    private static final long serialVersionUID = 1L;

    private final FormError error;

    public FormException(FormError error) {
        this(error, String.valueOf(error));
    }

    public FormException(FormError error, String message) {
        super(message);
        this.error = error;
    }

    public FormError getError() {
        return error;
    }

    /**
     * Kinds of failure; each carries the result code by which a service reports it.
     */
    public enum FormError {
        INTERNAL_ERROR(1),
        INPUT_PARAM_INVALID(2),
        PERMISSION_DENY(3),
        FMS_RPC_ERROR(4),
        BMS_RPC_ERROR(5),
        SEND_FMS_MSG_ERROR(6),
        SEND_BMS_MSG_ERROR(7),
        FORM_DUPLICATE_ADDED(8),
        FORM_NOT_SELF_OWNED(9),
        FORM_IN_RECOVER(10),
        INTERFACE_NOT_FOUND(11);

        private final int code;

        FormError(int code) {
            this.code = code;
        }

        /** The error for a service result code; null for a code that names none. */
        public static FormError fromCode(int code) {
            for (FormError error : values()) {
                if (error.code == code) {
                    return error;
                }
            }
            return null;
        }
    }
}
