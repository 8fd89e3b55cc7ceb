/*
 * Shows a preview image with a share button and sends the user to a share dialog or to the system
 * share sheet. A blank-card share takes its image URLs from the intent. When a pass type id and a
 * pass id are both present, the activity switches to the super access share: image URLs come from
 * a dictionary config, and share content is built on a worker thread and handed back on the UI
 * thread. The fetched content and a seven-digit share number are kept in fields and saved with the
 * instance state. onCreate must restore that state before getIntentData and initView, which read
 * the fields.
 */
package com.huawei.wallet.accesscard.ui.blankcard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessNfcHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.setting.ShareDialogActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.pay.util.Util;
import com.huawei.protocol.SuperAccessCardManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.accesscard.R;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.AccessCardUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureCommonUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class BlankCardShareActivity extends BaseActivity implements View.OnClickListener {
    public static final String LOG_TAG = "BlankCardShareActivity";

    public static final String EXTRA_CONTENT_DESCRIPTION = "content_description";

    public static final String EXTRA_AID = "share_aid";

    public static final String EXTRA_UID = "share_uid";

    public static final String EXTRA_USER_ID = "share_userid";

    public static final String EXTRA_PASS_TYPE_ID = "share_passTypeId";

    /**
     * A non-empty value here together with a non-empty EXTRA_PASS_TYPE_ID selects the super access
     * path in getIntentData, initView and onClick.
     */
    public static final String EXTRA_PASS_ID = "share_passId";

    /**
     * 分享者标准，0：从swipe进入分享，1：从详情进入分享
     */
    public static final String EXTRA_FROM = "share_from";

    public static final String EXTRA_PIC_URL = "share_picUrl";

    public static final String EXTRA_NEW_PIC_URL = "share_new_picUrl";

    /**
     * Used as a saved-state Bundle key, not as an intent extra: it holds shareInfo serialized to
     * JSON.
     */
    public static final String EXTRA_INFO = "share_info";

    /**
     * Saved-state key for shareNum, stored together with EXTRA_INFO so a recreated activity keeps
     * the same number.
     */
    public static final String EXTRA_NUM = "share_num";

    /**
     * onActivityResult handles this code and REQUEST_CODE_SHARE_INFO the same way.
     */
    public static final int REQUEST_CODE_SHARE = 1000;

    public static final int REQUEST_CODE_SHARE_INFO = 10001;

    /**
     * shareFrom stays -1 when the extra is absent. In that case the button keeps its layout text,
     * and the reported event is named as a detail share.
     */
    public static final int FROM_SWIPE = 0;

    public static final int FROM_DETAIL = 1;

    public String shareTitle = "";

    public String shareDescription = "";

    /**
     * Can be replaced by loadShareConfig on the super access path. It is the only URL loaded into
     * the preview image.
     */
    public String sharePicUrl = "";

    public String shareSmallPicUrl;

    /**
     * When non-empty it is preferred over sharePicUrl as the link passed to the share dialog.
     */
    public String shareUrl = "";

    public HwButton shareButton;

    public String contentDescription = "";

    public ImageView picImageView;

    public View picLayout;

    public LinearLayout networkFailLayout;

    public String uid = "";

    public String userId = "";

    public String passTypeId = "";

    public String passId = "";

    /**
     * Generated once for each fetched shareInfo and appended to its image URL.
     */
    public String shareNum;

    public String aid = "";

    /**
     * Non-null after a fetch or a state restore. Once it is set, goSuperAccessShare reuses it
     * instead of fetching again, and initView skips its automatic click.
     */
    public ShareContentInfo shareInfo;

    /**
     * 分享者标准，0：从swipe进入分享，1：从详情进入分享
     */
    public int shareFrom;

    /**
     * 手机钥匙(M1卡)
     */
    public HianalyticsSceneInfo mjkSceneInfo = null;

    /**
     * 门禁黑卡
     */
    public HianalyticsSceneInfo superAccessSceneInfo = null;

    /**
     * If either of the two share apps checked by ShareUtil is installed, this opens the share
     * dialog activity by explicit class name and waits for REQUEST_CODE_SHARE. Otherwise it falls
     * back to the system text share. The address report at the end runs on both branches.
     */
    private void showShareDialog() {
        if (ShareUtil.isWechatInstalled(this) || ShareUtil.isWeiboInstalled(this)) {
            LogC.infoWithFlag(LOG_TAG, "[blankCard]showShareDialog "
                + "ShareUtil.isWechatInstalled(this) || ShareUtil.isWeiboInstalled(this) is true", false);
            setDialogNavigationBarColor();
            Intent intent = new Intent();
            intent.putExtra("share_title", shareTitle);
            intent.putExtra("share_description", shareDescription);

            // 优先使用新的分享图片地址
            if (TextUtils.isEmpty(shareUrl)) {
                intent.putExtra("share_url", sharePicUrl);
            } else {
                intent.putExtra("share_url", shareUrl);
            }
            intent.putExtra("share_ima_url", shareSmallPicUrl);

            // 用于标志是从白卡分享
            intent.putExtra("share_from_blank_card", true);
            intent.setClassName("com.huawei.wallet", "com.huawei.pay.ui.setting.ShareDialogActivity");
            SafeStartActivityUtil.startActivityForResultPlain(this, intent, REQUEST_CODE_SHARE);
            // Zero animation ids remove the transition, so the dialog appears over this screen
            // without an animation.
            overridePendingTransition(0, 0);
        } else {
            LogC.infoWithFlag(LOG_TAG, "[blankCard]showShareDialog "
                + "ShareUtil.isWechatInstalled(this) || ShareUtil.isWeiboInstalled(this) is false", false);
            // The system fallback always receives sharePicUrl, even when shareUrl is set.
            ShareUtil.shareTextToSystem(this, shareTitle, shareDescription, sharePicUrl);
        }

        AccessCardUtils.reportAccessCardAddressByAid(getApplicationContext(), aid, 3);
    }

    /**
     * Copies the intent extras into fields. An absent string extra yields null and replaces the
     * empty-string default. This must run before initView, which reads shareFrom, passId and
     * passTypeId.
     */
    private void getIntentData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        sharePicUrl = safeIntent.getStringExtra(EXTRA_PIC_URL);
        shareUrl = safeIntent.getStringExtra(EXTRA_NEW_PIC_URL);
        uid = safeIntent.getStringExtra(EXTRA_UID);
        userId = safeIntent.getStringExtra(EXTRA_USER_ID);
        passTypeId = safeIntent.getStringExtra(EXTRA_PASS_TYPE_ID);
        passId = safeIntent.getStringExtra(EXTRA_PASS_ID);
        shareFrom = safeIntent.getIntExtra(EXTRA_FROM, -1);
        aid = safeIntent.getStringExtra(EXTRA_AID);
        contentDescription = safeIntent.getStringExtra(EXTRA_CONTENT_DESCRIPTION);
        shareSmallPicUrl = safeIntent.getStringExtra("share_ima_url");
        // The config can replace the URLs read from the intent just above, so the emptiness check
        // further down sees the config values.
        if (!StringUtil.isEmpty(passId, false) && !StringUtil.isEmpty(passTypeId, false)) {
            LogC.info(LOG_TAG, "[SuperAccessCard] shareFromCode : " + shareFrom);
            loadShareConfig();
        }
        mjkSceneInfo = AccessHianalyticsUtil
                .getSceneInfo("Wallet_041005", "t_huawei_mjk_m1", 10);
        AccessHianalyticsUtil.setStartTime(mjkSceneInfo);

        superAccessSceneInfo = AccessHianalyticsUtil
                .getSceneInfo("Wallet_048001", "super_accesscard", 30);
        AccessHianalyticsUtil.setStartTime(superAccessSceneInfo);
        // finish() only schedules the activity to close, so onCreate still goes on to initView,
        // where initData shows the network-failure layout for these empty URLs.
        if (StringUtil.isEmpty(sharePicUrl, true) && StringUtil.isEmpty(shareUrl, true)) {
            LogC.infoWithFlag(LOG_TAG, "[blankcard] intent parame isEmpty", false);
            finish();
        } else {
            LogC.infoWithFlag(LOG_TAG, "[blankCard]has intent data", false);
            UiUtil.setupActionBar(this, false);
            setTitle(R.string.hwpay_share_dialog_title);
        }
    }

    private void initView() {
        LogC.infoWithFlag(LOG_TAG, " [blankCard]initView", false);
        networkFailLayout = findViewById(R.id.network_fail_layout);
        networkFailLayout.setOnClickListener(this);

        HwButton netWorkSetButton = findViewById(R.id.set_network_button);
        netWorkSetButton.setOnClickListener(this);
        int screenWidth = UiUtil.getScreenWidth(this);
        // Half the screen width is used as the button's minimum width; for example, a 1080-pixel
        // screen gives 540.
        int buttonWidth = screenWidth / 2;
        netWorkSetButton.setMinWidth(buttonWidth);

        picLayout = findViewById(R.id.share_pic_layout);
        findViewById(R.id.share_dialog_main_bg).setBackground(null);

        //button 通用样式
        buttonWidth = UiUtil.getScreenWidth(this) / 2;

        shareButton = findViewById(R.id.btn_share_button);
        shareButton.setMinWidth(buttonWidth);
        shareButton.setOnClickListener(this);

        //从推荐入口进入分享，按钮显示为“推荐”
        if (shareFrom == FROM_SWIPE || shareFrom == FROM_DETAIL) {
            shareButton.setText(getString(R.string.super_accesscard_invitation));
        }

        picImageView = findViewById(R.id.blankcard_share_pic);
        picImageView.setVisibility(View.VISIBLE);
        // The image is sized before initData starts loading into it.
        setCardImageSize(picImageView);
        initData();

        if (!TextUtils.isEmpty(contentDescription)) {
            picImageView.setContentDescription(contentDescription);
            picImageView.setFocusable(true);
            picImageView.setFocusableInTouchMode(true);
        }

        // SuperAccessCard share will directly click share button.
        if (!StringUtil.isEmpty(passId, false) && !StringUtil.isEmpty(passTypeId, false) && shareInfo == null) {
            LogC.info(LOG_TAG, "[SuperAccessCard] show share path");
            onClick(shareButton);
        }
    }

    /**
     * Loads the share texts first, then shows either the network-failure layout (when both URLs
     * are empty) or the preview layout loaded from sharePicUrl.
     */
    private void initData() {
        loadShareTexts();
        if (StringUtil.isEmpty(sharePicUrl, true) && StringUtil.isEmpty(shareUrl, true)) {
            networkFailLayout.setVisibility(View.VISIBLE);
            picLayout.setVisibility(View.GONE);
        } else {
            networkFailLayout.setVisibility(View.GONE);
            picLayout.setVisibility(View.VISIBLE);
            loadShareImage(sharePicUrl);
        }
    }

    /**
     * A cached shareInfo is shared at once. Otherwise it gets the API through Router with the
     * application context. A null API returns before any progress dialog is shown. Otherwise a
     * progress dialog is shown and the blocking fetch runs on the thread pool; onShareInfoLoaded
     * later cancels the progress dialog.
     */
    public final void goSuperAccessShare() {
        if (shareInfo != null) {
            LogC.infoWithFlag(LOG_TAG, "[SuperAccessCard] goSuperAccessShare the shareInfo != NULL", false);
            shareSuperAccessContent(shareInfo);
            return;
        }
        final Context context = PayCommonContext.getInstance().getContext();
        SuperAccessCardManagerApi superAccessCardApi = Router.getSuperAccessCardManagerApi(context);
        if (superAccessCardApi == null) {
            LogC.infoWithFlag(LOG_TAG, "[SuperAccessCard] superApi is null.", false);
            return;
        }
        showProgress(getString(R.string.nfc_loading));
        ThreadPoolFactory.executeByType(10010, "AccessCardInfoViewManager",
            "goSuperAccessShare", (WalletRunnable) () -> fetchSuperAccessShareInfo(superAccessCardApi));
    }

    /**
     * Reports an event that carries shareNum, named as a swipe share only when shareFrom is
     * FROM_SWIPE. It then overwrites the text fields with string resources and points both the
     * link and the image path at shareSmallPicUrl. The system fallback uses getImageUrl, which
     * carries the appended shareNum.
     */
    public final void shareSuperAccessContent(ShareContentInfo info) {
        if (info == null) {
            LogC.errorWithFlagRaw(LOG_TAG, "[SuperAccessCard] ShareContentInfo is null.", false);
            return;
        }
        AccessNfcHianalyticsUtil.reportSuperCardEvent(this, this.getClass().getName(),
            0, "shareNum=" + shareNum,
            (shareFrom == FROM_SWIPE) ?
                "super_access_card_share_swipe"
                : "super_access_card_share_detail");
        AccessCardUtils.reportAccessCardAddress(getApplicationContext(), passTypeId, passId, 3);
        info.setTitle(getResources().getString(R.string.super_accesscard_share_title));
        info.setContent(getResources().getString(R.string.super_accesscard_share_desc));
        info.setLinkUrl(shareSmallPicUrl);
        info.setChannel(getResources().getString(R.string.super_accesscard_share_title));
        info.setSummary(getResources().getString(R.string.super_accesscard_share_desc));
        info.setImagePath(shareSmallPicUrl);

        if (ShareUtil.isWechatInstalled(this) || ShareUtil.isWeiboInstalled(this)) {
            setDialogNavigationBarColor();
            ShareDialogActivity.startShareDialog(this, REQUEST_CODE_SHARE_INFO, info);
            overridePendingTransition(0, 0);
        } else {
            ShareUtil.shareTextToSystem(this, info.getTitle(), info.getContent(), info.getImageUrl());
        }
    }

    /**
     * Runs on the UI thread. The progress dialog is cancelled even when info is null; in that case
     * shareInfo stays null, so the next share click fetches again. Each successful fetch gets a
     * new shareNum, which is appended to the image URL before sharing.
     */
    public final void onShareInfoLoaded(ShareContentInfo info) {
        LogC.infoWithFlag(LOG_TAG, "[SuperAccessCard] jump to share dialog.", false);
        cancelProgress();
        if (info != null) {
            shareInfo = info;
            shareNum = generateShareNum();
            shareInfo.setImageUrl(appendShareNum(shareInfo.getImageUrl()));
            shareSuperAccessContent(info);
        }
    }

    /**
     * Runs on the worker thread so that buildShareContent does not block the UI. The result, null
     * included, is posted back through UIUtil.runOnUiThread.
     */
    public final void fetchSuperAccessShareInfo(SuperAccessCardManagerApi superAccessCardManagerApi) {
        LogC.infoWithFlag(LOG_TAG, "[SuperAccessCard] getSuperAccessCardShareInfo start", false);
        final ShareContentInfo info = superAccessCardManagerApi.buildShareContent(passTypeId, passId);
        UIUtil.runOnUiThread(() -> onShareInfoLoaded(info));
    }

    /**
     * 设置卡片图片的大小
     */
    public void setCardImageSize(ImageView imageView) {
        LogC.infoWithFlag(LOG_TAG, "setCardImageSize", false);
        int margin = (int)getResources().getDimension(R.dimen.nfc_32_dp);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageView.getLayoutParams();
        imageView.setLayoutParams(AccessCardUtils.layoutFrameView(this, layoutParams, margin, 59, 88));
    }

    /**
     * Gives the navigation bar the dialog background color before a dialog opens. A
     * RuntimeException, such as a missing resource, is only logged, so the share itself still goes
     * ahead.
     */
    public final void setDialogNavigationBarColor() {
        try {
            Resources resource = getResources();
            getWindow().setNavigationBarColor(resource.getColor(com.huawei.base.R.color.dialog_bg_color));
        } catch (RuntimeException runtimeException) {
            LogC.infoWithFlag(LOG_TAG, "[blankCard]showShareDialog set navigationBarColor failed", false);
        }
    }

    /**
     * The Glide options keep the decoded resource in the disk cache and bypass the memory cache,
     * so each load reads from disk or from the network.
     */
    public final void loadShareImage(String url) {
        LogC.infoWithFlag(LOG_TAG, "[blankCard]setShareImg", false);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        requestOptions.skipMemoryCache(true);
        final WalletImageRequest request = new WalletImageRequest(false, "BlankCardShareActivity_setShareImg_blankcard_share_pic", getApplicationContext(), picImageView).setUrl(url);
        request.setRequestOptions(requestOptions);
        WalletImageLoader.loadImage(request);
    }

    /**
     * Reads the share config JSON from the dictionary and replaces sharePicUrl and
     * shareSmallPicUrl with its values. On an empty string or a parse error, the intent values
     * stay unchanged.
     */
    public final void loadShareConfig() {
        String shareJsonString = GetDicUtil.getDicData("accesscard_common", "superaccesscard_share_config");
        if (!StringUtil.isEmpty(shareJsonString, false)) {
            try {
                JSONObject shareJsonObject = new JSONObject(shareJsonString);
                sharePicUrl = JSONHelper.optString(shareJsonObject, "sharePicUrl");
                shareSmallPicUrl = JSONHelper.optString(shareJsonObject, "shareSmallPicUrl");
            } catch (JSONException e) {
                LogC.errorWithFlagRaw(LOG_TAG, "shareUrl json fail", false);
            }
        }
    }

    /**
     * Removes the exit animation, matching the zero-animation entry used for the dialogs.
     */
    @Override
    public void finish() {
        super.finish();
        LogC.infoWithFlag(LOG_TAG, "[blankCard]finish()", false);
        overridePendingTransition(0, 0);
    }

    /**
     * Only resultCode 999 from either share request restores the home navigation bar color and
     * reports the pass state for aid. Any other result leaves the dialog color in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.infoWithFlag(LOG_TAG, "[blankCard]onActivityResult requestCode/resultCode = "
            + requestCode + "/" + resultCode, false);
        if ((requestCode == REQUEST_CODE_SHARE || requestCode == REQUEST_CODE_SHARE_INFO) && resultCode == 999) {
            getWindow().setNavigationBarColor(getResources().getColor(com.huawei.base.R.color.home_bottom_bg_color));
            AccessCardUtils.reportPassState(mContext, aid);
        }
    }

    /**
     * The repeat-click check runs first. Every return path calls clickOnView so the
     * instrumentation records the click. The network check applies only to the share button, so
     * the network-setting controls still work offline.
     */
    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (WalletDoubleClickUtil.isRepeatStringClick(LOG_TAG)) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (id == R.id.btn_share_button && !Util.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.error_no_network_failed, Toast.LENGTH_SHORT).show();
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (id == R.id.btn_share_button) {
            // SuperAccessCard share when the pass identifiers are present
            if (!StringUtil.isEmpty(passTypeId, false) && !StringUtil.isEmpty(passId, false)) {
                goSuperAccessShare();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            // The blank-card share reports code 7012 with the masked uid and a write action with
            // the unmasked uid, then opens the dialog.
            AccessHianalyticsUtil.reportEventWithDetail(mjkSceneInfo, "0", 7012, "7012",
                    AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("7012"),
                    null, AccessCardUtils.maskMiddleChars(uid));
            AccessNfcHianalyticsUtil.onReportForCardWriteAction(this, uid, userId,
                    -3, "Click BlankCard Webview in Share");
            showShareDialog();
        } else if (id == R.id.set_network_button || id == R.id.network_fail_layout) {
            LogC.infoWithFlag(LOG_TAG, "[blankCard]onClick set_network_button.", false);
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCardImageSize(picImageView);
    }

    /**
     * setContentView must come before initView's findViewById calls. Saved state is restored
     * before getIntentData and initView, so initView sees a restored shareInfo and skips its
     * automatic share.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(LOG_TAG, " [blankCard]onCreate", false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blankcard_share_dialog_activity);
        if (savedInstanceState != null) {
            shareNum = savedInstanceState.getString(EXTRA_NUM, "");
            // Despite its name, this holds the JSON text written by onSaveInstanceState.
            String shareBytes = savedInstanceState.getString(EXTRA_INFO, "");
            if (!StringUtil.isEmpty(shareBytes, false)) {
                LogC.infoWithFlag(LOG_TAG, "onCreate set shareContentInfo", false);
                shareInfo = PassUtil.jsonToObject(shareBytes, ShareContentInfo.class);
            }
        }
        getIntentData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogC.infoWithFlag(LOG_TAG, "[blankCard]onResume", false);
    }

    @Override
    public void onSaveInstanceState(@NonNull @NotNull Bundle outState) {
        // Nothing is saved when shareInfo is null. In that case a recreated activity starts the
        // super access share again from initView.
        if (shareInfo != null) {
            LogC.infoWithFlag(LOG_TAG, "onSaveInstanceState set shareInfo", false);
            outState.putString(EXTRA_INFO, PassUtil.toJson5(shareInfo));
            outState.putString(EXTRA_NUM, shareNum);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * For example, "img?id=5" with shareNum "1234567" becomes "img?id=5&shareNum=1234567".
     */
    public final String appendShareNum(String url) {
        return url + "&shareNum=" + shareNum;
    }

    /**
     * 生成七位数的分享编号
     */
    public final String generateShareNum() {
        // nextInt gives 0 to 9999999; adding 10000000 and then taking the remainder by 10000000
        // returns the same value. Values below 1000000 get 1000000 added, so the result always has
        // seven digits: 42 becomes 1000042, and 5234567 stays 5234567.
        int num = (SecureCommonUtil.getSecureRandom().nextInt(10000000) + 10000000) % 10000000;
        return String.valueOf(num >= 1000000 ? num : num + 1000000);
    }

    public final void loadShareTexts() {
        // Looks up the card by aid. A bike-card issuer gets the bike texts; any other card, or no
        // card found, gets the blank-card texts.
        TACardInfo taCardInfo = WalletTaManager.getOrInitInstance(mContext)
                .queryCardByWalletId(aid);
        if (taCardInfo != null && AccessCardUtil.isBikeCard(taCardInfo.getIssuerId())) {
            shareTitle = getResources().getString(R.string.m_bike_card_show_share_title);
            shareDescription = getResources().getString(R.string.m_bike_card_show_share_description);
        } else {
            shareTitle = getResources().getString(R.string.m_ac_blank_card_show_share_title);
            shareDescription = getResources().getString(R.string.m_ac_blank_card_show_share_description);
        }
    }
}
