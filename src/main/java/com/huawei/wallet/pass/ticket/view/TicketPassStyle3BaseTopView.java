/*
 * Builds the top region of a style-3 ticket pass detail screen from one inflated layout, and
 * exposes setters that fill its parts: a tinted header background, a logo, a title and ticket
 * type, three expand key/value rows, a single key/value line, a main image and a background image,
 * and a QR code with its caption. The constructor inflates the layout and caches the child views,
 * so the setters depend on that lookup having run. Images load through Glide with the stored
 * context and the QR bitmap is generated locally. Setting the main image also schedules a one-shot
 * layout pass that makes the expand rows at least as tall as the image.
 */
package com.huawei.wallet.pass.ticket.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.DensityUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.utils.QrCodeUtils;

import java.io.File;

/**
 * The LinearLayout only hosts the inflated layout, which is added as its child. All content is set
 * through the public setters below.
 */
public class TicketPassStyle3BaseTopView extends LinearLayout {
    private static final String logTag = TicketPassStyle3BaseTopView.class.getSimpleName();

    /**
     * Header container. showBgColor replaces its background with a tinted drawable.
     */
    private LinearLayout ll_topinfo_contains;

    private CardImage logoImage;

    private TextView topTitle;

    private TextView topBottomInfoKey1;

    private TextView topBottomInfoValue1;

    private TextView qrCodeDes;

    /**
     * Wraps the QR code area. It is hidden when there is no QR content and dimmed by
     * setQrImgAlpha.
     */
    private LinearLayout qrCodeContainer;

    private CardImage qrCodeImage;

    private TextView ticketType;

    /**
     * Holds the expand key/value rows. adjustTextAndImgHeight may raise its layout height to match
     * the main image.
     */
    private LinearLayout expandInfoContainer;

    private CardImage mainImage;

    private CardImage backgroundImage;

    private TextView expendValue1;

    private TextView expendKey2;

    private TextView expendValue2;

    private TextView expendKey3;

    private TextView expendValue3;

    /**
     * Context kept from the constructor and used for Glide loads, the destroyed-activity check and
     * dp conversion.
     */
    private Context context;

    public TicketPassStyle3BaseTopView(Context context) {
        this(context, null);
    }

