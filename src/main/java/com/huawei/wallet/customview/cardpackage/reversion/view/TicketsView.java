/*
 * Renders one ticket-style card from a CardViewBeanEx. The constructor inflates a layout and
 * caches its child views. setViewValue is the entry point: it stores the bean, resizes the card,
 * wipes the previous content and hands off to one bind method chosen by the bean's card type. Each
 * bind method fills the title, the cities or stations and the time line, then calls setInvalid,
 * which picks text colours, the arrow drawable and the expired badge from the pass state. Call
 * setScreenStatus before setViewValue, because adjustLayout reads screenStatus, and set click
 * listeners after it, because they tag the layout with the bean held at that moment.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.util.TimeUtil;
import com.huawei.wallet.customview.util.UniResourceUtil;

import java.util.Map;

/**
 * 票卡View
 */
public class TicketsView extends LinearLayout {

    public static final String logTag = "CARD_PACKAGE_" + TicketsView.class.getSimpleName();
    public Context context;

    public RelativeLayout cardLayout;

    public HwImageView cardBg;

    public HwTextView cardTitle;

    public HwTextView cardSubTitle;

    public HwTextView cardTime;

    public HwTextView startCity;

    public HwImageView arrowIcon;

    public HwTextView arrivalCity;

    public HwImageView invalidIcon;

    /**
     * Size mode handed to CardPackageCommonUtils when the card width is computed; it is 0 until
     * setScreenStatus is called.
     */
    public int screenStatus = 0;

    /**
     * Last computed card size in pixels; both values stay 0 until adjustLayout finds
     * RelativeLayout params on the background image.
     */
    public int cardWidth = 0;

    public int cardHeight = 0;

    /**
     * Bean currently shown; it stays null until setViewValue receives a bean with a non-null view
     * bean, and every bind method reads it without a null check.
     */
    public CardViewBeanEx cardViewBeanEx;

    public TicketsView(Context context) {
        this(context, null);
    }

