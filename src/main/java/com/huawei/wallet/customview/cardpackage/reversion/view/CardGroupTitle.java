/*
 * Renders the header row above a group of cards. The constructor inflates the
 * card_package_group_head layout once and keeps references to its title, count text, red point,
 * arrow and divider. setViewValue stores the CardViewBeanEx and calls bindHeader, which sets the
 * count text and the visibilities, then shows either the titled head or a bare divider. After
 * that, setViewValue applies the special-title style and the level 17 rule. setCardNumber and
 * updateDividerHeight read the stored bean, so setViewValue must have run first;
 * setOnCardsListClickListener tags the head with whichever bean is stored when it is called.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

/**
 * CardGroupTitle
 */
public class CardGroupTitle extends LinearLayout
{
    public static final String TAG = ("CARD_PACKAGE_"
            + CardGroupTitle.class.getSimpleName());

    public static final int TYPE_NORMAL = 0;

    /**
     * Compared with the bean's sort index in setViewValue; a match switches the arrow icon and the
     * title style.
     */
    public static final int TYPE_SPECIAL = 1;

    public Context context;

    // 分组头
    public RelativeLayout groupHead;

    // 标题
    public HwTextView groupTitle;

    // 更多视图
    public View arrowMoreLayout;

    // 当前分组卡的总数量
    public HwTextView cardNumberText;

    // 红点
    public HwTextView redPoint;

    // 分割线
    public View divider;

    // 右箭头
    public HwImageView arrowImage;

    // 卡片数据
    public CardViewBeanEx cardViewBean;

    /**
     * Title size in sp, applied only to groups with the special sort index in setViewValue.
     */
    public int titleTextSize = 16;

    /**
     * constructor
     *
     * @param context Context
     */
    public CardGroupTitle(Context context)
    {
        this(context, null);
    }

    /**
     * constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public CardGroupTitle(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public CardGroupTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // inflateView runs inside the constructor, so every view field is set before any bind
        // method can be called. The inflated root is added without a parent, so it gets this
        // LinearLayout's default layout params rather than its XML ones.
        addView(inflateView());
    }

    public final View inflateView()
    {
        View view = View.inflate(context, R.layout.card_package_group_head, null);
        groupHead = view.findViewById(R.id.group_head);
        groupTitle = view.findViewById(R.id.group_title);
        arrowMoreLayout = view.findViewById(R.id.arrow_more_layout);
        cardNumberText = view.findViewById(R.id.group_card_number_text);
        redPoint = view.findViewById(R.id.group_red_point);
        divider = view.findViewById(R.id.divider);
        arrowImage = view.findViewById(R.id.group_arrow);
        return view;
    }

    /**
     * get Theme Color
     *
     * @param themeColor themeColor
     * @return int, return themeColor
     */
    public final int getThemeColor(int themeColor)
    {
        int[] attrs = new int[] {themeColor};
        // Resolves the single attribute against this context's theme. getColor falls back to 0,
        // fully transparent, when the theme does not define it. recycle returns the array to the
        // pool after the value has been copied out.
        TypedArray ta = context.obtainStyledAttributes(attrs);
        int color = ta.getColor(0, 0);
        ta.recycle();
        return color;
    }

    public final void bindHeader()
    {
        // The count shown is the bean's height value, formatted into the card_number_total string.
        cardNumberText.setText(getResources()
                .getString(R.string.card_number_total, cardViewBean.getHeight()));

        // Level 0 hides the count, red point and arrow with INVISIBLE, which keeps their space so
        // the title does not shift. The red point's final state is decided by setCardNumber just
        // below, which runs afterwards and overrides this branch.
        if (cardViewBean.getLevel() == 0)
        {
            cardNumberText.setVisibility(View.INVISIBLE);
            redPoint.setVisibility(View.INVISIBLE);
            arrowImage.setVisibility(View.INVISIBLE);
        }
        else
        {
            cardNumberText.setVisibility(View.VISIBLE);
            redPoint.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.VISIBLE);
        }

