/*
 * Holds an account-authorization reply: a user id, a phone number, a prompt message, a list of
 * authorized phone numbers and a string map under unUsePhoneList. It adds no parsing to
 * CardServerBaseResponse; each field starts null and is set and read only through its own setter
 * and getter.
 */
package com.huawei.nfc.response;

import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;
import java.util.Map;

@KeepNotProguard
public class IndependentAuthUpAccountResponse extends CardServerBaseResponse {

    private String userId;

    private String phoneNo;

    private String coopInsUid;

    private String promptMsg;

    /**
     * *authPhoneList:手机号列表
     */
    private List<String> authPhoneList;

    private String usrFlag;

    /**
     * The setter stores the given map and the getter returns that same object, so changes made
     * through either reference show up in both; authPhoneList behaves the same way.
     */
    private Map<String, String> unUsePhoneList;

    public List<String> getAuthPhoneList() {
        return authPhoneList;
    }

    public String getCoopInsUid() {
        return coopInsUid;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPromptMsg() {
        return promptMsg;
    }

    public Map<String, String> getUnUsePhoneList() {
        return unUsePhoneList;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsrFlag() {
        return usrFlag;
    }

    public void setAuthPhoneList(List<String> authPhoneList) {
        this.authPhoneList = authPhoneList;
    }

    public void setCoopInsUid(String coopInsUid) {
        this.coopInsUid = coopInsUid;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPromptMsg(String promptMsg) {
        this.promptMsg = promptMsg;
    }

    public void setUnUsePhoneList(Map<String, String> unUsePhoneList) {
        this.unUsePhoneList = unUsePhoneList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsrFlag(String usrFlag) {
        this.usrFlag = usrFlag;
    }
}
