/*
 * Exposes one named secure element over binder and gates CPLC reads, card issuing and even the
 * element's name on agreement acceptance. Each guarded method accepts either the license agreement
 * together with a stored agreement country, or AcceptAgreementOperator's acceptance. When neither
 * holds, the method returns a JSON error built with code 10011 instead of throwing. Allowed CPLC
 * and issue calls go to the NFC open interface from Router, along with the resolved caller
 * package.
 */
package com.huawei.nfc.openapi.transit;

import android.content.Context;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.nfc.carrera.ui.bus.util.BusCardCommonUtil;
import com.huawei.nfc.openapi.impl.hwTransitOpen.TransitOpenBase;
import com.huawei.nfc.util.Router;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.elterix.access.ISeDevice;

import java.util.Map;

public class SeDevice extends ISeDevice.Stub {
    public static final String TAG = "SeDevice";

    public Context context;

    public String seName;

    /**
     * The name is stored as given, and getName returns it as is.
     */
    public SeDevice(Context serviceContext, String name) {
        this.seName = name;
        this.context = serviceContext;
    }

    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws
            RemoteException {
    }

    // Served only once the agreement has been accepted; otherwise an error result is returned.
    @Override
    public String getCplc() throws RemoteException {
        LogC.info(TAG, "getCplc");
        // The agreement flag grants access only when an agreement country has also been stored.
        // The operator's acceptance grants access on its own.
        if ((LicenseCommonUtil.isAcceptAgreement() && !TextUtils.isEmpty(UserCenterPreferences.getInstance(this.context)
                .getString("is_accept_agreement_country", ""))) || AcceptAgreementOperator.getInstance(this.context)
                .isAgreementAccepted()) {
            return Router.getHwNFCOpen(this.context)
                    .getCplc(BusCardCommonUtil.getCallerPkgName(this.context, this, "getCplc"));
        }
        // The refusal comes back as a string rather than an exception, so callers must inspect the
        // JSON.
        return new TransitOpenBase().buildResultJson(10011).toString();
    }

    @Override
    public String issueCard(Map map) throws RemoteException {
        LogC.info(TAG, "issueCard");
        if ((LicenseCommonUtil.isAcceptAgreement() && !TextUtils.isEmpty(UserCenterPreferences.getInstance(this.context)
                .getString("is_accept_agreement_country", ""))) || AcceptAgreementOperator.getInstance(this.context)
                .isAgreementAccepted()) {
            // The map is passed through unchanged.
            return Router.getHwNFCOpen(this.context)
                    .issueCard(BusCardCommonUtil.getCallerPkgName(this.context, this, "issueCard"), map);
        }
        return new TransitOpenBase().buildResultJson(10011).toString();
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return super.onTransact(code, data, reply, flags);
    }

    @Override
    public String getName() throws RemoteException {
        LogC.info(TAG, "getName");
        if ((LicenseCommonUtil.isAcceptAgreement() && !TextUtils.isEmpty(UserCenterPreferences.getInstance(this.context)
                .getString("is_accept_agreement_country", ""))) || AcceptAgreementOperator.getInstance(this.context)
                .isAgreementAccepted()) {
            // When the agreement is missing, the error JSON comes back in place of the name, so a
            // returned string is not always the name.
            return this.seName;
        }
        return new TransitOpenBase().buildResultJson(10011).toString();
    }
}
