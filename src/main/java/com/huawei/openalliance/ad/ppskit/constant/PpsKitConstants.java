/*
 * Gathers the string keys, intent actions, package and class names, server paths, time and size
 * limits and numeric codes shared across the kit as fields of one interface, so every field is
 * implicitly public, static and final. Primitive and String fields set from constant expressions
 * are compile-time constants that the compiler copies into each class reading them, so changing a
 * value takes effect only in classes rebuilt afterwards. The ClipData, TimeZone, line separator
 * and array fields are not constants; they are computed once, when the interface is first
 * initialized, and the same objects are then shared by every reader. No initializer refers to
 * another field, so declaration order carries no meaning.
 */
package com.huawei.openalliance.ad.ppskit.constant;

import android.content.ClipData;

import java.util.TimeZone;

/**
 * Declares no methods, so a class that implements it only gains unqualified access to these names;
 * other code reads them as PpsKitConstants.name.
 */
public interface PpsKitConstants {
    /**
     * Holds the same text as sdkVersionName and is the leading part of sdkVersionFull, so the
     * three agree only while they are changed together.
     */
    String sdkVersionShort = "3.4";

    /**
     * These install_ keys name entries handed between install caller and handler; a lookup
     * succeeds only with exactly the same text, so each value, character for character, is shared
     * by writer and reader and cannot be edited on one side alone.
     */
    String installChannelInfoKey = "install_channelinfo";
    String installApkPkgKey = "install_apk_pkg";
    String installApkNameKey = "install_apk_name";
    String installPathKey = "install_path";
    String installCallbackKey = "install_callback";
    String installRequestIdKey = "install_requst_id";
    String installAppInfoKey = "install_app_info";
    String installCallerPkgKey = "install_caller_pkg";
    String installCallerSdkVerKey = "install_caller_sdk_ver";
    String installChannelLimitKey = "install_channel_limit";
    String installNotDeleteFileKey = "install_not_delete_file";
    String installResultKey = "install_result";
    String installReasonKey = "install_reason";

    String contentAutoKey = "contentAuto";

    /**
     * Small named integers; being compile-time constants, each use compiles to the bare literal,
     * so two fields with equal values are indistinguishable at run time.
     */
    int zeroInt = 0;
    int oneInt = 1;
    int twoInt = 2;
    int threeInt = 3;
    int fourInt = 4;
    int fiveInt = 5;
    int sixInt = 6;
    int sevenInt = 7;
    int seventeenInt = 17;
    int sevenCount = 7;
    int eightInt = 8;
    int twentyNineInt = 29;

    String hwIdTvPackage = "com.huawei.hwid.tv";

    String appMarketPackage = "com.huawei.appmarket";
    int appMarketVersionCode = 140101105;
    String fastAppPackage = "com.huawei.fastapp";
    String fastAppDevPackage = "com.huawei.fastapp.dev";

    String ppsChannelName = "pps";
    String materialChannelName = "material";
    String tMaterialChannelName = "tmaterial";
    int oneFlag = 1;
    int zeroFlag = 0;

    String placementKey = "placement";

    /**
     * 7*24*60*60 is evaluated in int as 604,800 and the final *1000L makes the product a long,
     * 604,800,000, which would also fit in an int.
     */
    long sevenDayMillis = 7 * 24 * 60 * 60 * 1000L;
    /**
     * 2*24*60 = 2,880 minutes; twoDayMinutesAlt holds the same number.
     */
    int twoDayMinutes = 2 * 24 * 60;

    int twoDayMinutesAlt = 2 * 24 * 60;

    int thirtyCount = 30;
    int sentinelValue = -111111;
    /**
     * String.split takes a regular expression, where a lone | matches the empty string and splits
     * between every character, so splitting on this value needs Pattern.quote or an escaped form.
     */
    String pipeSeparator = "|";
    String commaSeparator = ",";
    int fiftyCount = 50;
    String sdkVersionName = "3.4";
    /**
     * The two file names reappear with a leading slash as adResultPath and adResultFallbackPath,
     * so renaming one means renaming its path partner too.
     */
    String adResultFileName = "result.ad";
    String adResultFallbackFileName = "result-fb.ad";
    String queryAction = "query";
    String installAuthAction = "installAuth";

    int nineInt = 9;
    int tenInt = 10;
    int elevenInt = 11;
    int twelveInt = 12;
    int thirteenInt = 13;
    int fourteenInt = 14;
    int fifteenInt = 15;
    int sixteenInt = 16;
    int eighteenInt = 18;
    int nineteenInt = 19;
    int twentyInt = 20;
    int twentyOneInt = 21;
    int sixAltInt = 6;
    int twentyTwoInt = 22;
    int twentyThreeInt = 23;
    int zeroAltInt = 0;
    int zeroAltInt2 = 0;
    int oneAltInt = 1;
    int threeAltInt = 3;
    int fourAltInt = 4;
    int twoAltInt = 2;
    String hsfPackage = "com.huawei.android.hsf";
    String hsfShortPackage = "com.huawei.hsf";
    String hwIdPackage = "com.huawei.hwid";
    String hmsPackage = "com.huawei.hms";
    int twentyTwoValue = 22;
    String reportAppDataPath = "/contserver/reportAppData";
    int code101 = 101;
    int thousandInt = 1000;
    int twoThousandInt = 2000;
    int fiveHundredInt = 500;
    long thousandLong = 1000;
    long fiveHundredLong = 500;
    /**
     * Millisecond spans built in int: one minute is 60,000, one hour 3,600,000, half an hour
     * 1,800,000 and one day 86,400,000, all well under Integer.MAX_VALUE of 2,147,483,647.
     */
    int oneMinuteMillis = 60 * 1000;
    int oneHourMillis = 60 * 60 * 1000;
    int halfHourMillis = 30 * 60 * 1000;
    long halfDayMillis = 12 * 60 * 60 * 1000L;
    int oneDayMillis = 24 * 60 * 60 * 1000;
    /**
     * 90*24*60*60 gives 7,776,000 in int; the trailing 1000L is what keeps the result at
     * 7,776,000,000, because in int arithmetic the product would wrap to -813,934,592.
     */
    long ninetyDaysMillis = 90 * 24 * 60 * 60 * 1000L;
    int fiftyAltInt = 50;
    int twoHundredInt = 200;
    int code206 = 206;
    int sixHundredInt = 600;

