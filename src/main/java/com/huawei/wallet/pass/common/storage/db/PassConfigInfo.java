package com.huawei.wallet.pass.common.storage.db;

/**
 * Pass info field names
 */
public class PassConfigInfo {
    /**
     * TRANSACTIONID
     */
    public static final String TRANSACTION_ID = "transactionId";

    /**
     * USER ID
     */
    public static final String USER_ID = "userId";

    /**
     * USER ID 3RD
     */
    public static final String USER_ID_3RD = "userId3rd";

    /**
     * REVISION
     */
    public static final String REVISION = "revision";

    /**
     * PASS TYPE
     */
    public static final String PASS_TYPE = "passType";

    /**
     * PASS SRC SYSTEM
     */
    public static final String SRC_SYSTEM = "srcSystem";

    /**
     * PASS SRC SYSTEM PASS ID
     */
    public static final String SRC_SYSTEM_PASS_ID = "srcSystemPassId";

    /**
     * PASS ID DIGEST
     */
    public static final String PASS_ID_DIGEST = "passIdDigest";

    /**
     * digitalpass state
     */
    public static final String STATUS = "status";

    /**
     * PASSDATA
     */
    public static final String PASS_DATA = "passdata";

    /**
     * pass formatVersion
     */
    public static final String FORMAT_VERSION = "formatVersion";

    /**
     * pass passTypeIdentifier
     */
    public static final String PASS_TYPE_IDENTIFIER = "passTypeIdentifier";

    /**
     * pass passStyleIdentifier
     */
    public static final String PASS_STYLE_IDENTIFIER = "passStyleIdentifier";

    /**
     * pass organizationName
     */
    public static final String ORGANIZATION_NAME = "organizationName";

    /**
     * pass organizationPassId
     */
    public static final String ORGANIZATION_PASS_ID = "organizationPassId";

    /**
     * pass fields
     */
    public static final String FIELDS = "fields";
}
