/*
 * Enlarges and rearranges existing Android views at run time: it auto-sizes title text, converts
 * text sizes so they follow the font scale, and widens button padding and margins. It also moves
 * views below an anchor by rewriting RelativeLayout rules or LinearLayout margins. Every method is
 * static and begins by logging a null view or text view with LogC.e and returning. Layout methods
 * read the view's current LayoutParams, change them in place and write them back with
 * setLayoutParams. Constants and margin arguments go through Util.dpToPx with the view's context,
 * while explicit width and height arguments are applied as given. The short-named methods at the
 * end forward to the earlier ones.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.pay.util.Util;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * 公交卡产品形态适老化工具类
 */
public class ApplyElderModeUtil {
    /**
     * 最小的自适应大小
     */
    public static final int MIN_AUTO_SIZE = 10;

    /**
     * 最大的自适应大小
     */
    public static final int MAX_AUTO_SIZE = 20;

    /**
     * 普通按钮上下填充
     */
    public static final int NORMAL_BTN_PADDING_V = 4;

    /**
     * 普通按钮左右填充
     */
    public static final int NORMAL_BTN_PADDING_H = 12;

    /**
     * 自适应步长
     */
    public static final int AUTO_SIZE_STEP = 1;

    /**
     * 最大行数
     */
    public static final int MAX_LINES = 1;

    /**
     * Log tag passed to LogC.e by each null-argument check below.
     */
    public static final String TAG = "ApplyElderModeUtil";

    /**
     * 底部按钮上下内填充
     */
    public static final int BOTTOM_BTN_PADDING_V = 8;

    /**
     * 底部按钮左右内填充
     */
    public static final int BOTTOM_BTN_PADDING_H = 16;

    /**
     * 底部按钮上下外边距
     */
    public static final int BOTTOM_BTN_MARGIN = 24;

