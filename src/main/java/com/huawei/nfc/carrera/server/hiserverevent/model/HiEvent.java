/*
 * Holds one reporting event as six strings: time, terminal, client version, client ID, event name
 * and common info. initEvent fills all six at once and returns the same object, so an event can be
 * created and populated in one expression.
 */
package com.huawei.nfc.carrera.server.hiserverevent.model;

import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 
 * HiEvent
 *
 */
public class HiEvent {

    public String time;

    public String terminal;

    public String clientVersion;

    public String clientId;

    public String event;

    public String commonInfo;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(String commonInfo) {
        this.commonInfo = commonInfo;
    }

    /**
     * 初始化事件
     *
     * @param event String
     * @param commonInfo String
     * @param version String
     * @return this
     */
    public HiEvent initEvent(String event, String commonInfo, String version) {
        this.event = event;
        this.commonInfo = commonInfo;
        // The time is taken from the clock when initEvent runs, formatted with milliseconds by
        // DateUtil, so it marks creation rather than sending.
        time = DateUtil.formatDateWithMillis(System.currentTimeMillis());
        terminal = PhoneDeviceUtil.getDefaultPhoneModel();
        // Uses the context held by BaseCommonContext rather than one passed in by the caller.
        clientId = PhoneDeviceUtil.getUdidValue(BaseCommonContext.getContext());
        clientVersion = version;
        return this;
    }
}