    public TicketPassStyle3BaseTopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketPassStyle3BaseTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // 只获取view
        View view = LayoutInflater.from(context).inflate(R.layout.ticket_pass_detail_top_region_style3, null);
        // initView has to run before any setter, because most setters use the cached child views
        // without null checks.
        initView(view);
        addView(view);
    }

    // 初始化界面内容
    private void initView(View view) {
        LogC.i(logTag, "initView movie : start");
        ll_topinfo_contains = view.findViewById(R.id.ll_topinfo_contains);
        logoImage = (CardImage) view.findViewById(R.id.tv_pass_ticket_style3_top_logo);
        topTitle = (TextView) view.findViewById(R.id.tv_pass_ticket_style3_top_title);
        ticketType = (TextView) view.findViewById(R.id.tv_pass_ticket_style3_top_ticket_type);
        expandInfoContainer = view.findViewById(R.id.ll_expand_info_style3_view);
        mainImage = (CardImage) view.findViewById(R.id.iv_detail_style3_main_pic);
        // The 103 passed to setScaleByVertical is the same figure that adjustTextAndImgHeight
        // converts from dp to pixels as the minimum row height.
        mainImage.setCornerSize(5);
        mainImage.setScaleByVertical(103);
        // expend
        expendValue1 = (TextView) view.findViewById(R.id.tv_expand_style3_value_1);
        expendKey2 = (TextView) view.findViewById(R.id.tv_expand_style3_key_2);
        expendValue2 = (TextView) view.findViewById(R.id.tv_expand_style3_value_2);
        expendKey3 = (TextView) view.findViewById(R.id.tv_expand_style3_key_3);
        expendValue3 = (TextView) view.findViewById(R.id.tv_expand_style3_value_3);
        topBottomInfoKey1 = (TextView) view.findViewById(R.id.tv_detail_style3_top_bottom_info_key1);
        topBottomInfoValue1 = (TextView) view.findViewById(R.id.tv_detail_style3_top_bottom_info_value1);
        qrCodeDes = (TextView) view.findViewById(R.id.tv_style3_qrcode_top_des);
        qrCodeContainer = (LinearLayout) view.findViewById(R.id.ll_pay_code_style3_contains);
        qrCodeImage = (CardImage) view.findViewById(R.id.iv_style3_qrcode_pic);

        backgroundImage = (CardImage) view.findViewById(R.id.im_detail_back);
    }

    /**
     * 设置背景色
     *
     * @param context
     * @param backgroundColor
     */
    public void showBgColor(Context context, String backgroundColor) {
        // Only a value with a 0x or 0X prefix survives stripHexPrefix. For example, "0xFF112233"
        // becomes "FF112233" and is checked as "#FF112233", while "#FF112233" or null comes back
        // empty and is checked as a lone "#".
        String color = stripHexPrefix(backgroundColor);
        LogC.i(logTag, "showBgColor backgroundColor # color = " + backgroundColor + "#" + color);
        if (null != ll_topinfo_contains) {
            color = "#" + color;
            boolean flag = UiUtil.isColorStringValid(color);
            // mutate() gives this view its own drawable state, so the tint does not change other
            // users of the same shape resource.
            Drawable drawable = context.getResources().getDrawable(R.drawable.ps_shape_detail_top_style3_background_bg).mutate();
            if (flag) {
                // On Lollipop and newer the shape drawable is tinted; older versions build a
                // ColorDrawable from the same color instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable.setTint(Color.parseColor(color));
                } else {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(color));
                    ll_topinfo_contains.setBackgroundDrawable(colorDrawable);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // 默认颜色
                    drawable.setTint(Color.parseColor("#FF6F7BED"));
                } else {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#FF6F7BED"));
                    ll_topinfo_contains.setBackgroundDrawable(colorDrawable);
                }
            }
            // The mutated shape drawable is set as the background at the end of both branches.
            ll_topinfo_contains.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Returns the text after a leading 0x or 0X, and an empty string for empty input or any value
     * without that prefix, so "0x80FF0000" gives "80FF0000" and "FF0000" gives "".
     */
    private String stripHexPrefix(String color) {
        String newColor;
        if (TextUtils.isEmpty(color)) {
            return "";
        }
        if (color.startsWith("0X") || color.startsWith("0x")) {
            newColor = color.substring(2);
            return newColor;
        }
        return "";
    }

    /**
     * 显示logo信息
     *
     * @param logoUrl
     * @param logoLocal
     */
    public void showLogoInfo(String logoUrl, int logoLocal) {
        LogC.d(logTag, "showLogoInfo style1 logoUrl # logoLocal = " + logoUrl + "#" + logoLocal);
        // Returns early when the context is an Activity that is already destroyed, because Glide
        // will not start a load for a destroyed activity. The check only runs on API 17 and up,
        // where isDestroyed exists.
        if (context instanceof Activity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && ((Activity) context).isDestroyed()) {
            return;
        }
        // The logo source is chosen in order: the remote URL, with the default logo as
        // placeholder; then the local resource id, where 0 means none; then the default logo.
        if (!TextUtils.isEmpty(logoUrl)) {
            LogC.d(logTag, "showLogoInfo style1 from logoUrl");
            // 网络logo
            Glide.with(context).load(logoUrl).placeholder(R.drawable.ic_logo_event_ticket).into(logoImage);
        } else if (logoLocal != 0) {
            LogC.d(logTag, "showLogoInfo style1 from logoLocal");
            Glide.with(context).load(logoLocal).into(logoImage);
        } else {
            // 默认logo
            Glide.with(context).load(R.drawable.ic_logo_event_ticket).into(logoImage);
        }
    }

    /**
     * 第一个Value
     *
     * @param value
     */
    public void setExpendValue1InfoAndShow(String value) {
        TicketPassCommonUtil.textViewShowInfo(expendValue1, value);
    }

    /**
     * 第三个key
     *
     * @param value
     */
    public void setExpendKey3InfoAndShow(String value) {
        TicketPassCommonUtil.textViewShowInfo(expendKey3, value);
    }

    /**
     * 第三个value
     *
     * @param value
     */
    public void setExpendValue3InfoAndShow(String value) {
        TicketPassCommonUtil.textViewShowInfo(expendValue3, value);
    }

    /**
     * 第二个key
     *
     * @param value
     */
    public void setExpendKey2InfoAndShow(String value) {
        TicketPassCommonUtil.textViewShowInfo(expendKey2, value);
    }

    /**
     * 第二个Value
     *
     * @param value
     */
    public void setExpendValue2InfoAndShow(String value) {
        TicketPassCommonUtil.textViewShowInfo(expendValue2, value);
    }

    /**
     * 第一个标题
     *
     * @param value
     */
    public void setTvTopTitleInfoAndShow(String value) {
        TicketPassCommonUtil.textViewShowInfo(topTitle, value);
    }

    /**
     * TicketType
     *
     * @param value
     */
    public void setTvTicketTypeInfoAndShow(String value) {
        TicketPassCommonUtil.textViewShowInfo(ticketType, value);
    }

    /**
     * 顶部底部单行key1
     *
     * @param value
     */
    public void setTopBottomInfoKey1InfoAndShow(String value) {
        // Unlike the helper-only setters, empty or null text hides this key, and non-empty text
        // makes it visible again before the helper fills it, so a reused view can switch either
        // way.
        if (TextUtils.isEmpty(value)) {
            topBottomInfoKey1.setVisibility(View.GONE);
        } else {
            topBottomInfoKey1.setVisibility(View.VISIBLE);
            TicketPassCommonUtil.textViewShowInfo(topBottomInfoKey1, value);
        }
    }

    /**
     * 顶部底部单行Value1
     *
     * @param value
     */
    public void setTopBottomInfoValue1AndShow(String value) {
        if (TextUtils.isEmpty(value)) {
            topBottomInfoValue1.setVisibility(View.GONE);
        } else {
            topBottomInfoValue1.setVisibility(View.VISIBLE);
            TicketPassCommonUtil.textViewShowInfo(topBottomInfoValue1, value);
        }
    }

    /**
     * 主图片
     *
     * @param mainImgPath
     */
    public void setMainImgPic(String mainImgPath) {
        LogC.i(logTag, "setMainImgPic style1 start ");
        // An empty path, or a path to a file that does not exist, is logged and ignored, which
        // leaves any main image loaded earlier in place.
        if (TextUtils.isEmpty(mainImgPath)) {
            LogC.e(logTag, "setMainImgPic style1 mainImgPath is Empty ");
            return;
        }
        File bgPicFile = new File(mainImgPath);
        if (!bgPicFile.exists()) {
            LogC.e(logTag, "setMainImgPic style1 bgPicFile not exists ");
            return;
        }

        // The height adjustment after this load only happens once a real file has been handed to
        // Glide, so the minimum row height applies only when a main image is shown.
        Glide.with(context).load(bgPicFile).into(mainImage);
        // 重新调整高度
        adjustTextAndImgHeight();
    }

    /**
     * 背景图片
     *
     * @param ivBgPicUrl
     */
    public void showIvBgPic(String ivBgPicUrl) {
        LogC.i(logTag, "showIvBgPic start ");
        if (TextUtils.isEmpty(ivBgPicUrl)) {
            LogC.e(logTag, "showIvBgPic ivBgPicUrl is Empty ");
            return;
        }
        // The background image accepts a URL string directly. Only an empty value is rejected
        // here.
        Glide.with(context).load(ivBgPicUrl).into(backgroundImage);
    }

    /**
     * 调整高度
     */
    private void adjustTextAndImgHeight() {
        LogC.i(logTag, "setTextInfoAndImgHeiht style3");
        // The minimum height is 103 dp in pixels, roughly 309 px at a density of 3.0.
        int picHeight = DensityUtil.dip2px(context, 103f);
        // The check waits for the next global layout so that the container has a measured height.
        // Each call registers a new listener.
        expandInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int measuredHeight = expandInfoContainer.getMeasuredHeight();
                LogC.i(logTag, "setTextInfoAndImgHeiht style3 picHeight # measuredHeight : " + picHeight + " # " + measuredHeight);
                ViewGroup.LayoutParams layoutParams = expandInfoContainer.getLayoutParams();
                int layoutHeight = picHeight;
                // Only a shorter container is raised to the image height. At density 3.0, a
                // measured 200 px becomes 309 px, while 250 px keeps its existing params.
                if (measuredHeight < layoutHeight) {
                    layoutParams.height = layoutHeight;
                }
                expandInfoContainer.setLayoutParams(layoutParams);
                // Removing the listener inside its own callback means each registration runs once,
                // so the setLayoutParams call above does not keep retriggering it.
                expandInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 二维码上方内容
     *
     * @param value
     */
    public void setTvQrCodeDesInfoAndShow(String value) {
        TicketPassCommonUtil.textViewShowInfo(qrCodeDes, value);
    }

    /**
     * 二维码图片
     *
     * @param imgContent
     */
    public void showQrImgCode(String imgContent) {
        LogC.i(logTag, "showQrImgCode begin");

        // Without content, both the container and the image are hidden and the method returns
        // before any bitmap is built.
        if (TextUtils.isEmpty(imgContent)) {
            LogC.e(logTag, "showQrImgCode style3 isEmpty");
            qrCodeContainer.setVisibility(View.GONE);
            qrCodeImage.setVisibility(View.GONE);
            return;
        }

        ViewGroup.LayoutParams layoutParams = qrCodeImage.getLayoutParams();
        // The image is sized to a third of the screen width, rounded. A 1080 px wide screen gives
        // 360 + 0.5 = 360.5, which the cast turns into 360 for both width and height.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels / 3f + 0.5);
        layoutParams.height = layoutParams.width;
        qrCodeContainer.setVisibility(View.VISIBLE);
        qrCodeImage.setLayoutParams(layoutParams);
        // The bitmap is generated at 750 by 750 and scaled into the square view sized above.
        Bitmap mBitmap = QrCodeUtils.createQRCode(imgContent, 750, 750);
        qrCodeImage.setImageBitmap(mBitmap);
        qrCodeImage.setVisibility(View.VISIBLE);

    }

    /**
     * 二维码上方图片置灰
     *
     * @param isSetGray
     */
    public void setQrImgAlpha(boolean isSetGray) {
        // Returns quietly if the container was not found in the layout.
        if (qrCodeContainer == null) {
            LogC.e(logTag, "setQrImgAlpha mLlQrCodeContains == null");
            return;
        }
        LogC.i(logTag, "setQrImgAlpha isSetGray : " + isSetGray);
        // Gray means half opacity on the whole container; false restores full opacity.
        if (isSetGray) {
            qrCodeContainer.setAlpha(0.5f);
        } else {
            qrCodeContainer.setAlpha(1f);
        }
    }
}