    public TicketsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // The layout is inflated with no parent and attached here, so the child references cached
        // by inflateView are usable once the constructor returns.
        View inflateView = inflateView();
        addView(inflateView);
    }

    /**
     * Resets texts, the arrow, the background bitmap and the expired badge so a reused view shows
     * nothing from its previous bean. Text colours are not reset here, because every bind method
     * calls setInvalid, which sets them in both branches.
     */
    private void clearContent() {
        cardTitle.setText("");
        cardSubTitle.setText("");
        startCity.setText("");
        arrivalCity.setText("");
        cardTime.setText("");
        arrowIcon.setBackground(null);
        cardBg.setImageBitmap(null);
        invalidIcon.setVisibility(View.GONE);
    }

    /**
     * True dims all five texts to the same translucent white, swaps in the expired arrow and shows
     * the badge. False restores the primary colour, with the time line in the secondary colour,
     * and hides the badge.
     */
    private void setInvalid(boolean isInvalid) {
        if (isInvalid) {
            cardTitle.setTextColor(getResources().getColor(R.color.hauweipay_white_40));
            cardSubTitle.setTextColor(getResources().getColor(R.color.hauweipay_white_40));
            startCity.setTextColor(getResources().getColor(R.color.hauweipay_white_40));
            arrivalCity.setTextColor(getResources().getColor(R.color.hauweipay_white_40));
            cardTime.setTextColor(getResources().getColor(R.color.hauweipay_white_40));

            arrowIcon.setBackgroundResource(R.drawable.ic_tickets_expired_arrow);
            invalidIcon.setVisibility(View.VISIBLE);
            UniResourceUtil.adaptImageView(invalidIcon);
        } else {
            cardTitle.setTextColor(getResources().getColor(R.color.card_package_card_primary));
            cardSubTitle.setTextColor(getResources().getColor(R.color.card_package_card_primary));
            startCity.setTextColor(getResources().getColor(R.color.card_package_card_primary));
            arrivalCity.setTextColor(getResources().getColor(R.color.card_package_card_primary));
            cardTime.setTextColor(getResources().getColor(R.color.card_package_card_secondary));

            arrowIcon.setBackgroundResource(R.drawable.ic_tickets_arrow);
            invalidIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up each child by id in the card_package_tickets layout; the returned root still has to
     * be added to this view, which the constructor does.
     */
    public View inflateView() {
        View view = View.inflate(context, R.layout.card_package_tickets, null);

        cardLayout = view.findViewById(R.id.rl_card_layout);

        cardBg = view.findViewById(R.id.card_bg);

        cardTitle = view.findViewById(R.id.tv_card_title);

        cardSubTitle = view.findViewById(R.id.tv_card_subTitle);

        cardTime = view.findViewById(R.id.tv_card_time);

        startCity = view.findViewById(R.id.hwStartCity);

        arrowIcon = view.findViewById(R.id.hwArrow);

        invalidIcon = view.findViewById(R.id.hwInvalid);

        arrivalCity = view.findViewById(R.id.hwArrivalCity);

        return view;
    }

    /**
     * 计算卡片的实际时间的文本值 <br/>
     * 同一天时结束时间不重复展示日期 <br/>
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 处理后的时间值
     */
    public String formatTimeRange(String startTime, String endTime) {
        // There are two output shapes. With formatted start date D, start time T1 and end time T2
        // on the same date, the result is "D T1 - T2"; if the end date E differs, it is "D T1 - E
        // T2". A missing start gives an empty string, and a missing end gives only the start in
        // local date-time form.
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }
        if (TextUtils.isEmpty(endTime)) {
            return TimeUtil.getLocalDateTimeString(startTime);
        }

        String startTime1 = TimeUtil.formatTime(startTime, false);
        String startDate1 = TimeUtil.formatDate(startTime);
        String endTime1 = TimeUtil.formatTime(endTime, false);
        String endDate1 = TimeUtil.formatDate(endTime);

        String text1 = startDate1 + " " + startTime1;

        // The dates are compared as formatted strings, so two instants count as the same day
        // exactly when TimeUtil.formatDate returns equal text for both.
        String text = startDate1.equals(endDate1) ? text1 + " - "
                + endTime1 : text1 + " - " + endDate1
                + " " + endTime1;
        return text;
    }

    /**
     * 调整卡片大小
     */
    public void adjustLayout() {
        // cardViewBeanEx must already be set, since the visibility update reads it together with
        // screenStatus.
        CardPackageCommonUtils.updateVisibilityForCard(cardViewBeanEx, screenStatus, cardLayout);

        ViewGroup.LayoutParams cardBgLayoutParams = cardBg.getLayoutParams();
        // Width comes from the screen status and height from the width. When the background's
        // params are not RelativeLayout params this block is skipped, and the outer layout below
        // gets the previous cardWidth and cardHeight, which are 0 on first use.
        if (cardBgLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams imgAl = (RelativeLayout.LayoutParams) cardBgLayoutParams;

            cardWidth = CardPackageCommonUtils.getCardWidth(context, screenStatus);
            cardHeight = CardPackageCommonUtils.getCardHeight(cardWidth);
            imgAl.width = cardWidth;
            imgAl.height = cardHeight;
            cardBg.setLayoutParams(imgAl);
        }

        ViewGroup.LayoutParams bgLayoutParams = cardLayout.getLayoutParams();
        // The outer layout gets the same size as the background image so the two stay aligned.
        if (bgLayoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams bgAl = (LinearLayout.LayoutParams) bgLayoutParams;
            bgAl.height = cardHeight;
            bgAl.width = cardWidth;
            cardLayout.setLayoutParams(bgAl);
        }
    }

    /**
     * 登机牌
     */
    public final void bindBoardingCard() {
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();

        cardBg.setBackgroundResource(R.drawable.card_package_ticket_boarding_bg);

        Map<String, String> passParamsMap = cardViewBean.getPassParamsMap();

        String flightNumber = passParamsMap.get("flightNumber");
        cardTitle.setText(flightNumber);

        String departureCity = passParamsMap.get("departureCity");
        startCity.setText(departureCity);

        String arrivalCityName = passParamsMap.get("arrivalCity");
        arrivalCity.setText(arrivalCityName);

        String departureTime = passParamsMap.get("departureTime");
        // Actual departure and arrival times win. Each falls back to its scheduled value only when
        // the actual value is null or empty, and the two fallbacks are independent of each other.
        if (TextUtils.isEmpty(departureTime)) {
            // 起飞的计划时间
            departureTime = passParamsMap.get("scheduledDepartureTime");
        }
        String arrivalTime = passParamsMap.get("arrivalTime");
        if (TextUtils.isEmpty(arrivalTime)) {
            // 到达的计划时间
            arrivalTime = passParamsMap.get("scheduledArrivalTime");
        }

        String formatTime = formatTimeRange(departureTime, arrivalTime);
        cardTime.setText(formatTime);

        arrowIcon.setVisibility(View.VISIBLE);
        // Any pass state other than 1 renders the card as expired; the same test closes each of
        // the four bind methods.
        if (cardViewBean.getPassState() != 1) {
            setInvalid(true);
        } else {
            setInvalid(false);
        }
    }

    /**
     * 交通卡
     */
    public final void bindTransitCard() {
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();

        cardBg.setBackgroundResource(R.drawable.card_package_ticket_transit_bg);

        Map<String, String> passParamsMap = cardViewBean.getPassParamsMap();

        // 车次
        String transitNumber = passParamsMap.get("transitNumber");
        cardTitle.setText(transitNumber);

        // 出发站
        String departureStationName = passParamsMap.get("departureStationName");
        startCity.setText(departureStationName);

        // 到达站
        String arrivalStationName = passParamsMap.get("arrivalStationName");
        arrivalCity.setText(arrivalStationName);

        arrowIcon.setVisibility(View.VISIBLE);

        // Unlike the boarding card, there is no fallback to scheduled times, so a missing
        // departureTime leaves the time line empty.
        String departureTime = passParamsMap.get("departureTime");
        String arrivalTime = passParamsMap.get("arrivalTime");

        String formatTime = formatTimeRange(departureTime, arrivalTime);
        cardTime.setText(formatTime);

        if (cardViewBean.getPassState() != 1) {
            setInvalid(true);
        } else {
            setInvalid(false);
        }
    }

    /**
     * Fills the title and subtitle from the bean, converts the single card time through
     * TimeUtil.getLocalDateTimeString, and hides the arrow, which only the boarding and transit
     * layouts show.
     */
    public final void bindTicketCard() {
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();

        cardBg.setBackgroundResource(R.drawable.card_package_ticket_movie_bg);

        // 门票的名称
        cardTitle.setText(cardViewBean.getCardName());

        // 门票类型名称
        cardSubTitle.setText(cardViewBean.getTicketOneName());

        String cardTime1 = TimeUtil.getLocalDateTimeString(cardViewBean.getCardTime());
        cardTime.setText(cardTime1);

        arrowIcon.setVisibility(View.GONE);
        if (cardViewBean.getPassState() != 1) {
            setInvalid(true);
        } else {
            setInvalid(false);
        }
    }

    /**
     * Same layout as bindTicketCard, but the subtitle comes from getCardSubName and the card time
     * is shown as stored, without local date-time conversion. setViewValue also uses this method
     * for unknown card types.
     */
    public final void bindMovieCard() {
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();

        cardBg.setBackgroundResource(R.drawable.card_package_ticket_movie_bg);

        // 门票名称
        cardTitle.setText(cardViewBean.getCardName());

        // 副标题
        cardSubTitle.setText(cardViewBean.getCardSubName());

        cardTime.setText(cardViewBean.getCardTime());

        arrowIcon.setVisibility(View.GONE);
        if (cardViewBean.getPassState() != 1) {
            setInvalid(true);
        } else {
            setInvalid(false);
        }
    }

    public CardViewBeanEx getCardViewBeanEx() {
        return this.cardViewBeanEx;
    }

    /**
     * 绑定卡片的点击的方法回调
     *
     * @param onClickListener 点击监听
     */
    public void setOnCardsClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored and leaves any earlier listener in place. The tag is the bean
        // at call time, so calling this before setViewValue tags the layout with null or a stale
        // bean.
        if (null != onClickListener) {
            LogC.info(logTag, "setOnCardsClickListener onClickListener", false);
            cardLayout.setTag(cardViewBeanEx);
            cardLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置卡片的大小状态
     *
     * @param status 屏幕状态
     */
    public void setScreenStatus(int status) {
        this.screenStatus = status;
    }

    public void setViewValue(CardViewBeanEx cardViewBeanEx) {

        // A null bean or null view bean only logs; the view keeps its earlier content and its
        // earlier bean reference.
        if (null == cardViewBeanEx || null == cardViewBeanEx.getViewBean()) {
            LogC.info(logTag, "setViewValue cardViewBean is null..", false);
        } else {
            this.cardViewBeanEx = cardViewBeanEx;
            // The size is fixed before the content is cleared and bound; each bind method then
            // sets its own background drawable and texts.
            adjustLayout();

            clearContent();

            CardViewBean cardViewBean = cardViewBeanEx.getViewBean();

            int type = cardViewBean.getCardType();
            // Type 1005 goes to the boarding layout, 1007 to transit and 1006 to the ticket
            // layout. Both 1 and every other value go to the movie layout.
            if (type == 1005) {
                bindBoardingCard();
            } else if (type == 1007) {
                bindTransitCard();
            } else if (type == 1) {
                bindMovieCard();
            } else if (type == 1006) {
                bindTicketCard();
            } else {
                bindMovieCard();
            }
        }
    }

}
