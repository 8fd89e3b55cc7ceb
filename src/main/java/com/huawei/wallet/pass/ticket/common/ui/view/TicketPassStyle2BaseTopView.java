/*
 * Shows the top region of a style-2 ticket pass: the constructor inflates a layout into this
 * LinearLayout, and initView binds its logo, title, main picture, info rows and QR code views to
 * public fields. Callers then fill the region through the show and set methods. The logo is loaded
 * by URL, by resource id or from a default drawable. The QR code is rendered from text into a
 * square sized from the screen width. Each text row is handed to
 * TicketPassCommonUtil.showTextViewInfo. The Context saved at construction is shared by the image
 * loaders and by the display-metrics lookup.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.utils.QrCodeUtils;

public class TicketPassStyle2BaseTopView extends LinearLayout {
    public static final String logTag = TicketPassStyle2BaseTopView.class.getSimpleName();

    /**trip上方logo旁边的文字*/
    public TextView topTitle;

    /**logo图标*/
    public CardImage logoImage;

    public TextView info1;

    public TextView info2Label;

    public TextView info2Value;

    public TextView qrCodeDes;

    /**码的LinearLayout容器*/
    public LinearLayout payCodeContains;

    /**展示二维码的区域ImageView*/
    public CardImage qrCodeImage;

    /**主图的ImageView*/
    public CardImage mainPicImage;

    /**
     * Saved by the constructor and used for image requests, the destroyed-Activity check and
     * screen width in showQrImgCode.
     */
    public Context context;

    /**
     * Corner size passed to the main picture on every setMainImgPic call.
     */
    public static final int mainPicCornerSize = 5;

    public TicketPassStyle2BaseTopView(Context context) {
        this(context, null);
    }

    public TicketPassStyle2BaseTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketPassStyle2BaseTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflated without a parent, so the root's XML layout params are not applied; addView
        // supplies defaults.
        View v = LayoutInflater.from(context).inflate(R.layout.ticket_pass_detail_top_region_style2, null);
        initView(v);
        addView(v);
    }

    /**
     * Fills every view field from the inflated layout; any show or set method called before this
     * would find null fields.
     */
    public final void initView(View v) {
        LogC.info(logTag, "initView movie : start");
        logoImage = (CardImage) v.findViewById(R.id.tv_pass_ticket_style2_top_logo);
        topTitle = (TextView) v.findViewById(R.id.tv_pass_ticket_style2_top_title);
        mainPicImage = (CardImage) v.findViewById(R.id.iv_detail_style2_main_pic);
        info1 = (TextView) v.findViewById(R.id.tv_detail_style2_info1);
        info2Label = (TextView) v.findViewById(R.id.tv_detail_style2_info2_label);
        info2Value = (TextView) v.findViewById(R.id.tv_detail_style2_info2_value);
        qrCodeDes = (TextView) v.findViewById(R.id.tv_style2_qrcode_des);
        payCodeContains = (LinearLayout) v.findViewById(R.id.ll_pay_code_style2_contains);
        qrCodeImage = (CardImage) v.findViewById(R.id.iv_style2_qrcode_pic);
    }

    /**
     * trip展示Logo,有logoUrl则加载网络图片,否则有本地资源则取本地,都没有则使用默认logo.
     *
     * @param logoUrl 网络logo地址
     * @param logoLocal 本地logo资源id
     */
    public void showLogoInfo(String logoUrl, int logoLocal) {
        // A non-Activity context always goes on to load; an Activity context that is already
        // destroyed makes the method return without touching the logo.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            LogC.debug(logTag, "showLogoInfo style2 from logoUrl");
            // While the URL is loading, the default event-ticket logo is shown as a placeholder.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_logo_event_ticket);
            WalletImageRequest request = new WalletImageRequest("TicketPassStyle2BaseTopView_showLogoInfo_tv_pass_ticket_style2_top_logo", context, logoImage).setUrl(logoUrl).setRequestOptions(requestOptions);
            WalletImageLoader.load(request);
        } else if (logoLocal != 0) {
            LogC.debug(logTag, "showLogoInfo style2 from logoLocal");
            WalletImageRequest request = new WalletImageRequest("TicketPassStyle2BaseTopView_showLogoInfo_tv_pass_ticket_style2_top_logo", context, logoImage).setResId(logoLocal);
            WalletImageLoader.load(request);
        } else {
            // Neither a URL nor a resource id was given, so the default event-ticket logo is
            // loaded directly.
            WalletImageRequest request = new WalletImageRequest("TicketPassStyle2BaseTopView_showLogoInfo_tv_pass_ticket_style2_top_logo", context, logoImage).setResId(R.drawable.ic_logo_event_ticket);
            WalletImageLoader.load(request);
        }
    }

    /**
     * 展示二维码码的方法
     *
     * @param passCode 二维码 文本
     */
    public void showQrImgCode(String passCode) {
        LogC.info(logTag, "showQrImgCode type2 begin");
        // A null or empty code hides both the container and the image and returns before any
        // sizing, so an earlier code is not left on screen.
        if (TextUtils.isEmpty(passCode)) {
            LogC.warn(logTag, "showQrImgCode type2: codeInfo isEmpty", false);
            payCodeContains.setVisibility(View.GONE);
            qrCodeImage.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams params = qrCodeImage.getLayoutParams();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Sets the side to a third of the screen width, rounded to the nearest pixel: 1080 px
        // gives 360.0 + 0.5, truncated to 360, and 1081 px gives 360.33 + 0.5 = 360.83, truncated
        // to 360. The height is set to the same value, so the area is square.
        params.width = (int) (width / 3.0f + 0.5);
        params.height = params.width;
        qrCodeImage.setLayoutParams(params);
        // The bitmap is always generated at 750 × 750, whatever the screen size, and is shown
        // inside the square computed above.
        Bitmap qrCodeBitmap = QrCodeUtils.createQrCodeBitmap(passCode, 750, 750);
        qrCodeImage.setImageBitmap(qrCodeBitmap);

        // The views are made visible only after the bitmap is set, which undoes the GONE state
        // left by an earlier empty code.
        payCodeContains.setVisibility(View.VISIBLE);
        qrCodeImage.setVisibility(View.VISIBLE);
    }

    /**
     * The two paths reach displayImage in the opposite order from this method's parameters: the
     * image path first, then the URL.
     */
    public void setMainImgPic(String urlPath, String imagePath) {
        mainPicImage.setCornerSize(mainPicCornerSize);
        mainPicImage.displayImage(context, imagePath, urlPath, false);
    }

    /**
     * This and the following text setters delegate both the text and its visibility handling to
     * TicketPassCommonUtil.showTextViewInfo.
     */
    public void setTvInfo1InfoAndShow(String tvInfo1) {
        TicketPassCommonUtil.showTextViewInfo(info1, tvInfo1);
    }

    public void setTvInfo2LabelInfoAndShow(String tvInfo2Label) {
        TicketPassCommonUtil.showTextViewInfo(info2Label, tvInfo2Label);
    }

    public void setTvInfo2ValueInfoAndShow(String tvInfo2Value) {
        TicketPassCommonUtil.showTextViewInfo(info2Value, tvInfo2Value);
    }

    public void setTvQrCodeDesInfoAndShow(String tvQrCodeDes) {
        TicketPassCommonUtil.showTextViewInfo(qrCodeDes, tvQrCodeDes);
    }

    public void setTvTopTitleInfoAndShow(String tvTopTitle) {
        TicketPassCommonUtil.showTextViewInfo(topTitle, tvTopTitle);
    }
}
