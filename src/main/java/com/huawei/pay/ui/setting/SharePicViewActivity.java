/*
 * Shows a share sheet with one picture and WeChat friend and timeline targets, and builds the
 * bitmap to share in one of two ways picked by shareFrom. For 0, Glide loads the image at shareUrl
 * into the preview and keeps its bitmap. For 1, a worker task reads a dictionary entry, builds a
 * QR bitmap and fetches a rounded card-face image, then posts message 0 so updateCardFaceViews can
 * snapshot the filled card layout on the main thread. Both WeChat targets stay unclickable until
 * shareBitmap holds a usable bitmap. A click finishes the sheet, except a WeChat click with no
 * network.
 */
package com.huawei.pay.ui.setting;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.dics.request.DefaultQueryDicsRequest;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.wallet.abtest.AbTestWalletUiTopManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePicViewActivity extends BaseActivity implements View.OnClickListener {
    public static final String SHARE_CONTENT_DIC_KEY_KEY = "share_content_dic_key";
    public static final String SHARE_CONTENT_DIC_NAME_KEY = "share_content_dic_name";
    public static final String SHARE_DESC_KEY = "share_desc";
    public static final String SHARE_FROM_KEY = "share_from";
    public static final String SHARE_TITLE_KEY = "share_title";
    public static final String SHARE_URL_KEY = "share_url";
    /**
     * Passed to setResult in getIntentData, only when shareFrom is 0.
     */
    public static final int SHARE_RESULT_CODE = 1000;
    public static final String TAG = "SharePicViewActivity";
    public LinearLayout dialogShareLayout;
    public String dicKey;
    public String dicName;

    public LinearLayout networkFailLayout;
    public ImageView shareImageView;
    public String shareTitle;
    public View wechatSessionLayout;
    public View wechatTimelineLayout;

    public Bitmap shareBitmap;

    public View cardFaceShareLayout;
    public ImageView cardFaceImageView;
    public TextView cardFaceNameView;
    public ImageView qrCodeImageView;
    public TextView shareTextView;
    public String shareContent;
    public String qrCodeUrl;

    public View sharePicLayout;
    public String shareUrl;
    /**
     * The code compares this with the literals 0 and 1, matching FROM_TRAFFIC_CARD and
     * FROM_CARD_FACE.
     */
    public int shareFrom;
    /**
     * Both bitmaps are written by the worker task in initView and only read in updateCardFaceViews
     * after the handler message; either stays null if its step fails.
     */
    public Bitmap qrCodeBitmap;
    public Bitmap cardFaceBitmap;

    public String issueId;

    public static final int FROM_TRAFFIC_CARD = 0;
    public static final int FROM_CARD_FACE = 1;

    public static final int RESULT_CANCELED = 0;

    public static final String GENERAL_CONFIG_KEY = "transport_card_general_config";
    public static final String CARDFACE_SHARE_KEY = "cardface_share";
    /**
     * Created as a field, so it is bound to the main thread's looper; the worker task sends what 0
     * here to move the card-face view work onto the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateCardFaceViews();
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * If the intent has no extras, every field keeps its default, so shareFrom is 0 and no theme,
     * title or result is set.
     */
    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        if (intent.getExtras() != null) {
            SafeBundle extras = new SafeBundle(intent.getExtras());
            LogC.infoWithFlag(TAG, "ShareDialogActivity has intent data", false);
            this.shareUrl = extras.getString("share_url", "");
            this.shareFrom = extras.getInt("share_from", 0);
            this.shareTitle = extras.getString("share_title", "");

            this.dicName = extras.getString(SHARE_CONTENT_DIC_NAME_KEY, "");
            this.dicKey = extras.getString(SHARE_CONTENT_DIC_KEY_KEY, "");

            UiUtil.setThemeByGray(this, false);
            setTitle(R.string.walletbase_webview_menu_share);
            // Only the traffic-card path reports result 1000 and reads issue_id, which onClick
            // puts into the analytics map.
            if (this.shareFrom == 0) {
                setResult(1000);
                this.issueId = intent.getStringExtra("issue_id");
            }
        }
    }

    private void initView() {
        LogC.infoWithFlag(TAG, "ShareDialogActivity initView", false);
        // A full-size mask view tinted with share_dialog_mask_bg, added below to mask_layout.
        View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.share_dialog_mask_bg));
        view.setFitsSystemWindows(false);
        this.networkFailLayout = (LinearLayout) findViewById(R.id.network_fail_layout);
        this.networkFailLayout.setOnClickListener(this);
        HwButton hwButton = (HwButton) findViewById(R.id.set_network_button);
        hwButton.setOnClickListener(this);
        hwButton.setMinWidth(UiUtil.getScreenWidth(this) / 2);
        this.sharePicLayout = findViewById(R.id.share_pic_layout);
        findViewById(R.id.share_dialog_main_bg).setBackground(null);
        ((RelativeLayout) findViewById(R.id.mask_layout)).addView(view);
        this.wechatSessionLayout = findViewById(R.id.share_dialog_wechat_session_layout);
        this.wechatTimelineLayout = findViewById(R.id.share_dialog_wechat_timeline_layout);
        View bottomView = findViewById(R.id.share_dialog_bottom_view);
        this.wechatSessionLayout.setOnClickListener(this);
        this.wechatTimelineLayout.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so the targets are disabled after it; they
        // are enabled only once a share bitmap exists.
        this.wechatTimelineLayout.setClickable(false);
        this.wechatSessionLayout.setClickable(false);
        View weiboLayout = findViewById(R.id.share_dialog_weibo_layout);
        View moreLayout = findViewById(R.id.share_dialog_more);
        weiboLayout.setVisibility(View.GONE);
        moreLayout.setVisibility(View.GONE);
        findViewById(R.id.buscard_share_pic).setVisibility(View.VISIBLE);
        ImageView imageView = (ImageView) findViewById(R.id.buscard_share_pic);
        this.shareImageView = imageView;
        imageView.setVisibility(View.VISIBLE);

        this.cardFaceShareLayout = findViewById(R.id.cardFaceShareLL);
        this.cardFaceImageView = (ImageView) this.cardFaceShareLayout.findViewById(R.id.cardFaceImgIv);
        this.cardFaceNameView = (TextView) this.cardFaceShareLayout.findViewById(R.id.cardFaceNameTv);
        this.qrCodeImageView = (ImageView) this.cardFaceShareLayout.findViewById(R.id.qrCodeIv);
        this.shareTextView = (TextView) this.cardFaceShareLayout.findViewById(R.id.shareTxtTv);
        this.dialogShareLayout = (LinearLayout) findViewById(R.id.ll_dialog_share);

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.buscard_trade_info_loading_layout);
        linearLayout.setVisibility(View.VISIBLE);
        if (this.shareFrom == 0) {
            // Keeps the decoded image on disk but skips the memory cache for this load.
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            options.skipMemoryCache(true);
            Glide.with(getApplicationContext()).load(this.shareUrl).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    LogC.infoWithFlag(SharePicViewActivity.TAG, "mSharePic loaded failed", false);
                    // Returning false lets Glide handle the failure itself; the loading layout
                    // stays visible and the WeChat targets stay disabled.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Assumes the loaded drawable is a BitmapDrawable, since its bitmap is the
                    // image later sent to WeChat.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                    SharePicViewActivity.this.shareBitmap = bitmapDrawable.getBitmap();
                    SharePicViewActivity.this.sharePicLayout.setVisibility(View.VISIBLE);
                    linearLayout.setVisibility(View.GONE);
                    if (SharePicViewActivity.this.shareBitmap != null && !SharePicViewActivity.this.shareBitmap.isRecycled()) {
                        SharePicViewActivity.this.wechatTimelineLayout.setClickable(true);
                        SharePicViewActivity.this.wechatSessionLayout.setClickable(true);
                        LogC.infoWithFlag(SharePicViewActivity.TAG, "bitmap is not Recycled", false);
                    }
                    // False lets Glide still put the drawable into shareImageView.
                    return false;
                }
            }).into(this.shareImageView);
        }

        if (this.shareFrom == 1) {
            // Runs on a worker thread because the dictionary query and future.get below block.
            ThreadPoolFactory.executeByType(10010, TAG, "getCardFaceShareData", new WalletRunnable() {
                @Override
                public void run() {
                    // Sets shareContent and qrCodeUrl when the dictionary entry has them; with no
                    // QR link, qrCodeBitmap stays null.
                    queryCardFaceDic();
                    if (!TextUtils.isEmpty(qrCodeUrl)) {
                        qrCodeBitmap = QrCodeUtils.createQrBitmapWithRatio(qrCodeUrl, 200, 200);
                    }
                    int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.margin_xl);
                    RoundedCorners roundedCorners = new RoundedCorners(dimensionPixelSize);
                    RequestOptions centerCrop = new RequestOptions().centerCrop();
                    RequestOptions bitmapTransform = RequestOptions.bitmapTransform(roundedCorners);
                    // submit requests a 1248 by 780 bitmap with rounded corners of margin_xl
                    // radius; get waits for it.
                    Future<Bitmap> future = Glide.with(SharePicViewActivity.this).asBitmap()
                        .load(shareUrl).apply(bitmapTransform).submit(1248, 780);
                    try {
                        cardFaceBitmap = future.get();
                        // Posted only on success; on either exception no message is sent, so
                        // updateCardFaceViews does not run.
                        handler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        LogC.errorWithFlagRaw(TAG, "get cardFace bitmap error,InterruptedException", false);
                    } catch (ExecutionException e) {
                        LogC.errorWithFlagRaw(TAG, "get cardFace bitmap error,ExecutionException", false);
                    }
                }
            });
        }

        // Sizes the preview for both paths before any image arrives.
        setCardImageSize(this.shareImageView);
        if (ShareUtil.isWechatInstalled(this)) {
            this.wechatSessionLayout.setVisibility(View.VISIBLE);
            this.wechatTimelineLayout.setVisibility(View.VISIBLE);
        } else {
            this.wechatSessionLayout.setVisibility(View.GONE);
            this.wechatTimelineLayout.setVisibility(View.GONE);
        }
        // An empty or blank URL shows the network failure layout and hides the picture instead of
        // animating the sheet in.
        if (StringUtil.isEmpty(this.shareUrl, true)) {
            this.networkFailLayout.setVisibility(View.VISIBLE);
            this.sharePicLayout.setVisibility(View.GONE);
        } else {
            bottomView.startAnimation(
                AnimationUtils.loadAnimation(this, R.anim.bottom_dialog_slide_show));
        }
        if (BaseActionBarUtil.isDarkMode(this)) {
            bottomView.setBackgroundColor(
                getResources().getColor(R.color.wt_share_dialog_bg_dark));
            this.dialogShareLayout.setBackgroundColor(
                getResources().getColor(R.color.wt_share_dialog_bg_dark));
            // Returns early so the light colors below apply only outside dark mode.
            return;
        }
        bottomView.setBackgroundColor(getResources().getColor(R.color.wt_share_dialog_bg));
        this.dialogShareLayout.setBackgroundColor(getResources().getColor(R.color.dialog_bg_color));
    }

    /**
     * Runs on the worker thread in initView and blocks on the dictionary fetch.
     */
    public final void queryCardFaceDic() {
        QueryDicsRequset defaultQueryDicsRequest = new DefaultQueryDicsRequest();
        defaultQueryDicsRequest.setDicName(this.dicName);
        defaultQueryDicsRequest.setItemName(this.dicKey);
        String projectId = null;
        // For the ServiceCard dictionary a non-empty A/B project id for the key skips the fetch,
        // leaving dicData null so the method returns with no fields changed.
        if ("ServiceCard".equalsIgnoreCase(defaultQueryDicsRequest.getDicName())) {
            projectId = AbTestWalletUiTopManager.getInstance().getProjectId(defaultQueryDicsRequest.getItemName());
        }
        String dicData = !TextUtils.isEmpty(projectId) ? null : GetDicUtil.getDicDataSync(defaultQueryDicsRequest.getDicName(), defaultQueryDicsRequest.getItemName());
        if (TextUtils.isEmpty(dicData)) {
            return;
        }
        try {
            // Expects a JSON object; a missing content or qrCodeUrl key leaves that field
            // unchanged, and a parse error is only logged.
            JSONObject jsonObject = new JSONObject(dicData);
            if (jsonObject.has("content")) {
                this.shareContent = jsonObject.getString("content");
            }
            if (jsonObject.has("qrCodeUrl")) {
                this.qrCodeUrl = jsonObject.getString("qrCodeUrl");
            }
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "getCardFaceShareData fail", false);
        }
    }

    /**
     * Called only from the handler, so it runs on the main thread after the worker has set the
     * bitmaps and text.
     */
    public final void updateCardFaceViews() {
        Bitmap bitmap = this.qrCodeBitmap;
        if (bitmap != null) {
            this.qrCodeImageView.setImageBitmap(bitmap);
        }
        Bitmap cardFaceImage = this.cardFaceBitmap;
        if (cardFaceImage != null) {
            this.cardFaceImageView.setImageBitmap(cardFaceImage);
        }
        this.cardFaceNameView.setText(getString(R.string.cardface_share_name_symbols, this.shareTitle));
        this.shareTextView.setText(this.shareContent);
        // The layout has no size until it is laid out, and createBitmap needs a width and height
        // above zero, so the snapshot waits for the next global layout.
        this.cardFaceShareLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the snapshot is taken once, not on every later layout pass.
                cardFaceShareLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // render the laid-out card face view into the bitmap that gets shared
                Bitmap cardBitmap = Bitmap.createBitmap(cardFaceShareLayout.getWidth(),
                    cardFaceShareLayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cardBitmap);
                // White fill first, so transparent parts of the card appear white in the shared
                // image.
                canvas.drawColor(getResources().getColor(R.color.white));
                // Lays the view out at its LayoutParams size so draw renders it at that size into
                // the bitmap.
                cardFaceShareLayout.layout(0, 0,
                    cardFaceShareLayout.getLayoutParams().width, cardFaceShareLayout.getLayoutParams().height);
                cardFaceShareLayout.draw(canvas);
                shareBitmap = cardBitmap;
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    wechatTimelineLayout.setClickable(true);
                    wechatSessionLayout.setClickable(true);
                    LogC.infoWithFlag(TAG, "mBitmap is Recycled or not:" +
                        shareBitmap.isRecycled(), false);
                }
                // The preview shows the same snapshot that the WeChat targets send.
                shareImageView.setImageBitmap(shareBitmap);
                sharePicLayout.setVisibility(View.VISIBLE);
            }
        });
        ((LinearLayout) findViewById(R.id.buscard_trade_info_loading_layout)).setVisibility(View.GONE);
    }

    /**
     * Example for the else branch: a 1080 px wide screen with nfc_32_dp of 96 px gives width 1080
     * - 192 = 888 and height 888 / 0.67 = 1325.37, cut to 1325.
     */
    public void setCardImageSize(ImageView imageView) {
        int cardWidth;
        int cardHeight;
        // the card image keeps a width to height ratio of 0.67
        if (1 == UiUtil.getScreenType(this.mContext)) {
            cardWidth = com.huawei.wallet.customview.util.UiUtil.dpToPx(this.mContext, 312.0f);
            cardHeight = (int) (cardWidth / 0.67d);
            LogC.infoWithFlag(TAG, "setCardImageSize cardWidth = " + cardWidth + " cardHeight = " + cardHeight, false);
        } else {
            int width = ScreenUtil.getScreenWidth(this.mContext) - (getResources().getDimensionPixelSize(R.dimen.nfc_32_dp) * 2);
            int height = (int) (width / 0.67d);
            LogC.infoWithFlag(TAG, "cardWidth = " + width + " cardHeight = " + height, false);
            cardHeight = height;
            cardWidth = width;
        }
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = cardHeight;
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void finish() {
        super.finish();
        LogC.infoWithFlag(TAG, "ShareDialogActivity finish()", false);
        // Zero resources turn off the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();
        // Built on every click; issue_id is null unless the intent came from the traffic-card
        // path.
        LinkedHashMap<String, String> reportParams = new LinkedHashMap<>();
        reportParams.put("issue_id", this.issueId);
        reportParams.put("deviceType", PhoneDeviceUtil.getDeviceType());
        if (id == R.id.share_dialog_wechat_session_layout) {
            // With no network, a WeChat click shows a toast and returns before finish, so the
            // sheet stays open for another try.
            if (Util.isNetworkAvailable(this)) {
                LogC.infoWithFlag(TAG, "ShareDialogActivity click WeChat friend", false);
                // A missing or recycled bitmap skips the share but still reports and finishes.
                if (!(this.shareBitmap == null || this.shareBitmap.isRecycled())) {
                    ShareUtil.shareImageToWechatSession(this, this.shareBitmap);
                }
                if (this.shareFrom == 0) {
                    LogC.infoWithFlag(TAG, "trafficCardShareOnclick", false);
                    // Channel 2 marks a friend share; the timeline branch reports channel 3.
                    reportParams.put("channel", "2");
                    WalletHiAnalytics.reportBiEvent(0, "trafficCardShareOnclick", reportParams);
                }
            } else {
                Toast.makeText(this, R.string.error_no_network_failed, Toast.LENGTH_SHORT).show();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
        } else if (id == R.id.share_dialog_wechat_timeline_layout) {
            if (Util.isNetworkAvailable(this)) {
                LogC.infoWithFlag(TAG, "ShareDialogActivity click WeChat friends area", false);
                if (!(this.shareBitmap == null || this.shareBitmap.isRecycled())) {
                    ShareUtil.shareImageToWechatTimeline(this, this.shareBitmap);
                }
                if (this.shareFrom == 0) {
                    LogC.infoWithFlag(TAG, "key==trafficCardShareOnclick", false);
                    reportParams.put("channel", "3");
                    WalletHiAnalytics.reportBiEvent(0, "trafficCardShareOnclick", reportParams);
                }
            } else {
                Toast.makeText(this, R.string.error_no_network_failed, Toast.LENGTH_SHORT).show();
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
        } else if (id == R.id.set_network_button || id == R.id.network_fail_layout) {
            LogC.info(TAG, "onClick set_network_button.");
            BaseLibUtil.openNetworkSettings(getApplicationContext());
        }
        // Any other click id reaches here too and just closes the sheet.
        finish();
        // The instrumentation call is made on each path out of this method, including both early
        // returns.
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Screen width or type can change with configuration, so the preview size is computed
        // again.
        setCardImageSize(this.shareImageView);
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogC.infoWithFlag(TAG, "ShareDialogActivity onCreate", false);
        super.onCreate(bundle);
        setContentView(R.layout.share_dialog_activity);
        // Must run before initView, which branches on shareFrom and shareUrl.
        getIntentData();
        initView();
    }
}
