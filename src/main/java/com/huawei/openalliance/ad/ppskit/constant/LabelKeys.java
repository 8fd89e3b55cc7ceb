/*
 * String field names for label data: encoding mode, encoded installed-app lists and their types,
 * and generation time.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 标签相关字段键名常量
 */
public interface LabelKeys {

    String ENCODING_MODE_KEY = "encodingMode";

    String INS_APPS_TYPES_ENCODED_KEY = "insAppsTypesEncoded";

    String INS_APPS_ENCODED_KEY = "insAppsEncoded";

    String LABEL_GEN_TIME_KEY = "labelGenTime";
}