    int oneRetry = 1;
    int oneRetryAlt = 1;
    int tenMinutesMillis = 10 * 60 * 1000;
    int oneStep = 1;
    int twoStep = 2;
    int threeStep = 3;
    /**
     * Positional %1$d and %2$d accept integral arguments only; for example
     * String.format(collectionTimeFormat, 5L, 3L) gives "currentTime:{5},lastCollectionTime:{3}",
     * while a String argument throws IllegalFormatConversionException.
     */
    String collectionTimeFormat =
            "currentTime:{%1$d},lastCollectionTime:{%2$d}";

    /**
     * 7L*24*60 = 10,080 minutes in one week, widened to long from the first factor.
     */
    long weekMinutesLong = 7L * 24 * 60;
    /**
     * The four dotted parts run together as the digits of sdkVersionCodeLong: 3, 4, 28 and 300
     * give 3428300.
     */
    String sdkVersionFull = "3.4.28.300";
    String installAuthPath = "/installAuth";
    String adResultPath = "/result.ad";
    String adResultFallbackPath = "/result-fb.ad";
    String actionKey = "action";
    /**
     * Each server action appears as a bare name and as a path; the path is the name behind a
     * server segment, e.g. "ppsKitConfig" becomes "/sdkserver/ppsKitConfig", so a pair changes
     * together.
     */
    String sdkQueryPath = "/sdkserver/query";
    String newContentActionPath = "/contserver/newcontent/action";
    String reportExceptionActionPath =
            "/contserver/reportException/action";
    String ppsKitConfigName = "ppsKitConfig";
    String styleConfigName = "styleConfig";
    String ppsKitConfigPath = "/sdkserver/ppsKitConfig";
    String styleConfigPath = "/sdkserver/styleConfig";
    String reportAppDataName = "reportAppData";
    String reportAppDataPathAlt = "/contserver/reportAppData";
    String consentLookupName = "consentlookup";
    String consentLookupPath = "/sdkserver/consentlookup";
    String exSplashConfigName = "exSplashConfig";
    String exSplashConfigPath = "/sdkserver/exSplashConfig";
    String appInsListConfigName = "appInsListConfig";
    String appInsListConfigPath = "/sdkserver/appInsListConfig";
    String queryUserProfileName = "queryUserProfileInfo";
    String queryUserProfilePath = "/contserver/queryUserProfileInfo";
    String syncConsentName = "syncConsent";
    String syncConsentPath = "/contserver/syncConsent";
    String queryPermissionName = "queryPermission";
    String queryPermissionPath = "/queryPermission";
    String reportAppDataNameAlt = "reportAppData";
    String vendorHuawei = "HUAWEI";
    int twoThousandAltInt = 2000;
    int hundredInt = 100;
    /**
     * Byte sizes with 1024 as the step: 100*1024*1024 = 104,857,600 and 200*1024*1024 =
     * 209,715,200, both inside int range.
     */
    int hundredMegabytes = 100 * 1024 * 1024;
    int hundredKilobytes = 100 * 1024;
    int fiftyMegabytes = 50 * 1024 * 1024;
    int fiftyKilobytes = 50 * 1024;
    int twoHundredMegabytes = 200 * 1024 * 1024;
    int twoHundredKilobytes = 200 * 1024;
    int twoHundredMegabytesAlt = 200 * 1024 * 1024;
    /**
     * The same number as text and as an int; Integer.parseInt(versionCodeString) equals
     * versionCodeInt only while both literals are kept identical.
     */
    String versionCodeString = "20700000";
    int versionCodeInt = 20700000;

