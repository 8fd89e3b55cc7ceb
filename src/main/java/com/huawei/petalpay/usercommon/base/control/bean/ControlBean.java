/*
 * Holds announcement and function-switch data as plain fields: a list of suspended-bank entries, a
 * bulletin message, a default message, a list of per-function control entries and a version
 * string. Every field stays null until set, and each list getter returns the stored reference
 * itself, so changes made through it show in the bean.
 */
package com.huawei.petalpay.usercommon.base.control.bean;

import com.huawei.petalpay.usercommon.base.bean.SuspendBankBean;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.util.ArrayList;

/**
 * 公告类
 *
 */
@KeepNotProguard
public class ControlBean {

    private ArrayList<SuspendBankBean> banklist;
    private String bulletinMsg;
    private String defaultMsg;
    private ArrayList<FunctionControlBean> list;
    private String version;

    public ArrayList<SuspendBankBean> getBanklist() {
        return banklist;
    }

    public String getBulletinMsg() {
        return bulletinMsg;
    }

    public String getDefaultMsg() {
        return defaultMsg;
    }

    public ArrayList<FunctionControlBean> getList() {
        return list;
    }

    public String getVersion() {
        return version;
    }

    public void setBanklist(ArrayList<SuspendBankBean> banklist) {
        this.banklist = banklist;
    }

    public void setBulletinMsg(String bulletinMsg) {
        this.bulletinMsg = bulletinMsg;
    }

    public void setDefaultMsg(String defaultMsg) {
        this.defaultMsg = defaultMsg;
    }

    public void setList(ArrayList<FunctionControlBean> list) {
        this.list = list;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
