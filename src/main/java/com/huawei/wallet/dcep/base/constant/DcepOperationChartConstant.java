package com.huawei.wallet.dcep.base.constant;

/**
 * Operation codes arranged in two levels: each OP_DCEP_00N maps to Wallet_DCEP_00N, and each
 * OP_DCEP_00N_00M maps to Wallet_DCEP_00N00M. Groups 001 and 002 each have three sub codes, groups
 * 004 and 006 have two, and groups 003 and 005 have one.
 */
public class DcepOperationChartConstant {

    public static final String OP_DCEP_001 = "Wallet_DCEP_001";

    /**
     * The value drops the underscore between the two parts, so 001 and 001 give
     * Wallet_DCEP_001001.
     */
    public static final String OP_DCEP_001_001 = "Wallet_DCEP_001001";

    public static final String OP_DCEP_001_002 = "Wallet_DCEP_001002";

    public static final String OP_DCEP_001_003 = "Wallet_DCEP_001003";

    public static final String OP_DCEP_002 = "Wallet_DCEP_002";

    public static final String OP_DCEP_002_001 = "Wallet_DCEP_002001";

    public static final String OP_DCEP_002_002 = "Wallet_DCEP_002002";

    public static final String OP_DCEP_002_003 = "Wallet_DCEP_002003";

    public static final String OP_DCEP_003 = "Wallet_DCEP_003";

    public static final String OP_DCEP_003_001 = "Wallet_DCEP_003001";

    public static final String OP_DCEP_004 = "Wallet_DCEP_004";

    public static final String OP_DCEP_004_001 = "Wallet_DCEP_004001";

    public static final String OP_DCEP_004_002 = "Wallet_DCEP_004002";

    public static final String OP_DCEP_005 = "Wallet_DCEP_005";

    public static final String OP_DCEP_005_001 = "Wallet_DCEP_005001";

    public static final String OP_DCEP_006 = "Wallet_DCEP_006";

    public static final String OP_DCEP_006_001 = "Wallet_DCEP_006001";

    public static final String OP_DCEP_006_002 = "Wallet_DCEP_006002";
}
