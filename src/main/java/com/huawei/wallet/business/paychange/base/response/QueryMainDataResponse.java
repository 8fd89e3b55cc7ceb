/*
 * Holds the data needed to build the pay-change main page. It carries a stop-service flag and
 * notice, bank server info, a display flag, a payment switch, and both single and list forms of
 * account, user and support info. Each singular field and its list counterpart are separate and
 * are never kept in sync here, so callers must choose which one to read. It adds no logic beyond
 * getters and setters over the inherited response fields.
 */
package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.business.paychange.base.module.homepage.BankServerInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageAccountInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageSupportInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MainPageUserInfo;
import com.huawei.wallet.business.paychange.base.module.homepage.MultiMainPageSupportInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.ArrayList;

@KeepNotProguard
public class QueryMainDataResponse extends PayChangeResponse{
    /**
     * Kept as a string, so callers compare its text to decide whether the service is stopped.
     */
    private String isStopService;
    private String stopNotice;
    private ArrayList<BankServerInfo> bankServerInfos;
    /**
     * A boxed Boolean, so it can be null when not set. Unboxing the value from getDisplay without
     * a null check would throw.
     */
    private Boolean display;
    private MainPageAccountInfo mainPageAccountInfo;
    private ArrayList<MainPageAccountInfo> mainPageAccountInfos;
    private ArrayList<MainPageUserInfo> mainPageUserInfos;
    private MainPageSupportInfo mainPageSupportInfo;
    private ArrayList<MultiMainPageSupportInfo> mainPageSupportInfos;
    private MainPageUserInfo mainPageUserInfo;
    /**
     * Starts as false and stays false until setPaymentSwitch is called.
     */
    private boolean paymentSwitch = false;

    /**
     * Returns the stored list itself, so changes made through the result alter this response.
     */
    public ArrayList<BankServerInfo> getBankServerInfos() {
        return bankServerInfos;
    }

    public Boolean getDisplay() {
        return display;
    }

    public String getIsStopService() {
        return isStopService;
    }

    public MainPageAccountInfo getMainPageAccountInfo() {
        return mainPageAccountInfo;
    }

    public ArrayList<MainPageAccountInfo> getMainPageAccountInfos() {
        return mainPageAccountInfos;
    }

    public MainPageSupportInfo getMainPageSupportInfo() {
        return mainPageSupportInfo;
    }

    public ArrayList<MultiMainPageSupportInfo> getMainPageSupportInfos() {
        return mainPageSupportInfos;
    }

    public MainPageUserInfo getMainPageUserInfo() {
        return mainPageUserInfo;
    }

    public ArrayList<MainPageUserInfo> getMainPageUserInfos() {
        return mainPageUserInfos;
    }

    public boolean getPaymentSwitch() {
        return paymentSwitch;
    }

    public String getStopNotice() {
        return stopNotice;
    }

    /**
     * Stores the caller's list reference without copying, and the same holds for the other list
     * setters below.
     */
    public void setBankServerInfos(ArrayList<BankServerInfo> bankServerInfos) {
        this.bankServerInfos = bankServerInfos;
    }

    public void setDisplay(Boolean display) {
        this.display = display;
    }

    public void setIsStopService(String isStopService) {
        this.isStopService = isStopService;
    }

    public void setMainPageAccountInfo(MainPageAccountInfo mainPageAccountInfo) {
        this.mainPageAccountInfo = mainPageAccountInfo;
    }

    /**
     * This list is independent of mainPageAccountInfo, and setting one does not touch the other.
     */
    public void setMainPageAccountInfos(
            ArrayList<MainPageAccountInfo> mainPageAccountInfos) {
        this.mainPageAccountInfos = mainPageAccountInfos;
    }

    public void setMainPageSupportInfo(MainPageSupportInfo mainPageSupportInfo) {
        this.mainPageSupportInfo = mainPageSupportInfo;
    }

    /**
     * Holds MultiMainPageSupportInfo elements, a different type from the single
     * mainPageSupportInfo.
     */
    public void setMainPageSupportInfos(
            ArrayList<MultiMainPageSupportInfo> mainPageSupportInfos) {
        this.mainPageSupportInfos = mainPageSupportInfos;
    }

    public void setMainPageUserInfo(MainPageUserInfo mainPageUserInfo) {
        this.mainPageUserInfo = mainPageUserInfo;
    }

    public void setMainPageUserInfos(ArrayList<MainPageUserInfo> mainPageUserInfos) {
        this.mainPageUserInfos = mainPageUserInfos;
    }

    public void setPaymentSwitch(boolean paymentSwitch) {
        this.paymentSwitch = paymentSwitch;
    }

    public void setStopNotice(String stopNotice) {
        this.stopNotice = stopNotice;
    }
}
