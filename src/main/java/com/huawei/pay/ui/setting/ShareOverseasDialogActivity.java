/*
 * Runs as a dialog-styled activity that offers WhatsApp, Messenger, Facebook, Twitter and a system
 * share sheet for a title, description and link passed in as intent extras. Callers start it
 * through startShareForResult or startShare. onCreate applies the theme, inflates the layout,
 * copies the non-empty extras into fields with loadShareData, and wires the buttons in initViews,
 * which also styles the bottom panel. onClick checks for fast repeats and for the network, reports
 * the share, then hands the fields to ShareUtil. App shares only set the shared flag, and onResume
 * closes the activity once the user comes back, while the more option and a tap on the background
 * set RESULT_CODE_SHARED and finish at once.
 */
package com.huawei.pay.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ShareUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

/**
 * 文件名: ShareOverseasDialogActivity.java
 * 功能:   展示Facebook Messenger Facebook Twitter Whatsapp的分享选项
 * 类形：  Dialog Acitivity
 */
public class ShareOverseasDialogActivity extends BaseReportActivity implements View.OnClickListener {

    public static final String LOG_TAG = "com.huawei.pay.ui.setting.ShareOverseasDialogActivity";

    public static final String EXTRA_SHARE_TITLE = "share_title";

    public static final String EXTRA_SHARE_WB_TITLE = "share_wb_title";

    public static final String EXTRA_SHARE_DESCRIPTION = "share_description";

    public static final String EXTRA_SHARE_WB_DESCRIPTION = "share_wb_description";

    public static final String EXTRA_SHARE_URL = "share_url";

    public static final String EXTRA_SHARE_IMA_URL = "share_ima_url";

    public static final String EXTRA_SHARE_WB_IMA_URL = "share_wb_ima_url";

    public static final String EXTRA_SHARE_FACE_TO_FACE = "share_face_to_face";

    /**
     * Passed to setResult on the more option, on a background tap, and from onDestroy when
     * cloudCard matches; no other result code is set here.
     */
    public static final int RESULT_CODE_SHARED = 999;

    public String title;

    public String description;

    public String url;

    public String imaUrl;

    public String wbTitle;

    public String wbDescription;

    public String wbImaUrl;

    public static final String EXTRA_CLOUD_CARD = "cloudCard";

    /**
     * Read only from the intent; neither start helper here puts it, so it stays null unless
     * another caller supplies the cloudCard extra.
     */
    public String cloudCard;

    /**
     * Set after a tap on any of the four app options and read in onResume to close the activity
     * when the user returns from the target app.
     */
    public boolean shared;

    /**
     * Filled in initViews only when the looked-up view is a LinearLayout; the elder-mode branch of
     * setupBottomLayout changes their orientation.
     */
    public LinearLayout whatsappLayout;
    public LinearLayout messengerLayout;
    public LinearLayout facebookLayout;
    public LinearLayout twitterLayout;
    public LinearLayout moreLayout;

    /**
     * 获取分享文本
     */
    private void loadShareData() {

        SafeIntent intent = new SafeIntent(getIntent());
        // Without extras every field stays null, and the share methods receive nulls.
        if (intent.getExtras() != null) {

            LogC.info(LOG_TAG, "ShareOverseasDialogActivity has intent data", false);
            SafeBundle bundle = new SafeBundle(intent.getExtras());
            // Each extra is copied only when non-empty, so a missing or empty string leaves the
            // field at its previous value, which is null on a first create.
            if (!TextUtils.isEmpty(bundle.getString(EXTRA_SHARE_TITLE))) {

                title = bundle.getString(EXTRA_SHARE_TITLE);
            }

            if (!TextUtils.isEmpty(bundle.getString(EXTRA_SHARE_WB_TITLE))) {

                wbTitle = bundle.getString(EXTRA_SHARE_WB_TITLE);
            }

            if (!TextUtils.isEmpty(bundle.getString(EXTRA_SHARE_DESCRIPTION))) {

                description = bundle.getString(EXTRA_SHARE_DESCRIPTION);
            }

            if (!TextUtils.isEmpty(bundle.getString(EXTRA_SHARE_WB_DESCRIPTION))) {

                wbDescription = bundle.getString(EXTRA_SHARE_WB_DESCRIPTION);
            }

            if (!TextUtils.isEmpty(bundle.getString(EXTRA_SHARE_URL))) {

                url = bundle.getString(EXTRA_SHARE_URL);
            }

            if (!TextUtils.isEmpty(bundle.getString(EXTRA_SHARE_IMA_URL))) {

                imaUrl = bundle.getString(EXTRA_SHARE_IMA_URL);
            }

            if (!TextUtils.isEmpty(bundle.getString(EXTRA_SHARE_WB_IMA_URL))) {

                wbImaUrl = bundle.getString(EXTRA_SHARE_WB_IMA_URL);
            }
            if (!TextUtils.isEmpty(bundle.getString(EXTRA_CLOUD_CARD))) {

                cloudCard = bundle.getString(EXTRA_CLOUD_CARD);
            }
        }

    }

