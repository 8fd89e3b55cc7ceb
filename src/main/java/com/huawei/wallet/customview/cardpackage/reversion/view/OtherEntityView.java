/*
 * Shows a compact list item for a card, with its name, the last four digits of its number and an
 * expired label, inside a root layout sized from the inherited screen status. setViewValue stores
 * the bean, records the status with setScreenStatus and then calls setItemView, which resizes the
 * root layout before filling the texts. setMinimalEntranceStyle changes the text sizes, shows the
 * right arrow, drops the background and sets isMinimalEntrance. Because the width is computed in
 * setItemView, setMinimalEntranceStyle must run before binding for the width to reflect it. Click
 * listeners go on the root layout, tagged with either an explicit bean or the bound
 * CardViewBeanEx.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;

import java.util.regex.Pattern;

/**
 * OtherEntityView
 *
 */
public class OtherEntityView extends CardView implements MinimalEntranStyle {
    /**
     * Read by updateItemSize when computing the item width; set only by setMinimalEntranceStyle
     * and never cleared.
     */
    public boolean isMinimalEntrance;

    /**
     * tag
     */
    public static final String TAG = "CARD_PACKAGE_" + OtherEntityView.class.getSimpleName();

    /**
     * EntityView title text size
     */
    public static final float TITLE_TEXT_SIZE = 16.0f;

    /**
     * EntityView number text size
     */
    public static final float NUMBER_TEXT_SIZE = 12.0f;

    /**
     * 匹配空
     */
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("\\s*|\t|\r|\n");

    /**
     * 上下文参数
     */
    public final Context mContext;

    /**
     * root layout
     */
    public RelativeLayout rootLayout;

    /**
     * card name
     */
    public TextView nameView;

    /**
     * card number
     */
    public TextView numberView;

    /**
     * card expired
     */
    public TextView expiredView;

    /**
     * card data bound to this view
     */
    public CardViewBeanEx cardViewBeanEx;

    /**
     * constructor
     *
     * @param context context
     */
    public OtherEntityView(Context context) {
        this(context, null);
    }

    /**
     * constructor
     *
     * @param traceContext context
     * @param attrs attribute set
     */
    public OtherEntityView(Context traceContext, @Nullable AttributeSet attrs) {
        this(traceContext, attrs, 0);
    }

    /**
     * constructor
     *
     * @param traceContext context
     * @param attrs attribute set
     * @param defStyle style
     */
    public OtherEntityView(Context traceContext, @Nullable AttributeSet attrs, int defStyle) {
        // The layout is inflated and added here, so the view fields are set before any setter
        // runs.
        super(traceContext, attrs, defStyle);
        this.mContext = traceContext;
        addView(inflateViews());
    }

