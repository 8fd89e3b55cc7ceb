/*
 * A RelativeLayout that shows one marketing image card with a close button. init inflates the
 * layout into this view and sizes the close button and image margins in dp. setMarketingMaterial
 * loads the image and sets up a click that opens a web page, hides the card and reports a click
 * event. setMarketingVisible shows or hides the card and reports a show event only when showing.
 * Both reports use the text "millis|id|phone model". The constructor's context is kept and used
 * for loading images, converting dp and launching the web view.
 */
package com.huawei.wallet.logic.marketing;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.huawei.base.R;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.pay.util.Util;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.report.WalletHiAnalytics;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

/**
 * 营销活动 素材卡片View
 */

public class MarketingView extends RelativeLayout implements View.OnTouchListener {

    public static final String TAG = "MarketingView";

    /**
     * Analytics event names for the show report in setMarketingVisible and the click report on the
     * image.
     */
    public static final String EVENT_MATERIAL_SHOW = "event_marketing_material_show";
    public static final String EVENT_MATERIAL_CLICK = "event_marketing_material_click";
    public static final String BUSINESS_ACCESSCARD_OPEN_CARD = "business_marketing_accesscard_open_card";
    public static final String BUSINESS_EIDCARD_OPEN_CARD = "business_marketing_eidcard_open_card";

    public Context context;

    /**
     * When the card is shown, this view becomes the layout's touch listener, so touches landing on
     * the layout are consumed.
     */
    public RelativeLayout marketingLayout;

    public ImageView materialImage;

    public MarketingView(Context context) {
        this(context, null);
    }

