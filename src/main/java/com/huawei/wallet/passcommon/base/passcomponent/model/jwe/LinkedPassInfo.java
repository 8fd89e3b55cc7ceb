package com.huawei.wallet.passcommon.base.passcomponent.model.jwe;

/**
 * A pass linked to another pass: its id and pass type id.
 */
public class LinkedPassInfo {
    private String id;
    private String typeId;

    public String getId() {
        return id;
    }

    public String getTypeId() {
        return typeId;
    }
}
