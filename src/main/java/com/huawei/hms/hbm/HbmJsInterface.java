/*
 * Exposes methods to JavaScript running in a WebView. Each method either forwards to HbmSdkService
 * or starts an activity from the held Activity. SDK-backed methods get a FutureTask, block on
 * get() until it finishes, and turn the HbmResult into a number or string the page can read:
 * mostly 0 for success, 1 for failure, or an empty string. Link-opening methods check their
 * arguments, pick a branch by link type, build a VIEW intent tied to a package and start it. The
 * helpers at the end check results and build resolvable intents for those branches.
 */
package com.huawei.hms.hbm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.huawei.hms.hbm.api.bean.HbmCode;
import com.huawei.hms.hbm.api.bean.req.HbmIntent;
import com.huawei.hms.hbm.api.bean.rsp.AdContentInfos;
import com.huawei.hms.hbm.api.bean.rsp.BaseKitResponse;
import com.huawei.hms.hbm.api.bean.rsp.PubData;
import com.huawei.hms.hbm.api.bean.rsp.RewardResultRsp;
import com.huawei.hms.hbm.api.utils.HbmLinkUtils;
import com.huawei.hms.hbm.sdk.HbmResult;
import com.huawei.hms.hbm.sdk.HbmSdkService;
import com.huawei.hms.hbm.utils.HbmLog;
import com.huawei.hms.hbm.utils.JsonUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Holds the page's context: the Activity used to start intents and query packages, and the ids
 * sent with ad requests. Most bridge methods turn failures into fallback return values instead of
 * throwing back into JavaScript.
 */
public class HbmJsInterface {
    private static final String TAG = "HbmJSInterface";

    /**
     * May be null; each method here that uses it checks it first and returns its failure value.
     */
    public Activity activity;
    /**
     * appId and sessionId are sent with the ad-content request in jsGetAdContent.
     */
    public String appId;
    public String clientId;
    public String sessionId;

    public HbmJsInterface(Activity activity, String appId, String clientId, String sessionId) {
        this.activity = activity;
        this.appId = appId;
        this.clientId = clientId;
        this.sessionId = sessionId;
    }

    /**
     * Requests ad content for one slot by wrapping slotId in a one-element mutable list, then
     * waits for the task. Returns the first filled content string. Returns an empty string when
     * the result is invalid, the fill list is empty, or any exception is thrown.
     */
    @JavascriptInterface
    public String jsGetAdContent(String slotId) {
        HbmLog.i(TAG, "jsGetAdContent : ");
        try {
            FutureTask<HbmResult<AdContentInfos>> result = HbmSdkService.getInstance()
                .getAdContent(new ArrayList<>(Arrays.asList(slotId)), appId, sessionId, 1);
            // get() blocks the calling bridge thread until the task ends; an exception thrown
            // inside the task arrives here as ExecutionException.
            HbmResult<AdContentInfos> response = result.get();
            if (isResultInvalid(response)) {
                HbmLog.i(TAG, "jsGetAdContent, invalidate ");
                return "";
            }
            HbmLog.i(TAG, "jsGetAdContent,  result success");
            List<String> contents = response.getResult().getFillAdContentList();
            // Only one slot was requested, so only the first fill is returned.
            if (!CollectionUtils.isEmpty(contents)) {
                return contents.get(0);
            }
        } catch (InterruptedException e) {
            HbmLog.e(TAG, "jsGetAdContent, call InterruptedException");
            HbmLog.d(TAG, "jsGetAdContent, call InterruptedException message: " + e.getMessage());
        } catch (ExecutionException e) {
            HbmLog.e(TAG, "jsGetAdContent, call ExecutionException");
            HbmLog.d(TAG, "jsGetAdContent, call ExecutionException message: " + e.getMessage());
        } catch (Exception e) {
            HbmLog.e(TAG, "jsGetAdContent, call Exception");
            HbmLog.d(TAG, "jsGetAdContent, call Exception message: " + e.getMessage());
        }
        return "";
    }

