/*
 * Displays a coupon tile. The constructor inflates card_package_coupon and keeps its text,
 * background and invalid-icon views. setViewValue stores the CardViewBeanEx, sizes the card from
 * screenStatus through CardPackageCommonUtils and clears the texts. It then binds by card type: 2
 * goes through bindVmallData and 1004 through bindCouponData. Both paths call setCouponInvalid,
 * which greys the texts and shows the expired icon; validity comes from the pass state or from a
 * UTC end time compared with the device clock. setScreenStatus must come before setViewValue for
 * the size to match.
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * CouponView
 *
 */

public class CouponView extends LinearLayout
{
    public static final String TAG = ("CARD_PACKAGE_"
            + CouponView.class.getSimpleName());

    // 背景图
    public HwImageView cardBackground;

    // 标题
    public HwTextView titleText;

    // 副标题
    public HwTextView subtitleText;

    // 时间
    public HwTextView timeText;

    // 显示失效标签
    public HwImageView invalidIcon;

    // 卡片信息
    public CardViewBeanEx cardViewBeanEx;

    // 卡片的整体背景
    public RelativeLayout cardLayout;

    public Context context;

    // 记录屏幕状态
    public int screenStatus = CardView.SCREEN_MODE_NORMAL;

    /**
     * Pixel width set by applyLayoutSize, used together with cardHeight. Both keep their previous
     * values, 0 at first, if the background's params are not RelativeLayout params, and the card
     * layout then takes those values.
     */
    public int cardWidth = 0;

    public int cardHeight = 0;

    /**
     * CouponView
     *
     * @param context Context
     */
    public CouponView(Context context)
    {
        this(context, null);
    }

