/*
 * Static helpers for the access-card screens: they route a target url to the right place, check
 * which TA cards the signed-in account owns, and show the low-version, default-card and real-name
 * prompts. An https url is opened in AccessWebViewActivity only after an asynchronous server
 * dictionary query returns a JSON array of allowed urls that contains it exactly. The jump happens
 * inside that query's success callback, so the caller gets no result. A "thirdApp:" url is split
 * into package, title and optional url, and then launches the installed app, downloads it through
 * AppOpenOrDownHelper, or opens the url in a browser. THIRD_APP_PACKAGES, filled once by the
 * static block, decides which packages take the open or download path, and every card lookup or
 * bulk delete goes through filterCurrentUserCards.
 */
package com.huawei.wallet.accesscard.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hms.ui.SafeIntent;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.nfc.util.Router;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.util.Util;
import com.huawei.server.dics.PortDicsManager;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.dics.response.QueryDicsResponseCallback;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.api.VerifyNameCallback;
import com.huawei.wallet.accesscard.adapter.AccessCardDetailPageAdapter;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.server.AccessWebViewActivity;
import com.huawei.wallet.accesscard.ui.entity.AddKeyServiceCard;
import com.huawei.wallet.accesscard.util.entity.JumpWebBean;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.widget.dialog.CheckBoxListDialog;
import com.huawei.wallet.customview.widget.dialog.CheckDialogClickListener;
import com.huawei.wallet.customview.widget.dialog.CheckItem;
import com.huawei.wallet.passcommon.base.passcomponent.util.BydCarKeyUtils;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.passcommon.business.whitecard.logic.WhiteCardOperateLogic;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.realname.RealNameUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every member is static. The only shared state is THIRD_APP_PACKAGES, which the static block at
 * the end of the class fills at class load, before any method can read it.
 */
public class AccesscardManager {
    public static final String FLAG_YES = "1";

    public static final String COMMUNITY_FEEDBACK = "community_feedback";

    public static final int NUMBER_ONE = 1;

    public static final String FLAG_NO = "0";

    public static final int NUMBER_ZERO = 0;

    public static final int NUMBER_THREE = 3;

    public static final int NUMBER_FOUR = 4;

    public static final String START_HTTPS = "https://";

    public static final String START_THIRD_APP = "thirdApp:";

    public static final String START_WALLET = "wallet://";

    public static final String START_HIAPP = "hiapp://";

    /**
     * Dictionary name that jumpByUrl uses for https links. The item queried is this name, an
     * underscore and the item name, e.g. "acUrlWhiteList_carapp.download".
     */
    public static final String URL_WHITE_LIST_DIC_NAME = "acUrlWhiteList";

    public static final String HELP = "help";

    public static final String VIDEO_CARD = "VideoCard";

    public static final String CAR_APP_DOWNLOAD = "carapp.download";

    public static final String KEY_REAL_NAME = "realName";

    public static final String KEY_CTF_TYPE = "ctfType";

    public static final String KEY_CTF_CODE = "ctfCode";

    public static final String KEY_BIND_CARD_VERIFY_FLAG = "bindCardVerifyFlag";

    public static final String KEY_ID_VERIFY_FLAG = "idVerifyFlag";

    public static final String KEY_MOBILE_VERIFY_FLAG = "mobileVerfiyFlag";

    public static final String SWIPE_OPTIMIZATION = "swipe_optimization";

    public static final String STORY_DETAIL = "story_detail";

    /**
     * Config key whose value toTargetActivity parses as the minimum version code for one specific
     * listed package.
     */
    public static final String THIRD_APP_MIN_VERSION = "hongqi_minversion";

    public static final String CAR_APP_MIN_VERSION_CODE = "saicmotor.car.minversion.code";

    public static final String TAG = "AccesscardManager";

    // Packages that a "thirdApp:" url with a scheme may open or download
    public static final Set<String> THIRD_APP_PACKAGES = new HashSet<>();