        // 指定红点及右侧数量显示
        setCardNumber(cardViewBean.isSelected(), cardViewBean.getHeight(),
                cardViewBean.getPosition());

        // 指定组头显示
        if (!TextUtils.isEmpty(cardViewBean.getSubtitle()))
        {
            // A non-empty subtitle shows the head with that text and hides the divider. An empty
            // or null subtitle hides the head and lets updateDividerHeight decide the gap instead.
            groupHead.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);

            groupTitle.setText(cardViewBean.getSubtitle());
        }
        else
        {
            // 隐藏组头，调整间距
            groupHead.setVisibility(View.GONE);

            updateDividerHeight();
        }
    }

    /**
     * 根据间距调整分割线显示
     */
    public final void updateDividerHeight()
    {
        // The status code is used as the divider height in pixels, with 0 meaning no divider; for
        // example, 24 gives a full-width divider 24 px tall.
        if (cardViewBean.getStatusCode() == 0)
        {
            divider.setVisibility(View.GONE);
        }
        else
        {
            divider.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = divider.getLayoutParams();
            // LayoutParams here is LinearLayout.LayoutParams. If the divider has params of another
            // type, it stays visible at its layout-defined size.
            if (layoutParams instanceof LayoutParams)
            {
                LayoutParams linearLayoutParams = (LayoutParams) layoutParams;
                linearLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                linearLayoutParams.height = cardViewBean.getStatusCode();
                divider.setLayoutParams(linearLayoutParams);
            }
        }
    }

    /**
     * setCardNumber
     *
     * @param isSelected isSelected
     * @param count count
     * @param position position
     */
    public void setCardNumber(boolean isSelected, int count, int position)
    {
        // Levels 4, 5 and 6 show the red point whenever the bean is selected. Every other level
        // also needs a position above 0, so a selected bean at level 2 with position 0 hides it.
        if (cardViewBean.getLevel() == 4
                || cardViewBean.getLevel() == 5
                || cardViewBean.getLevel() == 6)
        {
            if (isSelected)
            {
                redPoint.setVisibility(View.VISIBLE);
            }
            else
            {
                redPoint.setVisibility(View.GONE);
            }
        }
        else
        {
            if (isSelected && position > 0)
            {
                redPoint.setVisibility(View.VISIBLE);
            }
            else
            {
                redPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setGroupCardNumberText
     *
     * @param count String
     */
    public void setGroupCardNumberText(String count)
    {
        cardNumberText.setText(count);
    }

    /**
     * setOnCardsListClickListener
     *
     * @param onClickListener onClickListener
     */
    public void setOnCardsListClickListener(View.OnClickListener onClickListener)
    {
        if (onClickListener != null)
        {
            LogC.infoWithFlag(TAG, "setOnCardsListClickListener onClickListener", false);
            // The head's tag carries the bean bound at this moment, so call this after
            // setViewValue. A null listener leaves any earlier listener in place.
            groupHead.setTag(cardViewBean);
            groupHead.setOnClickListener(onClickListener);
        }
    }

    /**
     * setViewValue
     *
     * @param cardViewBean CardViewBeanEx
     */
    public void setViewValue(CardViewBeanEx cardViewBean)
    {
        // A null bean is logged and ignored, so the header keeps showing the previous bean.
        if (cardViewBean == null)
        {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        this.cardViewBean = cardViewBean;
        bindHeader();

        if (cardViewBean.getSortIndex() == TYPE_SPECIAL)
        {
            // Special groups get the right-arrow icon, a 16 sp title and the theme's primary text
            // color.
            arrowImage.setImageResource(R.drawable.ic_public_arrow_right);

            groupTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
            groupTitle.setTextColor(getThemeColor(android.R.attr.textColorPrimary));
        }

        // Level 17 hides the whole more-area; every other level shows it.
        if (cardViewBean.getLevel() == 17)
        {
            arrowMoreLayout.setVisibility(View.GONE);
        }
        else
        {
            arrowMoreLayout.setVisibility(View.VISIBLE);
        }
    }
}