    /**
     * Underscores in numeric literals are ignored by the compiler; 600_000 ms is ten minutes, the
     * same value as tenMinutesMillis.
     */
    int sixHundredThousandMillis = 600_000;
    int thirtyAltInt = 30;
    int twoThousandBInt = 2000;
    int twoMinutesMillis = 120_000;
    int thirtyBInt = 30;
    int threeBInt = 3;
    int fortyInt = 40;
    int sevenBInt = 7;
    int fiveCountValue = 5;
    int hundredCount = 100;
    int hundredCountAlt = 100;
    /**
     * 172,800,000 is 2 × 86,400,000 and 604,800,000 is 7 days; the two-week value 1,209,600,000 is
     * more than half of Integer.MAX_VALUE, so doubling it in int arithmetic would overflow.
     */
    int twoDaysMillis = 172_800_000;
    int oneWeekMillis = 604_800_000;
    int twoWeeksMillis = 1_209_600_000;
    String packageInstallerPkg = "com.android.packageinstaller";
    long sdkVersionCodeLong = 3428300;
    String sdkVersionAltName = "13.4.28.300";
    long sdkVersionAltCode = 13428300;
    int tenCount = 10;
    String accessTypeKey = "accessType";
    String uninstalledAppKey = "uninstalledApp";
    long fiveHundredAltLong = 500;
    int fiftyBInt = 50;
    int twoHundredBInt = 200;
    int fiveThousandInt = 5000;
    int threeHundredInt = 300;
    int threeHundredAltInt = 300;
    int hundredDInt = 100;
    int ninetyInt = 90;
    int eightHundredInt = 800;
    String notFoundString = "NOT_FOUND";
    int tenBInt = 10;
    int threeThousandInt = 3000;
    int twoThousandCInt = 2000;
    int threeHundredBInt = 300;
    int fiveThousandBInt = 5000;
    int zeroCount = 0;
    int fiveThousandCInt = 5000;
    int fiveThousandDInt = 5000;
    int fiveHundredBInt = 500;
    int eightThousandInt = 8000;
    String vendorHonor = "HONOR";
    String splashNetName = "SplashNet";
    String privacyName = "HwPPSPrivacy";
    String contentInjectName = "ContentInject";
    String contentInjectJsName = "ContentInjectJs";
    String h5ServerName = "h5Server";
    /**
     * Query fragments without a leading ampersand start a query after "?", those with one follow
     * an earlier pair: "?" + "language=" + "en" + "&version=" + "3" gives
     * "?language=en&version=3"; values are appended as given, so a value containing & or = has to
     * be URL-encoded first.
     */
    String ampersand = "&";
    String questionMark = "?";
    String languageParam = "language=";
    String countryParam = "country=";
    String ampLanguageParam = "&language=";
    String ampVersionParam = "&version=";
    String ampBranchIdParam = "&branchid=";
    String zeroString = "0";
    String ampContentTagParam = "&contenttag=";
    String defaultName = "default";
    String defaultNameAlt = "default";
    String ampScriptParam = "&script=";
    /**
     * Intent action names match an IntentFilter only by exact string equality, so sender and
     * receiver must use the same text.
     */
    String installResultAction = "com.huawei.hms.pps.action.INSTALL_RESULT";
    String downloadPermission = "com.huawei.permission.app.DOWNLOAD";
    String cloudKitPackage = "com.huawei.cloud.pps.kit";
    String isJsonKey = "is_json";
    int oneDInt = 1;
    int zeroDInt = 0;
    int twentyThreeBInt = 23;
    int ninetyBInt = 90;
    /**
     * 24*60 = 1,440 minutes in a day.
     */
    int minutesPerDay = 24 * 60;
    String googlePackageInstallerPkg = "com.google.android.packageinstaller";
    int fiveHundredCInt = 500;
    int fiveHundredDInt = 500;
    int sixtyThousandInt = 60_000;
    /**
     * Both products are computed in int before widening to long; 1024*1024*1024 = 1,073,741,824
     * still fits because it is below 2,147,483,647, but a factor of 2 more would overflow before
     * the widening.
     */
    long megabyteLong = 1024 * 1024;
    long gigabyteLong = 1024 * 1024 * 1024;
    /**
     * 86,400,000 and 604,800,000 milliseconds, the same values as oneDayMillis and oneWeekMillis
     * but typed long.
     */
    long oneDayLong = 24 * 60 * 60 * 1000L;
    long oneWeekLong = 7 * 24 * 60 * 60 * 1000L;
    String huaweiPpsName = "HuaweiPPS";
    String hwPpsName = "HwPPS";
    String hwLandingPageName = "HwLandingPage";
    String hwPpsAppointName = "HwPPSAppoint";
    String intelligentPackage = "com.huawei.intelligent";
    String iconKey = "icon";
    float minFraction = 0.01f;
    /**
     * Dividing the int 16 by the float 9f yields about 1.7778; without the f both operands would
     * be int and the result would be 1.
     */
    float ratioFloat = 16 / 9f;
    /**
     * 52,428,800 is exactly 50*1024*1024, the same value as fiftyMegabytes written out.
     */
    int fiftyMegabytesAlt = 52428800;
    String hwIdPersistentPkg = "com.huawei.hwid.persistent";
    String hwIdTvPersistentPkg = "com.huawei.hwid.tv.persistent";
    String hmsPersistentPkg = "com.huawei.hms.persistent";
    String hwIdCorePkg = "com.huawei.hwid.core";
    String hwIdTvCorePkg = "com.huawei.hwid.tv.core";
    String hmsCorePkg = "com.huawei.hms.core";
    String hwIdOobePkg = "com.huawei.hwid.oobe";
    String hwIdTvOobePkg = "com.huawei.hwid.tv.oobe";
    String hmsOobePkg = "com.huawei.hms.oobe";
    String vendorMinrray = "Minrray";
    /**
     * The first URI carries scheme and host; the second stops right after "://", so anything after
     * it has to be appended by the caller.
     */
    String privacySchemeUri = "hwpps://privacy";
    String privacyAdInfoUri = "hwppsprivacyadinfo://";
    String whitelistName = "whitelist";
    String blacklistName = "blacklist";
    String ppsKitName = "ppskit";
    /**
     * The eight-digit #AARRGGBB form, as read by Color.parseColor, puts alpha first; the leading
     * FF makes the colour fully opaque.
     */
    String brandColorHex = "#FF3F97E9";
    String locationAdsKey = "location_huawei_ads";
    int oneEInt = 1;
    int zeroEInt = 0;
    String switchCheckedKey = "isSwitchChecked";
    /**
     * 30*60*1000L = 1,800,000 ms; the three fields share one value, so altering one leaves the
     * others unchanged.
     */
    long halfHourLongA = 30 * 60 * 1000L;
    long halfHourLongB = 30 * 60 * 1000L;
    long halfHourLongC = 30 * 60 * 1000L;
    /**
     * 5*60*1000L = 300,000 ms.
     */
    long fiveMinutesLong = 5 * 60 * 1000L;
    int minusOneInt = -1;
    String emptyUuid = "00000000-0000-0000-0000-000000000000";
    String hwPpsScheme = "hwpps";
    int versionCodeA = 100300300;
    int versionCodeB = 30462100;
    String locationAuthorityAction =
            "com.huawei.opendevice.open.LOCATION_AUTHORITY";
    String gifMagicHex = "47494638";
    int versionCodeC = 40000300;
    int versionCodeD = 50300000;
    int versionCodeE = 30445100;
    /**
     * A class name kept as a string is only resolved when looked up at run time, so renaming or
     * moving that class is not caught by the compiler.
     */
    String ppsCoreServiceClass =
            "com.huawei.android.hms.ppskit.PpsCoreService";
    String serviceDisconnectedMsg = "service disconnected";
    String dateStampA = "20201031";
    String dateStampB = "20201031";
    long thirtyMillionLong = 30_000_000L;
    String hwIdPpsPkg = "com.huawei.hwid.pps";
    /**
     * These are preference file names; asking the platform for a name that does not exist yet
     * yields a new empty store, so renaming one leaves previously saved values behind in the old
     * file.
     */
    String storyBookFileName = "hiad_sp_story_book_file";
    String bedRockFileName = "hiad_sp_bed_rock_file";
    String redStoneFileName = "hiad_sp_red_stone_file";
    String sharedPrefsConfigName = "HiAdSharedPreferences_config";
    String sharedPrefsSecConfigName = "HiAdSharedPreferences_config_sec";
    String parentControlPkg = "com.huawei.parentcontrol";
    String parentControlSupportKey =
            "parentcontrol_issupport_contentswitch";
    String oneString = "1";
    String parentControlSwitchKey = "parentcontrol_contentswitch";
    String appDetailName = "HwPPSAppDetail";
    String childModeStatusKey = "childmode_status";
    String screenTimeStatusKey = "parentcontrol_screentime_status";
    String colonSeparator = ":";
    int oneFInt = 1;
    String spaceSeparator = " ";
    String appMarketPkgAlt = "com.huawei.appmarket";
    String marketScheme = "market";
    /**
     * As a regular expression a lone * is a dangling quantifier and makes String.split throw
     * PatternSyntaxException, so it needs quoting there.
     */
    String asteriskSymbol = "*";
    int nineteenBInt = 19;
    int twoHundredCInt = 200;
    int threeHundredCInt = 300;
    String adSchemeUri = "hwpps://ad";
    String vendorHivendor = "Hivendor";
    String sdkVersionNameB = "13.4.29.300";
    int oneGInt = 1;
    /**
     * 4*24*60 = 5,760 minutes, computed in int and then widened to long.
     */
    long fourDayMinutesLong = 4 * 24 * 60;
    int oneHInt = 1;
    int zeroFInt = 0;
    int oneIInt = 1;
    String ppsName = "pps";
    String unloginUserKey = "UNLOGIN_USER";
    int fiftyDInt = 50;
    int threeHundredDInt = 300;
    float smallRatio = 0.05f;
    int oneJInt = 1;
    int hundredEInt = 100;
    int threeHundredEInt = 300;
    int threeHundredFInt = 300;
    int fiveBInt = 5;
    int sixtyInt = 60;
    int threeHundredGInt = 300;
    int fourHundredInt = 400;
    int sixtyBInt = 60;
    int twelveBInt = 12;
    int oneKInt = 1;
    int hundredFInt = 100;
    int oneLInt = 1;
    int zeroGInt = 0;
    int zeroHInt = 0;
    String commaListSeparator = ",";
    int oneMInt = 1;
    int zeroIInt = 0;
    int oneNInt = 1;
    String msgRegisterKey = "msg_register";
    String msgUnregisterKey = "msg_unregister";
    /**
     * Names held as strings can only be resolved at run time, so the compiler does not check that
     * they exist.
     */
    String hwActivityNotifierClass =
            "com.huawei.android.app.IHwActivityNotifierEx";
    String honorActivityNotifierClass =
            "com.hihonor.android.app.IHwActivityNotifierEx";
    int sixtyCInt = 60;
    /**
     * Broadcast actions for the stages of the splash flow; each receiver filters on the exact
     * text.
     */
    String exSplashDisplayedAction =
            "com.huawei.hms.ads.EXSPLASH_DISPLAYED";
    String exSplashAdLoadedAction =
            "com.huawei.hms.ads.EXSPLASH_AD_LOADED";
    String exSplashAdFailedAction =
            "com.huawei.hms.ads.EXSPLASH_AD_FAILED";
    String exSplashAdClickedAction =
            "com.huawei.hms.ads.EXSPLASH_AD_CLICKED";
    String exSplashStartLinkedAction =
            "com.huawei.hms.EXSPLASH_START_LINKED";
    String exSplashDismissAction =
            "com.huawei.hms.ads.EXSPLASH_DISMISS";
    String exSplashAdDismissAction =
            "com.huawei.hms.ads.EXSPLASH_AD_DISMISS";
    String exSplashSloganDisplayedAction =
            "com.huawei.hms.ads.EXSPLASH_SLOGAN_DISPLAYED";
    String exSplashBeginAction = "com.huawei.hms.ads.EXSPLASH_BEGIN";
    String exSplashUniqueIdKey = "exsplash_unique_id";
    /**
     * Activity class names as strings; moving either activity's class without updating the
     * matching name leaves the string pointing at nothing.
     */
    String rewardActivityClass =
            "com.huawei.openalliance.ad.ppskit.activity.PPSRewardActivity";
    String interstitialActivityClass =
            "com.huawei.openalliance.ad.ppskit.activity.InterstitialAdActivity";
    String alarmAlertAction = "com.android.deskclock.ALARM_ALERT";
    String alarmAlertConflictAction =
            "huawei.deskclock.ALARM_ALERT_CONFLICT";
    /**
     * The phone-state action is the platform's own broadcast name and cannot be changed here
     * without breaking the match.
     */
    String phoneStateAction = "android.intent.action.PHONE_STATE";
    String deskclockPermission =
            "com.huawei.deskclock.broadcast.permission";
    int fourEightyInt = 480;
    String vendorHuanglong = "Huanglong";
    int tenThousandInt = 10000;
    float unitFloat = 1.0f;
    int hundredGInt = 100;
    int zeroJInt = 0;
    int sentinelAltInt = -111111;
    int minusNineNineNineInt = -999;
    int zeroKInt = 0;
    int oneOInt = 1;
    int zeroLInt = 0;
    String zeroAltString = "0";
    String publicKeyString =
            "MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEA67s2IdcCvkfndK4BoR5JXuOkfzYM7z9y81CX++F2zFYW70OTbcBxweuaR3kRKW7bAGFLJ+D70Ih2NuZP1ZYoSrcft/bs6kZQEzm7PowrO3AGe7fQbRy2ayf2AQGhEe6xMTheH0TkaE0d+zW3ZneJ9O8KNkWACA4IUxwke1I/gc8JwjQlIL2+cfsgjUpVflJEzUFuADdJh57QgTYc7yt8bISmo4L9PmivOrQsIpD3DPYGqi9RCmGoQ8npEfXwy72FKy2aDBIkoNsgzwsBt1CcUY5dSEuodkiWXtaYUMcypaTf9pgCp35AWwQJcSeP7rGENbYhdesFs3maK8SYsYOUfZ0WgaukdS9gmXJ8gPwIMW4QDoDa+r5KK0MnvZWvg3pcbX/H2IwghnMWwsRRDLIJiP5sKiE7NW8Ld4z1sYOmLj42/WLoezKGK3Ul7z0pBvWH8DgklMzqsEc5E7Zf4rSWcNlYhywMhGwd2PWgYWta2nM+cjbJ6yLdcn9Tk1cnWhFFAgMBAAE=";

