/*
 * Presents a bottom sheet of share targets. The chosen content goes to a WeChat friend chat, the
 * WeChat timeline, Weibo or the system share sheet, or returns to the caller as a face-to-face
 * request. The static starters pack a ShareContentInfo or plain text into intent extras. onCreate
 * then applies the theme, inflates the layout, copies those extras into fields and wires the
 * views, and for blank-card shares it loads a bitmap from the share URL on a pool thread. Each
 * WeChat path chooses, in order, the loaded bitmap, an image URL or plain text, then reports
 * RESULT_SHARED and closes, while the Weibo path waits until the activity resumes.
 */
package com.huawei.pay.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.impl.pic.CardPicRescManager;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.ui.baseactivity.BaseReportActivity;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.ShareUtil;
import com.huawei.platform.MultiWindowModeUtil;
import com.huawei.platform.PlatFormResourcesUtil;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Share Dialog
 *
 */
public class ShareDialogActivity extends BaseReportActivity implements View.OnClickListener {
    public static final String TAG = ShareDialogActivity.class.getName();

    /** the name of the intent extra to store share title weixin */
    public static final String EXTRA_TITLE = "share_title";

    /** the name of the intent extra to store share title weibo */
    public static final String EXTRA_WB_TITLE = "share_wb_title";

    /** the name of the intent extra to store share description weixin */
    public static final String EXTRA_DESCRIPTION = "share_description";

    /** the name of the intent extra to store share description weibo */
    public static final String EXTRA_WB_DESCRIPTION = "share_wb_description";

    /** whether share from blank card */
    public static final String EXTRA_FROM_BLANK_CARD = "share_from_blank_card";

    /** the name of the intent extra to store share url */
    public static final String EXTRA_URL = "share_url";

    /** the name of the intent extra to store share ima url to weixin */
    public static final String EXTRA_IMA_URL = "share_ima_url";

    /** the name of the intent extra to store share ima url to weibo */
    public static final String EXTRA_WB_IMA_URL = "share_wb_ima_url";

    /** the name of the intent extra to store face to face*/
    public static final String EXTRA_FACE_TO_FACE = "share_face_to_face";

    public static final String CLOUD_CARD = "cloudCard";

    public static final String PRODUCT_ID = "productId";

    /**
     * readIntentData fills each share field only from a non-empty extra, so a field stays null
     * when its extra is missing or empty.
     */
    public String shareTitle;

    public String shareWbTitle;

    public String shareDescription;

    public String shareWbDescription;

    public String shareUrl;

    public String shareImaUrl;

    public String shareWbImaUrl;

    /* from where this activity is entered */
    public String from;

    /* productId is only useful when from is cloudCard */
    public String productId;

    /**
     * Enables both the bitmap load in loadBlankCardBitmap and the bitmap branch of the two WeChat
     * share paths.
     */
    public boolean fromBlankCard;

    /**
     * Boxed and assigned only when the intent has extras. initView reads it to show or hide the
     * face-to-face target.
     */
    public Boolean faceToFace;

    /**
     * Written by the pool thread in loadBlankCardBitmap. Readers go through hasBlankCardBitmap,
     * which also rejects a recycled bitmap.
     */
    public Bitmap blankCardBitmap;

    public long lastClickTime = 0L;

    /**
     * Set by a Weibo tap. onResume then finishes with RESULT_SHARED once the user returns from
     * Weibo.
     */
    public boolean shareWbClicked;

    /**
     * These five fields hold typed references to the target rows, assigned in initView. applyStyle
     * switches them to horizontal orientation in elder mode.
     */
    public LinearLayout faceToFaceLayout;

    public LinearLayout timelineLayout;

    public LinearLayout sessionLayout;

    public LinearLayout weiboLayout;

    public LinearLayout moreLayout;

    /**
     * 分享面对面
     */
    public static final String EXTRA_CLICK_FACE_TO_FACE = "clickFaceToFace";

    /**
     * 分享给微信好友
     */
    public static final int SHARE_TO_SESSION = 1;