    /**
     * Posts the dialog to the UI thread, so callers such as server callbacks or other background
     * work can use it from any thread.
     */
    public static void showLowVersionDialog(final Context context, final DialogInterface.OnClickListener listener) {
        UIUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccesscardManager.createLowVersionDialog(context, listener);
            }
        });
    }

    /**
     * Must run on the UI thread, which showLowVersionDialog ensures. The dialog is not cancelable,
     * so the user has to press a button. The negative button only dismisses it; the positive
     * button runs the given listener.
     */
    public static void createLowVersionDialog(Context context, DialogInterface.OnClickListener listener) {
        final HwDialogInterface dialog = WidgetBuilder.createDialog(context);
        dialog.setCancelable(false);
        dialog.setMessage(R.string.ac_thirdapp_low_version_tips);
        if (listener == null) {
            dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, null);
        } else {
            dialog.setPositiveButton(R.string.nfc_quick_pass_button_text, listener);
        }
        dialog.setNegativeButton(R.string.access_finger_print_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Uses mode -1 as the request mode and passes no service-card bean or list names to the web
     * page.
     */
    public static void checkUrlThenJumpToWebActivity(Activity mContext, String title, String url, boolean allowLandscape, String mUrlWhiteListDicName, String mUrlWhiteListItemName, JumpWebBean jumpWebBean) {
        checkUrlThenJumpToWebActivity(mContext, -1, title, url, allowLandscape, mUrlWhiteListDicName, mUrlWhiteListItemName, jumpWebBean, null, null);
    }

    /**
     * True when getAllCards2 yields at least one card whose user id matches the signed-in account.
     * It is false when no account name is available, because the filter then returns null.
     */
    public static boolean hasWhiteCard(Context context) {
        List<TACardInfo> tACardInfos = filterCurrentUserCards(WalletTaManager.getOrInitInstance(context).getAllCards2());
        if (tACardInfos != null && tACardInfos.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Same check as hasWhiteCard, but over getDefaultCards.
     */
    public static boolean hasAccessCard(Context context) {
        List<TACardInfo> tACardInfos = filterCurrentUserCards(WalletTaManager.getOrInitInstance(context).getDefaultCards());
        if (tACardInfos != null && tACardInfos.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * For a package in THIRD_APP_PACKAGES or a car-key package this downloads the app. For any
     * other package it opens the url in a browser instead (see downloadThirdAppOrOpenBrowser).
     */
    public static void upgradeThirdApp(Context context, String packageName, String title, String url) {
        downloadThirdAppOrOpenBrowser(context, packageName, title, url);
    }

    /**
     * Pins the intent to the package before it is started. FLAG_ACTIVITY_NEW_TASK is added for
     * every package except car-key packages, because the context passed in need not be an
     * activity.
     */
    public static void startThirdApp(Context context, String packageName, SafeIntent intent, String title, String url) {
        intent.setPackage(packageName);
        if (!BydCarKeyUtils.isCarKeyPackage(packageName)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // For this one listed package the launch goes to a fixed activity class instead of
        // whatever would resolve the VIEW data.
        if (TextUtils.equals(packageName, "com.taobao.taobao")) {
            intent.setClassName("com.taobao.taobao", "com.taobao.android.shop.activity.ShopHomePageActivity");
        }
        SafeStartActivityUtil.startActivity(context, intent);
    }

    public static boolean isThirdAppConfigInvalid(String packageName, String title, String url) {
        return StringUtil.isEmpty(packageName, true) || StringUtil.isEmpty(title, true) || StringUtil.isEmpty(url, true)
                || !THIRD_APP_PACKAGES.contains(packageName) && !BydCarKeyUtils.isCarKeyPackage(packageName);
    }

    public static String getDetailHelpUrlKey() {
        return "accesscard.url.detail.help.emui11";
    }

    public static String getAccessCardHelpUrlKey() {
        return "accesscard.url.accesscard.help.emui11";
    }

    /** Configured url key of the blank card's introduction page. */
    public static String getBlankCardCfgKey() {
        return "accesscard.url.blankcard";
    }

    /** Adds the blank card pass with the given id through the white card progress screen. */
    public static void addCardByPassId(String passId, Activity activity) {
        if (activity == null || TextUtils.isEmpty(passId)) {
            LogC.info(TAG, "addCardByPassId, activity or passId is empty", false);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(activity.getPackageName(), "com.huawei.wallet.accesscard.ui.WhiteCardProgressActivity");
        intent.putExtra("passTypeId", "hwpass.ac.blankcard");
        intent.putExtra("passId", passId);
        intent.putExtra("access_card_issue_request_id", System.currentTimeMillis());
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * When the account has no default cards, the callback gets 0 at once on the calling thread.
     * Otherwise AccessCardOperateLogic nullifies the filtered list and reports through the same
     * callback. The callback must be non-null on the empty path.
     */
    public static void deleteAllAccessCard(Context mContext, NullifyCardResultCallback mNullifyCardResultCallback) {
        LogC.i(TAG, "[deleteAllAccessCard] start", false);
        List<TACardInfo> defaultCards = filterCurrentUserCards(WalletTaManager.getOrInitInstance(mContext).getDefaultCards());
        if (defaultCards == null || defaultCards.size() <= 0) {
            LogC.i(TAG, "No AccessCard", false);
            mNullifyCardResultCallback.onNullifyResult(0);
            return;
        }
        AccessCardOperateLogic.getInstance(mContext).nullifyCards(defaultCards, mNullifyCardResultCallback);
    }

    /**
     * Mirrors deleteAllAccessCard for white cards. An empty result reports state 0 synchronously;
     * otherwise the filtered cards are deleted with the logout reason string.
     */
    public static void deleteAllWhiteCard(Context context, BaseCallback whiteCardCallback) {
        LogC.i(TAG, "[deleteAllWhiteCard] start", false);
        List<TACardInfo> allWhiteCards = filterCurrentUserCards(WalletTaManager.getOrInitInstance(context).getAllCards2());
        if (allWhiteCards == null || allWhiteCards.size() <= 0) {
            whiteCardCallback.onStateChanged(0);
            LogC.i(TAG, "No WhiteCard", false);
            return;
        }
        WhiteCardOperateLogic.getInstance(context).deleteCards(allWhiteCards, "USER_LOGOUT_DELETE_CARD", whiteCardCallback);
    }

    /**
     * A null context does nothing. thirdAppUrl must be non-null, and its prefix is cut off by
     * length without being checked, so the caller must already have matched START_THIRD_APP.
     */
    public static void downOrJumpToThirdApp(String thirdAppUrl, Context context) {
        if (context != null) {
            // Format: thirdApp:packageName|title or thirdApp:packageName|title|url
            String[] thirdAppUri = thirdAppUrl.substring(START_THIRD_APP.length()).split("\\|");
            // String.split drops trailing empty parts, so "thirdApp:pkg|title|" yields two parts
            // and takes this branch. This two-part form skips the THIRD_APP_PACKAGES check and
            // lets AppOpenOrDownHelper open or download any named package.
            if (thirdAppUri.length == 2) {
                String packageName = thirdAppUri[0];
                String title = thirdAppUri[1];
                if (StringUtil.isEmpty(packageName, true) || StringUtil.isEmpty(title, true)) {
                    LogC.info(TAG, "[WhiteCard]AccesscardManager downOrJumpToThirdApp thirdAppConfig is invalid");
                } else {
                    new AppOpenOrDownHelper(context, packageName, title).openOrDownload();
                }
            } else if (thirdAppUri.length == 3) {
                String packageName = thirdAppUri[0];
                String title = thirdAppUri[1];
                String url = thirdAppUri[2];
                if (isThirdAppConfigInvalid(packageName, title, url)) {
                    LogC.info(TAG, "[WhiteCard]AccesscardManager thirdAppConfig is invalid");
                } else if (PackageUtil.isAppInstalled(context, packageName)) {
                    toTargetActivity(context, packageName, title, url);
                } else {
                    downloadThirdAppOrOpenBrowser(context, packageName, title, url);
                }
            } else {
                LogC.info(TAG, "[WhiteCard]AccesscardManager downOrJumpToThirdApp thirdAppConfig is invalid");
            }
        }
    }

    public static void toTargetActivity(final Context context, final String packageName, final String title, final String url) {
        // The VIEW intent has no package yet; startThirdApp pins it later, so the query below
        // counts matching activities in any installed app.
        SafeIntent intent = new SafeIntent(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            LogC.i(TAG, "[WhiteCard]AccesscardManager, packageManager is null", false);
            return;
        }
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        boolean empty = activities.isEmpty();
        LogC.i(TAG, "[WhiteCard]AccesscardManager, queryIntentActivities.size=" + activities.size(), false);
        // An unresolvable url normally means the installed app is too old, so the low-version
        // dialog is shown. One listed package is exempt and goes on to be launched anyway.
        if (empty && !TextUtils.equals(packageName, "com.saicmotor.mg")) {
            LogC.info(TAG, "toTargetActivity: is empty");
            showLowVersionDialog(context, null);
            return;
        }
        // Only this package has a version gate. Its installed version code is compared with the
        // configured minimum read through CfgUrlManager.
        if (TextUtils.equals(packageName, "com.sunao.qm.qm_android")) {
            long versionCode = PackageUtil.getVersionCode(context, packageName);
            String minVersionCode = CfgUrlManager.getInstance(PayCommonContext.getInstance().getContext()).getConfigValue(THIRD_APP_MIN_VERSION);
            LogC.d(TAG, "hognqi minVersionCode: " + minVersionCode + " ,versioncode: " + versionCode, false);
            // Falls back to a built-in minimum version when the config value is missing
            if (versionCode < StringUtil.parseLong(minVersionCode, 20200810L)) {
                LogC.i(TAG, "need to upgrade App", false);
                // Confirming the dialog goes to upgradeThirdApp, which downloads the app because
                // the package is in THIRD_APP_PACKAGES. Nothing is launched on this path.
                showLowVersionDialog(context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        AccesscardManager.upgradeThirdApp(context, packageName, title, url);
                    }
                });
                return;
            }
            LogC.i(TAG, "no need to upgrade App", false);
        }
        startThirdApp(context, packageName, intent, title, url);
    }

    public static void downloadThirdAppOrOpenBrowser(Context context, String packageName, String title, String url) {
        // Packages that are allowed or car keys are downloaded through AppOpenOrDownHelper. Any
        // other package gets the url opened in the first installed of two fixed browser packages,
        // or only a log line if neither is present.
        if (!THIRD_APP_PACKAGES.contains(packageName) && !BydCarKeyUtils.isCarKeyPackage(packageName)) {
            if (PackageUtil.isAppInstalled(context, "com.huawei.browser")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setPackage("com.huawei.browser");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(context, intent);
            } else if (PackageUtil.isAppInstalled(context, "com.android.browser")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setPackage("com.android.browser");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(context, intent);
            } else {
                LogC.info(TAG, "[WhiteCard]AccesscardManager downOrJumpToThirdApp no pre-browser installed");
            }
        } else {
            new AppOpenOrDownHelper(context, packageName, title).download();
        }
    }

    /**
     * The activity starts only when at least one activity resolves the VIEW intent, so no start is
     * attempted for a scheme nothing handles.
     */
    public static void openScheme(String url, Context context) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        if (context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, intent);
            return;
        }
        LogC.info(TAG, "[WhiteCard]AccesscardManager openScheme no app of scheme installed");
    }

    public static void openWebActivity(Activity context, String title, String url, boolean allowLandscape,
            String urlWhiteListDicName, String urlWhiteListItemName, JumpWebBean jumpWebBean) {
        checkUrlThenJumpToWebActivity(context, title, url, allowLandscape, urlWhiteListDicName, urlWhiteListItemName,
                jumpWebBean);
    }

    /**
     * Same as jumpByUrl with no title.
     */
    public static void openUrl(String url, Activity context) {
        jumpByUrl(url, context);
    }

    public static void jumpByUrl(String url, Activity context) {
        jumpByUrl(url, null, context);
    }

    public static void jumpByUrl(final String url, String title, final Activity context) {
        if (TextUtils.isEmpty(url)) {
            LogC.i(TAG, "url is empty", false);
            return;
        }
        // A second click on the same url within the double-click window is dropped.
        if (WalletDoubleClickUtil.isRepeatStringClick(url)) {
            LogC.i(TAG, "retry button click twice", false);
        } else if (url.startsWith(START_HTTPS)) {
            // https links are allowed only if the acUrlWhiteList dictionary lists them under the
            // "carapp.download" item; landscape stays off.
            checkUrlThenJumpToWebActivity(context, title, url, false, URL_WHITE_LIST_DIC_NAME, "carapp.download", null);
        } else if (url.startsWith("hwfastapp://")) {
            ServicecardClickManager.launchUrl(context, url, title);
        } else if (url.startsWith(START_THIRD_APP)) {
            // The third-app path may show a dialog, so it is posted to the UI thread.
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AccesscardManager.jumpToThirdApp(url, context);
                }
            });
        } else {
            LogC.w(TAG, "url is invalid", false);
        }
    }

    /**
     * Like the seven-argument overload, but the caller chooses the mode used when the web page is
     * started.
     */
    public static void checkUrlThenJumpToWebActivity(Activity context, String title, String url, boolean allowLandscape, String mUrlWhiteListDicName, String mUrlWhiteListItemName, JumpWebBean bean, int mode) {
        checkUrlThenJumpToWebActivity(context, mode, title, url, allowLandscape, mUrlWhiteListDicName, mUrlWhiteListItemName, bean, null, null);
    }

    public static void checkUrlThenJumpToWebActivity(final Activity mContext, final int mode, final String title, final String url, final boolean allowLandscape, String mUrlWhiteListDicName, String mUrlWhiteListItemName, final JumpWebBean jumpWebBean, final BaseServiceCardBean cardBean, final String listNames) {
        if (mContext == null) {
            LogC.info(TAG, "[WhiteCard]AccesscardManager checkUrlThenJumpToWebActivity mContext is null");
        } else if (StringUtil.isEmpty(url, true) || StringUtil.isEmpty(mUrlWhiteListDicName, true) || StringUtil.isEmpty(mUrlWhiteListItemName, true)) {
            LogC.info(TAG, "[WhiteCard]AccesscardManager checkUrlThenJumpToWebActivity title isEmpty or url isEmpty or urlWhiteListDicName isEmpty or urlWhiteListItemName isEmpty");
        } else if (!url.startsWith(START_HTTPS)) {
            LogC.info(TAG, "[WhiteCard]AccesscardManager checkUrlThenJumpToWebActivity url not startsWith START_HTTPS");
        } else {
            DefaultQueryDicsRequest qureyDicsRequest = new DefaultQueryDicsRequest();
            qureyDicsRequest.setDicName(mUrlWhiteListDicName);
            // The item is the dictionary name, an underscore and the item name, e.g.
            // "acUrlWhiteList" and "carapp.download" give "acUrlWhiteList_carapp.download".
            qureyDicsRequest.setItemName(mUrlWhiteListDicName + "_" + mUrlWhiteListItemName);
            PortDicsManager.getInstance(mContext).asyncQueryDics(qureyDicsRequest, new QueryDicsResponseCallback() {
                @Override
                public void onFail(int resultCode) {
                    LogC.info(AccesscardManager.TAG, "[WhiteCard]AccesscardManager checkUrlThenJumpToWebActivity asyncQueryDics onFail");
                }

                @Override
                public void onSuccess(Object result, int resultCode) {
                    LogC.info(AccesscardManager.TAG, "[WhiteCard]AccesscardManager checkUrlThenJumpToWebActivity asyncQueryDics onSuccess");
                    // The success result is taken to be the raw JSON array text of allowed urls.
                    String urlWhiteListString = (String) result;
                    if (StringUtil.isEmpty(urlWhiteListString, true)) {
                        LogC.info(AccesscardManager.TAG, "[WhiteCard]AccesscardManager checkUrlThenJumpToWebActivity asyncQueryDics urlWhiteListString isEmpty");
                    } else {
                        AccesscardManager.jumpToWebActivityIfInWhiteList(mContext, mode, title, url, allowLandscape, urlWhiteListString, jumpWebBean, cardBean, listNames);
                    }
                }
            });
        }
    }

    public static void jumpToWebActivityIfInWhiteList(Activity mContext, int mode, String title, String url, boolean allowLandscape, String urlWhiteListJsonArray, JumpWebBean jumpWebBean, BaseServiceCardBean cardBean, String listNames) {
        matchUrlThenJumpToWebActivity(mContext, mode, title, url, allowLandscape, urlWhiteListJsonArray, jumpWebBean, cardBean, listNames);
    }

    public static void matchUrlThenJumpToWebActivity(Activity mContext, int mode, String title, String url, boolean allowLandscape, String urlWhiteListJsonArray, JumpWebBean jumpWebBean, BaseServiceCardBean cardBean, String listNames) {
        try {
            JSONArray jsonArray = new JSONArray(urlWhiteListJsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                String urlCompare = jsonArray.optString(i);
                url = url.trim();
                if (TextUtils.equals(url, urlCompare.trim())) {
                    LogC.info(TAG, "[WhiteCard]AccesscardManager, url matched");
                    // The landscape choice is set on AccessWebViewActivity's static setter before
                    // the launch, so it must happen before the intent is started.
                    AccessWebViewActivity.setAllowLandscape(allowLandscape);
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClass(mContext, AccessWebViewActivity.class);
                    // Gson serialises a null cardBean as the text "null", so the extra is always
                    // present.
                    intent.putExtra("story_detail", new Gson().toJson(cardBean));
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_bundle_title", title);
                    bundle.putString("list_name", listNames);
                    bundle.putString("WEBVIEW_URL", url);
                    bundle.putBoolean("is_already_judge_white_url", true);
                    if (jumpWebBean != null) {
                        bundle.putString("promotion_Id", jumpWebBean.getPromotionId());
                        bundle.putString("doorkey_video_detail", jumpWebBean.getDoorkeyVideoDetail());
                    }
                    intent.putExtras(bundle);
                    // The mode passed in by the caller is used as the request mode of this start.
                    SafeStartActivityUtil.startActivityForResult(mContext, intent, mode);
                    return;
                }
            }
            LogC.info(TAG, "[WhiteCard]AccesscardManager checkUrlThenJumpToWebActivity asyncQueryDics url is not in urlWhiteListJsonArray");
        } catch (JSONException e) {
            LogC.info(TAG, "[WhiteCard]AccesscardManager checkUrlThenJumpToWebActivity asyncQueryDics JSONException");
        }
    }

    /**
     * mAddkeyCard must be non-null. The H5 url wins when it is non-empty; otherwise the plain
     * target url is used.
     */
    public static void jumpByAddKeyCard(final AddKeyServiceCard mAddkeyCard, final Activity mContext) {
        String mTargetUrl = "";
        if (TextUtils.isEmpty(mAddkeyCard.getTargetH5Url())) {
            mTargetUrl = mAddkeyCard.getTargetUrl();
        } else {
            mTargetUrl = mAddkeyCard.getTargetH5Url();
        }
        // Empty, https and thirdApp targets all go through jumpByUrl; an empty one is only logged
        // there.
        if (TextUtils.isEmpty(mTargetUrl) || mTargetUrl.startsWith("https://") || mTargetUrl.startsWith(START_THIRD_APP)) {
            jumpByUrl(mTargetUrl, mContext);
            return;
        }
        // Any other target is an activity class name inside the business bundle
        final String target = mTargetUrl;
        // The target class lives in the "DFBusiness" bundle, so the bundle is loaded first and the
        // jump happens in its callback.
        BundleDFManager.getInstance().loadBundle(mContext, "DFBusiness",
                object -> AccesscardManager.onBundleLoaded(mContext, target, mAddkeyCard, object));
    }

    // Keeps only the cards that belong to the signed-in account
    public static List<TACardInfo> filterCurrentUserCards(List<TACardInfo> tACardInfos) {
        // Returns null rather than an empty list for null or empty input, or when there is no
        // account name, so callers must null-check; every caller here does. A non-empty input with
        // no matching user id gives an empty list. The comparison is a case-sensitive equals.
        String accountName = NFCAccountManager.getAccountName2();
        if (tACardInfos == null || tACardInfos.isEmpty() || StringUtil.isEmpty(accountName, true)) {
            return null;
        }
        List<TACardInfo> rList = new ArrayList<>();
        for (TACardInfo item : tACardInfos) {
            if (accountName.equals(item.getUserId())) {
                rList.add(item);
            }
        }
        return rList;
    }

    public static void onBundleLoaded(Activity context, String target, AddKeyServiceCard mAddkeyCard, Object object) {
        // Only an Integer result of 0 continues to the key page. Any other result, including a
        // non-Integer, is ignored without a log.
        if ((object instanceof Integer) && ((Integer) object).intValue() == 0) {
            jumpToOpenDigitalKey(context, target, mAddkeyCard);
        }
    }

    public static void jumpToOpenDigitalKey(Activity activity, String className, AddKeyServiceCard card) {
        LogC.i(TAG, "jumpToOpenDigitalKey start.", false);
        Intent intent = new Intent();
        // The class name is resolved inside the calling activity's own package.
        intent.setClassName(activity, className);
        intent.putExtra("jump_source", "framework_source");
        intent.putExtra("passTypeId", card.getPassType());
        SafeStartActivityUtil.startActivityByActivity(activity, intent);
    }

    public static void jumpToThirdApp(String thirdAppUrl, Activity context) {
        downOrJumpToThirdApp(thirdAppUrl, context);
    }

    static {
        THIRD_APP_PACKAGES.add("com.sunao.qm.qm_android");
        THIRD_APP_PACKAGES.add("com.vmall.client");
        THIRD_APP_PACKAGES.add("com.taobao.taobao");
        THIRD_APP_PACKAGES.add("com.saicmotor.mg");
        THIRD_APP_PACKAGES.add("app.huawei.auto");
        THIRD_APP_PACKAGES.add("app.huawei.motor");
        THIRD_APP_PACKAGES.add("com.chery.iCarProdAndroid");
        THIRD_APP_PACKAGES.add("com.chery.exeed");
        THIRD_APP_PACKAGES.add("com.saicmotor.tocapp");
        THIRD_APP_PACKAGES.add("com.immotors.lapp");
        THIRD_APP_PACKAGES.add("com.avatar.buyer.client");
        THIRD_APP_PACKAGES.add("com.dfsk.fengon");
        THIRD_APP_PACKAGES.add("com.buick");
        THIRD_APP_PACKAGES.add("com.shanghaigm.android.mycadillac");
        THIRD_APP_PACKAGES.add("com.shanghaigm.mychevy");
        THIRD_APP_PACKAGES.add("intl.seres.app.blue_e");
        THIRD_APP_PACKAGES.add("com.byd.aeri.caranywhere");
        THIRD_APP_PACKAGES.add("com.byd.sea");
        THIRD_APP_PACKAGES.add("com.byd.denzadilink");
        THIRD_APP_PACKAGES.add("com.byd.revolution");
        THIRD_APP_PACKAGES.add("com.byd.sf");
        THIRD_APP_PACKAGES.add("com.chehejia.oc.m01");
        THIRD_APP_PACKAGES.add("com.chery.icar");
        THIRD_APP_PACKAGES.add("deepal.com.cn.app");
        THIRD_APP_PACKAGES.add("com.lynkco.customer");
        THIRD_APP_PACKAGES.add("com.voyah.fassistant");
        THIRD_APP_PACKAGES.add("com.bjev.arcfox");
        THIRD_APP_PACKAGES.add("com.jetour.traveller");
    }

    public static void showSetDefaultCardDialog(final Context mContext, String mWalletId, final AccessCardDetailPageAdapter mViewPageAdapter) {
        // The wallet id must match a stored card, because mSelectCard is used without a null
        // check.
        final TACardInfo mSelectCard = WalletTaManager.getOrInitInstance(mContext).queryCardByWalletId(mWalletId);
        CheckBoxListDialog checkBoxListDialog = new CheckBoxListDialog(mContext);
        List<CheckItem> items = new ArrayList<>();
        LogC.i(TAG, "set Shortcut checkbox ", false);
        CheckItem checkItem = new CheckItem();
        checkItem.setTitle(mContext.getResources().getString(R.string.wc_set_to_shortcut_card));
        checkItem.setContent(mContext.getResources().getString(R.string.wc_extinguish_screen_shortcard_setting_hint));
        // The shortcut item is always enabled, and it starts checked only when the card already is
        // the shortcut card.
        if (mSelectCard.isShortcutCard()) {
            checkItem.setChecked(true);
            checkItem.setEnabled(true);
        } else {
            checkItem.setChecked(false);
            checkItem.setEnabled(true);
        }
        items.add(checkItem);
        LogC.i(TAG, "set DefaultCard checkbox ", false);
        CheckItem checkItemDefault = new CheckItem();
        checkItemDefault.setTitle(mContext.getResources().getString(R.string.double_click_default_card_title));
        checkItemDefault.setContent(mContext.getResources().getString(R.string.double_click_default_card_content));
        // A card that is already the default shows its item checked and disabled, so the user
        // cannot clear the default here.
        if (DefaultCardUtil.isDefaultCardRef(mContext, mSelectCard.isShortcutCard(), mSelectCard.getAid())) {
            checkItemDefault.setChecked(true);
            checkItemDefault.setEnabled(false);
        } else {
            checkItemDefault.setChecked(false);
            checkItemDefault.setEnabled(true);
        }
        items.add(checkItemDefault);
        checkBoxListDialog.showDialogWithItems(mContext.getString(R.string.nfc_quick_pass_button_text), mContext.getString(R.string.access_finger_print_cancel), items, new CheckDialogClickListener() {
            @Override
            public void onPositiveClick(List<Integer> checkedList) {
                LogC.i(AccesscardManager.TAG, "onPositiveButtonClickListener checkedList size is " + checkedList.size(), false);
                // Index 0 is the shortcut item, index 1 the default card item
                if (mSelectCard.isShortcutCard() && (Util.isListEmpty(checkedList) || checkedList.get(0).intValue() != 0)) {
                    LogC.i(AccesscardManager.TAG, "clearShortcutCard ", false);
                    DefaultCardUtil.clearShortcutCard(mContext);
                }
                if (!Util.isListEmpty(checkedList)) {
                    for (int i = 0; i < checkedList.size(); i++) {
                        if (1 == checkedList.get(i).intValue()) {
                            LogC.i(AccesscardManager.TAG, "set DefaultCard begin ", false);
                            // Only this default-card call refreshes the pager adapter, once the
                            // setting finishes.
                            Router.getCardInfoManager(mContext).setCardDefault(mSelectCard.getAid(), true, new SetCardDefaultCallback() {
                                @Override
                                public void onSetDefault(int paramInt) {
                                    if (mViewPageAdapter != null) {
                                        mViewPageAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, 2);
                            LogC.i(AccesscardManager.TAG, "set DefaultCard finish ", false);
                        }
                        if (checkedList.get(i).intValue() == 0) {
                            LogC.i(AccesscardManager.TAG, "set Shortcut begin ", false);
                            // Runs for every checked shortcut item, even when the card is already
                            // the shortcut card. The quick card is set through the default-card
                            // call with type 2, as QuickCardUtil does.
                            Router.getCardInfoManager(mContext).setCardDefault(mSelectCard.getAid(), true, null, 2);
                            LogC.i(AccesscardManager.TAG, "set Shortcut finish ", false);
                        }
                    }
                }
                // The toast is shown straight after the calls are made, without waiting for their
                // callbacks.
                Toast.makeText(mContext, R.string.wb_set_default_card_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNegativeClick() {
                LogC.i(AccesscardManager.TAG, "onNegativeButtonClickListener ", false);
            }
        });
    }

    /**
     * Real-name check before a blank card is authorized. An account already known to be
     * real-name verified gets a null Intent (the caller goes on to the password check); otherwise
     * the HwID real-name page to open. Without an HwID that can verify names it fails.
     */
    public static void checkVerifyName(Context context, VerifyNameCallback callback) {
        if (callback == null) {
            return;
        }
        // Only a stored value of 1 counts as verified. The default -1, used when the key was never
        // written, falls through to the HwID check.
        if (UserCenterPreferences.getInstance(context).getInt("is_account_real_name", -1) == 1) {
            callback.onSuccess(null);
        } else if (RealNameUtil.isHmsVersionSupported(context)) {
            callback.onSuccess(RealNameUtil.getInstance().buildRealNameIntent(null));
        } else {
            callback.onFail(new ErrorStatus(-1, "real name verify not supported"));
        }
    }
}
