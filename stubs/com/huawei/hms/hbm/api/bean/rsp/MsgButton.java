/*
 * Stand-in for a button of a service message.
 */
package com.huawei.hms.hbm.api.bean.rsp;

public class MsgButton {
    private String name;

    public String getName() {
        return name;
    }
}
