/*
 * Draws badges, either a text tip or a red dot, over the icon row that IconListView provides. One
 * or two icons use the two horizontal slots, anchored on each icon's label; three or four icons
 * use the vertical slots, anchored on each icon's container. inflateIconLayout must run first: it
 * inflates the badge layer and assigns the twelve badge fields. refreshIconViews then hides every
 * badge and, for each icon, asks BadgeUtil whether to show one, using a per-card "clicked"
 * preference. Positions are set in one-shot global-layout callbacks once widths are known, and are
 * mirrored for RTL. A click of type 2 records that preference and hides the clicked slot's badges.
 */
package com.huawei.nfc.carrera.ui.swipe.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.servicecard.BadgeItem;
import com.huawei.wallet.customview.util.BadgeUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.CardIconBean;
import com.huawei.wallet.swipecard.R;

import java.util.ArrayList;
import java.util.List;

public class IconListWithBadgeView extends IconListView implements View.OnClickListener {
    /**
     * Prefix that is joined to a service card id to build the preference key read by the dealWith
     * methods and written by hideBadgeWhenClicked. It is typed Object, but the key is built by
     * string concatenation, so its string form is what counts.
     */
    public static final Object SwipeIconClickKey = "swipe_icon_click";
    public static final String TAG = "IconListWithBadgeView";
    /**
     * getShowBadge returns these strings, not a boolean.
     */
    public static final String TRUE_STRING = "true";
    public static final String FALSE_STRING = "false";
    /**
     * Assigned only in inflateIconLayout, at the same time as the twelve badge views.
     * hideAllBadges treats null as "badge views not looked up yet".
     */
    public View badgeContainer;
    /**
     * The horizontal tip and red-dot fields with suffix 1 and 2 belong to horizontal icon slots 1
     * and 2. The vertical ones with suffix 1 to 4 belong to linear_icon_1 to linear_icon_4.
     */
    public HwTextView horizontalTipText1;
    public HwTextView horizontalTipText2;
    public HwTextView verticalTipText1;
    public HwTextView verticalTipText2;
    public HwTextView verticalTipText3;
    public HwTextView verticalTipText4;
    public HwImageView horizontalRedDot1;
    public HwImageView horizontalRedDot2;
    public HwImageView verticalRedDot1;
    public HwImageView verticalRedDot2;
    public HwImageView verticalRedDot3;
    public HwImageView verticalRedDot4;

    public IconListWithBadgeView(Context context) {
        this(context, null);
    }

