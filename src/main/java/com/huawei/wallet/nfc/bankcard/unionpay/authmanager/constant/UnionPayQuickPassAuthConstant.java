/*
 * Shared constants for the quick-pass authorization flow: string keys, on and off string values,
 * small integer codes for modes, steps, types, scopes and protocol types, analytics event and
 * report codes, scene and protocol names, and one retry interval. Nothing is computed. Every field
 * is a static final primitive or String, so the compiler inlines it into callers, and a changed
 * value only reaches callers once they are recompiled.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager.constant;

public class UnionPayQuickPassAuthConstant {

    public static final String authorizeProtocolKey = "authorize_protocol";

    public static final String isUnionPayAuthKey = "isUnionPayAuth";

    public static final String scenarioTypeKey = "scenarioType";

    public static final String mobileNoKey = "mobileNo";

    public static final String mobileNoTokenKey = "mobileNoToken";

    public static final String faceSceneKey = "faceScene";

    /**
     * Delay between retries in milliseconds: 500 ms is half a second.
     */
    public static final long retryIntervalMillis = 500L;

    public static final int modeZero = 0;

    public static final int modeOne = 1;

    public static final int modeTwo = 2;

    public static final int stepZero = 0;

    public static final int stepOne = 1;

    public static final int stepTwo = 2;

    public static final String ysfAuthProcessorName = "YSF_Auth_Processor";

    /**
     * noneValue, disabledValue and disabledFlag all equal "0", and enabledValue and enabledFlag
     * both equal "1", so a string comparison cannot tell these names apart.
     */
    public static final String noneValue = "0";

    public static final int paramZero = 0;

    public static final int paramOne = 1;

    public static final String enabledValue = "1";

    public static final String disabledValue = "0";

    public static final String enabledFlag = "1";

    public static final String disabledFlag = "0";

    /**
     * The channel code and the product code are the same string, so either one matches the other.
     */
    public static final String ysfChannelCode = "YSF";

    public static final String ysfProductCode = "YSF";

    public static final int typeNormal = 0;

    public static final int typeSpecial = 1;

    public static final int scopeDefault = 0;

    public static final int scopeExtra = 1;

    public static final String biEventCode4045 = "4045";

    public static final String biEventCode4050 = "4050";

    /**
     * The four report codes differ only in their last two digits, which count up 01 to 04 in the
     * same order as the step names.
     */
    public static final String reportCodeStep1 = "0119030101";

    public static final String reportCodeStep2 = "0119030102";

    public static final String reportCodeStep3 = "0119030103";

    public static final String reportCodeStep4 = "0119030104";

    /**
     * The protocol types run from 0 to 4, with protocolTypeNone as 0.
     */
    public static final int protocolTypeNone = 0;

    public static final int protocolTypeOne = 1;

    public static final int protocolTypeTwo = 2;

    public static final int protocolTypeThree = 3;

    public static final int protocolTypeFour = 4;

    public static final String unionAssignScene = "UnionAssign";

    public static final String unionAssignProtocolName = "UnionAssignProtocol";

    public static final String serviceCombineProtocol = "service_combine_protocol";

    public static final String servicePrivacyCombineProtocol = "service_privacy_combine_protocol";

    public static final String quickPassProtocol = "quick_pass_protocol";
}
