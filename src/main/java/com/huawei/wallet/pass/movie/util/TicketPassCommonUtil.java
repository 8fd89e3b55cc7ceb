/*
 * Routes movie-ticket pass actions out of the wallet: it opens a partner app through a deep link
 * when its package is installed, and otherwise falls back to an in-app web view or an install
 * prompt. It also opens the dialer for a service number. Launch failures are logged and reported
 * as analytics events through the static sceneInfo, which each report path overwrites just before
 * use. Smaller helpers fill text views only with non-empty text, log missing pass fields or files,
 * drop one class of coupon passes from card lists on tablets, and log card order so sorting can be
 * checked.
 */
package com.huawei.wallet.pass.movie.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.appdown.AppOpenOrDownHelper;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.cardpackage.CardStatusInfo;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.AppDownManager;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.model.PassInfo;
import com.huawei.wallet.pass.membership.airline.ui.webview.MemberShipWebViewActivity;
import com.huawei.wallet.pass.movie.HiAnalyticsUtil.MovieHiAnalyticsManager;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Every public method is static and takes what it needs as arguments; the only shared state is
 * sceneInfo.
 */
public class TicketPassCommonUtil {
    /**
     * Picks the target from installation state. When the app is installed and appAction is
     * present, appAction opens as a VIEW intent. When it is not installed and h5Str is present,
     * h5Str opens in the web view, titled with the movie app name string.
     */
    public static void gotoAppOrH5(Context context, String h5Str, String appAction) {
        String TAG = "MovieCommonUtil";
        // isAppInstalled itself reports an analytics event when the package is absent, so this
        // call can emit one before any branch runs.
        boolean installed = isAppInstalled(context, "com.mtime");
        LogC.i(TAG, " gotoAppOrH5 appInstalled : " + installed, false);
        if (installed && !TextUtils.isEmpty(appAction)) {
            try {
                LogC.i(TAG, " gotoAppOrH5 start App Activity ", false);
                Intent data = new Intent("android.intent.action.VIEW", Uri.parse(appAction));
                data.addFlags(268435456);
                SafeStartActivityUtil.startActivity(context, data);
            } catch (RuntimeException e) {
                LogC.e(TAG, "gotoAppOrH5 openOrDownAppPage RuntimeException", false);
                // Each failure report follows the same order: buildEvent assigns sceneInfo, then
                // startStamp and reportEventInfo are called on that same object.
                sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072029", null, 10);
                MovieHiAnalyticsManager.startStamp(sceneInfo);
                MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4023, null, "goto app or h5 runtimeException", "-1");
            } catch (Exception e2) {
                LogC.e(TAG, "gotoAppOrH5 openOrDownAppPage Exception", false);
                sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072030", null, 10);
                MovieHiAnalyticsManager.startStamp(sceneInfo);
                MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4024, null, "goto app or h5 exception", "-1");
            }
        } else if (!installed && !TextUtils.isEmpty(h5Str)) {
            LogC.i(TAG, " gotoAppOrH5 start WebView H5 ", false);
            jumpToWebViewActivity(context, h5Str, context.getResources().getString(R.string.ps_movie_mtime_name));
        } else if (TextUtils.isEmpty(h5Str)) {
            LogC.e(TAG, "gotoAppOrH5 h5Str isEmpty", false);
            sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072031", null, 10);
            MovieHiAnalyticsManager.startStamp(sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4025, null, "h5 str is empty", "-1");
        }
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call. An empty number
     * returns before any intent is built.
     */
    public static void callServicePhone(Context context, String serviceTel) {
        String TAG = "MovieCommonUtil";
        LogC.i(TAG, "callServicePhone", false);
        if (TextUtils.isEmpty(serviceTel)) {
            LogC.e(TAG, "callServicePhone phone help line is empty", false);
            return;
        }
        // The tel: scheme makes the dialer read the string as a phone number; for example "12345"
        // becomes tel:12345.
        Uri uri = Uri.parse("tel:" + serviceTel);
        Intent data = new Intent("android.intent.action.DIAL", uri);
        try {
            LogC.i(TAG, "callServicePhone startActivity jump to dial ", false);
            data.addFlags(268435456);
            SafeStartActivityUtil.startActivity(context, data);
        } catch (ActivityNotFoundException e) {
            LogC.e(TAG, "callServicePhone startActivity jump to dial: ActivityNotFoundException", false);
            sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072032", null, 10);
            MovieHiAnalyticsManager.startStamp(sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4026, null, "call service phone activityNotFoundException", "-1");
        }
    }

    /**
     * A null context or null resources make this a silent no-op. The message fills the
     * install-and-retry string with the app name string. Cancel is bound to listener action 0 and
     * confirm to action 1.
     */
    private static void showInstallAppDialog(Context context, String packageName) {
        if (context != null) {
            Resources res = context.getResources();
            if (res != null) {
                String TAG = "MovieCommonUtil";
                LogC.i(TAG, "showInstallAppDialog", false);
                // Locale.ROOT keeps the format call independent of the device locale; only the
                // localized resource strings differ.
                String message = String.format(Locale.ROOT, res.getString(R.string.ps_movie_install_and_retry), res.getString(R.string.ps_movie_mtime_name));
                String confirm = res.getString(R.string.ps_movie_install_ok);
                String cancel = res.getString(R.string.ps_movie_install_cancel);
                HwDialogInterface dialog = WidgetBuilder.createDialog(context);
                dialog.setMessage(message);
                dialog.setNegativeButton(cancel, new AppInstallDialogOnClickListener(context, packageName, 0));
                dialog.setPositiveButton(confirm, new AppInstallDialogOnClickListener(context, packageName, 1));
                dialog.show();
            }
        }
    }

    /**
     * Unlike gotoAppOrH5, there is no web fallback. If the package is absent, an event is reported
     * and the install dialog is shown, and linkStr is used only when the app is present.
     */
    public static void openOrDownAppPage(Context context, String linkStr) {
        String TAG = "MovieCommonUtil";
        if (TextUtils.isEmpty(linkStr)) {
            LogC.e(TAG, "openOrDownAppPage linkStr is empty", false);
        } else if (!isAppInstalled(context, "com.mtime")) {
            LogC.i(TAG, "openOrDownAppPage not install showInstallAppDialog", false);
            sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072033", null, 10);
            MovieHiAnalyticsManager.startStamp(sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4027, null, "app not installed", "-1");
            showInstallAppDialog(context, "com.mtime");
        } else {
            LogC.i(TAG, "openOrDownAppPage is install and open app", false);
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(linkStr));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SafeStartActivityUtil.startActivity(context, intent);
            } catch (Exception e) {
                LogC.e(TAG, "openOrDownAppPage Exception", false);
                sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072034", null, 10);
                MovieHiAnalyticsManager.startStamp(sceneInfo);
                MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4028, null, "open or down app page exception", "-1");
            }
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so the catch is the
     * ordinary not-installed path. It leaves isInstalled false and reports event 4029 on every
     * such check.
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        String TAG = "MovieCommonUtil";
        boolean isInstalled = false;
        try {
            if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogC.e(TAG, "isAppInstalled PackageManager.NameNotFoundException", false);
            sceneInfo = MovieHiAnalyticsManager.buildEvent("Wallet_072035", null, 10);
            MovieHiAnalyticsManager.startStamp(sceneInfo);
            MovieHiAnalyticsManager.reportEventInfo(sceneInfo, "001", 4029, null, "packageManager nameNotFoundException", "-1");
        }
        LogC.i(TAG, "isAppInstalled packageName # isInstalled : " + packageName + " # " + isInstalled, false);
        return isInstalled;
    }

    /**
     * Sends the URL under the "intent_bundle_url" extra and the title under "title" to the web
     * view activity. A null context or an empty URL only logs. The new-task flag lets a
     * non-Activity context start the activity.
     */
    public static void jumpToWebViewActivity(Context context, String urlStr, String title) {
        String TAG = "MovieCommonUtil";
        if (context == null) {
            LogC.e(TAG, " jumpToWebViewActivity context == null ");
        } else if (TextUtils.isEmpty(urlStr)) {
            LogC.e(TAG, " jumpToWebViewActivity urlStr is Empty ");
        } else {
            LogC.i(TAG, "jumpToWebViewActivity start");
            Intent intent = new Intent();
            intent.putExtra("intent_bundle_url", urlStr);
            intent.putExtra("title", title);
            intent.setClass(context, MemberShipWebViewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context, intent);
        }
    }

    /**
     * Unwraps CardTextInfo and delegates, so the null-view and empty-text checks live only in the
     * String overload.
     */
    public static void textViewShowInfo(TextView textView, CardTextInfo content) {
        String TAG = "MovieCommonUtil";
        if (content == null) {
            LogC.e(TAG, "textViewShowInfo content == null ", false);
        } else {
            textViewShowInfo(textView, content.getContent());
        }
    }

    /**
     * Empty or null text leaves whatever the view already shows untouched instead of clearing it.
     */
    public static void textViewShowInfo(TextView textView, String tvInfo) {
        String TAG = "MovieCommonUtil";
        if (textView == null) {
            LogC.e(TAG, "textViewShowInfo textView == null ", false);
        } else if (!TextUtils.isEmpty(tvInfo)) {
            textView.setText(tvInfo);
        } else {
            LogC.e(TAG, "textViewShowInfo tvInfo isEmpty ", false);
        }
    }

    /**
     * Logs only for diagnosis and never throws or returns a result. An empty label or key logs the
     * first line, with the value reduced to an emptiness flag. An empty value logs the second line
     * with the raw value.
     */
    public static void checkMtimeInfo(String logType, String label, String key, String value) {
        String TAG = "MovieCommonUtil";
        boolean labelFlag = TextUtils.isEmpty(label);
        boolean keyFlag = TextUtils.isEmpty(key);
        boolean valueFlag = TextUtils.isEmpty(value);
        // Worked cases: label "", key "k", value "v" logs only the first line. Label "a", key "k",
        // value "" logs only the second. Label "", key "", value "" logs both.
        if (labelFlag || keyFlag) {
            LogC.i(TAG, "checkMtimeInfo " + logType + " [label,key,isValueEmpty] : [" + label + "," + key + "," + valueFlag + "]", false);
        }
        if (TextUtils.isEmpty(value)) {
            LogC.i(TAG, "checkMtimeInfo " + logType + " [label,key,value] : [" + label + "," + key + "," + value + "]", false);
        }
    }

    /**
     * Diagnostic only: nothing is returned, and a missing file is logged under identify rather
     * than path.
     */
    public static void checkFileExist(String identify, String path) {
        String TAG = "MovieCommonUtil";
        LogC.i(TAG, "checkFileExist ", false);
        try {
            if (!new File(path).exists()) {
                LogC.e(TAG, "checkFileExist [" + identify + "] no exists ", false);
            }
        } catch (RuntimeException e) {
            LogC.e(TAG, "checkFileExist RuntimeException ", false);
        } catch (Exception e2) {
            LogC.e(TAG, "checkFileExist Exception ", false);
        }
    }

    /**
     * Button handler for the install dialog. Its behaviour depends only on the action fixed at
     * construction, so one class serves both buttons.
     */
    static class AppInstallDialogOnClickListener implements DialogInterface.OnClickListener {
        // 0 dismisses the dialog, 1 opens the app market detail page
        private int action;
        private Context context;
        private String packageName;

        private AppInstallDialogOnClickListener(Context context2, String packageName2, int action2) {
            this.context = context2;
            this.action = action2;
            this.packageName = packageName2;
        }

        /**
         * The position argument is ignored; the constructor's action decides the outcome, and any
         * value other than 0 or 1 only logs.
         */
        @Override
        public void onClick(DialogInterface dialog, int position) {
            String TAG = "MovieCommonUtil";
            int i = this.action;
            if (i == 0) {
                LogC.i(TAG, "onClick dialog.dismiss", false);
                dialog.dismiss();
            } else if (1 == i) {
                // Checks whether the app market package is present before trying to open a detail
                // page in it.
                boolean isHasMarket = AppDownManager.getInstance(this.context).isMarketPackageInstalled();
                LogC.i(TAG, "onClick isHasMarket : " + isHasMarket, false);
                if (isHasMarket) {
                    LogC.i(TAG, "onClick callAppDetail", false);
                    callAppDetail(this.packageName, this.context);
                    return;
                }
                // With no market app, the user is prompted to obtain the market instead, and the
                // target package's page is not opened.
                LogC.i(TAG, "onClick createRemindDownMarketDialog", false);
                new AppOpenOrDownHelper(this.context).createRemindDownMarketDialog();
            } else {
                LogC.i(TAG, "onClick other action", false);
            }
        }

        /**
         * Targets the market package explicitly with its app-detail action and the package-name
         * extra, so the detail page for packageName2 opens inside that store.
         */
        private void callAppDetail(String packageName2, Context context2) {
            LogC.i("MovieCommonUtil", "callAppDetail packageName : " + packageName2, false);
            Intent intent = new Intent();
            intent.setAction("com.huawei.appmarket.intent.action.AppDetail");
            intent.putExtra("APP_PACKAGENAME", packageName2);
            intent.setPackage("com.huawei.appmarket");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartActivityUtil.startActivity(context2, intent);
        }
    }

    /**
     * Mutates and returns the list it was given. On non-pad devices the list comes back unchanged,
     * and a null list yields a new empty list. On a pad, each PassInfo entry whose pass JSON
     * parses to a srcClassId equal to the union coupon id is removed.
     */
    public static List<CardViewBean> removieUnionPayData(List<CardViewBean> cardViewBeanList, Context mContext) {
        String TAG = "MovieCommonUtil";
        if (cardViewBeanList == null) {
            return new ArrayList<>();
        }
        if (UiUtil.getPhoneIsPad(mContext)) {
            // Iterator.remove is used so entries can be dropped during traversal without a
            // ConcurrentModificationException.
            Iterator<CardViewBean> it = cardViewBeanList.iterator();
            while (it.hasNext()) {
                CardViewBean cardViewBean = it.next();
                // Null beans, beans without org data, and org data that is not a PassInfo are all
                // kept.
                if (cardViewBean == null || cardViewBean.getOrgData() == null) {
                    LogC.i(TAG, "removieUnionPayData cardViewBean is empty or orgData is empty", false);
                } else {
                    LogC.i(TAG, "removieUnionPayData cardViewBean 1", false);
                    if (cardViewBean.getOrgData() instanceof PassInfo) {
                        PassInfo passInfo = (PassInfo) cardViewBean.getOrgData();
                        LogC.i(TAG, "removieUnionPayData cardViewBean 2", false);
                        if (!TextUtils.isEmpty(passInfo.getPassDataInfo())) {
                            PassDataInfo passDataInfo = new Gson().fromJson(passInfo.getPassDataInfo(), PassDataInfo.class);
                            // Each link of the null chain is checked so a pass without fields is
                            // kept rather than removed.
                            if (passDataInfo != null && passDataInfo.getFields() != null && "hwpass.huawei.fintech.pass.union.coupon".equals(passDataInfo.getFields().getSrcClassId())) {
                                it.remove();
                            }
                        } else {
                            LogC.i(TAG, "removieUnionPayData passDataInfo is empty", false);
                        }
                    }
                }
            }
        }
        return cardViewBeanList;
    }

    /**
     * Logs each card's index, name, pass type, expiry and creation time so list order can be
     * compared after sorting. tempTag prefixes every line so separate call sites can be told
     * apart.
     */
    public static void checkPassTicketSortInfo(String tempTag, List<CardViewBean> beans) {
        if (beans == null) {
            LogC.e("MovieCommonUtil", tempTag + ", checkPassTicketSortInfo beans == null", false);
            return;
        }
        int size = beans.size();
        LogC.i("MovieCommonUtil", tempTag + ", checkPassTicketSortInfo beans Size : " + size, false);
        for (int i = 0; i < size; i++) {
            CardViewBean card = beans.get(i);
            String cardName = card.getCardName();
            String typeStr = card.getCardPassType();
            Object orgObj = card.getOrgData();
            // Cards whose org data is not a PassInfo, including a null org object, are logged and
            // skipped.
            if (!(orgObj instanceof PassInfo)) {
                LogC.e("MovieCommonUtil", tempTag + ", checkPassTicketSortInfo no is passInfo", false);
            } else {
                PassInfo pass = (PassInfo) orgObj;
                // A null result from Gson, as for null or empty pass JSON, is handled by the check
                // below.
                PassDataInfo dataInfo = new Gson().fromJson(pass.getPassDataInfo(), PassDataInfo.class);
                if (dataInfo == null) {
                    LogC.e("MovieCommonUtil", tempTag + ", checkPassTicketSortInfo dataInfo == null continue", false);
                } else {
                    CardStatusInfo cardStatusInfo = card.getCardStatusInfo();
                    // Detail goes to debug level. A missing CardStatusInfo prints an empty expire
                    // time instead of failing.
                    LogC.d("MovieCommonUtil", tempTag + ", checkPassTicketSortInfo index = " + i + ", cardName = " + cardName + ", passType = " + typeStr + ", expireTime = " + (cardStatusInfo != null ? cardStatusInfo.getExpireTime() : "") + ", createTime = " + dataInfo.getCreatePassTime(), false);
                }
            }
        }
    }

    /**
     * Shared by every failure-report path above. Each path reassigns it with buildEvent before
     * startStamp and reportEventInfo read it.
     */
    private static HianalyticsSceneInfo sceneInfo = null;
}
