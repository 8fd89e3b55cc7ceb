/*
 * A custom RelativeLayout that renders an overseas event ticket card from an EventTicketBean. The
 * constructor inflates the card layout and binds its views. setData then fills issuer, title,
 * address, start time and seat details, and draws the code area as a Codabar barcode, a generated
 * QR code or a QR image loaded by URL. It also loads the logo, marks expiry and tints both card
 * halves with the ticket colour. Each step sets or hides its own views, and failures are logged
 * and sent through reportLog rather than thrown.
 */
package com.huawei.wallet.pass.oversea.ticket.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.StringUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.commonview.CircleLeftAndRightView;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.ticket.model.EventTicketBean;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.utils.QrCodeUtils;

import java.util.regex.Pattern;

public class TicketOverSeaViewCard extends RelativeLayout {
    private static final String TAG = TicketOverSeaViewCard.class.getSimpleName();

    private ImageView barCodeImage;

    private TextView codeNumberView;

    private Context context;

    private TextView dateView;

    private ImageView expiredIcon;

    private LinearLayout lowerHalf;

    private ImageView logoView;

    private TextView addressView;

    private TextView issuerNameView;

    private LinearLayout payCodeContainer;

    private ImageView qrCodeImage;

    private CircleLeftAndRightView shadowView;

    private ImageView subInfoIcon;

    private TextView titleView;

    private LinearLayout upperHalf;

    public TicketOverSeaViewCard(Context context) {
        this(context, null);
    }

