/*
 * Serializable bean describing a failed unbind-card attempt: an error code, an error message and a
 * list of DisplayBusinessMsg entries. The accessors store and return the list reference as given,
 * so a caller that changes the returned list changes this object's state.
 */
package com.huawei.petalpay.userapp.function.cardmanager.bean;

import com.huawei.petalpay.usercommon.base.http.bean.DisplayBusinessMsg;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

import java.io.Serializable;
import java.util.ArrayList;

@KeepNotProguard
public class UnBindCardFailInfo implements Serializable {
    /**
     * A fixed serialVersionUID lets instances serialized by one build deserialize in another while
     * the fields stay compatible. Changing the value makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until a list is set, so callers must handle a missing list.
     */
    private ArrayList<DisplayBusinessMsg> displayBusinessMsgList;
    private String errCode;
    private String errMsg;

    /**
     * get displayBusinessMsgList.
     *
     * @return displayBusinessMsgList.
     */
    public ArrayList<DisplayBusinessMsg> getDisplayBusinessMsgList() {
        return displayBusinessMsgList;
    }

    /**
     * set displayBusinessMsgList.
     *
     * @param displayBusinessMsgList displayBusinessMsgList.
     */
    public void setDisplayBusinessMsgList(ArrayList<DisplayBusinessMsg> displayBusinessMsgList) {
        this.displayBusinessMsgList = displayBusinessMsgList;
    }

    /**
     * get errCode.
     *
     * @return errCode.
     */
    public String getErrCode() {
        return errCode;
    }

    /**
     * set errCode.
     *
     * @param errCode errCode.
     */
    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    /**
     * get errMsg.
     *
     * @return errMsg.
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * set errMsg.
     *
     * @param errMsg errMsg.
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
