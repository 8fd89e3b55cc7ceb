/*
 * Implements the IM2GOWallet binder stub, shared through one lazily created instance. z4 joins the
 * account user id with the eSE CPLC and hashes the result with SHA-256. It then sends the
 * uppercase hex digest to the listener through O1. Errors go to onError with code "-1". The other
 * four callbacks only log and never call their listener.
 */
package com.huawei.nfc.openapi.transit;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.utils.StringUtil;
import com.nxp.mifare2go.aidl.IM2GOWallet;
import com.nxp.mifare2go.aidl.IM2GOWalletListener;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class IM2GOService extends IM2GOWallet.Stub {
    /**
     * This zero-length array serves only as the monitor for the double-checked creation in
     * getInstance.
     */
    public static final byte[] LOCK = new byte[0];

    public static final String ERROR_CODE = "-1";

    public static final String TAG = "IM2GOService";

    /**
     * Volatile makes the second null check see a fully built instance; the context from the first
     * call is kept and later ones are ignored.
     */
    public static volatile IM2GOService instance = null;

    public Context context;

    public IM2GOService(Context context) {
        this.context = context;
    }

    public static IM2GOService getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new IM2GOService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each byte is masked to 0 to 255 and padded to two digits, so {0x0A, 0xFF} gives "0aff", then
     * "0AFF"; a SHA-256 digest yields 64 characters, and null yields "".
     */
    public final String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            LogC.e(TAG, "byteArrayToHex data is null ");
            return "";
        }

        int len = bytes.length;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < len; i++) {
            if((bytes[i] & 0xff) < 0x10)
                stringBuffer.append("0" + Integer.toHexString(bytes[i] & 0xff));
            else
                stringBuffer.append(Integer.toHexString(bytes[i] & 0xff));
        }
        return stringBuffer.toString().toUpperCase(Locale.getDefault());
    }

    @Override
    public void z4(IM2GOWalletListener listener) throws RemoteException {
        LogC.k(TAG, "getWalletIdCallback ");
        // With no account, the listener gets an error before the eSE is queried.
        AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
        if(accountInfo == null) {
            LogC.k(TAG, "accountInfo is null ");
            listener.onError(ERROR_CODE, "getWalletIdCallback accountInfo is null");
            return;
        }
        String wallteId = accountInfo.getUserId();

        // The CPLC read from the eSE is the device part of the id; when StringUtil.isEmpty reports
        // it empty, the listener gets an error and nothing is hashed.
        String serialNumber = ESEInfoManager.getInstance(context).queryCplc();
        if(StringUtil.isEmpty(serialNumber, true)) {
            LogC.k(TAG, " cplc is null ");
            listener.onError(ERROR_CODE, "getWalletIdCallback fail cplc is null");
            return;
        }

        // The order is user id first, then CPLC, and the hash depends on that order.
        wallteId += serialNumber;

        if(!StringUtil.isEmpty(wallteId, true)) {
            //进行哈希256运算
            try {
                MessageDigest  md = MessageDigest.getInstance("SHA-256");
                // The string is encoded with the platform default charset before hashing.
                md.update(wallteId.getBytes(Charset.defaultCharset()));
                byte[] s = md.digest();
                wallteId = bytesToHex(s);
            } catch (NoSuchAlgorithmException e) {
                // If SHA-256 is unavailable, the exception is only logged and O1 still receives
                // the unhashed concatenation.
                LogC.e(TAG, "getWalletIdCallback NoSuchAlgorithmException");
            }

            listener.O1(wallteId);
        } else {
            listener.onError(ERROR_CODE, "getWalletIdCallback fail");
            LogC.k(TAG, "getWalletIdCallback  onError");
        }

    }

    /**
     * Like the three callbacks below, this one only logs and returns without calling the listener.
     */
    @Override
    public void D0(String mfrAid, IM2GOWalletListener listener) {
        LogC.k(TAG, "getDeviceCheckEligibilityCallback");
    }

    @Override
    public void O4(String mfrAid, IM2GOWalletListener listener) {
        LogC.k(TAG, "getUserCheckEligibilityCallback");
    }

    @Override
    public void a1(String transitLinkingToken, IM2GOWalletListener listener) {
        LogC.k(TAG, "getLinkingTokenCallback ");
    }

    @Override
    public void u2(String mfrAid, IM2GOWalletListener listener) {
        LogC.k(TAG, "getCardStateCallback ");
    }
}
