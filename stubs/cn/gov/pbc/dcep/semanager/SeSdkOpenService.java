// Stand-in for cn.gov.pbc.dcep.semanager.SeSdkOpenService (the binder interface that the
// digital-currency SE SDK calls on the wallet; that SDK is not rebuilt): the wallet's calls, and a
// Stub that is the binder the wallet hands out.
package cn.gov.pbc.dcep.semanager;

import android.os.Binder;
import android.os.RemoteException;

public interface SeSdkOpenService {
    String g3() throws RemoteException;

    String getCplc() throws RemoteException;

    int m2(String organization, String aid, String createTicket, String deviceId, String nonce,
        String signatureAlgorithm, String ssdParam) throws RemoteException;

    int Q3(String organization, String aid, String removeTicket, String deviceId, String nonce,
        String signatureAlgorithm, String ssdParam) throws RemoteException;

    String getVersion() throws RemoteException;

    int o3() throws RemoteException;

    int z2(String ticket) throws RemoteException;

    String A4(String apduList, String firstApdu, String lastApdu, String apduListSignature, String organization,
        String aid) throws RemoteException;

    int h3() throws RemoteException;

    int j4() throws RemoteException;

    String s5() throws RemoteException;

    int T4(String organization, String aid, long timestamp) throws RemoteException;

    int j(String organization, String aid, String signInfo, String targetOrganization, String eseManageAid)
        throws RemoteException;

    int k(String organization, String aid, String signInfo, String targetOrganization, String eseManageAid)
        throws RemoteException;

    abstract class Stub extends Binder implements SeSdkOpenService {
    }
}
