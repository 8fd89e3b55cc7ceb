/*
 * String constants used by SpUtil: the attribute names and style values it reads from
 * sharePreference tags in the reserve XML assets, the asset and preference directory names, and
 * the type labels that judgeType assigns and putValueByType switches on.
 */
package com.huawei.wallet.commonbase.spKit;

/**
 * For SpUtil
 *
 */
public class SpConstants {
    public static final String ATTR_KEY = "key";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_STYLE = "style";
    public static final String DATA_DIR_PREFIX = "/data/data/";
    public static final String RESERVE_SP_DIR = "reserve_sp";
    public static final String SHARED_PREFS_DIR = "shared_prefs";
    public static final String STYLE_MATCH = "match";
    public static final String STYLE_REG = "reg";
    public static final String TAG_SHARE_PREFERENCE = "sharePreference";
    public static final String TYPE_BOOLEAN = "boolean";
    public static final String TYPE_FLOAT = "float";
    public static final String TYPE_INT = "int";
    public static final String TYPE_LONG = "long";
    public static final String TYPE_SET_STRING = "set_string";
    public static final String TYPE_STRING = "string";
}
