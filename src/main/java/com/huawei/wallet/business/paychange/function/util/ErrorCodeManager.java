/*
 * Fixed set of error-code strings flagged for special handling, exposed read-only through
 * SPECIAL_ERROR_CODES_READONLY.
 */
package com.huawei.wallet.business.paychange.function.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 需特殊处理的错误码
 */
public class ErrorCodeManager {
    /**
     * The mutable list is public and filled by double-brace initialization. The read-only list is
     * a view over it, so changes made here still appear there.
     */
    public static final List<String> SPECIAL_ERROR_CODES = new ArrayList<String>() {{
        add("1015101");
        add("1015202");
        add("1013101");
        add("1016103");
        add("1016113");
        add("1012101");
        add("1017108");
        add("1017305");
        add("1017401");
        add("1021201");
        add("1021402");
    }};

    /**
     * 只读的特殊错误码列表
     */
    public static final List<String> SPECIAL_ERROR_CODES_READONLY = Collections.unmodifiableList(SPECIAL_ERROR_CODES);
}
