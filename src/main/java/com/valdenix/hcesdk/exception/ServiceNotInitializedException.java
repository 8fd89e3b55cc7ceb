package com.valdenix.hcesdk.exception;

/** A service of the SDK was used before it was initialized. */
public class ServiceNotInitializedException extends Exception {
}
