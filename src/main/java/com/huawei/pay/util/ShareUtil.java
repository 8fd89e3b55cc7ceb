/*
 * Shares wallet content to WeChat through its open SDK, to Weibo and the four overseas apps
 * through targeted ACTION_SEND intents, or to the system chooser, and saves captured screens or
 * bitmaps into the photo album. showCustomShareDialog inflates a popup whose entries set a static
 * share flag, report a share_type event and hand a ShareContentInfo to the *Async methods. Those
 * methods run on ThreadPoolFactory, block on a Glide download or a file write, then post the
 * intent launch or SDK send through UIUtil.runOnUiThread. Image shares write a file into Glide's
 * photo cache dir and pass it to the other app as a FileProvider content URI under
 * fileProviderAuthority. A script-bridge path parses a JSON request into ShareData, runs the
 * install and network checks, and answers through CommonJsCallBack with a result bundle.
 */
package com.huawei.pay.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.model.ShareData;
import com.huawei.pay.server.sign.SignUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.sign.HiPkgSignManager;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.base.callback.CommonJsCallBack;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.ThemeUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.BitMapUtils;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.TimeUtil;
import com.huawei.wallet.utils.UIUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil {
    /**
     * Tag for every log call in this class; ShareWechatImageTask reaches it through getLogTag.
     */
    public static final String logTag = "ShareUtil";

    // 旧AppID,对应老签名
    public static final String wechatAppIdOld = "WECHAT_APP_ID_OLD";

    // 新AppID,对应新签名
    public static final String wechatAppIdNew = "WECHAT_APP_ID_NEW";

    /**
     * Scene codes taken by the WeChat send methods: only timelineScene selects the SDK timeline
     * scene, and every other int, sessionScene included, goes to the chat session; only
     * shareImageToWechatWithCallback rejects values other than these two.
     */
    public static final int sessionScene = 1;

    public static final int timelineScene = 2;

    /**
     * Values of the JSON mediaType field, checked only in shareImageToWechatWithCallback:
     * mediaTypeImage decodes base64 image data, while mediaTypeText and mediaTypeWebpage both go
     * out as a webpage link.
     */
    public static final int mediaTypeText = 1;

    public static final int mediaTypeImage = 2;

    public static final int mediaTypeWebpage = 3;

    /**
     * Package names serve three uses: PackageUtil install checks, setPackage targets for text
     * intents, and, lowercased, the first keyword when searching resolved activities for a compose
     * screen.
     */
    public static final String wechatPackageName = "com.tencent.mm";

    public static final String weiboPackageName = "com.sina.weibo";

    public static final String whatsappPackageName = "com.whatsapp";

    public static final String messengerPackageName = "com.facebook.orca";

    public static final String facebookPackageName = "com.facebook.katana";

    public static final String twitterPackageName = "com.twitter.android";

    /**
     * MIME types of the ACTION_SEND intents: text shares carry EXTRA_TEXT, image shares carry a
     * FileProvider content URI in EXTRA_STREAM.
     */
    public static final String textMimeType = "text/plain";

    public static final String imageMimeType = "image/*";

    /**
     * Default thumbnail size for image shares; bitmapToJpegBytes later crops to a square of the
     * shorter edge, so a 180x240 thumbnail is sent as its top-left 180x180.
     */
    public static final int thumbWidth = 180;

    public static final int thumbHeight = 240;

    /**
     * Authority handed to FileProvider.getUriForFile for each file written into Glide's photo
     * cache dir; the receiving app reads the file through that content URI.
     */
    public static final String fileProviderAuthority = "com.huawei.wallet.fileprovider";

    /**
     * Process-wide flags written through the setters below; this class sets them only to true,
     * from the dialog listeners, and never reads them itself.
     */
    public static boolean otherShareFlag;

    public static boolean wechatShareFlag;

    public static boolean weiboShareFlag;

    /**
     * Overseas share targets; the value picks the package for text shares, the app name in the
     * update toast, and in image shares the target: a package for WHATSAPP, a matched compose
     * activity for FACEBOOK and TWITTER, and no target for MESSENGER.
     */
    public static enum ShareAppOverseas {
        WHATSAPP, MESSENGER, FACEBOOK, TWITTER
    }

    /**
     * Gives ShareWechatImageTask, a separate class, the shared log tag.
     */
    public static String getLogTag() {
        return logTag;
    }

    /** The wallet's own label, shown as the sharing app's name. */
    public static String getAppName(Context context) {
        return ActivityUtil.getAppName(context, context.getPackageName());
    }

    /**
     * True only for China users with WeChat or Weibo installed; isOverseasShareAvailable tests the
     * opposite region, so for one region answer at most one of the two can be true.
     */
    public static boolean isShareAvailable(Context context) {
        if (!isChinaUser(context)) {
            return false;
        }
        return isWechatInstalled(context) || isWeiboInstalled(context);
    }

    /**
     * True only for non-China users who have at least one of the four overseas apps installed.
     */
    public static boolean isOverseasShareAvailable(Context context) {
        if (isChinaUser(context)) {
            return false;
        }
        return (isWhatsappInstalled(context) || isMessengerInstalled(context)
                || isFacebookInstalled(context) || isTwitterInstalled(context));
    }

    /**
     * Shows the share popup centred over the activity and dims the activity while it is open; a
     * non-empty santaUrl loads an extra image into iv_santa_claus, and bline decides whether the
     * 'more' entry is visible.
     */
    public static void showCustomShareDialog(Activity activity, ShareContentInfo shareContent,
                                             boolean bline, String santaUrl) {
        LogC.i(logTag, "showCustomShareDialog", false);
        final Activity tmpActivity = activity;
        LayoutInflater inflater = LayoutInflater.from(tmpActivity);
        View shareMainView = inflater.inflate(R.layout.custom_dialog_layout, null);
        ImageView ivSanta = (ImageView) shareMainView.findViewById(R.id.iv_santa_claus);
        if (!TextUtils.isEmpty(santaUrl)) {
            WalletImageRequest request = new WalletImageRequest(
                "ShareUtil_showCustomShareDialog_iv_santa_claus", tmpActivity, ivSanta);
            // An empty santaUrl skips the load and leaves iv_santa_claus as inflated.
            WalletImageLoader.load(request.setUrl(santaUrl));
        }
        WindowManager wmManger = tmpActivity.getWindowManager();
        // The display width is scaled by 0.9 and truncated: a 1080 px display gives a 972 px
        // popup.
        int width = (int) (wmManger.getDefaultDisplay().getWidth() * 0.9f);
        // The last argument makes the popup focusable, so it receives key events such as back,
        // which dismisses it.
        final PopupWindow attentionPopupWindow = new PopupWindow(shareMainView, width,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Listeners are bound before the popup is shown; each click dismisses the popup first,
        // which runs the dismiss listener below and restores the window.
        bindShareDialogListeners(tmpActivity, shareMainView,
            attentionPopupWindow, shareContent, bline);
        final Window window = tmpActivity.getWindow();
        final WindowManager.LayoutParams lp = tmpActivity.getWindow().getAttributes();
        // Halves the alpha of the whole activity window rather than adding a scrim view; the
        // dismiss listener sets it back to 1.
        lp.alpha = 0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
        // A background drawable, here fully transparent, is what lets setOutsideTouchable dismiss
        // the popup on a tap outside it on older platform versions.
        attentionPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        attentionPopupWindow.setOutsideTouchable(true);
        attentionPopupWindow.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
        attentionPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reads the current attributes again instead of the captured lp, then restores
                // full opacity; the dim flag stays set.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setAttributes(lp);
            }
        });
    }

    /**
     * Binds the four entries of the inflated dialog; each handler dismisses the popup, sets a
     * share flag, reports a share_type event through NfcHianalyticsUtil, then starts the share,
     * which for WeChat and Weibo returns at once and continues on a pool thread.
     */
    public static void bindShareDialogListeners(Context context, View shareMainView,
                                                final PopupWindow attentionPopupWindow, final ShareContentInfo shareContent, boolean bline) {
        final Context tmpContext = context;
        View shareWechatSessionInnerLayout = shareMainView
            .findViewById(R.id.share_dialog_wechat_session_layout);

        shareWechatSessionInnerLayout.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                LogC.i(logTag, "click wechat session", false);
                attentionPopupWindow.dismiss();
                ShareUtil.setWechatShareFlag(true);
                NfcHianalyticsUtil.reportEvent(tmpContext, "share_type", "share_wechat_session");
                ShareUtil.shareImageToWechatAsync(tmpContext, shareContent,
                    ShareUtil.sessionScene);
                // The click reaches the analytics instrumentation only after the share has been
                // started.
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        View shareWechatTimelineInnerLayout = shareMainView
            .findViewById(R.id.share_dialog_wechat_timeline_layout);

        shareWechatTimelineInnerLayout.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                LogC.i(logTag, "click wechat timeline", false);
                attentionPopupWindow.dismiss();
                ShareUtil.setWechatShareFlag(true);
                NfcHianalyticsUtil.reportEvent(tmpContext, "share_type", "share_wechat_timeline");
                ShareUtil.shareImageToWechatAsync(tmpContext, shareContent,
                    ShareUtil.timelineScene);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        View shareWeiboInnerLayout = shareMainView.findViewById(R.id.share_dialog_weibo_layout);
        shareWeiboInnerLayout.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                LogC.i(logTag, "click weibo", false);
                attentionPopupWindow.dismiss();
                ShareUtil.setWeiboShareFlag(true);
                NfcHianalyticsUtil.reportEvent(tmpContext, "share_type", "share_weibo");
                // Weibo takes the image from the content's imagePath and its text from channel,
                // summary and imageUrl; see shareImageToWeiboAsync.
                ShareUtil.shareImageToWeiboAsync(tmpContext, shareContent);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        View viewMore = shareMainView.findViewById(R.id.share_dialog_more);
        // bline only toggles the visibility of the 'more' entry; its listener is bound either way.
        if (bline) {
            viewMore.setVisibility(View.VISIBLE);
        } else {
            viewMore.setVisibility(View.GONE);
        }
        viewMore.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                LogC.i(logTag, "click more", false);
                attentionPopupWindow.dismiss();
                // The 'more' entry sets the WeChat flag too, so isWechatShareFlag is also true
                // after a system-chooser share.
                ShareUtil.setWechatShareFlag(true);
                NfcHianalyticsUtil.reportEvent(tmpContext, "share_type", "share_more");
                // Goes straight to the system chooser on the UI thread, with no download step.
                ShareUtil.shareContentToSystem(tmpContext, shareContent);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // Runs after binding, so entries of apps that are not installed are hidden but still hold
        // their listeners.
        setWechatShareVisibility(tmpContext, shareWechatSessionInnerLayout,
            shareWechatTimelineInnerLayout, shareWeiboInnerLayout);
        applyShareDialogTextColor(context, shareMainView);
    }

    /**
     * Shows or hides the two WeChat entries together on one install check and the Weibo entry on
     * its own check; each call queries PackageUtil afresh.
     */
    public static void setWechatShareVisibility(Context context, View shareWechatSessionInnerLayout,
                                                View shareWechatTimelineInnerLayout, View shareWeiboInnerLayout) {

        if (isWechatInstalled(context)) {
            shareWechatSessionInnerLayout.setVisibility(View.VISIBLE);
            shareWechatTimelineInnerLayout.setVisibility(View.VISIBLE);
        } else {
            shareWechatSessionInnerLayout.setVisibility(View.GONE);
            shareWechatTimelineInnerLayout.setVisibility(View.GONE);
        }
        if (isWeiboInstalled(context)) {
            shareWeiboInnerLayout.setVisibility(View.VISIBLE);
        } else {
            shareWeiboInnerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the dark and light background drawable and label colour by
     * BaseActionBarUtil.isDarkMode; all four labels get the same colour.
     */
    public static void applyShareDialogTextColor(Context context, View shareMainView) {
        LinearLayout llShare = (LinearLayout) shareMainView.findViewById(R.id.ll_dialog_share);
        TextView shareWechatTimelineTV = (TextView) shareMainView
            .findViewById(R.id.share_dialog_wechat_timeline_tv);
        TextView shareWechatSessionTV = (TextView) shareMainView
            .findViewById(R.id.share_dialog_wechat_session_tv);
        TextView shareWeiboTV = (TextView) shareMainView.findViewById(R.id.share_dialog_weibo_tv);
        TextView shareMoreTV = (TextView) shareMainView.findViewById(R.id.share_dialog_more_tv);
        if (BaseActionBarUtil.isDarkMode(context)) {
            llShare.setBackgroundResource(R.drawable.bg_pop_share_dialog_dark);
            shareWechatTimelineTV
                .setTextColor(context.getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            shareWechatSessionTV
                .setTextColor(context.getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            shareWeiboTV.setTextColor(context.getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            shareMoreTV.setTextColor(context.getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
        } else {
            llShare.setBackgroundResource(R.drawable.bg_pop_share_dialog);
            shareWechatTimelineTV.setTextColor(context.getResources().getColor(R.color.share_text_gray_color));
            shareWechatSessionTV.setTextColor(context.getResources().getColor(R.color.share_text_gray_color));
            shareWeiboTV.setTextColor(context.getResources().getColor(R.color.share_text_gray_color));
            shareMoreTV.setTextColor(context.getResources().getColor(R.color.share_text_gray_color));
        }
    }

    /**
     * Delegates unchanged to showOverseasAppUpdateToast, the same toast used when an overseas
     * image share cannot be launched.
     */
    public static void showOverseasUpdatePrompt(Context connContext, final ShareAppOverseas appEnum) {
        showOverseasAppUpdateToast(connContext, appEnum);
    }

    /**
     * The region source depends on login: logged out, true only when FetchCountryCodeHelp returns
     * exactly "CN", so a null code gives false; logged in, the answer from
     * AccountComonUtil.isChina is used as is.
     */
    public static boolean isChinaUser(Context context) {
        if (!AccountManager.getInstance().isLogin(context)) {
            boolean isChina = "CN".equals(FetchCountryCodeHelp.getCountryCodeFromGrs());
            LogC.i(logTag, "user is not login , and country is" + isChina, false);
            return isChina;
        } else {
            boolean countryAllowInNameVerify = AccountComonUtil.isChina(context);
            LogC.i(logTag, "AccountComonUtil isChina" + countryAllowInNameVerify, false);
            return countryAllowInNameVerify;
        }
    }

    /**
     * Each install check asks PackageUtil about one fixed package name; results are not cached
     * here.
     */
    public static boolean isWechatInstalled(Context context) {
        return PackageUtil.isAppInstalled(context, wechatPackageName);
    }

    public static boolean isWeiboInstalled(Context context) {
        return PackageUtil.isAppInstalled(context, weiboPackageName);
    }

    public static boolean isWhatsappInstalled(Context context) {
        return PackageUtil.isAppInstalled(context, whatsappPackageName);
    }

    public static boolean isMessengerInstalled(Context context) {
        return PackageUtil.isAppInstalled(context, messengerPackageName);
    }

    public static boolean isFacebookInstalled(Context context) {
        return PackageUtil.isAppInstalled(context, facebookPackageName);
    }

    public static boolean isTwitterInstalled(Context context) {
        return PackageUtil.isAppInstalled(context, twitterPackageName);
    }

    /**
     * Chooses the SDK app id by signature: the old id if the first HiPkgSignManager.f check,
     * against SignUtil's old sign value, passes, then the new id if the second, against the new
     * value, passes; otherwise the old id with a warning. The link send paths call it twice, for
     * createWXAPI and registerApp.
     */
    public static String getWechatAppId(Context context) {
        // 1. isOldPackage
        if (HiPkgSignManager.f(context, SignUtil.getOldPackageSignValue(),
            context.getPackageName())) {
            return wechatAppIdOld;
        }
        // 2. isNewPackage
        if (HiPkgSignManager.f(context, SignUtil.getNewPackageSignValue(),
            context.getPackageName())) {
            return wechatAppIdNew;
        }
        // default return oldAppId
        LogC.w(logTag, "not wallet package sign, return old value");
        return wechatAppIdOld;
    }

    /**
     * Returns 0 when connected and 6010001 when not; bToastTip chooses between a toast and
     * SecureKeyboardUtil.showMessage for the network message. Both install checks end here, so
     * their callers get one of these codes unless the install check fails first.
     */
    public static int checkNetworkAvailable(Context context, boolean bToastTip) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            if (bToastTip) {
                ToastManager.show(context, R.string.wb_error_network_error_solution);
            } else {
                SecureKeyboardUtil.showMessage(context, R.string.wb_error_network_error_solution);
            }
            LogC.w(logTag, "network error");
            return 6010001;
        }
        return 0;
    }

    /**
     * The install check runs first, so a device without WeChat returns 6010007 even when offline;
     * with WeChat installed but no network the result is 6010001, and 0 means both checks passed.
     */
    public static int checkWechatInstalled(Context context, boolean bToastTip) {
        if (!isWechatInstalled(context)) {
            String wxName = context.getResources().getString(R.string.combination_pay_wechat);
            // Formats the install prompt with Locale.ROOT, inserting the localised WeChat name
            // into wb_install_dialog_message.
            String wxInstallDetail = String.format(Locale.ROOT, context.getResources().getString(
                    R.string.wb_install_dialog_message), wxName);
            showToastOrKeyboardMessage(context, bToastTip, wxInstallDetail);
            LogC.w(logTag, "wechat uninstalled");
            return 6010007;
        }
        return checkNetworkAvailable(context, bToastTip);
    }

    /**
     * Same order and codes as checkWechatInstalled, but for Weibo and without the warning log.
     */
    public static int checkWeiboInstalled(Context context, boolean bToastTip) {
        if (!isWeiboInstalled(context)) {
            String weiboName = context.getResources().getString(R.string.hwpay_share_dialog_weibo);
            String weiboInstallDetail = String.format(Locale.ROOT, context.getResources()
                    .getString(R.string.wb_install_dialog_message), weiboName);
            showToastOrKeyboardMessage(context, bToastTip, weiboInstallDetail);
            return 6010007;
        }
        return checkNetworkAvailable(context, bToastTip);
    }

    /**
     * bToastTip true shows a toast, false routes the text through SecureKeyboardUtil.showMessage.
     */
    public static void showToastOrKeyboardMessage(Context context, boolean bToastTip, String message) {
        if (bToastTip) {
            ToastManager.show(context, message);
        } else {
            SecureKeyboardUtil.showMessage(context, message);
        }
    }

    /**
     * Sends a plain-text ACTION_SEND to one overseas app; the text is the hwpay_share_dialog_text
     * string filled with title then url. title and url must be non-empty, desc may be empty.
     */
    public static void shareToOverseasApp(Context context, final ShareAppOverseas appEnum, String title, String desc, String url) {
        LogC.i(logTag, "ShareUtil share2OverseasApp = " + appEnum.name() + ", title is empty "
            + TextUtils.isEmpty(title) + ", description is empty " + TextUtils.isEmpty(desc)
            + ", url is empty " + TextUtils.isEmpty(url), true);
        // A null context or an empty title or url logs and returns without showing anything to the
        // user.
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            LogC.e(logTag, "ShareUtil share2OverseasApp = " + appEnum.name() + ", illegal params.",
                false);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            SafeIntent safeIntent = new SafeIntent(intent);
            // The four checks are exclusive, so exactly one setPackage applies for a non-null
            // appEnum and the intent can only resolve inside that app.
            if (ShareAppOverseas.WHATSAPP.equals(appEnum)) {
                safeIntent.setPackage(whatsappPackageName);
            }
            if (ShareAppOverseas.MESSENGER.equals(appEnum)) {
                safeIntent.setPackage(messengerPackageName);
            }
            if (ShareAppOverseas.FACEBOOK.equals(appEnum)) {
                safeIntent.setPackage(facebookPackageName);
            }
            if (ShareAppOverseas.TWITTER.equals(appEnum)) {
                safeIntent.setPackage(twitterPackageName);
            }
            safeIntent.setType(textMimeType);
            String content = context.getString(com.huawei.pay.R.string.hwpay_share_dialog_text, title, url);
            safeIntent.putExtra(Intent.EXTRA_TEXT, content);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            SafeStartActivityUtil.safeStartActivity(context, safeIntent);
        } catch (ActivityNotFoundException ex) {
            LogC.e(logTag, "ActivityNotFoundException", false);
            showOverseasAppUpdateToast(context, appEnum);
        }
    }

    /**
     * Builds walletbase_app_update with the chosen app's display name and shows it; an appEnum
     * matching no branch leaves the text empty.
     */
    public static void showOverseasAppUpdateToast(Context context, final ShareAppOverseas appEnum) {
        String msg = "";
        if (ShareAppOverseas.WHATSAPP.equals(appEnum)) {
            msg = context.getString(R.string.walletbase_app_update,
                context.getString(R.string.walletbase_whatsapp));
        }
        if (ShareAppOverseas.MESSENGER.equals(appEnum)) {
            msg = context.getString(R.string.walletbase_app_update,
                context.getString(R.string.walletbase_messenger));
        }
        if (ShareAppOverseas.FACEBOOK.equals(appEnum)) {
            msg = context.getString(R.string.walletbase_app_update,
                context.getString(R.string.walletbase_facebook));
        }
        if (ShareAppOverseas.TWITTER.equals(appEnum)) {
            msg = context.getString(R.string.walletbase_app_update,
                context.getString(R.string.walletbase_twitter));
        }
        ToastManager.show(context, msg);
    }

    /**
     * Text-only Weibo share targeted by package; same required fields and text format as
     * shareToOverseasApp, plus the noNeedThirdAppNotify extra.
     */
    public static void shareContentToWeibo(Context context, String title, String desc, String url) {
        LogC.i(logTag, "ShareUtil share2Weibo, title is empty " + TextUtils.isEmpty(title)
            + ", description is empty " + TextUtils.isEmpty(desc) + ", url is empty "
            + TextUtils.isEmpty(url), true);
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            LogC.e(logTag, "ShareUtil share2Weibo, illegal params.", false);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.setPackage(weiboPackageName);
            safeIntent.setType(textMimeType);
            String content = context.getString(com.huawei.pay.R.string.hwpay_share_dialog_text, title, url);
            safeIntent.putExtra(Intent.EXTRA_TEXT, content);
            if (!(context instanceof Activity)) {
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // 返回第三方客户端，不显示返回微博的文案
            safeIntent.putExtra("noNeedThirdAppNotify", true);
            SafeStartActivityUtil.safeStartActivity(context, safeIntent);
        } catch (ActivityNotFoundException ex) {
            LogC.e(logTag, "ActivityNotFoundException", false);
            // A failed launch shows walletbase_weibo_update, the same message as
            // showWeiboUpdateToast.
            String message = context.getString(R.string.walletbase_weibo_update);
            ToastManager.show(context, message);
        }
    }

    /**
     * Sends a webpage message through the SDK with no thumbnail; url is the page link, title and
     * desc its text. The transaction id is "webpage" plus the current millis, e.g. "webpage12345".
     */
    public static void shareLinkToWechat(Context context, String title, String desc, String url,
                                         final int scene) {
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            LogC.e(logTag, "ShareUtil share2Wechat, illegal params.", false);
            return;
        }
        // createWXAPI and registerApp both use the id from getWechatAppId; a null api ends the
        // share silently.
        final IWXAPI api = WXAPIFactory.createWXAPI(context, getWechatAppId(context), true);
        if (api == null) {
            return;
        }
        // Registers the app id with the SDK before the request is sent.
        api.registerApp(getWechatAppId(context));
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than timelineScene, unknown values included, is sent to the chat
        // session.
        req.scene = (scene == timelineScene) ? SendMessageToWX.Req.WXSceneTimeline
            : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public static void shareLinkToWechatSession(Context context, String title, String desc,
                                                String url) {
        shareLinkToWechat(context, title, desc, url, sessionScene);
    }

    public static void shareLinkToWechatTimeline(Context context, String title, String desc,
                                                 String url) {
        shareLinkToWechat(context, title, desc, url, timelineScene);
    }

    /**
     * Appends the current millis to type: "img" at 12345 ms gives "img12345"; a null type gives
     * just "12345".
     */
    public static String buildTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
            + System.currentTimeMillis();
    }

    /**
     * Same as shareImageToWechatSession; both consume and recycle bmp.
     */
    public static void shareBitmapToWechatSession(Context context, Bitmap bmp) {
        shareImageToWechat(context, bmp, sessionScene);
    }

    /**
     * Sends a webpage message with a thumbnail: contentInfo's imageUrl is used as the page link
     * and its title and content as text. needRecycled true hands ownership of thumbBmp to this
     * method and both it and the scaled copy are recycled; false, as from
     * ShareWechatImageRunnable, leaves thumbBmp untouched. thumbBmp must be non-null.
     */
    public static void shareContentToWechat(Context context, ShareContentInfo contentInfo,
                                            Bitmap thumbBmp, final int scene, boolean needRecycled) {
        String title = contentInfo.getTitle();
        String desc = contentInfo.getContent();
        String url = contentInfo.getImageUrl();
        LogC.i(logTag, "ShareUtil share2Wechat, title is empty " + TextUtils.isEmpty(title)
            + ", description is empty " + TextUtils.isEmpty(desc) + ", url is empty "
            + TextUtils.isEmpty(url), true);
        // Validation comes after the getters, so contentInfo itself must be non-null; title and
        // imageUrl must be non-empty.
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            LogC.e(logTag, "ShareUtil share2Wechat, illegal params.", false);
            return;
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(context, getWechatAppId(context), true);
        if (api == null) {
            return;
        }
        api.registerApp(getWechatAppId(context));
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // createScaledBitmap returns the source itself when it is already 240x240, which is why
        // the source is recycled only when the two differ; otherwise the bitmap about to be
        // encoded would be recycled.
        Bitmap thumb = Bitmap.createScaledBitmap(thumbBmp, 240, 240, true);
        LogC.i(logTag, "thumbBmpWith = " + thumb.getWidth() + " thumbBmpHigh= " + thumb.getHeight(),
            false);
        if (needRecycled && thumb != thumbBmp) {
            thumbBmp.recycle();
        }
        // The square scale means bitmapToJpegBytes keeps the whole 240x240 thumbnail; with
        // needRecycled true it also recycles thumb.
        msg.thumbData = bitmapToJpegBytes(thumb, needRecycled);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = (scene == timelineScene) ? SendMessageToWX.Req.WXSceneTimeline
            : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Convenience form: url goes into the imageUrl field that shareContentToWechat treats as the
     * page link, and thumbBmp is consumed and recycled.
     */
    public static void shareContentToWechatSession(Context context, String title, String desc,
                                                   String url, Bitmap thumbBmp) {
        ShareContentInfo shareContentInfo = new ShareContentInfo();
        shareContentInfo.setTitle(title);
        shareContentInfo.setContent(desc);
        shareContentInfo.setImageUrl(url);
        shareContentToWechat(context, shareContentInfo, thumbBmp, sessionScene, true);
    }

    public static void shareContentToWechatTimeline(Context context, String title, String desc,
                                                    String url, Bitmap thumbBmp) {
        ShareContentInfo shareContentInfo = new ShareContentInfo();
        shareContentInfo.setTitle(title);
        shareContentInfo.setContent(desc);
        shareContentInfo.setImageUrl(url);
        shareContentToWechat(context, shareContentInfo, thumbBmp, timelineScene, true);
    }

    public static void shareImageToWechatSession(Context context, Bitmap bmp) {
        shareImageToWechat(context, bmp, sessionScene);
    }

    public static void shareImageToWechatTimeline(Context context, Bitmap bmp) {
        shareImageToWechat(context, bmp, timelineScene);
    }

    /**
     * Sends bmp itself as an image message with a 180x240 thumbnail cropped to 180x180; bmp is
     * recycled here, so callers must not use it afterwards.
     */
    public static void shareImageToWechat(Context context, Bitmap bmp, final int scene) {
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // createScaledBitmap forces 180x240 whatever the aspect ratio of bmp, and
        // bitmapToJpegBytes then keeps only the top 180x180.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, thumbWidth, thumbHeight, true);
        LogC.i(logTag, "thumbBmpWith = " + thumbBmp.getWidth() + " thumbBmpHigh= "
            + thumbBmp.getHeight(), false);
        // Recycling waits until both the image object and the thumbnail have been built from bmp.
        bmp.recycle();
        msg.thumbData = bitmapToJpegBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction ids start with "img" here and with "webpage" on the link paths.
        req.transaction = buildTransactionId("img");
        req.message = msg;
        req.scene = (scene == timelineScene) ? SendMessageToWX.Req.WXSceneTimeline
            : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, getWechatAppId(context), true);
        api.sendReq(req);
    }

    /**
     * Uses the default 180x240 thumbnail size.
     */
    public static void shareScaledImageToWechat(Context context, Bitmap bmp, final int scene) {
        shareScaledImageToWechat(context, bmp, scene, thumbWidth, thumbHeight);
    }

    /**
     * Same as shareImageToWechat except that the thumbnail comes from BitMapUtils.scaleBitmap with
     * the given size instead of createScaledBitmap; bmp is still recycled.
     */
    public static void shareScaledImageToWechat(Context context, Bitmap bmp, final int scene,
                                                int thumbWidth, int thumbHeight) {
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbBmp = BitMapUtils.scaleBitmap(bmp, thumbWidth, thumbHeight);
        LogC.i(logTag, "thumbBmpWith = " + thumbBmp.getWidth() + " thumbBmpHigh= "
            + thumbBmp.getHeight(), false);
        bmp.recycle();
        msg.thumbData = bitmapToJpegBytes(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = msg;
        req.scene = (scene == timelineScene) ? SendMessageToWX.Req.WXSceneTimeline
            : SendMessageToWX.Req.WXSceneSession;
        IWXAPI api = WXAPIFactory.createWXAPI(context, getWechatAppId(context), true);
        api.sendReq(req);
    }

    /**
     * Crops the top-left square whose side is the shorter edge, draws it into an RGB_565 bitmap
     * and JPEG-encodes it at quality 100. Example: a 180x240 input gives width = height = 180,
     * source rows 0 to 179 are kept, and the bytes encode a 180x180 image. isRecyle true recycles
     * the source after drawing; the square bitmap is recycled after compression either way.
     */
    public static byte[] bitmapToJpegBytes(Bitmap thumbBmp, boolean isRecyle) {
        int width;
        int height;
        if (thumbBmp.getHeight() > thumbBmp.getWidth()) {
            width = thumbBmp.getWidth();
            height = thumbBmp.getWidth();
        } else {
            width = thumbBmp.getHeight();
            height = thumbBmp.getHeight();
        }
        // RGB_565 has no alpha channel, so transparent source pixels land on the zeroed, black
        // background.
        Bitmap reSize = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(reSize);
        byte[] thumbData = null;
        while (thumbData == null) {
            // Source and destination rectangles are identical, so this is a crop with no scaling.
            canvas.drawBitmap(thumbBmp, new Rect(0, 0, width, height), new Rect(0, 0, width,
                height), null);
            if (isRecyle) {
                thumbBmp.recycle();
            }
            // toByteArray succeeds on the first pass, which ends the loop; thumbData stays null
            // only if closing the stream throws.
            try (ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream()) {
                reSize.compress(Bitmap.CompressFormat.JPEG, 100,
                    localByteArrayOutputStream);
                reSize.recycle();
                thumbData = localByteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                LogC.i(logTag, "localByteArrayOutputStream close failed", false);
                thumbData = null;
            }
            if (!isRecyle) {
                width = thumbBmp.getHeight();
                height = thumbBmp.getHeight();
            }
        }
        return thumbData;
    }

    /**
     * Writes bmp as PNG into Glide's photo cache dir under a timestamp id, then sends it as an
     * image ACTION_SEND aimed at Weibo's compose activity when one resolves. The text is desc
     * alone for an empty title, else title, a space and desc: "Coupon" and "Save" give "Coupon
     * Save".
     */
    public static void saveAndShareToWeibo(Context context, String title, String desc, Bitmap bmp) {
        String savePath = Glide.getPhotoCacheDir(context).getAbsolutePath() + File.separator
            + com.huawei.pay.server.payapi.util.Util.generateTimestampId() + ".png";
        saveBitmapFile(bmp, savePath);
        File file = new File(savePath);
        // saveBitmapFile deletes a failed write, so a missing file means the bitmap was not saved.
        if (!file.exists()) {
            LogC.e(logTag, "saveAndShareToWeibo save image failed", false);
            return;
        }
        Uri imgContentUri = null;
        try {
            imgContentUri = FileProvider.getUriForFile(context, fileProviderAuthority, file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.setType(imageMimeType);
            final String weiboKeywordFirst = weiboPackageName.toLowerCase(Locale.getDefault());
            final String weiboKeywordSecond = "composerdispatchactivity";
            PackageManager pManager = context.getPackageManager();
            List<ResolveInfo> appList = pManager.queryIntentActivities(safeIntent, 0);
            if (!appList.isEmpty()) {
                for (ResolveInfo rInfo : appList) {
                    String activityInfoPckageName = rInfo.activityInfo.packageName
                        .toLowerCase(Locale.getDefault());
                    String activityInfoName = rInfo.activityInfo.name
                        .toLowerCase(Locale.getDefault());
                    if (activityInfoPckageName.contains(weiboKeywordFirst)
                        && activityInfoName.contains(weiboKeywordSecond)) {
                        ActivityInfo activityInfo = rInfo.activityInfo;
                        safeIntent.setClassName(activityInfo.packageName, activityInfo.name);
                        break;
                    }
                }
            }
            safeIntent.putExtra(Intent.EXTRA_STREAM, imgContentUri);
            if (TextUtils.isEmpty(title)) {
                LogC.i(logTag, "null == wbTitle", false);
                safeIntent.putExtra(Intent.EXTRA_TEXT, desc);
            } else {
                safeIntent.putExtra(Intent.EXTRA_TEXT, title + ' ' + desc);
            }
            // 返回第三方客户端，不显示返回微博的文案
            safeIntent.putExtra("noNeedThirdAppNotify", true);
            final Context appContext = context;
            final SafeIntent tmpIntent = safeIntent;
            // The intent is built on the calling pool thread and only the launch is posted to the
            // UI thread.
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startShareIntent(appContext, tmpIntent);
                }
            });
        } catch (ActivityNotFoundException ex) {
            LogC.e(logTag, "ActivityNotFoundException", false);
            final Context tmpContext = context;
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWeiboUpdateToast(tmpContext);
                }
            });
        }
    }

    /**
     * Launch step posted to the UI thread by saveAndShareToWeibo.
     */
    public static void startShareIntent(Context context, SafeIntent safeIntent) {
        SafeStartActivityUtil.safeStartActivity(context, safeIntent);
    }

    /**
     * Message shown when the Weibo app cannot be launched.
     */
    public static void showWeiboUpdateToast(Context context) {
        String message = context.getString(R.string.walletbase_weibo_update);
        ToastManager.show(context, message);
    }

    /**
     * Runs saveAndShareToWeibo on a pool thread, since it writes a file; desc must be non-empty
     * while title may be empty, and bmp is not checked here.
     */
    public static void shareBitmapToWeiboAsync(Context context, String title, String desc,
                                               Bitmap bmp) {
        LogC.i(logTag, "shareBitmap2Weibo", false);
        if (context == null || TextUtils.isEmpty(desc)) {
            LogC.e(logTag, "ShareUtil shareBitmap2Weibo, illegal params.", false);
            return;
        }
        final Context tmpContext = context;
        final String titleWeibo = title;
        final String descWeibo = desc;
        final Bitmap tmpBmp = bmp;
        ThreadPoolFactory.execute(10010, logTag,
            "shareBitmap2Weibo", new WalletRunnable() {
                @Override
                public void run() {
                    shareBitmapToWeibo(tmpContext, titleWeibo, descWeibo, tmpBmp);
                }
            });
    }

    /**
     * Forwards to jumpToWeibo, whose Glide get blocks, which is why shareImageToWeiboAsync calls
     * it from a pool thread.
     */
    public static void shareImageToWeibo(Context context, String imagePath, String desc,
                                         String url, String title) {
        jumpToWeibo(context, imagePath, desc, url, title);
    }

    public static void shareBitmapToWeibo(Context context, String title, String desc, Bitmap bmp) {
        saveAndShareToWeibo(context, title, desc, bmp);
    }

    /**
     * Forwards to jumpToOverseasApp, whose Glide get blocks, which is why
     * shareImageToOverseasAppAsync calls it from a pool thread.
     */
    public static void shareImageToOverseasApp(Context context, ShareAppOverseas appEnum,
                                               ShareContentInfo contentInfo) {
        jumpToOverseasApp(context, appEnum, contentInfo);
    }

    /**
     * Plain static accessors with no synchronisation; in this class only the dialog listeners
     * write these flags, from their click handlers.
     */
    public static void setWechatShareFlag(boolean isShare) {
        wechatShareFlag = isShare;
    }

    public static void setWeiboShareFlag(boolean isShare) {
        weiboShareFlag = isShare;
    }

    public static void setOtherShareFlag(boolean isShare) {
        otherShareFlag = isShare;
    }

    public static boolean isWechatShareFlag() {
        return wechatShareFlag;
    }

    public static boolean isWeiboShareFlag() {
        return weiboShareFlag;
    }

    public static boolean isOtherShareFlag() {
        return otherShareFlag;
    }

    /**
     * Web pages that share through the dialog: returning from it, or a restart while a share is
     * pending, asks the page to refresh its share result once.
     */
    private static boolean returnFromShareDialog;

    /**
     * Like needRefresh below, set and read only through its accessors; this class never changes it
     * on its own.
     */
    private static boolean waitingRestart;

    private static boolean needRefresh;

    public static boolean isReturnFromShareDialog() {
        return returnFromShareDialog;
    }

    public static void setReturnFromShareDialog(boolean isReturn) {
        returnFromShareDialog = isReturn;
    }

    public static boolean isWaitingRestart() {
        return waitingRestart;
    }

    public static void setWaitingRestart(boolean isWaiting) {
        waitingRestart = isWaiting;
    }

    public static boolean isNeedRefresh() {
        return needRefresh;
    }

    public static void setNeedRefresh(boolean isNeed) {
        needRefresh = isNeed;
    }

    /**
     * imagePathTmp is any Glide model, such as a URL or file path, resolved to Glide's cached file
     * by a blocking get; intent building and launch are then posted to the UI thread. The text is
     * desc, url and, when title is non-null, title, joined by spaces: "Deal", "u" and "Shop" give
     * "Deal u Shop".
     */
    public static void jumpToWeibo(Context context, String imagePathTmp, String descTmp, String urlTmp, String titleTmp) {
        try {
            final Context tmpContext = context;
            // Glide does not allow this blocking get on the main thread; a failed load arrives as
            // ExecutionException and is only logged, so nothing is shown to the user.
            final File imgFile = Glide.with(context).asFile().load(imagePathTmp).submit().get();
            final String title = titleTmp;
            final String desc = descTmp;
            final String url = urlTmp;

            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri imgContentUri = null;
                    try {
                        final String weiboKeywordFirst = weiboPackageName.toLowerCase(Locale.getDefault());
                        final String weiboKeywordSecond = "composerdispatchactivity";
                        // The cached file is handed over through the FileProvider authority rather
                        // than as a file path.
                        imgContentUri = FileProvider.getUriForFile(context, fileProviderAuthority,
                            imgFile);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        SafeIntent safeIntent = new SafeIntent(intent);
                        safeIntent.setType(imageMimeType);
                        PackageManager pManager = context.getPackageManager();
                        List<ResolveInfo> appList = pManager.queryIntentActivities(safeIntent,
                            0);
                        if (!appList.isEmpty()) {
                            for (ResolveInfo rInfo : appList) {
                                String activityInfoPckageName = rInfo.activityInfo.packageName
                                    .toLowerCase(Locale.getDefault());
                                String activityInfoName = rInfo.activityInfo.name
                                    .toLowerCase(Locale.getDefault());
                                if (activityInfoPckageName.contains(weiboKeywordFirst)
                                    && activityInfoName.contains(weiboKeywordSecond)) {
                                    ActivityInfo activityInfo = rInfo.activityInfo;
                                    safeIntent.setClassName(activityInfo.packageName, activityInfo.name);
                                    break;
                                }
                            }
                        }

                        safeIntent.putExtra(Intent.EXTRA_STREAM, imgContentUri);
                        // Only null counts as a missing title here; an empty title still adds a
                        // trailing space.
                        if (title == null) {
                            LogC.i(logTag, "null == wbTitle", false);
                            safeIntent.putExtra(Intent.EXTRA_TEXT, desc + ' ' + url);
                        } else {
                            safeIntent.putExtra(Intent.EXTRA_TEXT, desc + ' ' + url + ' ' + title);
                        }
                        // 返回第三方客户端，不显示返回微博的文案
                        safeIntent.putExtra("noNeedThirdAppNotify", true);
                        SafeStartActivityUtil.safeStartActivity(context, safeIntent);
                    } catch (ActivityNotFoundException ex) {
                        LogC.e(logTag, "ActivityNotFoundException", false);
                        String message = tmpContext.getString(R.string.walletbase_weibo_update);
                        ToastManager.show(tmpContext, message);
                    }
                }
            });
        } catch (InterruptedException ex) {
            LogC.e(logTag, "shareImage2Weibo,InterruptedException", false);
        } catch (ExecutionException ex) {
            LogC.e(logTag, "shareImage2Weibo,ExecutionException", false);
        }
    }

    /**
     * Fetches the bitmap from contentInfo's imagePath with a blocking Glide get, rewrites it into
     * the photo cache dir, and shares it as an image with text made of desc (summary), imageUrl
     * and, when non-null, title (channel). Must run off the main thread, as
     * shareImageToOverseasAppAsync arranges. imagePath must contain a '.', because the file
     * extension is taken from its last dot: "banner.jpg" yields "<timestampId>.jpg".
     */
    public static void jumpToOverseasApp(Context context, final ShareAppOverseas appEnum,
                                         ShareContentInfo contentInfoTmp) {
        final ShareContentInfo contentInfo = contentInfoTmp;
        try {
            final String title = contentInfo.getChannel();
            final String desc = contentInfo.getSummary();
            final String imgUrl = contentInfo.getImageUrl();
            final String imageUrl2 = contentInfo.getImagePath();
            final Context appContext = context;
            final Bitmap tmpBmp = Glide.with(context).asBitmap().load(imageUrl2).submit().get();
            String imagePath = Glide.getPhotoCacheDir(context).getAbsolutePath() + File.separator
                + com.huawei.pay.server.payapi.util.Util.generateTimestampId()
                + imageUrl2.substring(imageUrl2.lastIndexOf("."));
            saveBitmapFile(tmpBmp, imagePath);
            final File file = new File(imagePath);
            // saveBitmapFile deletes a failed write, so a missing file ends the share with only a
            // log line.
            if (!file.exists()) {
                LogC.e(logTag, "jump2OverseasApp save image failed", false);
                return;
            }
            final String twitterKeywordFirst = twitterPackageName.toLowerCase(Locale.getDefault());
            final String twitterKeywordSecond = "composeractivity";
            final String facebookKeywordFirst = facebookPackageName.toLowerCase(Locale
                .getDefault());
            final String facebookKeywordSecond = "implicitshareintenthandler";
            UIUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Uri imgContentUri = null;
                    try {
                        imgContentUri = FileProvider.getUriForFile(appContext, fileProviderAuthority,
                            file);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        SafeIntent safeIntent = new SafeIntent(intent);
                        safeIntent.setType(imageMimeType);
                        // WHATSAPP is pinned by package; FACEBOOK and TWITTER by a lowercase
                        // substring match on package and activity name
                        // (implicitshareintenthandler, composeractivity); MESSENGER matches no
                        // branch, so its intent stays implicit.
                        if (ShareAppOverseas.WHATSAPP.equals(appEnum)) {
                            safeIntent.setPackage(whatsappPackageName);
                        }
                        if (ShareAppOverseas.FACEBOOK.equals(appEnum)) {
                            PackageManager pManager = appContext.getPackageManager();
                            List<ResolveInfo> appList = pManager.queryIntentActivities(safeIntent,
                                0);
                            if (!appList.isEmpty()) {
                                for (ResolveInfo rInfo : appList) {
                                    String activityInfoPckageName = rInfo.activityInfo.packageName
                                        .toLowerCase(Locale.getDefault());
                                    String activityInfoName = rInfo.activityInfo.name
                                        .toLowerCase(Locale.getDefault());
                                    if (activityInfoPckageName.contains(facebookKeywordFirst)
                                        && activityInfoName.contains(facebookKeywordSecond)) {
                                        ActivityInfo activityInfo = rInfo.activityInfo;
                                        safeIntent.setClassName(activityInfo.packageName, activityInfo.name);
                                        break;
                                    }
                                }
                            }
                        }
                        if (ShareAppOverseas.TWITTER.equals(appEnum)) {
                            PackageManager pManager = appContext.getPackageManager();
                            List<ResolveInfo> appList = pManager.queryIntentActivities(safeIntent,
                                0);
                            if (!appList.isEmpty()) {
                                for (ResolveInfo rInfo : appList) {
                                    String activityInfoPckageName = rInfo.activityInfo.packageName
                                        .toLowerCase(Locale.getDefault());
                                    String activityInfoName = rInfo.activityInfo.name
                                        .toLowerCase(Locale.getDefault());
                                    if (activityInfoPckageName.contains(twitterKeywordFirst)
                                        && activityInfoName.contains(twitterKeywordSecond)) {
                                        ActivityInfo activityInfo = rInfo.activityInfo;
                                        safeIntent.setClassName(activityInfo.packageName, activityInfo.name);
                                        break;
                                    }
                                }
                            }
                        }
                        safeIntent.putExtra(Intent.EXTRA_STREAM, imgContentUri);
                        if (title == null) {
                            LogC.i(logTag, "null == wbTitle", false);
                            safeIntent.putExtra(Intent.EXTRA_TEXT, desc + ' ' + imgUrl);
                        } else {
                            safeIntent.putExtra(Intent.EXTRA_TEXT, desc + ' ' + imgUrl + ' '
                                + title);
                        }
                        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity.
                        if (!(appContext instanceof Activity)) {
                            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // Grants the receiving app read access to the content URI; without it the
                        // receiver cannot open the FileProvider file.
                        safeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        SafeStartActivityUtil.safeStartActivity(appContext, safeIntent);
                    } catch (ActivityNotFoundException ex) {
                        LogC.e(logTag, "ActivityNotFoundException", false);
                        // A launch that throws ActivityNotFoundException shows the update toast
                        // for that app.
                        showOverseasUpdatePrompt(appContext, appEnum);
                    }
                }
            });
        } catch (InterruptedException ex) {
            LogC.e(logTag, "jump2OverseasApp,InterruptedException", false);
        } catch (ExecutionException ex) {
            LogC.e(logTag, "jump2OverseasApp,ExecutionException", false);
        }
    }

    /**
     * PNG ignores the quality value. Write errors are logged and the file is deleted, so callers
     * check that the file exists before using the path.
     */
    public static void saveBitmapFile(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        boolean isSaved = false;
        // FileOutputStream truncates any existing file at the path; try-with-resources closes the
        // stream even when compress or flush fails.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            boolean isCompressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            // The file counts as saved only when compress returned true and flush did not throw.
            isSaved = isCompressed;
        } catch (IOException ioe) {
            isSaved = false;
            LogC.i(logTag, "saveBitmapFile error", false);
        }
        // Also covers compress returning false, so a half-written file is removed unless delete
        // itself fails.
        if (!isSaved && file.exists() && !file.delete()) {
            LogC.i(logTag, "saveBitmapFile delete failed", false);
        }
    }

    /**
     * Saves bmp as PNG in the photo cache dir and opens the system chooser with its content URI; a
     * null context or bmp, or a failed write, ends the share with only a log line.
     */
    public static void shareImageToSystem(Context context, Bitmap bmp) {
        if (context == null || bmp == null) {
            LogC.e(logTag, "ShareUtil share2System, bmp is null", false);
            return;
        }

        String savePath = Glide.getPhotoCacheDir(context).getAbsolutePath() + File.separator
            + com.huawei.pay.server.payapi.util.Util.generateTimestampId() + ".png";
        saveBitmapFile(bmp, savePath);
        File file = new File(savePath);
        if (!file.exists()) {
            LogC.e(logTag, "share2System save image failed", false);
            return;
        }
        Uri imgContentUri = null;
        try {
            imgContentUri = FileProvider.getUriForFile(context, fileProviderAuthority, file);
            SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_SEND));
            intent.setType(imageMimeType);
            intent.putExtra(Intent.EXTRA_STREAM, imgContentUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // createChooser gets a plain Intent copy of the SafeIntent, and the chooser is wrapped
            // again before launch; the empty string is the chooser title.
            Intent chooser = Intent.createChooser(new Intent(intent), "");
            SafeIntent safeChooser = new SafeIntent(chooser);
            SafeStartActivityUtil.safeStartActivity(context, safeChooser);
        } catch (ActivityNotFoundException ex) {
            LogC.e(logTag, "share2System ActivityNotFoundException", false);
        }
    }

    /**
     * Text chooser share of the hwpay_share_dialog_text string filled with title and url, both
     * required. context must be an Activity: it is cast for safeStartActivityForResult, so that
     * Activity's result callback receives request code 1000.
     */
    public static void shareTextToSystem(Context context, String title, String desc, String url) {
        LogC.i(logTag, "ShareUtil share2System, title is empty " + TextUtils.isEmpty(title)
            + ", description is empty " + TextUtils.isEmpty(desc) + ", url is empty "
            + TextUtils.isEmpty(url), true);
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            LogC.e(logTag, "ShareUtil share2System, illegal params.", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_SEND));
        intent.setType(textMimeType);
        String text = context.getString(com.huawei.pay.R.string.hwpay_share_dialog_text, title, url);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(new Intent(intent), "");
        SafeIntent safeChooser = new SafeIntent(chooser);
        SafeStartActivityUtil.safeStartActivityForResult((Activity) context, safeChooser, 1000);
    }

    /**
     * Chooser share with title as EXTRA_SUBJECT and, as text, imageUrl prefixed by the content
     * field when that is non-empty: content "Hi" and imageUrl "u" give "Hi u". Only imageUrl is
     * required; title may be empty.
     */
    public static void shareContentToSystem(Context context, ShareContentInfo shareContentInfo) {
        String title = shareContentInfo.getTitle();
        String url = shareContentInfo.getImageUrl();
        String packageName = shareContentInfo.getContent();
        if (context == null || TextUtils.isEmpty(url)) {
            LogC.e(logTag, "url or context is null", false);
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent(Intent.ACTION_SEND));
        intent.setType(textMimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        if (!TextUtils.isEmpty(packageName)) {
            url = packageName + ' ' + url;
        }
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(new Intent(intent), "");
        SafeIntent safeChooser = new SafeIntent(chooser);
        SafeStartActivityUtil.safeStartActivity(context, safeChooser);
    }

    /**
     * Text share pinned to Weibo; the text is just title, a space and url, not the formatted
     * dialog string used by shareContentToWeibo.
     */
    public static void shareLinkToWeibo(Context context, String title, String url) {
        LogC.i(logTag, "ShareUtil share2Weibo, title is empty " + TextUtils.isEmpty(title)
            + ", url is empty " + TextUtils.isEmpty(url), true);
        if (context == null || TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            LogC.e(logTag, "ShareUtil share2Weibo, illegal params.", false);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.setPackage(weiboPackageName);
            safeIntent.setType(textMimeType);
            String content = title + " " + url;
            safeIntent.putExtra(Intent.EXTRA_TEXT, content);

            if (!(context instanceof Activity)) {
                safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            SafeStartActivityUtil.safeStartActivity(context, safeIntent);
        } catch (ActivityNotFoundException ex) {
            LogC.e(logTag, "ActivityNotFoundException", false);
            String message = context.getString(R.string.walletbase_weibo_update);
            ToastManager.show(context, message);
        }
    }

    /**
     * Decodes base64 image data to a Bitmap, or returns null on empty input, on a missing prefix
     * when hasPrefix is true, or when Base64.decode rejects the text with
     * IllegalArgumentException. With hasPrefix the PNG data-URI prefix is removed wherever it
     * occurs, so "data:image/png;base64,<payload>" decodes <payload>; without it the whole string
     * is decoded. A null from UiUtil.decodeByteArray passes through.
     */
    public static Bitmap base64ToBitmap(Context context, String base64Str, boolean hasPrefix) {
        LogC.i(logTag, "base64Data2Bitmap withPrefix is " + hasPrefix, false);
        if (TextUtils.isEmpty(base64Str)) {
            LogC.e(logTag, "base64Data2Bitmap base64Str is empty", false);
            return null;
        }
        // A string without the prefix is rejected only when hasPrefix is true.
        if (hasPrefix && !base64Str.contains("data:image/png;base64,")) {
            LogC.e(logTag, "sharePicture base64Str not png image.", false);
            return null;
        }
        Bitmap bitmap = null;
        try {
            String tmpStr = hasPrefix ? (base64Str.replace("data:image/png;base64,", "")) : base64Str;
            byte[] bitmapBytes = Base64.decode(tmpStr, Base64.DEFAULT);

            bitmap = UiUtil.decodeByteArray(context, bitmapBytes, 0,
                bitmapBytes.length);
        } catch (IllegalArgumentException ex) {
            LogC.e(logTag, "paramFormat IllegalArgumentException", false);
        }
        return bitmap;
    }

    /**
     * Writes a JPEG of bitmap, or of a fresh capture of view when bitmap is null, into FileUtil's
     * external files dir under a time-based name, registers the path with MediaStore and shows the
     * saved toast. A null activity only logs.
     */
    public static void saveScreenshotToLocal(@Nullable Activity activity, View view, Bitmap bitmap) {
        if (activity == null) {
            LogC.e(logTag, "saveImg2Local3 with null activity");
            return;
        }
        File shareImageFile = new File(FileUtil.getExternalFilesDirPath(), TimeUtil.getTimeFileName());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(shareImageFile);
            if (null == bitmap) {
                bitmap = captureScreen(activity, view);
            }
            if (bitmap == null) {
                ToastManager.show(activity, activity.getResources().getString(
                    R.string.wb_error_default_error));
                return;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

            ContentValues values = new ContentValues();
            // The image is registered by its DATA path in the external images collection; the
            // pixels stay in the file written above.
            values.put(MediaStore.Images.Media.DATA, shareImageFile.getCanonicalPath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            ContentResolver cr = activity.getContentResolver();
            if (cr == null) {
                LogC.e(logTag, "saveImg2Local2 Content Resolver is null");
                return;
            }
            cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // Closed before the toast; the second close in finally has no further effect on a
            // FileOutputStream.
            fos.close();
            ToastManager.show(activity, activity.getResources()
                .getString(R.string.wallet_base_saved_to_album));
        } catch (FileNotFoundException e) {
            LogC.e(logTag, "FileNotFoundException");
        } catch (IOException e) {
            LogC.e(logTag, "save IOException");
        } catch (SecurityException ex) {
            LogC.e(logTag, "save SecurityException", false);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogC.e(logTag, "save IOException");
                }
            }
        }
    }

    /**
     * Writes bitmap as PNG into the app's external Pictures dir under a hash of the current
     * millis, asks MediaStore.insertImage to add it to the album, then scans the directory. Write
     * errors are only logged and the method carries on, so insertImage then fails on the missing
     * file and logs an IOException.
     */
    public static void saveImageToAlbum(Bitmap bitmap, @Nullable Activity activity) {
        if (activity == null) {
            LogC.e(logTag, "saveImg2Local2 with null activity");
            return;
        }
        String fileName = CommonUtil.hash(String.valueOf(System.currentTimeMillis())) + ".png";
        File file = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File shareImageFile = new File(file.getPath() + "/" + fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(shareImageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            Log.e(logTag, "FileNotFoundException");
        } catch (IOException e) {
            Log.e(logTag, "IOException");
        } catch (SecurityException ex) {
            Log.e(logTag, "SecurityException");
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(logTag, "File Close Exception");
                }
            }
        }
        ContentResolver cr = activity.getContentResolver();
        if (cr == null) {
            LogC.e(logTag, "saveImg2Local2 Content Resolver is null");
        } else {
            try {
                // insertImage decodes the file and stores a copy in MediaStore with fileName as
                // title; the saved toast appears only when it does not throw.
                MediaStore.Images.Media.insertImage(cr, shareImageFile.getCanonicalPath(), fileName, null);
                String str = activity.getResources().getString(R.string.wallet_base_saved_to_album);
                ToastManager.show(activity, str);
            } catch (IOException e) {
                LogC.e(logTag, "IOException");
            }
        }
        // The scan request names the Pictures directory path with the image/png type.
        MediaScannerConnection.scanFile(activity, new String[] { file.getPath() }, new String[] { "image/png" }, null);
    }

    /**
     * Draws h5ContainerView into a new bitmap on a black background in dark theme and a
     * transparent one (colour 0) otherwise. The top offset is dipToPx of 0.0 and the action bar
     * height is 0, so the bitmap is the view plus its vertical padding. Returns null for a null
     * input or a zero-size result.
     */
    public static Bitmap captureScreen(Activity activity, View h5ContainerView) {
        if (activity == null || h5ContainerView == null) {
            LogC.e(logTag, "getScreenBitMap activity or h5ContainerView is null");
            return null;
        }
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Bitmap destMap;
        if (ThemeUtil.isDarkTheme(activity)) {
            destMap = captureView(h5ContainerView, Color.BLACK,
                com.huawei.wallet.customview.util.UiUtil.dipToPx(activity, 0.0f), 0);
        } else {
            destMap = captureView(h5ContainerView, 0,
                com.huawei.wallet.customview.util.UiUtil.dipToPx(activity, 0.0f), 0);
        }
        if (destMap == null || destMap.getWidth() == 0 || destMap.getHeight() == 0) {
            LogC.w(logTag, "destMap == null || destMap.getWidth() == 0"
                + "|| destMap.getHeight() == 0");
            return null;
        }
        return destMap;
    }

    /**
     * Bitmap height is vertical padding + view height + height + actionbarHeight, and the view is
     * drawn shifted down by height, leaving a bgcolor band on top. Example: a 1080x1920 view with
     * 10 and 20 px padding and zero offsets gives 1080x1950; ARGB_4444 uses 2 bytes a pixel, about
     * 4.2 MB here.
     */
    public static Bitmap captureView(View view, int bgcolor, int height, int actionbarHeight) {
        if (view == null) {
            return null;
        }
        Bitmap screenShot = Bitmap.createBitmap(view.getWidth(), view.getPaddingBottom()
            + view.getPaddingTop() + view.getHeight() + height + actionbarHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(screenShot);
        canvas.translate(0.0F, height);
        // drawColor fills the whole bitmap regardless of the translation, so every pixel the view
        // does not cover shows bgcolor.
        canvas.drawColor(bgcolor);
        view.draw(canvas);
        return screenShot;
    }

    /**
     * Maps channel to title, summary to desc, imageUrl to url and imagePath to the Glide image
     * source, requires url and imagePath, then runs jumpToWeibo on a pool thread because its Glide
     * get blocks.
     */
    public static void shareImageToWeiboAsync(Context context, ShareContentInfo shareContent) {
        LogC.i(logTag, "shareImage2Weibo", false);
        final String title = shareContent.getChannel();
        final String desc = shareContent.getSummary();
        final String url = shareContent.getImageUrl();
        final String imagePath = shareContent.getImagePath();
        if (context == null || TextUtils.isEmpty(url)
            || TextUtils.isEmpty(imagePath)) {
            LogC.e(logTag, "ShareUtil shareImage2Weibo, illegal params.", false);
            return;
        }

        final Context tmpContext = context;
        final String titleWeibo = title;
        final String descWeibo = desc;
        final String urlWeibo = url;
        final String imagePathWeibo = imagePath;

        ThreadPoolFactory.execute(10010, logTag,
            "jump2weibo", new WalletRunnable() {
                @Override
                public void run() {
                    shareImageToWeibo(tmpContext, imagePathWeibo, descWeibo, urlWeibo,
                        titleWeibo);
                }
            });
    }

    /**
     * Requires imageUrl and linkUrl. ShareWechatImageTask downloads the bitmap from linkUrl on the
     * pool, and shareContentToWechat then sends imageUrl as the page link with that bitmap as
     * thumbnail.
     */
    public static void shareImageToWechatAsync(Context context, ShareContentInfo shareContentInfo, final int scene) {
        LogC.i(logTag, "shareImage2wechat", false);
        String shareImageUrl = shareContentInfo.getImageUrl();
        String shareUrl = shareContentInfo.getLinkUrl();
        if (context == null || TextUtils.isEmpty(shareImageUrl)
            || TextUtils.isEmpty(shareUrl)) {
            LogC.e(logTag, "ShareUtil shareImage2wechat, illegal params.", false);
            return;
        }
        ThreadPoolFactory.execute(10010, logTag,
            "shareImage2wechat", new ShareWechatImageTask(context,
                shareUrl, shareContentInfo, scene));
    }

    /**
     * Requires imageUrl and imagePath, then runs jumpToOverseasApp on a pool thread;
     * appEnum.name() is logged before the check, so appEnum must be non-null.
     */
    public static void shareImageToOverseasAppAsync(Context context, final ShareAppOverseas appEnum,
                                                    final ShareContentInfo contentInfo) {
        LogC.i(logTag, "shareImage2OverseasApp = " + appEnum.name(), false);
        if (context == null || TextUtils.isEmpty(contentInfo.getImageUrl())
            || TextUtils.isEmpty(contentInfo.getImagePath())) {
            LogC.e(logTag, "ShareUtil shareImage2OverseasApp = " + appEnum.name()
                + ", illegal params.", false);
            return;
        }
        final Context appContext = context;
        ThreadPoolFactory.execute(10010, logTag,
            "jump2OverseasApp", new WalletRunnable() {
                @Override
                public void run() {
                    shareImageToOverseasApp(appContext, appEnum, contentInfo);
                }
            });
    }

    /**
     * Fills the four fields read by the WeChat image path: linkUrl is what shareImageToWechatAsync
     * downloads, imgUrl what it sends as the page link.
     */
    public static ShareContentInfo buildShareContentInfo(String title, String content,
                                                         String imgUrl, String linkUrl) {
        LogC.i(logTag, "getShareContentInfo", false);
        ShareContentInfo shareContentInfo = new ShareContentInfo();
        shareContentInfo.setTitle(title);
        shareContentInfo.setContent(content);
        shareContentInfo.setImageUrl(imgUrl);
        shareContentInfo.setLinkUrl(linkUrl);
        return shareContentInfo;
    }

    /**
     * Script-bridge entry: parses data, checks WeChat and the network, then sends and reports
     * through callBack once on every path. The bundle starts as success (code 0, status "00");
     * failures give 6010007/"04" for no WeChat, 6010001/"99" for no network, 6010002/"01" for a
     * shareType other than 1 or 2, 6010006/"99" for undecodable image data and 6010004/"99" for
     * another mediaType. Success is reported right after the SDK send, not after WeChat answers.
     */
    public static void shareImageToWechatWithCallback(String invokeId, String data, final String callBackName,
                                                      CommonJsCallBack callBack) {
        LogC.i(logTag, "shareImage2wechat with callback.", false);
        ShareData shareData = getShareData(data);
        final String channelId = shareData.getAppId();
        final Bundle resultBundle = new Bundle();
        resultBundle.putInt("hw_js_callBack_result_code", 0);
        resultBundle.putString("statusCode", "00");
        resultBundle.putString("msg", "success");
        // The context comes from BaseCommonContext, not the caller; checkWechatInstalled with
        // false also shows its message through SecureKeyboardUtil before the bundle is sent.
        Context context = BaseCommonContext.getInstance().getContext();
        int resultCode = checkWechatInstalled(context, false);
        if (resultCode != 0) {
            String errorPromptToast = "";
            String statusCode = "04";
            if (6010001 == resultCode) {
                errorPromptToast = context.getResources().getString(
                    R.string.wb_error_network_error_detail);
                statusCode = "99";
            } else {
                errorPromptToast = context.getResources().getString(
                    R.string.oto_share_wx_not_installed_tip);
            }
            resultBundle.putInt("hw_js_callBack_result_code", resultCode);
            resultBundle.putString("statusCode", statusCode);
            resultBundle.putString("msg", errorPromptToast);
            callBack.onResult(channelId, invokeId, callBackName, resultBundle);
            return;
        }
        int shareType = shareData.getShareType();
        int mediaType = shareData.getResultCode();
        LogC.i(logTag, invokeId + channelId + ",shareType is " + shareType + ",mediaType is"
            + mediaType, false);
        // A missing shareType parses as -1 and lands here.
        if (shareType != sessionScene && shareType != timelineScene) {
            resultBundle.putInt("hw_js_callBack_result_code", 6010002);
            resultBundle.putString("statusCode", "01");
            resultBundle.putString(
                "msg",
                context.getResources()
                    .getString(
                        ResourceUtil.getStringId(context,
                            "bankcard_pos_server_error")));
            callBack.onResult(channelId, invokeId, callBackName, resultBundle);
        } else if (mediaType == mediaTypeImage) {
            // imageData carries no data-URI prefix, so hasPrefix is false; the decoded bitmap is
            // then recycled by shareImageToWechat.
            Bitmap bitmap = base64ToBitmap(context, shareData.getContent(), false);
            if (bitmap == null) {
                resultBundle.putInt("hw_js_callBack_result_code", 6010006);
                resultBundle.putString("statusCode", "99");
                resultBundle.putString(
                    "msg",
                    context.getResources()
                        .getString(
                            ResourceUtil.getStringId(context,
                                "bankcard_pos_server_error")));
                callBack.onResult(channelId, invokeId, callBackName, resultBundle);
            } else {
                // shareType is already 1 or 2 here, so it maps straight to session or timeline.
                shareImageToWechat(context, bitmap, shareType);
                callBack.onResult(channelId, invokeId, callBackName, resultBundle);
            }
        } else if ((mediaType == mediaTypeText)
            || (mediaType == mediaTypeWebpage)) {
            // Arguments follow getShareData's field reuse: packageName holds the JSON title, title
            // holds description, and token holds text, which becomes the page link.
            shareLinkToWechat(context, shareData.getPackageName(), shareData.getTitle(),
                shareData.getToken(), shareType);
            callBack.onResult(channelId, invokeId, callBackName, resultBundle);
        } else {
            resultBundle.putInt("hw_js_callBack_result_code", 6010004);
            resultBundle.putString("statusCode", "99");
            resultBundle.putString(
                "msg",
                context.getResources()
                    .getString(
                        ResourceUtil.getStringId(context,
                            "bankcard_pos_server_error")));
            callBack.onResult(channelId, invokeId, callBackName, resultBundle);
        }
    }

    /**
     * Maps the JSON request onto ShareData, reusing fields: channelID to appId, mediaType to
     * resultCode, title to packageName, description to title, thumbData to signature, text to
     * token, imageData to content, imageUrl to imageUrl, webpageUrl to linkUrl and reserved to
     * desc. shareType and mediaType get -1 as the fallback value, which
     * shareImageToWechatWithCallback rejects. Empty or unparsable data returns a ShareData with
     * nothing set.
     */
    public static ShareData getShareData(String data) {
        LogC.i(logTag, "getShareData", false);
        ShareData shareData = new ShareData();
        if (TextUtils.isEmpty(data)) {
            LogC.i(logTag, "getShareData and params is empty", false);
            return shareData;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            shareData.setAppId(JsonUtil.getString(jsonObject, "channelID"));
            shareData.setShareType(JsonUtil.getInt(jsonObject, "shareType", -1));
            shareData.setResultCode(JsonUtil.getInt(jsonObject, "mediaType", -1));
            shareData.setPackageName(JsonUtil.getString(jsonObject, "title"));
            shareData.setTitle(JsonUtil.getString(jsonObject, "description"));
            shareData.setSignature(JsonUtil.getString(jsonObject, "thumbData"));
            shareData.setToken(JsonUtil.getString(jsonObject, "text"));
            shareData.setContent(JsonUtil.getString(jsonObject, "imageData"));
            shareData.setImageUrl(JsonUtil.getString(jsonObject, "imageUrl"));
            shareData.setLinkUrl(JsonUtil.getString(jsonObject, "webpageUrl"));
            shareData.setDesc(JsonUtil.getString(jsonObject, "reserved"));
        } catch (JSONException exception) {
            LogC.e(logTag, "getShareData JSONException");
        }
        return shareData;
    }

    /** The share dialog offers WeChat or Weibo to a China user. */
    public static boolean isShareDialogPreferred(Context context) {
        return isShareAvailable(context);
    }

    /** The share dialog offers the overseas apps to other users. */
    public static boolean isShareDialogRequired(Context context) {
        return isOverseasShareAvailable(context);
    }

    /**
     * Same answer as isShareAvailable, under another name.
     */
    public static boolean isShareChannelAvailable(Context context) {
        return isShareAvailable(context);
    }

    /**
     * Same answer as isOverseasShareAvailable, under another name.
     */
    public static boolean isBackupShareChannelAvailable(Context context) {
        return isOverseasShareAvailable(context);
    }

    /** Without a share dialog the page goes to the system share sheet. */
    public static void shareWebPage(Context context, String title, String desc, String url) {
        shareTextToSystem(context, title, desc, url);
    }

    /**
     * Delegates to shareContentToSystem.
     */
    public static void shareWithContent(Context context, ShareContentInfo shareContentInfo) {
        shareContentToSystem(context, shareContentInfo);
    }
}
