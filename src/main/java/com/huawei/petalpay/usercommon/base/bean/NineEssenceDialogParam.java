/*
 * Parameters for a prompt dialog: its business scenario, an integer cancel-button marker, a title
 * and whether a retention dialog is needed. It only stores these values.
 */
package com.huawei.petalpay.usercommon.base.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * NineEssenceDialogParam
 *
 */
@KeepNotProguard
public class NineEssenceDialogParam {
    private String businessType; //提示弹框对应的业务场景

    /**
     * cancelDesc is an int, so it reads 0 when never set.
     */
    private int cancelDesc; //取消按钮标识

    /**
     * title starts as an empty string rather than null, so getTitle does not return null unless
     * setTitle is given null.
     */
    private String title = ""; //提示框内容标题

    private boolean isNeedRetainDialog; //是否需要挽留弹框

    public String getBusinessType() {
        return businessType;
    }

    public int getCancelDesc() {
        return cancelDesc;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNeedRetainDialog() {
        return isNeedRetainDialog;
    }

    public void setBusinessType(String business) {
        businessType = business;
    }

    public void setCancelDesc(int cancelDes) {
        cancelDesc = cancelDes;
    }

    public void setNeedRetainDialog(boolean isRetainDialog) {
        isNeedRetainDialog = isRetainDialog;
    }

    public void setTitle(String titleVal) {
        title = titleVal;
    }
}
