/*
 * Holds a server response with a return code, a portrait info string and an error message. Each
 * field is read and written through plain getters and setters, with no checks.
 */
package com.huawei.openalliance.ad.ppskit.beans.server;

import com.huawei.openalliance.ad.ppskit.annotations.DataKeep;
import com.huawei.openalliance.ad.ppskit.annotations.Sensitive;
import com.huawei.openalliance.ad.ppskit.beans.base.RspBean;

@DataKeep
public class OaidPortraitRsp extends RspBean {

    /**
     * This is a boxed Integer, so it stays null until set, and a caller that unboxes it must
     * handle that case.
     */
    private Integer retcode;

    @Sensitive
    private String portraitInfos;

    private String errorMessage;

    public Integer getRetcode() {
        return retcode;
    }

    public String getPortraitInfos() {
        return portraitInfos;
    }

    public void setRetcode(Integer retcode) {
        this.retcode = retcode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPortraitInfos(String portraitInfos) {
        this.portraitInfos = portraitInfos;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