    /**
     * CouponView
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public CouponView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * CouponView
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public CouponView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // createView runs in the constructor, so every view field exists before any bind.
        addView(createView());
    }


    /**
     * formatDateString
     *
     * @param utcTimeMillis long
     * @return String, date as yyyy-MM-dd
     */
    public static String formatDateString(long utcTimeMillis)
    {
        // Formats in the device's default time zone, so a UTC time near midnight can show as the
        // neighbouring day. An input of 0 from a failed parse shows the epoch day, or the day
        // before it in zones west of UTC.
        Date date = new Date(utcTimeMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * getUTCTimeMillis
     *
     * @param utcTime String
     * @return long, TimeInMillis
     */
    public static long parseUtcTimeMillis(String utcTime)
    {
        // Empty input, and any text the pattern cannot parse, returns 0, which callers treat as a
        // time already past.
        if (TextUtils.isEmpty(utcTime))
        {
            return 0;
        }

        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // The trailing Z is a literal in the pattern, so the zone must be set explicitly;
        // otherwise the time would be read in the device zone.
        dateFormat.setTimeZone(timeZone);
        try
        {
            Date date = dateFormat.parse(utcTime);
            return date.getTime();
        }
        catch (ParseException exception)
        {
            LogC.errorWithFlagRaw(TAG, "getUTCTimeMillis parseexception", false);
        }
        return 0;
    }

    private void bindCouponData()
    {
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();

        // Only pass state 1 counts as valid; any other value greys the coupon.
        setCouponInvalid(!(1 == cardViewBean.getPassState()));

        // 标题
        titleText.setText(cardViewBean.getCardName());

        // 副标题
        subtitleText.setText(cardViewBean.getCardSubName());

        // 时间
        String dateStr = TimeUtil.formatDate(cardViewBean.getCardStatusInfo().getStartTime()) + "-"
                + TimeUtil.formatDate(cardViewBean.getCardStatusInfo().getEndTime());

        // The debrief is appended after the start-end range with a spaced dash, giving text like
        // start-end - debrief. An empty debrief leaves just the range.
        String debrief = cardViewBean.getCardDebrief();
        if (!TextUtils.isEmpty(debrief))
        {
            dateStr += " - " + debrief;
        }

        timeText.setText(dateStr);
    }

    private void bindVmallData()
    {
        LogC.infoWithFlag(TAG, "setVmallCouponViewData", false);
        // The card time is the expiry in UTC. If it is empty or cannot be parsed it becomes 0, so
        // the coupon shows as expired with the epoch date. The subtitle shows the balance, and the
        // time line reads the expiry label, the date and then the card name.
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();

        // 未过期:true,过期:false
        setCouponInvalid(!isNotExpired(cardViewBean.getCardTime()));
        // 标题
        titleText.setText(getResources().getString(R.string.wb_vmall_huawei_mall_name));

        // 副标题
        subtitleText.setText(cardViewBean.getCardBalance());

        // 时间
        timeText.setText(getResources().getString(R.string.wb_vmall_expire_date) + " "
                + formatDateString(parseUtcTimeMillis(cardViewBean.getCardTime())) + " - "
                + cardViewBean.getCardName());
    }

    private void setCouponInvalid(boolean invalid)
    {
        // The expired background is set only in the invalid branch; the valid branch hides the
        // icon rather than resetting its image.
        if (invalid)
        {
            // 置灰
            titleText.setTextColor(getResources().getColor(R.color.hauweipay_white_40));
            subtitleText.setTextColor(getResources().getColor(R.color.hauweipay_white_40));
            timeText.setTextColor(getResources().getColor(R.color.hauweipay_white_40));
            invalidIcon.setVisibility(View.VISIBLE);
            UniResourceUtil.setExpiredBackground(invalidIcon);
        }
        else
        {
            // 恢复原色
            titleText.setTextColor(getResources().getColor(R.color.card_package_card_primary));
            subtitleText.setTextColor(getResources().getColor(R.color.card_package_card_primary));
            timeText.setTextColor(getResources().getColor(R.color.card_package_card_secondary));
            invalidIcon.setVisibility(View.GONE);
        }
    }

    public View createView()
    {
        View view = View.inflate(context, R.layout.card_package_coupon, null);
        cardLayout = view.findViewById(R.id.rl_card_layout);
        cardBackground = view.findViewById(R.id.card_bg);
        titleText = view.findViewById(R.id.tv_card_title);
        subtitleText = view.findViewById(R.id.tv_card_subTitle);
        timeText = view.findViewById(R.id.tv_card_time);
        invalidIcon =  view.findViewById(R.id.hwInvalid);
        return view;
    }

    /**
     * 设置卡片及背景图宽高
     */
    public void applyLayoutSize()
    {
        // Visibility is decided by CardPackageCommonUtils before sizing. The width comes from the
        // screen mode and the height from toScaledHeight of that width, and the background and the
        // card layout both get the same pixel size.
        CardPackageCommonUtils.updateVisibilityForCard(cardViewBeanEx, screenStatus, cardLayout);

        // 设置背景图尺寸
        ViewGroup.LayoutParams backgroundLayoutParams = cardBackground.getLayoutParams();
        if (backgroundLayoutParams instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)backgroundLayoutParams;
            cardWidth = CardPackageCommonUtils.getViewWidth(context, screenStatus);
            cardHeight = CardPackageCommonUtils.toScaledHeight(cardWidth);
            layoutParams.width = cardWidth;
            layoutParams.height = cardHeight;
            cardBackground.setLayoutParams(layoutParams);
        }

        // 设置整体
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        // LayoutParams is LinearLayout.LayoutParams here; params of another type leave the card
        // layout at its current size.
        if (layoutParams instanceof LayoutParams)
        {
            LayoutParams linerLayoutParams = (LayoutParams) layoutParams;
            linerLayoutParams.width = cardWidth;
            linerLayoutParams.height = cardHeight;
            cardLayout.setLayoutParams(linerLayoutParams);
        }
    }

    /**
     * whether the coupon is not expired yet
     *
     * @param endTime endTime
     * @return true if current time is before endTime
     */
    public boolean isNotExpired(String endTime)
    {
        // Uses the device clock, so an end time that parses to 0 always returns false.
        return System.currentTimeMillis() < parseUtcTimeMillis(endTime);
    }

    /**
     * clear all coupon-texts
     */
    public void clearTexts()
    {
        // Emptying the texts first means a card type with no bind path shows blank text rather
        // than the previous coupon's.
        titleText.setText("");
        subtitleText.setText("");
        timeText.setText("");
    }

    public CardViewBeanEx getCardViewBeanEx()
    {
        return cardViewBeanEx;
    }

    /**
     * view make clickable
     *
     * @param onClickListener onCardsClickListener
     */
    public void setOnCardsClickListener(View.OnClickListener onClickListener)
    {
        if (onClickListener != null)
        {
            LogC.infoWithFlag(TAG, "setOnCardsClickListener onClickListener.", false);
            // The tag is the bean stored when this is called, so call it after setViewValue. A
            // null listener leaves any earlier one in place.
            cardLayout.setTag(cardViewBeanEx);
            cardLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置屏幕状态
     *
     * @param screenStatus int
     */
    public void setScreenStatus(int screenStatus)
    {
        this.screenStatus = screenStatus;
    }

    /**
     * put data into CouponView
     *
     * @param cardViewBeanEx CardViewBeanEx
     */
    public void setViewValue(CardViewBeanEx cardViewBeanEx)
    {
        // The field is stored before the null check. A null bean therefore clears it, and
        // getCardViewBeanEx then returns null while the views keep their old content.
        this.cardViewBeanEx = cardViewBeanEx;

        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null)
        {
            return;
        }

        applyLayoutSize();
        clearTexts();
        int cardType = cardViewBeanEx.getViewBean().getCardType();
        // Type 2 goes to bindVmallData and 1004 to bindCouponData; other types only log, leaving
        // the texts cleared.
        if (cardType == 2)
        {
            bindVmallData();
        }
        else if (cardType == 1004)
        {
            bindCouponData();
        }
        else
        {
            LogC.infoWithFlag(TAG, "setViewValue other coupon", false);
        }
    }
}