    private void initViews() {

        LogC.info(LOG_TAG, "ShareDialogActivity initView", false);
        //Share Different Mode
        View whatsapp = findViewById(R.id.share_dialog_whatsapp_layout);
        View messenger = findViewById(R.id.share_dialog_messenger_layout);
        View facebook = findViewById(R.id.share_dialog_facebook_layout);
        View twitter = findViewById(R.id.share_dialog_twitter_layout);
        View moreApps = findViewById(R.id.share_dialog_more);

        View mainBg = findViewById(R.id.share_dialog_main_bg);
        moreApps.setOnClickListener(this);
        whatsapp.setOnClickListener(this);
        messenger.setOnClickListener(this);
        facebook.setOnClickListener(this);
        // Listeners are attached even to options hidden below; a GONE view takes no touches, so
        // only installed apps can be chosen.
        twitter.setOnClickListener(this);

        // The background view is the outside-tap area that closes the dialog through onClick.
        mainBg.setOnClickListener(this);

        if (ShareUtil.isWhatsappInstalled(this)) {

            whatsapp.setVisibility(View.VISIBLE);
        } else {

            whatsapp.setVisibility(View.GONE);
        }

        if (ShareUtil.isMessengerInstalled(this)) {

            messenger.setVisibility(View.VISIBLE);
        } else {

            messenger.setVisibility(View.GONE);
        }

        if (ShareUtil.isFacebookInstalled(this)) {

            facebook.setVisibility(View.VISIBLE);
        } else {

            facebook.setVisibility(View.GONE);
        }

        if (ShareUtil.isTwitterInstalled(this)) {
            twitter.setVisibility(View.VISIBLE);
        } else {
            twitter.setVisibility(View.GONE);
        }

        // The casts are guarded, so a layout whose option root is another view type leaves the
        // field null instead of throwing here.
        if (whatsapp instanceof LinearLayout) {
            whatsappLayout = (LinearLayout) whatsapp;
        }

        if (messenger instanceof LinearLayout) {
            messengerLayout = (LinearLayout) messenger;
        }

        if (facebook instanceof LinearLayout) {
            facebookLayout = (LinearLayout) facebook;
        }

        if (twitter instanceof LinearLayout) {
            twitterLayout = (LinearLayout) twitter;
        }

        if (moreApps instanceof LinearLayout) {
            moreLayout = (LinearLayout) moreApps;
        }

        // This must run after the layout fields above are assigned, since the elder-mode branch
        // calls setOrientation on them.
        setupBottomLayout();
    }