    public MarketingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MarketingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化营销活动view
     *
     * @param context
     */
    public final void init(Context context) {
        this.context = context;

        // Inflating with this view as the root attaches the layout's content as children of this
        // view, so the lookups below find its parts.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_marketing_material, this);
        marketingLayout = view.findViewById(R.id.marketing_layout);

        materialImage = view.findViewById(R.id.image_marketing_material);
        ImageView cancelImage = view.findViewById(R.id.image_marketing_cancel);
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // The hide branch ignores the id, so closing the card reports no event.
                setMarketingVisible(null, false);
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // The cast requires the close button's parent in the layout to be a RelativeLayout, or it
        // throws ClassCastException.
        RelativeLayout.LayoutParams cancelImageParams
                = (RelativeLayout.LayoutParams) cancelImage.getLayoutParams();
        cancelImageParams.width = Util.dpToPx(this.context, 24.0F);
        cancelImageParams.height = Util.dpToPx(this.context, 24.0F);
        cancelImageParams.topMargin = Util.dpToPx(this.context, 30.0F);
        cancelImage.setLayoutParams(cancelImageParams);

        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) materialImage.getLayoutParams();
        params.leftMargin = Util.dpToPx(this.context, 40.0F);
        params.rightMargin = Util.dpToPx(this.context, 40.0F);
        materialImage.setLayoutParams(params);
    }

    /**
     * 设置素材信息
     *
     * @param jsObjUrl    JS注入的webview地址+参数信息
     * @param title       跳转的标题
     * @param urlLink     跳转的地址
     * @param imgLink     显示的图片地址
     * @param promotionId 营销id 埋点用
     */
    public void setMarketingMaterial(final String jsObjUrl, final String title,
                                     final String urlLink, final String imgLink, final String promotionId) {

        // Any earlier click listener is replaced, so only the latest material's link, title and id
        // are used.
        setMaterialImg(imgLink);

        LogC.info(TAG, " setMarketingMaterial: title is null or empty " + TextUtils.isEmpty(title), false);
        LogC.info(TAG, " setMarketingMaterial: urlLink is null or empty " + TextUtils.isEmpty(urlLink), false);
        //点击跳转
        materialImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // The page is opened first; then the card is hidden and the click is reported with
                // the promotion id. A null id appears in the text as "null".
                openMarketingWebPage(MarketingView.this, jsObjUrl, title, urlLink);
                setMarketingVisible(promotionId, false);
                String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
                WalletHiAnalytics.reportEvent(
                        0,
                        EVENT_MATERIAL_CLICK,
                        System.currentTimeMillis() + "|" + promotionId + "|" + deviceType);
                LogC.info(TAG, " setMarketingMaterial: report marketing data BI on click | "
                        + promotionId, false);
                ViewClickInstrumentation.clickOnView(v);

            }
        });
    }

    /**
     * 设置图片地址
     *
     * @param imgLink logo 地址
     */
    public void setMaterialImg(String imgLink) {
        // An empty link loads nothing, and the image keeps its previous content.
        if (TextUtils.isEmpty(imgLink)) {
            LogC.info(TAG, " setMaterialImg: imgLink is null or empty", false);
        } else {
            if (context != null) {
                // An IllegalArgumentException from the loader is logged and swallowed, so a bad
                // request leaves the old image rather than crashing.
                try {
                    WalletImageLoader.loadImage(new WalletImageRequest(
                            "MarketingView_setMaterialImg_image_marketing_material", context, materialImage)
                            .setUrl(imgLink));
                } catch (IllegalArgumentException e) {
                    LogC.info(TAG, "setMarketingMaterial: Glide IllegalArgumentException happen", false);
                }
            }
        }
    }

    public void setMaterialImg(int imgId) {
        LogC.info(TAG, " setMaterialImg start", false);

        if (context != null) {

            // Does nothing when context is null.
            WalletImageLoader.loadImage(new WalletImageRequest(
                    "MarketingView_setMaterialImg_image_marketing_material", context, materialImage)
                    .setResId(imgId));
        }
    }

    public void setMaterialImg(Bitmap bm) {
        LogC.info(TAG, " setMaterialImg start", false);
        LogC.info(TAG, " setMaterialImg: bitmap = " + bm, false);

        // A null bitmap or context falls back to the failure drawable. The resource overload still
        // loads nothing if context is null.
        if (bm == null || context == null) {
            setMaterialImg(R.drawable.marketing_image_failed);
        } else {
            Glide.with(context).load(bm).into(materialImage);
        }
    }

    public static void openMarketingWebPage(MarketingView marketingView, String jsObjUrl, String title,
                                            String urlLink) {
        // A static entry point that forwards to the view's own openWebView.
        marketingView.openWebView(jsObjUrl, title, urlLink);
    }

    /**
     * url is used only to build the JS interface list. jumpUrl is the page that is opened, under
     * the given title.
     */
    public final void openWebView(String url, String title, String jumpUrl) {

        WalletWebViewIntentData intentData = new WalletWebViewIntentData();
        intentData.setGoBackWalletMainActivity(true);
        intentData.setCanGoBack(true);
        intentData.setTitle(title); //标题
        intentData.setUrl(jumpUrl); //url地址
        intentData.setDicName("awards");
        intentData.setJsObjList(WalletWebViewActivityUtil.createJsInterfacesForUrl(url));
        WalletWebViewActivity.launchWalletWebView(context, intentData);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes touches on the marketing layout so they do not reach views beneath it. Touches
        // on any other view return false and keep their default handling.
        if (v.getId() == R.id.marketing_layout) {
            return true;
        }
        return false;
    }

    /**
     * activityId is used only for the show report.
     */
    public void setMarketingVisible(String activityId, boolean show) {
        if (show) {
            setVisibility(View.VISIBLE);
            // The touch listener is set again each time the card is shown.
            marketingLayout.setOnTouchListener(this);
            String deviceType = PhoneDeviceUtil.getDefaultPhoneModel();
            WalletHiAnalytics.reportEvent(
                    0,
                    EVENT_MATERIAL_SHOW,
                    System.currentTimeMillis() + "|" + activityId + "|" + deviceType);
            LogC.info(TAG, " displayMarketingMaterial: report marketing data BI on display | "
                    + activityId, false);
        } else {
            setVisibility(View.GONE);
        }
    }
}
