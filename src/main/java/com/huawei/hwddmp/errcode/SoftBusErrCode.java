/*
 * Keeps one integer error code per thread and converts it into an extended code for callers. A
 * failing path stores its code with setErrCode, and a caller on the same thread reads it back with
 * getErrCode or getErrCodeEx; clearErrCode drops it. Codes set on another thread are not visible.
 * getErrCodeEx looks the stored code up in errCodeRanges, where each row pairs the start of a
 * 65536-wide local block with bits ORed into the result. The ERR_ constants supply the range
 * starts, the mapped bits and the individual local codes.
 */
package com.huawei.hwddmp.errcode;

import android.util.Log;

/**
 * All members are static, so the class is used without instances, and the thread-local holder is
 * its only per-call state.
 */
public class SoftBusErrCode {
    /**
     * Equals the negation of ERR_16777216 (1 << 24). getErrCodeEx gives it no special case, so as
     * a stored code it matches no range and gets the fallback 0x19620001.
     */
    public static final int ERR_NEG_16777216 = -16777216;
    /**
     * The only negative code getErrCodeEx recognises by value. It is tested after the range search
     * fails, and no row in errCodeRanges starts below 100000.
     */
    public static final int ERR_NEG_1 = -1;
    public static final int ERR_0 = 0x0000;
    /**
     * ERR_0 and ERR_0_2 both equal 0, and ERR_1, ERR_1_2 and ERR_1_3 all equal 1, so two constants
     * of the same value cannot be case labels in one switch statement. A stored 0 comes back from
     * getErrCodeEx as 0, the same as no code at all.
     */
    public static final int ERR_0_2 = 0;
    public static final int ERR_1 = 0x0001;
    public static final int ERR_1_2 = 1;
    public static final int ERR_1_3 = 1;
    public static final int ERR_2 = 0x0002;
    /**
     * ERR_20000 + 1 is the offset of ERR_16797217 inside the block starting at ERR_16777216
     * (16777216 + 20001).
     */
    public static final int ERR_20000 = 20000;
    /**
     * ERR_65535 and ERR_65536 match the block width getErrCodeEx uses, though the method writes
     * the literal 65535. Offsets 0..65535 fit in the low 16 bits, so they never collide with the
     * mapped range bits.
     */
    public static final int ERR_65535 = 0xffff;
    public static final int ERR_65536 = 0x10000;
    /**
     * First range start: stored codes 100000..165535 fall in this row of errCodeRanges.
     */
    public static final int ERR_100000 = 0x186a0;
    public static final int ERR_131072 = 0x20000;
    /**
     * ERR_199999 lies above 165535, the last code of the 100000 block, so a stored 199999 matches
     * no range and becomes 0x19620001. The same holds for ERR_299999 (above 265535), ERR_399999
     * (above 365535) and ERR_499999 (above 465535).
     */
    public static final int ERR_199999 = 0x30d3f;
    public static final int ERR_200000 = 0x30d40;
    /**
     * Codes 204000 to 240301 all sit in the 200000 block. For example, 204001 has offset 4001
     * (0xFA1) and the row bits 0xB0000, so it maps to 0x19600000 | 0xB0000 | 0xFA1 = 0x196B0FA1.
     */
    public static final int ERR_204000 = 204000;
    public static final int ERR_204001 = 204001;
    public static final int ERR_204002 = 204002;
    public static final int ERR_204003 = 204003;
    public static final int ERR_204006 = 204006;
    public static final int ERR_204007 = 204007;
    public static final int ERR_204009 = 204009;
    public static final int ERR_204010 = 204010;
    public static final int ERR_204011 = 204011;
    public static final int ERR_204014 = 204014;
    public static final int ERR_204015 = 204015;
    public static final int ERR_204016 = 204016;
    public static final int ERR_204017 = 204017;
    public static final int ERR_204018 = 204018;
    public static final int ERR_204019 = 204019;
    public static final int ERR_204020 = 204020;
    public static final int ERR_205000 = 205000;
    public static final int ERR_205001 = 205001;
    public static final int ERR_205002 = 205002;
    public static final int ERR_205003 = 205003;
    public static final int ERR_205004 = 205004;
    public static final int ERR_205005 = 205005;
    public static final int ERR_205006 = 205006;
    public static final int ERR_205007 = 205007;
    public static final int ERR_205008 = 205008;
    public static final int ERR_205009 = 205009;
    public static final int ERR_205010 = 205010;
    public static final int ERR_205011 = 205011;
    public static final int ERR_205200 = 205200;
    public static final int ERR_205201 = 205201;
    public static final int ERR_205600 = 205600;
    public static final int ERR_205601 = 205601;
    public static final int ERR_220100 = 220100;
    public static final int ERR_220101 = 220101;
    public static final int ERR_220102 = 220102;
    public static final int ERR_220103 = 220103;
    public static final int ERR_220104 = 220104;
    public static final int ERR_220105 = 220105;
    public static final int ERR_220106 = 220106;
    public static final int ERR_220107 = 220107;
    public static final int ERR_220108 = 220108;
    public static final int ERR_220109 = 220109;
    public static final int ERR_220110 = 220110;
    public static final int ERR_220111 = 220111;
    public static final int ERR_220112 = 220112;
    public static final int ERR_220113 = 220113;
    public static final int ERR_220114 = 220114;
    public static final int ERR_220115 = 220115;
    public static final int ERR_220116 = 220116;
    public static final int ERR_220117 = 220117;
    public static final int ERR_220118 = 220118;
    public static final int ERR_220119 = 220119;
    public static final int ERR_220120 = 220120;
    public static final int ERR_220150 = 220150;
    public static final int ERR_220151 = 220151;
    public static final int ERR_220152 = 220152;
    public static final int ERR_220153 = 220153;
    public static final int ERR_220154 = 220154;
    public static final int ERR_220155 = 220155;
    public static final int ERR_220201 = 220201;
    public static final int ERR_220202 = 220202;
    public static final int ERR_220203 = 220203;
    public static final int ERR_220204 = 220204;
    public static final int ERR_220205 = 220205;
    public static final int ERR_220206 = 220206;
    public static final int ERR_220401 = 220401;
    public static final int ERR_220501 = 220501;
    public static final int ERR_220600 = 220600;
    public static final int ERR_220700 = 220700;
    public static final int ERR_220713 = 220713;
    public static final int ERR_240301 = 240301;
    public static final int ERR_299999 = 0x493df;
    public static final int ERR_300000 = 0x493e0;
    public static final int ERR_399999 = 0x61a7f;
    public static final int ERR_400000 = 0x61a80;
    /**
     * Codes 400001 to 429999 fall inside the 400000 block. For example, 401005 has offset 1005
     * (0x3ED) and the row bits 0xD0000, so it becomes 0x19600000 | 0xD0000 | 0x3ED = 0x196D03ED.
     */
    public static final int ERR_400001 = 400001;
    public static final int ERR_400002 = 400002;
    public static final int ERR_400003 = 400003;
    public static final int ERR_400004 = 400004;
    public static final int ERR_400005 = 400005;
    public static final int ERR_400006 = 400006;
    public static final int ERR_400007 = 400007;
    public static final int ERR_400008 = 400008;
    public static final int ERR_400009 = 400009;
    public static final int ERR_401000 = 401000;
    public static final int ERR_401001 = 401001;
    public static final int ERR_401002 = 401002;
    public static final int ERR_401003 = 401003;
    public static final int ERR_401004 = 401004;
    public static final int ERR_401005 = 401005;
    public static final int ERR_401006 = 401006;
    public static final int ERR_401007 = 401007;
    public static final int ERR_401008 = 401008;
    public static final int ERR_401009 = 401009;
    public static final int ERR_401010 = 401010;
    public static final int ERR_401011 = 401011;
    public static final int ERR_401012 = 401012;
    public static final int ERR_401013 = 401013;
    public static final int ERR_401014 = 401014;
    public static final int ERR_401015 = 401015;
    public static final int ERR_401016 = 401016;
    public static final int ERR_401017 = 401017;
    public static final int ERR_401018 = 401018;
    public static final int ERR_401019 = 401019;
    public static final int ERR_401020 = 401020;
    public static final int ERR_401021 = 401021;
    public static final int ERR_401022 = 401022;
    public static final int ERR_401023 = 401023;
    public static final int ERR_401999 = 401999;
    public static final int ERR_402000 = 402000;
    public static final int ERR_402013 = 402013;
    public static final int ERR_402016 = 402016;
    public static final int ERR_402999 = 402999;
    public static final int ERR_403000 = 403000;
    public static final int ERR_403001 = 403001;
    public static final int ERR_403002 = 403002;
    public static final int ERR_403003 = 403003;
    public static final int ERR_403004 = 403004;
    public static final int ERR_403005 = 403005;
    public static final int ERR_403006 = 403006;
    public static final int ERR_403007 = 403007;
    public static final int ERR_403008 = 403008;
    public static final int ERR_403009 = 403009;
    public static final int ERR_403010 = 403010;
    public static final int ERR_403011 = 403011;
    public static final int ERR_403099 = 403099;
    public static final int ERR_410000 = 410000;
    public static final int ERR_410001 = 410001;
    public static final int ERR_410002 = 410002;
    public static final int ERR_410003 = 410003;
    public static final int ERR_410004 = 410004;
    public static final int ERR_410005 = 410005;
    public static final int ERR_410006 = 410006;
    public static final int ERR_410007 = 410007;
    public static final int ERR_410008 = 410008;
    public static final int ERR_410009 = 410009;
    public static final int ERR_410010 = 410010;
    public static final int ERR_410011 = 410011;
    public static final int ERR_410012 = 410012;
    public static final int ERR_410013 = 410013;
    public static final int ERR_410014 = 410014;
    public static final int ERR_410015 = 410015;
    public static final int ERR_410016 = 410016;
    public static final int ERR_410017 = 410017;
    public static final int ERR_410018 = 410018;
    public static final int ERR_410019 = 410019;
    public static final int ERR_410020 = 410020;
    public static final int ERR_410021 = 410021;
    public static final int ERR_410022 = 410022;
    public static final int ERR_410023 = 410023;
    public static final int ERR_410024 = 410024;
    public static final int ERR_410025 = 410025;
    public static final int ERR_410026 = 410026;
    public static final int ERR_421001 = 421001;
    public static final int ERR_421002 = 421002;
    public static final int ERR_421003 = 421003;
    public static final int ERR_421004 = 421004;
    public static final int ERR_421005 = 421005;
    public static final int ERR_421006 = 421006;
    public static final int ERR_421007 = 421007;
    public static final int ERR_421008 = 421008;
    public static final int ERR_421009 = 421009;
    public static final int ERR_421010 = 421010;
    public static final int ERR_421011 = 421011;
    public static final int ERR_421012 = 421012;
    public static final int ERR_421013 = 421013;
    public static final int ERR_421014 = 421014;
    public static final int ERR_421015 = 421015;
    public static final int ERR_421101 = 421101;
    public static final int ERR_421102 = 421102;
    public static final int ERR_421103 = 421103;
    public static final int ERR_421104 = 421104;
    public static final int ERR_421105 = 421105;
    public static final int ERR_421106 = 421106;
    public static final int ERR_421107 = 421107;
    public static final int ERR_421108 = 421108;
    public static final int ERR_421109 = 421109;
    public static final int ERR_421110 = 421110;
    public static final int ERR_421111 = 421111;
    public static final int ERR_421201 = 421201;
    public static final int ERR_421202 = 421202;
    public static final int ERR_421203 = 421203;
    public static final int ERR_421204 = 421204;
    public static final int ERR_421205 = 421205;
    public static final int ERR_421206 = 421206;
    public static final int ERR_421207 = 421207;
    public static final int ERR_421208 = 421208;
    public static final int ERR_421209 = 421209;
    public static final int ERR_421210 = 421210;
    public static final int ERR_421211 = 421211;
    public static final int ERR_421212 = 421212;
    public static final int ERR_421301 = 421301;
    public static final int ERR_421302 = 421302;
    public static final int ERR_429999 = 429999;
    public static final int ERR_499999 = 499999;
    /**
     * ERR_655360 to ERR_1114112 are 10 to 17 times 65536 (0xA0000 to 0x110000). Each sets only
     * bits 16 to 20, so it overlaps neither the 16-bit offset nor the bits of 0x19600000, whose
     * lowest set bit is bit 21.
     */
    public static final int ERR_655360 = 655360;
    public static final int ERR_720896 = 720896;
    public static final int ERR_786432 = 786432;
    public static final int ERR_851968 = 851968;
    public static final int ERR_917504 = 917504;
    public static final int ERR_983040 = 983040;
    public static final int ERR_1048576 = 1048576;
    public static final int ERR_1114112 = 1114112;
    /**
     * ERR_16777216, ERR_33554432, ERR_50331648 and ERR_67108864 are 1, 2, 3 and 4 times 1 << 24,
     * and each starts a 65536-wide block in errCodeRanges.
     */
    public static final int ERR_16777216 = 16777216;
    /**
     * ERR_16797217 to ERR_16797471 lie in the block starting at 16777216, with offsets 20001 to
     * 20255. For example, 16797217 maps to 0x19600000 | 0xE0000 | 0x4E21 = 0x196E4E21.
     */
    public static final int ERR_16797217 = 16797217;
    public static final int ERR_16797218 = 16797218;
    public static final int ERR_16797219 = 16797219;
    public static final int ERR_16797220 = 16797220;
    public static final int ERR_16797221 = 16797221;
    public static final int ERR_16797222 = 16797222;
    public static final int ERR_16797223 = 16797223;
    public static final int ERR_16797224 = 16797224;
    public static final int ERR_16797225 = 16797225;
    public static final int ERR_16797226 = 16797226;
    public static final int ERR_16797227 = 16797227;
    public static final int ERR_16797228 = 16797228;
    public static final int ERR_16797229 = 16797229;
    public static final int ERR_16797230 = 16797230;
    public static final int ERR_16797231 = 16797231;
    public static final int ERR_16797232 = 16797232;
    public static final int ERR_16797234 = 16797234;
    public static final int ERR_16797235 = 16797235;
    public static final int ERR_16797236 = 16797236;
    public static final int ERR_16797238 = 16797238;
    public static final int ERR_16797239 = 16797239;
    public static final int ERR_16797240 = 16797240;
    public static final int ERR_16797242 = 16797242;
    public static final int ERR_16797247 = 16797247;
    public static final int ERR_16797250 = 16797250;
    public static final int ERR_16797251 = 16797251;
    public static final int ERR_16797253 = 16797253;
    public static final int ERR_16797254 = 16797254;
    public static final int ERR_16797257 = 16797257;
    public static final int ERR_16797258 = 16797258;
    public static final int ERR_16797263 = 16797263;
    public static final int ERR_16797266 = 16797266;
    public static final int ERR_16797269 = 16797269;
    public static final int ERR_16797272 = 16797272;
    public static final int ERR_16797274 = 16797274;
    public static final int ERR_16797275 = 16797275;
    public static final int ERR_16797276 = 16797276;
    public static final int ERR_16797278 = 16797278;
    public static final int ERR_16797283 = 16797283;
    public static final int ERR_16797296 = 16797296;
    public static final int ERR_16797297 = 16797297;
    public static final int ERR_16797298 = 16797298;
    public static final int ERR_16797299 = 16797299;
    public static final int ERR_16797300 = 16797300;
    public static final int ERR_16797301 = 16797301;
    public static final int ERR_16797417 = 16797417;
    public static final int ERR_16797418 = 16797418;
    public static final int ERR_16797419 = 16797419;
    public static final int ERR_16797420 = 16797420;
    public static final int ERR_16797421 = 16797421;
    public static final int ERR_16797471 = 16797471;
    public static final int ERR_33554432 = 33554432;
    public static final int ERR_50331648 = 50331648;
    public static final int ERR_67108864 = 67108864;
    /**
     * Equals 0x19600000, the base that getErrCodeEx ORs into every mapped result, though the
     * method writes the literal. As a stored code this value matches no range and gets the
     * fallback.
     */
    public static final int ERR_425721856 = 425721856;
    /**
     * Local error code that getErrCodeEx maps to its own extended code.
     */
    public static int unknownErrCode = 900001;

