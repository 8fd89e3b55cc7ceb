package com.welrotec.mfs.mwsdk.mobilegateway.enrollment;

import com.welrotec.mfs.mwsdk.mobilegateway.listener.MGDigitizationListener;

public interface PendingCardActivation {
   void activate(MGDigitizationListener listener);

   void activate(int option, MGDigitizationListener listener);

   void activate(byte[] code, MGDigitizationListener listener);

   AppToAppData getAppToAppData();

   CardArt getCardArt();

   PendingCardActivationState getState();

   ThreeDSecure getThreeDSecure();

   void invokeIdvSelection(MGDigitizationListener listener);
}
