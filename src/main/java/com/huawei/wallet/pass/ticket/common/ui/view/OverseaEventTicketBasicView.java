/*
 * Renders an overseas event ticket card: a pass's field list is reduced to a key/value map, whose
 * values fill the issuer, title, address and date views, and its barcode data becomes a QR,
 * Codabar or remote QR image. Entry goes through setEventTicketData, which runs setTicketInfo and
 * then setCodeImgInfo; the CardViewBean overload then applies the pass state by dimming the code
 * and showing an expired or inactive badge. setTicketInfo also hands the map to
 * TicketOverSeaSeatViewManager and recolors the host activity's action bar, window and navigation
 * bar. Text views with empty values are hidden rather than left blank.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.common.TimeUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.utils.QrCodeUtils;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.common.util.TicketPassAndCardDetailUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipPassUtils;
import com.huawei.wallet.pass.ticket.common.manager.TicketOverSeaSeatViewManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataFieldInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.BarCodeInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassGlobalizationUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OverseaEventTicketBasicView extends LinearLayout {
    /**
     * Passed straight to View.setElevation, which takes pixels, so the logo's shadow depth does
     * not scale with screen density.
     */
    public static final int LOGO_ELEVATION = 30;
    public static final String TAG = OverseaEventTicketBasicView.class.getSimpleName();
    public ViewGroup dividerView;
    public TextView eventTitleView;
    public TextView issuerNameView;
    public ImageView subInfoIcon;
    public Context context;
    public ImageView expiredIconView;
    public ImageView logoView;
    public TextView dateView;
    public TextView addressView;
    public RelativeLayout higherHalfLayout;
    public RelativeLayout lowerHalfLayout;
    public TextView codeNumberView;
    public LinearLayout payCodeContainer;
    public ImageView qrCodeImage;
    public ImageView barCodeImage;

    public OverseaEventTicketBasicView(Context context) {
        this(context, null);
    }

    public OverseaEventTicketBasicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated without a parent and attached as this view's only child, and
     * bindViews must run before any setter because every setter dereferences the bound fields.
     */
    public OverseaEventTicketBasicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_oversea_ticket_card_view_optimization, null);
        bindViews(view);
        addView(view);
    }

    /**
     * Loads content first and the pass state second, so the expired dimming is applied to code
     * images that already exist. The PassDataInfo overload skips the state step entirely and
     * leaves the badge and alphas as the layout defines them.
     */
    public void setEventTicketData(CardViewBean cardViewBean) {
        LogC.info(TAG, "setEventTicketData start ");
        if (cardViewBean == null) {
            LogC.error(TAG, "setEventTicketData cardViewBean is null");
            return;
        }
        PassDataInfo passDataInfo = PassUtils.getPassDataInfoFromBean(cardViewBean);
        if (passDataInfo == null) {
            LogC.error(TAG, "setEventTicketData passDataInfo is null return.");
            return;
        }
        setEventTicketData(passDataInfo);
        setExpiredInfo(cardViewBean);
    }

    public void setEventTicketData(PassDataInfo passDataInfo) {
        LogC.info(TAG, "setEventTicketData transit ");
        if (passDataInfo == null) {
            LogC.error(TAG, "setEventTicketData passDataInfo == null");
            return;
        }
        setTicketInfo(passDataInfo);
        setCodeImgInfo(passDataInfo);
    }

    /**
     * State 1 restores the normal look: the code text at 0.6 alpha, the images opaque and the
     * badge gone. State 4 uses the inactive drawable pair, and every other value, including 0,
     * falls into the expired pair.
     */
    private void setExpiredInfo(CardViewBean cardViewBean) {
        int expiredDate = cardViewBean.getPassState();
        LogC.print(TAG, "transit setExpiredInfo : expiredState : " + expiredDate, false);
        if (1 == expiredDate) {
            codeNumberView.setAlpha(0.6f);
            qrCodeImage.setAlpha(1.0f);
            barCodeImage.setAlpha(1.0f);
            expiredIconView.setVisibility(GONE);
            return;
        }
        if (expiredDate == 4) {
            applyExpiredState(R.drawable.ic_inactive_cn_td, R.drawable.ic_new_inactive_td);
        } else {
            applyExpiredState(R.drawable.ic_expired_cn_td, R.drawable.ic_new_expired_td);
        }
    }

    /**
     * Chooses one of three code displays. A BarCodeInfo with a codabar type draws a 1D barcode.
     * Any other type, including qrCode, unknown or null, draws a QR. With no BarCodeInfo at all,
     * the commonField "ticketQrCode" value is loaded as an image URL.
     */
    private void setCodeImgInfo(PassDataInfo passDataInfo) {
        LogC.info(TAG, "setCodeImgInfo start");
        if (passDataInfo == null || passDataInfo.getFields() == null) {
            LogC.error(TAG, "setCodeImgInfo passDataInfo or fields == null");
            payCodeContainer.setVisibility(GONE);
            codeNumberView.setVisibility(GONE);
            barCodeImage.setVisibility(GONE);
            qrCodeImage.setVisibility(GONE);
            return;
        }
        BarCodeInfo barCodeInfo = passDataInfo.getFields().getBarCode();
        if (barCodeInfo == null) {
            LogC.error(TAG, "setCodeImgInfo barCodeInfo == null");
            // This fallback path never touches codeNumberView's text, so it keeps whatever an
            // earlier call set.
            String ticketQrCode = PassGlobalizationUtil.getFieldValue(passDataInfo.getFields(), "ticketQrCode", "commonField", "value");
            if (TextUtils.isEmpty(ticketQrCode)) {
                LogC.error(TAG, "setCodeImgInfo ticketQrCode isEmpty & gone");
                payCodeContainer.setVisibility(GONE);
                qrCodeImage.setVisibility(GONE);
                barCodeImage.setVisibility(GONE);
                codeNumberView.setVisibility(GONE);
            } else {
                showQrImage(ticketQrCode);
            }
        } else {
            String type = barCodeInfo.getType();
            String value = barCodeInfo.getValue();
            String text = barCodeInfo.getText();
            // The human-readable text falls back to the raw value, so a barcode with only a value
            // still shows its number under the image.
            if (TextUtils.isEmpty(text)) {
                text = value;
            }
            codeNumberView.setText(TextUtils.isEmpty(text) ? "" : text);
            PassTicketDetailUtil.setCopyOnLongClick(context, codeNumberView);
            // An empty value hides the images and the container but leaves codeNumberView's
            // visibility unchanged, so the text line may still show.
            if (StringUtil.isEmpty(value, true)) {
                LogC.info(TAG, "setCodeImgInfo value empty & view gone");
                qrCodeImage.setVisibility(GONE);
                barCodeImage.setVisibility(GONE);
                payCodeContainer.setVisibility(GONE);
            } else if ("codabar".equals(type)) {
                showCodabarCode(value);
            } else if ("qrCode".equals(type)) {
                showQrCode(value);
            } else {
                showQrCode(value);
                LogC.info(TAG, "setCodeImgInfo default");
            }
        }
    }

    /**
     * Draws a fixed 750x750 bitmap and relies on the image view to scale it. A null bitmap hides
     * the container, and the barcode view is hidden in both branches so only one code shows.
     */
    public final void showQrCode(String codeInfo) {
        LogC.info(TAG, "showQrCode start");
        int codeSize = 750;
        Bitmap infoBitMap = com.huawei.wallet.utils.QrCodeUtils.createQrCode(codeInfo, codeSize, codeSize);
        if (infoBitMap == null) {
            reportLog("showQrCode, codeInfo is empty:" + TextUtils.isEmpty(codeInfo));
            qrCodeImage.setVisibility(GONE);
            payCodeContainer.setVisibility(GONE);
        } else {
            LogC.info(TAG, "showQrCode show");
            qrCodeImage.setImageBitmap(infoBitMap);
            payCodeContainer.setVisibility(VISIBLE);
            qrCodeImage.setVisibility(VISIBLE);
        }
        barCodeImage.setVisibility(GONE);
    }

    /**
     * Dispatches on the same type strings as setCodeImgInfo but uses the commonbase QrCodeUtils
     * and caller-given sizes; any other type returns null after logging it.
     */
    public Bitmap getQrCodeBitmap(String barcodeValue, String barcodeType, int codeSize, int width) {
        if ("qrCode".equals(barcodeType)) {
            return QrCodeUtils.createQrCodeBitmap(barcodeValue, codeSize, width);
        }
        if ("codabar".equals(barcodeType)) {
            return QrCodeUtils.createCodabarBitmap(barcodeValue, codeSize, width);
        }
        LogC.error(TAG, "getQrCodeBitMap other type : " + barcodeType);
        return null;
    }

    /**
     * Width is 240dp in pixels and height is width / 3.5, truncated. At density 3.0 that is 720 px
     * by 205 px (720 / 3.5 = 205.7).
     */
    public final void showCodabarCode(String codeInfo) {
        LogC.info(TAG, "showOneCode start");
        int width = UiUtil.dpToPx(context, 240.0f);
        int height = (int) (width / 3.5d);
        LogC.info(TAG, "showOneCode width=" + width + ", height=" + height);
        Bitmap codeBitmap = com.huawei.wallet.utils.QrCodeUtils.createBarCode(codeInfo, width, height);
        if (codeBitmap == null) {
            reportLog("showOneCode, codeInfo is empty:" + TextUtils.isEmpty(codeInfo));
            payCodeContainer.setVisibility(GONE);
            barCodeImage.setVisibility(GONE);
        } else {
            LogC.info(TAG, "showOneCode show");
            barCodeImage.setImageBitmap(codeBitmap);
            payCodeContainer.setVisibility(VISIBLE);
            barCodeImage.setVisibility(VISIBLE);
        }
        qrCodeImage.setVisibility(GONE);
    }

    /**
     * Sizes the image view to one third of the card width, rounded to the nearest pixel by adding
     * 0.5 before the int cast. For example, 1000 gives 333.8, so 333, and 1001 gives 334.2, so
     * 334. The size is applied even when the URL is empty and the view is then hidden.
     */
    public final void showQrImage(String qrCodeUrl) {
        LogC.info(TAG, "showQrImgCode start");
        ViewGroup.LayoutParams layoutParams = qrCodeImage.getLayoutParams();
        float screenWidth = TicketPassAndCardDetailUtils.getCardWidth(context);
        int viewSize = (int) ((screenWidth / 3.0f) + 0.5);
        layoutParams.width = viewSize;
        layoutParams.height = viewSize;
        LogC.info(TAG, "showQrImgCode view size, w # h : " + layoutParams.width + " # " + layoutParams.height);
        qrCodeImage.setLayoutParams(layoutParams);
        barCodeImage.setVisibility(GONE);
        if (TextUtils.isEmpty(qrCodeUrl)) {
            LogC.error(TAG, "showQrImgCode qrCodeUrl isEmpty");
            reportLog("showQrImgCode qrCodeUrl isEmpty");
            qrCodeImage.setVisibility(GONE);
            payCodeContainer.setVisibility(GONE);
        } else {
            LogC.info(TAG, "showQrImgCode show qrCodeUrl");
            LogC.debug(TAG, "showQrImgCode show qrCodeUrl : " + qrCodeUrl);
            // The image loads asynchronously, so the view is made visible right away and the
            // picture arrives later; centerInside keeps the whole QR inside the square.
            WalletImageLoader.load(new WalletImageRequest("OverseaEventTicketBasicView_showQrImgCode_iv_qrcode", context, qrCodeImage)
                    .setUrl(qrCodeUrl)
                    .setRequestOptions(new com.bumptech.glide.request.RequestOptions().centerInside()));
            payCodeContainer.setPadding(5, 5, 5, 5);
            payCodeContainer.setVisibility(VISIBLE);
            qrCodeImage.setVisibility(VISIBLE);
        }
    }

    /**
     * logoView is looked up in the hosting activity's layout, not in the inflated card, so the
     * view must be created with an Activity context for the cast to succeed. If the activity has
     * no iv_logo, logoView stays null and setCardLogo returns early.
     */
    public final void bindViews(View view) {
        issuerNameView = view.findViewById(R.id.issuer_name);
        eventTitleView = view.findViewById(R.id.event_ticket_title);
        subInfoIcon = view.findViewById(R.id.iv_ticket_sub_info_icon);
        addressView = view.findViewById(R.id.event_ticket_address_name);
        dateView = view.findViewById(R.id.event_ticket_date_value);
        higherHalfLayout = view.findViewById(R.id.oversea_event_ticket_higherhalf);
        lowerHalfLayout = view.findViewById(R.id.oversea_event_ticket_lowerhalf);
        dividerView = view.findViewById(R.id.ticket_pass_divider_opt);
        codeNumberView = view.findViewById(R.id.tv_code_number);
        payCodeContainer = view.findViewById(R.id.ll_pay_code_contains);
        qrCodeImage = view.findViewById(R.id.iv_qrcode);
        barCodeImage = view.findViewById(R.id.iv_barcode);
        logoView = ((Activity) getContext()).findViewById(R.id.iv_logo);
        expiredIconView = view.findViewById(R.id.iv_oversea_event_expired_icon);
    }

    /**
     * Both maps start empty and are filled only when fields exist, so a pass without fields hides
     * every text view instead of failing. Issuer falls back to title, and address falls back to
     * ticketDetail.
     */
    public void setTicketInfo(PassDataInfo passDataInfo) {
        Map<String, String> stringInfos = new HashMap<>(32);
        HashMap<String, String> stringLocalized = new HashMap<>(32);
        if (passDataInfo.getFields() != null) {
            Map<String, Object> localized = MembershipPassUtils.buildLocalizedMap(passDataInfo.getFields().getLocalized());
            collectTicketFields(passDataInfo.getFields(), stringInfos, stringLocalized, localized);
        }
        String title = stringInfos.get("title");
        String merchantName = stringInfos.get("merchantName");
        if (TextUtils.isEmpty(merchantName)) {
            merchantName = title;
        }
        setTextOrHide(issuerNameView, merchantName);
        String name = stringInfos.get("name");
        setTextOrHide(eventTitleView, name);
        String ticketDetail = stringInfos.get("ticketDetail");
        String address = stringInfos.get("address");
        if (TextUtils.isEmpty(address)) {
            address = ticketDetail;
        }
        setTextWithIcon(addressView, address);
        setTimeInfo(passDataInfo, stringInfos);
        // The seat manager receives this view plus both maps, so any seat or gate rows it builds
        // are read from the same collected keys.
        TicketOverSeaSeatViewManager ticketSeatManager = new TicketOverSeaSeatViewManager(context, this);
        ticketSeatManager.bindDetails(passDataInfo, stringInfos, stringLocalized);
        // Background color and logo run last because they write to the hosting activity's window
        // and action bar as well as to this card.
        applyBackgroundColor(passDataInfo, stringInfos);
        setCardLogo(passDataInfo, stringInfos);
    }

    /**
     * Both card halves are tinted with -1, which as an ARGB int is opaque white. Only the divider
     * and the activity chrome take the pass color, which must pass PassUtils.isValidColor before
     * Color.parseColor sees it; otherwise the default resource color is used.
     */
    public final void applyBackgroundColor(PassDataInfo passDataInfo, Map<String, String> stringInfos) {
        String bgColor = stringInfos.get("backgroundColor");
        LogC.info(TAG, "setBackGroundColor color = " + bgColor);
        higherHalfLayout.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_top, -1));
        lowerHalfLayout.setBackground(getTintedDrawable(R.drawable.ps_shape_movie_detail_maininfo_bottom, -1));
        int bgColorInt;
        if (PassUtils.isValidColor(bgColor)) {
            bgColorInt = Color.parseColor(bgColor);
        } else {
            bgColorInt = getResources().getColor(R.color.ps_event_ticket_default_background);
        }
        dividerView.setBackgroundColor(bgColorInt);
        // When the context is a BaseActivity, the action bar, window background and navigation bar
        // take the same color. Status bar color 0 is a fully transparent ARGB value, so the window
        // background shows through behind it.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.getActionBar().setBackgroundDrawable(new ColorDrawable(bgColorInt));
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(bgColorInt));
            activity.setActionBarTransparent();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().setStatusBarColor(0);
                activity.getWindow().setNavigationBarColor(bgColorInt);
            }
        }
    }

    /**
     * Three guards come before any image work: no logo view, a non-Activity context, or an
     * activity that is finishing or destroyed, so no image load starts for an activity that is
     * going away.
     */
    public final void setCardLogo(PassDataInfo passDataInfo, Map<String, String> stringInfos) {
        if (logoView == null) {
            LogC.info(TAG, "Event setCardLogo ivLogo is null");
            return;
        }
        if (!(context instanceof Activity)) {
            LogC.info(TAG, "Event setCardLogo context is not activity");
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        logoView.setBackground(context.getResources().getDrawable(R.drawable.shape_border_white_circle));
        String logo = stringInfos.get("logo");
        String headImg = stringInfos.get("headImg");
        // An empty logo URL loads the bundled default drawable; a URL loads with that same
        // drawable as the placeholder, so the circle never appears empty while loading.
        if (TextUtils.isEmpty(logo)) {
            logoView.setElevation(LOGO_ELEVATION);
            WalletImageLoader.load(new WalletImageRequest("OverseaEventTicketBasicView_setImageLogo_iv_logo", context, logoView)
                    .setResId(R.drawable.ticket_default));
            return;
        }
        logoView.setElevation(LOGO_ELEVATION);
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.ticket_default);
        WalletImageLoader.load(new WalletImageRequest("OverseaEventTicketBasicView_setImageLogo_iv_logo", activity, logoView)
                .setUrl(logo).setRequestOptions(options));
    }

    /**
     * Each field group is passed to putLocalizedParam together with its own key list, along with
     * the localized map built from the pass. That call fills stringInfos and stringLocalized with
     * the readable values. A null PassDataField or a null group adds nothing, so callers must
     * handle absent keys as null.
     */
    public static void collectTicketFields(PassDataField fields, Map<String, String> stringInfos,
                                            Map<String, String> stringLocalized, Map<String, Object> localized) {
        if (fields == null) {
            return;
        }
        if (fields.getCommonFields() != null) {
            List<String> commonKeyList = Arrays.asList(
                    "merchantName",
                    "title",
                    "name",
                    "logo",
                    "headImg",
                    "travelDate",
                    "address",
                    "ticketDetail"
            );
            for (PassDataFieldInfo passField : fields.getCommonFields()) {
                MembershipPassUtils.putLocalizedParam(localized, stringInfos, stringLocalized, commonKeyList, passField);
            }
        }
        if (fields.getAppendFields() != null) {
            List<String> appendKeyList = Arrays.asList("gate", "row", "seat");
            for (PassDataFieldInfo passField : fields.getAppendFields()) {
                // backgroundColor is taken only from append fields and only when it is a valid
                // color, matched case-insensitively, so an invalid value leaves the key absent and
                // applyBackgroundColor falls back to the default.
                if ("backgroundColor".equalsIgnoreCase(passField.getKey()) && PassUtils.isValidColor(passField.getValue())) {
                    stringInfos.put("backgroundColor", passField.getValue());
                }
                MembershipPassUtils.putLocalizedParam(localized, stringInfos, stringLocalized, appendKeyList, passField);
            }
        }
        if (fields.getTimeList() != null) {
            List<String> timeInfoList = Arrays.asList("startTime");
            for (PassDataFieldInfo passField : fields.getTimeList()) {
                MembershipPassUtils.putLocalizedParam(localized, stringInfos, stringLocalized, timeInfoList, passField);
            }
        }
    }

    /**
     * Dims the code text and both code images to 0.2 alpha and shows the badge.
     * Locale.CHINA.getLanguage() is "zh", so any Chinese default locale, whatever its region, gets
     * the first drawable id and every other language gets the second.
     */
    public final void applyExpiredState(int idExpiredCn, int idExpiredMulti) {
        codeNumberView.setAlpha(0.2f);
        qrCodeImage.setAlpha(0.2f);
        barCodeImage.setAlpha(0.2f);
        expiredIconView.setVisibility(VISIBLE);
        if (Locale.CHINA.getLanguage().equals(Locale.getDefault().getLanguage())) {
            expiredIconView.setImageResource(idExpiredCn);
        } else {
            expiredIconView.setImageResource(idExpiredMulti);
        }
    }

    /**
     * startTime from the time list wins over travelDate from the common fields. A value that
     * parses to a nonzero UTC time is reformatted through getLocalDateWithHours; a parse result of
     * 0 shows the raw string unchanged.
     */
    public final void setTimeInfo(PassDataInfo passDataInfo, Map<String, String> stringInfos) {
        final String infoTravelDate = stringInfos.get("travelDate");
        final String startTime = stringInfos.get("startTime");
        String travelTime = infoTravelDate;
        if (!TextUtils.isEmpty(startTime)) {
            travelTime = startTime;
        }
        if (!TextUtils.isEmpty(travelTime)) {
            long utcTimeMillis = TimeUtil.parseUtcTime(travelTime);
            if (utcTimeMillis != 0) {
                String formatTime = PassTicketDetailUtil.getLocalDateWithHours(travelTime, 0);
                setTextOrHide(dateView, formatTime);
                String travelInfo = "setData showTimeInfo startTime # utcTimeMillis # formatTime: " + travelTime + " # " + utcTimeMillis + " # " + formatTime;
                LogC.debug(TAG, travelInfo);
                reportLog(travelInfo);
            } else {
                setTextOrHide(dateView, travelTime);
                String travelInfo = "setData showStartTime & startTime : " + travelTime;
                LogC.debug(TAG, travelInfo);
                reportLog(travelInfo);
            }
        }
        // Runs after the next layout pass because the TextView's Layout, and with it the ellipsis
        // count, exists only once the view has been measured.
        dateView.post(this::adjustDateTextSize);
    }

    public final void adjustDateTextSize() {
        // Shrinks the date text when its last line gets ellipsized.
        Layout layout = dateView.getLayout();
        if (layout != null) {
            // Only the last line is checked, since the ellipsis for truncated text appears there.
            // Any ellipsized characters switch the text to the fixed cs_18_dp pixel size.
            int ellipsisCount = layout.getEllipsisCount(dateView.getLineCount() - 1);
            if (ellipsisCount > 0) {
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelSize(R.dimen.cs_18_dp));
            }
        }
        LogC.info(TAG, "showCopyCode tvCopyCode getLayout = null");
    }

    /**
     * The leading icon follows the text: it shows exactly when there is text to show beside it.
     */
    public final void setTextWithIcon(TextView timeShowView, String timeInfoShow) {
        if (TextUtils.isEmpty(timeInfoShow)) {
            subInfoIcon.setVisibility(GONE);
        } else {
            subInfoIcon.setVisibility(VISIBLE);
        }
        setTextOrHide(timeShowView, timeInfoShow);
    }

    /**
     * Empty or null text hides the view without clearing it, so the old string stays in place if
     * the view is shown again later.
     */
    public final void setTextOrHide(TextView textView, String stringInfo) {
        if (!TextUtils.isEmpty(stringInfo)) {
            textView.setText(stringInfo);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    /**
     * DrawableCompat.wrap allows tinting on older platforms; the tint is applied to the wrapped
     * drawable that is returned.
     */
    public final Drawable getTintedDrawable(int drawableId, int id) {
        Drawable emptyIcon = ContextCompat.getDrawable(getContext(), drawableId);
        Drawable tintCompat = DrawableCompat.wrap(emptyIcon);
        if (tintCompat != null) {
            DrawableCompat.setTint(tintCompat, id);
        }
        return tintCompat;
    }

    /**
     * Sends the message as an analytics event under one fixed key, prefixed with the class tag so
     * entries can be traced back to this view.
     */
    public static void reportLog(String msg) {
        BaseHianalyticsUtil.reportEvent("key_report_oversea_ticket_detail_info", TAG + " : reportLog : " + msg);
    }
}
