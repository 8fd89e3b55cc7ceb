/*
 * Collects name and value pairs of risk data in insertion order. Each add method calls one private
 * helper with a fixed key name. The list can then be serialized to JSON with Gson and encrypted
 * through CommonAegisAESManager, or printed by toString with every value masked. The list starts
 * null and is created on the first add.
 */
package com.huawei.wallet.nfc.bankcard.visa.model;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.List;

public class VISARiskInfoList {
    /**
     * Stays null until the first add call, so getRiskInfoList() can return null on a fresh
     * instance.
     */
    private List<VISARiskInfo> riskInfoList;

    public List<VISARiskInfo> getRiskInfoList() {
        return this.riskInfoList;
    }

    public void addTimeZone(String timezone) {
        addRiskInfo("deviceTimeZone", timezone);
    }

    public void addCVV2(String cvv2) {
        addRiskInfo("cvv2", cvv2);
    }

    public void addTimeZoneSetting(String timezoneSetting) {
        addRiskInfo("deviceTimeZoneSetting", timezoneSetting);
    }

    public void addCardholderName(String cardholderName) {
        addRiskInfo("walletAccountHolderCardNameMatch", cardholderName);
    }

    public void addLine1(String line1) {
        addRiskInfo("line1", line1);
    }

    public void addLine2(String line2) {
        addRiskInfo("line2", line2);
    }

    public void addCity(String city) {
        addRiskInfo("city", city);
    }

    public void addState(String state) {
        addRiskInfo("state", state);
    }

    public void addBillingZip(String BillingZip) {
        addRiskInfo("billingZip", BillingZip);
    }

    public void addCountry(String country) {
        addRiskInfo("country", country);
    }

    @Override
    public String toString() {
        // Builds a log-friendly summary without exposing values; entries are joined with no
        // separator, so cvv2 set plus an empty city prints "cvv2:****city:null".
        StringBuilder sb = new StringBuilder();
        if (this.riskInfoList != null) {
            for (VISARiskInfo riskInfoList : this.riskInfoList) {
                sb.append(riskInfoList.getName());
                sb.append(":");
                // A value that StringUtil.isEmpty(value, true) reports as empty prints as "null";
                // any other value prints as "****".
                sb.append(StringUtil.isEmpty(riskInfoList.getValue(), true) ? "null" : "****");
            }
        }
        return sb.toString();
    }

    /**
     * The plain JSON exists only inside this call; the encrypted string is what leaves it, and
     * with no entries added Gson serializes the null list as "null" before encryption.
     */
    public String getRiskInfoJsonEncrypt() {
        return CommonAegisAESManager.getInstance().encryptAegisPersistent(new Gson().toJson(this.riskInfoList));
    }

    public void addMonth(String month) {
        addRiskInfo("paymentInstrument.expirationDate.month", month);
    }

    public void addYear(String year) {
        addRiskInfo("paymentInstrument.expirationDate.year", year);
    }

    public void addSn(String sn) {
        addRiskInfo("deviceSerialNumber", sn);
    }

    public void addDeviceBluetoothMac(String bluetoothMac) {
        addRiskInfo("deviceBluetoothMac", bluetoothMac);
    }

    public void addCplc(String cplc) {
        addRiskInfo("seID", cplc);
    }

    public void addAndroidId(String androidId) {
        addRiskInfo("androidId", androidId);
    }

    public void addOsid(String osid) {
        addRiskInfo("OSID", osid);
    }

    public void addDeviceCountry(String deviceCountry) {
        addRiskInfo("deviceCountry", deviceCountry);
    }

    public void addWalletBillingCountry(String walletBillingCountry) {
        addRiskInfo("billingCountryCode", walletBillingCountry);
    }

    public void addWalletAccountCountry(String walletAccountCountry) {
        addRiskInfo("walletAccountCountry", walletAccountCountry);
    }

    public void addDeviceName(String deviceName) {
        addRiskInfo("deviceName", deviceName);
    }

    public void addDeviceType(String deviceType) {
        addRiskInfo("deviceType", deviceType);
    }

    public void addRiskToken(String riskToken) {
        addRiskInfo("riskToken", riskToken);
    }

    /**
     * Appends without checking for an existing name, so calling the same add method twice leaves
     * two entries with that name in call order; null values are stored as given.
     */
    private void addRiskInfo(String name, String value) {
        if (this.riskInfoList == null) {
            this.riskInfoList = new ArrayList();
        }
        VISARiskInfo riskInfo = new VISARiskInfo();
        riskInfo.setName(name);
        riskInfo.setValue(value);
        this.riskInfoList.add(riskInfo);
    }
}
