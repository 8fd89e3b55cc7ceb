/*
 * Decides whether to show the cloud flash pay authorization notice and then shows it as a dialog.
 * requestNotice checks login, service, owner and child-account status, then fetches a JSON config
 * from the dictionary service. The config passes through checkConfigAndAuth, showNoticeIfNeeded,
 * parseAndCheckNotice and parseConfig, which apply account, auth, card and frequency rules and end
 * in onShowDecision with true or false. A true decision records the notice count and time, loads
 * the image and builds the dialog on the UI thread. Text, URL, delay and card state sit in
 * instance fields between these asynchronous steps, so the steps must run in this order on the
 * same instance.
 */
package com.huawei.wallet.nfc.bankcard.unionpay.authmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.response.GetCloudFlashPayOpenInfoResponse;
import com.huawei.nfc.util.Router;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.base.CommOneCallback;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.report.ConvergenceBindCardReportUtils;
import com.huawei.wallet.bankcard.report.OpenCUPCardReportUtil;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.storage.sp.PaymentCodePreferences;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpCloudFlashPayAuthDialog {

    public static final String TAG = UpCloudFlashPayAuthDialog.class.getSimpleName();

    public static final String NOTICED_TIMES_KEY = "up.cloudFlashPay.noticedTimes";

    public static final String LAST_NOTICE_TIME_KEY = "up.cloudFlashPay.lastNoticeTime";

    public static final String NOTICE_SHOW_EVENT = "up.cloudFlashPay.notice.show";

    public static final String NOTICE_CANCEL_EVENT = "up.cloudFlashPay.notice.cancel";

    public static final String NOTICE_UPGRADE_EVENT = "up.cloudFlashPay.notice.upgrade";

    public static final String FLAG_ENABLED = "1";

    public static final String EXTRA_IS_NO_CARD = "is_no_card";

    public static final String EXTRA_IS_AUTO_BIND = "is_auto_bind";

    public static final int MIN_NOTICE_TIMES = 0;

    public static final int MINUTES_PER_DAY = 1440;

    public static final int DEFAULT_DELAY = 1;

    /**
     * Count read from preferences in parseConfig; onShowDecision stores this value plus one.
     */
    public int noticedTimes;

    public String url;

    public String title;

    public String desc;

    public HwDialogInterface dialogInterface;

    public String negativeDesc;

    public String positiveDesc;

    /**
     * Delay in seconds before the built dialog is shown; parseConfig sets it, defaulting to
     * DEFAULT_DELAY.
     */
    public int delayTime;

    /**
     * Read from the config and passed to the upgrade activity as EXTRA_IS_AUTO_BIND.
     */
    public boolean autoBind = true;

    /**
     * Set by parseAndCheckNotice; it picks the "_noCard" config keys and the hasCard report value.
     * Reports sent before that step see the default true, so they report "0".
     */
    public boolean isNoCard = true;

    public static String getTag() {
        return TAG;
    }

    public void reset() {
    }

    public void requestNotice(Activity activity) {
        if (!AccountManager.getInstance().isAccountLogin(activity.getApplicationContext())) {
            return;
        }
        if (!AccountComonUtil.isServiceEnabled()) {
            return;
        }
        if (!ProductConfigUtil.isOwnerUser()) {
            LogC.info(TAG, "current user is not the owner");
            return;
        }
        if (AccountComonUtil.isChildAccount()) {
            LogC.info(TAG, "current user is child account.");
            return;
        }
        // Asynchronous; the config string reaches checkConfigAndAuth only after every gate above
        // has passed.
        GetDicUtil.queryDicValue("financial.dic", "up.cloudFlashPay.notice",
            config -> UpCloudFlashPayAuthDialog.this.checkConfigAndAuth(activity, config));
    }

    public final void checkConfigAndAuth(Activity activity, String config) {
        // An empty config is only logged here; it fails later in JSON parsing, which reports
        // no-show.
        if (TextUtils.isEmpty(config)) {
            LogC.info(TAG, "config is empty");
        }
        if (!checkUserAccount(activity.getApplicationContext())) {
            return;
        }
        String authStatus = UnionPayQuickPassAuthUtil.getAuthStatus();
        // Status "-1" first triggers a query of the auth info; the notice flow continues only when
        // that query returns result 0.
        if (TextUtils.equals(authStatus, "-1")) {
            UnionPayQuickPassAuthUtil
                .queryUnionPayAuthInfo((result, response) -> onOpenInfoResult(activity, config, result, response));
        } else {
            showNoticeIfNeeded(activity, config);
        }
    }

    public final boolean hasBankCard(Context context) {
        List<BaseCardInfo> cards = WalletCardInfoManagerUtil.getCardInfoList(context);
        if (ListUtils.isEmpty(cards)) {
            return false;
        }
        // True as soon as one card passes isCardEligible.
        return cards.stream().anyMatch(e -> isCardEligible(e));
    }

    public static boolean isCardEligible(BaseCardInfo targetCard) {
        // Requires status 1; the accepted card type depends on whether the device supports an SE:
        // 2 with an SE, 0 without.
        return targetCard.getCardStatus() == 1 && (CommonUtil.isSeSupported() ? targetCard.getCardType() == 2 :
            targetCard.getCardType() == 0);
    }

    /**
     * check if user account is same with ta info
     *
     * @param context CONTEXT
     * @return TRUE if user is match
     */
    public final boolean checkUserAccount(Context context) {
        // Devices without SE support skip the TA lookup and count as matching.
        boolean isNonSeUser = true;
        try {
            if (CommonUtil.isSeSupported()) {
                isNonSeUser = WalletTaManager.getInstance(context)
                    .checkAccountExists(AccountManager.getInstance().getAccountId(context));
            }
        } catch (WalletTaException.WalletTaAccountNotExistException taAccountNotExisException) {
            // An account-not-exist exception only logs, so isNonSeUser keeps its prior value, true
            // by default.
            LogC.printInfo(TAG, "no account saved in ta", false);
        } catch (WalletTaException.WalletTaSystemErrorException systemErrorException) {
            LogC.printInfo(TAG, "checkUserAccount failed with resultCode="
                + Long.toHexString(systemErrorException.getCode()), false);
            // A TA system error counts as a mismatch and stops the notice flow.
            isNonSeUser = false;
        }
        if (!isNonSeUser) {
            LogC.printInfo(TAG, "account not match", false);
            return false;
        }
        return true;
    }

    public final void onOpenInfoResult(Activity activity, String config, Integer result,
        GetCloudFlashPayOpenInfoResponse response) {
        LogC.info(TAG, "getUnionPayQuickPassAuthInfo result " + result);
        if (result == 0) {
            showNoticeIfNeeded(activity, config);
        }
    }

    public final void showNoticeIfNeeded(Activity activity, String config) {
        // Checked before parsing, so an authed or canceled state never reads the config or touches
        // the notice counters.
        if (UnionPayQuickPassAuthUtil.isAuthedOrCanceled()) {
            LogC.info(TAG, "authed or auth cancel");
            return;
        }
        parseAndCheckNotice(config, activity, show -> onShowDecision(activity, show));
    }

    public final void parseAndCheckNotice(String config, Activity activity,
        CommOneCallback<Boolean> showCallback) {
        try {
            JSONObject jsonObject = new JSONObject(config);
            // Card presence decides both the key set parseConfig reads and whether the cloud card
            // query runs.
            boolean hasCard = hasBankCard(activity.getApplicationContext());

            if (!hasCard) {
                isNoCard = true;
                LogC.info(TAG, "local no bank card");
                // With no eligible local card, the notice is possible only when the config sets
                // showNoCardFlagV2 to "1" and Router reports a cloud bank card.
                if (TextUtils.equals(jsonObject.optString("showNoCardFlagV2"),
                    FLAG_ENABLED)) {
                    Router.getInstance(activity.getApplicationContext()).hasCloudBankCard(
                        result -> onNoCardQueryResult(showCallback, jsonObject, activity,
                            result));
                } else {
                    if (showCallback != null) {
                        showCallback.callback(false);
                    }
                }
                return;
            }

            // Cleared only when a local eligible card exists, so parseConfig reads the keys
            // without the suffix.
            isNoCard = false;
            if (showCallback != null) {
                parseConfig(jsonObject, activity, showCallback);
            }
        } catch (JSONException e) {
            // Any malformed config, including an empty string, becomes a no-show decision.
            LogC.error(TAG, "JSONException");
            if (showCallback != null) {
                showCallback.callback(false);
            }
        }
    }

    public final void onNoCardQueryResult(CommOneCallback<Boolean> showCallback, JSONObject jsonObject,
        Activity activity, Boolean result) {
        // Keeps isNoCard true, so parseConfig uses the "_noCard" keys.
        if (result) {
            if (showCallback != null) {
                parseConfig(jsonObject, activity, showCallback);
            }
        } else {
            if (showCallback != null) {
                showCallback.callback(false);
            }
        }
    }

    public final void parseConfig(JSONObject jsonObject, Activity activity,
        CommOneCallback<Boolean> showCallback) {
        url = jsonObject.optString(isNoCard ? "url_noCard" : "url");
        title = jsonObject.optString(isNoCard ? "title_noCard" : "title");
        desc = jsonObject.optString(isNoCard ? "desc_noCard" : "desc");
        negativeDesc = jsonObject
            .optString(isNoCard ? "negativeDesc_noCard" : "negativeDesc");
        positiveDesc = jsonObject
            .optString(isNoCard ? "positiveDesc_noCard" : "positiveDesc");
        // URL, title and description are required; a missing one ends in a no-show decision, while
        // the button texts fall back to defaults below.
        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(url) || TextUtils.isEmpty(title)) {
            LogC.error(TAG, "desc or ulr or title is empty; isNoCard:" + isNoCard);
            showCallback.callback(false);
            return;
        }

        if (TextUtils.isEmpty(negativeDesc) || negativeDesc.equals("")) {
            negativeDesc = activity.getResources().getString(R.string.wb_cancel);
        }

        if (TextUtils.isEmpty(positiveDesc) || positiveDesc.equals("")) {
            positiveDesc = ResourceUtil.getStringByName("huaweicard_platinum_upgrade_update_btn");
        }

        // A missing or non-positive times disables the notice entirely.
        int times = jsonObject.optInt("times", 0);
        // The interval is configured in minutes; the default 1440 gives 1440 * 60 * 1000 =
        // 86,400,000 ms, one day.
        long interval = jsonObject.optInt("interval", MINUTES_PER_DAY) * 60 * 1000L;
        delayTime = jsonObject.optInt("delayTime", DEFAULT_DELAY);
        autoBind = jsonObject.optBoolean("autoBind", true);
        noticedTimes = PaymentCodePreferences.getInstance(activity.getApplicationContext())
            .getInt(NOTICED_TIMES_KEY, MIN_NOTICE_TIMES);
        // Defaults to 0 when no notice was ever shown, so the interval check passes on the first
        // run.
        long lastNoticeTime = PaymentCodePreferences
            .getInstance(activity.getApplicationContext()).getLong(LAST_NOTICE_TIME_KEY, 0L);
        LogC.info(TAG,
            "times is " + times + " noticedTimes " + noticedTimes + " lastNoticeTime "
                + lastNoticeTime + " delayTime " + delayTime + " isNoCard " + isNoCard);
        // Example: times 3, noticedTimes 1, last notice 2 hours ago with the default interval
        // gives 7,200,000 < 86,400,000, so the push is tried and no dialog shows; after a day it
        // shows.
        if (times <= MIN_NOTICE_TIMES) {
            showCallback.callback(false);
        } else if (noticedTimes >= times || System.currentTimeMillis() - lastNoticeTime < interval) {
            // When the dialog is suppressed by the count or interval limit, the push request is
            // tried instead.
            CloudFlashPayAuthPushManager.getInstance().checkAndSendPush();
            showCallback.callback(false);
        } else {
            showCallback.callback(true);
        }
    }

    public final void onShowDecision(Activity activity, Boolean show) {
        if (show) {
            reportEvent(activity, "show dialog", NOTICE_SHOW_EVENT);
            BaseHianalyticsUtil.reportLog(TAG, "show dialog noticedTimes " + noticedTimes);
            // Count and time are stored before the image loads, so they advance even if showDialog
            // later declines to build the dialog.
            PaymentCodePreferences.getInstance(activity.getApplicationContext())
                .saveInt(NOTICED_TIMES_KEY, noticedTimes + 1);
            PaymentCodePreferences.getInstance(activity.getApplicationContext())
                .saveLong(LAST_NOTICE_TIME_KEY, System.currentTimeMillis());
            loadNoticeImage(activity);
        }
    }

    public final void loadNoticeImage(Activity activity) {
        // Both callbacks lead to showDialog, so a failed image load still shows the dialog, only
        // without image sizing.
        HwGlideUtil.loadImage(activity, url, new HwGlideUtil.LoadCallBack() {
            @Override
            public void onResourceReady(Drawable resource) {
                LogC.error(UpCloudFlashPayAuthDialog.getTag(), "onResourceReady");
                showDialogWithImage(UpCloudFlashPayAuthDialog.this, activity, resource);
            }

            @Override
            public void onLoadFailed() {
                LogC.error(UpCloudFlashPayAuthDialog.getTag(), "onLoadFailed");
                showDialogWithImage(UpCloudFlashPayAuthDialog.this, activity, null);
            }
        }, null);
    }

    public static void showDialogWithImage(UpCloudFlashPayAuthDialog dialog,
        Activity activity, Drawable resource) {
        dialog.showDialogOnUi(activity, resource);
    }

    public final void showDialogOnUi(Activity activity, Drawable resource) {
        // Image callbacks may arrive off the main thread, and the views must be built on the UI
        // thread.
        UIUtil.runOnUiThread(() -> showDialog(activity, resource));
    }

    public final void showDialog(Activity activity, Drawable resource) {
        // dialogInterface is cleared only by dismissDialog, so this blocks a second dialog while
        // one exists.
        if (dialogInterface != null) {
            LogC.warn(TAG, "dialogInterface is showing");
            return;
        }

        if (com.huawei.pay.ui.util.UiUtil.isHarmonyDialogOnly(activity)) {
            LogC.info(TAG, "is showing only support HarMoneyOS dialog");
            return;
        }

        dialogInterface = WidgetBuilder.createDialog(activity);
        // Not cancelable by back or outside touch, so only the two buttons close it and null
        // dialogInterface.
        dialogInterface.setCancelable(false);
        dialogInterface.setCanceledOnTouchOutside(false);
        View rootView = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_up_cloudflashpay_notice, null);
        bindImage(activity, rootView, resource);
        HwTextView hwTextTitle = rootView.findViewById(R.id.dialog_title);
        hwTextTitle.setText(title);
        HwTextView hwTextDesc = rootView.findViewById(R.id.dialog_desc);
        hwTextDesc.setText(desc);
        HwButton hwButtonCancel = rootView.findViewById(R.id.bt_cancel);
        hwButtonCancel.setText(negativeDesc);
        hwButtonCancel.setOnClickListener(v -> onCancelClicked(activity, v));
        HwButton hwButtonUpgrade = rootView.findViewById(R.id.bt_ok);
        hwButtonUpgrade.setText(positiveDesc);
        hwButtonUpgrade.setOnClickListener(v -> onUpgradeClicked(activity, v));
        dialogInterface.setCustomContentView(rootView);
        // The dialog is built now but shown after delayTime seconds; the default 1 gives a 1000 ms
        // delay.
        UIUtil.runOnUiThreadDelayed(dialogInterface::show, delayTime * 1000L);
    }

    @HAInstrumented
    public final void onCancelClicked(Activity activity, View v) {
        reportEvent(activity, "user cancel", NOTICE_CANCEL_EVENT);
        // Declining the dialog also tries the push request, which CloudFlashPayAuthPushManager
        // sends only until one succeeds.
        CloudFlashPayAuthPushManager.getInstance().checkAndSendPush();
        dismissDialog();
        ViewClickInstrumentation.clickOnView(v);
    }

    @HAInstrumented
    public final void onUpgradeClicked(Activity activity, View v) {
        reportEvent(activity, "user upgrade", NOTICE_UPGRADE_EVENT);
        // Dismissed first so dialogInterface is null again before the upgrade activity starts.
        dismissDialog();
        Intent intent = new Intent();
        intent.setClass(activity, UpCloudFlashPayUpgradeMiddleActivity.class);
        intent.putExtra("jump_src", "auth_input_mainpage_entrance");
        // Card state and the autoBind setting travel to the upgrade activity so it follows the
        // same branch as the dialog text.
        intent.putExtra(EXTRA_IS_NO_CARD, isNoCard);
        intent.putExtra(EXTRA_IS_AUTO_BIND, autoBind);
        CardBiInfo bi = CardBiInfo.getCardBiInfo(intent);
        OpenCUPCardReportUtil.fillBiInfo(bi, 70, "auth_input_mainpage_entrance", "");
        intent.putExtra("key_bi_info", bi);
        SafeStartActivityUtil.safeStartActivity(activity, intent);
        ViewClickInstrumentation.clickOnView(v);
    }

    public final void dismissDialog() {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
            dialogInterface = null;
        } else {
            LogC.error(TAG, "dismissDialog dialogInterface is null");
            BaseHianalyticsUtil.reportLog(TAG, "dismissDialog dialogInterface is null");
        }
    }

    public final void bindImage(Activity activity, View rootView, Drawable resource) {
        HwImageView imageView = rootView.findViewById(R.id.dialog_img);
        RequestOptions requestOptions = RequestOptions.bitmapTransform(
            new RoundedCorners(UiUtil
                .dp2px(activity.getApplicationContext(), 24)));
        // The loaded drawable is used only to size the view; the image itself is loaded again from
        // url below with 24 dp rounded corners.
        if (resource != null) {
            Bitmap wrapBmp = null;
            if (resource instanceof BitmapDrawable) {
                wrapBmp = ((BitmapDrawable) resource).getBitmap();
            } else if (resource instanceof GifDrawable) {
                // For a GIF only the first frame gives the size.
                wrapBmp = ((GifDrawable) resource).getFirstFrame();
            } else {
                LogC.warn(TAG,
                    "unknown resource type " + resource.getClass().getSimpleName());
            }
            // A null bitmap from an unknown drawable type leaves the layout size unchanged.
            autoFillImageSize(activity, imageView, wrapBmp);
        } else {
            LogC.warn(TAG, "resource is null");
        }
        WalletImageLoader.load(
            new WalletImageRequest(TAG, activity, imageView).setUrl(url)
                .setRequestOptions(requestOptions));
    }

    public final void autoFillImageSize(Activity activity, HwImageView imageView, Bitmap resource) {
        // A zero width is skipped, which also keeps the height/width ratio from dividing by zero.
        if (resource != null && resource.getWidth() > 0) {
            int screenWidth = ScreenUtil.getScreenWidth(activity);
            // Width limit is screen width minus 72 dp; example: a 1080 px screen at 3x density
            // gives 1080 - 216 = 864 px.
            int imageMaxWidth = screenWidth - UiUtil.dp2px(activity, 72);
            int targetWidth = resource.getWidth();
            int targetHeight = resource.getHeight();
            // Only wider images shrink, keeping their aspect ratio: 1200x600 becomes 864x432;
            // smaller images keep their own size.
            if (resource.getWidth() > imageMaxWidth) {
                targetWidth = imageMaxWidth;
                targetHeight = (int) (resource.getHeight() / (double) resource.getWidth()
                    * targetWidth);
            }
            LogC.info(TAG, "autoFill width " + targetWidth + " height " + targetHeight);
            imageView.getLayoutParams().width = targetWidth;
            imageView.getLayoutParams().height = targetHeight;
        }
    }

    public final void reportEvent(Activity activity, String desc, String eventName) {
        reportBI(activity.getApplicationContext(), eventName, desc);
        BaseHianalyticsUtil.reportLog(eventName, TAG + " : " + desc);
    }

    public final void reportBI(Context context, String eventName, String desc) {
        if (context == null) {
            LogC.printError(TAG, "reportBI context == null", false);
            return;
        }
        LinkedHashMap<String, String> param = BankCardPackageReportUtil.getCommonReportParams(context);
        param.put("sceneState", desc);
        // hasCard is "0" whenever isNoCard is true, including before parseAndCheckNotice has run.
        param.put("hasCard", isNoCard ? "0" : "1");
        ConvergenceBindCardReportUtils.appendReportParams(param);
        WalletHiAnalytics.onReport(0, eventName, param);
        LogC.printInfo(TAG, "reportBI success", false);
    }
}