    /**
     * Returns the Integer result of a valid response, unboxed. Any failure gives 1: an invalid
     * result, an interruption, an execution error or another exception. A valid result of 1
     * therefore looks the same as a failure.
     */
    @JavascriptInterface
    public int jsAdFeedBack(int adStyle, String adId, int reportType) {
        HbmLog.i(TAG, "jsAdFeedBack");
        try {
            FutureTask<HbmResult<Integer>> result = HbmSdkService.getInstance()
                .adFeedBack(adStyle, adId, reportType);
            HbmResult<Integer> response = result.get();
            if (isResultInvalid(response)) {
                HbmLog.i(TAG, "jsAdFeedBack, InvValid");
                return 1;
            }
            HbmLog.i(TAG, "jsAdFeedBack, valid");
            return response.getResult();
        } catch (InterruptedException e) {
            HbmLog.e(TAG, "jsAdFeedBack, call InterruptedException");
            HbmLog.d(TAG, "jsAdFeedBack, call InterruptedException message: " + e.getMessage());
        } catch (ExecutionException e) {
            HbmLog.e(TAG, "jsAdFeedBack, call ExecutionException");
            HbmLog.d(TAG, "jsAdFeedBack, call ExecutionException message: " + e.getMessage());
        } catch (Exception e) {
            HbmLog.e(TAG, "jsAdFeedBack, call Exception");
            HbmLog.d(TAG, "jsAdFeedBack, call Exception message: " + e.getMessage());
        }
        return 1;
    }

    /**
     * Follows the same pattern as jsAdFeedBack; eventData and both id lists are passed through as
     * raw strings without parsing.
     */
    @JavascriptInterface
    public int jsAdReportLite(int reportType, String eventData, String adIdList, String pubIdList) {
        HbmLog.i(TAG, "jsAdReportLite");
        try {
            FutureTask<HbmResult<Integer>> result = HbmSdkService.getInstance()
                .adReportLite(reportType, eventData, adIdList, pubIdList);
            HbmResult<Integer> response = result.get();
            if (isResultInvalid(response)) {
                HbmLog.i(TAG, "jsAdReportLite, invalid");
                return 1;
            }
            HbmLog.i(TAG, "jsAdReportLite, valid");
            return response.getResult();
        } catch (InterruptedException e) {
            HbmLog.e(TAG, "jsAdReportLite, call InterruptedException");
            HbmLog.d(TAG, "jsAdReportLite, call InterruptedException message: " + e.getMessage());
        } catch (ExecutionException e) {
            HbmLog.e(TAG, "jsAdReportLite, call ExecutionException");
            HbmLog.d(TAG, "jsAdReportLite, call ExecutionException message: " + e.getMessage());
        } catch (Exception e) {
            HbmLog.e(TAG, "jsAdReportLite, call Exception");
            HbmLog.d(TAG, "jsAdReportLite, call Exception message: " + e.getMessage());
        }
        return 1;
    }

    /**
     * Asks the SDK to open a publisher page and returns at once. The callback only logs the
     * outcome code, so the page never sees a result.
     */
    @JavascriptInterface
    public void jsEnterPubPortal(String pubId) {
        HbmLog.i(TAG, "jsEnterPubPortal");
        if (activity == null) {
            HbmLog.w(TAG, "jsEnterPubPortal, activity is null");
            return;
        }
        // pubId is not checked here, so it is passed on even if it is empty or null.
        HbmIntent hbmIntent = HbmIntent.create(activity, "hbm.intent.action.PUB_PAGE").putExtra("pubId", pubId);
        HbmSdkService.getInstance().startHbmActivity(activity, hbmIntent, hbmResult -> {
            if (hbmResult != null && hbmResult.getHbmCode() != null) {
                HbmLog.i(TAG, "jsEnterPubPortal, " + hbmResult.getHbmCode().getCode());
            }
        });
    }

    /**
     * Returns 0 when the SDK code is 0, and otherwise the detail code. It returns 1 for an empty
     * pubId, a null task, a null result, a null code, or a failed wait.
     */
    @JavascriptInterface
    public int jsFollowPub(String pubId) {
        HbmLog.i(TAG, "jsFollowPub");
        if (StringUtils2.isEmpty(pubId)) {
            HbmLog.w(TAG, "jsFollowPub, pubId is empty");
            return 1;
        }
        FutureTask<HbmResult<Void>> task = HbmSdkService.getInstance().followPub(pubId);
        try {
            // task.get() is called again below; a completed FutureTask returns the same stored
            // result each time, so the work does not run twice.
            if (task == null || task.get() == null) {
                HbmLog.w(TAG, "jsFollowPub, task is null");
                return 1;
            }
            HbmCode code = task.get().getHbmCode();
            if (code == null) {
                HbmLog.w(TAG, "jsFollowPub, code is null");
                return 1;
            }
            HbmLog.i(TAG, "jsFollowPub, code: " + code.getCode());
            // Example: code 2 with detail code 2003 returns 2003, while code 0 returns 0 whatever
            // the detail code is.
            return code.getCode() == 0
                    ? 0 : code.getDetailCode();
        } catch (ExecutionException | InterruptedException e) {
            HbmLog.e(TAG, "jsFollowPub, ExecutionException occur");
            HbmLog.d(TAG, "return failure");
        }
        return 1;
    }

