package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

public interface TermsAndConditions {
   TermsAndConditionSession accept();

   String getText();
}
