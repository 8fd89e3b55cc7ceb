/*
 * Holds static constants for the card-opening flow: request types, an intent request code,
 * certificate types, risk assessment step codes, scene codes, an unmodifiable list of supported
 * types and a preferences key. No methods or state are defined.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OpenCardCommonParam {

    /**
     * 1.申请
     */
    public static final String TYPE_APPLY = "1";
    /**
     * These are compared as strings. TYPE_APPLY, TYPE_RENEW and TYPE_CANCEL use the same values
     * "1", "2" and "3" as CERT_TYPE_ID, CERT_TYPE_PASSPORT and CERT_TYPE_OTHER, so a value alone
     * does not show which group it belongs to.
     */
    public static final String TYPE_RENEW = "2";
    public static final String TYPE_CANCEL = "3";

    /**
     * intent request code
     */
    public static final int REQUEST_CODE_OPEN_CARD = 12201;
    /**
     * 证件类型参数
     */
    public static final String CERT_TYPE_ID = "1";//身份证
    public static final String CERT_TYPE_PASSPORT = "2";//护照
    public static final String CERT_TYPE_OTHER = "3";//其他
    public static final String CERT_TYPE_DRIVER = "4";//驾驶证

    /**
     * 风险评估 状态码
     * 0:开卡（正常）
     * 1:二次审核
     * 2:拉黑
     * 3:拒绝
     * 4:身份证审核
     * 5:暂停发卡（下次再开放）
     */
    public static final String STATE_INIT = "0";
    public static final String STEP_1 = "1";
    public static final String STEP_2 = "2";
    public static final String STEP_3 = "3";
    public static final String STEP_4 = "4";
    public static final String STEP_5 = "5";
    public static final String STEP_6 = "6";

    public static final String SCENE_CODE_E01014501 = "E01014501";

    public static final String SCENE_CODE_I01040408 = "I01040408";

    /**
     * 支持开卡的卡种的list
     */
    public static final List<String> SUPPORTED_TYPES = Collections.unmodifiableList(
            Arrays.asList(TYPE_APPLY, CERT_TYPE_DRIVER));

    /**
     * Intro page key for SP
     */
    public static final String INTRO_PAGE_KEY = "opencard_intro";
}
