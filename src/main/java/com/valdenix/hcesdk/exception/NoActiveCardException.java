package com.valdenix.hcesdk.exception;

/** No card is active for payment. */
public class NoActiveCardException extends Exception {
}