    String zeroBString = "0";
    String oneString2 = "1";

    int twelveCInt = 12;
    int sixtyDInt = 60;
    String wisdomScreenPkg = "com.huawei.wisdomscreen";
    String homeVisionLauncherPkg = "com.huawei.homevision.launcher";
    String honorHomeVisionLauncherPkg =
            "com.hihonor.homevision.launcher";
    String oneStringB = "1";
    String zeroStringB = "0";
    float eighteenPercentFloat = 0.18f;
    long oneFiftyLong = 150;
    int oneQInt = 1;
    String appInstallListKey = "appInstallList";
    String oaidSettingUri = "hwpps://oaid_setting";
    String privacyDetailUri = "hwppsprivacydetail://";

    int oneRInt = 1;
    int twoRInt = 2;
    int threeRInt = 3;

    int fourRInt = 4;
    int fiveRInt = 5;
    int sixRInt = 6;
    int sevenRInt = 7;

    int eightRInt = 8;

    String appSwitchIntentKey = "app_switch_intent";
    String appSwitchFromToIntentKey = "app_switch_from_to_intent";
    String launcherPkg = "com.huawei.android.launcher";
    String allowedVideoCodecKey = "allowedVideoCodec";
    /**
     * One million and one thousand, the factors between micro-, milli- and whole units.
     */
    int millionInt = 1000000;
    int thousandAltInt = 1000;
    int oneTwentyInt = 120;
    int hundredHInt = 100;
    int thirtyThousandInt = 30000;
    String arEngineServicePkg = "com.huawei.arengine.service";
    String xrKitSharedFeaturePkg = "com.huawei.featurelayer.sharedfeature.xrkit";
    String contentBundleKey = "contentBundle";
    String oneStringC = "1";
    String zeroStringC = "0";
    String hmsAdsPkg = "com.huawei.hms.ads";
    /**
     * Service and class names given as strings are resolved when used, not when compiled.
     */
    String ppsDcServiceClass = "com.huawei.hms.pps.PPSDcService";
    String callAppNameKey = "callAppName";
    int threeThousandAltInt = 3000;
    String oneStringD = "1";
    int fourSInt = 4;
    int fiveSInt = 5;
    float fiveFloat = 5.0f;
    float twentyFiveFloat = 25.0f;
    float eightFloat = 8.0f;
    int oneTInt = 1;
    int zeroTInt = 0;
    int oneUInt = 1;
    int zeroUInt = 0;
    String arCode = "ar";
    String normalMode = "normal";
    String insreMode = "insre";
    String tplateMode = "tplate";
    String oaidSettingFromHmsKey = "oaid_setting_from_hms";
    long oneThousandLong = 1000;
    int oneTwentyBInt = 120;
    int thirtyDInt = 30;
    int threeThousandBInt = 3000;
    float oneSevenFiveFloat = 1.75f;
    float oneThreeFloat = 1.3f;
    int thirtySixInt = 36;
    int twentyEightInt = 28;
    int thirtyEInt = 30;
    int twentyFourInt = 24;
    int twentyOneBInt = 21;
    int twentyEightBInt = 28;
    String googleAdsPrivacyAction = "com.google.android.gms.settings.ADS_PRIVACY";
    String googleGmsPkg = "com.google.android.gms";
    String volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION";
    String videoCallStatusAction = "com.huawei.homevision.videocall.callstatus";
    String waitAdTimeoutAction = "com.huawei.homevision.launcher.intent.action.WAIT_AD_TIMEOUT";
    String countryCnParam = "country=CN";
    String countryOverseaParam = "country=OVERSEA";
    String tvName = "Tv";
    /**
     * System property names beginning with "ro." are read-only once the device has booted.
     */
    String partnerChannelProp = "ro.build.2b2c.partner.ext_channel";
    int code90101 = 90101;
    int ninetyCInt = 90;
    int ninetyDInt = 90;
    int twentySevenInt = 27;

