/*
 * Rearranges and rescales already inflated card screens when ElderModeUtil.isElderModeActive() is
 * true. Each static method takes a root view, finds children by resource id, and rewrites their
 * layout params, text sizes and line limits through ApplyElderModeUtil, or swaps a subtree for an
 * inflated elder layout in the same parent. Helpers such as replaceWithElderSubTab,
 * calculateElderItemWidth, applyElderDiscountLayouts, applyElderTransactionRecord and
 * applyElderTransactionIcon have no mode check and rely on their callers, while a few methods also
 * set normal-mode values. There is no mutable state; the current font scale picks layout variants
 * and icon sizes, and most methods expect every id they look up to exist.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.elder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.nfc.carrera.ui.bus.widget.NoSrollListView;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.Util;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwsubtab.widget.HwSubTabWidget;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ApplyElderModeUtil;
import com.huawei.wallet.transportationcard.function.base.manage.HomeLocalCardViewManage;
import com.huawei.wallet.util.ElderModeUtil;

public class ElderViewAdapter {
    public static final int ELDER_GAP_DP12 = 12;

    public static final int ELDER_GAP_DP6 = 6;

    public static final int ELDER_MARGIN_DP16 = 16;

    public static final int ELDER_PADDING_DP16 = 16;

    public static final int ELDER_PADDING_DP12 = 12;

    public static final int ELDER_PADDING_DP4 = 4;

    public static final int ELDER_TOP_PADDING_DP18 = 18;

    public static final int ELDER_PADDING_DP16_B = 16;

    public static final int ELDER_PADDING_DP12_B = 12;

    public static final int ELDER_MAX_WIDTH_DP192 = 192;

    public static final int ELDER_GAP_DP16 = 16;

    public static final int ELDER_GAP_DP16_ALT = 16;

    /**
     * Font-scale cut-offs. replaceWithElderSubTab tests 3.2 and then 2.0, and
     * applyElderTransactionIcon tests 2.0 and then 1.75. Every test uses >=, so a scale exactly on
     * a cut-off gets the larger variant.
     */
    public static final float ELDER_SCALE_THRESHOLD_2 = 2.0f;

    public static final float ELDER_SCALE_THRESHOLD_1_75 = 1.75f;

    public static final float ELDER_SCALE_THRESHOLD_3_2 = 3.2f;

    public static final int ELDER_LEVEL_2_ALT = 2;

    public static final float ELDER_TEXT_SIZE_SP24 = 24.0f;

    public static final float ELDER_TEXT_SIZE_SP14 = 14.0f;

    public static final float ELDER_TEXT_SIZE_SP12 = 12.0f;

    public static final float ELDER_TEXT_SIZE_SP10 = 10.0f;

    public static final int ELDER_GAP_DP8 = 8;

    public static final int ELDER_MARGIN_DP8 = 8;

    public static final int ELDER_PADDING_DP8 = 8;

    /**
     * Used throughout as the maximum line count (3) for enlarged texts, so changing it changes
     * every setMaxLines call in this class.
     */
    public static final int ELDER_SCALE_LEVEL_3 = 3;

    public static final int ELDER_GAP_DP4 = 4;

    public static final int ELDER_GAP_DP2 = 2;

    /**
     * The view's layout params must be RelativeLayout.LayoutParams, or the cast throws. The 16dp
     * margin goes into both the relative (start/end) and absolute (left/right) fields, so the
     * margins match whichever pair layout-direction resolution uses. setLayoutParams is then
     * called so the change is laid out again.
     */
    public static void applyElderCardMargins(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        //设置卡片margin -- 16
        View cardFl = view;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardFl.getLayoutParams();
        int margin = Util.dpToPx(cardFl.getContext(), ELDER_MARGIN_DP16);
        layoutParams.setMarginStart(margin);
        layoutParams.setMarginEnd(margin);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        cardFl.setLayoutParams(layoutParams);
    }

    /**
     * Restacks the card info block. The container becomes vertical with wrap-content height, and
     * the card face and info area get 16dp side margins. Three texts are capped at three lines
     * with scaled size, and the button group is placed under the text block. The ids card_view_ll,
     * card_rl, card_info_rl, cardNameTv, transferTipsTv, terminalTv, card_info_textview_ll and
     * card_info_btn_ll must all resolve, since each result is used without a null check.
     */
    public static void applyElderCardInfoLayout(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // 设置卡样式FrameLayout高度
        LinearLayout cardViewLayout = view.findViewById(R.id.card_view_ll);
        FrameLayout.LayoutParams cardViewParams = (FrameLayout.LayoutParams) cardViewLayout.getLayoutParams();
        // Wrap-content height lets the container grow with its now vertically stacked, enlarged
        // children.
        cardViewParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cardViewLayout.setOrientation(LinearLayout.VERTICAL);
        cardViewLayout.setLayoutParams(cardViewParams);

        Context context = view.getContext();

        View cardRl = view.findViewById(R.id.card_rl);
        // 2. 设置卡面边距
        LinearLayout.LayoutParams cardRlParams = (LinearLayout.LayoutParams) cardRl.getLayoutParams();

        int marginStart = Util.dpToPx(context, ELDER_MARGIN_DP16);
        cardRlParams.setMarginStart(marginStart);
        cardRlParams.leftMargin = marginStart;

        cardRlParams.bottomMargin = 0;
        cardRl.setLayoutParams(cardRlParams);

        // 3. 卡信息区域的右边距和上边距
        View cardInfoRl = (RelativeLayout) view.findViewById(R.id.card_info_rl);
        LinearLayout.LayoutParams cardInfoRlParams = (LinearLayout.LayoutParams) cardInfoRl.getLayoutParams();
        cardInfoRlParams.setMarginEnd(marginStart);
        cardInfoRlParams.rightMargin = marginStart;
        // The end margin reuses the 16dp start value computed for the card face, so both
        // horizontal edges line up; the top margin is 8dp.
        cardInfoRlParams.topMargin = Util.dpToPx(context, ELDER_MARGIN_DP8);
        cardInfoRl.setLayoutParams(cardInfoRlParams);

        // 4. 最多展示3行的名称，并设置相应的文字大小
        TextView cardNameTv = (TextView) view.findViewById(R.id.cardNameTv);
        cardNameTv.setMaxLines(ELDER_SCALE_LEVEL_3);
        ApplyElderModeUtil.changeTextSizeDpToSp(context, cardNameTv);

        // 5. 最多展示3行的充值提示，并设置相应的文字大小
        TextView transferTipsTv = (TextView) view.findViewById(R.id.transferTipsTv);
        transferTipsTv.setMaxLines(ELDER_SCALE_LEVEL_3);
        ApplyElderModeUtil.changeTextSizeDpToSp(context, transferTipsTv);

        // 6. 最多展示3行的终端名称
        TextView terminalTv = (TextView) view.findViewById(R.id.terminalTv);
        // setSingleLine(false) must come before setMaxLines, because turning single-line mode off
        // resets the line limit to unlimited; in the reverse order the three-line cap would be
        // lost.
        terminalTv.setSingleLine(false);
        terminalTv.setMaxLines(ELDER_SCALE_LEVEL_3);
        ApplyElderModeUtil.changeTextSizeDpToSp(context, terminalTv);
        LinearLayout.LayoutParams terminalParams = (LinearLayout.LayoutParams) terminalTv.getLayoutParams();
        terminalParams.setMarginEnd(0);
        terminalParams.rightMargin = 0;

        int cardInfoTextLayoutId = R.id.card_info_textview_ll;
        RelativeLayout.LayoutParams cardInfoTextParams = (RelativeLayout.LayoutParams) view.findViewById(cardInfoTextLayoutId).getLayoutParams();
        // The text block loses its CENTER_VERTICAL and START_OF rules, so it is no longer centred
        // or placed before the button group, which is about to be put under it instead.
        cardInfoTextParams.removeRule(RelativeLayout.CENTER_VERTICAL);
        cardInfoTextParams.removeRule(RelativeLayout.START_OF);
        // 按钮整体下移到卡信息textview_ll下面
        ApplyElderModeUtil.moveViewFromRightToBelow(
                view.findViewById(R.id.card_info_btn_ll),
                cardInfoTextLayoutId,
                ELDER_GAP_DP16,
                true,
                false
        );

        // 7. 按钮宽度自适应
        ApplyElderModeUtil.setViewSize(view.findViewById(R.id.handleBtn),
                ViewGroup.LayoutParams.WRAP_CONTENT, null);
        // Both buttons get WRAP_CONTENT as the first size argument, with null for the second, so
        // their enlarged labels set their size.
        ApplyElderModeUtil.setViewSize(view.findViewById(R.id.rechargeEntrustBtn),
                ViewGroup.LayoutParams.WRAP_CONTENT, null);
    }

    /**
     * The old sub tab is swapped for an elder variant. The replacement is added with default
     * layout params rather than the old widget's, so its position below no_net_layout is set again
     * afterwards. The returned widget must be used from here on, because the one found by id has
     * been detached.
     */
    public static void applyElderMainTab(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        int mainTabSubTabId = R.id.traffic_main_tab;
        HwSubTabWidget subTabWidget = view.findViewById(mainTabSubTabId);
        subTabWidget = replaceWithElderSubTab(subTabWidget, mainTabSubTabId);
        ApplyElderModeUtil.addRelativeLayoutRuleWithAnchor(
                subTabWidget, RelativeLayout.BELOW, R.id.no_net_layout
        );
    }

    /**
     * Unlike the main tab, the manager tab's replacement has its BELOW rule removed and is made
     * visible regardless of the old widget's visibility.
     */
    public static void applyElderManagerTab(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        int managerTabId = R.id.traffic_manager_tab;
        HwSubTabWidget subTabWidget = view.findViewById(managerTabId);
        subTabWidget = replaceWithElderSubTab(subTabWidget, managerTabId);
        ApplyElderModeUtil.removeRelativeLayoutRule(
                subTabWidget, RelativeLayout.BELOW
        );
        subTabWidget.setVisibility(View.VISIBLE);
    }

    /**
     * Splits the screen width into count equal item widths after subtracting two outer margins,
     * count - 1 inner gaps and two safe side distances. Integer division drops any remainder
     * pixels. Example: screen 1080px, margin 48px, gap 24px, safe distance 0 and count 2 give
     * (1080 - 96 - 24 - 0) / 2 = 480. A count of 0 returns 0 before the division, which would
     * otherwise divide by zero.
     */
    public static int calculateElderItemWidth(Context context, int marginDimenId,
            int gapDimenId, int count) {
        if (count == 0) {
            return 0;
        }
        Resources resources = context.getResources();
        // getDimensionPixelOffset truncates each dimension to whole pixels before the subtraction.
        int margin = resources.getDimensionPixelOffset(marginDimenId);
        int gap = resources.getDimensionPixelOffset(gapDimenId);

        int screenWidth = UiUtil.getScreenWidth(context);
        // 屏幕宽度减去两侧边距、子项间隙和两侧安全距离后平分
        int width = (screenWidth - margin * 2 - gap * (count - 1)
                - com.huawei.wallet.customview.util.UiUtil.getSafeSideDistance() * 2) / count;
        return width;
    }

    /**
     * Replaces a sub tab widget in place with one inflated from an elder layout chosen by the font
     * scale: the _3_ layout at 3.2 or more, the _2_ layout at 2.0 or more, otherwise _1_. For a
     * scale of 2.5, the first test fails and the second passes, so hw_sub_tab_widget_2_elder is
     * used. The old widget must have a ViewGroup parent, and each layout root must be an
     * HwSubTabWidget, or a cast throws. There is no mode check here; every caller in this class
     * checks first.
     */
    public static HwSubTabWidget replaceWithElderSubTab(HwSubTabWidget oldSubTabWidget, int id) {
        Context context = oldSubTabWidget.getContext();
        ViewGroup parent = (ViewGroup) oldSubTabWidget.getParent();
        // The index is read before removal so the new widget takes the old slot and sibling order
        // is unchanged.
        int index = parent.indexOfChild(oldSubTabWidget);
        parent.removeView(oldSubTabWidget);
        float scale = ElderModeUtil.getCurrentFontScale();
        View view;
        if (scale >= ELDER_SCALE_THRESHOLD_3_2) {
            // Inflating with a null root skips the layout root's own layout attributes; the view
            // receives params only when it is added to the parent below.
            view = LayoutInflater.from(context).inflate(R.layout.hw_sub_tab_widget_3_elder, null);
        } else if (scale >= ELDER_SCALE_THRESHOLD_2) {
            view = LayoutInflater.from(context).inflate(R.layout.hw_sub_tab_widget_2_elder, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.hw_sub_tab_widget_1_elder, null);
        }

        // Copying the id keeps later findViewById calls, and sibling rules that anchor on this id,
        // pointing at the new widget.
        view.setId(id);
        parent.addView(view, index);

        // 保持 SubTab 的宽度为全屏宽度
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // These params exist only because addView created defaults for the child; before it was
        // attached, getLayoutParams would have returned null, so this step must follow addView.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
        return (HwSubTabWidget) view;
    }

    /**
     * Swaps no_net_context_layout for its elder variant at the same child index of
     * no_net_bg_layout. The inflated view gets no id here, so later lookups of
     * no_net_context_layout succeed only if the elder layout declares that id itself.
     */
    public static void applyElderNoNetLayout(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        ViewGroup bgLayout = (LinearLayout) view.findViewById(R.id.no_net_bg_layout);
        LinearLayout contextLayout = (LinearLayout) view.findViewById(R.id.no_net_context_layout);

        Context context = view.getContext();
        int index = bgLayout.indexOfChild(contextLayout);
        bgLayout.removeView(contextLayout);
        bgLayout.addView(
                LayoutInflater.from(context).inflate(R.layout.traffic_card_travel_main_no_net_elder, null),
                index
        );
    }

    /**
     * Resizes the title bar and city search view, moves the current-city label out of its row into
     * the row's parent under that row with a 12 gap, and replaces az_side_bar with an inflated
     * elder view.
     */
    public static void applyElderTitleBar(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        ApplyElderModeUtil.setViewSize(view.findViewById(R.id.title_bar),
                ViewGroup.LayoutParams.WRAP_CONTENT, null);
        ApplyElderModeUtil.setViewSize(view.findViewById(R.id.city_search_view),
                ViewGroup.LayoutParams.WRAP_CONTENT, null);

        HwTextView cityTv = view.findViewById(R.id.current_city);
        LinearLayout cityLayout = view.findViewById(R.id.ll_current_city_layout);
        // The label is removed from its row before addView, because a view may have only one
        // parent and adding it elsewhere while attached throws. It is appended last in the new
        // parent and then anchored BELOW ll_current_city_layout, which must be its sibling there
        // for the rule to apply.
        cityLayout.removeView(cityTv);
        ViewGroup cityLayoutParent = (ViewGroup) cityLayout.getParent();
        cityLayoutParent.addView(cityTv);
        ApplyElderModeUtil.addRelativeLayoutRuleWithAnchor(cityTv,
                RelativeLayout.BELOW, R.id.ll_current_city_layout);
        ApplyElderModeUtil.setViewMargins(cityTv, null,
                ELDER_GAP_DP12, null, null);

        View sideBar = view.findViewById(R.id.az_side_bar);
        ViewGroup parent = (ViewGroup) sideBar.getParent();
        parent.removeView(sideBar);
        // The elder side bar is appended after the parent's other children, not at the removed
        // view's index, and no id is copied onto it.
        parent.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.az_sidebar_view_elder, null));
    }

    public static void applyElderWrapHeight(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // Passes WRAP_CONTENT as the first size argument and null as the second, the same pattern
        // applyElderCityName uses.
        ApplyElderModeUtil.setViewSize(view, ViewGroup.LayoutParams.WRAP_CONTENT, null);
    }

    /**
     * Enlarges three note texts (only the first is capped at three lines), places the error tips
     * to the right of the unit, and moves the button column from the bottom edge to below the
     * agreement block.
     */
    public static void applyElderAutoRechargeNotes(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        Context context = view.getContext();

        // 备注1、2、3：调整字体大小，备注1最多展示3行
        TextView note1 = (TextView) view.findViewById(R.id.auto_recharge_note_1);
        note1.setMaxLines(ELDER_SCALE_LEVEL_3);
        ApplyElderModeUtil.changeTextSizeDpToSp(context, note1);

        TextView note2 = (TextView) view.findViewById(R.id.auto_recharge_note_2);
        ApplyElderModeUtil.changeTextSizeDpToSp(context, note2);

        TextView note3 = (TextView) view.findViewById(R.id.auto_recharge_note_3);
        ApplyElderModeUtil.changeTextSizeDpToSp(context, note3);

        // 错误提示信息放到元和单位右侧
        View errTipsView = view.findViewById(R.id.auto_recharge_err_tips);
        // RIGHT_OF takes effect only if auto_recharge_err_tips and auto_recharge_unit are siblings
        // in the same RelativeLayout.
        ApplyElderModeUtil.addRelativeLayoutRuleWithAnchor(errTipsView, RelativeLayout.RIGHT_OF, R.id.auto_recharge_unit);

        // 按钮整体下移到协议区域下面
        int agreementLlId = R.id.agreementLL;
        int btnOpenColumnId = R.id.btn_open_column;
        LinearLayout btnOpenColumn = (LinearLayout) view.findViewById(btnOpenColumnId);
        // Both old vertical rules are removed before BELOW is added. If agreementLL stayed ABOVE
        // the column while the column is BELOW agreementLL, RelativeLayout would detect a circular
        // dependency and throw. Dropping ALIGN_PARENT_BOTTOM also stops the column from being
        // pinned to the bottom edge.
        ApplyElderModeUtil.removeRelativeLayoutRule(btnOpenColumn, RelativeLayout.ALIGN_PARENT_BOTTOM);
        LinearLayout agreementLl = (LinearLayout) view.findViewById(agreementLlId);
        ApplyElderModeUtil.removeRelativeLayoutRule(agreementLl, RelativeLayout.ABOVE);
        ApplyElderModeUtil.addRelativeLayoutRuleWithAnchor(btnOpenColumn, RelativeLayout.BELOW, agreementLlId);
        // agreementLl -> LinearLayout;  agreementLl.getParent() -> RelativeLayout
        View agreementRl = (View) agreementLl.getParent();
        // The 12 margin goes on agreementLL's parent rather than on agreementLL, so the whole
        // agreement container shifts, not just the inner row.
        ApplyElderModeUtil.setViewMargins(agreementRl, null, ELDER_GAP_DP12, null, null);
    }

    /**
     * Moves next_step below bus_card_info_ll with no extra gap. It then clears the info block's
     * LEFT_OF and START_OF rules by setting their anchor to 0, which RelativeLayout treats as no
     * rule; otherwise the block would stay squeezed before a button that now sits below it.
     * RelativeLayout adds an anchor's bottom margin when placing a view BELOW it, so the 16dp
     * bottom margin set here also becomes the gap above the button.
     */
    public static void applyElderNextStepButton(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // 当子项非常大的时候，底部按钮需要下移动到卡信息下面垂直排列
        ApplyElderModeUtil.moveViewFromRightToBelow(
                (Button) view.findViewById(R.id.next_step),
                R.id.bus_card_info_ll,
                0,
                true,
                false
        );

        // 取消卡信息区域位于按钮左侧的规则
        View scrollView = (LinearLayout) view.findViewById(R.id.bus_card_info_ll);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.LEFT_OF, 0);
        layoutParams.addRule(RelativeLayout.START_OF, 0);

        // 当子项非常大的时候，底部按钮需要下移动到卡信息下面垂直排列，但与底部距离远点
        layoutParams.bottomMargin = Util.dpToPx(view.getContext(), ELDER_PADDING_DP16_B);
        scrollView.setLayoutParams(layoutParams);
    }

    /**
     * Swaps sub_tab_view for the elder sub tab under the same id and makes it visible, then
     * applies wrap-content sizing to feedback and hotline with the flags false and true.
     */
    public static void applyElderSubTabAndFeedback(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // 替换为大字体 SubTab 并显示
        HwSubTabWidget subTabWidget = view.findViewById(R.id.sub_tab_view);
        subTabWidget = replaceWithElderSubTab(subTabWidget, R.id.sub_tab_view);
        subTabWidget.setVisibility(View.VISIBLE);

        // 反馈与热线：如果句子比较长，应考虑换行显示
        ApplyElderModeUtil.setWrapContentSize(view.findViewById(R.id.feedback), false, true);
        ApplyElderModeUtil.setWrapContentSize(view.findViewById(R.id.hotline), false, true);
    }

    /**
     * Wraps transfer_result_layout_content in a new ScrollView at the content's former index
     * inside ll_transfer_result, so enlarged content can scroll instead of being clipped. Three
     * bottom buttons then get the bottom-button elder treatment.
     */
    public static void applyElderTransferResult(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // 1.1 把TransferResultLL整体放到ScrollView里
        LinearLayout transferResultLl = (LinearLayout) view.findViewById(R.id.ll_transfer_result);
        LinearLayout childLl = (LinearLayout) view.findViewById(R.id.transfer_result_layout_content);
        int index = transferResultLl.indexOfChild(childLl);
        // The content must leave its parent before scrollView.addView, since a view that still has
        // a parent cannot be added elsewhere; it becomes the ScrollView's single allowed direct
        // child.
        transferResultLl.removeView(childLl);
        ScrollView scrollView = new ScrollView(view.getContext());
        // The plain ViewGroup.LayoutParams fill both directions; when the ScrollView is added, the
        // LinearLayout parent converts them to its own params type.
        scrollView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        scrollView.addView(childLl);
        transferResultLl.addView(scrollView, index);

        ApplyElderModeUtil.applyBottomButtonElderMode(view.findViewById(R.id.btn_transfer_start));
        ApplyElderModeUtil.applyBottomButtonElderMode(view.findViewById(R.id.btn_ok));
        ApplyElderModeUtil.applyBottomButtonElderMode(view.findViewById(R.id.btn_done));
    }

    /**
     * Lets the cloud card name wrap under its siblings with scaled text, and lets the balance drop
     * to its own row instead of being held before the name.
     */
    public static void applyElderCloudCardItem(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // 1. 对于设置了动态效果文本名称：当文本长度超过一行时，应分为两行展示
        TextView cardName = view.findViewById(R.id.item_cloud_card_name);
        ApplyElderModeUtil.setViewSize(cardName, null, ViewGroup.LayoutParams.WRAP_CONTENT);
        ApplyElderModeUtil.changeTextSizeDpToSp(view.getContext(), cardName);
        LinearLayout cloudCardNameRl = (LinearLayout) cardName.getParent();
        // Switching the name's parent LinearLayout to vertical stacks the name and its siblings,
        // so a long name can take extra lines without squeezing them sideways.
        cloudCardNameRl.setOrientation(LinearLayout.VERTICAL);
        ApplyElderModeUtil.setViewSize(cardName, null, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 2. 对于动态余额：如果前面的名称换行，则动态余额也应该随着位置下移一行
        TextView balance = view.findViewById(R.id.item_cloud_card_balance);
        ApplyElderModeUtil.changeTextSizeDpToSp(view.getContext(), balance);
        // balance -> TextView; balance.getParent() -> RelativeLayout;
        RelativeLayout balanceRl = (RelativeLayout) balance.getParent();
        ApplyElderModeUtil.setViewSize(balanceRl, null, ViewGroup.LayoutParams.MATCH_PARENT);
        ApplyElderModeUtil.setViewMargins(balance, null, null, 24, null);
        ApplyElderModeUtil.removeRelativeLayoutRule(balance, RelativeLayout.START_OF);
    }

    /**
     * Fixes the label name at 10sp, capped at 192dp wide. The welfare image is centred in its
     * RelativeLayout parent, and the label content is placed below the name with a gap of 2 rather
     * than beside it. SP follows the user's font scale, while the dp width cap does not.
     */
    public static void applyElderLabelWelfare(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        TextView tvLabelName = view.findViewById(R.id.tv_label_name);
        tvLabelName.setTextSize(TypedValue.COMPLEX_UNIT_SP, ELDER_TEXT_SIZE_SP10);
        tvLabelName.setMaxWidth(Util.dpToPx(view.getContext(), ELDER_MAX_WIDTH_DP192));

        ImageView imageView = view.findViewById(R.id.card_welfare_image);
        ApplyElderModeUtil.addRelativeLayoutRule(imageView, RelativeLayout.CENTER_IN_PARENT);

        TextView tvLabelContent = view.findViewById(R.id.tv_label_content);
        ApplyElderModeUtil.moveViewFromRightToBelow(tvLabelContent, R.id.tv_label_name,
                ELDER_GAP_DP2, false, false);
    }

    /**
     * Runs in both modes. Outside elder mode the button is capped at 78dp and its auto text size
     * is in DIP, which ignores the font scale. In elder mode the card area and button are moved
     * down within their linear layouts, the cap is lifted with Integer.MAX_VALUE, and SP is used
     * so the text follows the font scale. Each branch sets both values, so the button's width and
     * text size depend only on the current mode.
     */
    public static void applyElderOperateButton(View view) {
        HwButton operateButton = view.findViewById(R.id.operateBtn);
        if (!ElderModeUtil.isElderModeActive()) {
            int maxWidth = Util.dpToPx(view.getContext(), 78.0f);
            operateButton.setMaxWidth(maxWidth);
            operateButton.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
            return;
        }

        int itemCardId = R.id.itemCardManagerCardRL;
        View itemCardRl = view.findViewById(itemCardId);
        ApplyElderModeUtil.moveViewDownInLinearLayout(itemCardRl, 1, 0, 0, null, -1);
        ApplyElderModeUtil.moveViewDownInLinearLayout(operateButton, null,
                ELDER_GAP_DP8, ELDER_GAP_DP16, null, null);
        int operateId = R.id.operateBtn;
        ApplyElderModeUtil.setWrapContentSize(view.findViewById(operateId), true, false);
        operateButton.setMaxWidth(Integer.MAX_VALUE);
        operateButton.setAutoTextSize(TypedValue.COMPLEX_UNIT_SP, ELDER_TEXT_SIZE_SP12);
    }

    public static void applyElderCityName(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        TextView cityName = view.findViewById(R.id.tv_city_name);
        ApplyElderModeUtil.setViewSize(cityName, ViewGroup.LayoutParams.WRAP_CONTENT, null);
    }

    /**
     * The four buttons are collected before the mode check because both branches loop over them;
     * all four ids must resolve, since each entry is used without a null check. Outside elder mode
     * each is capped at the dp120 dimension, read through BaseCommonContext.getContext() instead
     * of the view's context.
     */
    public static void applyElderCardButtons(View view) {
        Button[] buttons = {
                view.findViewById(R.id.applyRefundBtn),
                view.findViewById(R.id.downloadBtn),
                view.findViewById(R.id.shareBtn),
                view.findViewById(R.id.deleteBtn)
        };
        if (!ElderModeUtil.isElderModeActive()) {
            Context context = BaseCommonContext.getContext();
            final int buttonMax = context.getResources().getDimensionPixelOffset(R.dimen.dp120);
            for (Button button : buttons) {
                button.setMaxWidth(buttonMax);
            }
        } else {
            // 1. 卡信息区域左右内边距
            View rl = (RelativeLayout) view.findViewById(R.id.cloud_card_info_rl);
            Context context = view.getContext();
            int padding = Util.dpToPx(context, ELDER_MARGIN_DP16);
            // setPadding replaces all four paddings, so any top or bottom padding on
            // cloud_card_info_rl becomes 0.
            rl.setPadding(padding, 0, padding, 0);

            // 3. 卡名称和终端名称移到卡面下方
            int cardInfoLlId = R.id.cloud_card_info_ll;
            LinearLayout ll = (LinearLayout) view.findViewById(cardInfoLlId);
            int cardRlId = R.id.card_rl;
            // The info block is placed 8 below card_rl, and card_rl drops CENTER_VERTICAL so it is
            // no longer centred in the parent while other blocks stack beneath it.
            ApplyElderModeUtil.moveViewFromAboveToBelow(ll, cardRlId,
                    ELDER_GAP_DP8, false, false);
            View cardRl = view.findViewById(cardRlId);
            ApplyElderModeUtil.removeRelativeLayoutRule(cardRl, RelativeLayout.CENTER_VERTICAL);

            // 4. 卡信息字体加大、最多展示3行
            TextView cardName = (TextView) view.findViewById(R.id.cardNameTv);
            cardName.setMaxLines(ELDER_SCALE_LEVEL_3);
            ApplyElderModeUtil.changeTextSizeDpToSp(context, cardName);

            TextView cardTerminal = (TextView) view.findViewById(R.id.terminalTv);
            cardTerminal.setMaxLines(ELDER_SCALE_LEVEL_3);
            ApplyElderModeUtil.changeTextSizeDpToSp(context, cardTerminal);

            // 5. 底部按钮移到卡信息下方
            int buttonLayoutId = R.id.cloud_card_button_fl;
            View view1 = view.findViewById(buttonLayoutId);
            FlexboxLayout buttonLayout = (FlexboxLayout) view1;
            RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
            // CENTER_VERTICAL and ALIGN_PARENT_END are removed before the move, and ALIGN_BOTTOM
            // after it. The button row is then positioned only by its new place below
            // cloud_card_info_ll, not held at the end edge or aligned to an anchor's bottom.
            buttonParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            buttonParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            ApplyElderModeUtil.moveViewFromAboveToBelow(buttonLayout, cardInfoLlId, ELDER_GAP_DP8, false, false);
            ApplyElderModeUtil.removeRelativeLayoutRule(buttonLayout, RelativeLayout.ALIGN_BOTTOM);

            // 6. 底部按钮宽高自适应、最大宽度不限制
            for (Button button : buttons) {
                // Wrap-content sizing comes before the width cap is lifted; together they let each
                // button grow to fit its enlarged label.
                ApplyElderModeUtil.setWrapContentSize(button, true, false);
                button.setMaxWidth(Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Delegates to the dialog's applyContentLayoutHeight, only in elder mode.
     */
    public static void applyElderDialogHeight(HwDialogInterface dialog) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        dialog.applyContentLayoutHeight();
    }

    public static void applyElderDialogTextSize(View view, HwDialogInterface dialog) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // 36 is given in DIP, so the content text size does not scale further with the font
        // setting; the view argument is not read.
        dialog.setDialogContentTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0f);
    }

    /**
     * Resizes tips_1, tips_2 and tips_3 and only then asks the dialog to apply its content layout
     * height, so that call comes after all three resizes.
     */
    public static void applyElderDialogTips(View view, HwDialogInterface dialog) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        ApplyElderModeUtil.setViewSize(view.findViewById(R.id.tips_1),
                ViewGroup.LayoutParams.WRAP_CONTENT, null);
        ApplyElderModeUtil.setViewSize(view.findViewById(R.id.tips_2),
                ViewGroup.LayoutParams.WRAP_CONTENT, null);
        ApplyElderModeUtil.setViewSize(view.findViewById(R.id.tips_3),
                ViewGroup.LayoutParams.WRAP_CONTENT, null);
        dialog.applyContentLayoutHeight();
    }

    /**
     * Turns the entrust card into a vertical stack: card face (margin 16) at the top,
     * entrustInfoLayout 12 below it, operataBtn 12 below that with a bottom margin of 12, then the
     * divider directly under the button with a start margin of 16 and 0 elsewhere. Each move
     * anchors on the id placed just before it, so these steps follow the stack order.
     */
    public static void applyElderEntrustCard(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // 卡面所在区域高度自适应，卡面顶部边距16
        int cardFaceId = R.id.cardFaceIv;
        View cardFaceIv = (ImageView) view.findViewById(cardFaceId);
        ApplyElderModeUtil.setViewSize((View) cardFaceIv.getParent(),
                ViewGroup.LayoutParams.WRAP_CONTENT, null);
        ApplyElderModeUtil.setViewMargins(cardFaceIv, null, ELDER_GAP_DP16, null, null);
        // Without CENTER_VERTICAL the card face keeps its margin at the top instead of being
        // centred in a parent that now wraps its content.
        ApplyElderModeUtil.removeRelativeLayoutRule(cardFaceIv, RelativeLayout.CENTER_VERTICAL);

        // 将标题、描述、状态的操作区域放到卡面下方
        View entrustInfoLl = view.findViewById(R.id.entrustInfoLayout);
        ApplyElderModeUtil.moveViewFromAboveToBelow(entrustInfoLl, cardFaceId, ELDER_GAP_DP12, false, false);

        // 顶部标题设置最多展示3行内容，并设置贴合当前整体放大比例的文字大小
        TextView nameTv = (TextView) view.findViewById(R.id.cardNameTv);
        nameTv.setMaxLines(ELDER_SCALE_LEVEL_3);
        ApplyElderModeUtil.changeTextSizeDpToSp(view.getContext(), nameTv);

        // 描述设置最多展示3行内容
        TextView descTv = (TextView) view.findViewById(R.id.entrustDescTv);
        // The description is only capped at three lines; its text size is left as it is.
        descTv.setMaxLines(ELDER_SCALE_LEVEL_3);

        // 将状态操作按钮放到标题、描述、状态操作区域的下方，顶部距离12，底部距离12
        int btnId = R.id.operataBtn;
        HwButton operateBtn = view.findViewById(btnId);
        ApplyElderModeUtil.moveViewFromRightToBelow(operateBtn, R.id.entrustInfoLayout,
                ELDER_GAP_DP12, false, false);
        // CENTER_VERTICAL is removed after the move so the button stays under the info block
        // instead of being centred vertically in the parent.
        ApplyElderModeUtil.removeRelativeLayoutRule(operateBtn, RelativeLayout.CENTER_VERTICAL);
        ApplyElderModeUtil.setViewMargins(operateBtn, null, null, null, ELDER_GAP_DP12);

        // 将分割线放到状态操作按钮的下方，起始边距16，其余边距为0
        View dividerView = view.findViewById(R.id.divideView);
        ApplyElderModeUtil.moveViewFromAboveToBelow(dividerView, btnId, 0, false, false);
        ApplyElderModeUtil.setViewMargins(dividerView, ELDER_GAP_DP16, 0, 0, 0);
    }

    /**
     * Rescales the text of three entries; each id must resolve to a TextView or subclass, because
     * the result is cast and passed on directly.
     */
    public static void applyElderOpenCardButtons(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        ApplyElderModeUtil.changeTextSizeDpToSp(
                view.getContext(),
                (TextView) view.findViewById(R.id.open_new_card)
        );
        ApplyElderModeUtil.changeTextSizeDpToSp(
                view.getContext(),
                (TextView) view.findViewById(R.id.add_virtual_card)
        );
        ApplyElderModeUtil.changeTextSizeDpToSp(
                view.getContext(),
                (TextView) view.findViewById(R.id.cloud_card_download)
        );
    }

    /**
     * Has no mode check; in this class it is called only from applyElderBalanceCard, after that
     * method's check. The discount and scope rows become vertical with a 16dp top margin. Their
     * titles get the elder background with paddingH on both sides and paddingV above and below,
     * and the value texts may wrap with a 2dp gap above. Both padding arguments are already in
     * pixels: from applyElderBalanceCard they are 4dp vertical and 12dp horizontal.
     */
    public static void applyElderDiscountLayouts(View view, Context context, int paddingV, int paddingH) {
        // 1. ride_discount_ll
        LinearLayout discountLl = (LinearLayout) view.findViewById(R.id.card_ride_discount_ll);
        discountLl.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams discountLayoutParams =
                (RelativeLayout.LayoutParams) discountLl.getLayoutParams();
        discountLayoutParams.topMargin = Util.dpToPx(context, ELDER_GAP_DP16);
        discountLl.setLayoutParams(discountLayoutParams);

        TextView discountTitle = (TextView) view.findViewById(R.id.card_discount_title);
        discountTitle.setPadding(paddingH, paddingV, paddingH, paddingV);
        int discountBgRes = R.drawable.transport_discount_background_elder;
        discountTitle.setBackground(
                ResourcesCompat.getDrawable(view.getResources(), discountBgRes, null)
        );

        TextView discountTv = (TextView) view.findViewById(R.id.discountTv);
        // setSingleLine(false) also resets the line limit to unlimited, and no cap is set
        // afterwards, so the discount text can take as many lines as it needs.
        discountTv.setSingleLine(false);
        LinearLayout.LayoutParams gravityParams = (LinearLayout.LayoutParams) discountTv.getLayoutParams();
        gravityParams.topMargin = Util.dpToPx(context, ELDER_GAP_DP2);
        discountTv.setLayoutParams(gravityParams);

        // 2. ride_scope_ll
        LinearLayout scopeLl = (LinearLayout) view.findViewById(R.id.card_ride_scope_ll);
        scopeLl.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams scopeLayoutParams = (RelativeLayout.LayoutParams) scopeLl.getLayoutParams();
        scopeLayoutParams.topMargin = Util.dpToPx(context, ELDER_GAP_DP16);
        scopeLl.setLayoutParams(scopeLayoutParams);

        TextView scopeTitle = (TextView) view.findViewById(R.id.card_scope_title);
        scopeTitle.setPadding(paddingH, paddingV, paddingH, paddingV);
        // The scope title reuses discountBgRes, the same elder background as the discount title.
        scopeTitle.setBackground(
                ResourcesCompat.getDrawable(view.getResources(), discountBgRes, null)
        );

        TextView scopeTv = (TextView) view.findViewById(R.id.card_scopeTv);
        scopeTv.setSingleLine(false);
        LinearLayout.LayoutParams scopeGravityParams = (LinearLayout.LayoutParams) scopeTv.getLayoutParams();
        scopeGravityParams.topMargin = Util.dpToPx(context, ELDER_GAP_DP2);
        scopeTv.setLayoutParams(scopeGravityParams);
    }

    /**
     * Sizes the transaction icon first, in either mode. In elder mode only, it then stacks the
     * balance title, balance area and recharge button vertically, and applies the discount, scope
     * and transaction-record changes.
     */
    public static void applyElderBalanceCard(View view) {
        applyElderTransactionIcon(view);

        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        int balanceTitleId = R.id.balanceTitleTv;
        TextView balanceTitleTv = view.findViewById(balanceTitleId);
        balanceTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ELDER_TEXT_SIZE_SP14);
        // 1. 余额标题调整字号并取消底部对齐
        ApplyElderModeUtil.removeRelativeLayoutRule(
                balanceTitleTv, RelativeLayout.ALIGN_BOTTOM
        );
        // Padding is cleared on all four sides once ALIGN_BOTTOM is gone, so the title sits flush
        // at the top of the stack that follows.
        balanceTitleTv.setPadding(0,0,0,0);

        // 2. 余额区域移到余额标题下方
        int rechargeRlId = R.id.bus_card_balance_rl;
        View rechargeRl = (RelativeLayout) view.findViewById(rechargeRlId);
        ApplyElderModeUtil.moveViewFromAboveToBelow(
                rechargeRl, balanceTitleId, 0, false, true
        );
        // END_OF is removed because the balance area now sits under the title rather than beside
        // it.
        ApplyElderModeUtil.removeRelativeLayoutRule(
                rechargeRl, RelativeLayout.END_OF
        );

        // 3. "充值"字体变大
        int recordBtnId = R.id.cardRechargeBt;
        TextView recordBtnTv = (Button) view.findViewById(recordBtnId);
        recordBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, ELDER_TEXT_SIZE_SP12);

        // 4. 充值按钮移到余额区域下方
        ApplyElderModeUtil.moveViewFromRightToBelow(
                recordBtnTv, rechargeRlId, 0, true, false
        );

        // margin is 4dp and padding is 12dp, both in pixels. They become the recharge button's
        // vertical and horizontal padding and are then passed as paddingV and paddingH for the
        // discount and scope titles, so all three share the same insets.
        int margin = Util.dpToPx(view.getContext(), ELDER_PADDING_DP4);
        int padding = Util.dpToPx(view.getContext(), ELDER_PADDING_DP12);
        recordBtnTv.setPadding(padding, margin, padding, margin);
        // 5. 优惠和适用范围区域
        Context context = view.getContext();
        applyElderDiscountLayouts(view, context, margin, padding);

        // 6. 交易记录区域调整，见 applyElderTransactionRecord
        applyElderTransactionRecord(view);
    }

    /**
     * Has no mode check; applyElderBalanceCard calls it after its own check. It moves the 'more'
     * entry below the record title, pads the list, puts the app info block below its icon and its
     * button below the block, and swaps the hotline item for an elder layout.
     */
    public static void applyElderTransactionRecord(View view) {
        // 交易记录列表调整
        Context context = view.getContext();
        RelativeLayout transLayout = view.findViewById(R.id.transaRecordTitleLayout);
        int top = Util.dpToPx(context, ELDER_TOP_PADDING_DP18);
        int bottom = Util.dpToPx(context, ELDER_GAP_DP8);
        // setPadding sets all four sides, so the title layout's start and end padding become 0
        // along with the new 18dp top and 8dp bottom.
        transLayout.setPadding(0, top, 0, bottom);

        // 1. 交易记录标题取消垂直居中
        HwTextView transRecordTitleTv = view.findViewById(R.id.transaRecordTitleTv);
        ApplyElderModeUtil.removeRelativeLayoutRule(transRecordTitleTv, RelativeLayout.CENTER_VERTICAL);

        // 2. 更多入口移到交易记录标题下方
        HwTextView moreTv = view.findViewById(R.id.moreTv);
        moreTv.setGravity(Gravity.CENTER_VERTICAL);
        ApplyElderModeUtil.moveViewFromRightToBelow(moreTv, R.id.transaRecordTitleTv,
                ELDER_GAP_DP12, false, false);

        // 4. 交易记录列表上下内边距
        NoSrollListView transListV = (NoSrollListView) view.findViewById(R.id.transactionRecordLV);
        int recordListHeight = Util.dpToPx(context, ELDER_PADDING_DP4);
        // The same 4dp, converted to pixels, is used for the list's top and bottom padding.
        transListV.setPadding(0, recordListHeight, 0, recordListHeight);

        HwTextView faqTitleTv = view.findViewById(R.id.tv_faq_title);
        faqTitleTv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

        // 9. “上拉查看更多”单独占一行
        ApplyElderModeUtil.moveViewDownInLinearLayout(
                view.findViewById(R.id.changeNextTv), 1, 0, 0, null, null
        );

        // 10. 应用信息区域移到图标下方，按钮移到应用信息下方
        ApplyElderModeUtil.removeRelativeLayoutRule(view.findViewById(R.id.appInfoIconIv),
                RelativeLayout.CENTER_VERTICAL);
        ApplyElderModeUtil.moveViewFromAboveToBelow(view.findViewById(R.id.appInfoLL),
                R.id.appInfoIconIv, ELDER_GAP_DP6, false, false);

        ApplyElderModeUtil.moveViewFromRightToBelow(view.findViewById(R.id.btnCardAppInfo),
                R.id.appInfoLL, ELDER_GAP_DP12, false, false);

        // 11. 替换为大字体的热线布局
        LinearLayout hotLinearLayout = ((LinearLayout) view.findViewById(R.id.hotNumNormalCardLL));
        View traditionItem = view.findViewById(R.id.hotNumNormalCardRL);
        // The elder hotline view is inserted at index 0 of hotNumNormalCardLL, not at the removed
        // item's index, and gets no id. If the removed item was not first, the new view lands
        // before siblings that used to precede it.
        hotLinearLayout.removeView(traditionItem);

        View hotLinearLayoutElder = LayoutInflater.from(context)
                .inflate(R.layout.hot_num_normal_card_elder, null);
        hotLinearLayout.addView(hotLinearLayoutElder, 0);

        // 12. 卡信息入口边距及垂直居中
        ApplyElderModeUtil.setViewMargins(view.findViewById(R.id.cardInfoRL), null,
                ELDER_GAP_DP8, null, ELDER_GAP_DP12);
        View cardInfoTv = view.findViewById(R.id.cardInfoTv);
        // The card info text and its arrow are both centred vertically in their RelativeLayout
        // parent, after the parent row gets its 8 and 12 margins.
        ApplyElderModeUtil.addRelativeLayoutRule(cardInfoTv, RelativeLayout.CENTER_VERTICAL);
        ImageView cardInfoIconIv = view.findViewById(R.id.cardInfoImgArrow);
        ApplyElderModeUtil.addRelativeLayoutRule(cardInfoIconIv, RelativeLayout.CENTER_VERTICAL);
    }

    /**
     * The balance is set to 24sp before its font metrics are read, because the metrics come from
     * the paint at its current size. ascent - top is the empty band above the balance glyphs;
     * adding the title's bottom (space below its baseline) gives title2BalanceDistance, and the
     * top margin becomes 8dp minus that. Example at 3px per dp: the target is 24px; with a title
     * bottom of 12 and an ascent - top of 10, the distance is 22 and the top margin is 2. A
     * distance above 24 gives a negative margin that pulls the block up.
     */
    public static void applyElderBalanceTextMargins(View view, HomeLocalCardViewManage homeLocalCardViewManage) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        TextView balanceText = homeLocalCardViewManage.getBalanceView();
        balanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, ELDER_TEXT_SIZE_SP24);

        // 计算超出顶部的高度
        Paint.FontMetricsInt fontMetrics = balanceText.getPaint().getFontMetricsInt();
        int topMargin = fontMetrics.ascent - fontMetrics.top;
        int bottomMargin = fontMetrics.bottom;

        TextView balanceTitleText = view.findViewById(R.id.balanceTitleTv);
        Paint.FontMetricsInt fontMetrics1 = balanceTitleText.getPaint().getFontMetricsInt();
        int title2BalanceDistance = fontMetrics1.bottom + topMargin;
        // 调整间隙到 8dp
        int targetTitle2BalanceDistance = Util.dpToPx(balanceText.getContext(), ELDER_MARGIN_DP8);
        // balanceText.getParent() -> RelativeLayout
        RelativeLayout parent = (RelativeLayout) balanceText.getParent();
        // The margins go on the balance text's parent, whose own params must be
        // RelativeLayout.LayoutParams for the cast to hold.
        RelativeLayout.LayoutParams balanceLayoutParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
        balanceLayoutParams.topMargin = targetTitle2BalanceDistance - title2BalanceDistance;

        // The bottom margin subtracts the balance's space below the baseline from 16dp, so the
        // glyphs end about 16dp above the next edge; for example 48px - 14px = 34px at 3px per dp.
        int balance2BottomDistance = Util.dpToPx(balanceText.getContext(), ELDER_MARGIN_DP16) - bottomMargin;
        balanceLayoutParams.bottomMargin = balance2BottomDistance;
        parent.setLayoutParams(balanceLayoutParams);
    }

    /**
     * Runs in any mode and tests the larger cut-off first. A scale of 2.0 or more gives 32dp, at
     * least 1.75 but below 2.0 gives 28dp, and anything lower gives 16dp. Example: 1.8 fails the
     * 2.0 test and passes the 1.75 test, so the icon becomes 28dp; width and height get the same
     * value, keeping it square.
     */
    public static void applyElderTransactionIcon(View view) {
        // 交易信息图标：默认是 16dp，随字体缩放增大到 28dp 或 32dp
        Context context = view.getContext();
        ImageView transactionIcon = view.findViewById(R.id.transaction_info);
        float scale = ElderModeUtil.getCurrentFontScale();
        int targetSize;
        if (scale >= ELDER_SCALE_THRESHOLD_2) {
            targetSize = com.huawei.wallet.customview.util.UiUtil.dpToPx(context, 32.0f);
        } else if (scale >= ELDER_SCALE_THRESHOLD_1_75) {
            targetSize = com.huawei.wallet.customview.util.UiUtil.dpToPx(context, 28.0f);
        } else {
            targetSize = com.huawei.wallet.customview.util.UiUtil.dpToPx(context, 16.0f);
        }
        ApplyElderModeUtil.setViewSize(transactionIcon, targetSize, targetSize);
    }

    public static void applyElderSubHeaderTitle(View view) {
        // 老人模式下侧边栏标题自适应字号
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        HwTextView hwTextView = (HwTextView) view.findViewById(R.id.hwsubheader_title_left);
        // Only the left sub header title is adjusted; it must be an HwTextView for the cast to
        // succeed.
        ApplyElderModeUtil.setAutoFitTextSize(hwTextView);
    }

    /**
     * bt_operate is capped at 192dp before the wrap-content call, so the button grows with its
     * text only up to that width.
     */
    public static void applyElderBottomButton(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        Context context = view.getContext();
        TextView button = (HwButton) view.findViewById(R.id.bt_operate);
        button.setMaxWidth(Util.dpToPx(context, ELDER_MAX_WIDTH_DP192));

        ApplyElderModeUtil.setWrapContentSize(button, true, true);
    }

    /**
     * Moves the card area and the button flexbox down within their linear layouts, lets the tips
     * and terminal heights wrap, and auto-fits the balance text. gap is 8, so gap * 2 supplies the
     * 16 used for both spacing arguments of the flexbox move.
     */
    public static void applyElderTransferCard(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // 卡片区域在线性布局中下移排列
        int element = R.id.itemCardManagerCardRL;
        int gap = ELDER_GAP_DP8;
        int pos = 0;
        ApplyElderModeUtil.moveViewDownInLinearLayout(view.findViewById(element), 1, gap, pos, null, -1);
        // 提示和终端名称高度自适应
        ApplyElderModeUtil.setViewSize(view.findViewById(R.id.transferTipsTv),
                null, ViewGroup.LayoutParams.WRAP_CONTENT);
        ApplyElderModeUtil.setViewSize(view.findViewById(R.id.transferTerminalTv),
                null, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 余额文字自适应字号
        ApplyElderModeUtil.setAutoFitTextSize((TextView) view.findViewById(R.id.cardBalanceTv));
        ApplyElderModeUtil.setViewSize(view.findViewById(R.id.card_rl),
                null, ViewGroup.LayoutParams.MATCH_PARENT);

        // 2. 按钮区域上下间距 -- 16
        ApplyElderModeUtil.moveViewDownInLinearLayout(view.findViewById(R.id.flexboxLayout),
                null, gap * 2, gap * 2, null, -1);
        Context context = view.getContext();

        TextView rechargeBtn = (HwButton) view.findViewById(R.id.recharge);
        // Each of the four buttons is null-checked, so the method also works on layouts that lack
        // some of them; every one found is capped at 192dp.
        if (rechargeBtn != null) {
            rechargeBtn.setMaxWidth(Util.dpToPx(context, ELDER_MAX_WIDTH_DP192));
        }
        TextView retryRechargeBtn = (HwButton) view.findViewById(R.id.retry);
        if (retryRechargeBtn != null) {
            retryRechargeBtn.setMaxWidth(Util.dpToPx(context, ELDER_MAX_WIDTH_DP192));
        }
        TextView downloadBtn = (HwButton) view.findViewById(R.id.download);
        if (downloadBtn != null) {
            downloadBtn.setMaxWidth(Util.dpToPx(context, ELDER_MAX_WIDTH_DP192));
        }
        TextView transferBtn = (HwButton) view.findViewById(R.id.transfer);
        if (transferBtn != null) {
            transferBtn.setMaxWidth(Util.dpToPx(context, ELDER_MAX_WIDTH_DP192));
        }
    }
    /**
     * Hides the first advanced card with GONE, which also gives up its space in the LinearLayout,
     * and clears the second card's start margin. When UiUtil.getScreenStatus returns 1, the second
     * card gets weight 0 so LinearLayout uses the computed width as is instead of adding spare
     * space. The function row is then left-gravity, and the width is one of two equal items from
     * calculateElderItemWidth. For any other status the card simply wraps its content.
     */
    public static void applyElderAdvancedCards(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // 隐藏第一个卡片
        HwAdvancedCardView firstLl = (HwAdvancedCardView) view.findViewById(R.id.hw_advanced_card_view_1);
        firstLl.setVisibility(View.GONE);

        HwAdvancedCardView secondLl = (HwAdvancedCardView) view.findViewById(R.id.hw_advanced_card_view_2);
        LinearLayout.LayoutParams elem2Params = (LinearLayout.LayoutParams) secondLl.getLayoutParams();
        elem2Params.setMarginStart(0);
        elem2Params.leftMargin = 0;

        Context context = view.getContext();
        if (UiUtil.getScreenStatus(context) == 1) {
            elem2Params.weight = 0;
            LinearLayout insideLl = view.findViewById(R.id.function_ll);
            insideLl.setGravity(Gravity.LEFT);

            elem2Params.width = calculateElderItemWidth(
                    context, R.dimen.margin_l, R.dimen.margin_m, 2
            );
        } else {
            elem2Params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // setLayoutParams is called once, after both branches, so the weight, margin and width
        // changes are applied together.
        secondLl.setLayoutParams(elem2Params);
    }

    /**
     * In elder mode, lets every text of the tree wrap to three lines and follow the font scale.
     */
    public static void adaptView(View view) {
        // Walks the tree depth first. A TextView, including Button and other subclasses, gets the
        // cap and scaled text; a ViewGroup recurses into each child; any other view is left alone.
        // The null test also covers a null child from getChildAt, and the mode check repeats at
        // every level.
        if (view == null || !ElderModeUtil.isElderModeActive()) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setMaxLines(ELDER_SCALE_LEVEL_3);
            ApplyElderModeUtil.changeTextSizeDpToSp(view.getContext(), (TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                adaptView(group.getChildAt(i));
            }
        }
    }

    /**
     * Same as adaptView, including its null and mode checks.
     */
    public static void adapt(View view) {
        adaptView(view);
    }

    /**
     * Replaces R.id.subTab with the elder sub tab under the same id and makes it visible. The
     * returned widget replaces the local reference because the original is detached.
     */
    public static void applyElderSubTab(View view) {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }

        // 替换为大字体 SubTab 并显示
        int subTabViewId = R.id.subTab;
        int targetId = R.id.subTab;
        HwSubTabWidget subTabWidget = view.findViewById(subTabViewId);
        subTabWidget = replaceWithElderSubTab(subTabWidget, targetId);
        subTabWidget.setVisibility(View.VISIBLE);
    }

}
