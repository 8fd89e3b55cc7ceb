/*
 * Renders an overseas event ticket card from an EventTicketBean. The constructor inflates the card
 * layout and binds every public view field, then setData fills the card in a fixed order: texts,
 * start time, seat rows, the ticket code, logo, expiry mark and background tint. The ticket code
 * is dispatched by its type string to a linear barcode, a QR code generated locally, or a QR image
 * loaded from a URL. Each of these paths shows exactly one code graphic inside payCodeContainer
 * and hides the other. Failures to build a code are sent through reportLog as analytics events.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.commonview.CircleLeftAndRightView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.ticket.common.manager.TicketOverSeaSeatViewManager;
import com.huawei.wallet.pass.ticket.common.model.EventTicketBean;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.utils.StringUtil;

/**
 * 海外电子入场券的卡面样式
 */
public class TicketOverSeaViewCard extends RelativeLayout {
    /**
     * Used as the LogC tag and as the prefix of every reportLog event message.
     */
    public static final String logTag = "TicketOverSeaViewCard";

    /**
     * 海外电子票上半区块背景
     */
    public RelativeLayout upperHalfView;

    /**
     * 海外电子票下半区块背景
     */
    public RelativeLayout lowerHalfView;

    /**
     * 海外电子票展示方格中的图标
     */
    public ImageView subInfoIcon;

    /**
     * 海外电子票左右圆形分隔条
     */
    public CircleLeftAndRightView shadowView;

    /**
     * 海外电子票logo
     */
    public ImageView logoView;

    /**
     * 海外电子票 movie  Code  码
     */
    public TextView codeNumberView;

    /**
     * 海外电子票 movie payCode容器
     */
    public LinearLayout payCodeContainer;

    /**
     * 海外电子票 movie 展示的二维码
     */
    public ImageView qrCodeView;

    /**
     * 海外电子票 movie 展示的条形码
     */
    public ImageView barCodeView;

    /**
     * 过期标识icon
     */
    public ImageView expiredIcon;

    /**
     * 海外电子票 是那个组织下发的票
     */
    public TextView issuerNameView;

    /**
     * 海外电子票卡面标题
     */
    public TextView titleView;

    /**
     * 海外电子票展示场馆信息 terms
     */
    public TextView addressView;

    /**
     * 海外电子票展示日期及时间 date
     */
    public TextView dateView;
    /**
     * 视图上下文
     */
    public Context context;

    /**
     * 构造函数
     *
     * @param context
     */
    public TicketOverSeaViewCard(Context context) {
        this(context, null);
    }