    /**
     * updateItemSize
     */
    private void updateItemSize() {
        // Width comes from CardPackageCommonUtils using screenStatus and isMinimalEntrance, and
        // height is the fixed hiad_84_dp dimension. Nothing changes if the root is not inside a
        // LinearLayout.
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
            linearParams.width = CardPackageCommonUtils.getItemWidth(mContext, screenStatus, isMinimalEntrance);
            linearParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.hiad_84_dp);
            rootLayout.setLayoutParams(linearParams);
        }
    }

    /**
     * inflateViews
     *
     * @return view
     */
    private View inflateViews() {
        View view = View.inflate(mContext, R.layout.card_package_otherentity, null);
        rootLayout = view.findViewById(R.id.root_layout);
        nameView = view.findViewById(R.id.tv_name);
        numberView = view.findViewById(R.id.tv_num);
        expiredView = view.findViewById(R.id.tv_expired_context);
        return view;
    }

    /**
     * 格式化卡号
     *
     * @param cardNumber String
     * @return formatted card number
     */
    public final String formatCardNumber(String cardNumber) {
        // Strips all whitespace, then shows numbers longer than four digits as their last four
        // through a string resource. Example: "6222 0212 3456 7890" becomes "6222021234567890" and
        // is shown with "7890", while "12 34" becomes "1234" and is returned as is. A null
        // argument throws from Pattern.matcher.
        String formattedNumber = WHITESPACE_PATTERN.matcher(cardNumber).replaceAll("");
        if (formattedNumber.length() > 4) {
            String lastFourNum = formattedNumber.substring(formattedNumber.length() - 4);
            return mContext.getResources().getString(R.string.bankcard_nfc_card_num_show,
                    lastFourNum);
        }
        return formattedNumber;
    }

    @Override
    public void setDividerVisibility(boolean showDivider) {
        // The divider is looked up by id on every call, so that id must exist in the inflated
        // layout.
        View divider = findViewById(R.id.card_item_view_divider);
        if (showDivider) {
            divider.setVisibility(VISIBLE);
        } else {
            divider.setVisibility(GONE);
        }
    }

    /**
     * 设置单项的显示信息
     *
     * @param cardViewBean bean
     */
    public void setItemView(CardViewBean cardViewBean) {
        // Resizes first so the width reflects the current screenStatus and minimal-entrance flag.
        updateItemSize();
        nameView.setText(cardViewBean.getCardSubName());
        String cardNumber = cardViewBean.getCardNumber();
        // A null or empty number hides the number line and keeps null away from formatCardNumber.
        if (TextUtils.isEmpty(cardNumber)) {
            numberView.setVisibility(GONE);
        } else {
            String cardNumFormat = formatCardNumber(cardNumber);
            numberView.setVisibility(VISIBLE);
            numberView.setText(cardNumFormat);
        }
        // Only passState 1 shows the expired label; every other value hides it.
        if (cardViewBean.getPassState() == 1) {
            expiredView.setVisibility(VISIBLE);
        } else {
            expiredView.setVisibility(GONE);
        }
    }

    @Override
    public void setMinimalEntranceStyle() {
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, NUMBER_TEXT_SIZE);
        View rightArrow = findViewById(R.id.card_item_view_right_arrow);
        rightArrow.setVisibility(VISIBLE);
        // No method restores this background.
        rootLayout.setBackground(null);
        isMinimalEntrance = true;
    }

    /**
     * setViewValue
     *
     * @param traceCardViewBeanEx cardViewBeanEx
     * @param status status
     */
    public void setViewValue(CardViewBeanEx traceCardViewBeanEx, int status) {
        // A null wrapper returns before anything is stored. A null inner bean returns after the
        // wrapper is stored, so later click tags still point at it.
        if (traceCardViewBeanEx == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBeanEx is null", false);
            return;
        }
        cardViewBeanEx = traceCardViewBeanEx;
        CardViewBean cardViewBean = cardViewBeanEx.getCardViewBean();
        if (cardViewBean == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        // Must precede setItemView, whose size update reads the status.
        setScreenStatus(status);
        setItemView(cardViewBean);
    }

    /**
     * setOnCardClickListener
     *
     * @param clickListener OnClickListener
     */
    public void setOnCardClickListener(OnClickListener clickListener) {
        // Passes no explicit bean, so the tag becomes the bound CardViewBeanEx, which is null
        // until setViewValue stores one.
        setOnCardClickListener(null, clickListener);
    }

    /**
     * setOnCardClickListener
     *
     * @param traceCardViewBean trace cardViewBean
     * @param clickListener OnClickListener
     */
    public void setOnCardClickListener(CardViewBean traceCardViewBean,
                                       OnClickListener clickListener) {
        // A null listener only logs; any listener and tag already on the root stay in place.
        if (clickListener == null) {
            LogC.infoWithFlag(TAG, "setViewValue listener is null", false);
        } else {
            if (traceCardViewBean == null) {
                rootLayout.setTag(cardViewBeanEx);
            } else {
                rootLayout.setTag(traceCardViewBean);
            }
            rootLayout.setOnClickListener(clickListener);
        }
    }
}
