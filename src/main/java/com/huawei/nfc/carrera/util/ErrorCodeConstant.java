/*
 * Holds five single error codes and ERROR_CODE_LIST, an array of twenty more codes.
 */
package com.huawei.nfc.carrera.util;

/**
 * Error code constant
 *
 */
public class ErrorCodeConstant {
    public static final int ERROR_CODE_16113011 = 16113011;
    public static final int ERROR_CODE_16113083 = 16113083;
    public static final int ERROR_CODE_18113012 = 18113012;
    public static final int ERROR_CODE_18113013 = 18113013;
    public static final int ERROR_CODE_18113083 = 18113083;
    /**
     * None of the five single constants above appear in this array, so checking a code against the
     * list never matches them.
     */
    public static final int[] ERROR_CODE_LIST = new int[]{14113003, 14213003, 15112002, 16112002, 18112002,
            15112004, 16112004, 18112004, 15112009, 16112009, 18112009, 15113001, 15113002, 15113003, 16113001,
            16113002, 16113004, 18113001, 18113002, 18113004};
}
