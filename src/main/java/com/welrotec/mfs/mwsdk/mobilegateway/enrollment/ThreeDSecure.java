package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

public interface ThreeDSecure {
   int RESULT_CODE_AUTHENTICATION_FAILED = 1;
   int RESULT_CODE_SESSION_NOT_FOUND = 2;
   int RESULT_CODE_SUCCESS = 0;

   String getAcsMethod();

   String getAcsQuery();

   String getAcsUrl();
}