    public IconListWithBadgeView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconListWithBadgeView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passes the extra fromSwipe flag straight to the matching IconListView constructor.
     */
    public IconListWithBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean fromSwipe) {
        super(context, attrs, defStyleAttr, fromSwipe);

    }

    /**
     * The static calc helpers only forward to instance methods. The anonymous layout listeners
     * call them with IconListWithBadgeView.this. Note that calcHorizontalRedDotX serves the RTL
     * branch of showVerticalRedDot.
     */
    public static int calcHorizontalRedDotX(IconListWithBadgeView view, ViewGroup parent, LinearLayout image, HwImageView redDot) {
        return view.getHorizontalRedDotX(parent, image, redDot);
    }

    public static int calcVerticalRedDotX(IconListWithBadgeView view, ViewGroup parent, LinearLayout image, HwImageView redDot) {
        return view.getVerticalRedDotCenterX(parent, image, redDot);
    }

    public static int calcVerticalTipX(IconListWithBadgeView view, ViewGroup parent, LinearLayout image) {
        return view.getVerticalTipX(parent, image);
    }

    public static int calcVerticalTipOffsetX(IconListWithBadgeView view, ViewGroup parent, LinearLayout image) {
        return view.getLinearIconCenterX(parent, image);
    }

    public static int calcHorizontalRedDotLocationX(IconListWithBadgeView view, ViewGroup parent, LinearLayout image, HwTextView tip) {
        return view.getHorizontalTipRightX(parent, image, tip);
    }

    public static int calcHorizontalTipLocationX(IconListWithBadgeView view, ViewGroup parent, LinearLayout image, HwTextView tip) {
        return view.getHorizontalTipCenterX(parent, image, tip);
    }

    /**
     * Returns early before inflateIconLayout has run, because the twelve badge fields are still
     * unassigned then.
     */
    private void hideAllBadges() {
        if (badgeContainer == null) {
            return;
        }
        horizontalTipText1.setVisibility(GONE);
        horizontalTipText2.setVisibility(GONE);
        verticalTipText1.setVisibility(GONE);
        verticalTipText2.setVisibility(GONE);
        verticalTipText3.setVisibility(GONE);
        verticalTipText4.setVisibility(GONE);

        horizontalRedDot1.setVisibility(GONE);
        horizontalRedDot2.setVisibility(GONE);
        verticalRedDot1.setVisibility(GONE);
        verticalRedDot2.setVisibility(GONE);
        verticalRedDot3.setVisibility(GONE);
        verticalRedDot4.setVisibility(GONE);
    }

    @Override
    public void refreshIconViews() {
        super.refreshIconViews();
        if (iconList.size() == 0) {
            return;
        }
        // Copies iconList while holding LOCK, so the badge pass below works on a snapshot and
        // holds the lock only for the copy.
        List<CardIconBean> list = new ArrayList<>();
        synchronized (LOCK) {
            list.addAll(iconList);
        }
        // Clears every slot first, so a layout change (for example from two icons to three) leaves
        // no badge over a slot that is no longer used.
        hideAllBadges();
        int size = list.size();
        // Counts 1 and 2 use horizontal slots with the text label as anchor. Counts 3 and 4 use
        // vertical slots with the icon container as anchor. Any count above 4 falls to default and
        // leaves every badge hidden.
        switch (size) {
            case 1:
                dealWithHorizontalBadge(list.get(0), horizontalTipText1, horizontalRedDot1,
                        linearHorizontalIcon1, tvHorizontalIcon1);
                break;
            case 2:
                dealWithHorizontalBadge(list.get(0), horizontalTipText1, horizontalRedDot1,
                        linearHorizontalIcon1, tvHorizontalIcon1);
                dealWithHorizontalBadge(list.get(1), horizontalTipText2, horizontalRedDot2,
                        linearHorizontalIcon2, tvHorizontalIcon2);
                break;
            case 3:
                dealWithVerticalBadge(list.get(0), verticalTipText1, verticalRedDot1,
                        linearIcon1, ivIcon1);
                dealWithVerticalBadge(list.get(1), verticalTipText2, verticalRedDot2,
                        linearIcon2, ivIcon2);
                dealWithVerticalBadge(list.get(2), verticalTipText3, verticalRedDot3,
                        linearIcon3, ivIcon3);
                break;
            case 4:
                dealWithVerticalBadge(list.get(0), verticalTipText1, verticalRedDot1,
                        linearIcon1, ivIcon1);
                dealWithVerticalBadge(list.get(1), verticalTipText2, verticalRedDot2,
                        linearIcon2, ivIcon2);
                dealWithVerticalBadge(list.get(2), verticalTipText3, verticalRedDot3,
                        linearIcon3, ivIcon3);
                dealWithVerticalBadge(list.get(3), verticalTipText4, verticalRedDot4,
                        linearIcon4, ivIcon4);
                break;
            default:
                break;
        }
    }

    /**
     * With a null bean it logs and leaves the slot as hideAllBadges left it. Otherwise it reads
     * the "clicked" flag for this card (false if never stored) and passes it, with the BadgeItem
     * and the business-support flag, to BadgeUtil.needDisplayBadge. If a badge is shown, style 3
     * places a text tip, style 1 places a red dot, and any other style hides both.
     */
    public final void dealWithHorizontalBadge(CardIconBean bean, HwTextView tipText, HwImageView redDot, LinearLayout iconContent, HwTextView iconText){
        if (bean == null){
            LogC.e(TAG, "dealWithHorizontalBadge bean is null");
            return;
        }
        int style = getBadgeStyle(bean);
        boolean canUpdateBadge = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(SwipeIconClickKey + bean.getServiceCardId(), false);
        boolean displayBadge = BadgeUtil.needDisplayBadge(bean.getBadgeItem(), canUpdateBadge, bean.isBadgeBusinessSupport());
        LogC.debug(TAG, "dealWithHorizontalBadge : displayBadge " + displayBadge);
        if (!displayBadge){
            tipText.setVisibility(GONE);
            redDot.setVisibility(GONE);
            return;
        }
        if (style == 3) {
            showHorizontalTip(tipText, iconContent, iconText, getBadgeText(bean));
        } else if (style == 1) {
            showHorizontalRedDot(redDot, iconContent, iconText);
        } else {
            tipText.setVisibility(GONE);
            redDot.setVisibility(GONE);
        }
    }

    /**
     * Same decision as dealWithHorizontalBadge, but tips and dots are placed in the vertical
     * layout and positioned from the icon container.
     */
    public final void dealWithVerticalBadge(CardIconBean bean, HwTextView tipText, HwImageView redDot, LinearLayout iconContent, HwImageView iconImage){
        if (bean == null){
            LogC.e(TAG, "dealWithHorizontalBadge bean is null");
            return;
        }
        int style = getBadgeStyle(bean);
        boolean canUpdateBadge = UserCenterPreferences.getInstance(BaseCommonContext.getContext()).getBoolean(SwipeIconClickKey + bean.getServiceCardId(), false);
        boolean displayBadge = BadgeUtil.needDisplayBadge(bean.getBadgeItem(), canUpdateBadge, bean.isBadgeBusinessSupport());
        LogC.debug(TAG, "dealWithVerticalBadge : displayBadge " + displayBadge);
        if (!displayBadge){
            tipText.setVisibility(GONE);
            redDot.setVisibility(GONE);
            return;
        }
        if (style == 3) {
            showVerticalTip(tipText, iconContent, getBadgeText(bean));
        } else if (style == 1) {
            showVerticalRedDot(redDot, iconContent, iconImage);
        } else {
            tipText.setVisibility(GONE);
            redDot.setVisibility(GONE);
        }
    }

    /**
     * A missing BadgeItem counts as style 3 (text). This matches getBadgeText, which then falls
     * back to the bean's corner mark.
     */
    public final int getBadgeStyle(CardIconBean bean) {
        BadgeItem item = bean.getBadgeItem();
        if (item == null) { // 无角标配置时按文字角标处理
            return 3;
        }
        return item.getStyle();
    }

    /**
     * Returns the x of the label's center, summed from the parent, container and label offsets.
     * Slot 2 adds half the parent width, because the second slot starts at the parent's midpoint.
     * Example: parent left 0, width 600, container left 40, label left 10, label width 80 gives 90
     * for slot 1 and 390 for slot 2. An unknown label id gives 0.
     */
    public final int getHorizontalTipCenterX(ViewGroup parent, LinearLayout image, HwTextView tip) {
        if (tip.getId() == R.id.tv_horizontal_icon_1) {
            return parent.getLeft() + image.getLeft() + tip.getLeft() + (int) (tip.getWidth() / 2f);
        } else if (tip.getId() == R.id.tv_horizontal_icon_2) {
            return parent.getLeft() + (int) (parent.getWidth() / 2f) + image.getLeft() + tip.getLeft() + (int) (tip.getWidth() / 2f);
        }
        return 0;
    }

    /**
     * Same sum as getHorizontalTipCenterX, but adds the full label width, giving the label's right
     * edge. With the example numbers: 130 for slot 1 and 430 for slot 2.
     */
    public final int getHorizontalTipRightX(ViewGroup parent, LinearLayout image, HwTextView tip) {
        if (tip.getId() == R.id.tv_horizontal_icon_1) {
            return parent.getLeft() + image.getLeft() + tip.getLeft() + tip.getWidth();
        } else if (tip.getId() == R.id.tv_horizontal_icon_2) {
            return parent.getLeft() + (int) (parent.getWidth() / 2f) + image.getLeft() + tip.getLeft() + tip.getWidth();
        }
        return 0;
    }

    /**
     * Example: icon center 150 and a width of 16 on the third argument give 158.
     */
    public final int getVerticalRedDotCenterX(ViewGroup parent, LinearLayout image, HwImageView redDot) {
        return getLinearIconCenterX(parent, image) + (int) (redDot.getWidth() / 2f);
    }

    /**
     * Mirror of getLinearIconCenterX for four equal-width icons: it counts half-widths from the
     * right, so icon 1 gets 7 and icon 4 gets 1. With width 100 and parent left 0: icon 1 → 350,
     * icon 4 → 50. An unknown id gives 0.
     */
    public final int getLinearIconOffsetX(ViewGroup parent, LinearLayout children) {
        if (children.getId() == R.id.linear_icon_1) {
            return parent.getLeft() + (int) (children.getWidth() / 2f * 7);
        } else if (children.getId() == R.id.linear_icon_2) {
            return parent.getLeft() + (int) (children.getWidth() / 2f * 5);
        } else if (children.getId() == R.id.linear_icon_3) {
            return parent.getLeft() + (int) (children.getWidth() / 2f * 3);
        } else if (children.getId() == R.id.linear_icon_4) {
            return parent.getLeft() + (int) (children.getWidth() / 2f * 1);
        }
        return 0;
    }

    /**
     * Three-icon version of the mirrored offset, using 5, 3 and 1 half-widths. With width 100:
     * icon 1 → 250, icon 3 → 50.
     */
    public final int getThreeIconOffsetX(ViewGroup parent, LinearLayout children) {
        if (children.getId() == R.id.linear_icon_1) {
            return parent.getLeft() + (int) (children.getWidth() / 2f * 5);
        } else if (children.getId() == R.id.linear_icon_2) {
            return parent.getLeft() + (int) (children.getWidth() / 2f * 3);
        } else if (children.getId() == R.id.linear_icon_3) {
            return parent.getLeft() + (int) (children.getWidth() / 2f * 1);
        }
        return 0;
    }

    /**
     * Mirrored icon center minus half the width of the third argument. Example: 250 − 8 = 242 for
     * a width of 16.
     */
    public final int getHorizontalRedDotX(ViewGroup parent, LinearLayout image, HwImageView redDot) {
        int x = getVerticalTipX(parent, image) - (int) (redDot.getWidth() / 2f);
        return x;
    }

    /**
     * Picks the three-icon mirror only when iconList holds exactly 3 entries. Any other count uses
     * the four-icon formula.
     */
    public final int getVerticalTipX(ViewGroup parent, LinearLayout image) {
        if (iconList.size() == 3) {
            return getThreeIconOffsetX(parent, image);
        }
        return getLinearIconOffsetX(parent, image);
    }

    /**
     * Without a BadgeItem, the text comes from the bean's corner mark.
     */
    public final String getBadgeText(CardIconBean bean) {
        if (bean.getBadgeItem() == null) {
            return bean.getCornerMark();
        } else {
            return bean.getBadgeItem().getText();
        }
    }

    /**
     * Left-to-right center of icon n, assuming equal widths laid from the parent's left edge:
     * parent left + (2n − 1) half-widths. Example: parent left 20, width 100, icon 3 → 20 + 250 =
     * 270. An unknown id gives 0.
     */
    public final int getLinearIconCenterX(ViewGroup parent, LinearLayout image) {
        if (image.getId() == R.id.linear_icon_1) {
            return parent.getLeft() + (int) (image.getWidth() / 2f * 1);
        } else if (image.getId() == R.id.linear_icon_2) {
            return parent.getLeft() + (int) (image.getWidth() / 2f * 3);
        } else if (image.getId() == R.id.linear_icon_3) {
            return parent.getLeft() + (int) (image.getWidth() / 2f * 5);
        } else if (image.getId() == R.id.linear_icon_4) {
            return parent.getLeft() + (int) (image.getWidth() / 2f * 7);
        }
        return 0;
    }

    /**
     * The dot is made visible before the listener is added, so it takes part in the next layout
     * pass. The listener removes itself on its first call, so the position is computed once per
     * show and not on every later layout.
     */
    public final void showHorizontalRedDot(HwImageView redDot, LinearLayout iconContainer, HwTextView iconText) {
        redDot.setVisibility(VISIBLE);
        // 等待控件绘制完成后再设置位置
        horizontalContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        horizontalContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        long start = System.currentTimeMillis();
                        // The dot's left edge goes at the label's right edge. In RTL it is
                        // mirrored inside the content layout and clamped at 0. Example: width 600,
                        // x 130, dot 16 gives 454.
                        int x = calcHorizontalRedDotLocationX(IconListWithBadgeView.this,
                                horizontalContentLayout, iconContainer, iconText);
                        if (UiUtil.isRtl()) {
                            x = horizontalContentLayout.getWidth() - x - redDot.getWidth();
                            if (x < 0) {
                                x = 0;
                            }
                        }
                        redDot.setX(x);
                        redDot.setY(UiUtil.dp2px(context, 19));
                        long cost = System.currentTimeMillis() - start;
                        LogC.info(TAG, "setHorizontalRedDotLocation:  " + cost);
                    }
                });
    }

    /**
     * The text is set before the view becomes visible, so the tip is measured with its new text
     * before the one-shot listener reads tipText.getWidth() for the RTL mirror.
     */
    public final void showHorizontalTip(HwTextView tipText, LinearLayout iconContainer, HwTextView iconText, String tipTextString) {
        tipText.setText(tipTextString);
        tipText.setVisibility(VISIBLE);
        // 等待控件绘制完成后再设置位置
        horizontalContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        horizontalContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        long start = System.currentTimeMillis();
                        // The tip's left edge goes at the label's center, not the tip's own
                        // center. In RTL, x is mirrored using the tip's width, then clamped at 0.
                        int x = calcHorizontalTipLocationX(IconListWithBadgeView.this,
                                horizontalContentLayout, iconContainer, iconText);
                        if (UiUtil.isRtl()) {
                            x = horizontalContentLayout.getWidth() - x - tipText.getWidth();
                            if (x < 0) {
                                x = 0;
                            }
                        }
                        tipText.setX(x);
                        tipText.setY(UiUtil.dp2px(context, 7));
                        long cost = System.currentTimeMillis() - start;
                        LogC.info(TAG, "setHorizontalTipLocation:  " + cost);
                    }
                });
    }

    /**
     * Dot placement for three or four icons, run once after the next layout of
     * verticalContentLayout. It sits 14dp from the top.
     */
    public final void showVerticalRedDot(HwImageView redDot, LinearLayout iconContent, HwImageView iconImage) {
        redDot.setVisibility(VISIBLE);
        verticalContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        verticalContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        long start = System.currentTimeMillis();
                        int x;
                        // The RTL formula already counts from the right, so no further mirroring
                        // is done here. In both branches, the half-width used in the offset comes
                        // from iconImage, which fills the helper's redDot parameter.
                        if (UiUtil.isRtl()) {
                            x = calcHorizontalRedDotX(IconListWithBadgeView.this,
                                    verticalContentLayout, iconContent, iconImage);
                        } else {
                            x = calcVerticalRedDotX(IconListWithBadgeView.this,
                                    verticalContentLayout, iconContent, iconImage);
                        }
                        redDot.setX(x);
                        redDot.setY(UiUtil.dp2px(context, 14));
                        long cost = System.currentTimeMillis() - start;
                        LogC.info(TAG, "setVerticalRedDotLocation:  " + cost);
                    }
                });
    }

    /**
     * Tip placement for three or four icons, also run once after the next layout.
     */
    public final void showVerticalTip(HwTextView tipText, LinearLayout iconContent, String tipTextString) {
        tipText.setText(tipTextString);
        tipText.setVisibility(VISIBLE);
        verticalContentLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        verticalContentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        long start = System.currentTimeMillis();
                        int x;
                        // In RTL, the left edge goes at the mirrored icon center; otherwise at the
                        // left-to-right icon center. Neither value takes the tip's own width into
                        // account.
                        if (UiUtil.isRtl()) {
                            x = calcVerticalTipX(IconListWithBadgeView.this,
                                    verticalContentLayout, iconContent);
                        } else {
                            x = calcVerticalTipOffsetX(IconListWithBadgeView.this,
                                    verticalContentLayout, iconContent);
                        }
                        tipText.setX(x);
                        tipText.setY(UiUtil.dp2px(context, 7));
                        long cost = System.currentTimeMillis() - start;
                        LogC.info(TAG, "setVerticalTipLocation:  " + cost);
                    }
                });
    }

    @Override
    public void bindRelativeLayoutItem(View view, CardIconBean cardIconBean) {
        LogC.print(TAG, "handleHorizontalItemClick enter", false);
        if (!(view instanceof RelativeLayout)) {
            LogC.print(TAG, "not RelativeLayout", false);
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) view;
        if (relativeLayout.getChildCount() < 1) {
            return;
        }
        View linearLayoutView = relativeLayout.getChildAt(0);
        if (!(linearLayoutView instanceof LinearLayout)) {
            LogC.print(TAG, "not LinearLayout", false);
            return;
        }
        LinearLayout linearLayout = (LinearLayout) linearLayoutView;
        if (linearLayout.getChildCount() < 2) {
            return;
        }
        View hwImageView = linearLayout.getChildAt(0);
        View hwTextView = linearLayout.getChildAt(1);
        if (!(hwTextView instanceof HwTextView) || !(hwImageView instanceof HwImageView)) {
            return;
        }
        jumpToLinking(cardIconBean, (HwTextView) hwTextView, (HwImageView) hwImageView);
    }

    @Override
    public void bindLinearLayoutItem(View view, CardIconBean cardIconBean) {
        LogC.print(TAG, "handleLinearLayoutClick enter", false);
        if (!(view instanceof LinearLayout)) {
            LogC.print(TAG, "not LinearLayout", false);
            return;
        }
        LinearLayout moduleView = (LinearLayout) view;
        if (moduleView.getChildCount() < 1) {
            return;
        }
        View viewTextView = moduleView.getChildAt(0);
        View imageViewM = moduleView.getChildAt(1);
        if (!(viewTextView instanceof LinearLayout)) {
            LogC.print(TAG, "not LinearLayout", false);
            return;
        }
        LinearLayout textViewM = (LinearLayout) viewTextView;
        if (textViewM.getChildCount() < 1) {
            return;
        }
        View twoTextViewM = textViewM.getChildAt(0);
        if (!(imageViewM instanceof HwTextView) || !(twoTextViewM instanceof HwImageView)) {
            return;
        }
        jumpToLinking(cardIconBean, (HwTextView) imageViewM, (HwImageView) twoTextViewM);
    }

    @Override
    public void hideBadgeWhenClicked(CardIconBean bean, int viewId, Integer clickType) {
        if (clickType == null || clickType != 2) {
            return;
        }
        // The flag is stored only when the card has a service card id. Without one, the badges are
        // still hidden now, but nothing is stored for the next refresh to read.
        if (!TextUtils.isEmpty(bean.getServiceCardId())) {
            UserCenterPreferences.getInstance(BaseCommonContext.getContext()).setBoolean(SwipeIconClickKey + bean.getServiceCardId(), true);
        }
        // viewId maps to the slot: the relative_horizontal ids to horizontal slots and the
        // linear_icon ids to vertical ones. This is the same mapping getShowBadge uses.
        if (viewId == R.id.relative_horizontal_icon_1) {
            horizontalTipText1.setVisibility(GONE);
            horizontalRedDot1.setVisibility(GONE);
        } else if (viewId == R.id.relative_horizontal_icon_2) {
            horizontalTipText2.setVisibility(GONE);
            horizontalRedDot2.setVisibility(GONE);
        } else if (viewId == R.id.linear_icon_1) {
            verticalTipText1.setVisibility(GONE);
            verticalRedDot1.setVisibility(GONE);
        } else if (viewId == R.id.linear_icon_2) {
            verticalTipText2.setVisibility(GONE);
            verticalRedDot2.setVisibility(GONE);
        } else if (viewId == R.id.linear_icon_3) {
            verticalTipText3.setVisibility(GONE);
            verticalRedDot3.setVisibility(GONE);
        } else if (viewId == R.id.linear_icon_4) {
            verticalTipText4.setVisibility(GONE);
            verticalRedDot4.setVisibility(GONE);
        } else {
            LogC.info(TAG, "Click id not match");
        }
    }

    @Override
    public void inflateIconLayout() {
        LogC.print(TAG, "initParentLayout", false);
        LayoutInflater.from(context).inflate(R.layout.icon_list_result_page, this);
        cardView = findViewById(R.id.hw_advanced_cardview);
        // findViews runs before the badge layer is inflated, because that layer is attached to
        // iconLayout.
        findViews();
        LogC.info(TAG, "showTipView.inflate");
        // With attachToRoot true, inflate returns the parent iconLayout, so badgeContainer holds
        // that parent, which is only ever tested for null.
        badgeContainer = LayoutInflater.from(context).inflate(R.layout.icon_list_badge_viewstub,
                iconLayout, true);
        // The badge views are now children of iconLayout, so findViewById on this view reaches
        // them.
        horizontalTipText1 = findViewById(R.id.tv_horizontal_icon_tip_text_1);
        horizontalTipText2 = findViewById(R.id.tv_horizontal_icon_tip_text_2);
        verticalTipText1 = findViewById(R.id.tv_icon_tip_text_1);
        verticalTipText2 = findViewById(R.id.tv_icon_tip_text_2);
            verticalTipText3 = findViewById(R.id.tv_icon_tip_text_3);
            verticalTipText4 = findViewById(R.id.tv_icon_tip_text_4);
        horizontalRedDot1 = findViewById(R.id.tv_horizontal_icon_reddot_1);
        horizontalRedDot2 = findViewById(R.id.tv_horizontal_icon_reddot_2);
        verticalRedDot1 = findViewById(R.id.tv_icon_reddot_1);
        verticalRedDot2 = findViewById(R.id.tv_icon_reddot_2);
            verticalRedDot3 = findViewById(R.id.tv_icon_reddot_3);
            verticalRedDot4 = findViewById(R.id.tv_icon_reddot_4);
    }

    @Override
    public String getShowBadge(int clickId) {
        if (clickId == R.id.relative_horizontal_icon_1) {
            if (horizontalTipText1.getVisibility() == VISIBLE || horizontalRedDot1.getVisibility() == VISIBLE) {
                return TRUE_STRING;
            }
        } else if (clickId == R.id.relative_horizontal_icon_2) {
            if (horizontalTipText2.getVisibility() == VISIBLE || horizontalRedDot2.getVisibility() == VISIBLE) {
                return TRUE_STRING;
            }
        } else if (clickId == R.id.linear_icon_1) {
            if (verticalTipText1.getVisibility() == VISIBLE || verticalRedDot1.getVisibility() == VISIBLE) {
                return TRUE_STRING;
            }
        } else if (clickId == R.id.linear_icon_2) {
            if (verticalTipText2.getVisibility() == VISIBLE || verticalRedDot2.getVisibility() == VISIBLE) {
                return TRUE_STRING;
            }
        } else if (clickId == R.id.linear_icon_3) {
            if (verticalTipText3.getVisibility() == VISIBLE || verticalRedDot3.getVisibility() == VISIBLE) {
                return TRUE_STRING;
            }
        } else if (clickId == R.id.linear_icon_4) {
            if (verticalTipText4.getVisibility() == VISIBLE || verticalRedDot4.getVisibility() == VISIBLE) {
                return TRUE_STRING;
            }
        } else {
            LogC.info(TAG, "Click id not match");
        }
        return FALSE_STRING;
    }
}