    int oneVInt = 1;
    int minusTwentyInt = -20;
    int zeroVInt = 0;

    int oneWInt = 1;
    String screenOnAdStartAction =
            "com.huawei.hms.pps.action.SCREEN_ON_AD_START";
    String screenOnShowAdKey = "screen_on_show_ad";
    String startServicePermission =
            "com.huawei.permission.hms.ads.START_SERVICE";

    int zeroXInt = 0;
    int twoXInt = 2;
    int zeroYInt = 0;
    int oneYInt = 1;

    int twoYInt = 2;
    int threeYInt = 3;

    /**
     * The standard HTTP Content-Encoding token for gzip-compressed bodies.
     */
    String gzipEncoding = "gzip";

    int fifteenHundredInt = 1500;
    int fifteenHundredAltInt = 1500;
    String oaidResetAction = "com.huawei.opendevice.open.action.OAID_RESET";
    String signatureOrSystemPermission = "com.huawei.hms.permission.signatureOrSystem";
    String oneStringE = "1";
    String zeroStringD = "0";
    String oneStringF = "1";
    String zeroStringE = "0";
    int oneZInt = 1;
    int zeroZInt = 0;
    int oneAaInt = 1;
    int zeroAaInt = 0;
    String intelligentRecommendationKey = "intelligent_recommendation_flag";
    String intelligenceSwitchChangeAction =
            "com.huawei.hms.ads.action.INTELLIGENCE_SWITCH_CHANGE";
    String brainConfigName = "hiad_brain_config";
    String msgLabelsKey = "msg_labels";
    String brainLabelsInjectJsName = "AdsBrainLablesInjectJs";
    int zeroAbInt = 0;
    int oneAbInt = 1;
    int twoSeventyInt = 270;
    int fourEightyBInt = 480;
    int oneAcInt = 1;
    int twoAcInt = 2;
    int fiftySixInt = 56;
    int sixtyFourInt = 64;
    int ninetyEightInt = 98;