    public TicketOverSeaViewCard(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public TicketOverSeaViewCard(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        this.context = context;
        // The layout is inflated with no parent and then added as this view's only child. initView
        // runs first, so every public view field is bound before any setter can be called.
        LayoutInflater layoutinflater = LayoutInflater.from(context);
        View view = layoutinflater.inflate(R.layout.view_oversea_ticket_card_view, null);
        initView(view);
        addView(view);
    }

    /**
     * 设置卡面
     *
     * @param ticketBean
     */
    public void setData(EventTicketBean ticketBean) {
        // ticketBean must be non-null here, because getOrganization is called on it directly. The
        // later steps read the same bean, and the seat manager receives this card so it can reach
        // the public views.
        showTextOrGone(issuerNameView, ticketBean.getOrganization());
        showTextOrGone(titleView, ticketBean.getName());
        // The address line also controls the small sub-info icon; see showTextWithIcon.
        showTextWithIcon(addressView, ticketBean.getTerms());
        showStartTime(ticketBean);
        // A new manager is built on every setData call and binds the seat area straight away.
        new TicketOverSeaSeatViewManager(context, ticketBean, this).bindTicket();
        showCodeInfo(ticketBean);
        setImageLogo(ticketBean);
        setExpired(ticketBean);
        setBackGroundColor(ticketBean);
    }

    /**
     * 显示code及pay码区域
     *
     * @param ticketBean 票的参数bean
     */
    public final void showCodeInfo(EventTicketBean ticketBean) {
        LogC.info(logTag, "showCodeInfo begin");
        // A null bean hides the container, both graphics and the code number, so no stale code
        // from an earlier ticket stays on screen.
        if (ticketBean == null) {
            LogC.error(logTag, "showCodeInfo ticketBean == null");
            payCodeContainer.setVisibility(View.GONE);
            qrCodeView.setVisibility(View.GONE);
            barCodeView.setVisibility(View.GONE);
            codeNumberView.setVisibility(View.GONE);
        } else {
            BarCodeInfo barCodeInfo = ticketBean.getBarCode();
            if (barCodeInfo == null) {
                LogC.error(logTag, "showCodeInfo barCodeInfo == null");
                payCodeContainer.setVisibility(View.GONE);
                qrCodeView.setVisibility(View.GONE);
                barCodeView.setVisibility(View.GONE);
                codeNumberView.setVisibility(View.GONE);
                return;
            }
            String codeNumber = barCodeInfo.getText();
            // The code text is written before the value is checked. It stays filled even when a
            // blank value hides the graphics, and codeNumberView's visibility is not changed on
            // this path.
            codeNumberView.setText(codeNumber);
            String codeType = barCodeInfo.getType();
            String codeValue = barCodeInfo.getValue();
            // The value decides whether any graphic is drawn. The type string picks which graphic,
            // and the match is exact and case-sensitive.
            if (StringUtil.isEmpty(codeValue, true)) {
                LogC.info(logTag, "showCodeInfo value empty, view gone");
                qrCodeView.setVisibility(View.GONE);
                barCodeView.setVisibility(View.GONE);
                payCodeContainer.setVisibility(View.GONE);
            } else if ("codabar".equals(codeType)) {
                showOneCode(codeValue);
            } else if ("qrCode".equals(codeType)) {
                showQrCode(codeValue);
            } else if ("qrImgCode".equals(codeType)) {
                showQrImgCode(codeValue);
            } else {
                // Any other type changes no visibility here, so the code views keep whatever state
                // an earlier call left them in.
                LogC.info(logTag, "showCodeInfo other type or empty");
            }
        }
    }

    /**
     * 显示条形码
     *
     * @param codeValue 条形码内容
     */
    public final void showOneCode(String codeValue) {
        LogC.info(logTag, "showCodeInfo showOneCode begin");
        // The bitmap is generated at a fixed 3.8:1 aspect ratio. For example, a width of 1300
        // gives a height of (int)(1300 / 3.8 + 0.5) = (int)342.6 = 342.
        int codeCreateWidth = 1300;
        double ratio = 3.8;
        int codeCreateHight = (int) (codeCreateWidth / ratio + 0.5);
        // Rendered as a linear barcode through createCodeBitmap, which uses the imported commonbase
        // QrCodeUtils.
        Bitmap barCodeBitmap = createCodeBitmap(codeValue, "codabar", codeCreateWidth,
                codeCreateHight);
        ViewGroup.LayoutParams params = barCodeView.getLayoutParams();
        // The view is sized to three fifths of the screen width with the same ratio. On a 1080 px
        // screen this gives a width of 648 and a height of (int)(648 / 3.8 + 0.5) = 171, so the
        // bitmap scales into the view without distortion.
        double screenWidth = getResources().getDisplayMetrics().widthPixels * 3.0f / 5.0f;
        params.width = (int) (screenWidth + 0.5);
        params.height = (int) (screenWidth / ratio + 0.5);
        LogC.info(logTag, "showCodeInfo showOneCode view w # h : " + params.width + " # " + params.height);
        barCodeView.setLayoutParams(params);
        // A null bitmap is reported along with whether the input was empty, and the whole code
        // area is hidden.
        if (barCodeBitmap == null) {
            reportLog("showOneCode, codeInfo is empty:" + TextUtils.isEmpty(codeValue));
            payCodeContainer.setVisibility(View.GONE);
            barCodeView.setVisibility(View.GONE);
        } else {
            LogC.info(logTag, "showCodeInfo showOneCode show view");
            barCodeView.setImageBitmap(barCodeBitmap);
            payCodeContainer.setVisibility(View.VISIBLE);
            barCodeView.setVisibility(View.VISIBLE);
        }
        // The QR view is hidden on both branches, so the barcode never shows next to a stale QR
        // code.
        qrCodeView.setVisibility(View.GONE);
    }

    /**
     * 显示qrCode码
     *
     * @param qrCodeValue 二维码内容
     */
    public final void showQrCode(String qrCodeValue) {
        LogC.info(logTag, "showCodeInfo showQrCode begin");
        // The QR bitmap is generated at 750×750 and shown in a square view one third of the screen
        // width wide. On a 1080 px screen that is (int)(360 + 0.5) = 360 px per side.
        int qrCodeSize = 750;
        Bitmap qrCodeBitmap = com.huawei.wallet.utils.QrCodeUtils.createQrBitmapWithRatio(qrCodeValue, qrCodeSize,
                qrCodeSize);
        ViewGroup.LayoutParams params = qrCodeView.getLayoutParams();
        double frame = getResources().getDisplayMetrics().widthPixels / 3.0f;
        params.width = (int) (frame + 0.5);
        params.height = (int) (frame + 0.5);
        LogC.info(logTag, "showCodeInfo showQrCode view w # h : " + params.width + " # " + params.height);
        qrCodeView.setLayoutParams(params);
        // A null bitmap means the code could not be generated, so the failure is reported and the
        // container is hidden.
        if (qrCodeBitmap == null) {
            String logMsg2 = "showQrCode, codeInfo is empty:" + TextUtils.isEmpty(qrCodeValue);
            reportLog(logMsg2);
            qrCodeView.setVisibility(View.GONE);
            payCodeContainer.setVisibility(View.GONE);
        } else {
            LogC.info(logTag, "showCodeInfo showQrCode show view");
            qrCodeView.setImageBitmap(qrCodeBitmap);
            payCodeContainer.setVisibility(View.VISIBLE);
            qrCodeView.setVisibility(View.VISIBLE);
        }
        // The barcode view is always hidden here, which mirrors showOneCode.
        barCodeView.setVisibility(View.GONE);
    }

    /**
     * 显示qrCode图片码
     *
     * @param qrImgCode 二维码图片地址
     */
    public final void showQrImgCode(String qrImgCode) {
        LogC.info(logTag, "showCodeInfo showQrImgCode begin");
        // The view gets the same one-third-width square as showQrCode, so both QR variants occupy
        // the same space.
        ViewGroup.LayoutParams params = qrCodeView.getLayoutParams();
        double frame = getResources().getDisplayMetrics().widthPixels / 3.0f;
        params.width = (int) (frame + 0.5);
        params.height = (int) (frame + 0.5);
        LogC.info(logTag, "showCodeInfo showQrImgCode view w # h : " + params.width + " # " + params.height);
        qrCodeView.setLayoutParams(params);
        // The barcode view is hidden before the URL is checked, so it stays hidden on both
        // branches.
        barCodeView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(qrImgCode)) {
            LogC.error(logTag, "showCodeInfo showQrImgCode qrCodeUrl isEmpty");
            reportLog("showCodeInfo showQrImgCode qrCodeUrl isEmpty");
            qrCodeView.setVisibility(View.GONE);
            payCodeContainer.setVisibility(View.GONE);
        } else {
            LogC.info(logTag, "showCodeInfo showQrImgCode show view qrCodeUrl");
            // setPadding takes raw pixels, so this is 5 px on each side, not 5 dp.
            payCodeContainer.setPadding(5,5,5,5);
            RequestOptions options = new RequestOptions().centerInside();
            // The image loads asynchronously and is centred inside the square. The container and
            // view are made visible at once, before the image arrives.
            WalletImageLoader.load(
                    new WalletImageRequest("TicketOverSeaViewCard_showQrImgCode_iv_qrcode", context, qrCodeView)
                            .setUrl(qrImgCode)
                            .setOptions(options)
            );
            payCodeContainer.setVisibility(View.VISIBLE);
            qrCodeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示开始时间
     *
     * @param ticketBean
     */
    public final void showStartTime(EventTicketBean ticketBean) {
        // The start time is read from the bean's card id field. An empty value leaves dateView as
        // it was, neither hidden nor overwritten.
        String startTime = ticketBean.getCardId();
        if (!TextUtils.isEmpty(startTime)) {
            long utcTimeMillis = TimeUtil.parseUtcTimeMillis(startTime);
            // A parsed value of 0 is treated as a parse failure, and the raw string is shown as it
            // stands. Both branches report the shown value to analytics.
            if (utcTimeMillis != 0) {
                String formatTime = TimeUtil.getEnglishTimeStyle(utcTimeMillis);
                showTextOrGone(dateView, formatTime);
                String logMsg = "setData showStartTime startTime # utcTimeMillis # formatTime: " + startTime + " # " + utcTimeMillis + " # " + formatTime;
                LogC.debug(logTag, logMsg);
                reportLog(logMsg);
            } else {
                showTextOrGone(dateView, startTime);
                String logMsg = "setData showStartTime startTime : " + startTime;
                LogC.debug(logTag, logMsg);
                reportLog(logMsg);
            }
        }
    }

    /**
     * 显示信息
     *
     * @param tv
     * @param value
     */
    public final void showTextWithIcon(TextView tv, String value) {
        // The icon's visibility follows the text, so the icon never appears beside a hidden
        // address.
        if (TextUtils.isEmpty(value)) {
            subInfoIcon.setVisibility(View.GONE);
        } else {
            subInfoIcon.setVisibility(View.VISIBLE);
        }
        showTextOrGone(tv, value);
    }

    /**
     * 显示信息
     *
     * @param tv
     * @param value
     */
    public final void showTextOrGone(TextView tv, String value) {
        // On a null or empty value the view is hidden but its old text is not cleared.
        if (!TextUtils.isEmpty(value)) {
            tv.setText(value);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * 显示logo
     *
     * @param ticketBean
     */
    private void setImageLogo(EventTicketBean ticketBean) {
        // Skips the load when the context is an Activity that has already been destroyed, so no
        // image request is started for a finished screen.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        String logo = "";
        // A null bean leaves logo empty, which falls through to the default ticket image.
        if (ticketBean != null) {
            logo = ticketBean.getLogoText();
        }
        if (!TextUtils.isEmpty(logo)) {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ticket_default);
            WalletImageLoader.load(
                    new WalletImageRequest("TicketOverSeaViewCard_setImageLogo_logo", this.context, logoView)
                            .setUrl(logo)
                            .setOptions(options)
            );
        } else {
            WalletImageLoader.load(
                    new WalletImageRequest("TicketOverSeaViewCard_setImageLogo_logo", this.context, logoView)
                            .setResourceId(R.drawable.ticket_default)
            );
        }
    }

    /**
     * 更新背景色
     *
     * @param ticketBean
     */
    private void setBackGroundColor(EventTicketBean ticketBean) {
        // The colour string comes from the bean's serial number field. It is validated first
        // because Color.parseColor throws IllegalArgumentException on input it cannot parse.
        String backgroundColor = ticketBean.getSerialNumber();
        LogC.info(logTag, "Boarding setBackGroundColor color=" + backgroundColor);
        if (PassUtils.isValidColor(backgroundColor)) {
            int color = Color.parseColor(backgroundColor);
            upperHalfView.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, color));
            lowerHalfView.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, color));
            shadowView.setBackgroundColor(color);
        } else {
            // An invalid or missing colour falls back to the default event-ticket background for
            // both halves and the separator, so the three pieces always match.
            upperHalfView.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, getResources().getColor(R.color.ps_event_ticket_default_background)));
            lowerHalfView.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, getResources().getColor(R.color.ps_event_ticket_default_background)));
            shadowView.setBackgroundColor(getResources().getColor(R.color.ps_event_ticket_default_background));
        }
    }

    /**
     * 设置是否过期
     *
     * @param ticketBean 票卡bean
     */
    private void setExpired(EventTicketBean ticketBean) {
        // A ticket count of exactly 1 hides the expired icon at full alpha. Any other value,
        // including 0 or negative numbers, shows it at 0.38 alpha.
        int ticketStatue = ticketBean.getTicketCount();
        float iconAlpha;
        if (1 == ticketStatue) {
            expiredIcon.setVisibility(GONE);
            iconAlpha = 1.f;
        } else {
            expiredIcon.setVisibility(VISIBLE);
            iconAlpha = 0.38f;
        }
        expiredIcon.setAlpha(iconAlpha);
    }

    /**
     * 给背景图着色
     *
     * @param drawableId 背景图资源
     * @param color      着色颜色
     * @return 着色后的背景图
     */
    public final Drawable getTintedDrawable(int drawableId, int color) {
        // The shape is loaded from resources and tinted through DrawableCompat, so setTint applies
        // on every supported API level. setBackGroundColor uses this to colour the top and bottom
        // card shapes.
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        drawable = DrawableCompat.wrap(drawable);
        if (drawable != null) {
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    /**
     * 初始化view
     *
     * @param view 卡面展示区域
     */
    public final void initView(View view) {
        // Every id must exist in view_oversea_ticket_card_view. findViewById returns null for a
        // missing id, and the setters above use these fields without null checks.
        issuerNameView = view.findViewById(R.id.issuer_name);
        titleView = view.findViewById(R.id.event_ticket_title);
        subInfoIcon = view.findViewById(R.id.iv_ticket_sub_info_icon);
        addressView = view.findViewById(R.id.event_ticket_address_name);
        dateView = view.findViewById(R.id.event_ticket_date_value);
        upperHalfView = view.findViewById(R.id.oversea_event_ticket_higherhalf);
        lowerHalfView = view.findViewById(R.id.oversea_event_ticket_lowerhalf);
        shadowView = view.findViewById(R.id.shadow_view);
        codeNumberView = view.findViewById(R.id.tv_code_number);
        payCodeContainer = view.findViewById(R.id.ll_pay_code_contains);
        qrCodeView = view.findViewById(R.id.iv_qrcode);
        barCodeView = view.findViewById(R.id.iv_barcode);
        logoView = view.findViewById(R.id.logo);
        expiredIcon = view.findViewById(R.id.iv_oversea_event_expired_icon);
    }

    public static void reportLog(String msg) {
        // Each message is prefixed with the class tag and sent under one fixed analytics event
        // key, so all reports from this card can be grouped together.
        String stringBuilder = logTag
                + " : reportLog : "
                + msg;
        BaseHianalyticsUtil.reportEvent("key_report_oversea_ticket_detail_info", stringBuilder);
    }

    /**
     * 生成二维码或条形码
     *
     * @param codeInfo
     * @param codeType
     * @return Bitmap
     */
    public Bitmap createCodeBitmap(String codeInfo, String codeType, int width, int hight) {
        // Only "qrCode" and "codabar" produce a bitmap. Any other type returns null, which
        // showOneCode treats as a failure and hides the code area.
        Bitmap codeBitmap = null;
        if ("qrCode".equals(codeType)) {
            codeBitmap = QrCodeUtils.createQrCodeBitmap(codeInfo, width, hight);
        } else if ("codabar".equals(codeType)) {
            codeBitmap = QrCodeUtils.createBarCodeBitmap(codeInfo, width, hight);
        }
        return codeBitmap;
    }
}
