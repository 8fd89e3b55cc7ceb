package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** Data for activating a pending card through the issuer's app (app-to-app). */
public interface AppToAppData {
}
