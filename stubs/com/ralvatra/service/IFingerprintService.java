package com.ralvatra.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the device's fingerprint service ("fingerprints_service"). Only a service
 * in this process can be reached: no remote fingerprint hardware service exists in this build, so
 * asInterface answers null for any other binder, which callers treat as "service not available".
 */
public interface IFingerprintService extends IInterface {
    String DESCRIPTOR = "com.ralvatra.service.IFingerprintService";

    boolean open(IFingerprintClient client, int authType) throws RemoteException;

    void release(IFingerprintClient client) throws RemoteException;

    void cancel(IFingerprintClient client) throws RemoteException;

    boolean getEnable(int authType) throws RemoteException;

    int setEnable(int authType, boolean enabled) throws RemoteException;

    int[] getAuthenticateSupportTypes() throws RemoteException;

    int getAuthenticationState() throws RemoteException;

    boolean removeData(IFingerprintClient client, int id) throws RemoteException;

    boolean getAssociation(String property) throws RemoteException;

    int setAssociation(String key, boolean association) throws RemoteException;

    String getDescription(IFingerprintClient client, int id) throws RemoteException;

    int setDescription(IFingerprintClient client, int id, String description) throws RemoteException;

    byte[] getIdentifySignedData(IFingerprintClient client) throws RemoteException;

    int[] getIds(IFingerprintClient client) throws RemoteException;

    int[] getIdsByPrivacyMode(IFingerprintClient client, int privacyMode) throws RemoteException;

    int getPrivacyMode(IFingerprintClient client, int id) throws RemoteException;

    boolean setPrivacyMode(IFingerprintClient client, int id, int privacyMode) throws RemoteException;

    long getVibratorTime(IFingerprintClient client) throws RemoteException;

    boolean setVibratorSwitch(IFingerprintClient client, int vibratorTypes, boolean enable)
        throws RemoteException;

    int setServiceProperty(String property, int value) throws RemoteException;

    void startEnrol(IFingerprintClient client, int id, String description, int privacyMode)
        throws RemoteException;

    void startIdentify(IFingerprintClient client, int[] ids) throws RemoteException;

    void startIdentifyForSign(IFingerprintClient client, int[] ids, byte[] challenge) throws RemoteException;

    void startEnrolAndIdentify(IFingerprintClient client) throws RemoteException;

    abstract class Stub extends Binder implements IFingerprintService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IFingerprintService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IFingerprintService ? (IFingerprintService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