    /**
     * Works like jsFollowPub but for unfollowing, with the same return values.
     */
    @JavascriptInterface
    public int jsUnFollowPub(String pubId) {
        HbmLog.i(TAG, "jsUnFollowPub");
        if (StringUtils2.isEmpty(pubId)) {
            HbmLog.w(TAG, "jsUnFollowPub, pubId is null");
            return 1;
        }
        FutureTask<HbmResult<Void>> task = HbmSdkService.getInstance().unFollowPub(pubId);
        try {
            if (task == null || task.get() == null) {
                HbmLog.w(TAG, "jsUnFollowPub, task is null");
                return 1;
            }
            HbmCode code = task.get().getHbmCode();
            if (code == null) {
                HbmLog.w(TAG, "jsFollowPub, code is null");
                return 1;
            }
            HbmLog.i(TAG, "jsUnFollowPub, code: " + code.getCode());
            return code.getCode() == 0
                ? 0 : code.getDetailCode();
        } catch (ExecutionException | InterruptedException e) {
            HbmLog.e(TAG, "jsUnFollowPub, ExecutionException occur");
            HbmLog.d(TAG, "return failure");
        }
        return 1;
    }

    /**
     * Returns a JSON string rather than a number. On success it is the serialized RewardResultRsp.
     * For a nonzero code it is a BaseKitResponse carrying that code and detail code. For a null
     * task, a null code or a failed wait it is one built from 10006 and 10006. An empty pubId
     * returns a plain empty string, not JSON.
     */
    @JavascriptInterface
    public String jsFollowPubInvoke(String pubId) {
        HbmLog.i(TAG, "jsFollowPubInvoke");
        if (StringUtils2.isEmpty(pubId)) {
            HbmLog.w(TAG, "jsFollowPubInvoke, pubId is null");
            return "";
        }
        FutureTask<HbmResult<RewardResultRsp>> task = HbmSdkService.getInstance().followPubInvoke(pubId);
        try {
            if (task == null || task.get() == null) {
                HbmLog.w(TAG, "jsFollowPubInvoke, task is null");
                return JsonUtils.toJson(BaseKitResponse.create(10006, 10006, ""));
            }
            HbmCode code = task.get().getHbmCode();
            if (code == null) {
                HbmLog.w(TAG, "jsFollowPubInvoke, code is null");
                return JsonUtils.toJson(BaseKitResponse.create(10006, 10006, ""));
            }
            if (code.getCode() != 0) {
                HbmLog.w(TAG, "jsFollowPubInvoke, code is " + code.getCode());
                return JsonUtils.toJson(BaseKitResponse.create(code.getCode(), code.getDetailCode(), ""));
            }
            HbmLog.i(TAG, "jsFollowPubInvoke, code: " + code.getCode());
            return JsonUtils.toJson(task.get().getResult());
        } catch (ExecutionException | InterruptedException e) {
            HbmLog.e(TAG, "jsFollowPubInvoke, ExecutionException occur");
            return JsonUtils.toJson(BaseKitResponse.create(10006, 10006, ""));
        }
    }

    /**
     * Fetches the whole followed list, using Integer.MAX_VALUE as the limit. Returns 0 if pubId is
     * in the list and 1 if it is not or on failure. A nonzero SDK code is passed through
     * unchanged.
     */
    @JavascriptInterface
    public int jsGetFollowStatus(String pubId) {
        HbmLog.i(TAG, "jsGetFollowStatus");
        if (StringUtils2.isEmpty(pubId)) {
            HbmLog.w(TAG, "jsGetFollowStatus, pubId is null");
            return 1;
        }
        FutureTask<HbmResult<List<PubData>>> followedList = HbmSdkService.getInstance()
            .queryFollowedPubList(Integer.MAX_VALUE);
        try {
            if (followedList == null || followedList.get() == null) {
                HbmLog.w(TAG, "jsGetFollowStatus, task is null");
                return 1;
            }
            HbmCode code = followedList.get().getHbmCode();
            if (code == null) {
                return 1;
            }
            if (code.getCode() != 0) {
                return code.getCode();
            }
            List<PubData> pubDataList = followedList.get().getResult();
            if (CollectionUtils.isEmpty(pubDataList)) {
                HbmLog.w(TAG, "jsGetFollowStatus, result is null");
                return 1;
            }
            // Starts at 1 and becomes 0 on any match. The loop keeps scanning after a match and
            // skips null entries. Example: pubId "a" in the list [b, null, a] ends with status 0.
            int status = 1;
            for (PubData pubData : pubDataList) {
                if (pubData != null && StringUtils2.isEqual(pubId, pubData.getPubId())) {
                    HbmLog.i(TAG, "jsGetFollowStatus, find the followed pubId");
                    status = 0;
                }
            }
            HbmLog.d(TAG, "jsGetFollowStatus, state: " + status);
            return status;
        } catch (ExecutionException | InterruptedException e) {
            HbmLog.e(TAG, "jsGetFollowStatus, ExecutionException occur");
            HbmLog.d(TAG, "jsGetFollowStatus, return failure");
            return 1;
        }
    }

