/*
 * Exposes a binder service that reports a version string and looks up secure-element devices by
 * name, built on the generated ISeService stub. getInstance creates one process-wide instance
 * lazily, and its constructor registers one SeDevice named from the phone model and a device
 * identifier. getVersion, getDevice and getDevices each run the same agreement gate first. When
 * the gate fails they return an error JSON, null or an empty array respectively.
 */
package com.huawei.nfc.openapi.transit;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.nfc.openapi.impl.hwTransitOpen.TransitOpenBase;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.function.hwtransitopen.doaction.AcceptAgreementOperator;
import com.huawei.wallet.util.LicenseCommonUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.elterix.access.ISeDevice;
import com.elterix.access.ISeService;

import java.util.ArrayList;
import java.util.List;

public class SeService extends ISeService.Stub {
    /**
     * Monitor for the double-checked creation in getInstance; the empty array is used only as a
     * lock object.
     */
    public static final byte[] lock = new byte[0];
    public static final String TAG = "SeService";
    /**
     * volatile so that a thread seeing a non-null instance outside the lock also sees its fully
     * built fields.
     */
    public static volatile SeService instance;
    public static String VERSION = "1.0";
    public Context context;
    /**
     * Devices served over the interface. The constructor adds one and this class never removes
     * any, and getDevices sizes its result from this list.
     */
    public List<SeDevice> devices = new ArrayList<>();

    public SeService(Context context) {
        this.context = context;
        SeDevice seDevice = new SeDevice(context, buildDeviceName());
        this.devices.add(seDevice);
    }

    /**
     * Double-checked lazy creation: the context of the first call builds the instance and contexts
     * passed later are ignored.
     */
    public static SeService getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SeService(context);
                }
            }
        }
        return instance;
    }

    @Override
    public String getVersion() {
        // The call is blocked only when both conditions hold: the license flag is false or the
        // stored country string is empty, and the operator also reports the agreement as not
        // accepted. Passing either check lets the call through.
        if (!LicenseCommonUtil.isAcceptAgreement() || TextUtils.isEmpty(UserCenterPreferences.getInstance(this.context).getString("is_accept_agreement_country", ""))) {
            // Without an accepted agreement an error result is returned instead of the version
            if (!AcceptAgreementOperator.getInstance(this.context).isAgreementAccepted()) {
                return new TransitOpenBase().buildResultJson(10011).toString();
            }
        }
        LogC.info(TAG, "getVersion" + VERSION);
        return VERSION;
    }

    @Override
    public ISeDevice getDevice(String name) {
        // Same gate as getVersion; a blocked caller gets null, the same result as an unknown name.
        if (!LicenseCommonUtil.isAcceptAgreement() || TextUtils.isEmpty(UserCenterPreferences.getInstance(this.context).getString("is_accept_agreement_country", ""))) {
            LogC.info(TAG, "do not accept agreement");
            if (!AcceptAgreementOperator.getInstance(this.context).isAgreementAccepted()) {
                return null;
            }
        }
        LogC.info(TAG, "getDevice");
        SeDevice device = null;
        // Linear scan that keeps the first device whose name equals the argument. A device whose
        // getName throws RemoteException is logged and skipped, and a null argument never matches.
        for (SeDevice seDevice : this.devices) {
            try {
                if (seDevice.getName().equals(name)) {
                    device = seDevice;
                    break;
                }
            } catch (RemoteException e) {
                LogC.error(TAG, "seDevice RemoteException");
            }
        }
        if (device == null) {
            LogC.error(TAG, "getDevice with null");
        }
        return device;
    }

    @Override
    public String[] getDevices() {
        // Same gate again; blocked callers get an empty array rather than null.
        if (!LicenseCommonUtil.isAcceptAgreement() || TextUtils.isEmpty(UserCenterPreferences.getInstance(this.context).getString("is_accept_agreement_country", ""))) {
            LogC.info(TAG, "do not accept agreement");
            if (!AcceptAgreementOperator.getInstance(this.context).isAgreementAccepted()) {
                return new String[0];
            }
        }
        LogC.info(TAG, "getDevices with size is " + this.devices.size());
        // The array is sized to the list up front. If getName throws for a device, its slot keeps
        // the default null, so the result can hold null entries.
        String[] res = new String[this.devices.size()];
        int i = 0;
        for (SeDevice seDevice : this.devices) {
            // The slot advances by one per device whether or not getName succeeds, so names stay
            // in list order.
            int index = i + 1;
            try {
                res[i] = seDevice.getName();
            } catch (RemoteException e) {
                LogC.error(TAG, "seDevice RemoteException");
            }
            i = index;
        }
        LogC.info(TAG, "getDevices with res size is " + res.length);
        return res;
    }

    /**
     * Joins a fixed prefix, the default phone model and the device identifier for this context
     * with underscores; getDevice only finds the device when given this exact string.
     */
    public final String buildDeviceName() {
        return "phone_huawei_" + PhoneDeviceUtil.getDefaultPhoneModel() + "_" + PhoneDeviceUtil.getUdidValue(this.context);
    }

    @Override
    public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat,
            double aDouble, String aString) throws RemoteException {
    }
}
