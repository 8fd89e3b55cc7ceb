/*
 * Drives the pay-mode section of the bank card detail screen. refresh(UniCardInfo) is the entry
 * point: it stores the card, reads online, QR and NFC capability statuses for the card's wallet
 * id, and, if a combination record exists, configures the mode grid, the adapter, the next button,
 * the manage entry and the not-support tips. cardInfo and the three status fields are the shared
 * state that updateAdapterStatus, hasEnabledPayMode, updateAddCardButtonVisibility and
 * updateNotSupportTips read. The not-support bubble is kept in notSupportPopup together with the
 * id of its anchor, so it can be reshown on the same icon when the screen width changes.
 */
package com.huawei.wallet.bankcard.detail.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwbubblelayout.widget.HwBubbleLayout;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.bindcard.util.ConvergenceBackupUtil;
import com.huawei.wallet.bankcard.cardpackage.ui.CrossDeviceUnbindCardsActivity;
import com.huawei.wallet.bankcard.cardpackage.util.BankCardPackageReportUtil;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.bankcard.detail.adapter.CardDetailPayModeAdapter;
import com.huawei.wallet.base.bi.CardBiInfo;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.SpaceItemDecoration;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.AvailablePayChangeCardUtil;
import com.huawei.wallet.util.CardUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

public class CardDetailPayModeView {
    public final Context context;

    public static final String TAG = "CardDetailPayModeView";

    /**
     * 激活按钮点击事件
     */
    public static final String ACTIVE_BUTTON_EVENT = "card_detail_click_active_button";

    /**
     * 管理按钮点击事件
     */
    public static final String MANAGE_BUTTON_EVENT = "card_detail_click_manage_button";

    /**
     * Delay handed to UIUtil.runOnUiThreadDelayed before the bubble is reshown after a width
     * change.
     */
    public static final int POPUP_RELAYOUT_DELAY = 150;

    /**
     * 卡详情页根视图
     */
    public final View rootView;

    /**
     * 下一步按钮视图
     */
    public View addCardNextButton;

    /**
     * 卡片支付模式适配器
     */
    public CardDetailPayModeAdapter adapter;

    /**
     * 不支持提示弹窗
     */
    public PopupWindow notSupportPopup = null;

    /**
     * 已显示弹窗的屏幕宽度
     */
    public int screenWidth = -1;

    /**
     * 已显示弹窗的控件Id
     */
    public int anchorViewId = -1;

    /**
     * activity
     */
    public final Activity activity;

    /**
     * 卡片信息
     */
    public UniCardInfo cardInfo;

    /**
     * BI上报参数封装
     */
    public CardBiInfo biInfo;

    /**
     * 在线支付状态
     */
    public int onlinePayStatus;

    /**
     * 刷码支付状态
     */
    public int qrPayStatus;

    /**
     * NFC支付状态
     */
    public int nfcPayStatus;

    /**
     * The context comes from BaseCommonContext rather than from the activity. biInfo is read from
     * the launching intent with the value 66, which doActiveAction also passes when activating.
     * The starting screen width is stored for later change detection.
     */
    public CardDetailPayModeView(Activity activity, View rootView) {
        this.rootView = rootView;
        this.activity = activity;
        this.context = BaseCommonContext.getContext();
        adapter = new CardDetailPayModeAdapter();
        biInfo = CardBiInfo.getCardBiInfo(activity.getIntent(), 66);
        screenWidth = ScreenUtil.getScreenWidth(activity);
    }

    /**
     * True as soon as any one of the three statuses equals 1, for example online 0, QR 1 and NFC
     * 0.
     */
    public final boolean hasEnabledPayMode() {
        return onlinePayStatus == 1
                || qrPayStatus == 1
                || nfcPayStatus == 1;
    }

