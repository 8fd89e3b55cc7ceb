package com.welrotec.mfs.mwsdk.payment;

/**
 * The <code>PaymentServiceMessageCode</code> contains the
 * Payment Service message codes.
 */
public final class PaymentServiceMessageCode
{
  public static final int DEACTIVATION_LINK_LOSS = 1;

}
