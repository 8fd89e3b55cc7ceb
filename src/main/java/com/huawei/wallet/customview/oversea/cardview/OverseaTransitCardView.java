/*
 * Renders an overseas transit pass, drawing most of its text from the string map returned by the
 * bean's getPassParamsMap. setData first calls super.setData and then loads the program logo. Next
 * it sizes the container to the item width at the same 328:136 ratio as the event-ticket card, and
 * fills the transit number, merchant and station names. It then splits the departure time into
 * date and time, shows only the time part of the arrival, and tints the background from the map's
 * backgroundColor entry. Last, it attaches a layout listener and applies the disabled overlay.
 */
package com.huawei.wallet.customview.oversea.cardview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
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

import java.util.Map;

/**
 * Field keys read from the pass map: transitNumber, merchantName, departureStationName,
 * arrivalStationName, departureTime, arrivalTime and backgroundColor.
 */
public class OverseaTransitCardView extends CardItemView {
    public static final String TAG = "OverseaTransitCardView";

    public RelativeLayout oneCardLayout;

    public ImageView oneCardBg;

    public ImageView bottomShadow;

    public ImageView programLogo;

    public TextView railwayNum;

    public TextView issuerName;

    public TextView originStation;

    public TextView departureTime;

    public TextView departureDate;

    public TextView arrivalTime;

    public TextView dstStation;

    public TextView disabledIcon;

    public RoundCornersImageView disableCover;

    public OverseaTransitCardView(Context paramContext) {
        this(paramContext, null);
    }

