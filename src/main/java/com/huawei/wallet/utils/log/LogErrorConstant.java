/*
 * Holds integer error codes as named constants and builds a small String map with a location and
 * an error text. buildErrorParams creates the map only when at least one argument is non-empty. It
 * puts the location under "loc" and the error under "err". Every other static method passes both
 * arguments to it unchanged. The codes carry no behavior here, and each name only repeats its own
 * value.
 */
package com.huawei.wallet.utils.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class LogErrorConstant {
    /**
     * Every code is a nine-digit value below Integer.MAX_VALUE (2147483647), so all fit in int.
     * They form two runs, 907118000 to 907118180 and 907125000 to 907125136, with gaps.
     */
    public static final int ERROR_CODE_907118000 = 907118000;
    public static final int ERROR_CODE_907118001 = 907118001;
    public static final int ERROR_CODE_907118002 = 907118002;
    public static final int ERROR_CODE_907118020 = 907118020;
    public static final int ERROR_CODE_907118021 = 907118021;
    public static final int ERROR_CODE_907118022 = 907118022;
    public static final int ERROR_CODE_907118023 = 907118023;
    public static final int ERROR_CODE_907118024 = 907118024;
    public static final int ERROR_CODE_907118050 = 907118050;
    public static final int ERROR_CODE_907118051 = 907118051;
    public static final int ERROR_CODE_907118052 = 907118052;
    public static final int ERROR_CODE_907118053 = 907118053;
    public static final int ERROR_CODE_907118056 = 907118056;
    public static final int ERROR_CODE_907118057 = 907118057;
    public static final int ERROR_CODE_907118100 = 907118100;
    public static final int ERROR_CODE_907118101 = 907118101;
    public static final int ERROR_CODE_907118102 = 907118102;
    public static final int ERROR_CODE_907118103 = 907118103;
    public static final int ERROR_CODE_907118104 = 907118104;
    public static final int ERROR_CODE_907118105 = 907118105;
    public static final int ERROR_CODE_907118106 = 907118106;
    public static final int ERROR_CODE_907118107 = 907118107;
    public static final int ERROR_CODE_907118108 = 907118108;
    public static final int ERROR_CODE_907118109 = 907118109;
    public static final int ERROR_CODE_907118110 = 907118110;
    public static final int ERROR_CODE_907118111 = 907118111;
    public static final int ERROR_CODE_907118112 = 907118112;
    public static final int ERROR_CODE_907118113 = 907118113;
    public static final int ERROR_CODE_907118114 = 907118114;
    public static final int ERROR_CODE_907118115 = 907118115;
    public static final int ERROR_CODE_907118116 = 907118116;
    public static final int ERROR_CODE_907118117 = 907118117;
    public static final int ERROR_CODE_907118118 = 907118118;
    public static final int ERROR_CODE_907118119 = 907118119;
    public static final int ERROR_CODE_907118120 = 907118120;
    public static final int ERROR_CODE_907118121 = 907118121;
    public static final int ERROR_CODE_907118122 = 907118122;
    public static final int ERROR_CODE_907118123 = 907118123;
    public static final int ERROR_CODE_907118124 = 907118124;
    public static final int ERROR_CODE_907118125 = 907118125;
    public static final int ERROR_CODE_907118130 = 907118130;
    public static final int ERROR_CODE_907118131 = 907118131;
    public static final int ERROR_CODE_907118133 = 907118133;
    public static final int ERROR_CODE_907118134 = 907118134;
    public static final int ERROR_CODE_907118136 = 907118136;
    public static final int ERROR_CODE_907118138 = 907118138;
    public static final int ERROR_CODE_907118140 = 907118140;
    public static final int ERROR_CODE_907118142 = 907118142;
    public static final int ERROR_CODE_907118144 = 907118144;
    public static final int ERROR_CODE_907118145 = 907118145;
    public static final int ERROR_CODE_907118146 = 907118146;
    public static final int ERROR_CODE_907118147 = 907118147;
    public static final int ERROR_CODE_907118148 = 907118148;
    public static final int ERROR_CODE_907118149 = 907118149;
    public static final int ERROR_CODE_907118150 = 907118150;
    public static final int ERROR_CODE_907118152 = 907118152;
    public static final int ERROR_CODE_907118153 = 907118153;
    public static final int ERROR_CODE_907118154 = 907118154;
    public static final int ERROR_CODE_907118155 = 907118155;
    public static final int ERROR_CODE_907118156 = 907118156;
    public static final int ERROR_CODE_907118160 = 907118160;
    public static final int ERROR_CODE_907118162 = 907118162;
    public static final int ERROR_CODE_907118163 = 907118163;
    public static final int ERROR_CODE_907118166 = 907118166;
    public static final int ERROR_CODE_907118167 = 907118167;
    public static final int ERROR_CODE_907118168 = 907118168;
    public static final int ERROR_CODE_907118169 = 907118169;
    public static final int ERROR_CODE_907118171 = 907118171;
    public static final int ERROR_CODE_907118173 = 907118173;
    public static final int ERROR_CODE_907118175 = 907118175;
    public static final int ERROR_CODE_907118176 = 907118176;
    public static final int ERROR_CODE_907118180 = 907118180;
    /**
     * The second run starts here. Values skipped in either run are not defined, so a code computed
     * by arithmetic can land on one with no constant.
     */
    public static final int ERROR_CODE_907125000 = 907125000;
    public static final int ERROR_CODE_907125100 = 907125100;
    public static final int ERROR_CODE_907125103 = 907125103;
    public static final int ERROR_CODE_907125105 = 907125105;
    public static final int ERROR_CODE_907125106 = 907125106;
    public static final int ERROR_CODE_907125110 = 907125110;
    public static final int ERROR_CODE_907125111 = 907125111;
    public static final int ERROR_CODE_907125112 = 907125112;
    public static final int ERROR_CODE_907125113 = 907125113;
    public static final int ERROR_CODE_907125116 = 907125116;
    public static final int ERROR_CODE_907125130 = 907125130;
    public static final int ERROR_CODE_907125131 = 907125131;
    public static final int ERROR_CODE_907125132 = 907125132;
    public static final int ERROR_CODE_907125133 = 907125133;
    public static final int ERROR_CODE_907125134 = 907125134;
    public static final int ERROR_CODE_907125135 = 907125135;
    public static final int ERROR_CODE_907125136 = 907125136;
    /**
     * Fixed map keys; code reading the returned map must use these same constants.
     */
    public static final String ERROR_KEY = "err";
    public static final String LOCATION_KEY = "loc";

    public static Map<String, String> buildErrorParams(String location, String error) {
        // Stays null when both arguments are empty, so that case returns null rather than an empty
        // map, and callers must check for null.
        Map<String, String> map = null;
        // TextUtils.isEmpty treats null and "" alike, so either one skips this entry.
        if (!TextUtils.isEmpty(location)) {
            map = new HashMap();
            map.put(LOCATION_KEY, location);
        }
        if (!TextUtils.isEmpty(error)) {
            // Created here only when the location was empty; otherwise the location's map is
            // reused, so both entries end up in one map.
            if (map == null) {
                map = new HashMap();
            }
            map.put(ERROR_KEY, error);
        }
        // Examples: ("scan", "timeout") gives {loc=scan, err=timeout}; (null, "timeout") gives
        // {err=timeout}; ("", null) gives null. Each call returns a new mutable HashMap.
        return map;
    }

    // Other names under which callers build the same location and error map.
    public static Map<String, String> getLocalAndErrMap(String location, String error) { return buildErrorParams(location, error); }
    public static Map<String, String> buildErrorInfo(String location, String error) { return buildErrorParams(location, error); }
    public static Map<String, String> buildErrorDetail(String location, String error) { return buildErrorParams(location, error); }
    public static Map<String, String> buildErrorMessage(String location, String error) { return buildErrorParams(location, error); }
    public static Map<String, String> formatErrorInfo(String location, String error) { return buildErrorParams(location, error); }
    public static Map<String, String> getErrorDesc(String location, String error) { return buildErrorParams(location, error); }
    public static Map<String, String> getErrorInfo(String location, String error) { return buildErrorParams(location, error); }
    public static Map<String, String> getErrorMessage(String location, String error) { return buildErrorParams(location, error); }
    /**
     * Like the others, this returns a new map per call, so a caller may add entries without
     * affecting any other result.
     */
    public static Map<String, String> build(String location, String error) { return buildErrorParams(location, error); }
}
