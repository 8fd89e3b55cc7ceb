/*
 * Error codes for transfer-out calls, each mapped to the string resource that shows its message.
 * errorResMap is the lookup meant for reading. It wraps errorResMapSource, which is filled once at
 * class load.
 */
package com.huawei.wallet.business.paychange.function.transfer.common;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.response.CommonErrorCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 转账转出错误码
 *
 */
public class TransferErrorCode extends CommonErrorCode {
    /**
     * Each constant's value equals the digits in its name, so map keys and raw code strings are
     * interchangeable.
     */
    public static final String ERROR_CODE_1017104 = "1017104";

    public static final String ERROR_CODE_1017105 = "1017105";

    public static final String ERROR_CODE_1016106 = "1016106";

    public static final String ERROR_CODE_1016109 = "1016109";

    public static final String ERROR_CODE_1017102 = "1017102";

    public static final String ERROR_CODE_1017101 = "1017101";

    public static final String ERROR_CODE_1015101 = "1015101";

    public static final String ERROR_CODE_1017103 = "1017103";

    /**
     * ERROR_CODE_1017108 is the only declared code without an entry in errorResMapSource, so
     * looking it up in errorResMap returns null.
     */
    public static final String ERROR_CODE_1017108 = "1017108";

    public static final String ERROR_CODE_1017301 = "1017301";

    public static final String ERROR_CODE_1017302 = "1017302";

    public static final String ERROR_CODE_1017303 = "1017303";

    public static final String ERROR_CODE_1017304 = "1017304";

    public static final String ERROR_CODE_1017305 = "1017305";

    public static final String ERROR_CODE_1017306 = "1017306";

    public static final String ERROR_CODE_1017307 = "1017307";

    public static final String ERROR_CODE_1017308 = "1017308";

    public static final String ERROR_CODE_1017401 = "1017401";

    public static final String ERROR_CODE_1017402 = "1017402";

    public static final String ERROR_CODE_1017202 = "1017202";

    public static final String ERROR_CODE_1017201 = "1017201";

    public static final String ERROR_CODE_1017106 = "1017106";

    /**
     * Double-brace initialization creates an anonymous HashMap subclass and fills it in its
     * instance initializer. The field is public, static and non-final, so other code can change or
     * replace it.
     */
    public static Map<String, Integer> errorResMapSource = new HashMap<String, Integer>() {{
        put(ERROR_CODE_1017301, R.string.paychange_transfer_server_error_1017301);
        put(ERROR_CODE_1017302, R.string.paychange_transfer_server_error_1017302);
        put(ERROR_CODE_1017303, R.string.paychange_transfer_server_error_1017303);
        put(ERROR_CODE_1017304, R.string.paychange_transfer_server_error_1017304);
        put(ERROR_CODE_1017305, R.string.paychange_transfer_server_error_1017305);
        put(ERROR_CODE_1017306, R.string.paychange_transfer_server_error_1017306);
        put(ERROR_CODE_1017307, R.string.paychange_transfer_server_error_1017307);
        put(ERROR_CODE_1017308, R.string.paychange_transfer_server_error_1017308);
        put(ERROR_CODE_1017401, R.string.paychange_transfer_server_error_1017401);
        put(ERROR_CODE_1017402, R.string.paychange_transfer_server_error_1017402);
        put(ERROR_CODE_1017202, R.string.paychange_transfer_server_error_1017202);
        put(ERROR_CODE_1017201, R.string.paychange_transfer_server_error_1017201);
        put(ERROR_CODE_1017106, R.string.paychange_transfer_server_error_1017106);
        // Code 1017104 maps to the resource with the _new suffix, while every other code maps to a
        // resource whose name ends in the code itself.
        put(ERROR_CODE_1017104, R.string.paychange_transfer_server_error_1017104_new);
        put(ERROR_CODE_1017105, R.string.paychange_transfer_server_error_1017105);
        put(ERROR_CODE_1016106, R.string.paychange_transfer_server_error_1016106);
        put(ERROR_CODE_1016109, R.string.paychange_transfer_server_error_1016109);
        put(ERROR_CODE_1017102, R.string.paychange_transfer_server_error_1017102);
        put(ERROR_CODE_1017101, R.string.paychange_transfer_server_error_1017101);
        put(ERROR_CODE_1015101, R.string.paychange_transfer_server_error_1015101);
        put(ERROR_CODE_1017103, R.string.paychange_transfer_server_error_1017103);
    }};

    /**
     * Collections.unmodifiableMap returns a read-only view, not a copy. A put through errorResMap
     * throws UnsupportedOperationException, yet later changes to errorResMapSource still show
     * through. The view wraps the map referenced at class load, so reassigning errorResMapSource
     * afterwards does not affect it.
     */
    public static final Map<String, Integer> errorResMap = Collections.unmodifiableMap(errorResMapSource);
}
