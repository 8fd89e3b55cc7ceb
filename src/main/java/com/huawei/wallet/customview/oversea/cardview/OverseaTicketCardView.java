/*
 * Renders an overseas event-ticket card from a CardViewBean. The constructor picks the layout and
 * a design height of 136, and initViews binds the child views. setData calls super.setData first
 * and then reads the cardViewBean field. It sizes the card container to the item width at a
 * 328:136 ratio, then fills in the name, title, address, start time, logo, background and NFC tag.
 * Last, it attaches a layout listener and applies the disabled overlay. Each helper reads the
 * shared cardViewBean field, so each one depends on super.setData having run before it.
 */
package com.huawei.wallet.customview.oversea.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.cardview.CardItemView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Card for an overseas event ticket. It is drawn from a 328 x cardBaseHeight design (cardBaseHeight
 * 136) and scaled to the width from getCardItemWidth.
 */
public class OverseaTicketCardView extends CardItemView {
    public static final String TAG = "OverseaTicketCardView";

    // Text size (sp) of the bottom time for the Tibetan ("bo") locale
    public static final int BO_TEXT_SIZE = 27;

    /**
     * Container handed to the base setImgParams overload in place of the boolean argument.
     */
    public RelativeLayout oneCardLayout;

    public ImageView oneCardBg;

    /**
     * updateBackground passes this shadow to OverSeaCardViewUtils.fadeInDelayed with a delay of
     * 800.
     */
    public ImageView bottomShadow;

    public ImageView ticketLogo;

    /**
     * Made visible only when the bean reports isNFC; otherwise it is removed from layout with
     * GONE.
     */
    public ImageView nfcTag;

    public TextView ticketName;

    public TextView ticketTitle;

    public LinearLayout addressLayout;

    public TextView addressName;

    public TextView rightTime;

    public TextView bottomTime;

    /**
     * Label and cover below are shown or hidden together by updateDisabledState.
     */
    public TextView disabledIcon;

    public RoundCornersImageView disableCover;

    public OverseaTicketCardView(Context paramContext) {
        this(paramContext, null);
    }

