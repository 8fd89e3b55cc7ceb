/*
 * Column names of the facardfunctioninfo table, shared by the create-table SQL, the ContentValues
 * mapping and the cursor reads.
 */
package com.huawei.wallet.usercenter.facard.db;

public class FaCardConfigInfo {
    public static final String JUMP_MODE_KEY = "functionJumpMode";
    public static final String NAME_KEY = "functionName";
    public static final String ROUTER_KEY = "functionRouter";
    public static final String URL_KEY = "functionUrl";
}