    public static final String LOG_TAG = "SoftBusErrCode";

    /* start of each 65536-wide local range ==> bits it maps to */
    public static final int[][] errCodeRanges = {
         {ERR_100000, ERR_655360},
         {ERR_200000, ERR_720896},
         {ERR_300000, ERR_786432},
         {ERR_400000, ERR_851968},
         {ERR_16777216, ERR_917504},
         {ERR_33554432, ERR_983040},
         {ERR_50331648, ERR_1048576},
         {ERR_67108864, ERR_1114112},
    };

    /**
     * Holds the code per thread, so a setErrCode on one thread is not seen by getErrCode on
     * another. The field is public and non-final, so assigning a new ThreadLocal makes every code
     * stored so far unreadable through this class.
     */
    public static ThreadLocal<Integer> errCodeHolder = new ThreadLocal<>();

    /**
     * Removes the calling thread's code, so getErrCode returns 0 until setErrCode runs again on
     * that thread. With nothing stored it does nothing.
     */
    public static void clearErrCode() {
        if (errCodeHolder.get() != null) {
            errCodeHolder.remove();
        }
    }

    /**
     * Returns the calling thread's stored code, or logs and returns 0 when none is stored. A
     * caller therefore cannot tell "no code" from a stored 0 by the result alone.
     */
    public static int getErrCode() {
        Integer errCodeObj = errCodeHolder.get();
        if (errCodeObj == null) {
            Log.i(LOG_TAG, "getErrCode: none error code obtained");
            return 0;
        }
        return errCodeObj.intValue();
    }