    int fourBInt = 4;
    int eightBInt = 8;
    int twelveDInt = 12;
    int fourteenBInt = 14;
    int twoBInt = 2;
    long fiveMinutesAltLong = 5 * 60 * 1000L;

    int oneAdInt = 1;
    int twoCInt = 2;
    int minusOneBInt = -1;
    int zeroBInt = 0;
    int oneBInt = 1;
    int twoDInt = 2;

    int minusOneCInt = -1;

    int twoEInt = 2;
    int twoFInt = 2;
    float fifthFloat = 0.2f;
    int fifteenBInt = 15;
    int tenDInt = 10;
    /**
     * A class name and a method name held as text; a run-time lookup fails if either no longer
     * exists under that exact name.
     */
    String consentInterClass = "com.huawei.hms.ads.consent.inter.Consent";
    String npaConsentMethod = "getNpaAccordingToServerConsent";
    int hundredIInt = 100;
    int thirtyFiveInt = 35;
    int twentyFourBInt = 24;
    int threeZInt = 3;
    String zeroStringF = "0";
    String oneStringG = "1";
    String appIdCode = "100003";
    /**
     * This comma list satisfies alphanumericCommaPattern, since it holds only digits and commas.
     */
    String listOfIdsString = "1,4,14";
    int oneCInt = 1;
    int twoGInt = 2;
    String bfeKsAliasName = "BFE_KS_ALIAS";
    String contentTypeCustomKey = "Content-Type-Custom";
    int oneHeaderInt = 1;
    int twoHeaderInt = 2;

    /**
     * Distinct single bits: 0x01 | 0x02 = 0x03, and (0x03 & 0x02) != 0 tests the second bit
     * without disturbing the first.
     */
    int oneFlagInt = 0x01;
    int twoFlagInt = 0x02;

    int code2905 = 2905;
    String contentRecordKey = "contentRecord";

    int oneSplashInt = 1;
    int twoSplashInt = 2;
    int threeSplashInt = 3;
    String splashFeedbackJsName = "_ISplashFeedbackJS";
    String swipeKey = "swipe";
    String twistKey = "twist";
    String splashFeedbackAction =
            "com.huawei.hms.pps.action.PPS_SPLASH_FEEDBACK";
    String splashInteractCloseConfigAction =
            "com.huawei.hms.pps.action.PPS_SPLASH_INTERACT_CLOSE_CONFIG_CHANGED";
    String splashInteractCloseExpireKey = "splash_interact_close_expiretime";
    String tvNetworkSettingUri =
            "tvsetting://com.huawei.homevision.settings/network";
    String tvSettingsPkg = "com.huawei.homevision.settings";

