package com.welrotec.mfs.mwsdk.sdkconfig;

import java.util.HashMap;

/** An error reported by the SDK: its code (an enum of the reporting service), text and cause. */
public interface SDKError<T> {

    T getErrorCode();

    String getErrorMessage();

    Throwable getCausingException();

    HashMap<String, Object> getAdditionalInformation();
}
