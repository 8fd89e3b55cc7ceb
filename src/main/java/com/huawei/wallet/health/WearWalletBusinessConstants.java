/*
 * Defines integer request codes from 4097 to 4130 and two nested groups: lock operation types with
 * their key, and a success or failure result code. The codes are not contiguous, so give new ones
 * explicit values instead of computing them from their neighbours.
 */
package com.huawei.wallet.health;

public class WearWalletBusinessConstants {
    public static final int requestCode4097 = 4097;
    public static final int requestCode4098 = 4098;
    public static final int requestCode4099 = 4099;
    public static final int requestCode4100 = 4100;
    public static final int requestCode4101 = 4101;
    public static final int requestCode4102 = 4102;
    public static final int requestCode4103 = 4103;
    public static final int requestCode4104 = 4104;
    public static final int requestCode4105 = 4105;
    public static final int requestCode4106 = 4106;
    public static final int requestCode4107 = 4107;
    public static final int requestCode4108 = 4108;
    public static final int requestCode4109 = 4109;
    public static final int requestCode4110 = 4110;
    public static final int requestCode4111 = 4111;
    public static final int requestCode4113 = 4113;
    public static final int requestCode4114 = 4114;
    public static final int requestCode4115 = 4115;
    public static final int requestCode4116 = 4116;
    public static final int requestCode4117 = 4117;
    public static final int requestCode4118 = 4118;
    public static final int requestCode4119 = 4119;
    public static final int requestCode4120 = 4120;
    public static final int requestCode4121 = 4121;
    public static final int requestCode4128 = 4128;
    public static final int requestCode4130 = 4130;

    public interface LockType {
        public static final String operatorTypeKey = "operator_type";
        /**
         * Values stored under operatorTypeKey; interface fields are implicitly public static
         * final.
         */
        public static final int typeOne = 1;
        public static final int typeTwo = 2;
    }

    public interface ResultCode {
        /**
         * Failure is -1 and success is 0, so check for success with an equality test against 0.
         */
        public static final int failure = -1;
        public static final int success = 0;
    }
}
