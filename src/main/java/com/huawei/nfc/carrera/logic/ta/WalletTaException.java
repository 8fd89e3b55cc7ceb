/*
 * Carries a TA failure as a long error code and an optional message, with nested subclasses naming
 * specific failures so callers can catch them separately. Subclasses built with a code pass it up
 * to the base constructor, and the active-conflict one also passes a message. The others have no
 * constructor of their own, so their code stays 0 and their message stays null. The constants hold
 * known code values, and the instance factory methods build each subclass for a caller to throw.
 */
package com.huawei.nfc.carrera.logic.ta;

import com.huawei.nfc.carrera.logic.exception.WalletException;

/**
 * As a subclass of WalletException, a handler for WalletException also catches this type and every
 * nested subtype.
 */
public class WalletTaException extends WalletException {
    /**
     * Most of these values exceed Integer.MAX_VALUE (2147483647), which is why the constants and
     * errorCode are long rather than int.
     */
    public static final long ERROR_CODE_FFFD0004 = 4294770692L;
    public static final long ERROR_CODE_FFFF0004 = 4294901764L;
    public static final long ERROR_CODE_FFFD0008 = 4294770696L;
    public static final long ERROR_CODE_FFFD0007 = 4294770695L;
    public static final long ERROR_CODE_FFFD0009 = 4294770697L;
    public static final long ERROR_CODE_FFFD000E = 4294770702L;
    /**
     * This equals the errorCode of any exception built with no code, because a long field defaults
     * to 0.
     */
    public static final long ERROR_CODE_0 = 0L;
    public static final long ERROR_CODE_FFFD000F = 4294770703L;
    public static final long ERROR_CODE_1 = 1L;
    public static final long ERROR_CODE_FFFD0005 = 4294770693L;
    public static final long ERROR_CODE_13 = 13L;
    public static final long ERROR_CODE_FFFD0010 = 4294770704L;
    public static final long ERROR_CODE_FFFF0000 = 4294901760L;
    public static final long ERROR_CODE_FFFD000B = 4294770699L;
    public static final long ERROR_CODE_FFFD000C = 4294770700L;
    public static final long ERROR_CODE_FFFF0001 = 4294901761L;
    public static final long ERROR_CODE_FFFD0012 = 4294770706L;
    public static final long ERROR_CODE_FFFF0006 = 4294901766L;
    /**
     * This holds the same value as ERROR_CODE_FFFD0012 (4294770706), so a comparison cannot tell
     * the two names apart, and one switch cannot list both as case labels.
     */
    public static final long ERROR_CODE_FFFD0012_ALT = 4294770706L;
    public static final long ERROR_CODE_FFFF0008 = 4294901768L;
    public static final long ERROR_CODE_FFFD000A = 4294770698L;
    public static final long ERROR_CODE_FFFF000C = 4294901772L;
    public static final long ERROR_CODE_FFFD0011 = 4294770705L;
    public static final long ERROR_CODE_FFFF000D = 4294901773L;
    public static final long ERROR_CODE_FFFD0015 = 4294770709L;
    public static final long ERROR_CODE_FFFF0010 = 4294901776L;
    public static final long ERROR_CODE_FFFD0016 = 4294770710L;
    public static final long ERROR_CODE_FFFF3001 = 4294914049L;
    public static final long ERROR_CODE_FFFD0017 = 4294770711L;
    public static final long ERROR_CODE_FFFF3024 = 4294914084L;
    public static final long ERROR_CODE_FFFD0018 = 4294770712L;
    public static final long ERROR_CODE_FFFF3041 = 4294914113L;
    public static final long ERROR_CODE_FFFD0019 = 4294770713L;
    public static final long ERROR_CODE_FFFD0001 = 4294770689L;
    public static final long ERROR_CODE_FFFD0020 = 4294770720L;
    public static final long ERROR_CODE_FFFD0006 = 4294770694L;
    public static final long ERROR_CODE_FFFD0021 = 4294770721L;
    /**
     * This holds the same value as ERROR_CODE_FFFD0010 (4294770704), with the same effect on
     * comparisons and switch labels.
     */
    public static final long ERROR_CODE_FFFD0010_ALT = 4294770704L;
    public static final long ERROR_CODE_FFFD0022 = 4294770722L;
    public static final long ERROR_CODE_FFFD0002 = 4294770690L;
    public static final long ERROR_CODE_FFFD0013 = 4294770707L;
    public static final long ERROR_CODE_FFFD000D = 4294770701L;
    /**
     * The field is public and mutable; in the shown code only the constructors assign it, and
     * getCode and getErrorCode both read it.
     */
    public long errorCode;
    /**
     * This stays null unless the two-argument constructor set it, which only
     * WalletTaActiveConflictException's constructor reaches among the nested types.
     */
    public String errorMessage;