    public OverseaTransitCardView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public OverseaTransitCardView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        setLayout(R.layout.card_oversea_transit_pass);
        this.cardBaseHeight = 136;
    }

    private void updateDisabledState() {
        // As on the ticket card, any pass state other than 1 shows the disabled label and the
        // 60%-white cover. In right-to-left layouts the label also takes the RTL background shape.
        if (this.cardViewBean.getPassState() != 1) {
            disabledIcon.setVisibility(View.VISIBLE);
            disabledIcon.setText(context.getResources().getString(R.string.wc_pass_ticket_disabled));
            Drawable drawable = new ColorDrawable(context.getResources().getColor(R.color.CS_white_60_percent));
            Glide.with(context).load(drawable).into(disableCover);
            disableCover.setVisibility(View.VISIBLE);
            if (UiUtil.isRtlLayout()) {
                disabledIcon.setBackgroundResource(R.drawable.shape_disabled_bg_rtl);
            }
        } else {
            disabledIcon.setVisibility(View.GONE);
            disableCover.setVisibility(View.GONE);
        }
    }

    /**
     * Departure is shown twice, as a local date string and as its time part (flag false). Arrival
     * is shown only as its time part, so an arrival on a later day shows no date.
     */
    private void showTimes(Map<String, String> paramMap) {
        String str = paramMap.get("departureTime");
        String localDateStr = TimeUtil.getLocalDateString(str);
        boolean need24Or12 = false;
        String localTimeStr = TimeUtil.getDateOrTimePart(str, need24Or12);
        departureDate.setText(localDateStr);
        departureTime.setText(localTimeStr);
        String str1 = paramMap.get("arrivalTime");
        arrivalTime.setText(TimeUtil.getDateOrTimePart(str1, false));
    }

    private void setCommonField(Map<String, String> paramMap) {
        // Map.get returns null for an absent key, and that null is passed straight to setText.
        railwayNum.setText(paramMap.get("transitNumber"));
        issuerName.setText(paramMap.get("merchantName"));
        originStation.setText(paramMap.get("departureStationName"));
        dstStation.setText(paramMap.get("arrivalStationName"));
    }

    /**
     * Same fallback as the ticket card: an invalid or null colour string uses
     * kit_transit_bg_default. The shadow is then passed to fadeInDelayed with a delay of 800.
     */
    private void setTransitImgBg(String color) {
        ColorDrawable colorDrawable;
        if (UiUtil.isValidColorString(color)) {
            LogC.info(TAG, "setData setTransitImgBg color valid = " + color);
            colorDrawable = new ColorDrawable(Color.parseColor(color));
        } else {
            LogC.info(TAG, "setData setTransitImgBg color invalid = " + color+" set default");
            colorDrawable = new ColorDrawable(getResources().getColor(R.color.kit_transit_bg_default));
        }
        LogC.info(TAG, "setData setTransitImgBg show card");
        Glide.with(this.context).load(colorDrawable).into(this.oneCardBg);
        OverSeaCardViewUtils.fadeInDelayed(this.bottomShadow, 800);
    }

    @Override
    public void initViews() {
        this.oneCardLayout = (RelativeLayout)findViewById(R.id.rl_transit_pass_one_card);
        this.cardImageRl = (RelativeLayout)findViewById(R.id.rl_transit_pass);
        this.oneCardBg = (ImageView)findViewById(R.id.iv_oversea_transit_one_card_bg);
        this.railwayNum = (TextView)findViewById(R.id.tv_railway_num);
        this.programLogo = (ImageView)findViewById(R.id.iv_program_logo);
        this.issuerName = (TextView)findViewById(R.id.tv_issuer_name);
        this.originStation = (TextView)findViewById(R.id.tv_origin_station);
        this.departureTime = (TextView)findViewById(R.id.tv_departure_time);
        this.departureDate = (TextView)findViewById(R.id.tv_departure_date);
        this.arrivalTime = (TextView)findViewById(R.id.tv_arrival_time);
        this.dstStation = (TextView)findViewById(R.id.tv_dst_station);
        this.disabledIcon = (TextView)findViewById(R.id.tv_disabled_icon);
        this.disableCover = (RoundCornersImageView)findViewById(R.id.iv_disable_cover);
        this.bottomShadow = (ImageView)findViewById(R.id.iv_transit_bottom_shadow);
        int i = 4;
        // The shadow's starting visibility is set here; setTransitImgBg later hands it to
        // fadeInDelayed.
        bottomShadow.setVisibility(i);
    }

    // Scales the design height to the actual width: width * cardBaseHeight / designWidth
    public int computeScaledHeight(int paramInt1, int paramInt2, int paramInt3) {
        // Truncating integer division. For example, a width of 700 gives 700 * 136 / 328 = 290.
        return paramInt1 * paramInt3 / paramInt2;
    }

    /**
     * An empty URL uses the resource id directly. Otherwise the URL is loaded with a circle crop,
     * and the same id serves as placeholder, error and fallback image. An id of 0 with an empty
     * URL makes getDrawable throw NotFoundException, which is caught and logged.
     */
    public void loadProgramLogo(CardViewBean paramCardViewBean, ImageView paramImageView) {
        try {
            String url = paramCardViewBean.getLogoImageUrl();
            int id = paramCardViewBean.getLogoImageId();
            if (TextUtils.isEmpty(url)) {
                paramImageView.setImageDrawable(context.getResources().getDrawable(id));
            } else {
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop())
                        .placeholder(id).error(id).fallback(id);
                WalletImageLoader.loadImage( (new WalletImageRequest(false, "OverseaTransitCardView_setTransitProgramLogo_iv_program_logo", context, paramImageView))
                        .setUrl(url)
                        .setRequestOptions(requestOptions));
            }
        } catch (Resources.NotFoundException notFoundException) {
            LogC.error(TAG, "setTransitProgramLogo Resources.NotFoundException", false);
        }
    }

    /**
     * Returns silently, with no log, when the params are not RelativeLayout params; the container
     * then keeps its XML size.
     */
    public void setCardLayoutParams(View paramView) {
        ViewGroup.LayoutParams layoutParams = paramView.getLayoutParams();
        if (!(layoutParams instanceof RelativeLayout.LayoutParams))
            return;
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams)layoutParams;
        layoutParams1.width = getCardItemWidth();
        layoutParams1.height = computeScaledHeight(layoutParams1.width, 328, this.cardBaseHeight);
        layoutParams1.addRule(14);
        paramView.setLayoutParams(layoutParams1);
    }

    @Override
    public void setData(CardViewBean paramCardViewBean, Drawable paramDrawable) {
        super.setData(paramCardViewBean, paramDrawable);
        // Uses the cardViewBean field, which super.setData above supplies, not the parameter.
        loadProgramLogo(this.cardViewBean, this.programLogo);
        setCardLayoutParams(this.cardImageRl);
        // The map must be non-null: setCommonField calls get on it directly, so a null map throws
        // NullPointerException before the times and background are set.
        Map<String, String> passParamsMap = this.cardViewBean.getPassParamsMap();
        setCommonField(passParamsMap);
        showTimes(passParamsMap);
        setTransitImgBg(passParamsMap.get("backgroundColor"));
        (new OverseaCardChangeConfig()).attachCardLayoutListener(this.context, this.cardImageRl, 328, this.cardBaseHeight);
        // Applied last, after the background, so the cover request follows the card's own
        // background load.
        updateDisabledState();
    }

    @Override
    public void setImgParams(int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean) {
        // The boolean argument is dropped, and oneCardLayout is passed to the base overload
        // instead.
        super.setImgParams(paramInt1, paramInt2, paramInt3, this.oneCardLayout);
        LogC.info(TAG, "setImgParams [width,leftMargin,rightMargin] : [" + paramInt1 + ", " + paramInt2 + ", " + paramInt3 + "]");
    }
}
