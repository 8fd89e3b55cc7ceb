/*
 * Shows the top region of a style-3 ticket pass. The constructor inflates a layout, binds its
 * views, and gives the main picture a fixed corner size and vertical scale once. Callers fill the
 * region piece by piece: logo, a background tint parsed from a 0x-prefixed hex string, a
 * background image from a URL, a main picture from a local file, the QR code, a dimmed state for
 * the code area, and text rows. Loading the main picture also registers a one-shot layout listener
 * that stretches the expand-info block to at least the picture's height. The Context saved at
 * construction is shared by image loading, dp conversion and display metrics.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.utils.QrCodeUtils;

import java.io.File;

public class TicketPassStyle3BaseTopView extends LinearLayout {
    public static final String logTag = TicketPassStyle3BaseTopView.class.getSimpleName();

    /**trip上方logo旁边的文字*/
    public TextView topTitle;

    /**trip上方文字logo旁边的文字*/
    public TextView ticketType;

    /**logo图标*/
    public CardImage logoImage;

    /**
     * Key and value of the row under the top info area; unlike the other text rows, their setters
     * set visibility explicitly.
     */
    public TextView bottomInfoKey1;

    public TextView bottomInfoValue1;

    public TextView qrCodeDes;

    /**码的LinearLayout容器*/
    public LinearLayout payCodeContains;

    /**展示二维码的区域ImageView*/
    public CardImage qrCodeImage;

    /**主图的ImageView*/
    public CardImage mainPicImage;

    /** 背景图 */
    public CardImage backgroundImage;

    /** 扩展信息容器View */
    public LinearLayout expandInfoContains;

    /** 顶部信息容器View,用于设置背景色 */
    public LinearLayout topInfoContains;

    public TextView expandValue1;

    public TextView expandKey2;

    public TextView expandValue2;

    public TextView expandKey3;

    public TextView expandValue3;

    /**
     * Saved by the constructor. It is used by every loader here except showBgColor, which reads
     * resources from its own context parameter.
     */
    public Context context;

    /**
     * Used in two places: as the vertical scale given to the main picture, and, converted from dp
     * to px, as the minimum height of expandInfoContains in adjustPicHeight.
     */
    public static final int mainPicScale = 103;

    /**
     * Corner size applied once to the main picture in initView.
     */
    public static final int mainPicCornerSize = 5;

    public TicketPassStyle3BaseTopView(Context context) {
        this(context, null);
    }

    public TicketPassStyle3BaseTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketPassStyle3BaseTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.ticket_pass_detail_top_region_style3, null);
        initView(v);
        addView(v);
    }

    /**
     * Must run before any other method, since every one of them dereferences a field bound here.
     */
    public final void initView(View v) {
        LogC.info(logTag, "initView movie : start");
        topInfoContains = (LinearLayout) v.findViewById(R.id.ll_topinfo_contains);
        logoImage = (CardImage) v.findViewById(R.id.tv_pass_ticket_style3_top_logo);
        topTitle = (TextView) v.findViewById(R.id.tv_pass_ticket_style3_top_title);
        ticketType = (TextView) v.findViewById(R.id.tv_pass_ticket_style3_top_ticket_type);

        expandInfoContains = (LinearLayout) v.findViewById(R.id.ll_expand_info_style3_view);
        mainPicImage = (CardImage) v.findViewById(R.id.iv_detail_style3_main_pic);
        // Corner size and vertical scale are set once at bind time, so setMainImgPic does not
        // reapply them.
        mainPicImage.setCornerSize(mainPicCornerSize);
        mainPicImage.setScaleByVertical(mainPicScale);

        expandValue1 = (TextView) v.findViewById(R.id.tv_expand_style3_value_1);
        expandKey2 = (TextView) v.findViewById(R.id.tv_expand_style3_key_2);
        expandValue2 = (TextView) v.findViewById(R.id.tv_expand_style3_value_2);
        expandKey3 = (TextView) v.findViewById(R.id.tv_expand_style3_key_3);
        expandValue3 = (TextView) v.findViewById(R.id.tv_expand_style3_value_3);
        bottomInfoKey1 = (TextView) v.findViewById(R.id.tv_detail_style3_top_bottom_info_key1);
        bottomInfoValue1 = (TextView) v.findViewById(R.id.tv_detail_style3_top_bottom_info_value1);
        qrCodeDes = (TextView) v.findViewById(R.id.tv_style3_qrcode_top_des);
        payCodeContains = (LinearLayout) v.findViewById(R.id.ll_pay_code_style3_contains);
        qrCodeImage = (CardImage) v.findViewById(R.id.iv_style3_qrcode_pic);
        backgroundImage = (CardImage) v.findViewById(R.id.im_detail_back);
    }

    /**
     * trip展示Logo,有logoUrl则加载网络图片,否则有本地资源则取本地,都没有则使用默认logo.
     *
     * @param logoUrl 网络logo地址
     * @param logoLocal 本地logo资源id
     */
    public void showLogoInfo(String logoUrl, int logoLocal) {
        // A non-Activity context always proceeds; a destroyed Activity makes the logo load return
        // early.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            LogC.debug(logTag, "showLogoInfo style1 from logoUrl");
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_logo_event_ticket);
            WalletImageRequest request = new WalletImageRequest("TicketPassStyle3BaseTopView_showLogoInfo_tv_pass_ticket_style3_top_logo", context, logoImage).setUrl(logoUrl).setRequestOptions(requestOptions);
            WalletImageLoader.load(request);
        } else if (logoLocal != 0) {
            LogC.debug(logTag, "showLogoInfo style1 from logoLocal");
            WalletImageRequest request = new WalletImageRequest("TicketPassStyle3BaseTopView_showLogoInfo_tv_pass_ticket_style3_top_logo", context, logoImage).setResId(logoLocal);
            WalletImageLoader.load(request);
        } else {
            WalletImageRequest request = new WalletImageRequest("TicketPassStyle3BaseTopView_showLogoInfo_tv_pass_ticket_style3_top_logo", context, logoImage).setResId(R.drawable.ic_logo_event_ticket);
            WalletImageLoader.load(request);
        }
    }

    /**
     * Turns a color such as "0xFF112233" into "#FF112233" and tints a mutated copy of the style-3
     * top background shape with it. If UiUtil.isColorValid rejects the string, the fallback
     * "#FF6F7BED" is used instead. Input without a 0x prefix becomes just "#", which then goes
     * through the same validity check. When topInfoContains is null, nothing is changed.
     */
    public void showBgColor(Context context, String backgroundColor) {
        String colorHex = extractHexColor(backgroundColor);
        LogC.info(logTag, "showBgColor backgroundColor # color = " + backgroundColor + "#" + colorHex);
        if (topInfoContains != null) {
            colorHex = "#" + colorHex;
            boolean isColor = UiUtil.isColorValid(colorHex);
            Resources resources = context.getResources();
            // mutate() gives this view its own drawable state, so tinting it does not change other
            // drawables loaded from the same resource.
            Drawable drawable = resources.getDrawable(R.drawable.ps_shape_detail_top_style3_background_bg).mutate();
            if (isColor) {
                drawable.setTint(Color.parseColor(colorHex));
            } else {
                drawable.setTint(Color.parseColor("#FF6F7BED"));
            }
            topInfoContains.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 提取16进制的颜色
     *
     * @param color 以0x或0X开头的颜色值
     * @return 去掉前缀后的颜色,不符合时返回空串
     */
    public final String extractHexColor(String color) {
        // Null or empty input yields "".
        if (TextUtils.isEmpty(color)) {
            return "";
        }
        if (color.startsWith("0X") || color.startsWith("0x")) {
            // Drops only the two-character prefix and keeps the case of the digits: "0xFF6F7BED"
            // becomes "FF6F7BED".
            return color.substring("0x".length());
        }
        // Any other form, such as "#FF6F7BED", also yields "", which showBgColor turns into "#".
        return "";
    }

    /**
     * Accepts only a local file path. An empty path or a missing file is logged and leaves both
     * the picture and the layout unchanged.
     */
    public void setMainImgPic(String imgLocalPath) {
        LogC.info(logTag, "setMainImgPic style1 start ");
        if (TextUtils.isEmpty(imgLocalPath)) {
            LogC.e(logTag, "setMainImgPic style1 mainImgPath is Empty ");
            return;
        }
        File bgPicFile = new File(imgLocalPath);
        if (bgPicFile.exists()) {
            Glide.with(context).load(bgPicFile).into(mainPicImage);
            // Glide loads asynchronously; the height adjustment runs on the next global layout
            // pass rather than waiting for the image itself.
            adjustPicHeight();
        } else {
            LogC.e(logTag, "setMainImgPic style1 bgPicFile not exists ");
        }
    }

    public void showIvBgPic(String imgUrl) {
        LogC.info(logTag, "showIvBgPic start ");
        if (TextUtils.isEmpty(imgUrl)) {
            LogC.e(logTag, "showIvBgPic ivBgPicUrl is Empty ");
            return;
        }
        // An empty URL returns early; otherwise the background image is loaded from the URL, with
        // no placeholder set here.
        WalletImageRequest request = new WalletImageRequest("TicketPassStyle3BaseTopView_showIvBgPic_im_detail_back", context, backgroundImage).setUrl(imgUrl);
        WalletImageLoader.load(request);
    }

    /**
     * Ensures expandInfoContains is at least as tall as the main picture. The picture height is
     * mainPicScale dp converted to px by UiUtil.dipToPx. For example, if that gives 309 and the
     * block measures 250, its height is raised to 309. If it measures 400, the params are
     * reassigned unchanged.
     */
    public final void adjustPicHeight() {
        LogC.info(logTag, "setTextInfoAndImgHeiht style3");
        final int picHeight = UiUtil.dipToPx(context, mainPicScale);
        // Each call registers a new listener, and each listener removes itself after its first
        // callback. Two calls before a layout pass therefore run the adjustment twice on that
        // pass.
        expandInfoContains.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = expandInfoContains.getMeasuredHeight();
                LogC.info(logTag, "setTextInfoAndImgHeiht style3 picHeight # measuredHeight : " + picHeight + " # " + measuredHeight);
                ViewGroup.LayoutParams linearLayoutParams = expandInfoContains.getLayoutParams();
                // The height is only ever raised, never reduced, so taller content keeps its
                // measured size.
                if (measuredHeight < picHeight) {
                    linearLayoutParams.height = picHeight;
                }
                // The params are reassigned even when unchanged, which requests a new layout pass.
                expandInfoContains.setLayoutParams(linearLayoutParams);
                /**移除监听,否则会重复多次回调此方法*/
                expandInfoContains.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 展示二维码码的方法
     *
     * @param passCode 二维码 文本
     */
    public void showQrImgCode(String passCode) {
        LogC.info(logTag, "showQrImgCode begin");
        // A null or empty code hides both the container and the image and returns before any
        // sizing.
        if (TextUtils.isEmpty(passCode)) {
            LogC.e(logTag, "showQrImgCode style3 isEmpty");
            payCodeContains.setVisibility(View.GONE);
            qrCodeImage.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams params = qrCodeImage.getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Same square sizing as the style-2 view: a third of the screen width rounded to the
        // nearest pixel, for example 1080 px gives 360.
        params.width = (int) (width / 3.0f + 0.5);
        params.height = params.width;
        payCodeContains.setVisibility(View.VISIBLE);
        qrCodeImage.setLayoutParams(params);
        // The bitmap is a fixed 750 × 750, shown inside the square computed above.
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeBitmap(passCode, 750, 750);
        qrCodeImage.setImageBitmap(qrCodeBitmap);
        qrCodeImage.setVisibility(View.VISIBLE);
    }

    public void setExpendKey2InfoAndShow(String expendKey2) {
        TicketPassCommonUtil.showTextViewInfo(expandKey2, expendKey2);
    }

    public void setTopBottomInfoKey1InfoAndShow(String bottomInfoKey1) {
        // Empty text hides the key view; non-empty text makes it visible before delegating to
        // showTextViewInfo.
        if (TextUtils.isEmpty(bottomInfoKey1)) {
            this.bottomInfoKey1.setVisibility(View.GONE);
        } else {
            this.bottomInfoKey1.setVisibility(View.VISIBLE);
            TicketPassCommonUtil.showTextViewInfo(this.bottomInfoKey1, bottomInfoKey1);
        }
    }

    public void setTopBottomInfoValue1AndShow(String valueText) {
        if (TextUtils.isEmpty(valueText)) {
            this.bottomInfoValue1.setVisibility(View.GONE);
        } else {
            this.bottomInfoValue1.setVisibility(View.VISIBLE);
            TicketPassCommonUtil.showTextViewInfo(this.bottomInfoValue1, valueText);
        }
    }

    public void setExpendKey3InfoAndShow(String expendKey3) {
        TicketPassCommonUtil.showTextViewInfo(this.expandKey3, expendKey3);
    }

    public void setExpendValue1InfoAndShow(String expendValue1) {
        TicketPassCommonUtil.showTextViewInfo(this.expandValue1, expendValue1);
    }

    public void setExpendValue2InfoAndShow(String expendValue2) {
        TicketPassCommonUtil.showTextViewInfo(this.expandValue2, expendValue2);

    }

    public void setExpendValue3InfoAndShow(String expendValue3) {
        TicketPassCommonUtil.showTextViewInfo(this.expandValue3, expendValue3);

    }

    /**
     * true dims the whole code area to half opacity and false restores full opacity. A null
     * container is only logged.
     */
    public void setQrImgAlpha(boolean isSetGray) {
        if (payCodeContains == null) {
            LogC.e(logTag, "setQrImgAlpha mLlQrCodeContains == null");
        } else {
            LogC.info(logTag, "setQrImgAlpha isSetGray : " + isSetGray);
            if (isSetGray) {
                payCodeContains.setAlpha(0.5f);
            } else {
                payCodeContains.setAlpha(1.0f);
            }
        }
    }

    public void setTvQrCodeDesInfoAndShow(String tvQrCodeDes) {
        TicketPassCommonUtil.showTextViewInfo(qrCodeDes, tvQrCodeDes);
    }

    public void setTvTicketTypeInfoAndShow(String tvTicketType) {
        TicketPassCommonUtil.showTextViewInfo(ticketType, tvTicketType);

    }

    public void setTvTopTitleInfoAndShow(String tvTopTitle) {
        TicketPassCommonUtil.showTextViewInfo(topTitle, tvTopTitle);
    }
}
