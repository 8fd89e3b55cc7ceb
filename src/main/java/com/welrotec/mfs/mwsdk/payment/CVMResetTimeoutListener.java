package com.welrotec.mfs.mwsdk.payment;

import com.welrotec.mfs.mwsdk.payment.engine.PaymentService;

/**
 * Applications implementing this interface will be notified when the user credentials are
 * reset due to a timeout.
 */
public interface CVMResetTimeoutListener
{

  /**
   * This callback will be called on timeout
   */
  public void onCredentialsTimeout( PaymentService service, CHVerificationMethod cvmMethod, long timeout );

  public void onCredentialsTimeoutCountDown( int no);

}