    /**
     * 分享到微信朋友圈
     */
    public static final int SHARE_TO_TIMELINE = 2;

    /**
     * 其他分享点击结果码
     */
    public static final int RESULT_SHARED = 999;

    public static final long DELAY_MS = 500L;

    /**
     *
     * 开始方法
     *
     */
    public static void startShareDialog(Activity activity, int requestCode, ShareContentInfo shareContentInfo) {

        // A null activity starts nothing. Every WeChat and Weibo field and the face-to-face flag
        // go into extras under the keys that readIntentData reads back; the blank-card, cloud-card
        // and product id extras are not set here.
        if (activity == null) {
            return;
        }

        String shareTitle = shareContentInfo.getTitle();     // 微信分享title
        String shareDescription = shareContentInfo.getDescription(); //微信分享内容
        String shareUrl = shareContentInfo.getUrl();    // 分享链接
        String shareImaUrl = shareContentInfo.getImaUrl(); //微信分享图片地址
        String shareWbTitle = shareContentInfo.getWbTitle();  // 微博title
        String shareWbDescription =  shareContentInfo.getWbDescription();  // 微博描述
        String shareWbImaUrl =  shareContentInfo.getWbImaUrl();   // 微博分享图片地址

        boolean faceToFace = shareContentInfo.getFaceToFace();
        Intent intent = new Intent(activity, ShareDialogActivity.class);
        intent.putExtra(EXTRA_TITLE, shareTitle);
        intent.putExtra(EXTRA_WB_TITLE,shareWbTitle);
        intent.putExtra(EXTRA_DESCRIPTION, shareDescription);
        intent.putExtra(EXTRA_WB_DESCRIPTION, shareWbDescription);
        intent.putExtra(EXTRA_URL, shareUrl);
        intent.putExtra(EXTRA_IMA_URL, shareImaUrl);
        intent.putExtra(EXTRA_WB_IMA_URL, shareWbImaUrl);
        intent.putExtra(EXTRA_FACE_TO_FACE, faceToFace);
        // Started for result, so the caller receives RESULT_SHARED (999) under its own
        // requestCode.
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    /**
     * Text-only variant: only the title, description and URL are put, with no image URLs. The
     * WeChat paths therefore fall to link sharing and the more target to system text sharing.
     */
    public static void startShareDialogWithText(Activity activity, String shareTitle, String shareDescription, String shareUrl, int requestCode) {

        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, ShareDialogActivity.class);
        intent.putExtra(EXTRA_TITLE, shareTitle);
        intent.putExtra(EXTRA_DESCRIPTION, shareDescription);
        intent.putExtra(EXTRA_URL, shareUrl);
        SafeStartActivityUtil.startActivityForResultPlain(activity, intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
        LogC.m(TAG, "ShareDialogActivity finish()", false);
        // Passing zero for both animations removes the default exit transition, so the sheet
        // closes without an activity animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Carries only the WeChat fields. shareToWechatSession passes SHARE_TO_SESSION (1) and
     * shareToTimeline passes SHARE_TO_TIMELINE (2) to choose the destination.
     */
    private void shareContent(int shareToWechatSession) {
        ShareContentInfo shareContentInfo = new ShareContentInfo();
        shareContentInfo.setTitle(shareTitle);
        shareContentInfo.setDescription(shareDescription);
        shareContentInfo.setUrl(shareUrl);
        shareContentInfo.setImaUrl(shareImaUrl);
        ShareUtil.shareImageToWechatAsync(this, shareContentInfo,shareToWechatSession);
    }

    /**
     *
     * 分享给新浪微博
     *
     */
    public final void shareToWeibo() {
        // Without a Weibo image URL, the WeChat title and description are sent as text, not the
        // Weibo-specific ones. With one, only the Weibo fields plus the URL go to the async image
        // share.
        if (TextUtils.isEmpty(shareWbImaUrl)) {
            ShareUtil.shareContentToWeibo(this, shareTitle, shareDescription, shareUrl);
            return ;
        }
        ShareContentInfo shareContentInfo = new ShareContentInfo();
        shareContentInfo.setWbTitle(shareWbTitle);
        shareContentInfo.setWbDescription(shareWbDescription);
        shareContentInfo.setUrl(shareUrl);
        shareContentInfo.setWbImaUrl(shareWbImaUrl);
        ShareUtil.shareImageToWeiboAsync(this, shareContentInfo);
    }

    /**
     *
     * 分享给微信朋友圈
     *
     */
    public final void shareToTimeline() {
        // The priority is blank-card bitmap, then text when there is no image URL, then the
        // image-URL share. For example, a blank-card share tapped before its bitmap loads, with an
        // empty shareImaUrl, goes to shareTextToTimeline.
        if (hasBlankCardBitmap()) {
            ShareUtil.shareImageToWechatTimeline(this, blankCardBitmap);
            return;
        }
        if (TextUtils.isEmpty(shareImaUrl)) {
            shareTextToTimeline();
            return ;
        }
        shareContent(SHARE_TO_TIMELINE);
    }

    /**
     * 分享给微信好友
     *
     */
    private void shareToWechatSession() {
        // The same priority as shareToTimeline, aimed at a friend chat instead of the timeline.
        if (hasBlankCardBitmap()) {
            ShareUtil.shareImageToWechatSession(this, blankCardBitmap);
            return;
        }
        if (TextUtils.isEmpty(shareImaUrl)) {
            shareTextToSession();
            return ;
        }
        shareContent(SHARE_TO_SESSION);
    }

    public final boolean hasBlankCardBitmap() {
        boolean bResult = false;
        // True only when all three hold: a blank-card source, a bitmap already stored by the
        // loader thread, and a bitmap that is not recycled. A tap before the load finishes gets
        // false.
        if (fromBlankCard && blankCardBitmap != null && !blankCardBitmap.isRecycled()) {
            bResult = true;
        }

        return bResult;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // A repeated tap on the same view id is dropped, but the instrumentation call still
        // records it.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        int id = view.getId();
        // The network check covers only the four targets that send content out; the more and
        // background taps skip it. When offline, a toast appears and the sheet stays open so the
        // user can retry.
        if (id == R.id.share_dialog_wechat_session_layout
            || id == R.id.share_dialog_wechat_timeline_layout
                || id == R.id.share_dialog_weibo_layout
            || id == R.id.share_dialog_face_to_face_layout) {
            boolean isNetWorkConnected = NetworkUtil.isNetworkConnected(getApplicationContext());
            if (!isNetWorkConnected) {
                ToastManager.showToast(getApplicationContext(), R.string.wb_error_network_error_solution);
                LogC.m(TAG, "network error, return.", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The shared-page report is sent before dispatch and only after the network check
            // passes.
            NfcHianalyticsUtil.reportSharedPage(this, "shared_page", shareUrl, shareTitle);
        }
        //点击面对面
        if (id == R.id.share_dialog_face_to_face_layout) {
            LogC.m(TAG, "ShareDialogActivity click face to face", false);
            Intent intent = new Intent();
            intent.putExtra(EXTRA_CLICK_FACE_TO_FACE, true);
            setResult(RESULT_SHARED, new SafeIntent(intent));
            finish();
        } else if (id == R.id.share_dialog_wechat_session_layout) {
            LogC.m(TAG, "ShareDialogActivity click weixin friend", false);
            shareToWechatSession();
            setResult(RESULT_SHARED);
            finish();
        } else if (id == R.id.share_dialog_wechat_timeline_layout) {
            LogC.m(TAG, "ShareDialogActivity click weixin friend quan", false);
            shareToTimeline();
            setResult(RESULT_SHARED);
            finish();
        } else if (id == R.id.share_dialog_weibo_layout) {
            LogC.m(TAG, "ShareDialogActivity click sina weibo", false);
            shareToWeibo();
            // Unlike the other targets, the sheet is not finished here. The flag lets onResume
            // finish it after the user comes back from Weibo.
            shareWbClicked = true;
        } else if (id == R.id.share_dialog_more) {
            LogC.m(TAG, "ShareDialogActivity click more", false);

            // The more target is reported here because the network block above does not include
            // it.
            NfcHianalyticsUtil.reportSharedPage(this, "shared_page", shareUrl, shareTitle);
            // Without an image URL only text goes to the system sheet. Otherwise the full content,
            // including the Weibo fields, is passed.
            if (TextUtils.isEmpty(shareImaUrl)) {
                ShareUtil.shareTextToSystem(this, shareTitle, shareDescription, shareUrl);
            } else {
                ShareContentInfo shareContentInfo = new ShareContentInfo();
                shareContentInfo.setTitle(shareTitle);
                shareContentInfo.setDescription(shareDescription);
                shareContentInfo.setImaUrl(shareImaUrl);
                shareContentInfo.setUrl(shareUrl);
                shareContentInfo.setWbTitle(shareWbTitle);
                shareContentInfo.setWbDescription(shareWbDescription);
                shareContentInfo.setWbImaUrl(shareWbImaUrl);
                ShareUtil.shareContentToSystem(this, shareContentInfo);
            }
            setResult(RESULT_SHARED);
            finish();
        } else if (id == R.id.share_dialog_main_bg) {
            LogC.m(TAG, "ShareDialogActivity click space", false);
            setResult(RESULT_SHARED);
            finish();
        } else {
            LogC.m(TAG, "ShareDialogActivity click else", false);
        }
        // Every branch that did not return early ends with this instrumentation call, matching the
        // calls placed before the early returns.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // In multi-window mode the enter animation is cleared before super.onCreate runs.
        if (MultiWindowModeUtil.isActivityInMultiWindowMode()) {
            LogC.m(TAG, "onCreate MultiWindowModeUtil yes ", false);
            overridePendingTransition(0, 0);
        }
        LogC.m(TAG, "ShareDialogActivity onCreate.", false);
        super.onCreate(savedInstanceState);
        // applyTheme must run before setContentView, because Window.requestFeature cannot be
        // called once content has been added.
        applyTheme();
        setContentView(R.layout.share_dialog_activity_new);
        readIntentData();
        // For cloud-card sources the result is preset, so leaving by back or any other path still
        // reports RESULT_SHARED.
        if (CLOUD_CARD.equals(from)) {
            setResult(RESULT_SHARED);
        }
        // initView must follow readIntentData because target visibility depends on from and
        // faceToFace. loadBlankCardBitmap runs last and does not block the UI thread.
        initView();
        loadBlankCardBitmap();
    }

    @Override
    public void onResume() {
        LogC.m(TAG, "onResume isShareWb " + shareWbClicked, false);
        super.onResume();
        // False on the first resume after creation, so the sheet stays open. It is true only when
        // resuming after a Weibo tap.
        if (shareWbClicked) {
            setResult(RESULT_SHARED);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Repeats the cloud-card preset of RESULT_SHARED at teardown.
        if (!StringUtil.isEmpty(from, true)) {
            if (from.equals(CLOUD_CARD)) {
                setResult(RESULT_SHARED);
            }
        }
    }

    private void applyTheme() {
        LogC.m(TAG, "ShareDialogActivity setTheme", false);
        // An identifier of 0 means the named theme is not available. In that case the default
        // theme and window setup are left untouched.
        int id = PlatFormResourcesUtil.getIdentifier("androidhwext:style/Theme.Emui.NoTitleBar");
        if (id != 0) {
            this.setTheme(id);
            // These window changes give a translucent status bar, no title, a transparent
            // background behind the sheet, and a navigation bar in dialog_bg_color, the same
            // colour applyStyle uses for the light container.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(R.color.transparent);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.dialog_bg_color));
        }
    }

    private void readIntentData() {
        // With no extras, every field keeps its default value, including a null faceToFace.
        SafeIntent intent = new SafeIntent(getIntent());
        SafeBundle extras = null;
        if (intent.getExtras() != null) {
            extras = new SafeBundle(intent.getExtras());
            LogC.m(TAG, "ShareDialogActivity has intent data", false);
            // Each string key is copied only when its value is non-empty. An empty string
            // therefore leaves the field null, and the share paths test for that.
            if (!TextUtils.isEmpty(extras.i0(EXTRA_TITLE))) {
                shareTitle = extras.i0(EXTRA_TITLE);
            }
            if (!TextUtils.isEmpty(extras.i0(EXTRA_WB_TITLE))) {
                shareWbTitle = extras.i0(EXTRA_WB_TITLE);
            }
            if (!TextUtils.isEmpty(extras.i0(EXTRA_DESCRIPTION))) {
                shareDescription = extras.i0(EXTRA_DESCRIPTION);
            }
            if (!TextUtils.isEmpty(extras.i0(EXTRA_WB_DESCRIPTION))) {
                shareWbDescription = extras.i0(EXTRA_WB_DESCRIPTION);
            }
            if (!TextUtils.isEmpty(extras.i0(EXTRA_URL))) {
                shareUrl = extras.i0(EXTRA_URL);
            }
            if (!TextUtils.isEmpty(extras.i0(EXTRA_IMA_URL))) {
                shareImaUrl = extras.i0(EXTRA_IMA_URL);
            }
            if (!TextUtils.isEmpty(extras.i0(EXTRA_WB_IMA_URL))) {
                shareWbImaUrl = extras.i0(EXTRA_WB_IMA_URL);
            }
            // from is taken from the value under the CLOUD_CARD key. initView, onCreate, onDestroy
            // and the text-share methods compare it with CLOUD_CARD.
            if (!TextUtils.isEmpty(extras.i0(CLOUD_CARD))) {
                from = extras.i0(CLOUD_CARD);
            }
            if (!TextUtils.isEmpty(extras.i0(PRODUCT_ID))) {
                productId = extras.i0(PRODUCT_ID);
            }
            fromBlankCard = extras.f(EXTRA_FROM_BLANK_CARD, false);
            faceToFace = extras.f(EXTRA_FACE_TO_FACE, false);
            LogC.m(TAG, "ShareDialogActivity isFromBlankcard ：" + fromBlankCard, false);
        }
    }

    private void loadBlankCardBitmap() {
        // Only blank-card shares load a bitmap. All other sources rely on image URLs or text.
        if (!fromBlankCard) {
            LogC.m(TAG, "ShareDialogActivity is not from Blankcard ：", false);
            return;
        }
        WalletRunnable r = new WalletRunnable() {
            @Override
            public void run() {
                // shareUrl itself is loaded as the image. future.get blocks the pool thread until
                // Glide finishes. On interruption or failure blankCardBitmap stays null, and the
                // share paths fall back to URL or text sharing.
                Future<Bitmap> future = Glide.with(getApplicationContext()).asBitmap().load(shareUrl).submit();
                try {
                    blankCardBitmap = future.get();
                    LogC.m(TAG, "ShareDialogActivity mBlankcardBitmap ：" + blankCardBitmap, false);
                } catch (InterruptedException e) {
                    LogC.j(TAG, "get cardFace bitmap error,InterruptedException", false);
                } catch (ExecutionException e) {
                    LogC.j(TAG, "get cardFace bitmap error,ExecutionException", false);
                }
            }
        };
        ThreadPoolFactory.executeByType(10010, TAG, "initData", r);
    }

    private void initView() {
        LogC.m(TAG, "ShareDialogActivity initView", false);
        View wechatSession = findViewById(R.id.share_dialog_wechat_session_layout);
        View wechatTimeline = findViewById(R.id.share_dialog_wechat_timeline_layout);
        View weibo = findViewById(R.id.share_dialog_weibo_layout);
        View more = findViewById(R.id.share_dialog_more);
        View mainBg = findViewById(R.id.share_dialog_main_bg);
        View faceToFaceView = findViewById(R.id.share_dialog_face_to_face_layout);

        more.setOnClickListener(this);
        wechatSession.setOnClickListener(this);
        wechatTimeline.setOnClickListener(this);
        weibo.setOnClickListener(this);
        mainBg.setOnClickListener(this);
        faceToFaceView.setOnClickListener(this);

        // Both WeChat rows appear only when WeChat is installed, since both WeChat share paths
        // need it.
        if (ShareUtil.isWechatInstalled(this)) {
            wechatSession.setVisibility(View.VISIBLE);
            wechatTimeline.setVisibility(View.VISIBLE);
        } else {
            wechatSession.setVisibility(View.GONE);
            wechatTimeline.setVisibility(View.GONE);
        }

        // With no source, Weibo is shown only when installed. A cloud-card source hides both Weibo
        // and more. Any other non-empty source leaves both at their layout defaults.
        if (StringUtil.isEmpty(from, true)) {
            if (ShareUtil.isWeiboInstalled(this)) {
                weibo.setVisibility(View.VISIBLE);
            } else {
                weibo.setVisibility(View.GONE);
            }
        } else {
            if (from.equals(CLOUD_CARD)) {
                weibo.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
            }
        }

        if (faceToFace) {
            faceToFaceView.setVisibility(View.VISIBLE);
        } else {
            faceToFaceView.setVisibility(View.GONE);
        }

        // Each cast is guarded, so a row field stays null if the layout uses another view type.
        if (faceToFaceView instanceof LinearLayout) {
            faceToFaceLayout = (LinearLayout) faceToFaceView;
        }

        if (wechatTimeline instanceof LinearLayout) {
            timelineLayout = (LinearLayout) wechatTimeline;
        }

        if (wechatSession instanceof LinearLayout) {
            sessionLayout = (LinearLayout) wechatSession;
        }

        if (weibo instanceof LinearLayout) {
            weiboLayout = (LinearLayout) weibo;
        }

        if (more instanceof LinearLayout) {
            moreLayout = (LinearLayout) more;
        }

        // applyStyle runs last because its elder-mode branch needs the row fields assigned just
        // above.
        applyStyle();
    }

    public final void shareTextToTimeline(){
        // Without a source, a link with title and description goes to the timeline. For a cloud
        // card, the bitmap returned for productId is attached; if it is null or recycled, nothing
        // is shared and only a log line is written. Any other source shares nothing.
        if (StringUtil.isEmpty(from, true)) {
            ShareUtil.shareLinkToWechatTimeline(this, shareTitle, shareDescription, shareUrl);
        } else {
            if (from.equals(CLOUD_CARD)) {
                Bitmap btm = CardPicRescManager.getInstance(this).r(productId, 2);
                if (btm != null && !btm.isRecycled()) {
                    ShareUtil.shareContentToWechatTimeline(this, shareTitle, shareDescription, shareUrl, btm);
                } else {
                    LogC.m(TAG, "ShareDialogActivity click weixin btm is null or recycle", false);
                }
            }
        }
    }

    /**
     * Follows the same source rules as shareTextToTimeline, sending to a friend chat instead.
     */
    public final void shareTextToSession() {
        if (StringUtil.isEmpty(from, true)) {
            ShareUtil.shareLinkToWechatSession(this, shareTitle, shareDescription, shareUrl);
        } else {
            if (from.equals(CLOUD_CARD)) {
                Bitmap btm = CardPicRescManager.getInstance(this).r(productId, 2);
                if (btm != null && !btm.isRecycled()) {
                    ShareUtil.shareContentToWechatSession(this, shareTitle, shareDescription, shareUrl, btm);
                } else {
                    LogC.m(TAG, "ShareDialogActivity click weixin btm is null or recycle", false);
                }
            }
        }
    }

    public final void applyStyle() {
        View bottomView = findViewById(R.id.share_dialog_bottom_view);
        // The bottom panel slides in each time the views are set up.
        bottomView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_dialog_slide_show));

        LinearLayout allView = (LinearLayout)findViewById(R.id.ll_dialog_share);

        TextView faceToFaceView = (TextView)findViewById(R.id.share_dialog_face_to_face_tv);
        TextView wechatTimeline = (TextView)findViewById(R.id.share_dialog_wechat_timeline_tv);
        TextView wechatSession = (TextView)findViewById(R.id.share_dialog_wechat_session_tv);
        TextView weibo = (TextView)findViewById(R.id.share_dialog_weibo_tv);
        TextView more = (TextView)findViewById(R.id.share_dialog_more_tv);

        // Dark theme uses dark backgrounds and dark-mode label colours for all five targets. The
        // light theme gives the container dialog_bg_color, matching the navigation bar set in
        // applyTheme.
        boolean isDarkTheme = BaseActionBarUtil.isDarkTheme(this);
        if (isDarkTheme) {
            bottomView.setBackgroundColor(getResources().getColor(R.color.wt_share_dialog_bg_dark));
            allView.setBackgroundColor(getResources().getColor(R.color.wt_share_dialog_bg_dark));
            faceToFaceView.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            wechatTimeline.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            wechatSession.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            weibo.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
            more.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_dark_color));
        } else {
            bottomView.setBackgroundColor(getResources().getColor(R.color.wt_share_dialog_bg));
            allView.setBackgroundColor(getResources().getColor(R.color.dialog_bg_color));
            faceToFaceView.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_nomarl_color));
            wechatTimeline.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_nomarl_color));
            wechatSession.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_nomarl_color));
            weibo.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_nomarl_color));
            more.setTextColor(getResources().getColor(R.color.wt_share_dialog_txt_nomarl_color));
        }

        // In elder mode each row turns horizontal, and each label loses its top margin and is
        // centred vertically among the row's other children.
        if (ElderModeUtil.isElderModeActive()) {
            //面对面适老化
            faceToFaceLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams faceToFaceParams = (LinearLayout.LayoutParams) faceToFaceView.getLayoutParams();
            faceToFaceParams.topMargin = 0;
            faceToFaceParams.gravity = Gravity.CENTER_VERTICAL;
            faceToFaceView.setLayoutParams(faceToFaceParams);

            //朋友圈适老化
            timelineLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams timelineParams = (LinearLayout.LayoutParams) wechatTimeline.getLayoutParams();
            timelineParams.topMargin = 0;
            timelineParams.gravity = Gravity.CENTER_VERTICAL;
            wechatTimeline.setLayoutParams(timelineParams);

            //微信好友适老化
            sessionLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams sessionParams = (LinearLayout.LayoutParams) wechatSession.getLayoutParams();
            sessionParams.topMargin = 0;
            sessionParams.gravity = Gravity.CENTER_VERTICAL;
            wechatSession.setLayoutParams(sessionParams);

            //新浪微博适老化
            weiboLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams weiboParams = (LinearLayout.LayoutParams) weibo.getLayoutParams();
            weiboParams.topMargin = 0;
            weiboParams.gravity = Gravity.CENTER_VERTICAL;
            weibo.setLayoutParams(weiboParams);

            //更多适老化
            moreLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams moreParams = (LinearLayout.LayoutParams) more.getLayoutParams();
            moreParams.topMargin = 0;
            moreParams.gravity = Gravity.CENTER_VERTICAL;
            more.setLayoutParams(moreParams);
        }
    }

    /**
     * This and the three starters below are aliases: the text-based ones go to
     * startShareDialogWithText and the content-based ones to startShareDialog.
     */
    public static void startShareDialog(Activity activity, String shareTitle, String shareDescription,
        String shareUrl, int requestCode) {
        startShareDialogWithText(activity, shareTitle, shareDescription, shareUrl, requestCode);
    }

    public static void startShare(Activity activity, String shareTitle, String shareDescription, String shareUrl,
        int requestCode) {
        startShareDialogWithText(activity, shareTitle, shareDescription, shareUrl, requestCode);
    }

    public static void startShareContentDialog(Activity activity, int requestCode, ShareContentInfo shareContentInfo) {
        startShareDialog(activity, requestCode, shareContentInfo);
    }

    public static void startShareContent(Activity activity, int requestCode, ShareContentInfo shareContentInfo) {
        startShareDialog(activity, requestCode, shareContentInfo);
    }
}
