package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

public interface ValidityPeriod {
   String getEndDate();

   String getStartDate();
}
