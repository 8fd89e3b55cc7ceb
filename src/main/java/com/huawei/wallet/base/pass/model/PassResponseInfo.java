/*
 * Holds the reply to a pass request: an int return code, a description, an aid string and a list
 * of PassStatusInfo entries. The accessors pass values through unchanged.
 */
package com.huawei.wallet.base.pass.model;


import com.huawei.wallet.passcommon.base.passcomponent.model.PassStatusInfo;
import java.util.List;

public class PassResponseInfo {
    private String aid;
    private String passDescribe;
    private List<PassStatusInfo> passIdList;
    /**
     * Starts at 0 until setPassReturnCode is called.
     */
    private int passReturnCode;

    public int getPassReturnCode() {
        return this.passReturnCode;
    }

    public void setPassReturnCode(int passReturnCode) {
        this.passReturnCode = passReturnCode;
    }

    public String getPassDescribe() {
        return this.passDescribe;
    }

    public void setPassDescribe(String passDescribe) {
        this.passDescribe = passDescribe;
    }

    public String getAid() {
        return this.aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    /**
     * Returns the stored list itself, which is null if none was set. Changes made through the
     * returned list affect this object.
     */
    public List<PassStatusInfo> getPassIdList() {
        return this.passIdList;
    }

    /**
     * Keeps the caller's list reference rather than copying it, so later additions or removals by
     * the caller show up here.
     */
    public void setPassIdList(List<PassStatusInfo> passIdList) {
        this.passIdList = passIdList;
    }
}
