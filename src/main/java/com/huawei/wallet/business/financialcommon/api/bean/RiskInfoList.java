/*
 * Collects risk values about the card, the device and the wallet account as code and message
 * pairs, then turns them into one encrypted JSON string. Every public add method passes a fixed
 * code and the caller's value to one private helper. That helper creates the list lazily, so the
 * list stays null until the first add. toString returns encrypted JSON rather than a readable
 * description, so using it in logs or string concatenation yields ciphertext.
 */
package com.huawei.wallet.business.financialcommon.api.bean;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.crypto.NFCAesManager;

import java.util.ArrayList;
import java.util.List;

public class RiskInfoList {
    private List<RiskInfo> riskInfoList;

    /**
     * Returns the live list, or null if nothing was added; changes made through it change what
     * toString later serializes.
     */
    public List<RiskInfo> getRiskInfoList() {
        return this.riskInfoList;
    }

    /**
     * Duplicates are not checked: calling the same add method twice appends two entries with the
     * same code, in call order. Null values are stored as given.
     */
    private void addRiskInfo(String name, String value) {
        if (this.riskInfoList == null) {
            // Capacity 0 only avoids allocating slots up front; the list grows on the first add.
            this.riskInfoList = new ArrayList<>(0);
        }
        RiskInfo ri = new RiskInfo();
        ri.setRiskCode(name);
        ri.setRiskMessage(value);
        this.riskInfoList.add(ri);
    }

    public void addTimeZone(String value) {
        addRiskInfo("deviceTimeZone", value);
    }

    public void addCVV2(String value) {
        addRiskInfo("cvv2", value);
    }

    public void addTimeZoneSetting(String value) {
        addRiskInfo("deviceTimeZoneSetting", value);
    }

    public void addCardholderName(String value) {
        addRiskInfo("walletAccountHolderCardNameMatch", value);
    }

    public void addLine1(String value) {
        addRiskInfo("line1", value);
    }

    public void addLine2(String value) {
        addRiskInfo("line2", value);
    }

    public void addCity(String value) {
        addRiskInfo("city", value);
    }

    public void addState(String value) {
        addRiskInfo("state", value);
    }

    public void addBillingZip(String value) {
        addRiskInfo("billingZip", value);
    }

    public void addCountry(String value) {
        addRiskInfo("country", value);
    }

    @Override
    public String toString() {
        // A new Gson instance is built on each call. If nothing was added, the list is null, so
        // Gson produces the text null, and that text is what gets encrypted.
        return NFCAesManager.getInstance().encryptInAppLifeCycle(new Gson().toJson(this.riskInfoList));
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

    public void addDeviceBluetoothMac(String mac) {
        addRiskInfo("deviceBluetoothMac", mac);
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

    public void addDeviceCountry(String country) {
        addRiskInfo("deviceCountry", country);
    }

    public void addWalletBillingCountry(String country) {
        addRiskInfo("billingCountryCode", country);
    }

    public void addWalletAccountCountry(String country) {
        addRiskInfo("walletAccountCountry", country);
    }

    public void addDeviceName(String deviceName) {
        addRiskInfo("deviceName", deviceName);
    }

    public void addDeviceType(String deviceType) {
        addRiskInfo("deviceType", deviceType);
    }
}
