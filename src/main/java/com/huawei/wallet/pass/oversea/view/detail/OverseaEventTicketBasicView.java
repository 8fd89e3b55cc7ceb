/*
 * Renders an overseas event ticket card: it inflates a fixed layout, keeps references to its
 * parts, and fills them from a PassDataInfo or from a CardViewBean converted into one. Data goes
 * through setTicketInfo for the text, date, seat, background colour and logo, and then through
 * setCodeImgInfo, which picks between a codabar barcode, a generated QR code or a QR image loaded
 * from a URL. When a CardViewBean is given, setExpiredInfo runs last, fading the code area and
 * showing an expired badge. After the date is set, a runnable posted to the date view calls back
 * through shrinkDateTextOf so the ellipsis check runs once layout exists.
 */
package com.huawei.wallet.pass.oversea.view.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.BarCodeInfo;
import com.huawei.wallet.base.pass.util.PassGlobalizationUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.CircleLeftAndRightView;
import com.huawei.wallet.customview.util.HwGlideUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.oversea.common.ui.PassTicketDetailUtil;
import com.huawei.wallet.pass.oversea.ticket.adpter.TicketPassAdapter;
import com.huawei.wallet.pass.oversea.ticket.view.TicketOverSeaSeatViewManager;
import com.huawei.wallet.pass.oversea.util.PassUtils;
import com.huawei.wallet.utils.QrCodeUtils;

import java.util.Locale;
import java.util.regex.Pattern;

import unnamed.DateTextShrinkRunnable;

public class OverseaEventTicketBasicView extends RelativeLayout {
    /**
     * Static so that the static reportDetail can prefix every analytics report with the class
     * name.
     */
    private static final String logTag = OverseaEventTicketBasicView.class.getSimpleName();
    /**
     * The constructor's context, kept for Glide loads, resource lookups, screen-width sizing and
     * the seat view manager; setImageLogo only loads when it is an Activity.
     */
    private Context context;
    private TextView issuerNameText;
    private TextView titleText;
    private ImageView subInfoIcon;
    private TextView addressText;
    private TextView dateText;
    private ImageView expiredIcon;
    private LinearLayout upperHalfLayout;
    private LinearLayout lowerHalfLayout;
    private TextView codeNumberText;
    private LinearLayout payCodeContainer;
    private ImageView qrCodeImage;
    private ImageView barCodeImage;
    private ImageView logoImage;
    private CircleLeftAndRightView shadowView;

    public OverseaEventTicketBasicView(Context paramContext) {
        this(paramContext, null);
    }

