/*
 * Server-side Binder dispatcher for a multi-SIM telephony interface. onTransact picks a case by
 * code, from 1 to 41. Each case checks the interface token, reads the caller's arguments in write
 * order, calls the matching interface method with no arguments, then writes the no-exception
 * header followed by the result. The values it reads are not forwarded, and seven codes reply with
 * the header alone. The class is abstract, so a subclass provides the ITelephonyMSim methods while
 * this class owns the wire layout.
 */
package com.android.internal.telephony.msim;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.CellInfo;

import java.util.List;

public abstract class ITelephonyMSim$Stub extends Binder implements ITelephonyMSim {

    public ITelephonyMSim$Stub() {
        // Registering the descriptor lets queryLocalInterface return this object directly to
        // callers in the same process. The same string is the token that every numbered case
        // checks.
        attachInterface(this, "com.android.internal.telephony.msim.ITelephonyMSim");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes must match the numbering the calling side uses. A code outside 1 to 41, other than
        // the descriptor query, goes to Binder's default handling.
        switch (code) {
            case 1:
                // The interface token comes before any argument in the data parcel, so this check
                // must run first. A token for another interface makes enforceInterface throw
                // SecurityException before anything is read or called.
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // Codes 1, 2, 6, 7, 13, 17 and 19 read their arguments and reply with only the
                // no-exception header, calling no method. The caller therefore gets a success
                // reply with no value.
                data.readString();
                data.readInt();
                reply.writeNoException();
                break;
            case 2:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readString();
                data.readInt();
                reply.writeNoException();
                break;
            case 3:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // No argument is read for this code; isIdle is called right after the token check.
                boolean idleResult = isIdle();
                reply.writeNoException();
                // Booleans go over the wire as an int, 1 for true and 0 for false. The header must
                // come before the value because the caller reads it first. For an idle phone the
                // reply holds int 0 for the header, then int 1.
                reply.writeInt(idleResult ? 1 : 0);
                break;
            case 4:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                boolean offhookResult = isOffhook();
                reply.writeNoException();
                reply.writeInt(offhookResult ? 1 : 0);
                break;
            case 5:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                // Codes 4, 5 and 8 to 12 share one shape: read one int, call a boolean method,
                // write 1 or 0.
                boolean ringingResult = isRinging();
                reply.writeNoException();
                reply.writeInt(ringingResult ? 1 : 0);
                break;
            case 6:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                reply.writeNoException();
                break;
            case 7:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // Only the token is checked here; no argument is read and no method is called.
                reply.writeNoException();
                break;
            case 8:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                boolean dataConnResult = isDataConnected();
                reply.writeNoException();
                reply.writeInt(dataConnResult ? 1 : 0);
                break;
            case 9:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                boolean roamingResult = isNetworkRoaming();
                reply.writeNoException();
                reply.writeInt(roamingResult ? 1 : 0);
                break;
            case 10:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                boolean simReadyResult = isSimReady();
                reply.writeNoException();
                reply.writeInt(simReadyResult ? 1 : 0);
                break;
            case 11:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                boolean sms_result = isSmsCapable();
                reply.writeNoException();
                reply.writeInt(sms_result ? 1 : 0);
                break;
            case 12:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                boolean voicemail_result = isVoicemailEnabled();
                reply.writeNoException();
                reply.writeInt(voicemail_result ? 1 : 0);
                break;
            case 13:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                reply.writeNoException();
                break;
            case 14:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // Reads a string and then an int, the same layout as codes 1, 2 and 16. The reads
                // must keep this order to line up with how the caller wrote them.
                data.readString();
                data.readInt();
                boolean available_result = isNetworkAvailable();
                reply.writeNoException();
                reply.writeInt(available_result ? 1 : 0);
                break;
            case 15:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // Two strings and no int are read before canAccessMessages is called.
                data.readString();
                data.readString();
                boolean can_access_result = canAccessMessages();
                reply.writeNoException();
                reply.writeInt(can_access_result ? 1 : 0);
                break;
            case 16:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readString();
                data.readInt();
                // Same string-then-int layout as code 14, but it calls isFeatureSupported.
                boolean feature_supported = isFeatureSupported();
                reply.writeNoException();
                reply.writeInt(feature_supported ? 1 : 0);
                break;
            case 17:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                reply.writeNoException();
                break;
            case 18:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // Two ints are read here; no other code in this dispatcher reads two.
                data.readInt();
                data.readInt();
                boolean sim_active = isSimActive();
                reply.writeNoException();
                reply.writeInt(sim_active ? 1 : 0);
                break;
            case 19:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                reply.writeNoException();
                break;
            case 20:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // Codes 20 and 21 read a single string instead of an int.
                data.readString();
                int phone_type = getPhoneType();
                reply.writeNoException();
                // Int results, as here, are written unchanged after the header.
                reply.writeInt(phone_type);
                break;
            case 21:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readString();
                int simState = getSimState();
                reply.writeNoException();
                reply.writeInt(simState);
                break;
            case 22:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // Codes 22, 23 and 24 read nothing past the token and return a boolean.
                boolean is_power_saving = isPowerSaving();
                reply.writeNoException();
                reply.writeInt(is_power_saving ? 1 : 0);
                break;
            case 23:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                boolean is_video_call = isVideoCall();
                reply.writeNoException();
                reply.writeInt(is_video_call ? 1 : 0);
                break;
            case 24:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                boolean is_enabled = isMultiSimEnabled();
                reply.writeNoException();
                reply.writeInt(is_enabled ? 1 : 0);
                break;
            case 25:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                // The int-returning codes 25, 28 to 30, 33, 34 and 36 each read one int first.
                // Codes 26 and 27 read none.
                int state = getSubscriptionState();
                reply.writeNoException();
                reply.writeInt(state);
                break;
            case 26:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                int data_act = getDataActivity();
                reply.writeNoException();
                reply.writeInt(data_act);
                break;
            case 27:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                int data_state = getDataState();
                reply.writeNoException();
                reply.writeInt(data_state);
                break;
            case 28:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                int sub_slot = getSubscriptionSlot();
                reply.writeNoException();
                reply.writeInt(sub_slot);
                break;
            case 29:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                int network_class = getNetworkClass();
                reply.writeNoException();
                reply.writeInt(network_class);
                break;
            case 30:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                int carrier_id = getCarrierId();
                reply.writeNoException();
                reply.writeInt(carrier_id);
                break;
            case 31:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                // The number may be null; writeString encodes null, so the caller reads null back.
                String number = getLine1Number();
                reply.writeNoException();
                reply.writeString(number);
                break;
            case 32:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // Unlike its neighbours, code 32 reads nothing before calling isEmergencyOnly.
                boolean isEmergencyOnly = isEmergencyOnly();
                reply.writeNoException();
                reply.writeInt(isEmergencyOnly ? 1 : 0);
                break;
            case 33:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                int networkType = getNetworkType();
                reply.writeNoException();
                reply.writeInt(networkType);
                break;
            case 34:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                int data_networkType = getDataNetworkType();
                reply.writeNoException();
                reply.writeInt(data_networkType);
                break;
            case 35:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                boolean sim_hasCard = hasIccCard();
                reply.writeNoException();
                reply.writeInt(sim_hasCard ? 1 : 0);
                break;
            case 36:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                int state2 = getCallState();
                reply.writeNoException();
                reply.writeInt(state2);
                break;
            case 37:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // writeTypedList writes the element count, then each CellInfo in parcel form. A
                // null list is written as -1 and reads back as null on the caller's side.
                List<CellInfo> cell_info = getAllCellInfo();
                reply.writeNoException();
                reply.writeTypedList(cell_info);
                break;
            case 38:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                // Codes 38 to 40 read no argument and return an int.
                int default_sub = getDefaultSubscription();
                reply.writeNoException();
                reply.writeInt(default_sub);
                break;
            case 39:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                int voice_sub = getPreferredVoiceSubscription();
                reply.writeNoException();
                reply.writeInt(voice_sub);
                break;
            case 40:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                int data_sub = getPreferredDataSubscription();
                reply.writeNoException();
                reply.writeInt(data_sub);
                break;
            case 41:
                data.enforceInterface("com.android.internal.telephony.msim.ITelephonyMSim");
                data.readInt();
                // Code 41 is the last numbered code; anything higher reaches the default branch.
                boolean is_data_en = isDataEnabled();
                reply.writeNoException();
                reply.writeInt(is_data_en ? 1 : 0);
                break;
            // The descriptor query skips the token check and replies with the descriptor string
            // alone, with no exception header.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.android.internal.telephony.msim.ITelephonyMSim");
                break;
            default:
                // Unknown codes go to Binder's onTransact, and its result is returned unchanged.
                return super.onTransact(code, data, reply, flags);
        }
        // Every case that breaks out of the switch reports the transaction as handled.
        return true;
    }

}
