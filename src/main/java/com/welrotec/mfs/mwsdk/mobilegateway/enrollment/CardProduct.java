package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** One card product the gateway offers for enrollment. */
public interface CardProduct {
}