    int minusOneDInt = -1;
    String appReserveStatusAction =
            "com.huawei.hms.pps.action.APP_RESERVE_STATUS_CHANGED";
    int sixHundredBInt = 600;
    /**
     * 200*1024*1024L = 209,715,200 bytes, made long by the final factor.
     */
    long twoHundredMegabytesLong = 200 * 1024 * 1024L;

    int sixteenBInt = 16;
    int thirtySixBInt = 36;
    int code2902 = 2902;
    int zeroJdInt = 0;
    int eightCInt = 8;
    int fiveThousandEInt = 5 * 1000;
    int thirtyThousandBInt = 30 * 1000;
    String oneStringH = "1";
    String zeroStringG = "0";
    int twentyBInt = 20;
    int oneJkInt = 1;
    int zeroJlInt = 0;
    /**
     * 32*1024*1024 = 33,554,432 bytes.
     */
    int thirtyTwoMegabytesInt = 32 * 1024 * 1024;
    int minusNineNineNineBInt = -999;
    int zeroJoInt = 0;
    /**
     * Relative paths with no leading slash, so they resolve against whatever base the caller
     * supplies.
     */
    String privacyOobeCnPath = "htm/privacy_oobe_cn/privacy-statement-en.htm";
    String statisticsOobePath = "htm/statistics_oobe/privacy-statement-en.htm";
    String termsPath = "htm/instructions/terms-en.htm";
    String webviewPreloadKey = "webview_preload";
    int hundredJtInt = 100;
    /**
     * 100*1024*1024L = 104,857,600 bytes as a long.
     */
    long hundredMegabytesLong = 100 * 1024 * 1024L;
    int twentyCInt = 20;
    int zeroJwInt = 0;
    long fiveLong = 5;
    int zeroJyInt = 0;
    int oneJzInt = 1;
    String appIdCodeAlt = "100005";
    String wxAppIdString = "YOUR_WECHAT_APP_ID";
    String faBasicInfoKey = "FA_BASICE_INFO";
    String oneStringI = "1";
    int versionCodeF = 30458300;
    int versionCodeG = 130458305;
    int versionCodeH = 130468300;
    int versionCodeI = 130474100;
    int versionCodeJ = 30459100;
    int versionCodeK = 130459100;
    int versionCodeL = 30468300;
    int versionCodeM = 30477100;
    int versionCodeN = 30461200;
    String urKey = "ur";
    /**
     * Built once when the interface is initialized, with label "l" and text "t"; every reader gets
     * that same instance.
     */
    ClipData plainClipData = ClipData.newPlainText("l", "t");
    int oneKoInt = 1;
    int zeroKpInt = 0;
    int minusOneKqInt = -1;
    int twoKrInt = 2;
    int twoKsInt = 2;
    String complainJsInterfaceName = "complainJSInterface";
    String errorCodeString = "50048";
    String twoString = "2";
    String sixString = "6";
    String dashSeparator = "-";
    int fiveThousandFInt = 5 * 1000;
    String unknownKey = "UNKNOWN";
    String ascSuffix = " asc";
    /**
     * SimpleDateFormat patterns: HH is the 0-23 hour and SSS the milliseconds, so 1:05:09.007 pm
     * formats as "13:05:09.007".
     */
    String timeFormatMillis = "HH:mm:ss.SSS";
    String timeFormatSeconds = "HH:mm:ss";
    /**
     * "GMT+00:00" is a valid custom zone ID with zero offset; the returned TimeZone is mutable and
     * shared by every reader, so changing it affects all of them.
     */
    TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT+00:00");
    int hundredKeInt = 100;
    int fourKfInt = 4;
    int twoKgInt = 2;
    int threeKhInt = 3;
    int minusOneKiInt = -1;
    int zeroKjInt = 0;
    int oneKkInt = 1;
    long zeroLong = 0;
    int zeroKmInt = 0;
    int oneKnInt = 1;
    int twoKoInt = 2;
    int eightyInt = 80;
    int minusOneKqAltInt = -1;
    int sevenTwentyInt = 720;
    int tenEightyInt = 1080;
    int tenEightyAltInt = 1080;
    int sevenTwentyAltInt = 720;
    long versionCodeLong = 130458000;
    int twentyOneCInt = 21;
    String systemInfoName = "HwPPSSystemInfo";
    String huaweiAdsPkg = "com.huawei.ads";
    String wxApiClass = "com.tencent.mm.opensdk.openapi.IWXAPI";
    String maskedValue = "******";
    String interactAcrossUsersPermission = "android.permission.INTERACT_ACROSS_USERS";
    String zeroCommaZeroString = "0,0";
    float ratioFloatB = 0.5638889f;

    String insAppsEncodedKey = "INS_APPS_ENCODED";
    String encodingModeKey = "ENCODING_MODE";
    String labelGenTimeKey = "LABEL_GEN_TIME";
    String insAppsReturnCodeKey = "INS_APPS_RETURN_CODE";
    int versionCodeO = 30466100;
    /**
     * The standard algorithm name accepted by MessageDigest.getInstance, which produces 32-byte
     * digests.
     */
    String sha256Algorithm = "SHA-256";
    /**
     * The text the platform's Wi-Fi API reports when the network name is not available, so it is
     * matched literally.
     */
    String unknownSsid = "<unknown ssid>";
    String appInstTimeoutTaskName = "app_inst_timeout_task";
    String clientRecallKey = "clientRecall";
    /**
     * U+200E is the invisible Unicode left-to-right mark, used to keep neutral characters in
     * left-to-right order inside right-to-left text.
     */
    String leftToRightMark = "\u200e";
    String hwChineseMediumFont = "HwChinese-medium";
    int minusOneMInt = -1;
    int minusTwoInt = -2;
    int minusThreeInt = -3;
    int onePInt = 1;
    int zeroMInt = 0;
    long zeroLongB = 0L;
    int zeroNInt = 0;
    int oneSInt = 1;
    int versionCodeP = 30470106;
    int versionCodeQ = 30476300;
    int sixtyOneMillionInt = 61000000;
    int fiveCInt = 5;
    String hwIdPpsPreloadPkg = "com.huawei.hwid.pps.preload";
    /**
     * A prefix joined with an id, e.g. "next_time_msg_id_" + "42" gives "next_time_msg_id_42", so
     * distinct ids give distinct keys.
     */
    String nextTimeMsgIdPrefix = "next_time_msg_id_";
    int zeroOInt = 0;
    int oneXInt = 1;
    int twoHInt = 2;
    int threeCInt = 3;
    int fiveDInt = 5;
    int sixBInt = 6;

