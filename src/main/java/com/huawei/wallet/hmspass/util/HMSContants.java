/*
 * Holds shared string constants: intent extra keys, fully qualified wallet activity class names,
 * an SDK log tag and error message texts. They are plain static strings with no behaviour of their
 * own. Of these, only walletKitSdkTag is read in the code here.
 */
package com.huawei.wallet.hmspass.util;

/**
 * Defination of HMS Define all parameters used in this file
 *
 */
public class HMSContants {

    public static final String passData = "passData";

    public static final String appId = "appid";

    public static final String appPackageName = "app_package_name";

    /**
     * PassSDKHiAnalyticsUtil.reportToHiAnalytics passes this as the tag on every record it
     * forwards.
     */
    public static final String walletKitSdkTag = "WalletKitSDK_010";

    public static final String oneCardPassActivity =
            "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity";

    public static final String createDigitalKeyActivity =
            "com.huawei.wallet.digitalkey.keypairing.CreateDigitalKeyActivity";

    public static final String keyStdcar = "key_stdcar";

    public static final String digitalKeyIdKey = "digital_keyid_key";

    public static final String vehicleIdKey = "vehicle_id_key";

    public static final String notAfterTimeKey = "not_after_time_key";

    public static final String notBeforeTimeKey = "not_before_time_key";

    /**
     * These texts carry no result codes. HMSUtil sets codes such as 93007 and 93008 itself, with
     * its own literal messages.
     */
    public static final String errorNotAcceptLicenseOrLogin = "not accept AgreementForLicense or not Login HUAWEI ID";

    public static final String errorUserIsChild = "not accept as user is child";

    public static final String errorParamsEmpty = "params has empty element";

    public static final String errorCallerSignatureCheckFail = "caller signature check fail";

    public static final String errorOpAlreadyInProgress = "op already in progress";
}
