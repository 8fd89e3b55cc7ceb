/*
 * Renders a medical-insurance card row, with a separate layout and sizing when elder mode is
 * active. Elder mode needs a stored switch (default on) and a font scale of at least 1.75, and is
 * always off on third-party phones. The constructor picks the layout once, but isElderMode is
 * checked again on each call to updateItemLayout and setMinimalEntranceStyle. setViewValue stores
 * the bean and screen status, then setItemView sizes the row and fills the logo, default badge,
 * title and subtitle. setMinimalEntranceStyle sets the flag that the width calculation reads, so
 * it takes effect on the next setItemView.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.cp3.widget.ThirdPartyPhone;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.cardpackage.reversion.utils.CardPackageCommonUtils;
import com.huawei.wallet.customview.util.ViewUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

public class MedicareCardView extends CardView implements MinimalEntranStyle{
    /**
     * Set only by setMinimalEntranceStyle, and passed to computeViewWidth when the row width is
     * computed.
     */
    public boolean isMinimalEntranceStyle;


    public static final String TAG = "CARD_PACKAGE_" + MedicareCardView.class.getSimpleName();

    public static final float FONT_SCALE_THRESHOLD = 1.75f;

    public static final String ELDER_MODE_OPENED_KEY = "IS_ELDER_MODE_OPENED";

    public static final float TITLE_TEXT_SIZE = 16.0f;

    public static final float SUB_TEXT_SIZE = 12.0f;

    /**
     * 社保卡角落默认标识图像
     */
    public HwImageView angleDefaultImage;

    public HwImageView defaultIcon;

    public HwTextView nameText;

    public HwTextView subDesText;

    public RelativeLayout rootLayout;

    public final Context context;

    public CardViewBeanEx cardViewBeanEx;

    public MedicareCardView(Context context) {
        this(context, null);
    }

    public MedicareCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedicareCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addView(inflateView());
    }

    /**
     * Width comes from the screen status and the minimal-entrance flag. Height wraps its content
     * in elder mode, so enlarged text is not clipped, and is otherwise fixed at the common_84dp
     * dimension.
     */
    private void updateItemLayout() {
        // 设置卡片宽度
        ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearLayoutParams =
                (LinearLayout.LayoutParams) params;
            // 设置卡片宽度
            linearLayoutParams.width = CardPackageCommonUtils.computeViewWidth(context, screenStatus,
                isMinimalEntranceStyle);
            // 设置卡片高度
            if (isElderMode()) {
                linearLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                linearLayoutParams.height = context.getResources().getDimensionPixelOffset(
                    R.dimen.common_84dp);
            }
            rootLayout.setLayoutParams(linearLayoutParams);
        }
    }

    private View inflateView() {
        final View view;
        // Which layout is used is decided only here, at construction time.
        if (isElderMode()) {
            view = View.inflate(context, R.layout.elder_medicare_card_item_view, null);
        } else {
            view = View.inflate(context, R.layout.medicare_card_item_view, null);
        }
        rootLayout = view.findViewById(R.id.root_layout);
        angleDefaultImage = view.findViewById(R.id.angle_default_image);
        defaultIcon = view.findViewById(R.id.iv_default_icon);
        nameText = view.findViewById(R.id.tv_name);
        subDesText = view.findViewById(R.id.tv_sub_des);
        return view;
    }

    private void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setOnCardClickListener(OnClickListener onClickListener) {
        setOnCardClickListener(null, onClickListener);
    }

    /**
     * A null listener returns early and leaves the tag and any earlier listener unchanged. When no
     * bean is given, the tag falls back to the stored cardViewBeanEx, which is null before
     * setViewValue.
     */
    public void setOnCardClickListener(CardViewBean cardViewBean, OnClickListener onClickListener) {
        if (onClickListener == null) {
            LogC.debugWithFlag(TAG, "setViewValue listener is null", false);
            return;
        }
        if (cardViewBean == null) {
            rootLayout.setTag(cardViewBeanEx);
        } else {
            rootLayout.setTag(cardViewBean);
        }
        rootLayout.setOnClickListener(onClickListener);
    }

    /**
     * Example: with the switch never stored (the default is true), a font scale of 2.0 gives true
     * and 1.5 gives false. On a third-party phone the result is false whatever the switch or font
     * scale.
     */
    public boolean isElderMode() {
        if (ThirdPartyPhone.isThirdPartyPhone()) {
            return false;
        }
        // 获取开关是否打开
        boolean isOpened = UserCenterCommonBasePreferences.getInstance(context)
            .getBoolean(ELDER_MODE_OPENED_KEY, true);

        // 判断当前字体缩放是否不小于175%
        Configuration configuration = BaseCommonContext.getInstance().getResources().getConfiguration();
        float fontScale = configuration.fontScale;
        boolean isGreater = fontScale >= FONT_SCALE_THRESHOLD;

        // 开关是否打开且字体缩放是否不小于175%
        return isOpened && isGreater;
    }

    @Override
    public void setDividerVisibility(boolean displayDivider) {
        // Null when the inflated layout has no view with this id, in which case nothing changes.
        View divider = find(R.id.card_item_view_divider);
        if (divider == null) {
            return;
        }
        if (displayDivider) {
            setViewVisibility(divider, View.VISIBLE);
        } else {
            setViewVisibility(divider, View.GONE);
        }
    }

    /**
     * Expects a non-null bean: setViewValue checks for null before calling this.
     */
    public void setItemView(CardViewBean cardViewBean) {
        updateItemLayout();
        // 设置主图
        if (cardViewBean.getLogoImageId() != 0) {
            ViewUtil.setImageRes(defaultIcon, cardViewBean.getLogoImageId());
        } else {
            ViewUtil.setImageRes(defaultIcon, R.drawable.logo_medicare_card);
        }

        // 设置默认
        if (!IntelligentSwipeUtil.isIntelligentSwipeEnabled() && cardViewBean.isDefault()) {
            ViewUtil.setVisibility(angleDefaultImage, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(angleDefaultImage, View.GONE);
        }
        // 设置标题
        ViewUtil.setText(nameText, cardViewBean.getCardName());
        // 设置辅助标题 非必展
        if (!TextUtils.isEmpty(cardViewBean.getCardSubName())) {
            ViewUtil.setText(subDesText, cardViewBean.getCardSubName());
            ViewUtil.setVisibility(subDesText, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(subDesText, View.GONE);
        }
    }


    private View find(int id) {
        return findViewById(id);
    }

    @Override
    public void setMinimalEntranceStyle() {
        // In elder mode sizes are in sp, so they still scale with the font: at font scale 2.0 the
        // 16 sp title draws like 32 dp. Otherwise dip units keep the title at 16 dp whatever the
        // font scale.
        if (isElderMode()) {
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE);
            subDesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, SUB_TEXT_SIZE);
        } else {
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
            subDesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, SUB_TEXT_SIZE);
        }
        final View arrowView = find(R.id.card_item_view_right_arrow);
        setViewVisibility(arrowView, View.VISIBLE);

        // Removing the background and showing the arrow gives the row its minimal-entrance look.
        rootLayout.setBackground(null);
        isMinimalEntranceStyle = true;
    }

    public void setViewValue(CardViewBeanEx cardViewBeanEx, int screenStatus) {
        if (cardViewBeanEx == null) {
            LogC.debugWithFlag(TAG, "setViewValue cardViewBeanEx is null", false);
            return;
        }
        // The wrapper is stored before its inner bean is checked, so it is kept even when the
        // method returns early below.
        this.cardViewBeanEx = cardViewBeanEx;
        final CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
        if (cardViewBean == null) {
            LogC.debugWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        setScreenStatus(screenStatus);
        setItemView(cardViewBean);
    }
}
