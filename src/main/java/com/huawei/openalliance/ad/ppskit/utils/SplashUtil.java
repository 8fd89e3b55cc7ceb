/*
 * Decides which apps get external splash ad requests, builds those requests and checks whether a
 * splash ad may be shown. getSplashSlots first asks shouldUseSplashList, which follows the cached
 * mode in ConfigSpHandler. It then reads the package list from SplashSettingsUtil and builds an
 * AdSlotParam from AppConfig2 for each qualifying package. isSplashAdAvailable resizes a given
 * request to the screen, then checks the disturb rules and the stored content records. The
 * remaining methods send splash broadcasts with status updates and match calling packages against
 * per-app allow lists.
 */
package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.openalliance.ad.ppskit.AdLogger;
import com.huawei.openalliance.ad.ppskit.AppDayCountRule;
import com.huawei.openalliance.ad.ppskit.AppDayTimeRule;
import com.huawei.openalliance.ad.ppskit.AppInfoService;
import com.huawei.openalliance.ad.ppskit.DisturbRule;
import com.huawei.openalliance.ad.ppskit.beans.metadata.App;
import com.huawei.openalliance.ad.ppskit.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.ppskit.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.ppskit.constant.ConsentStatus;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.handlers.ConfigSpHandler;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDbHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SplashUtil {

    private static final String TAG = "ExSplashUtil";

    /**
     * Passed as an orientation value to setOrientation and to the screen-size helpers.
     */
    private static final int SPLASH_MODE_SHOW = 1;

    private static final int SPLASH_MODE_HIDE = 0;

    /**
     * 第三方可展示普通开屏的模式
     */
    public static final int SPLASH_MODE_NORMAL = 1;

    /**
     * 获取开屏配置
     */
    @SuppressWarnings("checkstyle:NestedIfDepth")
    public static Map<String, AdSlotParam> getSplashSlots(Context context, String pkgName) {
        // Stays null when the list is not used; an empty map means the list was used but no
        // package qualified.
        Map<String, AdSlotParam> params = null;
        if (shouldUseSplashList(context, pkgName)) {
            List<String> pkgList = SplashSettingsUtil.getSplashList(context);
            if (CollectionUtils.isEmpty(pkgList)) {
                AdLogger.warn(TAG, "exsplash list is null");
                return null;
            }
            params = new HashMap<>();
            for (String item : pkgList) {
                int mode = AppConfig2.getInstance(context).getSplashMode(item);
                AdLogger.info(TAG, "splash mode is " + mode + " for " + item);
                // Only splash modes 1, 4 and 5 get a request; a package without a slot id is left
                // out of the map.
                if (SPLASH_MODE_NORMAL == mode || 4 == mode || 5 == mode) {
                    AdSlotParam param = buildSlotParam(context, item);
                    if (param != null) {
                        params.put(item, param);
                    }
                }
            }
        }
        return params;
    }

    /**
     * Cached mode 0 turns the list off and 3 always uses it. Mode 2 uses it unless the splash
     * policy is disabled for the package. Mode 1, or any other value, uses it only when the
     * package itself is in the settings list.
     */
    private static boolean shouldUseSplashList(Context context, String pkgName) {
        int cacheMode = ConfigSpHandler.getInstance(context).getExSplashMode();
        final int defualtMode = 1;
        final int flagMode = 0;
        final int policyMode = 2;
        final int persistentMode = 3;
        AdLogger.info(TAG, "cache exsplash mode:" + cacheMode);
        switch (cacheMode) {
            case flagMode:
                return false;
            case persistentMode:
                return true;
            case policyMode:
                return !AppConfig2.getInstance(context).isSplashPolicyDisabled(pkgName);
            case defualtMode:
            default:
                return SplashSettingsUtil.isInSplashList(context, pkgName);
        }
    }

    private static AdSlotParam buildSlotParam(Context context, String pkgName) {
        String slotId = AppConfig2.getInstance(context).getSplashSlotId(pkgName);
        if (TextUtils.isEmpty(slotId)) {
            AdLogger.warn(TAG, "there is no adid for " + pkgName);
            return null;
        }

        List<String> slotIds = new ArrayList<>(1);
        slotIds.add(slotId);
        // 广告请求参数
        AdSlotParam.Builder paramsBuilder = new AdSlotParam.Builder();

        // 设置广告请求参数的RequestOptions字段
        // 包括个性化广告开关和广告标签
        RequestOptions.Builder optionsBuilder = new RequestOptions.Builder();
        // 设置广告标签
        AppConfig2 appInfoService = AppConfig2.getInstance(context);
        String tagInfo = appInfoService.getTagInfo(pkgName);
        optionsBuilder.setTagInfo(tagInfo);
        // 设置个性化广告开关
        Integer status = null;
        int personalizeStatus = appInfoService.getPersonalizeStatus(pkgName);
        boolean allow = appInfoService.isAllowed(pkgName);
        // A personalize status of -1 leaves status null, so none is sent. The personalized value
        // maps to personalized, and any other value maps to non-personalized.
        if (-1 != personalizeStatus) {
            status = ConsentStatus.NON_PERSONALIZED.getValue();
            if (ConsentStatus.PERSONALIZED.getValue() == personalizeStatus) {
                // 个性化广告
                status = ConsentStatus.PERSONALIZED.getValue();
            }
        }
        optionsBuilder.setPersonalizeStatus(status);
        optionsBuilder.setAllowed(allow ? 1 : 0);

        App appInfo = new App(context, pkgName);

        // Width and height are measured here for orientation SPLASH_MODE_SHOW and are not
        // recomputed when the orientation is replaced below; isSplashAdAvailable sets them again
        // from the final orientation.
        paramsBuilder.setSlotIds(slotIds).setDeviceType(1).setAdType(4).setApp(appInfo).setOrientation(SPLASH_MODE_SHOW).setWidth(LayoutUtils.getScreenWidth(context, SPLASH_MODE_SHOW)).setHeight(LayoutUtils.getScreenHeight(context, SPLASH_MODE_SHOW)).setRequestOptions(optionsBuilder.build()).setTest(false);
        paramsBuilder.setPackageName(pkgName);

        int linkedSupport = ConfigSpHandler.getInstance(context).getLinkedSupport();
        boolean linkedEnable = appInfoService.isLinkedEnabled(pkgName);
        AdLogger.info(TAG, "linkedSupport %s, linkedEnable %s", linkedSupport, linkedEnable);
        // 开屏带链打开
        if (linkedSupport == 1 && linkedEnable) {
            paramsBuilder.setLinkedMode(1);
        }
        int adType = appInfoService.getSplashOrientation(pkgName);
        // A splash orientation of 4 defers to the app's screen orientation; any other value is
        // used as the orientation itself.
        if (adType == 4) {
            paramsBuilder.setOrientation(AppConfig2.getInstance(context).getScreenOrientation(pkgName));
        } else {
            paramsBuilder.setOrientation(adType);
        }
        AdSlotParam slotParam = paramsBuilder.build();
        return slotParam;
    }

    /**
     * Returns the disturb-rule result; true makes isSplashAdAvailable answer false.
     */
    public static boolean checkSplashAvailable(Context context, String pkgName) {
        return isCachedAd(context, pkgName);

    }

    /**
     * The broadcast goes to the named package for any action and carries the cached unique id. The
     * app status is updated only for the dismiss action (3) and the loaded action (2), matched
     * case-insensitively.
     */
    public static void sendSplashNotification(String pkgName, String action, Context context) {
        if (context == null || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(action)) {
            return;
        }
        AdLogger.info(TAG, "notify %s to %s", action, pkgName);
        Intent intent = new Intent(action);
        intent.setPackage(pkgName);
        String exsplashId = ConfigSpHandler.getInstance(context).getExSplashUniqueId();
        intent.putExtra("exsplash_unique_id", exsplashId);
        context.sendBroadcast(intent);
        AppConfig2 appInfoService = AppConfig2.getInstance(context);

        int startSuccess = 2;
        int endSuccess = 3;
        int status;
        if ("com.huawei.hms.ads.EXSPLASH_DISMISS".equalsIgnoreCase(action)) {
            status = endSuccess;
        } else if ("com.huawei.hms.ads.EXSPLASH_AD_LOADED".equalsIgnoreCase(action)) {
            status = startSuccess;
        } else {
            return;
        }
        appInfoService.updateExSplashStatus(pkgName, status);
    }

    /**
     * Returns true only when the app has a non-empty allow list that lacks sourcePkg, compared
     * exactly and case-sensitively. Example: list "a,b" with source "c" gives true, while a list
     * of "," splits to no elements and gives false.
     */
    public static boolean needBlock(Context context, String appPkgName, String sourcePkg) {
        if (TextUtils.isEmpty(sourcePkg)) {
            return false;
        }
        AdLogger.debug(TAG, "needBlock appPkgName %s, sourcePkg %s", appPkgName, sourcePkg);
        AppConfig2 service2 = AppConfig2.getInstance(context);
        String allowPkgsStr = service2.getSourceAllowList(appPkgName);

        if (TextUtils.isEmpty(allowPkgsStr)) {
            return false;
        }
        String seperator = ",";
        String[] allowPkgs = allowPkgsStr.split(seperator);
        if (allowPkgs.length > 0) {
            List<String> allowPkgList = Arrays.asList(allowPkgs);
            return !allowPkgList.contains(sourcePkg);
        }
        return false;
    }

    /**
     * Treats a talkback state of 1 as on.
     */
    private static boolean isScreenReaderOn(Context context) {
        int enable = 1;
        return (ContentDurationUtils.getTalkBackState(context) == enable);
    }

    /**
     * Mutates params by setting width and height for its orientation, and runs the check through
     * CallUtils.callSafely with false as the fallback. For splash mode 1 with a slogan show time
     * of 0, the ad is available only when isCachedAd returns false and a matching record exists;
     * otherwise the callable returns true.
     */
    public static boolean isSplashAdAvailable(Context context, String appPkg, AdSlotParam params) {
        if (params == null) {
            return false;
        }
        if (isScreenReaderOn(context)) {
            AdLogger.info(TAG, "enable screen read, isAvailable call false");
            return false;
        }
        // 设置view的原始尺寸
        int width = LayoutUtils.getScreenWidth(context, params.getOrientation());
        int height = LayoutUtils.getScreenHeight(context, params.getOrientation());
        params.setWidth(width);
        params.setHeight(height);
        AppConfig2 appInfoService = AppConfig2.getInstance(context);
        ContentRecordDbHandler contentRecordDbHandler = ContentRecordDbHandler.getInstance(context);
        Callable<Boolean> isAvailable = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                int mode = appInfoService.getSplashMode(appPkg);
                long sloganShowTime = appInfoService.getSloganShowTime(appPkg);
                AdLogger.info(TAG, "isAvailable mode: " + mode + " sloganShowTime: " + sloganShowTime);
                if (SPLASH_MODE_NORMAL == mode && 0 == sloganShowTime) {
                    // Expired records are cleared first so the query below cannot match them.
                    contentRecordDbHandler.clearExpiredContents(appPkg);
                    if (checkSplashAvailable(context, appPkg)) {
                        AdLogger.info(TAG, "isAvailable call false");
                        return false;
                    }
                    // Only the first slot id is used, so params must hold at least one.
                    String curRequestSlotId = params.getSlotIds().get(0);
                    // The query is keyed by package, slot, orientation, the app's cache mode and
                    // the request's start mode; null means there is nothing to show.
                    if (contentRecordDbHandler.querySplashContent(appPkg, curRequestSlotId, params.getOrientation(),
                            appInfoService.getSplashCacheMode(appPkg), params.getSplashStartMode()) == null) {
                        AdLogger.info(TAG, "isAvailable call false");
                        return false;
                    }
                }
                AdLogger.info(TAG, "isAvailable call true");
                return true;
            }
        };
        boolean defaultCall = false;
        boolean result = CallUtils.callSafely(isAvailable, defaultCall);
        AdLogger.info(TAG, "isAvailable " + result);
        return result;
    }

    /**
     * Matches case-insensitively against the comma-separated allow list. The list string is split
     * directly, so it must not be null.
     */
    public static boolean isInAllowedList(Context context, String appPkgName, String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        AppConfig2 service2 = AppConfig2.getInstance(context);
        String allowPkgsStr = service2.getAllowList(appPkgName);
        String separator = ",";
        String[] pkgs = allowPkgsStr.split(separator);
        for (String item : pkgs) {
            if (pkg.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a two-rule chain, with the daily count rule first and the daily time rule as next,
     * and returns the head's shouldDisturb for the package.
     */
    private static boolean isCachedAd(Context context, String pkgName) {
        DisturbRule ruleInner = new AppDayCountRule(context);
        ruleInner.setNext(new AppDayTimeRule(context));
        return ruleInner.shouldDisturb(pkgName);
    }
}
