/*
 * Extends RiskInfo with four extra fields that Gson writes under their SerializedName keys. The
 * constructor fills phoneNumber and deviceLocation, and sometimes noGPSCode, but only when
 * AccountComonUtil.isChina2() returns true; otherwise those fields stay null. cityCode is never
 * set by the constructor and gets a value only through its setter.
 */
package com.huawei.wallet.bankcard.common.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.nfc.util.NfcCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.OnlinePaymentCodeUtil;
import com.huawei.wallet.proguard.KeepNotProguard;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 生码风控信息
 *
 */
@KeepNotProguard
public class ApplyQrCodeRiskInfo extends RiskInfo {
    private static final String TAG = "ApplyQrCodeRiskInfo";

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("cityCode")
    private String cityCode;

    @SerializedName("deviceLocation")
    private String deviceLocation;

    @SerializedName("noGPSCode")
    private String noGPSCode;

    /**
     * deviceLocation is passed to the superclass constructor and, inside the guarded branch, is
     * also copied to this class's own field.
     */
    public ApplyQrCodeRiskInfo(Context context, String cardNumber, String deviceLocation) {
        super(context, cardNumber, deviceLocation);

        if (AccountComonUtil.isChina2()) {
            String phoneNum = NfcCommonUtil.getPhoneNumber(BaseCommonContext.getInstance());
            boolean empty = StringUtil.isEmpty(phoneNum, true);
            // Only whether the number is empty reaches the log, never the number itself.
            LogC.infoWithFlag(TAG, "empty=" + empty, false);
            phoneNumber = phoneNum;
            this.deviceLocation = deviceLocation;
            // TextUtils.isEmpty treats null and "" alike, so either one makes noGPSCode come from
            // the location-permission check; a non-empty location leaves noGPSCode null unless
            // setNoGPSCode is called.
            if (TextUtils.isEmpty(deviceLocation)) {
                noGPSCode = OnlinePaymentCodeUtil.getLocationPermissionCode(context);
            }
        }
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDeviceLocation() {
        return deviceLocation;
    }

    public String getNoGPSCode() {
        return noGPSCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setNoGPSCode(String noGPSCode) {
        this.noGPSCode = noGPSCode;
    }
}
