package com.welrotec.mfs.mwsdk.cdcvm;

import util.internal.sdk.keyguard.Callback2;

/**
 * Device CVM Keyguard Activity implementation.
 */
public class DeviceCVMKeyguardActivity extends Callback2 { }
