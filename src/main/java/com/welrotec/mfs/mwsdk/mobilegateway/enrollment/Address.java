package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** Postal address of a wallet account holder (WalletAccountData); no field of it is read yet. */
public class Address {
}