    /**
     * Does nothing until refresh has looked up the button, which also guarantees that cardInfo is
     * set. The button shows only when all four tests pass: some status is 1, the caller's flag is
     * true, AvailablePayChangeCardUtil does not classify the card status, and the card status is
     * not 3. For example, online 1 with the flag true but card status 3 gives GONE.
     */
    public void updateAddCardButtonVisibility(boolean hasNestedScrollingEnabled) {
        if (addCardNextButton == null) {
            return;
        }
        boolean isCardHasSupportPayChange = !AvailablePayChangeCardUtil.isPayChangeCardType(cardInfo.getCardStatus());
        boolean isCardIsForeground = cardInfo.getCardStatus() == 3;
        boolean isVisible = hasEnabledPayMode() && hasNestedScrollingEnabled && isCardHasSupportPayChange && !isCardIsForeground;
        addCardNextButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Modes 1, 2 and 3 map to online, QR and NFC. QR and NFC pass their own status, except that a
     * 0 is shown as 1 when online is 2; for example QR 0 with online 2 sends 1, while QR 0 with
     * online 1 sends 0.
     */
    public final void updateAdapterStatus() {
        int onlinePayMode = 1;
        adapter.setEntityStatus(onlinePayMode, onlinePayStatus);

        int qrPayMode = 2;
        adapter.setEntityStatus(qrPayMode,
                qrPayStatus == 0
                        && onlinePayStatus == 2
                        ? 1 : qrPayStatus);

        int nfcPayMode = 3;
        adapter.setEntityStatus(nfcPayMode,
                nfcPayStatus == 0
                        && onlinePayStatus == 2
                        ? 1 : nfcPayStatus);
    }

    public final void updateNotSupportTips() {
        // The header icon shows only for online status 1, and the inline tip row only for online
        // status 2, in both cases with a Huawei Pay status of 0; both open the same bubble.
        ImageView notSupportTipIcon = rootView.findViewById(R.id.title_not_support_tip_icon);
        notSupportTipIcon.setVisibility(
                onlinePayStatus == 1 && cardInfo.getHuaweiPayStatus() == 0
                        ? View.VISIBLE : View.GONE);
        notSupportTipIcon.setOnClickListener(view -> onTitleIconClick(this, view));

        View notSupportTipView = rootView.findViewById(R.id.not_support_tip);
        notSupportTipView.setVisibility(
                onlinePayStatus == 2 && cardInfo.getHuaweiPayStatus() == 0
                        ? View.VISIBLE : View.GONE);

        TextView notSupportTextTip = rootView.findViewById(R.id.not_support_tip_txt);
        int tipId = CommonUtil.supportsNfc() ? R.string.bankcard_detail_not_support_qr_nfc
                : R.string.bankcard_detail_not_support_qr;
        notSupportTextTip.setText(tipId);
        // Caps the tip text at the screen width minus 74dp, so that it wraps instead of running
        // under the icon.
        notSupportTextTip.setMaxWidth(ScreenUtil.getScreenWidth(activity) - UiUtil.dpToPx(activity, 74));

        ImageView notSupportTipMaskIcon = rootView.findViewById(R.id.not_support_tip_icon);
        // 按字体缩放调整“问号图标”的上边距，使其与文字对齐
        int tipMarginTop = 2;
        // Font scale sets the icon's top margin: 1.45 or more gives 6dp, 1 or less gives 2dp, and
        // anything between gives 4dp, so a scale of 1.2 gives 4dp.
        if (ElderModeUtil.getCurrentFontScale() >= 1.45F) {
            tipMarginTop = 6;
        } else if (ElderModeUtil.getCurrentFontScale() <= 1) {
            tipMarginTop = 2;
        } else {
            tipMarginTop = 4;
        }
        // The cast requires the icon's layout params to be LinearLayout params; the left margin is
        // always 4dp.
        ViewGroup.MarginLayoutParams linearParams = (LinearLayout.LayoutParams) notSupportTipMaskIcon.getLayoutParams();
        linearParams.setMargins(UiUtil.dpToPx(activity,4), UiUtil.dpToPx(activity, tipMarginTop), 0, 0);
        notSupportTipMaskIcon.setLayoutParams(linearParams);
        notSupportTipMaskIcon.setOnClickListener(view -> onTipIconClick(this, view));

        // 屏幕宽度变化时重新弹出提示，以刷新气泡位置
        if (notSupportPopup != null && notSupportPopup.isShowing() && screenWidth != ScreenUtil.getScreenWidth(activity)) {
            UIUtil.runOnUiThreadDelayed(() -> performAnchorClick(notSupportTipIcon, notSupportTipMaskIcon), POPUP_RELAYOUT_DELAY);
        }
    }

    public final void performAnchorClick(ImageView icon, ImageView mask) {
        // Re-clicks whichever icon last opened the bubble, and falls back to the inline icon when
        // the stored id does not match the header icon.
        if (anchorViewId == icon.getId()) {
            icon.performClick();
        } else {
            mask.performClick();
        }
    }

    public final void doActiveAction() {
        // Activates the card stored by the last refresh, using the same 66 value as biInfo, and
        // then reports the click.
        ConvergenceBackupUtil.activateBankCard(activity, cardInfo, 66);
        BankCardPackageReportUtil.reportCardBi(ACTIVE_BUTTON_EVENT, biInfo);
    }

    @HAInstrumented
    public final void onActiveButtonClick(View view) {
        // Repeated taps on the same view id are dropped, but they are still recorded by the click
        // instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "activeButton onClick double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        doActiveAction();
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 管理按钮监听事件（跨设备卡片管理）
     */
    @HAInstrumented
    public final void onManageButtonClick(View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.info(TAG, "manageBtn onClick double click");
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // Opens the cross-device activity from the application context, passing the whole card
        // under the "uniCardInfo" key.
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClass(context, CrossDeviceUnbindCardsActivity.class);
        intent.putExtra("uniCardInfo", cardInfo);

        SafeStartActivityUtil.startContextActivity(context, intent);
        BankCardPackageReportUtil.reportCardBi(MANAGE_BUTTON_EVENT, biInfo);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onTitleIconClick(CardDetailPayModeView payModeView, View view) {
        payModeView.showNotSupportPopup(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public static void onTipIconClick(CardDetailPayModeView payModeView, View view) {
        payModeView.showNotSupportPopup(view);
        ViewClickInstrumentation.clickOnView(view);
    }

    public void refresh(UniCardInfo uniCardInfo) {
        cardInfo = uniCardInfo;

        String walletCardId = cardInfo.getWalletCardId();
        int cardStatus = cardInfo.getCardStatus();

        // The three statuses are overwritten on every refresh, even when the early return below
        // skips all view updates.
        onlinePayStatus = CardUtil.checkOnlinePayCardCapacity(walletCardId);
        qrPayStatus = CardUtil.checkQrCodeCardCapacity(walletCardId);
        nfcPayStatus = CardUtil.checkNfcCardCapacity(walletCardId);

        DBCombinationBankCardInfo dbCardInfo = DBCombinationBankCardManager.getInstance(context)
                .queryCombinationByCardNo(walletCardId);
        // Without a combination record, the grid, the buttons and the tips keep whatever the
        // previous refresh set, while the status fields already hold the new values.
        if (dbCardInfo == null) {
            LogC.info(TAG, "refresh return, because dbCardInfo is null");
            return;
        }
        int petalStatus = dbCardInfo.getPetalPayStatus();
        int hwpStatus = dbCardInfo.getHuaweiPayStatus();
        String lastFour = dbCardInfo.getLastFour();

        LogC.infoWithFlag(TAG, "refreshData cardStatus is " + cardStatus + ",onlinePayStatus is "
                + onlinePayStatus + ",qrPayStatus is " + qrPayStatus + ",nfcPayStatus is " + nfcPayStatus
                + ",petalStatus is " + petalStatus + ",hwpStatus is " + hwpStatus + ",lastFour is " + lastFour, false);
                
        HwRecyclerView statusListView = rootView.findViewById(R.id.bind_payment_mode_recycler);
        // The span count equals the adapter's item count, so every pay mode sits in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, adapter.getItemCount(),
                GridLayoutManager.VERTICAL, false);
        statusListView.setLayoutManager(layoutManager);

        // Statuses, card state and the selected mode (taken from the record's petal pay status)
        // are pushed to the adapter before it is attached.
        updateAdapterStatus();
        adapter.setCardState(cardStatus);
        adapter.setSelectedMode(petalStatus);
        statusListView.setAdapter(adapter);

        // 设置间距
        if (statusListView.getItemDecorationCount() == 0) {
            SpaceItemDecoration lineItemDecoration = new SpaceItemDecoration(context.getResources().getDimensionPixelOffset(R.dimen.padding_m) / 2,
                    0, 0, 3);
            statusListView.addItemDecoration(lineItemDecoration);
        }
        statusListView.setNestedScrollingEnabled(false);

        // 下一步按钮
        addCardNextButton = rootView.findViewById(R.id.add_card_next_btn);
        // The listener is reattached on every refresh; the button's visibility is left to
        // updateAddCardButtonVisibility.
        addCardNextButton.setOnClickListener(view -> onActiveButtonClick(view));

        View bindPaymentModeManage;
        // 适老化适配
        if (ElderModeUtil.isElderModeActive()) {
            rootView.findViewById(R.id.payment_mode_head_layout_elder).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.payment_mode_head_layout).setVisibility(View.GONE);
            bindPaymentModeManage = rootView.findViewById(R.id.tv_bind_payment_mode_manage_elder);
        } else {
            rootView.findViewById(R.id.payment_mode_head_layout_elder).setVisibility(View.GONE);
            rootView.findViewById(R.id.payment_mode_head_layout).setVisibility(View.VISIBLE);
            bindPaymentModeManage = rootView.findViewById(R.id.tv_bind_payment_mode_manage);
        }
        // The manage entry appears only when ConvergenceUtil returns extra bound cards for this
        // wallet id; otherwise it is hidden and keeps any earlier listener.
        if (!ListUtils.isEmpty(ConvergenceUtil.getBindExtraCardInfos(walletCardId))) {
            bindPaymentModeManage.setClickable(true);
            bindPaymentModeManage.setOnClickListener(view -> onManageButtonClick(view));
            bindPaymentModeManage.setVisibility(View.VISIBLE);
        } else {
            bindPaymentModeManage.setVisibility(View.GONE);
        }

        // The tips must be updated before screenWidth is refreshed, because updateNotSupportTips
        // compares the stored width with the current width to detect a change.
        updateNotSupportTips();
        screenWidth = ScreenUtil.getScreenWidth(activity);
    }

    /**
     * 华为支付不同支付方式支持提示
     */
    public final void showNotSupportPopup(View view) {
        // Closes any bubble that is already showing, so only one is on screen; a fresh PopupWindow
        // is built on every call.
        if (notSupportPopup != null && notSupportPopup.isShowing()) {
            LogC.infoWithFlag(TAG , "showNotSupportPop dismiss", false);
            notSupportPopup.dismiss();
        }
        // 获取锚点控件的位置信息
        int[] location = new int[2];
        // The anchor's screen coordinates drive both the arrow position and the vertical offset of
        // the bubble.
        view.getLocationOnScreen(location);
        // 获取自定义布局文件card_detail_not_support_tip.xml的视图
        View notSupportTipView = LayoutInflater.from(activity).inflate(
                R.layout.card_detail_not_support_tip, null);
        HwTextView notSupportText = notSupportTipView.findViewById(R.id.not_support_txt);

        int tipTextRes = CommonUtil.supportsNfc() ? R.string.bankcard_detail_not_support_qr_nfc_tips
                : R.string.bankcard_detail_not_support_qr_tips;
        notSupportText.setText(tipTextRes);

        com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout hwBubbleLayout =
                notSupportTipView.findViewById(R.id.not_support);
        hwBubbleLayout.setArrowDirection(HwBubbleLayout.ArrowDirection.TOP);
        hwBubbleLayout.setArrowStartLocation(1);
        hwBubbleLayout.setArrowPositionCenter(false);
        // The arrow is measured from the start edge: in LTR it sits at the anchor x minus 38dp,
        // and in RTL at the screen width minus the anchor x minus 52dp. For example, at density 3
        // an anchor at x=300px puts the arrow at 300-114=186px.
        if (UiUtil.isRtlLayout()) {
            hwBubbleLayout.setArrowPosition(ScreenUtil.getScreenWidth(activity) - location[0] - UiUtil.dpToPx(activity, 52));
        } else {
            hwBubbleLayout.setArrowPosition(location[0] - UiUtil.dpToPx(activity, 38));
        }

        // 创建气泡PopupWindow
        notSupportPopup = new PopupWindow(notSupportTipView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, touchable outside and a non-null background together let a tap outside the
        // bubble close it.
        notSupportPopup.setFocusable(true);
        notSupportPopup.setOutsideTouchable(true);
        notSupportPopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置气泡显示的位置并显示气泡
        int offsetX = UiUtil.dpToPx(activity, 16);
        // The bubble is placed 16dp from the start edge and 22dp below the anchor's top.
        int offsetY = location[1] + UiUtil.dpToPx(activity, 22);

        // END gravity in RTL makes offsetX count from the right edge instead of the left.
        int rtlGravity = UiUtil.isRtlLayout() ? Gravity.END : Gravity.START;
        notSupportPopup.showAtLocation(view, Gravity.TOP | rtlGravity, offsetX, offsetY);
        // The anchor is remembered so that performAnchorClick can reopen the bubble at the same
        // icon.
        anchorViewId = view.getId();
        LogC.infoWithFlag(TAG, "showNotSupportPop ", false);
    }
}
