// Stand-in for com.welrotec.mfs.mwsdk.payment.engine.remote.RemotePaymentOutputData (the partner's
// mobile payment SDK): the data of a remote (in-app) payment.
package com.welrotec.mfs.mwsdk.payment.engine.remote;

public class RemotePaymentOutputData {
}
