/*
 * Extends BaseLibCardServerBaseRequest with one usage record: operation time, pass type and
 * number, event parameters, result, action, display content and device id. Every field is set and
 * read through plain accessors without checks.
 */
package com.huawei.wallet.accesscard.ui.entity;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class UsageRecordBean extends BaseLibCardServerBaseRequest {


    /**
     * Kept as a String, so its format is whatever the caller supplies.
     */
    private String operTime;

    private String passType;

    private String passNumber;

    private String eventPara;

    /**
     * Defaults to 0 if never set, so an unset result cannot be told apart from a stored 0; the
     * same holds for action.
     */
    private int result;

    private int action;

    private String showContent;

    private String deviceId;

    public int getAction() {
		return action;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getEventPara() {
		return eventPara;
	}

	public String getOperTime() {
		return operTime;
	}

	public String getPassNumber() {
		return passNumber;
	}

	public String getPassType() {
		return passType;
	}
	public int getResult() {
		return result;
	}
	public String getShowContent() {
		return showContent;
	}
	public void setAction(int action) {
		this.action = action;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setEventPara(String eventPara) {
		this.eventPara = eventPara;
	}
	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}
	public void setPassNumber(String passNumber) {
		this.passNumber = passNumber;
	}
	public void setPassType(String passType) {
		this.passType = passType;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public void setShowContent(String showContent) {
		this.showContent = showContent;
	}
}
