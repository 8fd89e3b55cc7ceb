package com.valdenix.hcesdk.exception;

/** A command APDU could not be processed. */
public class ApduProcessingException extends Exception {
}