    /**
     * Each array holds one 64-character lowercase hex string, the length of a SHA-256 digest in
     * hex, so it matches only a digest rendered in that same case and form; final fixes the array
     * reference, not its element.
     */
    String[] sha256HashesA = {"b92825c2bd5d6d6d1e7f39eecd17843b7d9016f611136b75441bc6f4d3f00f05"};
    String[] sha256HashesB = {"e49d5c2c0e11b3b1b96ca56c6de2a14ec7dab5ccc3b5f300d03e5b4dba44f539"};

    String[] sha256HashesC = {"3517262215d8d3008cbf888750b6418edc4d562ac33ed6874e0d73aba667bc3c"};

    /**
     * Read from the running platform when the interface is initialized, so, unlike the literal
     * strings, it is not inlined and may differ between environments.
     */
    String lineSeparator = System.lineSeparator();

    String ecpmKey = "ecpm";

    int sixteenCInt = 16;

    int twelveLoInt = 12;

    int fortyBInt = 40;

    String worksPkg = "com.huawei.works";

    int thirtySixLuInt = 36;

    int eightDInt = 8;

    int eightLsInt = 8;

    int fourCInt = 4;

    int twentyFourCInt = 24;

    String dsKey = "ds";

    /**
     * Two distinct actions; the second adds a _CUSTOM suffix, so filters for one do not receive
     * the other.
     */
    String landingDetailAction = "com.huawei.hms.pps.action.PPS_LANDING_DETAIL";

    String landingDetailCustomAction = "com.huawei.hms.pps.action.PPS_LANDING_DETAIL_CUSTOM";

    String xrKitFeatureFactoryClass =
            "com.huawei.featurelayer.sharedfeature.xrkit.sdk.remoteloader.XrKitFeatureFactory";

    int sixteenLqInt = 16;

    String utf8Charset = "UTF-8";
    String contentKey = "content";
    String contentDatasKey = "contentDatas";
    String payloadKey = "payload";
    String resultKey = "result";
    String provinceZhKey = "provinceZh";
    String cityZhKey = "cityZh";
    String cityCodeKey = "cityCode";
    String districtZhKey = "districtZh";
    String locationUpdateTimeKey = "locationUpdateTime";
    String ppsPlayAction = "com.huawei.hms.pps.action.PPS_PLAY";
    int versionCodeR = 10000301;
    String rankName = "rank";
    String rankParamFileName = "rank_param.json";
    /**
     * A tolerance of one millionth, for comparing doubles by Math.abs(a - b) < epsilon rather than
     * by ==, which fails on rounding noise.
     */
    double epsilon = 1e-06;
    int twoJInt = 2;
    int elevenBInt = 11;
    /**
     * Anchored at both ends with +, so it matches one or more ASCII letters, digits or commas and
     * nothing else: "1,4,14" matches, while "" and "1, 4" do not.
     */
    String alphanumericCommaPattern = "^[a-zA-Z0-9,]+$";
    String weChatPkg = "com.tencent.mm";
    int oneAfInt = 1;
    String tvSplashFcCountKey = "tvSplashFcCount";
    String tvSplashTaskIdsKey = "tvSplashTaskIds";
    /**
     * The leading and trailing spaces let plain concatenation read cleanly: "task" + " Exceeding
     * fc " + "3" gives "task Exceeding fc 3".
     */
    String exceedingFcMsg = " Exceeding fc ";
    String exceedingTotalFcMsg = " Exceeding totalfc ";
    int zeroQInt = 0;
    int oneAgInt = 1;
    String hashSeparator = "#";
    int oneAhInt = 1;
    int zeroRInt = 0;
    int oneAiInt = 1;
    int twoKInt = 2;
    int threeDInt = 3;
    int fourEInt = 4;
    int fiveEInt = 5;
    String grlPrefix = "GRL-";
    int fourFInt = 4;
    int twoThousandDInt = 2000;
    int fourDInt = 4;
    int tenThousandBInt = 10000;
    int tenThousandCInt = 10000;
    int zeroPInt = 0;
    int oneAeInt = 1;
    int twoIInt = 2;
    /**
     * 1024 as both int and long, so byte arithmetic such as n * kilobyteLong is done in long and
     * avoids int overflow for large n.
     */
    int kilobyteInt = 1024;
    long kilobyteLong = 1024L;
    int sixteenDInt = 16;
    int thirtyThreeInt = 33;
    int sevenTwentyBInt = 720;
    int twentyOneDInt = 21;
    int eightEInt = 8;

    /**
     * Array constants are final only as references; any reader can overwrite an element, and every
     * other reader then sees the changed value.
     */
    String[] resultCodeKeys = {"result", "code"};
    int[] tenAndSixtyThousand = {10, 60000};

}