    /**
     * 设置标题文本自适应
     *
     * @param title 标题
     */
    public static void setAutoFitTextSize(TextView title) {
        // With one line allowed, the title shrinks instead of wrapping. Uniform autosizing tries
        // sizes from 20 sp down to 10 sp in 1 sp steps and keeps the largest that fits, so a title
        // too wide at 20 sp may settle at 16 sp. Text that does not fit even at 10 sp is not
        // shrunk further.
        if (title == null) {
            LogC.e(TAG, "setAutoFitTextSize textView is null, return");
            return;
        }
        // 设置最大显示行数
        title.setMaxLines(MAX_LINES);

        // 字体大小在最小与最大自适应大小之间自适应
        title.setAutoSizeTextTypeUniformWithConfiguration(MIN_AUTO_SIZE,
            MAX_AUTO_SIZE, AUTO_SIZE_STEP, TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * 普通按钮适老化
     *
     * @param view 普通按钮
     */
    public static void applyNormalBtnPaddingElderMode(View view) {
        if (view == null) {
            LogC.e(TAG, "applyNormalBtnPaddingElderMode view is null, return");
            return;
        }

        // The view's own context is what Util.dpToPx receives for both paddings.
        Context context = view.getContext();

        int paddingV = Util.dpToPx(context, NORMAL_BTN_PADDING_V);
        int paddingH = Util.dpToPx(context, NORMAL_BTN_PADDING_H);

        // setPadding takes left, top, right, bottom, so the horizontal value goes to both sides
        // and the vertical value to top and bottom. Any earlier padding, including one from the
        // background, is replaced.
        view.setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    /**
     * 底部按钮适老化
     *
     * @param view 底部按钮
     */
    public static void applyBottomBtnElderMode(View view) {
        if (view == null) {
            LogC.e(TAG, "applyBottomBtnElderMode view is null, return");
            return;
        }

        // The view must already have layout params from a parent, because they are dereferenced
        // without a null check. Both sizes become WRAP_CONTENT, so the button sizes itself to its
        // content and padding.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        Context context = view.getContext();

        // Only LinearLayout and RelativeLayout params get the 24 top and bottom margin. Under any
        // other parent, only the size and padding change.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).topMargin = Util
                .dpToPx(context, BOTTOM_BTN_MARGIN);

            ((LinearLayout.LayoutParams) layoutParams).bottomMargin = Util
                .dpToPx(context, BOTTOM_BTN_MARGIN);
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).topMargin = Util
                .dpToPx(context, BOTTOM_BTN_MARGIN);

            ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = Util
                .dpToPx(context, BOTTOM_BTN_MARGIN);
        }

        // Writing the mutated params back is what requests a new layout; changing their fields
        // alone does not.
        view.setLayoutParams(layoutParams);

        int paddingV = Util.dpToPx(context, BOTTOM_BTN_PADDING_V);
        int paddingH = Util.dpToPx(context, BOTTOM_BTN_PADDING_H);

        // Padding of 8 vertical and 16 horizontal is applied after the params and replaces any
        // earlier padding, such as the one from applyNormalBtnPaddingElderMode.
        view.setPadding(paddingH, paddingV, paddingH, paddingV);
    }

    /**
     * textView字体单位由dp改为sp
     *
     * @param context  上下文
     * @param textView 文本
     */
    public static void changeTextSizeUnitFromDPToSP(Context context, TextView textView) {
        if (textView == null) {
            LogC.e(TAG, "changeTextSizeUnitFromDPToSP textView is null, return");
            return;
        }

        // The density comes from the passed context, not the text view's, and that context must
        // not be null because it is not checked.
        Resources resources = context.getResources();

        float density = resources.getDisplayMetrics().density;

        // getTextSize returns pixels, and dividing by density gives the value as dp, which is then
        // re-applied as sp so the user's font scale takes effect. With density 3 and 42 px this
        // gives 14, set as 14 sp, which becomes 54.6 px at font scale 1.3.
        float textSize = textView.getTextSize();

        // The input is treated as a dp size. If the size was already set in sp, the font scale is
        // counted once in the pixels and again by the new unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize / density);
    }

    /**
     * 为{@link RelativeLayout}中的视图设置属性，参考{@link RelativeLayout.LayoutParams}的属性。
     *
     * @param view  需要设置属性的视图
     * @param verb1 属性
     */
    public static void addRuleFromRelativeLayout(View view, int verb1) {
        if (view == null) {
            LogC.e(TAG, "addRuleFromRelativeLayout view is null, return");
            return;
        }

        // The cast throws ClassCastException unless the params are RelativeLayout params, and null
        // params fail at addRule. Only views placed directly in a RelativeLayout may be passed.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
            .getLayoutParams();

        // The one-argument addRule marks a boolean verb such as CENTER_VERTICAL as set; verbs that
        // need an anchor id belong to the overload below.
        layoutParams.addRule(verb1);

        view.setLayoutParams(layoutParams);
    }

    /**
     * 为{@link RelativeLayout}中的视图设置属性及锚定的视图，参考{@link RelativeLayout.LayoutParams}的属性。
     *
     * @param view   需要设置属性的视图
     * @param verb   属性
     * @param anchor 锚定的视图
     */
    public static void addRuleFromRelativeLayout(View view, int verb, int anchor) {
        if (view == null) {
            LogC.e(TAG, "addRuleFromRelativeLayout textView is null, return");
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
            .getLayoutParams();

        // anchor is a sibling view id for verbs such as BELOW or END_OF; passing 0 clears the
        // verb, as removeRuleFromRelativeLayout does.
        layoutParams.addRule(verb, anchor);

        view.setLayoutParams(layoutParams);
    }

    /**
     * 移除属性
     *
     * @param view  需要设置属性的视图
     * @param verb1 属性
     */
    public static void removeRuleFromRelativeLayout(View view, int verb1) {
        if (view == null) {
            LogC.e(TAG, "removeRuleFromRelativeLayout view is null, return");
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
            .getLayoutParams();

        // In RelativeLayout a rule value of 0 means no rule, so this clears the verb whether it
        // was boolean or anchored.
        layoutParams.addRule(verb1, 0);

        view.setLayoutParams(layoutParams);
    }

    /**
     * 从上往下移动控件
     *
     * @param view               按钮
     * @param anchor             锚定的视图
     * @param topMargin          上边距
     * @param resetTopAndLeftPro 是否将高度设为WRAP_CONTENT
     * @param resetBottomAndRight 是否将宽度设为WRAP_CONTENT
     */
    public static void moveViewFromAboveToBelow(View view, int anchor, int topMargin,
        boolean resetTopAndLeftPro, boolean resetBottomAndRight) {
        if (view == null) {
            LogC.e(TAG, "moveViewFromAboveToBelow view is null, return");
            return;
        }

        // Requires RelativeLayout params, like the rule helpers above.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
            .getLayoutParams();

        // resetBottomAndRight resets the width and resetTopAndLeftPro the height, as the Javadoc
        // states.
        if (resetBottomAndRight) {
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        if (resetTopAndLeftPro) {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        // Vertical centering and every side-neighbour rule are cleared, so nothing keeps the view
        // beside its old anchor once it is placed below. Parent-alignment rules such as
        // ALIGN_PARENT_END stay.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
        layoutParams.addRule(RelativeLayout.START_OF, 0);
        layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        layoutParams.addRule(RelativeLayout.END_OF, 0);

        // Both relative and absolute side margins are zeroed, because a start or end margin
        // overrides left or right when the params are resolved and would keep the old indent.
        layoutParams.setMarginStart(0);
        layoutParams.setMarginEnd(0);

        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;

        // With anchor 0, no BELOW rule is added and any existing one is kept.
        if (anchor != 0) {
            layoutParams.addRule(RelativeLayout.BELOW, anchor);
        }

        // A zero topMargin leaves the current top margin untouched. A value such as 12 is
        // converted with Util.dpToPx and replaces it.
        if (topMargin != 0) {
            layoutParams.topMargin = Util.dpToPx(view.getContext(), topMargin);
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * 右移至下
     *
     * @param view               移动的视图
     * @param anchor             锚定的视图
     * @param topMargin          上边距
     * @param resetTopAndLeftPro 是否将高度设为WRAP_CONTENT
     * @param resetBottomAndRight 是否将宽度设为WRAP_CONTENT
     */
    public static void moveViewFromRightToBelow(View view, int anchor,
        int topMargin, boolean resetTopAndLeftPro, boolean resetBottomAndRight) {
        if (view == null) {
            LogC.e(TAG, "moveViewFromRightToBelow view is null, return");
            return;
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
            .getLayoutParams();

        // Here too, resetTopAndLeftPro sets the height and resetBottomAndRight the width.
        if (resetTopAndLeftPro) {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        if (resetBottomAndRight) {
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }

        // Only the parent-right, parent-end and parent-bottom alignments are cleared;
        // side-neighbour rules and side margins stay, unlike in moveViewFromAboveToBelow.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);

        // BELOW is written unconditionally, so an anchor of 0 removes the rule instead of being
        // skipped.
        layoutParams.addRule(RelativeLayout.BELOW, anchor);

        // The top margin is always replaced, so 0 clears it, unlike in moveViewFromAboveToBelow.
        layoutParams.topMargin = Util.dpToPx(view.getContext(), topMargin);

        view.setLayoutParams(layoutParams);
    }

    /**
     * 在{@link LinearLayout}中，将一个视图往下移动
     *
     * @param view   需要移动的视图
     * @param orient 父级LinearLayout方向
     * @param top    上边距
     * @param bottom 下边距
     * @param height 视图高度
     * @param width  视图宽度
     */
    public static void moveViewDownInLinearLayout(View view, @Nullable Integer orient, int top,
        int bottom, @Nullable Integer height,
        @Nullable Integer width) {
        if (view == null) {
            LogC.e(TAG, "moveViewDownInLinearLayout view is null, return");
            return;
        }

        // Needs LinearLayout params and, when orient is given, a LinearLayout parent; either cast
        // fails otherwise.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
            .getLayoutParams();

        // orient takes LinearLayout.HORIZONTAL or VERTICAL and changes the parent, which affects
        // every child and not just this view.
        if (orient != null) {
            ((LinearLayout) view.getParent()).setOrientation(orient);
        }

        // height and width are used unconverted, so pass pixels, MATCH_PARENT or WRAP_CONTENT;
        // null keeps the current value.
        if (height != null) {
            layoutParams.height = height;
        }

        if (width != null) {
            layoutParams.width = width;
        }

        // Only the start and left margins are cleared; the end and right margins stay.
        layoutParams.setMarginStart(0);

        layoutParams.leftMargin = 0;

        // top and bottom go through Util.dpToPx on every call, so 0 clears those margins.
        layoutParams.topMargin = Util.dpToPx(view.getContext(), top);
        layoutParams.bottomMargin = Util.dpToPx(view.getContext(), bottom);

        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置视图的外边距
     *
     * @param view        视图
     * @param leftPadding 左边距
     * @param topPadding  上边距
     * @param width       右边距
     * @param height      下边距
     */
    public static void setViewMargins(View view, @Nullable Integer leftPadding,
        @Nullable Integer topPadding, @Nullable Integer width,
        @Nullable Integer height) {
        if (view == null) {
            LogC.e(TAG, "setViewMargins view is null, return");
            return;
        }

        // leftPadding, topPadding, width and height set the start, top, end and bottom margins
        // respectively. A null argument leaves that side unchanged.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        Context context = view.getContext();

        // Both branches do the same work for LinearLayout and RelativeLayout params; any other
        // params type is written back unchanged.
        if (layoutParams instanceof LinearLayout.LayoutParams) {
            // Left and start get the same value, so the margin holds whether it is resolved by
            // absolute or relative side.
            if (leftPadding != null) {
                int marginStart = Util.dpToPx(context, leftPadding);

                ((LinearLayout.LayoutParams) layoutParams).leftMargin = marginStart;

                ((LinearLayout.LayoutParams) layoutParams).setMarginStart(marginStart);
            }

            if (topPadding != null) {
                ((LinearLayout.LayoutParams) layoutParams).topMargin = Util
                    .dpToPx(context, topPadding);
            }

            // The end side mirrors the start side: right and end get the same value.
            if (width != null) {
                int marginEnd = Util.dpToPx(context, width);

                ((LinearLayout.LayoutParams) layoutParams).rightMargin = marginEnd;

                ((LinearLayout.LayoutParams) layoutParams).setMarginEnd(marginEnd);
            }

            if (height != null) {
                ((LinearLayout.LayoutParams) layoutParams).bottomMargin = Util
                    .dpToPx(context, height);
            }
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            if (leftPadding != null) {
                int marginStart = Util.dpToPx(context, leftPadding);

                ((RelativeLayout.LayoutParams) layoutParams).leftMargin = marginStart;

                ((RelativeLayout.LayoutParams) layoutParams).setMarginStart(marginStart);
            }

            if (topPadding != null) {
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = Util
                    .dpToPx(context, topPadding);
            }

            if (width != null) {
                int marginEnd = Util.dpToPx(context, width);

                ((RelativeLayout.LayoutParams) layoutParams).rightMargin = marginEnd;

                ((RelativeLayout.LayoutParams) layoutParams).setMarginEnd(marginEnd);
            }

            if (height != null) {
                ((RelativeLayout.LayoutParams) layoutParams).bottomMargin = Util
                    .dpToPx(context, height);
            }
        }

        // This runs even when neither branch matched, and View.setLayoutParams throws on null
        // params.
        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置视图的宽、高
     *
     * @param view   视图
     * @param height 高
     * @param width  宽
     */
    public static void setViewHeightAndWidth(View view, @Nullable Integer height, @Nullable Integer width) {
        if (view == null) {
            LogC.e(TAG, "view is null, return");
            return;
        }

        // Values are applied unconverted, so 48 means 48 px, not 48 dp; MATCH_PARENT and
        // WRAP_CONTENT also work. The view must already have params.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (height != null) {
            layoutParams.height = height;
        }

        if (width != null) {
            layoutParams.width = width;
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * 设置视图的宽或高为WRAP_CONTENT
     *
     * @param view        视图
     * @param resetHeight 是否重置视图高度
     * @param resetWidth  是否重置视图宽度
     */
    public static void setViewWidthOrHeightToWrapContent(View view, boolean resetHeight, boolean resetWidth) {
        if (view == null) {
            LogC.e(TAG, "setViewWidthOrHeightToWrapContent view is null, return");
            return;
        }

        // Each side whose flag is true becomes WRAP_CONTENT; a false flag leaves that side as it
        // was.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        if (resetHeight) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (resetWidth) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        view.setLayoutParams(layoutParams);
    }

    // The names the elder-mode pages call the helpers above by.

    public static void setWrapContentSize(View view, boolean resetHeight, boolean resetWidth) {
        // Forwards unchanged arguments, with the height flag first and the width flag second.
        setViewWidthOrHeightToWrapContent(view, resetHeight, resetWidth);
    }

    public static void setViewSize(View view, @Nullable Integer height, @Nullable Integer width) {
        // Forwards to setViewHeightAndWidth; height comes before width, and neither value is
        // converted from dp.
        setViewHeightAndWidth(view, height, width);
    }

    public static void changeTextSizeDpToSp(Context context, TextView textView) {
        // Forwards to changeTextSizeUnitFromDPToSP, with the same dp-input rule.
        changeTextSizeUnitFromDPToSP(context, textView);
    }

    public static void removeRelativeLayoutRule(View view, int verb) {
        // Forwards to removeRuleFromRelativeLayout, which clears the verb by writing 0.
        removeRuleFromRelativeLayout(view, verb);
    }

    public static void addRelativeLayoutRule(View view, int verb) {
        // Forwards to the one-argument addRuleFromRelativeLayout for boolean verbs.
        addRuleFromRelativeLayout(view, verb);
    }

    public static void addRelativeLayoutRuleWithAnchor(View view, int verb, int anchor) {
        // Forwards to the anchored addRuleFromRelativeLayout; an anchor of 0 clears the verb.
        addRuleFromRelativeLayout(view, verb, anchor);
    }

    public static void applyNormalButtonPadding(View view) {
        // Forwards to applyNormalBtnPaddingElderMode, which sets 4 vertical and 12 horizontal
        // padding.
        applyNormalBtnPaddingElderMode(view);
    }

    public static void applyBottomButtonElderMode(View view) {
        // Forwards to applyBottomBtnElderMode, which changes size, margins and padding.
        applyBottomBtnElderMode(view);
    }
}
