/*
 * Holds the preference keys, intent extra key and result codes of the intelligent card guide;
 * their values match the literals IntelligentCardGuideActivity uses, e.g. 10007 for its result.
 */
package com.huawei.wallet.view;

public class IntelligentCardGuideConstant {
    public static final String CLICK_SHADOW_TYPE_KEY = "intelligent_guide_click_shadow_type";
    public static final String DCPB_GUIDE_DONE_KEY = "dcpb_guide_done";
    public static final String DCPB_GUIDE_KEY = "intelligent_dcpb_guide";
    public static final String GUIDE_CONTROL_VERSION_KEY = "intelligent_guide_control_with_version";
    public static final String GUIDE_DONE_KEY = "intelligent_guide_done";
    public static final int RESULT_CODE_FIRST = 10006;
    public static final int RESULT_CODE_SET_DEFAULT_CARD = 10007;
    public static final String SHADOW_TYPE_FLAG_KEY = "intent_shadow_type_flag";
    public static final String SHOW_GUIDE_KEY = "is_show_intelligent_card_guide";
}
