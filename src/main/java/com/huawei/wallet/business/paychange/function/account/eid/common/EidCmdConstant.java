/*
 * Holds the command name for the eid upload call and a business type code.
 */
package com.huawei.wallet.business.paychange.function.account.eid.common;

public class EidCmdConstant {
    public static final String EID_UPLOAD_CMD = "coin.account.eid.upload";

    public interface BusinessType {
        public static final String CODE = "1001";
    }
}
