/*
 * Shows the elder-mode header of a card group and binds it from one CardViewBeanEx. The
 * constructor inflates the layout and caches its child views; setViewValue then stores the bean,
 * runs bindView and shows or hides the "view all" area. bindView sets the count text and the
 * visibility of the count, red point and arrow, lets setCardNumber make the final red-point
 * decision, and then shows either the subtitle head or a divider. Every method after the
 * constructor reads cardViewBean, so setViewValue must run with a non-null bean first.
 */
package com.huawei.wallet.ui.cardpackage.view;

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
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;

public class CardGroupElderTitle extends LinearLayout {
    public static final String logTag = "CARD_PACKAGE_" + CardGroupElderTitle.class.getSimpleName();

    public Context context;

    public CardViewBeanEx cardViewBean;

    public View viewAll;

    public RelativeLayout groupHead;

    public HwTextView title;

    public HwTextView cardNumberText;

    public HwTextView redPoint;

    public View divider;

    public HwImageView arrow;

    public CardGroupElderTitle(Context context) {
        this(context, null);
    }

    public CardGroupElderTitle(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardGroupElderTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        addView(inflateView());
    }

    /**
     * Inflates the header layout without a parent and keeps references to its children, so later
     * binds don't repeat findViewById lookups.
     */
    public final View inflateView() {
        View view = View.inflate(context, R.layout.card_package_group_head_elder_mode, null);
        viewAll = view.findViewById(R.id.group_viewAll);
        groupHead = view.findViewById(R.id.group_head);
        title = view.findViewById(R.id.group_title);
        cardNumberText = view.findViewById(R.id.group_card_number_text);
        redPoint = view.findViewById(R.id.group_red_point);
        divider = view.findViewById(R.id.divider);
        arrow = view.findViewById(R.id.group_arrow);
        return view;
    }

    /**
     * The bean's height is formatted into the count text; for example, a height of 3 becomes the
     * argument of card_number_total. The red-point visibility set in the level branch is only
     * provisional, because setCardNumber runs afterwards and has the final say.
     */
    public final void bindView() {
        String cardNumber = getResources().getString(R.string.card_number_total, cardViewBean.getHeight());
        cardNumberText.setText(cardNumber);
        if (cardViewBean.getLevel() == 0) {
            cardNumberText.setVisibility(GONE);
            redPoint.setVisibility(GONE);
            arrow.setVisibility(GONE);
        } else {
            cardNumberText.setVisibility(VISIBLE);
            redPoint.setVisibility(VISIBLE);
            arrow.setVisibility(VISIBLE);
        }
        setCardNumber(cardViewBean.isSelected(), cardViewBean.getHeight(), cardViewBean.getPosition());

        // A non-empty subtitle shows the clickable head and hides the divider; otherwise the head
        // is hidden and the divider follows the status code.
        if (!TextUtils.isEmpty(cardViewBean.getSubtitle())) {
            groupHead.setVisibility(VISIBLE);
            divider.setVisibility(GONE);
            title.setText(cardViewBean.getSubtitle());
        } else {
            groupHead.setVisibility(GONE);
            updateDivider();
        }
    }

    /**
     * A status code of 0 hides the divider. Any other value is used directly as the divider height
     * in pixels at full width, so 2 gives a 2px line. The size is applied only when the parent
     * supplies LinearLayout params; otherwise only the visibility changes.
     */
    public final void updateDivider() {
        if (cardViewBean.getStatusCode() == 0) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
            ViewGroup.LayoutParams lp = divider.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
                params.width = LayoutParams.MATCH_PARENT;
                params.height = cardViewBean.getStatusCode();
                divider.setLayoutParams(params);
            }
        }
    }

    /**
     * Updates the red point visibility.
     */
    public void setCardNumber(boolean isSelected, int cardCount, int cardIndex) {
        // For levels 4 and 5 the red point follows isSelected alone. For any other level it also
        // needs cardIndex > 0, so a selected card at index 0 shows no red point.
        if (cardViewBean.getLevel() == 4 || cardViewBean.getLevel() == 5) {
            if (isSelected) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        } else {
            if (isSelected && cardIndex > 0) {
                redPoint.setVisibility(View.VISIBLE);
            } else {
                redPoint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置卡片列表点击监听
     */
    public void setOnCardsListClickListener(View.OnClickListener onClickListener) {
        // A null listener is ignored and any earlier listener stays in place. The tag passes the
        // current bean to the listener through the clicked view, so call this after setViewValue.
        if (onClickListener != null) {
            LogC.infoWithFlag(logTag, "setOnCardsListClickListener onClickListener", false);
            groupHead.setTag(cardViewBean);
            groupHead.setOnClickListener(onClickListener);
        }
    }

    public void setViewValue(CardViewBeanEx cardViewBean) {
        // A null bean leaves the previous binding untouched.
        if (cardViewBean == null) {
            LogC.infoWithFlag(logTag, "setViewValue cardViewBean is null", false);
            return;
        }
        this.cardViewBean = cardViewBean;
        bindView();
        if (cardViewBean.isExpanded()) {
            viewAll.setVisibility(View.GONE);
        } else {
            viewAll.setVisibility(View.VISIBLE);
        }
    }

}