    /**
     * The implicit constructor calls WalletTaException(), so an instance carries code 0 and a null
     * message.
     */
    public static class WalletTaAccountNotExistException extends WalletTaException {
    }

    /**
     * This is the only nested type that stores a message along with its code.
     */
    public static class WalletTaActiveConflictException extends WalletTaException {
        public WalletTaActiveConflictException(long code, String message) {
            super(code, message);
        }
    }

    public static class WalletTaBadParammeterException extends WalletTaException {
    }

    public static class WalletTaCardAlreadyExistException extends WalletTaException {
    }

    public static class WalletTaCardNotExistException extends WalletTaException {
        public WalletTaCardNotExistException(long code) {
            super(code);
        }
    }

    public static class WalletTaCardNumReachMaxException extends WalletTaException {
    }

    public static class WalletTaDefaultCardNotExistException extends WalletTaException {
    }

    public static class WalletTaFaceIdMismatchException extends WalletTaException {
        public WalletTaFaceIdMismatchException(long code) {
            super(code);
        }
    }

    public static class WalletTaFingerIdMismatchException extends WalletTaException {
        public WalletTaFingerIdMismatchException(long code) {
            super(code);
        }
    }

    public static class WalletTaFingerIdNotExistException extends WalletTaException {
    }

    public static class WalletTaItemNotExistException extends WalletTaException {
        public WalletTaItemNotExistException(long code) {
            super(code);
        }
    }

    public static class WalletTaSystemErrorException extends WalletTaException {
        public WalletTaSystemErrorException(long code) {
            super(code);
        }
    }

    /**
     * Leaves errorCode at 0 and errorMessage at null, which every no-argument nested subclass
     * inherits.
     */
    public WalletTaException() {
    }

    public WalletTaException(long code) {
        this.errorCode = code;
    }

    public WalletTaException(long code, String msg) {
        this.errorCode = code;
        this.errorMessage = msg;
    }

    /**
     * The returned value is the same as ERROR_CODE_FFFD0001. Because the method is static, callers
     * can get it without an exception instance.
     */
    public static long getDefaultErrorCode() {
        return 4294770689L;
    }

    /**
     * getCode and getErrorCode return the same field, so callers may use either.
     */
    public long getCode() {
        return errorCode;
    }

    public long getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * The factory methods are instance methods, so a caller needs an existing WalletTaException to
     * use them. Each one returns a new object and throws nothing itself.
     */
    public WalletTaAccountNotExistException newAccountNotExistException() {
        return new WalletTaAccountNotExistException();
    }

    public WalletTaActiveConflictException newActiveConflictException(long code, String msg) {
        return new WalletTaActiveConflictException(code, msg);
    }

    public WalletTaBadParammeterException newBadParameterException() {
        return new WalletTaBadParammeterException();
    }

    public WalletTaCardAlreadyExistException newCardAlreadyExistException() {
        return new WalletTaCardAlreadyExistException();
    }

    public WalletTaCardNotExistException newCardNotExistException(long code) {
        return new WalletTaCardNotExistException(code);
    }

    public WalletTaCardNumReachMaxException newCardNumReachMaxException() {
        return new WalletTaCardNumReachMaxException();
    }

    public WalletTaDefaultCardNotExistException newDefaultCardNotExistException() {
        return new WalletTaDefaultCardNotExistException();
    }

    public WalletTaFaceIdMismatchException newFaceIdMismatchException(long code) {
        return new WalletTaFaceIdMismatchException(code);
    }

    public WalletTaFingerIdMismatchException newFingerIdMismatchException(long code) {
        return new WalletTaFingerIdMismatchException(code);
    }

    public WalletTaFingerIdNotExistException newFingerIdNotExistException() {
        return new WalletTaFingerIdNotExistException();
    }

    public WalletTaItemNotExistException newItemNotExistException(long code) {
        return new WalletTaItemNotExistException(code);
    }

    public WalletTaSystemErrorException newSystemErrorException(long code) {
        return new WalletTaSystemErrorException(code);
    }

    /** The system error of the TA with the given code, for the caller to throw. */
    public WalletTaSystemErrorException systemError(long code) {
        return new WalletTaSystemErrorException(code);
    }
}
