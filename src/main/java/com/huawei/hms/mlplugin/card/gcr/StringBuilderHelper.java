package com.huawei.hms.mlplugin.card.gcr;

/**
 * String builder helper.
 */
public class StringBuilderHelper {
    /**
     * Build a new StringBuilder instance.
     *
     * @param init the init word.
     * @return new StringBuilder instance.
     */
    public static StringBuilder newBuilder(String init) {
        // A null init appends the text "null", as StringBuilder does.
        return new StringBuilder().append(init);
    }
}