    /**
     * Counts a package as installed when getPackageInfo with flags 0 returns non-null. Not-found
     * and runtime errors are swallowed and give false.
     */
    @JavascriptInterface
    public boolean jsIsAppInstalled(String pkgName) {
        HbmLog.i(TAG, "jsIsAppInstalled");
        if (StringUtils2.isEmpty(pkgName)) {
            HbmLog.w(TAG, "jsIsAppInstalled, package name is null");
            return false;
        }
        if (activity == null) {
            HbmLog.w(TAG, "jsIsAppInstalled, activity is null");
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException exception) {
            // ignore exception
        }
        return packageInfo != null;
    }

    /**
     * Tries three routes in order. Links accepted by isHmsCoreAppLink go through the SDK. Links
     * accepted by isHmsLink open as a VIEW intent tied to a fixed package. Every other link opens
     * as a VIEW intent tied to pkn. ver is only logged. pkn must be non-empty even for the first
     * two routes, which do not use it.
     */
    @JavascriptInterface
    public boolean openDeepLink(String link, String pkn, String ver) {
        HbmLog.i(TAG, "openDeepLink");
        HbmLog.d(TAG, "openDeepLink，link: " + link + " pkn: " + pkn + " ver: " + ver);
        if (StringUtils2.isEmpty(link)) {
            HbmLog.w(TAG, "openDeepLink, link is null");
            return false;
        }
        if (StringUtils2.isEmpty(pkn)) {
            HbmLog.w(TAG, "openDeepLink, appPackage is null");
            return false;
        }
        if (activity == null) {
            HbmLog.w(TAG, "openDeepLink, activity is null");
            return false;
        }
        // This test runs before isHmsLink, so a link that matches both takes the SDK route. The
        // method returns true once startHbmActivity is called, without waiting for any outcome.
        if (HbmLinkUtils.isHmsCoreAppLink(link)) {
            HbmLog.i(TAG, "openDeepLink，hms core app link");
            HbmIntent hbmIntent = HbmSdkService.getInstance().parseHbmDeepLink(link);
            HbmSdkService.getInstance().startHbmActivity(activity, hbmIntent);
            return true;
        }
        if (HbmLinkUtils.isHmsLink(link)) {
            HbmLog.i(TAG, "openDeepLink，hms link");
            try {
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                SafeIntent safeIntent = new SafeIntent(intent);
                // Setting the package limits resolution to that one app. If it has no matching
                // activity, startActivity throws ActivityNotFoundException and false is returned.
                safeIntent.setPackage("com.huawei.hwid");
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(safeIntent);
            } catch (IllegalArgumentException e) {
                HbmLog.e(TAG,"openDeepLink, IllegalArgumentException");
                HbmLog.d(TAG,"openDeepLink, IllegalArgumentException " + e.getMessage());
                return false;
            } catch (ActivityNotFoundException e) {
                HbmLog.e(TAG,"openDeepLink, ActivityNotFoundException");
                HbmLog.d(TAG,"openDeepLink, ActivityNotFoundException " + e.getMessage());
                return false;
            }
            return true;
        }
        HbmLog.i(TAG, "openDeepLink，other deepLink");
        try {
            Uri uri = Uri.parse(link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // In this route the target package is the pkn supplied by the caller.
            safeIntent.setPackage(pkn);
            activity.startActivity(safeIntent);
        } catch (IllegalArgumentException e) {
            HbmLog.e(TAG,"openDeepLink, IllegalArgumentException");
            HbmLog.d(TAG,"openDeepLink, IllegalArgumentException " + e.getMessage());
            return false;
        } catch (ActivityNotFoundException e) {
            HbmLog.e(TAG,"openDeepLink, ActivityNotFoundException");
            HbmLog.d(TAG,"openDeepLink, ActivityNotFoundException " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Opens only links accepted by isHapLink or isHwFastAppLink. The link is parsed as an intent
     * URI and tied to a fixed package. Returns false for an empty url or pkn, a null activity, an
     * unsupported link, no resolvable activity, or a launch exception. pkn is only checked for
     * emptiness and does not choose the target.
     */
    @JavascriptInterface
    public boolean openQuickLink(String url, String pkn, String ver) {
        HbmLog.i(TAG, "openQuickLink");
        HbmLog.d(TAG, "openQuickLink，url: " + url + " pkn: " + pkn + " ver: " + ver);
        if (StringUtils2.isEmpty(url)) {
            HbmLog.w(TAG, "openQuickLink, link is null");
            return false;
        } else if (StringUtils2.isEmpty(pkn)) {
            HbmLog.w(TAG, "openQuickLink, appPackage is null");
            return false;
        } else if (activity == null) {
            HbmLog.w(TAG, "openQuickLink, activity is null");
            return false;
        }
        if (!HbmLinkUtils.isHapLink(url) && !HbmLinkUtils.isHwFastAppLink(url)) {
            HbmLog.w(TAG, "openQuickLink, not support link");
            return false;
        }
        Intent intent = parseIntentUri(url, "com.huawei.fastapp");
        // isActivityResolvable returns false for a null intent, so a parse failure in
        // parseIntentUri stops here.
        if (!isActivityResolvable(activity, intent)) {
            HbmLog.w(TAG, "openQuickLink, Unable to jump to native app! No supported activity found.");
            return false;
        }
        if (intent != null) {
            try {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                HbmLog.w(TAG, "openQuickLink, Activity Not Found.");
                return false;
            } catch (SecurityException e) {
                HbmLog.w(TAG, "openQuickLink, Security Exception.");
                return false;
            }
        } else {
            HbmLog.w(TAG, "openQuickLink, it is null not start activity.");
            return false;
        }
        return true;
    }

    /**
     * The tests short-circuit in order, so getHbmCode() and getCode() are only called once null
     * has been ruled out. Any nonzero code counts as invalid, even when a result is present.
     */
    public final <T> boolean isResultInvalid(HbmResult<T> result) {
        return result == null
            || result.getHbmCode() == null
            || result.getHbmCode().getCode() != 0
            || result.getResult() == null;
    }

    /**
     * Asks the package manager for activities matching the intent and reports whether there is at
     * least one. A package set on the intent limits the query to that package.
     */
    @SuppressLint("WrongConstant")
    public final boolean isActivityResolvable(Context context, Intent intent) {
        if (context == null || intent == null) {
            HbmLog.w(TAG, "Failed to check support activity! Argument context or intent is null.");
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager
            .queryIntentActivities(intent, 1);
        return resolveInfos.size() > 0;
    }

    /**
     * Parses the uri with Intent.parseUri, which takes an intent: URI or a plain URI. It then adds
     * the browsable category, clears the component and selector, and sets the package to pkn.
     * Returns null for an empty uri or a parse error.
     */
    public final Intent parseIntentUri(String uri, String pkn) {
        if (StringUtils2.isEmpty(uri)) {
            return null;
        }
        try {
            Intent intent = Intent.parseUri(uri, 0);
            SafeIntent safeIntent = new SafeIntent(intent);
            Intent newIntent = addBrowsableCategory(safeIntent);
            newIntent.setPackage(pkn);
            return newIntent;
        } catch (IllegalArgumentException e) {
            HbmLog.e(TAG, "Failed to parse uri to Intent.");
            HbmLog.d(TAG, "Detail: " + e.getMessage());
        } catch (URISyntaxException e) {
            HbmLog.e(TAG, "Failed to parse uri to Intent.");
            HbmLog.d(TAG, "Detail: " + e.getMessage());
        }
        return null;
    }

    /**
     * Changes the given intent in place and returns it. Clearing the component and selector means
     * the parsed URI cannot name a component directly, so the intent resolves by package, action,
     * data and the browsable category. A null intent is returned as null.
     */
    public final Intent addBrowsableCategory(Intent intent) {
        if (intent != null) {
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        }
        return intent;
    }
}
