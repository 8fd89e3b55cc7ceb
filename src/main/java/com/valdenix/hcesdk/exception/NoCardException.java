package com.valdenix.hcesdk.exception;

/** No card is stored. */
public class NoCardException extends Exception {
}
