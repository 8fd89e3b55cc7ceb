package com.valdenix.hcesdk.exception;

/** No payment token is left for the card. */
public class NoMoreTokenException extends Exception {
}
