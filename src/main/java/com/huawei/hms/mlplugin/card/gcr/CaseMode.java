package com.huawei.hms.mlplugin.card.gcr;

/**
 * Defined CaseMode for upper case, lower case and case insensitive.
 */
public enum CaseMode {
    /**
     * Declaration order fixes ordinal(); reordering changes any compared ordinals.
     */
    UPPER_CASE,
    LOWER_CASE,
    CASE_INSENSITIVE,
}
