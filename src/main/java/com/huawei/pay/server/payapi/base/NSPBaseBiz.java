package com.huawei.pay.server.payapi.base;

import org.apache.commons.lang3.StringEscapeUtils;

import java.io.IOException;
import java.io.Writer;

/**
 * Helpers for the server's NSP answers.
 */
public class NSPBaseBiz {
    /**
     * Writes an answer that came as escaped text (\" and the like) as plain JSON to out.
     */
    @SuppressWarnings("deprecation")
    public static void unescapeToWriter(Writer out, String str) throws IOException {
        StringEscapeUtils.UNESCAPE_JAVA.translate(str, out);
    }
}