    private void setupBottomLayout() {
        View bottomView = findViewById(R.id.share_dialog_bottom_view);
        // The bottom panel slides in on every create, while finish turns off the exit transition.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_dialog_slide_show);
        bottomView.startAnimation(animation);

        LinearLayout ll_dialog_share = (LinearLayout) findViewById(R.id.ll_dialog_share);
        TextView whatsapp_tv = (TextView) findViewById(R.id.share_dialog_whatsapp_tv);
        TextView messenger_tv = (TextView) findViewById(R.id.share_dialog_messenger_tv);
        TextView facebook_tv = (TextView) findViewById(R.id.share_dialog_facebook_tv);
        TextView twitter_tv = (TextView) findViewById(R.id.share_dialog_twitter_tv);
        TextView more_tv = (TextView) findViewById(R.id.share_dialog_more_tv);

        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(this);
        // The dark theme uses one background colour for both the bottom view and the option row.
        // The light theme gives the option row dialog_bg_color, the same colour applyDialogTheme
        // sets on the navigation bar.
        if(isDarkTheme){
            bottomView.setBackgroundColor(getResources().getColor(R.color.wt_share_dialog_bg_dark));
            ll_dialog_share.setBackgroundColor(getResources().getColor(R.color.wt_share_dialog_bg_dark));

            more_tv.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            whatsapp_tv.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            messenger_tv.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            facebook_tv.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            twitter_tv.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_dark_color));

        }
        else{
            bottomView.setBackgroundColor(getResources().getColor(R.color.wt_share_dialog_bg));
            ll_dialog_share.setBackgroundColor(getResources().getColor(R.color.dialog_bg_color));

            more_tv.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_nomarl_color));
            whatsapp_tv.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_nomarl_color));
            messenger_tv.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_nomarl_color));
            facebook_tv.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_nomarl_color));
            twitter_tv.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_nomarl_color));
        }

        // In elder mode each option lays its label beside its other content instead of below it:
        // the orientation becomes horizontal, the label's top margin is dropped, and the label is
        // centred vertically. Each label's layout params must be LinearLayout.LayoutParams, which
        // holds when the label's parent is a LinearLayout.
        if (ElderModeUtil.isElderModeActive()) {
            whatsappLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsWhatsapp = (LinearLayout.LayoutParams) whatsapp_tv.getLayoutParams();
            paramsWhatsapp.topMargin = 0;
            paramsWhatsapp.gravity = Gravity.CENTER_VERTICAL;
            whatsapp_tv.setLayoutParams(paramsWhatsapp);

            messengerLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsMessenger = (LinearLayout.LayoutParams) messenger_tv.getLayoutParams();
            paramsMessenger.topMargin = 0;
            paramsMessenger.gravity = Gravity.CENTER_VERTICAL;
            messenger_tv.setLayoutParams(paramsMessenger);

            facebookLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsFacebook = (LinearLayout.LayoutParams) facebook_tv.getLayoutParams();
            paramsFacebook.topMargin = 0;
            paramsFacebook.gravity = Gravity.CENTER_VERTICAL;
            facebook_tv.setLayoutParams(paramsFacebook);

            twitterLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsTwitter = (LinearLayout.LayoutParams) twitter_tv.getLayoutParams();
            paramsTwitter.topMargin = 0;
            paramsTwitter.gravity = Gravity.CENTER_VERTICAL;
            twitter_tv.setLayoutParams(paramsTwitter);

            moreLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams paramsMore = (LinearLayout.LayoutParams) more_tv.getLayoutParams();
            paramsMore.topMargin = 0;
            paramsMore.gravity = Gravity.CENTER_VERTICAL;
            more_tv.setLayoutParams(paramsMore);
        }
    }

    private void applyDialogTheme() {
        LogC.info(LOG_TAG, "ShareOverseasDialogActivity setTheme", false);
        // The style is looked up by name at run time. getIdentifier returns 0 when the system
        // lacks it, and then none of the window changes below are made and the activity keeps the
        // theme it already had.
        int themeId = Resources.getSystem().getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar", null, null);
        if (themeId != 0) {
            setTheme(themeId);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // requestFeature only works before content is set, which is why onCreate calls this
            // method ahead of setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.dialog_bg_color));
        }
    }

    /**
     * @Description 展示分享窗口
     */
    public static void startShareForResult(Activity activity, int requestCode, ShareContentInfo shareContentInfo) {
        // A null activity makes the call a silent no-op, and no result will arrive for
        // requestCode.
        if (null == activity) {
            return;
        }
        String shareTitle = shareContentInfo.getTitle();
        String shareDescription = shareContentInfo.getDescription();
        String shareUrl = shareContentInfo.getUrl();
        String shareImaUrl = shareContentInfo.getImaUrl();
        String wbShareTitle = shareContentInfo.getWbTitle();
        String wbShareDescription = shareContentInfo.getWbDescription();
        String wbShareImaUrl = shareContentInfo.getWbImaUrl();
        Intent intent = new Intent(activity, ShareOverseasDialogActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        // All seven strings are put even when null, and loadShareData later skips the empty ones.
        safeIntent.putExtra(EXTRA_SHARE_TITLE, shareTitle);
        safeIntent.putExtra(EXTRA_SHARE_WB_TITLE, wbShareTitle);
        safeIntent.putExtra(EXTRA_SHARE_DESCRIPTION, shareDescription);
        safeIntent.putExtra(EXTRA_SHARE_WB_DESCRIPTION, wbShareDescription);
        safeIntent.putExtra(EXTRA_SHARE_URL, shareUrl);
        safeIntent.putExtra(EXTRA_SHARE_IMA_URL, shareImaUrl);
        safeIntent.putExtra(EXTRA_SHARE_WB_IMA_URL, wbShareImaUrl);
        safeIntent.putExtra(EXTRA_SHARE_FACE_TO_FACE, shareContentInfo.getFaceToFace());
        SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
    }

    /**
     * @Description 展示分享窗口
     * @exception/parem [activity] [title] [description] [url] [requestCode]
     */
    public static void startShare(Activity activity, String title, String description, String url, int requestCode) {
        // Only the title, description and link are sent, so the image and wb-prefixed fields stay
        // null and Twitter, WhatsApp and more fall back to text sharing.
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, ShareOverseasDialogActivity.class);
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra(EXTRA_SHARE_TITLE, title);
        safeIntent.putExtra(EXTRA_SHARE_DESCRIPTION, description);
        safeIntent.putExtra(EXTRA_SHARE_URL, url);
        SafeStartActivityUtil.startActivityForResult(activity, safeIntent, requestCode);
    }

    public final void shareToFacebook() {

        ShareUtil.shareToOverseasApp(this, ShareUtil.ShareAppOverseas.FACEBOOK, title, description, url);
    }

    public final void shareToMessenger() {

        ShareUtil.shareToOverseasApp(this, ShareUtil.ShareAppOverseas.MESSENGER, title, description, url);
    }

    @Override
    public void finish() {

        super.finish();
        LogC.info(LOG_TAG, "ShareOverseasDialogActivity finish()", false);
        // Passing 0 for both animations closes the window with no exit transition.
        overridePendingTransition(0, 0);
    }

    public final void shareToTwitter() {

        // An image URL switches to the asynchronous image share, which receives
        // buildShareContentInfo; otherwise the plain title, description and link are sent as text.
        if (TextUtils.isEmpty(imaUrl)) {
            ShareUtil.shareToOverseasApp(this, ShareUtil.ShareAppOverseas.TWITTER, title, description, url);
        } else {
            ShareUtil.shareImageToOverseasAppAsync(this, ShareUtil.ShareAppOverseas.TWITTER, buildShareContentInfo());
        }
    }

    public final void shareToWhatsapp() {

        if (TextUtils.isEmpty(imaUrl)) {
            ShareUtil.shareToOverseasApp(this, ShareUtil.ShareAppOverseas.WHATSAPP, title, description, url);
        } else {
            ShareUtil.shareImageToOverseasAppAsync(this, ShareUtil.ShareAppOverseas.WHATSAPP, buildShareContentInfo());
        }
    }

    /**
     * The result carries only the wb-prefixed title, description and image URL plus the link;
     * title, description and imaUrl are not copied.
     */
    public final ShareContentInfo buildShareContentInfo (){
        ShareContentInfo shareInfo = new ShareContentInfo();
        shareInfo.setWbTitle(wbTitle);
        shareInfo.setWbDescription(wbDescription);
        shareInfo.setUrl(url);
        shareInfo.setWbImaUrl(wbImaUrl);
        return shareInfo;
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {

        // A rejected fast click still reports to the click instrumentation, as does every other
        // exit of this method.
        if (NoDoubleClickUtils.isFastClick()) {
            LogC.info(LOG_TAG, "click too fast", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        int id = v.getId();
        // Only the four app options need the network; more and the background tap proceed offline.
        if (id == R.id.share_dialog_whatsapp_layout ||
                id == R.id.share_dialog_messenger_layout ||
                id == R.id.share_dialog_facebook_layout ||
                id == R.id.share_dialog_twitter_layout ) {
            // With no connection a toast is shown and the activity stays open, so the user can
            // retry.
            if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
                ToastManager.showToast(getApplicationContext(), R.string.wb_error_network_error_solution);
                LogC.info(LOG_TAG, "network error, return.", false);
                ViewClickInstrumentation.clickOnView(v);
                return;
            }
            // The share is reported before the target app is opened; more reports separately in
            // its own branch.
            NfcHianalyticsUtil.reportSharedPage(this, "shared_page", url, title);
        }

        if (id == R.id.share_dialog_whatsapp_layout) {
            LogC.info(LOG_TAG, "ShareOverseasDialogActivity click whatsapp", false);
            shareToWhatsapp();
            // The activity is not finished here; onResume finishes it once the user returns from
            // the app that received the share.
            shared = true;
        } else if (id == R.id.share_dialog_messenger_layout) {
            LogC.info(LOG_TAG, "ShareOverseasDialogActivity click messenger", false);
            shareToMessenger();
            shared = true;
        } else if (id == R.id.share_dialog_facebook_layout) {
            LogC.info(LOG_TAG, "ShareOverseasDialogActivity click facebook", false);
            shareToFacebook();
            shared = true;
        } else if (id == R.id.share_dialog_twitter_layout) {
            LogC.info(LOG_TAG, "ShareOverseasDialogActivity click twitter", false);
            shareToTwitter();
            shared = true;
        } else if (id == R.id.share_dialog_more) {
            LogC.info(LOG_TAG, "ShareOverseasDialogActivity click more", false);
            NfcHianalyticsUtil.reportSharedPage(this, "shared_page", url, title);
            // With no image URL the text goes to the system chooser; with one, a ShareContentInfo
            // holding all seven fields is passed instead.
            if(TextUtils.isEmpty(imaUrl)) {
                ShareUtil.shareTextToSystem(this, title, description, url);
            } else {
                ShareContentInfo info = new ShareContentInfo();
                info.setTitle(title);
                info.setDescription(description);
                info.setImaUrl(imaUrl);
                info.setUrl(url);
                info.setWbTitle(wbTitle);
                info.setWbDescription(wbDescription);
                info.setWbImaUrl(wbImaUrl);

                ShareUtil.shareContentToSystem(this, info);
            }
            // The result is set before finish so that the caller receives RESULT_CODE_SHARED in
            // onActivityResult.
            setResult(RESULT_CODE_SHARED);
            finish();
        } else if (id == R.id.share_dialog_main_bg) {
            LogC.info(LOG_TAG, "ShareOverseasDialogActivity click space", false);
            // Tapping the area around the panel also reports RESULT_CODE_SHARED, so the code alone
            // cannot tell the caller a dismissal from a share through the more option.
            setResult(RESULT_CODE_SHARED);
            finish();
        } else {
            LogC.info(LOG_TAG, "ShareOverseasDialogActivity click else", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        LogC.info(LOG_TAG, "ShareOverseasDialogActivity onCreate.", false);
        super.onCreate(savedInstanceState);

        // The theme and window feature are applied before setContentView, and the extras are
        // loaded before the views are wired.
        applyDialogTheme();
        setContentView(R.layout.share_dialog_overseas_activity);

        loadShareData();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The method returns early when StringUtil.isEmpty reports cloudCard empty, so the equals
        // below runs only on a value that passed that check.
        if (StringUtil.isEmpty(cloudCard, true)){
            return;
        }
        // The result is set only when the extra's value equals the key string itself, cloudCard.
        if(cloudCard.equals(EXTRA_CLOUD_CARD)) {
            setResult(RESULT_CODE_SHARED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming after a share means the user came back from the target app, so the dialog
        // closes; the first resume after create has shared false and keeps it open.
        if (shared) {
            finish();
        }
    }

}
