/*
 * Serializable holder for two results: whether setting consumer info succeeded, and a bind error
 * string. Both are plain fields with a getter and a setter each and no checks.
 */
package com.huawei.pay.model;

import java.io.Serializable;

public class JsonHelperResultEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean setConsumerInfoSuccess;

    private String bindError;

    public boolean getSetConsumerInfoSuccess() {
        return this.setConsumerInfoSuccess;
    }

    public void setSetConsumerInfoSuccess(boolean paramBoolean) {
        this.setConsumerInfoSuccess = paramBoolean;
    }

    public String getBindError() {
        return this.bindError;
    }

    public void setBindError(String paramString) {
        this.bindError = paramString;
    }

}
