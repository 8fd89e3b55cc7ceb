/*
 * Shows one card benefit from Intent extras, asks the presenter to apply the reward, and lets the
 * user copy the coupon code and open a partner app to redeem it. init() runs initView() and then
 * initData(), which fills the views and starts the reward request; the presenter answers through
 * onApplyResult or onApplyError, which post their view changes with runOnUiThread. A tap on the
 * exchange button picks a target app by matching the benefit name, checks that the app is
 * installed and new enough, and starts a VIEW intent. Otherwise it shows a dialog whose request
 * code (a TYPE_ constant) later decides which app-market page onAlertDialogPositiveClick opens.
 * The back key, the back press and the home arrow all return to EquityActivity.
 */
package com.huawei.wallet.business.huaweicard.function.equity.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.json.JsonUtil;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.business.financialcommon.api.util.GlideUtils;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.bi.DevOpsBiUtil;
import com.huawei.wallet.business.huaweicard.base.common.ClickCallBackListener;
import com.huawei.wallet.business.huaweicard.base.common.LicenseClickUtil;
import com.huawei.wallet.business.huaweicard.base.entity.BiExtendData;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardPageJumpUtil;
import com.huawei.wallet.business.huaweicard.base.util.HuaweiCardSPUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.util.PackageUtils;
import com.huawei.wallet.business.huaweicard.function.equity.presenter.HwRewardApplyPresenter;
import com.huawei.wallet.business.huaweicard.function.equity.response.HwRewardApplyResponse;
import com.huawei.wallet.business.huaweicard.function.equity.view.HwRewardApply;
import com.huawei.wallet.business.huaweicard.function.repay.utils.TextClickSpan;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the MVP view for the reward-apply presenter, as the click listener for the button and
 * the rules text, and as the ClickCallBackListener passed to the clickable span built in
 * highlightClickableText.
 */
public class HuaweiEquityDetailActivity extends BaseMvpActivity implements View.OnClickListener, HwRewardApply.HwRewardApplyView, ClickCallBackListener {
    public static final String APP_DETAIL_ACTION = "com.huawei.appmarket.intent.action.AppDetail";
    public static final String APP_MARKET_PACKAGE = "com.huawei.appmarket";
    /**
     * The TYPE_ values serve as both the jump type and the dialog request code, so
     * onAlertDialogPositiveClick can map them back to a package name; each value must stay
     * distinct.
     */
    public static final int TYPE_CLOUD = 2;
    public static final int TYPE_HUAWEI_MUSIC = 5;
    public static final int TYPE_MOVIE = 1;
    public static final int TYPE_MUSIC = 3;
    public static final String TAG = "HuaweiEquityDetailActivity";
    public static final String EXTRA_APP_PACKAGE_NAME = "APP_PACKAGENAME";

    public ImageView iconView;

    public TextView nameView;

    public TextView exchangeTitleView;

    public TextView couponView;

    public HwButton exchangeButton;

    public TextView rulersView;

    /**
     * Set from the "coupon" extra; copyCouponToClipboard reads the coupon view's text instead, so
     * it copies whatever is shown at that moment.
     */
    public String couponCode;

    public String status;

    /**
     * JSON text read from the "redirect_info" extra and parsed in jumpToPackageByVersion; if it is
     * empty, the exchange button does nothing.
     */
    public String redirectInfo;

    public TextView summaryView;

    public TextView descriptionView;

    /**
     * Expected in the form "summary&description"; see initData for how it is split.
     */
    public String description;

    public String equityName;

    /**
     * Created in addPresenters; it must exist before initData calls applyReward, otherwise that
     * call throws NullPointerException.
     */
    public HwRewardApplyPresenter rewardApplyPresenter;

    public String rewardId;

    /**
     * JSON holding a "url" key for the rules page; whether it is empty decides if the rules view
     * is shown.
     */
    public String extParams;

    /**
     * CLEAR_TOP with SINGLE_TOP brings an EquityActivity already in the task to the front and
     * removes the activities above it, instead of stacking a new copy; finish() then removes this
     * page too.
     */
    private void backToEquityList() {
        SafeIntent safeIntent = new SafeIntent(new Intent());
        safeIntent.setClass(this, EquityActivity.class);
        safeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(safeIntent);
        finish();
    }