    public OverseaEventTicketBasicView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    /**
     * Every constructor ends here, so each instance inflates and binds the same card layout
     * exactly once.
     */
    public OverseaEventTicketBasicView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
        // Inflated with a null parent and then added as the only child, so the child gets this
        // RelativeLayout's default layout params rather than its XML root ones.
        View localView = LayoutInflater.from(paramContext).inflate(R.layout.view_oversea_ticket_card_view, null);
        bindViews(localView);
        addView(localView);
    }

    /**
     * Looks up each child once; the setters below assume every id exists in
     * view_oversea_ticket_card_view and never re-query.
     */
    private void bindViews(View paramView) {
        this.issuerNameText = (TextView) paramView.findViewById(R.id.issuer_name);
        this.titleText = (TextView) paramView.findViewById(R.id.event_ticket_title);
        this.subInfoIcon = (ImageView) paramView.findViewById(R.id.iv_ticket_sub_info_icon);
        this.addressText = (TextView) paramView.findViewById(R.id.event_ticket_address_name);
        this.dateText = (TextView) paramView.findViewById(R.id.event_ticket_date_value);
        this.upperHalfLayout = (LinearLayout) paramView.findViewById(R.id.oversea_event_ticket_higherhalf);
        this.lowerHalfLayout = (LinearLayout) paramView.findViewById(R.id.oversea_event_ticket_lowerhalf);
        this.shadowView = (CircleLeftAndRightView) paramView.findViewById(R.id.shadow_view);
        this.codeNumberText = ((TextView) paramView.findViewById(R.id.tv_code_number));
        this.payCodeContainer = ((LinearLayout) paramView.findViewById(R.id.ll_pay_code_contains));
        this.qrCodeImage = ((ImageView) paramView.findViewById(R.id.iv_qrcode));
        this.barCodeImage = ((ImageView) paramView.findViewById(R.id.iv_barcode));
        this.logoImage = ((ImageView) paramView.findViewById(R.id.logo));
        this.expiredIcon = ((ImageView) paramView.findViewById(R.id.iv_oversea_event_expired_icon));
    }

    /**
     * Entry point for raw pass data; it fills text first and codes second, and does not touch the
     * expired styling, so alpha and the expired badge keep whatever state a previous call left.
     */
    public void setEventTicketData(PassDataInfo paramPassDataInfo) {
        LogC.i(logTag, "setEventTicketData transit ");
        if (paramPassDataInfo == null) {
            LogC.e(logTag, "setEventTicketData passDataInfo == null");
            return;
        }
        setTicketInfo(paramPassDataInfo);
        setCodeImgInfo(paramPassDataInfo);
    }

    /**
     * Card-list entry point: it converts the bean, renders it through the PassDataInfo overload,
     * then applies the pass state, so the expired fading is applied after the code views are set.
     * A null bean or a failed conversion leaves the view unchanged.
     */
    public void setEventTicketData(CardViewBean paramCardViewBean) {
        LogC.i(logTag, "setEventTicketData start ");
        if (paramCardViewBean == null) {
            LogC.e(logTag, "setEventTicketData cardViewBean is null");
            return;
        }
        PassDataInfo localPassDataInfo = PassUtils.getPassInfoFromCardViewBean(paramCardViewBean);
        if (localPassDataInfo == null) {
            LogC.e(logTag, "setEventTicketData passDataInfo is null return.");
            return;
        }
        setEventTicketData(localPassDataInfo);
        setExpiredInfo(paramCardViewBean);
    }

    /**
     * Each field is read with PassGlobalizationUtil from the commonField value of the given key.
     * Where two keys can fill one view, the first non-empty wins: merchantName over title for the
     * issuer, and address over ticketDetail for the address line.
     */
    public void setTicketInfo(PassDataInfo paramPassDataInfo) {
        String str1 = PassGlobalizationUtil.getLanguageByPassFields(paramPassDataInfo.getFields(), "title", "commonField", "value");
        String str2 = PassGlobalizationUtil.getLanguageByPassFields(paramPassDataInfo.getFields(), "merchantName", "commonField", "value");
        showTextView(this.issuerNameText, !TextUtils.isEmpty(str2) ? str2 : str1);

        String str3 = PassGlobalizationUtil.getLanguageByPassFields(paramPassDataInfo.getFields(), "name", "commonField", "value");
        showTextView(this.titleText, str3);

        String str5 = PassGlobalizationUtil.getLanguageByPassFields(paramPassDataInfo.getFields(), "ticketDetail", "commonField", "value");
        String str6 = PassGlobalizationUtil.getLanguageByPassFields(paramPassDataInfo.getFields(), "address", "commonField", "value");
        setAddressText(this.addressText, !TextUtils.isEmpty(str6) ? str6 : str5);

        setDateInfo(paramPassDataInfo);
        // A new seat manager is built on every call with this view as its host, so repeated calls
        // rebuild the seat section rather than keeping state here.
        new TicketOverSeaSeatViewManager(this.context, this).setSeatInfoView(paramPassDataInfo);
        setBackGroundColor(paramPassDataInfo);
        setImageLogo(paramPassDataInfo);
    }

    /**
     * The icon beside the address follows the text: both are hidden when the string is empty and
     * both are shown otherwise.
     */
    private void setAddressText(TextView paramTextView, String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            this.subInfoIcon.setVisibility(View.GONE);
        } else {
            this.subInfoIcon.setVisibility(View.VISIBLE);
        }
        showTextView(paramTextView, paramString);
    }

    /**
     * The startTime value from TicketPassAdapter.timeList takes priority, with travelDate as the
     * fallback. If both are empty the date view's text and visibility are left as they were.
     */
    private void setDateInfo(PassDataInfo paramPassDataInfo) {
        String str1 = PassGlobalizationUtil.getLanguageByPassFields(paramPassDataInfo.getFields(), "travelDate", "commonField", "value");
        String str2 = TicketPassAdapter.timeList(paramPassDataInfo.getFields(), "startTime", 2);

        if (TextUtils.isEmpty(str2)) {
            str2 = str1;
        }
        String str3;
        String str4;
        if (!TextUtils.isEmpty(str2)) {
            // A result of 0 is treated as unparseable. For example, a startTime that TimeUtil
            // cannot read is shown verbatim, while a parseable one is reformatted through
            // PassTicketDetailUtil.getLocalDateTime. Both paths are logged and reported.
            long l = TimeUtil.getUTCTimeMillis(str2);

            if (l != 0L) {
                str3 = PassTicketDetailUtil.getLocalDateTime(str2);
                showTextView(this.dateText, str3);
                str4 = "setData showTimeInfo startTime # utcTimeMillis # formatTime: " + str2 + " # " + l + " # " + str3;
                LogC.d(logTag, str4);
                reportDetail(str4);
            } else {
                showTextView(this.dateText, str2);
                str4 = "setData showStartTime & startTime : " + str2;
                LogC.d(logTag, str4);
                reportDetail(str4);
            }
        }
        // Posted rather than run directly because the TextView has no Layout until it has been
        // measured; the runnable reaches shrinkDateText through shrinkDateTextOf.
        this.dateText.post(new DateTextShrinkRunnable(this));
    }

    /**
     * Chooses the code display. With no barCode object, the ticketQrCode field is treated as an
     * image URL. Otherwise the barcode type decides between a 1D codabar image and a generated QR
     * code. The null branch is only reachable from other callers, because setEventTicketData
     * already rejects null.
     */
    private void setCodeImgInfo(PassDataInfo paramPassDataInfo) {
        LogC.i(logTag, "setCodeImgInfo start");
        if (paramPassDataInfo == null) {
            LogC.e(logTag, "setCodeImgInfo passDataInfo == null");
            this.payCodeContainer.setVisibility(View.GONE);
            this.codeNumberText.setVisibility(View.GONE);
            this.barCodeImage.setVisibility(View.GONE);
            this.qrCodeImage.setVisibility(View.GONE);
            return;
        }
        BarCodeInfo localBarCodeInfo = paramPassDataInfo.getFields().getBarCode();
        if (localBarCodeInfo == null) {
            LogC.e(logTag, "setCodeImgInfo barCodeInfo == null");
            // Without structured barcode data, only this field can supply a code, and the whole
            // code area is hidden when it is empty.
            String str = PassGlobalizationUtil.getLanguageByPassFields(paramPassDataInfo.getFields(), "ticketQrCode", "commonField", "value");
            LogC.d(logTag, "setCodeImgInfo barCodeInfo == null & ticketQrCode : " + str);
            if (TextUtils.isEmpty(str)) {
                LogC.e(logTag, "setCodeImgInfo ticketQrCode isEmpty & gone");
                this.payCodeContainer.setVisibility(View.GONE);
                this.qrCodeImage.setVisibility(View.GONE);
                this.barCodeImage.setVisibility(View.GONE);
                this.codeNumberText.setVisibility(View.GONE);
            } else {
                showQrImageCode(str);
            }
            return;
        }
        String str1 = localBarCodeInfo.getType();
        String str2 = localBarCodeInfo.getValue();
        // The caption prefers the human-readable text and falls back to the encoded value. For
        // example, text "" and value "123" shows "123".
        String str3 = localBarCodeInfo.getText();
        String str5;
        if (TextUtils.isEmpty(str3)) {
            str5 = str2;
        } else {
            str5 = str3;
        }
        this.codeNumberText.setText(TextUtils.isEmpty(str5) ? "" : str5);

        LogC.d(logTag, "setCodeImgInfo type | value | text: " + str1 + " | " + str2 + " | " + str3);
        // A blank value hides both images and the container, but codeNumberText keeps the caption
        // set just above and its visibility is not changed here.
        if (StringUtil.isEmpty(str2, true)) {
            LogC.i(logTag, "setCodeImgInfo value empty & view gone");
            this.qrCodeImage.setVisibility(View.GONE);
            this.barCodeImage.setVisibility(View.GONE);
            this.payCodeContainer.setVisibility(View.GONE);
        } else {
            // Any type other than codabar, including unknown or null types, is rendered as a QR
            // code.
            if ("codabar".equals(str1)) {
                showOneDCode(str2);
            } else if ("qrCode".equals(str1)) {
                showQrCode(str2);
            } else {
                showQrCode(str2);
                LogC.i(logTag, "setCodeImgInfo default");
            }
        }
    }

    /**
     * Draws the value as a codabar barcode. The value is validated first, then the view is sized
     * to three fifths of the screen width with a 3.8:1 aspect ratio, and the QR view is hidden at
     * the end on every path.
     */
    private void showOneDCode(String paramValue)
    {
        LogC.i(logTag, "showOneCode start");
        int imageWidth = 1300;
        // Bitmap height for a 1300 px wide image: 1300 / 3.8 = 342.1, plus 0.5 for rounding, gives
        // 342.
        int imageHeight = (int)(imageWidth / 3.8D + 0.5D);
        // Accepts a body of digits and - $ . + / : with no guard characters, or a body framed by
        // start and stop characters from the A to D set, or from the set listing T, N, E and *.
        // Values that fail are reported and hide the barcode instead of being passed to the
        // encoder.
        String str3 = "^[A-D]{1}[0-9\\-\\$\\.\\+/:]*[A-D]{1}$|^[T|N|E|\\*]{1}[0-9\\-\\$\\.\\+/:]*[T|N|E|\\*]{1}$|^[0-9\\-\\$\\.\\+/:]*$";

        if (!Pattern.matches(str3, paramValue)) {
            String str1 = "showOneCode not matches codeInfo : " + paramValue;

            LogC.e(this.logTag, str1, true);

            reportDetail(paramValue);

            this.payCodeContainer.setVisibility(View.GONE);
            this.barCodeImage.setVisibility(View.GONE);
            return;
        }

        ViewGroup.LayoutParams layParams = this.barCodeImage.getLayoutParams();
        // For a screen width of 1080 px, the width is 1080 × 3 / 5 = 648 and the height is 648 /
        // 3.8 + 0.5 = 171.0, giving 171.
        double barCodeWidth = TicketPassAndCardDetailUtils.getOneScreenWidthPixels(this.context) * 3.0F / 5.0F;
        layParams.width = (int)(barCodeWidth + 0.5D);
        layParams.height = (int)(barCodeWidth / 3.8D + 0.5D);
        LogC.i(this.logTag, "showOneCode view , size w # h : " + layParams.width + " # " + layParams.height);

        this.barCodeImage.setLayoutParams(layParams);

        // The bitmap is drawn at a fixed 1300 × 342 and scaled into the view, so its sharpness
        // does not depend on the view size set above.
        Bitmap oneCodeBitMap = QrCodeUtils.createOneDCode(paramValue, 1300, imageHeight);
        if (oneCodeBitMap == null) {
            String str2 = "showOneCode oneCodeBitMap == null & errorInfo : " + paramValue;

            LogC.e(this.logTag, str2, true);

            reportDetail(paramValue);
            this.payCodeContainer.setVisibility(View.GONE);
            this.barCodeImage.setVisibility(View.GONE);
        } else {
            LogC.i(this.logTag, "showOneCode show");

            this.barCodeImage.setImageBitmap(oneCodeBitMap);

            this.payCodeContainer.setVisibility(View.VISIBLE);
            this.barCodeImage.setVisibility(View.VISIBLE);
        }
        this.qrCodeImage.setVisibility(View.GONE);
    }

    /**
     * Generates a 750 × 750 QR bitmap and shows it in a square view one third of the screen width
     * (1080 px gives 360 px). On failure the value is reported and the code area is hidden. The
     * barcode view is hidden on every path.
     */
    private void showQrCode(String paramValue) {
        LogC.i(logTag, "showQrCode start");
        Bitmap localBitmap = QrCodeUtils.createQRCode(paramValue, 750, 750);

        ViewGroup.LayoutParams localLayoutParams = this.qrCodeImage.getLayoutParams();
        localLayoutParams.width = (localLayoutParams.height = (int) (TicketPassAndCardDetailUtils.getOneScreenWidthPixels(this.context) / 3.0F + 0.5D));
        LogC.i(logTag, "showQrCode view size, w # h : " + localLayoutParams.width + " # " + localLayoutParams.height);

        this.qrCodeImage.setLayoutParams(localLayoutParams);
        if (localBitmap == null) {
            String str = "showQrCode qrCodeBitMap == null, errorInfo : " + paramValue;

            LogC.e(logTag, str, true);

            reportDetail(paramValue);
            this.qrCodeImage.setVisibility(View.GONE);
            this.payCodeContainer.setVisibility(View.GONE);
        } else {
            LogC.i(logTag, "showQrCode show");
            this.qrCodeImage.setImageBitmap(localBitmap);

            this.payCodeContainer.setVisibility(View.VISIBLE);
            this.qrCodeImage.setVisibility(View.VISIBLE);
        }
        this.barCodeImage.setVisibility(View.GONE);
    }

    /**
     * Loads the QR image from a URL with Glide, centred inside the square view. It uses the same
     * one-third sizing as showQrCode and adds a 5 px padding to the container only in this path.
     */
    private void showQrImageCode(String paramString) {
        LogC.i(logTag, "showQrImgCode start");
        ViewGroup.LayoutParams localLayoutParams = this.qrCodeImage.getLayoutParams();
        localLayoutParams.width = (localLayoutParams.height = (int) (TicketPassAndCardDetailUtils.getOneScreenWidthPixels(this.context) / 3.0F + 0.5D));
        LogC.i(logTag, "showQrImgCode view size, w # h : " + localLayoutParams.width + " # " + localLayoutParams.height);

        this.qrCodeImage.setLayoutParams(localLayoutParams);

        this.barCodeImage.setVisibility(View.GONE);
        // From setCodeImgInfo the string is already known to be non-empty, so this branch only
        // matters for other callers.
        if (TextUtils.isEmpty(paramString)) {
            LogC.e(logTag, "showQrImgCode qrCodeUrl isEmpty");
            reportDetail("showQrImgCode qrCodeUrl isEmpty");
            this.qrCodeImage.setVisibility(View.GONE);
            this.payCodeContainer.setVisibility(View.GONE);
        } else {
            LogC.i(logTag, "showQrImgCode show qrCodeUrl");
            LogC.d(logTag, "showQrImgCode show qrCodeUrl : " + paramString);
            HwGlideUtil.loadImage(this.context, paramString, this.qrCodeImage, new RequestOptions().centerInside());
            this.payCodeContainer.setPadding(5, 5, 5, 5);
            this.payCodeContainer.setVisibility(View.VISIBLE);
            this.qrCodeImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A pass state of exactly 1 restores full opacity and hides the badge. Any other value fades
     * the code caption and both images to half opacity and shows the expired badge.
     */
    private void setExpiredInfo(CardViewBean paramCardViewBean) {
        int i = paramCardViewBean.getPassState();
        LogC.i(logTag, "transit setExpiredInfo : expiredState : " + i, false);
        if (1 == i) {
            this.codeNumberText.setAlpha(1.0F);
            this.qrCodeImage.setAlpha(1.0F);
            this.barCodeImage.setAlpha(1.0F);
            this.expiredIcon.setVisibility(View.GONE);
        } else {

            this.codeNumberText.setAlpha(0.5F);
            this.qrCodeImage.setAlpha(0.5F);
            this.barCodeImage.setAlpha(0.5F);
            this.expiredIcon.setVisibility(View.VISIBLE);
            // Uses the Chinese badge when the default locale language is zh, bo or ug, and the
            // generic badge for every other language.
            if ((Locale.CHINA.getLanguage().equals(Locale.getDefault().getLanguage())) || ("bo".equals(Locale.getDefault().getLanguage())) || ("ug".equals(Locale.getDefault().getLanguage())))
                this.expiredIcon.setImageResource(R.drawable.ic_expired_cn);
            else
                this.expiredIcon.setImageResource(R.drawable.ic_new_expired);
        }
    }

    /**
     * A valid backgroundColor tints both halves and fills the shadow view with the same colour, so
     * the card reads as one surface. An invalid or missing colour applies
     * ps_event_ticket_default_background to all three instead.
     */
    private void setBackGroundColor(PassDataInfo paramPassDataInfo) {
        String str = TicketPassAdapter.getAppendField(paramPassDataInfo.getFields(), "backgroundColor", 2);
        LogC.i(logTag, "setBackGroundColor color = " + str);
        if (PassUtils.isColorStringValid(str)) {
            int i = Color.parseColor(str);

            this.upperHalfLayout.setBackground(createTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, i));
            this.lowerHalfLayout.setBackground(createTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, i));
            this.shadowView.setBackgroundColor(i);
        } else {
            this.upperHalfLayout.setBackground(createTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, getResources().getColor(R.color.ps_event_ticket_default_background)));
            this.lowerHalfLayout.setBackground(createTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, getResources().getColor(R.color.ps_event_ticket_default_background)));
            this.shadowView.setBackgroundColor(getResources().getColor(R.color.ps_event_ticket_default_background));
        }
    }

    /**
     * Wrapping through DrawableCompat lets the tint apply to a compat wrapper. The tint is only
     * set on Lollipop and later, so older releases get the untinted shape.
     */
    private Drawable createTintedDrawable(int paramInt1, int paramInt2) {
        Drawable localDrawable = ContextCompat.getDrawable(getContext(), paramInt1);
        localDrawable = DrawableCompat.wrap(localDrawable);
        if ((localDrawable != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            DrawableCompat.setTint(localDrawable, paramInt2);
        }
        return localDrawable;
    }

    private void setImageLogo(PassDataInfo paramPassDataInfo) {
        // Returns before any Glide call when the host Activity is already destroyed, where a load
        // would fail. isDestroyed needs API 17, hence the version check.
        if (((this.context instanceof Activity)) && (17 <= Build.VERSION.SDK_INT) && (((Activity) this.context).isDestroyed())) {
            return;
        }

        // The logo field is preferred, and headImg is used only when logo is empty.
        String str1 = TicketPassAdapter.getCommonField(paramPassDataInfo.getFields(), "logo", 2);
        String str2 = PassGlobalizationUtil.getLanguageByPassFields(paramPassDataInfo.getFields(), "headImg", "commonField", "value");
        String str3 = !TextUtils.isEmpty(str1) ? str1 : str2;
        LogC.d(logTag, "setImageLogo logoResult = " + str3);

        // A logo or headImg URL is loaded with ticket_default as the placeholder. Without either the
        // default image is loaded directly. Either load only happens when the context is an Activity
        // that is not finishing.
        if (!TextUtils.isEmpty(str3))
        {
            if (((this.context instanceof Activity)) && (!((Activity) this.context).isFinishing()))
            {
                ((RequestBuilder) Glide.with((Activity) this.context).load(str3).placeholder(R.drawable.ticket_default)).into(this.logoImage);
            }
        }
        else if (((this.context instanceof Activity)) && (!((Activity) this.context).isFinishing()))
        {
            Glide.with(this.context).load(R.drawable.ticket_default).into(this.logoImage);
        }
    }

    /**
     * Public helper that returns a bitmap instead of showing it. It takes the value first and the
     * type second, uses the commonbase QrCodeUtils at the caller's size, and returns null for any
     * type other than qrCode or codabar.
     */
    public Bitmap getQrCodeBitMap(String paramString1, String paramString2, int paramInt1, int paramInt2)
    {
        String str = "getQrCodeBitMap type # qrCodeValue : " + paramString2 + " # " + paramString1;

        LogC.d(this.logTag, str);
        if ("qrCode".equals(paramString2))
            return com.huawei.wallet.commonbase.utils.QrCodeUtils.createQRCode(paramString1, paramInt1, paramInt2);
        if ("codabar".equals(paramString2))
            return com.huawei.wallet.commonbase.utils.QrCodeUtils.createOneDCode(paramString1, paramInt1, paramInt2);
        LogC.e(this.logTag, "getQrCodeBitMap other type : " + paramString2);
        return null;
    }

    /**
     * Shared by the text fields: an empty string hides the view and leaves its old text in place,
     * while a non-empty one sets the text and makes the view visible.
     */
    private void showTextView(TextView paramTextView, String paramString) {
        LogC.d(this.logTag, "showTextView tvMainStr : " + paramString);
        if (!TextUtils.isEmpty(paramString)) {
            paramTextView.setText(paramString);
            paramTextView.setVisibility(View.VISIBLE);
        } else {
            paramTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the message to the oversea ticket detail analytics key, prefixed with the class tag so
     * that reports from this view can be told apart.
     */
    private static void reportDetail(String paramString)
    {
        String str = logTag + " : reportLog : " + paramString;

        BaseHianalyticsUtil.reportLog("key_report_oversea_ticket_detail_info", str);
    }

    /**
     * Enlarges nothing. It only switches the date to the cs_18_dp size when the last line shows an
     * ellipsis, meaning the text did not fit. Without a Layout the size is not changed.
     */
    private void shrinkDateText()
    {
        Layout localLayout = this.dateText.getLayout();
        if (localLayout != null) {
            int i = this.dateText.getLineCount();
            // Only the final line is checked, because a TextView truncates at its last visible
            // line.
            int j = localLayout.getEllipsisCount(i - 1);
            if (j > 0) {
                this.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.cs_18_dp));
            }
        }
        LogC.i(this.logTag, "showCopyCode tvCopyCode getLayout = null");
    }

    // Called from the runnable posted to the date text once it has been laid out.
    public static void shrinkDateTextOf(OverseaEventTicketBasicView view)
    {
        // Static bridge so that the posted runnable can call the private shrinkDateText.
        view.shrinkDateText();
    }
}
