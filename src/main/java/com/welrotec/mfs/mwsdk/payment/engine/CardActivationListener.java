package com.welrotec.mfs.mwsdk.payment.engine;

/** Told about card activation in the payment engine. */
public interface CardActivationListener {
}