    /**
     * If the clipboard service is not a ClipboardManager, nothing is copied and no toast appears.
     */
    private void copyCouponToClipboard() {
        Object clipObj = getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipObj instanceof ClipboardManager) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String cardNo = couponView.getText().toString();
            ClipData mClipData = ClipData.newPlainText("text", cardNo);
            cm.setPrimaryClip(mClipData);
            showToast(getResources().getString(R.string.hauweicard_equity_copy));
        }
    }

    /**
     * Writes into the views found by initView, so it has to run after it. Each optional extra is
     * applied only when it is non-empty, so missing extras leave the layout defaults in place.
     */
    private void initData() {

        SafeIntent safeIntent = new SafeIntent(getIntent());
        String iconUrl = safeIntent.getStringExtra("icon_url");
        extParams = safeIntent.getStringExtra("extParams");
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideUtils.loadImage(this, iconUrl, iconView);
        }
        equityName = safeIntent.getStringExtra("name");
        status = safeIntent.getStringExtra("status");
        if (!TextUtils.isEmpty(status)) {
            // Runs before the coupon extra is applied; status 1 hides the coupon view, but the
            // code text is still set below.
            updateStatus(status);
        }
        description = safeIntent.getStringExtra("description");
        // Only a split into exactly two parts fills the views. "Free month&New users only" gives
        // summary "Free month" and description "New users only". "a&b&c" gives three parts and
        // "a&" gives one, because split drops the trailing empty string, so both leave the views
        // untouched.
        if (!TextUtils.isEmpty(description) && description.contains("&")) {
            String[] datas = description.split("&");
            if (datas.length == 2) {
                String summaryString = datas[0];
                String descriptionString = datas[1];
                summaryView.setText(summaryString);
                descriptionView.setText(descriptionString);
            }
        }
        rewardId = safeIntent.getStringExtra("reward_id");
        LogHuaweiCard.info(getPrefixTag(), "rewardId" + rewardId, false);
        if (!TextUtils.isEmpty(rewardId)) {
            // Asynchronous: the coupon shown here comes from the extra, and onApplyResult may
            // replace it later.
            rewardApplyPresenter.applyReward(getIntentBankId(), rewardId);
        }
        redirectInfo = safeIntent.getStringExtra("redirect_info");
        couponCode = safeIntent.getStringExtra("coupon");
        if (!TextUtils.isEmpty(couponCode)) {
            couponView.setText(couponCode);
        }
        if (!TextUtils.isEmpty(equityName)) {
            nameView.setText(equityName);
            // The exchange title is the benefit name followed by the coupon-label string resource.
            exchangeTitleView.setText(equityName + getResources().getString(R.string.hauweicard_equity_coupon_no_translator));
        }
        // onClick checks extParams again, so the rules link does nothing even if the view is
        // visible while extParams is empty.
        if (!TextUtils.isEmpty(extParams)) {
            rulersView.setVisibility(View.VISIBLE);
        } else {
            rulersView.setVisibility(View.GONE);
        }
    }

    /**
     * Both the exchange button and the rules view route their clicks to onClick through this
     * activity.
     */
    private void initView() {
        UIUtil.setFullScreenCompat(getWindow(), true);
        setTitle(R.string.hauweicard_equity_detail_no_translator);
        iconView = findViewById(R.id.iv_icon);
        nameView = findViewById(R.id.tv_name);
        exchangeTitleView = findViewById(R.id.tv_exchange_title);
        couponView = findViewById(R.id.tv_coupon);
        exchangeButton = findViewById(R.id.btn_exchange);
        exchangeButton.setOnClickListener(this);
        summaryView = findViewById(R.id.tv_summary);
        descriptionView = findViewById(R.id.tv_description);

        rulersView = findViewById(R.id.tv_rulers);
        rulersView.setOnClickListener(this);
    }

    /**
     * Any NameNotFoundException or RuntimeException leaves packageInfo null, so a lookup failure
     * is reported as "not installed".
     */
    public final boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager pm = getPackageManager();
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogHuaweiCard.error(TAG, "checkPackInfo NameNotFoundException or RuntimeException", false);
        }
        return packageInfo != null;
    }

    /**
     * The version code from PackageUtils is compared with the thresholds in the redirect JSON; a
     * missing app leads to the install dialog with request code TYPE_CLOUD.
     */
    public final void jumpToHiCloud(String redirectInfo) {
        if (isPackageInstalled("com.huawei.hidisk")) {
            int hidiskVersionCode = PackageUtils.getVersionCode(this, "com.huawei.hidisk");
            jumpToPackageByVersion(redirectInfo, hidiskVersionCode, "com.huawei.hidisk");
        } else {
            showJumpDialog(TYPE_CLOUD, getResources().getString(R.string.hauweicard_equity_no_hicloud));
        }
    }

    public final void jumpToHiMovie(String redirectInfo) {
        if (isPackageInstalled("com.huawei.himovie")) {
            int himovieVersionCode = PackageUtils.getVersionCode(this, "com.huawei.himovie");
            jumpToPackageByVersion(redirectInfo, himovieVersionCode, "com.huawei.himovie");
        } else {
            showJumpDialog(TYPE_MOVIE, getResources().getString(R.string.hauweicard_equity_no_himovie));
        }
    }

    /**
     * The first of the two music packages that is installed is used; if neither is installed, the
     * dialog uses TYPE_MUSIC, whose positive click offers the first package.
     */
    public final void jumpToHiMusic(String data) {
        if (isPackageInstalled("com.android.mediacenter")) {
            int hiMusicVersionCode = PackageUtils.getVersionCode(this, "com.android.mediacenter");
            LogHuaweiCard.debug(TAG, "click jump to music app1", false);
            jumpToPackageByVersion(data, hiMusicVersionCode, "com.android.mediacenter");
        } else if (isPackageInstalled("com.huawei.music")) {
            int huaweiMusicVersionCode = PackageUtils.getVersionCode(this, "com.huawei.music");
            LogHuaweiCard.debug(TAG, "click jump to music app3", false);
            jumpToPackageByVersion(data, huaweiMusicVersionCode, "com.huawei.music");
        } else {
            showJumpDialog(TYPE_MUSIC, getResources().getString(R.string.hauweicard_equity_no_himusic));
        }
    }

    /**
     * Checks the minimum supportVersion first, then uses the url2 pair if both its fields are set,
     * otherwise the url1 pair. Example with version code 120, supportVersion "100", url2 with
     * supportVersion2 "150", and url1 with supportVersion1 "110": 120 passes 100, the url2 pair
     * wins, and 120 is below 150, so the low-version dialog appears even though url1 would have
     * worked.
     */
    public final void jumpToPackageByVersion(String data, int packageVersionCode, String packageName) {
        String url1 = null;
        String url2 = null;
        String supportVersion1 = null;
        String supportVersion2 = null;
        String supportVersion = null;
        try {
            // All five keys are read with optString, so a missing key gives an empty string and
            // the remaining keys are still read.
            JSONObject object = new JSONObject(data);
            supportVersion = object.optString("supportVersion");
            url1 = object.optString("url1");
            supportVersion1 = object.optString("supportVersion1");
            url2 = object.optString("url2");
            supportVersion2 = object.optString("supportVersion2");
        } catch (JSONException e) {
            // If the JSON is invalid, every value stays null, so the empty supportVersion check
            // below shows the low-version dialog.
            LogHuaweiCard.warn("HuaweiCardDateUtil getIndexDate JSONException", false);
        }
        try {
            // supportVersion is a gate that must pass before any URL is tried; an empty value is
            // treated as an outdated app.
            if (TextUtils.isEmpty(supportVersion) || packageVersionCode < Integer.parseInt(supportVersion)) {
                LogHuaweiCard.debug(TAG, "supportVersion is null or local version need to update", false);
                showLowVersionDialog(packageName);
                return;
            }
            // The url2 pair takes priority; url1 is checked only when url2 or supportVersion2 is
            // empty, not when url2's version check fails.
            if (!TextUtils.isEmpty(url2) && !TextUtils.isEmpty(supportVersion2)) {
                if (packageVersionCode >= Integer.parseInt(supportVersion2)) {
                    // The coupon is copied before the app opens, so the user can paste it in the
                    // target app.
                    copyCouponToClipboard();
                    Uri moviesUri = Uri.parse(url2);
                    Intent moviesIntent = new Intent(Intent.ACTION_VIEW, moviesUri);
                    // Restricting the intent to the target package stops another app that handles
                    // the URI from receiving it.
                    moviesIntent.setPackage(packageName);
                    SafeStartActivityUtil.startActivityPlain(this, moviesIntent);
                } else {
                    LogHuaweiCard.debug(TAG, "version2 is too low, need to update", false);
                    showLowVersionDialog(packageName);
                }
            } else if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(supportVersion1)) {
                if (packageVersionCode >= Integer.parseInt(supportVersion1)) {
                    copyCouponToClipboard();
                    Uri moviesUri = Uri.parse(url1);
                    Intent moviesIntent = new Intent(Intent.ACTION_VIEW, moviesUri);
                    moviesIntent.setPackage(packageName);
                    SafeStartActivityUtil.startActivityPlain(this, moviesIntent);
                } else {
                    LogHuaweiCard.debug(TAG, "version1 is too low, need to update", false);
                    showLowVersionDialog(packageName);
                }
            } else {
                LogHuaweiCard.info(getPrefixTag(), "url2,supportVersion2 is null or url1,supportVersion1 is null", false);
            }
        } catch (NumberFormatException e) {
            LogHuaweiCard.info(TAG, "supportVersion NumberFormatException", false);
        }
    }

    /**
     * Opens the app-market detail page for the package by sending APP_DETAIL_ACTION with the
     * package name in EXTRA_APP_PACKAGE_NAME, limited to the market package.
     */
    public final void jumpToInstallApp(String packageName) {
        try {
            Intent intent = new Intent();
            intent.setAction(APP_DETAIL_ACTION);
            intent.putExtra(EXTRA_APP_PACKAGE_NAME, packageName);
            intent.setPackage(APP_MARKET_PACKAGE);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        } catch (IllegalArgumentException e) {
            LogHuaweiCard.error(TAG, "error: jumpToInstallApp IllegalArgumentException", false);
        }
    }

    /**
     * Called when the reward request fails. It replaces the coupon text with a message whose
     * button phrase becomes clickable, and disables the exchange button so nothing can be copied.
     */
    public final void showNoCoupon() {
        String couponString = getResources().getString(R.string.hauweicard_equity_no_coupon);
        String button = getResources().getString(R.string.huaweicard_privilege_change);
        highlightClickableText(couponView, couponString, button);
        couponView.setTextSize(17);
        exchangeButton.setEnabled(false);
        exchangeButton.setText(getResources().getString(R.string.huaweicard_equity_copy_and_get_no_translator));
    }

    /**
     * An empty coupon in the response keeps the text taken from the intent extra.
     */
    public final void showCoupon(HwRewardApplyResponse response) {
        if (!TextUtils.isEmpty(response.getCoupon())) {
            couponView.setText(response.getCoupon());
        }
    }

    /**
     * Text that is not a number is logged and treated as 0, so "abc" enables the button. Values
     * other than 0, 1 and 3 change nothing and leave the button as the layout set it.
     */
    public final void updateStatus(String status) {
        int statusInt = 0;
        try {
            statusInt = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            LogHuaweiCard.info(TAG, "mStatus NumberFormatException", false);
        }
        switch (statusInt) {
            case 0:
                exchangeButton.setEnabled(true);
                exchangeButton.setText(getResources().getString(R.string.huaweicard_equity_copy_and_get_no_translator));
                break;
            case 1:
                exchangeButton.setEnabled(false);
                exchangeButton.setText(getResources().getString(R.string.hauweicard_equity_edeemed));
                // Status 1 hides the coupon and its title, but only makes the summary and
                // description invisible, so they still take up layout space.
                couponView.setVisibility(View.GONE);
                exchangeTitleView.setVisibility(View.GONE);
                summaryView.setVisibility(View.INVISIBLE);
                descriptionView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                exchangeButton.setEnabled(false);
                exchangeButton.setText(getResources().getString(R.string.life_topic_expired));
                break;
        }
    }

    /**
     * Only the first occurrence is marked; for "No coupon, tap Change" with "Change", start is 15
     * and the span covers [15, 21), end exclusive. If the phrase is absent, the view keeps its old
     * text and gets no listener. This activity is passed to the touch listener as its
     * ClickCallBackListener.
     */
    public final void highlightClickableText(TextView textview, String text, String clickableText) {
        if (text.contains(clickableText)) {
            int[] range = new int[2];
            int start = text.indexOf(clickableText);
            range[0] = start;
            range[1] = start + clickableText.length();
            SpannableString spannableString = new SpannableString(text);
            TextClickSpan clickSpan = new TextClickSpan(getContext());
            clickSpan.setUnderline(true);
            spannableString.setSpan(clickSpan, range[0], range[1], 33);
            textview.setOnTouchListener(new LicenseClickUtil.TvAgreeOnTouchListener(textview, this, this, spannableString, range));
            textview.setText(spannableString);
            textview.setMovementMethod(LocalLinkMovementMethod.getInstance());
        }
    }

    /**
     * jumpType becomes the dialog's request code and comes back to onAlertDialogPositiveClick when
     * the user confirms.
     */
    public final void showJumpDialog(int jumpType, String message) {
        showDialogTip(jumpType, getString(ResourceUtil.getStringId(mContext, "paychange_tip_message")), message, getString(R.string.hwpay_sure),
                getString(R.string.hwpay_cancel), false);
    }

    /**
     * Each package maps to the TYPE_ constant whose positive click offers that same package for
     * install; an unknown name shows no dialog.
     */
    public final void showLowVersionDialog(String packageName) {
        if ("com.huawei.himovie".equals(packageName)) {
            showJumpDialog(TYPE_MOVIE, getResources().getString(R.string.hauweicard_equity_himovie_lowversion));
        } else if ("com.huawei.hidisk".equals(packageName)) {
            showJumpDialog(TYPE_CLOUD, getResources().getString(R.string.hauweicard_equity_hicloud_lowversion));
        } else if ("com.android.mediacenter".equals(packageName)) {
            showJumpDialog(TYPE_MUSIC, getResources().getString(R.string.hauweicard_equity_himusic_lowversion));
        } else if ("com.huawei.music".equals(packageName)) {
            showJumpDialog(TYPE_HUAWEI_MUSIC, getResources().getString(R.string.hauweicard_equity_himusic_lowversion));
        } else {
            LogHuaweiCard.info(getPrefixTag(), "else", false);
        }
    }


    /**
     * Stores the status "1" per bank in preferences even when the response is null; only the view
     * update is skipped then. runOnUiThread makes showCoupon touch the views on the main thread,
     * whichever thread delivers the callback.
     */
    @Override
    public void onApplyResult(HwRewardApplyResponse response) {
        LogHuaweiCard.info(getPrefixTag(), "hwRewardApplySuccess", false);
        HuaweiCardSPUtil.getInstance(mContext).putStringMultiBank("huawei_card_reward_apply_status"
                , String.valueOf(1), getIntentBankId());
        if (response != null) {
            runOnUiThread(() -> showCoupon(response));
        }
        DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011003", "0", "success", "", "1"
                , new BiExtendData(getIntentBankId(), null));
    }

    /**
     * Shows the no-coupon state on the main thread and reports the error message as the failure
     * reason.
     */
    @Override
    public void onApplyError(String errorMessage) {
        LogHuaweiCard.info(getPrefixTag(), "hwRewardApplyFail", false);
        runOnUiThread(this::showNoCoupon);
        DevOpsBiUtil.reportBiAsync("HuaweiCard_011", "HuaweiCard_011003", "-1", errorMessage, "", "2"
                , new BiExtendData(getIntentBankId(), null));
    }

    /**
     * Reuses a presenter that already exists, so repeated calls register the same instance rather
     * than creating a new one.
     */
    @Override
    public void addPresenters() {
        if (rewardApplyPresenter == null) {
            rewardApplyPresenter = new HwRewardApplyPresenter();
        }
        addPresenter(rewardApplyPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_equity_detail_huawei;
    }

    /**
     * The clickable phrase set up in showNoCoupon hands this activity to the touch listener as
     * callback; this handler closes the page.
     */
    @Override
    public void performOneProtocolClick(String ids) {
        finish();
    }

    @Override
    public void performTwoProtocolClick(String ids) {
    }

    @Override
    public void performThreeProtocolClick(String ids) {
    }

    @Override
    public String getPrefixTag() {
        return TAG;
    }

    /**
     * initView must come first, because initData writes into the views it finds.
     */
    @Override
    public void init() {
        initView();
        initData();
    }

    @Override
    public void onAlertDialogNegativeClick(int requestCode) {
        super.onAlertDialogNegativeClick(requestCode);
    }

    /**
     * Maps the request code set by showJumpDialog back to the package whose market page should
     * open; other codes only log.
     */
    @Override
    public void onAlertDialogPositiveClick(int requestCode) {
        super.onAlertDialogPositiveClick(requestCode);
        if (requestCode == TYPE_MOVIE) {
            jumpToInstallApp("com.huawei.himovie");
            LogHuaweiCard.debug(TAG, "jump to install movie app", false);
        } else if (requestCode == TYPE_CLOUD) {
            jumpToInstallApp("com.huawei.hidisk");
            LogHuaweiCard.debug(TAG, "jump to install cloud app", false);
        } else if (requestCode == TYPE_MUSIC) {
            jumpToInstallApp("com.android.mediacenter");
            LogHuaweiCard.debug(TAG, "jump to install music app1", false);
        } else if (requestCode == TYPE_HUAWEI_MUSIC) {
            LogHuaweiCard.debug(TAG, "jump to install music app3", false);
            jumpToInstallApp("com.huawei.music");
        } else {
            LogHuaweiCard.debug(TAG, "onAlertDialogPositiveClick other", false);
        }
    }

    /**
     * The secure keyboard is enabled before super.onCreate builds the page.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SecureKeyboardUtil.enableSecureKeyboard(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns to the equity list before the base class handles the arrow.
     */
    @Override
    public void onHomeRetrunArrowClick() {
        LogHuaweiCard.info(getPrefixTag(), "onHomeRetrunArrowClick", false);
        backToEquityList();
        super.onHomeRetrunArrowClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is consumed here (repeat count 0); repeats of a held key go to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            LogHuaweiCard.info(getPrefixTag(), "onKeyDown", false);
            backToEquityList();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        LogHuaweiCard.info(getPrefixTag(), "onBackPressed", false);
        backToEquityList();
        super.onBackPressed();
    }

    /**
     * Both branches bail out early when offline or on a double click. Every exit path calls
     * clickOnView so analytics records the click.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_exchange) {

            if (!networkConnected) {
                BaseLibUtil.showNoNetworkToast(this);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (NoDoubleClickUtils.isDoubleClick()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (!TextUtils.isEmpty(redirectInfo) && !TextUtils.isEmpty(equityName)) {
                // The target app is chosen by whether the name contains a localized string
                // resource. Checks run in order movie, cloud, music, so a name containing more
                // than one keyword uses the first match.
                if (equityName.contains(getResources().getString(R.string.hauweicard_equity_himovie))) {
                    jumpToHiMovie(redirectInfo);
                    BusinessBiUtil.reportBiWithExtras(this, "action_click_change_himovie", getIntentBankId(), null);
                } else if (equityName.contains(getResources().getString(R.string.hauweicard_equity_hicloud))) {
                    jumpToHiCloud(redirectInfo);
                    BusinessBiUtil.reportBiWithExtras(this, "action_click_change_hicloud", getIntentBankId(), null);
                } else if (equityName.contains(getResources().getString(R.string.hauweicard_equity_himusic))) {
                    jumpToHiMusic(redirectInfo);
                    BusinessBiUtil.reportBiWithExtras(this, "action_click_change_himusic", getIntentBankId(), null);
                } else {
                    LogHuaweiCard.info(getPrefixTag(), "jump else", false);
                }
            } else {
                LogHuaweiCard.info(getPrefixTag(), "jump to other redirectInfo is null", false);
            }
        } else if (view.getId() == R.id.tv_rulers) {
            LogHuaweiCard.info(getPrefixTag(), "click detail ruler", false);

            if (!networkConnected) {
                BaseLibUtil.showNoNetworkToast(this);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            if (NoDoubleClickUtils.isDoubleClick()) {
                ViewClickInstrumentation.clickOnView(view);
                return;
            }

            // The rules page URL comes from the "url" key of extParams; invalid JSON or an empty
            // URL only logs and opens nothing.
            if (!TextUtils.isEmpty(extParams)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(extParams);
                } catch (JSONException e) {
                    LogHuaweiCard.info(getPrefixTag(), "parse extParams, get json exception.", false);
                }

                if (jsonObject == null) {
                    LogHuaweiCard.info(getPrefixTag(), "parse extParams, jsonobject is null", false);
                } else {
                    String url = JsonUtil.getStringValue(jsonObject, "url");
                    if (!TextUtils.isEmpty(url)) {
                        // Opens the rules URL as a dark-theme web page with an empty title.
                        HuaweiCardPageJumpUtil.getInstance().openDarkThemeH5Page(this, "", url, getIntentBankId(), false);
                    }
                }
            }
        } else {
            LogHuaweiCard.info(getPrefixTag(), "click other", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }
}