    /*
    * @note The higher 16 bits is generated by local mapping table.
    *       The last 16 bits is the same as the original error code.
    */
    public static int getErrCodeEx() {
        // Goes through getErrCode, so a missing code logs once there and then returns 0 here
        // without any mapping.
        int errCode = getErrCode();
        if (errCode == 0) {
            return 0;
        }
        Log.i(LOG_TAG, "getErrCodeEx: local error code = " + errCode);
        boolean isFound = false;
        int indexOfCode = -1;
        // Scans rows in order and stops at the first one whose block contains the code. The blocks
        // in the table do not overlap, so the order would only matter if an overlapping row were
        // added.
        for (int i=0; i<errCodeRanges.length; ++i) {
            // Inclusive upper bound; for example, the block starting at 100000 ends at 165535.
            int errCodeUpper = errCodeRanges[i][0] + 65535;
            if ((errCode >= errCodeRanges[i][0]) && (errCode <= errCodeUpper)) {
                isFound = true;
                indexOfCode = i;
                break;
            }
        }

        // For example, 300005 is in row 2, with bits 0xC0000 and offset 5, giving 0x19600000 |
        // 0xC0000 | 0x5 = 0x196C0005. The low 16 bits hold the offset from the row start, not the
        // full stored code.
        if (isFound) {
            // 0x19600000 is the base value, the range's bits are added on top of it.
            return (0x19600000 | errCodeRanges[indexOfCode][1] | ((errCode - errCodeRanges[indexOfCode][0])));
        } else if (errCode == ERR_NEG_1) {
            // Reached whenever -1 is stored, because no row covers negative codes.
            return 0x19610002;
        } else if (errCode == unknownErrCode) {
            // unknownErrCode is public and non-final. At 900001 it lies outside every row, but if
            // it were set to a value inside a row, the range branch would win and this return
            // would not be reached for that value.
            return 0x19610001;
        }
        // codes outside every range map to a fixed fallback value.
        Log.w(LOG_TAG, "error code is illegal, errCode:" + errCode);
        return 0x19620001;
    }

    /**
     * Overwrites any code already stored for the calling thread by boxing the int into the
     * ThreadLocal. Storing 0 reads back the same as storing nothing.
     */
    public static void setErrCode(int errCode) {
        errCodeHolder.set(errCode);
    }

}
