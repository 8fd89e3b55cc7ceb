package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

/** Terms and conditions handed to the user during enrollment: as text or as raw content. */
public interface TermsAndConditionSession {
    String getText();

    byte[] getContent();
}