    public OverseaTicketCardView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public OverseaTicketCardView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        setLayout(R.layout.card_oversea_event_ticket);
        // The same 136 is paired with the design width 328 both in setCardLayoutParams and in the
        // layout listener attached by setData, so changing one side alters the card's aspect
        // ratio.
        this.cardBaseHeight = 136;
    }

    /**
     * Formats epoch millis with the given pattern in the default zone. A new SimpleDateFormat is
     * created on each call, so callers share no formatter state.
     */
    public static String formatTime(long paramLong, String paramString) {
        Date date = new Date(paramLong);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(paramString);
        return simpleDateFormat.format(date) ;
    }

    /**
     * Parses a timestamp such as "1970-01-01T00:00:01.000Z" into 1000. Empty input and unparsable
     * input both return 0, so 0 cannot be told apart from the epoch itself.
     */
    public static long getUTCTimeMillis(String paramString) {
        LogC.debug(TAG, "getUTCTimeMillis begin", false);
        if (TextUtils.isEmpty(paramString))
            return 0L;
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The 'Z' in the pattern is a quoted literal, not a zone field. Without setting UTC here,
        // the same string would be read as device-local time.
        dateFormat.setTimeZone(timeZone);
        try {
            Date date = dateFormat.parse(paramString);
            return date.getTime();
        } catch (ParseException e ) {
            LogC.error(TAG, "getUTCTimeMillis parseexception", false);
        }
        return 0L;
    }

    /**
     * Every pass state other than 1 is treated as disabled. In that case the label text is set and
     * a 60%-white colour drawable is loaded into the cover through Glide, and in right-to-left
     * layouts the label also gets the RTL background shape.
     */
    private void updateDisabledState() {
        if (this.cardViewBean.getPassState() != 1) {
            this.disabledIcon.setVisibility(View.VISIBLE);
            this.disabledIcon.setText(this.context.getResources().getString(R.string.wc_pass_ticket_disabled));
            Drawable drawable = new ColorDrawable(this.context.getResources().getColor(R.color.CS_white_60_percent));
            Glide.with(this.context).load(drawable).into(this.disableCover);
            this.disableCover.setVisibility(View.VISIBLE);
            if (UiUtil.isRtlLayout())
                disabledIcon.setBackgroundResource(R.drawable.shape_disabled_bg_rtl);
        } else {
            this.disabledIcon.setVisibility(View.GONE);
            this.disableCover.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the card to the item width. For example, a width of 656 gives 656 * 136 / 328 = 272.
     * If the view's params are not RelativeLayout params, it logs and leaves the size from the XML
     * untouched.
     */
    private void setCardLayoutParams(View paramView) {
        LogC.info(TAG, "setCardLayoutParams begin");
        ViewGroup.LayoutParams layoutParams = paramView.getLayoutParams();
        if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
            LogC.warn(TAG, "layoutParams not instanceof RelativeLayout.LayoutParams");
            return;
        }
        int i = getCardItemWidth();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)layoutParams;
        layoutParams1.width = i;
        layoutParams1.height = computeScaledHeight(layoutParams1.width, 328, this.cardBaseHeight);
        LogC.info(TAG, "setCardLayoutParams scale w # h  : 328 # " + this.cardBaseHeight);
        LogC.info(TAG, "setCardLayoutParams result w # h : " + layoutParams1.width + " # " + layoutParams1.height);
        // Rule 14 is applied on every call; addRule on the same verb simply replaces the earlier
        // value.
        layoutParams1.addRule(14);
        paramView.setLayoutParams(layoutParams1);
    }

    /**
     * The raw card time feeds both views: rightTime gets TimeUtil's local date string, and
     * bottomTime gets the parsed millis formatted as 24-hour "HH:mm".
     */
    private void setStartTime(String paramString) {
        long l = TimeUtil.getUtcTimeMillis(paramString);
        String str1 = TimeUtil.getLocalDateString(paramString);
        String str2 = TimeUtil.formatTimeMillis(l, "HH:mm");
        this.rightTime.setText(str1);
        this.bottomTime.setText(str2);
    }

    @Override
    public void initViews() {
        this.oneCardLayout = findViewById(R.id.rl_event_ticket_one_card);
        this.cardImageRl = findViewById(R.id.rl_event_ticket);
        this.oneCardBg = (ImageView)findViewById(R.id.iv_oversea_ticket_one_card_bg);
        this.ticketLogo = (ImageView)findViewById(R.id.ticket_logo);
        this.nfcTag = (ImageView)findViewById(R.id.nfc_tag);
        this.ticketName = (TextView)findViewById(R.id.ticket_name);
        this.rightTime = (TextView)findViewById(R.id.ticket_right_time);
        this.ticketTitle = (TextView)findViewById(R.id.ticket_title);
        this.addressLayout = (LinearLayout)findViewById(R.id.ll_address_location);
        this.addressName = (TextView)findViewById(R.id.event_ticket_address_name);
        this.bottomTime = (TextView)findViewById(R.id.ticket_bottom_time);
        this.disabledIcon = (TextView)findViewById(R.id.tv_disabled_icon);
        this.disableCover = findViewById(R.id.iv_disable_cover);
        this.bottomShadow = (ImageView)findViewById(R.id.iv_event_ticket_bottom_shadow);
        int i = 4;
        bottomShadow.setVisibility(i);
        // Only the bare language code is compared, so any region variant of "bo" also gets the
        // larger bottom time.
        String str = Locale.getDefault().getLanguage();
        if ("bo".equals(str)) {
            this.bottomTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27.0F);
            LogC.info(TAG, "initView set bo lang");
        }
    }

    // Scales the design height to the actual width: width * cardBaseHeight / designWidth
    public int computeScaledHeight(int paramInt1, int paramInt2, int paramInt3) {
        // Integer division truncates. For example, 1000 * 136 / 328 = 136000 / 328 = 414 (not
        // 414.6).
        return paramInt1 * paramInt3 / paramInt2;
    }

    public final void updateNfcVisibility() {
        if (this.cardViewBean.isNFC()) {
            this.nfcTag.setVisibility(View.VISIBLE);
        } else {
            this.nfcTag.setVisibility(View.GONE);
        }
    }

    /**
     * A colour string that fails UiUtil.isValidColorString, null included, falls back to
     * kit_event_ticket_bg_default. Only a valid string reaches Color.parseColor.
     */
    public final void updateBackground() {
        String str = this.cardViewBean.getBackgroundColor();
        Drawable drawable;
        if (UiUtil.isValidColorString(str)) {
            LogC.info(TAG, "setData setTicketImgBg color valid = " + str);
            drawable = new ColorDrawable(Color.parseColor(str));
        } else {
            LogC.info(TAG, "setData setTicketImgBg color invalid = " + str + " set default");
            drawable = new ColorDrawable(getResources().getColor(R.color.kit_event_ticket_bg_default));
        }
        LogC.info(TAG, "setData setTicketImgBg show card");
        Glide.with(this.context).load(drawable).into(this.oneCardBg);
        OverSeaCardViewUtils.fadeInDelayed(this.bottomShadow, 800);
    }

    /**
     * Visibility is set explicitly on every path, so a layout shown by an earlier bean is hidden
     * again when the new bean has no address. Both a null bean and an empty ticketTwoValue hide
     * it.
     */
    public final void showAddress(CardViewBean paramCardViewBean) {
        if (paramCardViewBean == null) {
            LogC.warn(TAG, "showAddressInfo bean == null & address gone");
            addressLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(paramCardViewBean.getTicketTwoValue())) {
            LogC.warn(TAG, "showAddressInfo addressInfo isEmpty & address gone");
            addressLayout.setVisibility(View.GONE);
            return;
        }
        addressLayout.setVisibility(View.VISIBLE);
        addressName.setText(paramCardViewBean.getTicketTwoValue());
    }

    /**
     * A non-zero resource id takes priority over the URL. An id of 0 instead loads the URL through
     * WalletImageLoader with a circle crop. A NotFoundException from the id lookup is logged, and
     * the logo keeps its previous image.
     */
    public final void showLogo() {
        try {
            int i = this.cardViewBean.getLogoImageId();
            if (i != 0) {
                ticketLogo.setImageDrawable(this.context.getResources().getDrawable(i));
            } else {
                WalletImageLoader.loadImage(
                        (new WalletImageRequest(false, "OverseaTicketCardView_showLogo_ticket_logo", this.context, this.ticketLogo))
                                .setUrl(this.cardViewBean.getLogoImageUrl())
                                .setRequestOptions((new RequestOptions()).circleCrop()));
            }
        } catch (Resources.NotFoundException notFoundException) {
            LogC.error(TAG,  "ticket Resources.NotFoundException", false);
        }
    }

    @Override
    public void setData(CardViewBean paramCardViewBean, Drawable paramDrawable) {
        // Must run first: every call below reads the cardViewBean field rather than the parameter.
        super.setData(paramCardViewBean, paramDrawable);
        LogC.info(TAG, "setData begin");
        setCardLayoutParams(this.cardImageRl);
        this.ticketName.setText(this.cardViewBean.getCardName());
        this.ticketTitle.setText(this.cardViewBean.getTicketOneName());
        showAddress(this.cardViewBean);
        setStartTime(this.cardViewBean.getCardTime());
        showLogo();
        updateBackground();
        updateNfcVisibility();
        (new OverseaCardChangeConfig()).attachCardLayoutListener(this.context, this.cardImageRl, 328, this.cardBaseHeight);
        // Runs after the background load, so the cover's Glide request is issued last.
        updateDisabledState();
    }

    @Override
    public void setImgParams(int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean) {
        // The incoming boolean is not forwarded; the base overload receives oneCardLayout instead.
        super.setImgParams(paramInt1, paramInt2, paramInt3, this.oneCardLayout);
        LogC.info(TAG, "setImgParams [width,leftMargin,rightMargin] : [" + paramInt1 + ", " + paramInt2 + ", " + paramInt3 + "]");
    }
}
