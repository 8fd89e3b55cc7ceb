/*
 * Shared constants for license expiry reminders: action and operation names, pass types, the
 * license kinds covered, a preference key and the server path for reporting reminders.
 */
package com.huawei.wallet.remind.constant;

public interface CloudRemindConstant {
    public static final String ADD_EXPIRE_REMIND_ACTION = "add_expire_remind";
    public static final String DELETE_EXPIRE_REMIND_ACTION = "delete_expire_remind";
    /**
     * Four license kinds: ID card, passport, driver license and the Hong Kong and Macao one.
     */
    public static final String[] LICENSE_TYPES = {"license_idcard", "license_passport", "license_driver", "license_hkandmacao"};
    public static final String LICENSE_EXPIRE_REMIND = "license_expire_remind";
    public static final String OPER_TYPE_ADD = "add";
    public static final String OPER_TYPE_DELETE = "delete";
    public static final String PASS_TYPE_HISTORY = "history";
    public static final String PASS_TYPE_USER = "user";
    public static final int REMIND_HOUR_LIMIT = 24;
    /**
     * Placed in the request header by CloudRemindRequest.buildRequestString.
     */
    public static final String REPORT_EXPIRE_REMIND_PATH = "/api/v1/client/reportExpireRemind";
    public static final String SP_KEY_ADDED_HISTORY_EXPIRE_REMIND = "sp_key_is_added_history_expire_remind";
}
