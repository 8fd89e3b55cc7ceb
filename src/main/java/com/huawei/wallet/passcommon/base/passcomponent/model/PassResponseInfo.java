/*
 * Holds a pass service response: an int return code, a description, an aid string and a list of
 * PassStatusInfo entries, one for each pass. Values are stored as given.
 */
package com.huawei.wallet.passcommon.base.passcomponent.model;

import java.util.List;

public class PassResponseInfo {
    private String aid;
    private String passDescribe;
    /**
     * Stays null until set, so callers must check it before iterating the per-pass statuses.
     */
    private List<PassStatusInfo> passIdList;
    /**
     * Defaults to 0 until set, so an unset code cannot be told apart from an explicit 0.
     */
    private int passReturnCode;

    public String getAid() {
        return this.aid;
    }

    public String getPassDescribe() {
        return this.passDescribe;
    }

    public List<PassStatusInfo> getPassIdList() {
        return this.passIdList;
    }

    public int getPassReturnCode() {
        return this.passReturnCode;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setPassDescribe(String passDescribe) {
        this.passDescribe = passDescribe;
    }

    public void setPassIdList(List<PassStatusInfo> passIdList) {
        this.passIdList = passIdList;
    }

    public void setPassReturnCode(int passReturnCode) {
        this.passReturnCode = passReturnCode;
    }
}