    public TicketOverSeaViewCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketOverSeaViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with a null root drops the layout_ attributes of the inflated root; addView
        // then attaches it with default params for this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_oversea_ticket_card_view, null);
        initView(view);
        addView(view);
    }

    private void initView(View view) {
        this.issuerNameView = (TextView) view.findViewById(R.id.issuer_name);
        this.titleView = (TextView) view.findViewById(R.id.event_ticket_title);
        this.subInfoIcon = (ImageView) view.findViewById(R.id.iv_ticket_sub_info_icon);
        this.addressView = (TextView) view.findViewById(R.id.event_ticket_address_name);
        this.dateView = (TextView) view.findViewById(R.id.event_ticket_date_value);
        this.upperHalf = (LinearLayout) view.findViewById(R.id.oversea_event_ticket_higherhalf);
        this.lowerHalf = (LinearLayout) view.findViewById(R.id.oversea_event_ticket_lowerhalf);
        this.shadowView = (CircleLeftAndRightView) view.findViewById(R.id.shadow_view);
        this.codeNumberView = (TextView) view.findViewById(R.id.tv_code_number);
        this.payCodeContainer = (LinearLayout) view.findViewById(R.id.ll_pay_code_contains);
        this.qrCodeImage = (ImageView) view.findViewById(R.id.iv_qrcode);
        this.barCodeImage = (ImageView) view.findViewById(R.id.iv_barcode);
        this.logoView = (ImageView) view.findViewById(R.id.logo);
        this.expiredIcon = (ImageView) view.findViewById(R.id.iv_oversea_event_expired_icon);
    }

    public void setData(EventTicketBean ticketBean) {
        setTextOrHide(this.issuerNameView, ticketBean.getMerchantName());
        setTextOrHide(this.titleView, ticketBean.getName());
        setSubInfoText(this.addressView, ticketBean.getAddressName());
        showStartTime(ticketBean);
        // The seat manager is given this card as its root, so it finds the seat ids inside the
        // inflated layout; each call creates a new manager.
        new TicketOverSeaSeatViewManager(this.context, ticketBean, this).setSeatInfoView();
        showCodeInfo(ticketBean);
        setImageLogo(ticketBean);
        setExpired(ticketBean);
        setBackGroundColor(ticketBean);
    }

    /**
     * The address icon follows the address text, so both are shown or both are GONE.
     */
    private void setSubInfoText(TextView infoView, String info) {
        if (TextUtils.isEmpty(info)) {
            this.subInfoIcon.setVisibility(View.GONE);
        } else {
            this.subInfoIcon.setVisibility(View.VISIBLE);
        }
        setTextOrHide(infoView, info);
    }

    private void showStartTime(EventTicketBean ticketBean) {
        String startTime = ticketBean.getStartTime();
        if (!TextUtils.isEmpty(startTime)) {
            // A result of 0 is treated as a failed parse, and the raw start time string is shown
            // instead of the formatted English time. An empty start time leaves dateView
            // untouched.
            long utcTimeMillis = TimeUtil.getUTCTimeMillis(startTime);
            if (utcTimeMillis != 0) {
                String formatTime = TimeUtil.getEnglishTimeStyle(utcTimeMillis);
                setTextOrHide(this.dateView, formatTime);
                String logInfo = "setData showStartTime startTime # utcTimeMillis # formatTime: " + startTime + " # " + utcTimeMillis + " # " + formatTime;
                LogC.d(TAG, logInfo);
                reportLog(logInfo);
                return;
            }
            setTextOrHide(this.dateView, startTime);
            String logInfo = "setData showStartTime startTime : " + startTime;
            LogC.d(TAG, logInfo);
            reportLog(logInfo);
        }
    }

    /**
     * A null bean or a missing BarCodeInfo hides the container, both images and the number;
     * otherwise the type string picks one renderer.
     */
    private void showCodeInfo(EventTicketBean ticketBean) {
        LogC.i(TAG, "showCodeInfo begin");
        if (ticketBean == null) {
            LogC.e(TAG, "showCodeInfo ticketBean == null");
            this.payCodeContainer.setVisibility(View.GONE);
            this.qrCodeImage.setVisibility(View.GONE);
            this.barCodeImage.setVisibility(View.GONE);
            this.codeNumberView.setVisibility(View.GONE);
            return;
        }
        BarCodeInfo barCode = ticketBean.getBarCodeInfo();
        if (barCode == null) {
            LogC.e(TAG, "showCodeInfo barCodeInfo == null");
            this.payCodeContainer.setVisibility(View.GONE);
            this.qrCodeImage.setVisibility(View.GONE);
            this.barCodeImage.setVisibility(View.GONE);
            this.codeNumberView.setVisibility(View.GONE);
            return;
        }
        String text = barCode.getText();
        // The code text is set before the value check, and no branch below changes codeNumberView
        // visibility, so the number can still show while the code image is hidden.
        this.codeNumberView.setText(text);
        String type = barCode.getType();
        String value = barCode.getValue();
        LogC.d(TAG, "showCodeInfo type # value # text: " + type + " # " + value + " # " + text);
        // A blank value hides both images and the container. An unknown type falls through to the
        // last branch and leaves every code view as it was.
        if (StringUtil.isEmpty(value, true)) {
            LogC.i(TAG, "showCodeInfo value empty, view gone");
            this.qrCodeImage.setVisibility(View.GONE);
            this.barCodeImage.setVisibility(View.GONE);
            this.payCodeContainer.setVisibility(View.GONE);
        } else if ("codabar".equals(type)) {
            showOneDCode(value);
        } else if ("qrCode".equals(type)) {
            showQrCode(value);
        } else if ("qrImgCode".equals(type)) {
            showQrImgCode(value);
        } else {
            LogC.i(TAG, "showCodeInfo other type or empty");
        }
    }

    private void showOneDCode(String value) {
        LogC.i(TAG, "showCodeInfo showOneCode begin");
        // The bitmap keeps a 3.8:1 ratio to its 1300-pixel width: 1300 / 3.8 = 342.1, and adding
        // 0.5 before the int cast rounds it to 342.
        double d = 1300.0d / 3.8d;
        Double.isNaN(d);
        int imageHeight = (int) (d + 0.5d);
        // Accepted values contain only digits and - $ . + / : characters. They may stand bare, or
        // be wrapped by one start and one stop letter from A to D, or by one from T, N, E or *.
        // Anything else hides the barcode before any bitmap is built.
        if (!Pattern.matches("^[A-D]{1}[0-9\\-\\$\\.\\+/:]*[A-D]{1}$|^[T|N|E|\\*]{1}[0-9\\-\\$\\.\\+/:]*[T|N|E|\\*]{1}$|^[0-9\\-\\$\\.\\+/:]*$", value)) {
            LogC.e(TAG, "showCodeInfo showOneCode not matches : " + value, true);
            reportLog(value);
            this.payCodeContainer.setVisibility(View.GONE);
            this.barCodeImage.setVisibility(View.GONE);
            return;
        }
        Bitmap oneCodeBitMap = QrCodeUtils.createOneDCode(value, 1300, imageHeight);
        ViewGroup.LayoutParams lp = this.barCodeImage.getLayoutParams();
        // The view box is three fifths of the screen width, with the same 3.8 ratio: on a
        // 1080-pixel screen the width is 648 and the height is 648 / 3.8 = 170.5, which rounds to
        // 171.
        double d2 = (double) ((((float) getResources().getDisplayMetrics().widthPixels) * 3.0f) / 5.0f);
        Double.isNaN(d2);
        lp.width = (int) (d2 + 0.5d);
        Double.isNaN(d2);
        lp.height = (int) ((d2 / 3.8d) + 0.5d);
        LogC.i(TAG, "showCodeInfo showOneCode view w # h : " + lp.width + " # " + lp.height);
        this.barCodeImage.setLayoutParams(lp);
        // The layout params are applied before this check, so the resized box remains even when
        // generation fails.
        if (oneCodeBitMap == null) {
            LogC.e(TAG, "showCodeInfo showOneCode oneCodeBitMap == null errorInfo : " + value, true);
            reportLog(value);
            this.payCodeContainer.setVisibility(View.GONE);
            this.barCodeImage.setVisibility(View.GONE);
        } else {
            LogC.i(TAG, "showCodeInfo showOneCode show view");
            this.barCodeImage.setImageBitmap(oneCodeBitMap);
            this.payCodeContainer.setVisibility(View.VISIBLE);
            this.barCodeImage.setVisibility(View.VISIBLE);
        }
        // Only one code image shows at a time, so this path always hides the QR view.
        this.qrCodeImage.setVisibility(View.GONE);
    }

    private void showQrCode(String value) {
        LogC.i(TAG, "showCodeInfo showQrCode begin");
        // The code is generated at 750 by 750 pixels and shown in a square one third of the screen
        // width, e.g. 360 by 360 on a 1080-pixel screen.
        Bitmap qrCodeBitMap = QrCodeUtils.createQRCode(value, 750, 750);
        ViewGroup.LayoutParams lp = this.qrCodeImage.getLayoutParams();
        int imageWidth = (int) (((double) (((float) getResources().getDisplayMetrics().widthPixels) / 3.0f)) + 0.5d);
        lp.height = imageWidth;
        lp.width = imageWidth;
        LogC.i(TAG, "showCodeInfo showQrCode view w # h : " + lp.width + " # " + lp.height);
        this.qrCodeImage.setLayoutParams(lp);
        if (qrCodeBitMap == null) {
            LogC.e(TAG, "showCodeInfo showQrCode qrCodeBitMap == null errorInfo : " + value, true);
            reportLog(value);
            this.qrCodeImage.setVisibility(View.GONE);
            this.payCodeContainer.setVisibility(View.GONE);
        } else {
            LogC.i(TAG, "showCodeInfo showQrCode show view");
            this.qrCodeImage.setImageBitmap(qrCodeBitMap);
            this.payCodeContainer.setVisibility(View.VISIBLE);
            this.qrCodeImage.setVisibility(View.VISIBLE);
        }
        this.barCodeImage.setVisibility(View.GONE);
    }

    /**
     * Here the value is an image URL rather than code content; the box is sized like a generated
     * QR code, and the barcode view is hidden first.
     */
    private void showQrImgCode(String qrCodeUrl) {
        LogC.i(TAG, "showCodeInfo showQrImgCode begin");
        ViewGroup.LayoutParams lp = this.qrCodeImage.getLayoutParams();
        int imageWidth = (int) (((double) (((float) getResources().getDisplayMetrics().widthPixels) / 3.0f)) + 0.5d);
        lp.height = imageWidth;
        lp.width = imageWidth;
        LogC.i(TAG, "showCodeInfo showQrImgCode view w # h : " + lp.width + " # " + lp.height);
        this.qrCodeImage.setLayoutParams(lp);
        this.barCodeImage.setVisibility(View.GONE);
        if (TextUtils.isEmpty(qrCodeUrl)) {
            LogC.e(TAG, "showCodeInfo showQrImgCode qrCodeUrl isEmpty");
            reportLog("showCodeInfo showQrImgCode qrCodeUrl isEmpty");
            this.qrCodeImage.setVisibility(View.GONE);
            this.payCodeContainer.setVisibility(View.GONE);
            return;
        }
        LogC.i(TAG, "showCodeInfo showQrImgCode show view qrCodeUrl");
        LogC.d(TAG, "showCodeInfo showQrImgCode show view qrCodeUrl : " + qrCodeUrl);
        // The 5-pixel padding frames the loaded image, and the container is made visible right
        // after the load request is issued.
        this.payCodeContainer.setPadding(5, 5, 5, 5);
        HwGlideUtil.loadImage(this.context, qrCodeUrl, this.qrCodeImage, new RequestOptions().centerInside());
        this.payCodeContainer.setVisibility(View.VISIBLE);
        this.qrCodeImage.setVisibility(View.VISIBLE);
    }

    private void setExpired(EventTicketBean ticketBean) {
        float alpha;
        // Status 1 keeps the expired icon GONE; any other status shows it at 38% opacity. Only the
        // icon's alpha changes, not the card's.
        if (1 == ticketBean.getStatus()) {
            alpha = 1.0f;
            this.expiredIcon.setVisibility(View.GONE);
        } else {
            alpha = 0.38f;
            this.expiredIcon.setVisibility(View.VISIBLE);
        }
        this.expiredIcon.setAlpha(alpha);
    }

    private void setBackGroundColor(EventTicketBean ticketBean) {
        String color = ticketBean.getBackgroundColor();
        LogC.i(TAG, "Boarding setBackGroundColor color=" + color);
        // A colour string that PassUtils accepts is parsed and applied to both halves and to the
        // shadow view; otherwise all three fall back to the default ticket background colour
        // resource.
        if (PassUtils.isColorStringValid(color)) {
            int intColor = Color.parseColor(color);
            this.upperHalf.setBackground(createTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, intColor));
            this.lowerHalf.setBackground(createTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, intColor));
            this.shadowView.setBackgroundColor(intColor);
            return;
        }
        this.upperHalf.setBackground(createTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, getResources().getColor(R.color.ps_event_ticket_default_background)));
        this.lowerHalf.setBackground(createTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, getResources().getColor(R.color.ps_event_ticket_default_background)));
        this.shadowView.setBackgroundColor(getResources().getColor(R.color.ps_event_ticket_default_background));
    }

    private Drawable createTintedDrawable(int resId, int color) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), resId));
        // Below API 21 the wrapped drawable is returned untinted, so it shows the resource's own
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && drawable != null) {
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    private void setImageLogo(EventTicketBean ticketBean) {
        // The load is skipped entirely when the context is an Activity that has already been
        // destroyed; isDestroyed exists from API 17, and Glide rejects loads for destroyed
        // activities.
        if (!((this.context instanceof Activity) && Build.VERSION.SDK_INT >= 17 && ((Activity) this.context).isDestroyed())) {
            String logo = "";
            if (ticketBean != null) {
                logo = ticketBean.getLogo();
            }
            LogC.d(TAG, "setImageLogo logo = " + logo);
            // A null bean or an empty logo falls back to the bundled ticket_default drawable; a
            // non-empty logo URL uses that drawable as the placeholder while it loads.
            if (!TextUtils.isEmpty(logo)) {
                ((RequestBuilder) Glide.with(this.context).load(logo).placeholder(R.drawable.ticket_default)).into(this.logoView);
            } else {
                Glide.with(this.context).load(Integer.valueOf(R.drawable.ticket_default)).into(this.logoView);
            }
        }
    }

    /**
     * Uses the commonbase QrCodeUtils rather than the one the card draws with, and returns null
     * for any type other than "qrCode" and "codabar", including "qrImgCode".
     */
    public Bitmap getQrCodeBitMap(String value, String type, int width, int height) {
        if ("qrCode".equals(type)) {
            return com.huawei.wallet.commonbase.utils.QrCodeUtils.createQRCode(value, width, height);
        }
        if ("codabar".equals(type)) {
            return com.huawei.wallet.commonbase.utils.QrCodeUtils.createOneDCode(value, width, height);
        }
        return null;
    }

    /**
     * The same rule as in the seat manager: non-empty text is set and made visible, while empty or
     * null text hides the view with GONE.
     */
    private void setTextOrHide(TextView textView, String value) {
        if (!TextUtils.isEmpty(value)) {
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
            return;
        }
        textView.setVisibility(View.GONE);
    }

    /**
     * Every report goes under one fixed analytics key, with the class name as a prefix, so entries
     * from this card can be filtered together.
     */
    private static void reportLog(String logInfo) {
        BaseHianalyticsUtil.reportLog("key_report_oversea_ticket_detail_info", TAG + " : reportLog : " + logInfo);
    }
}
