/*
 * Binder interface listing the telephony queries that ITelephonyMSim$Stub dispatches by code.
 * Every method is declared without arguments, even where the stub reads arguments from the parcel.
 * Results are booleans, ints, a String or a list of CellInfo.
 */
package com.android.internal.telephony.msim;

import android.os.IInterface;
import android.telephony.CellInfo;

import java.util.List;

public interface ITelephonyMSim extends IInterface {

    boolean isIdle();

    boolean isOffhook();

    boolean isRinging();

    boolean isNetworkRoaming();

    boolean isDataConnected();

    boolean isSimReady();

    boolean isSmsCapable();

    boolean isVoicemailEnabled();

    boolean isNetworkAvailable();

    boolean canAccessMessages();

    boolean isFeatureSupported();

    boolean isSimActive();

    int getPhoneType();

    int getSimState();

    boolean isPowerSaving();

    boolean isVideoCall();

    boolean isMultiSimEnabled();

    int getSubscriptionState();

    int getDataActivity();

    int getDataState();

    int getSubscriptionSlot();

    int getNetworkClass();

    int getCarrierId();

    String getLine1Number();

    boolean isEmergencyOnly();

    int getNetworkType();

    int getDataNetworkType();

    boolean hasIccCard();

    int getCallState();

    /**
     * The stub sends this list with writeTypedList, which works because CellInfo is Parcelable.
     */
    List<CellInfo> getAllCellInfo();

    int getDefaultSubscription();

    int getPreferredVoiceSubscription();

    int getPreferredDataSubscription();

    boolean isDataEnabled();

}
