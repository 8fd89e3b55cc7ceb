/*
 * Checked exception for card reading failures that carries a UniversalNFCCardReaderExceptionType
 * alongside its message or cause, so handlers can branch on the kind of failure without parsing
 * text. Both constructors set the type, and getErrorType returns it.
 */
package com.huawei.nfc.carrera.logic.cardreader;

public class UniversalNFCCardReaderException extends Exception {
    public UniversalNFCCardReaderExceptionType errorType;

    public enum UniversalNFCCardReaderExceptionType {
        INTENT_EXCEPTION,
        ISO_DEP_EXCEPTION,
        IO_EXCEPTION,
        ILLEGAL_STATE_EXCEPTION,
        DUPLICATED_TAG,
        UNKNOWN_TAG,
        DFN_PSE_CHECK_ERROR,
        PPSE_RESPONSE_ERROR,
        FCI_ISSUER_DISCRETIONARY_READ_ERROR,
        FCI_PROPRIETARY_TEMPLATE_READ_ERROR,
        DIRECTORY_ENTRY_READ_ERROR,
        APPLICATION_DEFINITION_FILES_READ_ERROR,
        APPLICATION_IDENTIFIER_READ_ERROR,
        APPLICATION_PRIORITY_INDICATOR_READ_ERROR,
        ISSUER_COUNTRY_CODE_READ_ERROR,
        APPLICATION_IDENTIFIER_NOT_FOUND,
        PDOL_VERIFY_FIELD,
        UNEXPECTED_EXCEPTION,
        GPO_RESPONSE_ERROR,
        OBJECT_NOT_INITIALIZED
    }

    public UniversalNFCCardReaderException(UniversalNFCCardReaderExceptionType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    /**
     * Wraps an underlying exception; Throwable then takes the cause's toString as the message when
     * the cause is not null.
     */
    public UniversalNFCCardReaderException(UniversalNFCCardReaderExceptionType errorType, Throwable cause) {
        super(cause);
        this.errorType = errorType;
    }

    public UniversalNFCCardReaderExceptionType getErrorType() {
        return this.errorType;
    }
}
